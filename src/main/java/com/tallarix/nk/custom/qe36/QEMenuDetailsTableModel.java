/*
 * Table model with one row per menu and five columns, reading and writing each cell through the
 * shared QEPanelData.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKMenuDetailsTableModel;

@SuppressWarnings("serial")
public class QEMenuDetailsTableModel extends NKMenuDetailsTableModel {

	public QEMenuDetailsTableModel(QEPanelData data) {
		super(data);
	}

	@Override
	protected void createColumnNames() {
		columnNames = new String[5];
		columnNames[0] = "Menu Number";
		columnNames[1] = "Menu Name";
		columnNames[2] = "Fallback Mode";
		columnNames[3] = "Fallback Menu";
		columnNames[4] = "Menu Color";
		
	}

	@Override
	public Object getValueAt(int row, int col) {
		switch (col) {
			// The menu number is derived from the row, so row 0 shows 1, and no setter stores it.
			case 0 : return Integer.valueOf(row + 1); 
			case 1 : return data.getMenuName(row);
			case 2 : return data.getFallbackModeInteger(row);
			case 3 : return data.getFallbackMenuInteger(row);
			case 4 : return data.getMenuColorInteger(row);

			default : return Integer.valueOf(0); // Should never get here
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Values arrive as a String for the name and as Integers for the other columns, matching
		// the casts. Column 0 falls to the default case and is not stored, yet the cell-updated
		// event below still fires for it.
		switch (col) {
 		case 1 : data.setMenuName(row, (String)value);
	 		break;
 		case 2 : data.setFallbackModeInteger(row, (Integer)value);
	 		break;
 		case 3 : data.setFallbackMenuInteger(row, (Integer)value);
	 		break;
 		case 4 : data.setMenuColorInteger(row, (Integer)value);
	 		break;

 		default : // Should never get here
 		}
 		fireTableCellUpdated(row, col);	
	}

}
