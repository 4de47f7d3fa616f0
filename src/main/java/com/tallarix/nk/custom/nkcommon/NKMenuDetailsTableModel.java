package com.tallarix.nk.custom.nkcommon;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the menu details table.
 */
public class NKMenuDetailsTableModel extends AbstractTableModel {
	
	/**
	 * instance members
	 */
	protected NKPanelData data;
	protected String[]             columnNames;
	
	/**
	 * Index equals fallback mode value: 0 is "Fallback Off" and 3 is "Specified Menu".
	 */
	protected String[] fallbackModeNames = {
           new String("Fallback Off"), new String("First Menu"), 
           new String("Previous Menu"), new String("Specified Menu")
    };
	
	/**
	 * Contructor, which sets up the columns for the table editor
	 */
	public NKMenuDetailsTableModel(NKPanelData data) {
		this.data = data;
        createColumnNames();
	}
	
    protected void createColumnNames() {
        // The order of these names must match the column numbers used in getValueAt and
        // setValueAt.
        columnNames = new String[4];
        columnNames[0] = new String("Menu Number");
        columnNames[1] = new String("Menu Name");
        columnNames[2] = new String("Fallback Mode");
        columnNames[3] = new String("Fallback Menu");
    }
	
	/**
	 * getColumnCount
	 * returns the number of columns in the table editor.  This implementation
	 * overrides the "interface".
	 */
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * getRowCount
	 * @return the number of menus.
	 */
	public int getRowCount() {
		return data.getNumMenus();
	}
	
	/**
	 * getColumnName
	 * returns the name of a specific column.
	 * @param col
	 * @return name of column
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	/**
	 * getValueAt returns the value to display at a given cell.  This
	 * implementation overrides the abstract "interface".  It retrieves the 
	 * value from the menuDetails data element.
	 */
	public Object getValueAt(int row, int col) {
		switch(col) {
		case 0:
			// Shown one-based: row 0 displays as 1.
			return row + 1;
		case 1:
		    return data.getMenuName(row);
		case 2:
		    return data.getFallbackModeInteger(row);
		case 3:
		    return data.getFallbackMenuInteger(row);
		default:
		    // Any column past 3 reads as 0.
		    return 0;
		}
	}
	
	/**
	 * getColumnClass.
	 * @param c
	 * @return the class of a given column.
	 */
	public Class getColumnClass(int c) {
		// The class comes from the row 0 value, so every row in a column must hold the same type;
		// column 0 is always Integer.
		return getValueAt(0, c).getClass();
	}
	
	/**
	 * isCellEditable
	 * @param row the row whose editable status is to be queried 
	 * @param col the column whose editable status is to be queried 
	 */
	public boolean isCellEditable(int row, int col) {
		// Menu Number is derived from the row index, so it cannot be edited.
		if (col == 0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	public void setValueAt(Object value, int row, int col) {
		switch(col) {
		case 1:
		    // The casts expect a String editor for column 1 and Integer editors for columns 2 and
		    // 3, which the fallback mode combo box supplies.
		    data.setMenuName(row, (String)value);
		    break;
		case 2:
		    data.setFallbackModeInteger(row, (Integer)value);
		    break;
		case 3:
		    data.setFallbackMenuInteger(row, (Integer)value);
		    break;
		default:
		}
		// Fired for every column passed in, including ones that were not written.
		fireTableCellUpdated(row, col);
	}

}
