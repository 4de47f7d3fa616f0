package com.tallarix.nk.custom.qe36;

import javax.swing.table.AbstractTableModel;

/**
 * Display Options table: one row per key mode (Menu Link skipped when the data maps it out), with
 * the mode name, default colour, default invert, select colour and select invert. The device table
 * keeps both colours before both inverts; the QEPanelData accessors do that mapping.
 */
@SuppressWarnings("serial")
public class QEModeOptionsTableModel extends AbstractTableModel {

	private QEPanelData data;

	// The order must match getValueAt/setValueAt and the panel's column setup.
	private String[] columnNames = { "Mode", "Default", "Invert", "Select", "Invert" };

	// Colours are Integer indices for the combo editor; inverts are Boolean, shown as check boxes.
	private Class<?>[] columnClasses = { String.class, Integer.class, Boolean.class, Integer.class, Boolean.class };

	public QEModeOptionsTableModel(QEPanelData data) {
		this.data = data;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		// With Menu Link mapped out there is one row fewer than modes.
		if (data.getMenuLinkPos() >= 0)
			return data.getNumModeOptions() - 1;
		return data.getNumModeOptions();
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Only the mode name is fixed.
		return col > 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		int mode = data.getKeyModeFromDisplayOptionsRow(row);
		switch (col) {
			// Rows past the list of key functions get a numbered name.
			case 0 : return data.hasKeyFunctionName(mode) ? data.getKeyModeName(mode).getName() : "Mode " + mode;
			case 1 : return data.getDefaultColorInteger(mode);
			case 2 : return data.getDefaultInvert(mode);
			case 3 : return data.getSelectColorInteger(mode);
			case 4 : return data.getSelectInvert(mode);

			default : return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// The QEPanelData setters write the device table and notify the data's observers.
		int mode = data.getKeyModeFromDisplayOptionsRow(row);
		switch (col) {
			case 1 : data.setDefaultColorInteger(mode, (Integer)value);
				break;
			case 2 : data.setDefaultInvert(mode, (Boolean)value);
				break;
			case 3 : data.setSelectColorInteger(mode, (Integer)value);
				break;
			case 4 : data.setSelectInvert(mode, (Boolean)value);
				break;

			default : return;
		}
		fireTableCellUpdated(row, col);
	}

}
