/*
 * Describes the nine columns of the per-student summary table. The constants give each column's
 * index, init fills the inherited column-title and sample-value arrays by those indices, and
 * getColumnClass reports String or Integer for each index.
 */
package SAT.CampaignAnalyzer;

/** Table model for Campaign Analyzer student summary table.
 **/

class StudentTableModel extends SAT.Utility.StdTableModel {

    /**
     * Indices run 0 to 8 and FIELDCOUNT (9) sizes both arrays in init, so adding a column means a
     * new index, a larger FIELDCOUNT, entries in both arrays and a case in getColumnClass.
     */
    public static final int NAME = 0, STATUS = 1, CURRENTCASH = 2,
            TIMESTARTED = 3, TIMEENDED = 4, GAMESPLAYED = 5, TIMEPLAYED = 6, QUIZ = 7, FIRSTWIN = 8, FIELDCOUNT = 9;

    protected void init() {
        _columnnames = new String[FIELDCOUNT];
        _columnnames[NAME] = "Name";
        _columnnames[STATUS] = "Status";
        _columnnames[CURRENTCASH] = "Current $";
        _columnnames[TIMESTARTED] = "Real-Time Started";
        _columnnames[TIMEENDED] = "Real-Time Ended";
        _columnnames[GAMESPLAYED] = "Games Played";
        _columnnames[TIMEPLAYED] = "Minutes Played";
        _columnnames[QUIZ] = "Quiz";
        _columnnames[FIRSTWIN] = "Post Win";
        // One sample value per column, set by the same index as its title; each date column uses
        // the fixed template "99 MMM 9999 99:99:99 ".
        _longvalues = new Object[FIELDCOUNT];
        _longvalues[NAME] = "averylongusername";
        _longvalues[STATUS] = "Not started  ";
        _longvalues[CURRENTCASH] = new Float(1000000000F);
        _longvalues[TIMESTARTED] = "99 MMM 9999 99:99:99 ";
        _longvalues[TIMEENDED] = "99 MMM 9999 99:99:99 ";
        _longvalues[GAMESPLAYED] = new Integer(99);
        _longvalues[FIRSTWIN] = new Integer(99);
        _longvalues[QUIZ] = "";
        _longvalues[TIMEPLAYED] = new Integer(99);
    }

    /**
     * Text columns report String and the numeric ones Integer; any index not listed, such as
     * FIELDCOUNT or a negative one, falls through the switch and returns null.
     */
    public Class getColumnClass(int c) {
        Class cl = null;
        switch (c) {
            case NAME:
            case STATUS:
            case TIMESTARTED:
            case TIMEENDED:
            case QUIZ:
                cl = String.class;
                break;
            case GAMESPLAYED:
            case FIRSTWIN:
            case CURRENTCASH:
            case TIMEPLAYED:
                cl = Integer.class;
                break;
        }
        return cl;
    }
}
