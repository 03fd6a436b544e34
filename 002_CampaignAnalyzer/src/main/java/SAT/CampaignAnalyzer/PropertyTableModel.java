/*
 * Two-column table model whose columns are Property and Value. init sets each column's name and a
 * long sample value for StdTableModel, and every column reports String.
 */
package SAT.CampaignAnalyzer;

/** Table model for the properties of a log event.
 **/

class PropertyTableModel extends SAT.Utility.StdTableModel {

    public static final int PROPERTY = 0, VALUE = 1, FIELDCOUNT = 2;

    protected void init() {
        _columnnames = new String[FIELDCOUNT];
        _columnnames[PROPERTY] = "Property";
        _columnnames[VALUE] = "Value";
        _longvalues = new Object[FIELDCOUNT];
        _longvalues[PROPERTY] = "averylongproperty";
        _longvalues[VALUE] = "averylongpropertyvalue";
    }

    public Class getColumnClass(int c) {
        return String.class;
    }
}
