/*
 * Describes the six columns of the per-game summary table. The constants give each column's index,
 * init fills the inherited title and sample-value arrays by those indices, and getColumnClass maps
 * indices to String or Integer.
 */
package SAT.CampaignAnalyzer;

/** Table model for Campaign Analyzer summary table.
 **/

class SummaryTableModel extends SAT.Utility.StdTableModel {

    /**
     * Indices run 0 to 5 and FIELDCOUNT (6) sizes both arrays built in init.
     */
    public static final int GAME = 0, STATUS = 1, CURRENTCASH = 2,
            TIMESTARTED = 3, TIMEENDED = 4, TIMEPLAYED = 5, FIELDCOUNT = 6;

    protected void init() {
        _columnnames = new String[FIELDCOUNT];
        _columnnames[GAME] = "Game";
        _columnnames[STATUS] = "Status";
        _columnnames[CURRENTCASH] = "Current $";
        _columnnames[TIMESTARTED] = "Real-Time Started";
        _columnnames[TIMEENDED] = "Real-Time Ended";
        _columnnames[TIMEPLAYED] = "Minutes Played";
        // One sample value per column, indexed like the titles; the GAME column samples the
        // Integer 99 while its class is reported as String.
        _longvalues = new Object[FIELDCOUNT];
        _longvalues[GAME] = new Integer(99);
        _longvalues[STATUS] = "Not started  ";
        _longvalues[CURRENTCASH] = new Float(1000000000F);
        _longvalues[TIMESTARTED] = "99 MMM 9999 99:99:99 ";
        _longvalues[TIMEENDED] = "99 MMM 9999 99:99:99 ";
        _longvalues[TIMEPLAYED] = new Integer(99);
    }

    /**
     * Besides the four text columns, TIMEPLAYED, CURRENTCASH and the indices 6 and 7 report
     * Integer; every other index returns null.
     */
    public Class getColumnClass(int c) {
        Class cl = null;
        switch (c) {
            case GAME:
            case STATUS:
            case TIMESTARTED:
            case TIMEENDED:
                cl = String.class;
                break;
            case TIMEPLAYED:
            case FIELDCOUNT:
            case 7:
            case CURRENTCASH:
                cl = Integer.class;
                break;
        }
        return cl;
    }
}
