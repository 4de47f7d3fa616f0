package com.tallarix.nk.custom.nkcommon;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** This is a custom Colour Combo box List Cell renderer. This Cell Renderer is setup to display a list
 * of colours and this class is constructed with a list of Names and list of ImageIcons to display the Colours. 
 * This renders the selected colour in the Combobox and also the items in the dropdown list for selection
 */
public class NKCustomBoxListCellRenderer extends NKCustomComboBoxRenderer implements ListCellRenderer {
	
	/**
	 * The arrays are kept by reference and indexed by the list's Integer values; see the parent
	 * renderer.
	 */
	public NKCustomBoxListCellRenderer(String[] colorNames, ImageIcon[] colorIcons) {
		super(colorNames, colorIcons);
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,	int index, 
			boolean isSelected, boolean cellHasFocus) {
				// Passing the JList as parent makes the cell use the list's own selection colors
				// and font.
				return super.getRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
