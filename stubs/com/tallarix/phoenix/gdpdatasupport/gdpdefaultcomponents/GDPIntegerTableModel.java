// Stand-in for the host application: a table model over a GDPTable (cell values as stored; numbers are Integer).
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import javax.swing.table.AbstractTableModel;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

public class GDPIntegerTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	protected GDPTable data;

	public GDPIntegerTableModel(GDPTable data) {
		this.data = data;
	}

	public int getRowCount() {
		return data.getNumRows();
	}

	public int getColumnCount() {
		return data.getNumColumns();
	}

	@Override
	public String getColumnName(int col) {
		return data.getColumnName(col);
	}

	/** The class of the column's values, so JTable picks number, check box or text cells. */
	@Override
	public Class<?> getColumnClass(int col) {
		Object v = getValueAt(0, col);
		return v == null ? Object.class : v.getClass();
	}

	public Object getValueAt(int row, int col) {
		GDPDataElement cell = data.getElement(row, col);
		return cell == null ? null : GDPDefaultComponents.value(cell);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		GDPDataElement cell = data.getElement(row, col);
		if (cell != null) cell.setValue(value, true);
	}
}
