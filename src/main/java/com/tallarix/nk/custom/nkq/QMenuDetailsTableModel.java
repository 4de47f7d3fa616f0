package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKMenuDetailsTableModel;

/**
 * Five columns. The order in createColumnNames must match the getValueAt and setValueAt cases and
 * the panel's column setup.
 */
public class QMenuDetailsTableModel extends NKMenuDetailsTableModel 
    {
      
        // Constructor for the table model.  Take in a reference to the
        // data that we're accessing.
        public QMenuDetailsTableModel(QPanelData aData)
        {
            super(aData);
        }
        
        // Creates the column names for this table.
        protected void createColumnNames()
        {
            columnNames = new String[5];
            columnNames[0] = new String("Menu Number");
            columnNames[1] = new String("Menu Name");
            columnNames[2] = new String("Fallback Mode");
            columnNames[3] = new String("Fallback Menu");
            columnNames[4] = new String("Menu Color");
        }
        
        // Get the value in the cell for this row & col.  Data will be returned
        // differently depending on the column, as follows:
        //      0 - Return the menu number for this row.
        //      1 - Return the menu name for this row
        //      2 - Return the the fallback mode for this row as an integer
        //              corresponding to the mode index.
        //      3 - Return the the fallback menu for this row as an integer
        //              corresponding to the menu index.
        //      4 - Return the menu color for this row as an integer
        //              corresponding to the color index.
        public Object getValueAt(int row, int col)
        {
            switch (col)
            {
                case 0:
                    // Menu numbers are 1-based for display, so row 0 shows 1.
                    return row + 1;
                case 1:
                    return data.getMenuName(row);
                case 2:
                    return data.getFallbackModeInteger(row);
                case 3:
                    return data.getFallbackMenuInteger(row);
                case 4:
                    return data.getMenuColorInteger(row);
                default:
                    return 0;
            }
        }
        
        // Writes an edited value for this row & col back to the data.
        public void setValueAt(Object value, int row, int col) 
        {
            // Column 0 is never written back. Values for columns 2 to 4 must be Integer, or the
            // cast throws.
            switch (col)
            {
                case 1:
                    data.setMenuName(row, (String) value);
                    break;
                case 2:
                    data.setFallbackModeInteger(row, (Integer) value);
                    break;
                case 3:
                    data.setFallbackMenuInteger(row, (Integer) value);
                    break;
                case 4:
                    data.setMenuColorInteger(row, (Integer) value);
                    break;
                default:
                    break;
            }
            // Fired for every column, including ones that were not written.
            fireTableCellUpdated(row, col);
        }
    }
