// Stand-in for the host application: a JTable that selects a cell's text when editing starts.
package com.tallarix.nk.swingutils.table;

import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class SelectingJTable extends JTable {

	private static final long serialVersionUID = 1L;

	public SelectingJTable(TableModel model) {
		super(model);
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		boolean editing = super.editCellAt(row, column, e);
		if (editing && getEditorComponent() instanceof JTextComponent) {
			((JTextComponent) getEditorComponent()).selectAll();
		}
		return editing;
	}
}
