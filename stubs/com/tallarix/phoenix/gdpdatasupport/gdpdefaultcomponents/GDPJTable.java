// Stand-in for the host application: the table view of a GDPTable, with the editor's per-column renderers and editors.
package com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

public class GDPJTable extends JTable implements GDPDefaultComponent {

	private static final long serialVersionUID = 1L;

	private final GDPTable data;
	private final GDPDataEditor editor;
	private final GDPIntegerTableModel model;
	private int numRows;

	public GDPJTable(GDPTable data, GDPDataEditor editor, GDPIntegerTableModel model) {
		super(model);
		this.data = data;
		this.editor = editor;
		this.model = model;
		numRows = data.getNumRows();
		installColumns();
		// scrolled, it shows up to 12 rows
		setPreferredScrollableViewportSize(new Dimension(getPreferredSize().width, Math.max(1, Math.min(numRows, 12)) * getRowHeight()));
		// a cell change repaints its row; anything else (or a new row count) reloads the table
		GDPDefaultComponents.follow(this, data, (o, arg) -> {
			if (arg instanceof GDPTable.CellChangeArgument && numRows == this.data.getNumRows()) {
				int row = ((GDPTable.CellChangeArgument) arg).getRow();
				this.model.fireTableRowsUpdated(row, row);
			} else {
				numRows = this.data.getNumRows();
				this.model.fireTableDataChanged();
			}
		});
	}

	public GDPDataElement getDataElement() {
		return data;
	}

	public void refreshUI() {
		installColumns();
		repaint();
	}

	/** Per column: the editor's renderer and editor when it gives one, a list of options for string-list cells. */
	private void installColumns() {
		int rowHeight = 16;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			int col = column.getModelIndex();
			TableCellRenderer renderer = editor == null ? null : editor.getCellRenderer(this, col, data);
			TableCellEditor cellEditor = editor == null ? null : editor.getCellEditor(this, col, data);
			if (data.getElement(0, col) instanceof GDPStringList) {
				if (renderer == null) renderer = new OptionRenderer();
				if (cellEditor == null) cellEditor = new OptionEditor();
			}
			column.setCellRenderer(renderer);
			column.setCellEditor(cellEditor);
			if (renderer != null && getRowCount() > 0) {
				// rows as tall as the custom renderer wants
				Component c = renderer.getTableCellRendererComponent(this, getValueAt(0, i), false, false, 0, i);
				rowHeight = Math.max(rowHeight, c.getPreferredSize().height);
			}
		}
		setRowHeight(rowHeight);
	}

	private String[] options(int row, int viewCol) {
		GDPDataElement cell = data.getElement(row, convertColumnIndexToModel(viewCol));
		return cell instanceof GDPStringList ? ((GDPStringList) cell).getOptions() : new String[0];
	}

	/** Shows the option name of an index cell. */
	private class OptionRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
			String[] opts = options(row, col);
			Object text = value instanceof Integer && (Integer) value >= 0 && (Integer) value < opts.length ? opts[(Integer) value] : value;
			return super.getTableCellRendererComponent(table, text, selected, focus, row, col);
		}
	}

	/** Edits an index cell with a list of its options. */
	private class OptionEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;

		OptionEditor() {
			super(new JComboBox<String>());
		}

		@SuppressWarnings("unchecked")
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col) {
			JComboBox<String> box = (JComboBox<String>) getComponent();
			String[] opts = options(row, col);
			box.setModel(new DefaultComboBoxModel<String>(opts));
			box.setSelectedIndex(value instanceof Integer && (Integer) value >= 0 && (Integer) value < opts.length ? (Integer) value : -1);
			return box;
		}

		@Override
		public Object getCellEditorValue() {
			return ((JComboBox<?>) getComponent()).getSelectedIndex();
		}
	}
}
