package SAT.Utility;

import javax.swing.table.AbstractTableModel;

/**
 * This abstract class is a standard base class to model TableModels
 * for display in TVL panels.
 * 
 * Subclasses must provide the implementation of two methods:
 * protected abstract void init();
 * public abstract Class getColumnClass(int columnIndex);
 */
public abstract class StdTableModel extends AbstractTableModel
{
    protected String _columnnames[];
    protected Object _longvalues[];
    /**
     * Empty by default, so the row count is 0 until setData.
     */
    protected Object _data[][] = new Object[0][];

    /**
     * init() runs here, before the subclass's own field initializers, which then overwrite any
     * values init() assigned to those fields.
     */
    public StdTableModel()
    {
        init();
    }


    protected abstract void init();
    public abstract Class getColumnClass(int c);
    
    public Object[] longValues()
    {
        return _longvalues;
    }
    
    public int getColumnCount()
    {
        return _columnnames.length;
    }

    public int getRowCount()
    {
        return _data.length;
    }

    public String getColumnName(int col)
    {
        return _columnnames[col];
    }

    public Object getValueAt(int row, int col)
    {
        return _data[row][col];
    }

    public void setValueAt(Object val, int row, int col)
    {
        _data[row][col] = val;
        fireTableCellUpdated(row, col);
    }

    /**
     * The array is kept, not copied; later direct changes to it fire no table events.
     */
    public void setData(Object[][] data)
    {
        _data = data;
        fireTableDataChanged();
    }

}
