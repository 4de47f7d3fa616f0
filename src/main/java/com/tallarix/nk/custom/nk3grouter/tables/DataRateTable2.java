/*
 * Shows an OutputCardDataRateModel, built from the given OutputCardDetails or from a new one, as a
 * JTable. Columns 1 to 8 are edited through combo boxes that offer Auto, SD, HD and 3G. init
 * widens the first column, turns off column reordering and gives those eight columns one shared
 * DataRateRenderer. That renderer draws "Man" in grey italics and blanks every cell while the
 * table is disabled.
 */
package com.tallarix.nk.custom.nk3grouter.tables;

import com.tallarix.nk.custom.nk3grouter.OutputCardDetails;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class DataRateTable2 extends JTable {

	private TableCellEditor editor;
	private DataRateRenderer renderer;
	
	public DataRateTable2() {
		super(new OutputCardDataRateModel(new OutputCardDetails()));
		init();
	}
	
	public DataRateTable2(OutputCardDetails details) {
		super(new OutputCardDataRateModel(details));
		init();
	}
	
	private void init() {
		getColumnModel().getColumn(0).setPreferredWidth(100);
		getTableHeader().setReorderingAllowed(false);
		
		renderer = new DataRateRenderer();
		
		// The model needs at least nine columns, or getColumn(8) throws. Each column gets its own
		// combo box and editor, but all share one renderer.
		for (int i=1; i<9; i++) {
			JComboBox comboBox = new JComboBox();
			
			comboBox.addItem("Auto");
			comboBox.addItem("SD");
			comboBox.addItem("HD");
			comboBox.addItem("3G");
			
			TableColumn col = getColumnModel().getColumn(i);
			col.setCellEditor(new DefaultCellEditor(comboBox));
			col.setCellRenderer(renderer);
		}
	}

	private class CustomTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			JPanel cell = new JPanel(new VerticalLayout(0, 0, 0));
			cell.setBackground(getBackground());
			// Cell values must be Strings, or this cast throws ClassCastException.
			String val = (String)value;
			JLabel label;
			if (val.equals("Man")) {
				label = new JLabel("<html><i>Man");
				label.setFont(new Font("SansSerif", Font.ITALIC, 10));
				label.setForeground(Color.GRAY);
			} else {
				label = new JLabel(value.toString());
			}
			
			cell.add(label);
			return cell;
		}
		 
	 }
	
	/**
	 * Returns itself, a single label, for every cell, so font and colour must be set again on each
	 * call.
	 */
	private class DataRateRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			
			String val = (String)value;
			
	
			if (table.isEnabled()) {
				// "Man" is drawn grey in a size 10 italic font.
				if (val.equals("Man")) {
					setFont(new Font("SansSerif", Font.ITALIC, 10));
					setForeground(Color.GRAY);
				} else {
					// Restores the table's font and colour, or a cell drawn after a "Man" cell
					// would stay grey italic.
					setFont(table.getFont());
					setForeground(table.getForeground());
				}
				
				setValue(val);
			} else {
				// A disabled table shows every data-rate cell as empty text.
				setValue("");
				
			}
			
			return this;
		}
		 
	}
	
}
