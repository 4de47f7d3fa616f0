package com.tallarix.nk.custom.vcore;

import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;

/**
 * Map model for firmware 2.07 and later, whose map tables carry the resource class of each row in
 * table column 0, before the levels. Column 1 holds that class number (0 to 255) and the columns
 * after it are the levels L1, L2 and so on. Values, labels and pages work as in the base model,
 * whose model column c is table column c - 1.
 */
public class VCoreResourceTableModel extends VCoreTableModel {

	public VCoreResourceTableModel(GDPDeviceData deviceData) {
		super(deviceData);
	}

	@Override
	public String getColumnName(int column) {
		if (column < 2) {
			return (column == 0) ? "Label" : "Class";
		}
		return "L" + (column - 1);
	}

	/**
	 * One column per table column plus the label column: 34 for a class column and 32 levels.
	 */
	@Override
	public int getColumnCount() {
		if (vcoreTable != null) {
			return vcoreTable.getNumColumns() + 1;
		}
		return NUMCOLS + 1;
	}
}
