/*
 * Seven-column model for the replay table. init sets each column's name and a long sample value
 * for the base StdTableModel; the two time samples follow the day, month, year and time layout the
 * replay shows. INDEX alone reports Integer, with an Integer sample, so JTable renders it as a
 * number. Every other column is String, including Marker, which the replay test reads as =O> on
 * the breakpoint row.
 */
package SAT.CampaignAnalyzer;

/** Table model for the event replay table.
 **/

class ReplayTableModel extends SAT.Utility.StdTableModel {

    /**
     * Column indexes as EventReplayGUI.loadEvents fills them.
     */
    public static final int REALTIME = 0, GAMETIME = 1, TYPE = 2, NAME = 3,
            SUBTYPE = 4, INDEX = 5, MARKER = 6, FIELDCOUNT = 7;

    protected void init() {
        _columnnames = new String[FIELDCOUNT];
        _columnnames[REALTIME] = "Real Time";
        _columnnames[GAMETIME] = "Game Time";
        _columnnames[TYPE] = "Type";
        _columnnames[NAME] = "Name";
        _columnnames[SUBTYPE] = "Subtype";
        _columnnames[INDEX] = "Index";
        _columnnames[MARKER] = "Marker";
        _longvalues = new Object[FIELDCOUNT];
        _longvalues[REALTIME] = "99 MMM 9999 99:99:99 ";
        _longvalues[GAMETIME] = "99 MMM 9999 99:99:99 ";
        _longvalues[TYPE] = "componentEvent";
        _longvalues[NAME] = "averylongeventname";
        _longvalues[SUBTYPE] = "averylongsubtype : value";
        _longvalues[INDEX] = new Integer(9999);
        _longvalues[MARKER] = "=O>";
    }

    public Class getColumnClass(int c) {
        return (c == INDEX) ? Integer.class : String.class;
    }
}
