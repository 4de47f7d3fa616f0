package com.tallarix.nk.custom.nk3grouter.tables;

import com.tallarix.nk.custom.nk3grouter.OutputCardDetails;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only data rates of the 8 links of an output card: column 0 names the row, columns 1 to 8
 * are the links. Row 0 is the programmed rate ("Auto", "SD" or "HD"), row 1 the detected one.
 */
public class OutputCardDataRateModel extends AbstractTableModel {

	private static final String[] ROW_NAMES = { "Set", "Detected" };

	private OutputCardDetails details;

	public OutputCardDataRateModel(OutputCardDetails details) {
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
		int bit = 1 << (col - 1);
		if (row == 0 && (details.getAuto() & bit) != 0)
			return "Auto";
		int rate = (row == 0) ? details.getDataRateProg() : details.getDataRateRead();
		return ((rate & bit) != 0) ? "HD" : "SD";
	}
}
