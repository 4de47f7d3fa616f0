package com.tallarix.nk.custom.nkcommon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * This is the Parent class for a custom Colour Combo box renderer. This Cell Renderer is setup to display a list
 * of colours and this class is constructed with a list of Names and list of ImageIcons to display the Colours. 
 * The child classes of this renders the selected colour in the Combobox and also the items in the dropdown list for selection
 */
public abstract class NKCustomComboBoxRenderer extends JLabel {

	private String[] names;
	/**
	 * Optional: when null, cells show text only. names has no such check and must be set.
	 */
	private ImageIcon[] icons;
	
	/**
	 * 
	 * NKCustomComboBoxRenderer
	 * @param colorNames
	 * 		Array of colour names
	 * @param colorIcons
	 * 		Array of colour icons
	 */
	public NKCustomComboBoxRenderer(String[] colorNames, ImageIcon[] colorIcons) {
		super();
		// Starts transparent; it is made opaque only while a cell is selected, so only the
		// selection background is painted.
		setOpaque(false);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
		icons = colorIcons;
		names = colorNames;
	}
	
	/**
	 * gets the Colour renderer component
	 * @param parent
	 * 	JComponent parent 
	 * @param value
	 * 	Object Value
	 * @param index
	 * 	int index
	 * @param isSelected
	 * 	boolean is selected
	 * @param cellHasFocus
	 * 	boolean focus of cell
	 * @return Component
	 * 	this Component
	 */
	public Component getRendererComponent(JComponent parent, Object value,	int index, 
			boolean isSelected, boolean cellHasFocus) {
		
		Color selectionBg = Color.WHITE;
		Color selectionFg = Color.BLACK;
		// Parents that are neither a table nor a list keep the white/black selection defaults.
		if (parent instanceof JTable) {
			selectionBg = ((JTable)parent).getSelectionBackground();
			selectionFg = ((JTable)parent).getSelectionForeground();
		} else if (parent instanceof JList) {
			selectionBg = ((JList)parent).getSelectionBackground();
			selectionFg = ((JList)parent).getSelectionForeground();
		} 
			
		if (isSelected) {
			setOpaque(true);
			setBackground(selectionBg);
			setForeground(selectionFg);
		} else {
			setOpaque(false);
			setBackground(parent.getBackground());
			setForeground(parent.getForeground());
		}
		
		//
		// Render icon & name
		//
	
		int selectedIndex = ((Integer) value).intValue();
		// value is cast straight to Integer and used as an index into both arrays, so it must be a
		// non-null Integer within their bounds.
		if (icons != null) {
			ImageIcon icon = icons[selectedIndex];
			setIcon(icon);
		}
		
		// names must be at least as long as the largest index the list can supply.
		String name = names[selectedIndex];
		setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		setText(name);
		setFont(parent.getFont());		

		// The same label is returned for every cell, so its state is only valid until the next
		// call.
		return this;
	}
}
