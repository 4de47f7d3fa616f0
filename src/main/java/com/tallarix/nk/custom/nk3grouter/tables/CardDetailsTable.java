/*
 * Places a TableModel in a SelectingJTable inside a panel, with the header added above the table
 * so it shows without a scroll pane. The constructor stores the model and calls init, which sets
 * display options and keeps storedSelection in step with the single-row selection. It also applies
 * preferred column widths. setColWidth and setFirstColWidth change those widths and reapply them
 * through updateColWidth, which walks the model's column count. The inner renderer classes build a
 * fresh panel with a label for each call.
 */
package com.tallarix.nk.custom.nk3grouter.tables;

import com.tallarix.nk.swingutils.table.SelectingJTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CardDetailsTable extends JPanel {
	 private JTable table;
	 /**
	  * Preferred pixel width for every column after the first; firstColWidth is for column 0.
	  */
	 private int colWidth = 40;
	 private int firstColWidth = 58;
	private static final RenderingHints AALIAS
	  = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
	                RenderingHints.VALUE_ANTIALIAS_ON);
	 /**
	  * -1 means no row is selected; otherwise it holds the selected row index.
	  */
	 private int storedSelection = -1;  
	 private TableModel model;

	 // Constructor for any card details table using a TableModel
	 public CardDetailsTable(TableModel model) {
		 this.model = model;
		 table = new SelectingJTable(model);
		 init();
	 }
	 
	 private void init() {

		 table.setToolTipText(getToolTipText());
		 // Keeps the preferred widths instead of stretching columns to fill the panel.
		 table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		 table.setBackground(getBackground());
		 table.setRowMargin(2);
		 table.getColumnModel().setColumnMargin(2);
		 table.setShowGrid(false);
		 table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 
		 
		 ListSelectionModel rowSM = table.getSelectionModel();
		    rowSM.addListSelectionListener(new ListSelectionListener() {
		        public void valueChanged(ListSelectionEvent e) {
		            // Skips intermediate events during a drag, so only the final selection is
		            // stored.
		            if (e.getValueIsAdjusting()) return;

		            ListSelectionModel lsm = (ListSelectionModel)e.getSource();

		            if (lsm.isSelectionEmpty()) {
		            	storedSelection = -1;
		            } else {
		                // Under SINGLE_SELECTION the minimum index is the one selected row.
		                storedSelection = lsm.getMinSelectionIndex();
		            }
		        }
		    });
		 
		 
		 // A model with zero columns makes getColumn(0) throw here.
		 table.getColumnModel().getColumn(0).setPreferredWidth(firstColWidth);
		 // Widths are looked up by model column count, so the column model is expected to hold as
		 // many columns as the model.
		 for (int i=1; i<model.getColumnCount(); i++) {
				TableColumn tCol = table.getColumnModel().getColumn(i);
				tCol.setPreferredWidth(colWidth);
				
				
		 }
		 
		 setLayout(new BorderLayout());
		 // Added by hand because the table is not in a JScrollPane, which would otherwise show the
		 // header.
		 add(table.getTableHeader(), BorderLayout.NORTH);
		 add(table, BorderLayout.CENTER);
		 
		 table.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
			}});
	 }
	 
	 private class CustomTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			JPanel cell = new JPanel(new VerticalLayout(0, 0, 0));
			// A null cell value throws here, since toString is called on it directly.
			JLabel label = new JLabel(value.toString());
			cell.add(label);
			return cell;
		}
		 
	 }
	 
	 private class HeaderTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			
			JPanel cell;
			// Column 0 gets a plain panel in the table background; every other header cell uses a
			// GradientPanel.
			if (column ==0) {
				cell = new JPanel();
				cell.setBackground(table.getBackground());
			} else {
				 cell = new GradientPanel();
			}
		
			JLabel label = new JLabel(value.toString());
			cell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			cell.add(label);
			return cell;
		}
		 
	 }
	 
	 private class GradientPanel extends JPanel {

		    @Override
		    protected void paintComponent(Graphics g) {
		        super.paintComponent(g);
		    }

	 }
	 
	 /**
	  * Reacts only to GDPTable.CellChangeArgument; any other argument is ignored.
	  */
	 public void update(Observable o, Object arg) {
		if (arg instanceof GDPTable.CellChangeArgument){
				GDPTable.CellChangeArgument carg = (GDPTable.CellChangeArgument)arg;
				carg.getRow();
		}
	}
	 
	 /**
	  * Reapplies the same widths as init, so later width changes show up without rebuilding the
	  * table.
	  */
	 public void updateColWidth() {
		 table.getColumnModel().getColumn(0).setPreferredWidth(firstColWidth);
		 for (int i=1; i<model.getColumnCount(); i++) {
				TableColumn tCol = table.getColumnModel().getColumn(i);
				tCol.setPreferredWidth(colWidth);
						
		 }
	 }
	 
	 public void setColWidth(int colWidth) {
		 this. colWidth = colWidth;
		 updateColWidth();
	 }
	 
	 public void setFirstColWidth(int firstColWidth) {
		 this.firstColWidth = firstColWidth;
		 updateColWidth();
	 }
	 
}
