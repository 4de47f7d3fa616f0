package com.tallarix.nk.custom.nkcommon;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** This is a custom Colour Combo box Table Cell renderer, the table twin of NKCustomBoxListCellRenderer.
 * It is constructed with a list of Names and list of ImageIcons to display the Colours, and renders
 * the colour whose Integer index is held in the table cell.
 */
public class NKCustomBoxTableCellRenderer extends NKCustomComboBoxRenderer implements TableCellRenderer {

	/**
	 * The arrays are kept by reference and indexed by the cells' Integer values; see the parent
	 * renderer.
	 */
	public NKCustomBoxTableCellRenderer(String[] colorNames, ImageIcon[] colorIcons) {
		super(colorNames, colorIcons);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Passing the JTable as parent makes the cell use the table's own selection colors and font.
		return super.getRendererComponent(table, value, row, isSelected, hasFocus);
	}
}
