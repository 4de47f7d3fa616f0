// Stand-in for the host application: a table of value cells; cell changes are sent to its observers.
package com.tallarix.phoenix.gdpdatasupport.gdpdataelements;

import java.util.ArrayList;
import java.util.List;

public class GDPTable extends GDPDataElement {

	public static class CellChangeArgument {
		private final int row;

		public CellChangeArgument(int row, int col) {
			this.row = row;
		}

		public int getRow() {
			return row;
		}
	}

	private final String group;
	private final GDPDataElement[] columns;
	private final List<GDPDataElement[]> rows = new ArrayList<GDPDataElement[]>();

	/** columns: one element per column giving its name, class and options. */
	public GDPTable(String name, String group, GDPDataElement[] columns) {
		super(name);
		this.group = group;
		this.columns = columns;
	}

	public GDPDataElement getElement(int row, int col) {
		if (row < 0 || row >= rows.size() || col < 0 || col >= columns.length) return null;
		return rows.get(row)[col];
	}

	public int getNumRows() {
		return rows.size();
	}

	public int getNumColumns() {
		return columns.length;
	}

	public String getColumnName(int col) {
		return columns[col].getName();
	}

	public String getGroup() {
		return group;
	}

	public void setNumRows(int n) {
		if (n == rows.size()) return;
		while (rows.size() > n) rows.remove(rows.size() - 1);
		while (rows.size() < n) {
			GDPDataElement[] cells = new GDPDataElement[columns.length];
			for (int c = 0; c < cells.length; c++) {
				cells[c] = columns[c].copy();
				cells[c].table = this;
				cells[c].row = rows.size();
				cells[c].col = c;
			}
			rows.add(cells);
		}
		if (page != null) page.setModified(true);
		setChanged();
		notifyObservers();
	}

	void cellChanged(int row, int col) {
		setChanged();
		notifyObservers(new CellChangeArgument(row, col));
	}
}
