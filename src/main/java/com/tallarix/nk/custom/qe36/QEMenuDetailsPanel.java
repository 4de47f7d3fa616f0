/*
 * Menu details panel that overrides the base hooks to build its table on QEMenuDetailsTableModel
 * and configure its five columns. setupColumns fetches the columns by index, so their order must
 * match the model's column names. The last column gets a colour combo box editor and a matching
 * renderer.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKCustomBoxListCellRenderer;
import com.tallarix.nk.custom.nkcommon.NKCustomBoxTableCellRenderer;
import com.tallarix.nk.custom.nkcommon.NKMenuDetailsPanel;
import com.tallarix.nk.swingutils.table.SelectingJTable;

import java.util.Observer;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

public class QEMenuDetailsPanel extends NKMenuDetailsPanel implements Observer {
	
	/**
	 * Must match the five columns that QEMenuDetailsTableModel names.
	 */
	private static final int NUM_COLUMNS = 5;
	
	public QEMenuDetailsPanel(QEPanelData data) { 
		super(data);
		
	}

	@Override
	protected void createCustomTable() {
		// The panel data is cast to QEPanelData, which the constructor's parameter type
		// guarantees.
		table = new SelectingJTable(new QEMenuDetailsTableModel((QEPanelData) data));

	}

	@Override
	protected void setupColumns() {
		TableColumn col[] = new TableColumn[NUM_COLUMNS];
		for (int i=0; i<NUM_COLUMNS; i++) {
			col[i] = table.getColumnModel().getColumn(i);
		}
		// col 0 - Menu Number
		setupMenuNumberColumn(col[0]);
		// col 1 - Menu Name
		setupMenuNameColumn(col[1]);
		// col 2 - Fallback Mode
		setupFallbackModeColumn(col[2]); 
		// col 3 - Fallback Menu
		setupFallbackMenuColumn(col[3]);
		// col 4 - Menu Color
		setupMenuColorColumn(col[4]);
		
	}
	
	private void setupMenuColorColumn(TableColumn col) {
		String[] colorNames = data.getColorNames();
		ImageIcon[] colorIcons = data.getColorIcons();
		// The combo items are Integer indices 0 to n-1, which both renderers draw as the matching
		// colour name and icon. With nine colours the list holds 0 to 8 and shows up to ten rows,
		// so it opens without scrolling.
		Integer[] colorIntArray = new Integer[colorNames.length];
		for (int i=0; i<colorNames.length; i++) {
			colorIntArray[i] = new Integer(i);
		}
		JComboBox colorComboBox = new JComboBox(colorIntArray);
		colorComboBox.setMaximumRowCount(colorNames.length + 1);
		colorComboBox.setRenderer(new NKCustomBoxListCellRenderer(colorNames, colorIcons));
		col.setPreferredWidth(150);
		// Edits store the chosen Integer index, which the model passes to setMenuColorInteger.
		col.setCellEditor(new DefaultCellEditor(colorComboBox));
		col.setCellRenderer(new NKCustomBoxTableCellRenderer(colorNames, colorIcons));
	}


}
