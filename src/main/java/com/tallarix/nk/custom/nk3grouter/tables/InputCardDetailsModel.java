package com.tallarix.nk.custom.nk3grouter.tables;

import com.tallarix.nk.custom.nk3grouter.InputCardDetails;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only details of the 8 links of an input card: column 0 names the row, columns 1 to 8 are
 * the links. Row 0 is EQ, row 1 signal present, each "On" or "Off".
 */
public class InputCardDetailsModel extends AbstractTableModel {

	private static final String[] ROW_NAMES = { "EQ", "Signal" };

	private InputCardDetails details;

	public InputCardDetailsModel(InputCardDetails details) {
		this.details = details;
	}

	@Override
	public int getRowCount() {
		return ROW_NAMES.length;
	}

	@Override
	public int getColumnCount() {
		return 9;
	}

	@Override
	public String getColumnName(int col) {
		return (col == 0) ? "Link" : String.valueOf(col);
	}

	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0)
			return ROW_NAMES[row];
		int mask = (row == 0) ? details.getEqOn() : details.getSignalPresent();
		return ((mask & (1 << (col - 1))) != 0) ? "On" : "Off";
	}
}
