/*
 * Renders an integer cell value as a status bit mask inside a table. One NewStatusMask, wrapped in
 * a panel that centres it, is built on first use and reused for every cell. Each call resets the
 * border, background and selection for the cell being painted.
 */
package com.tallarix.nk.custom;

import com.tallarix.nk.custom.nk3grouter.mask.NewStatusMask;
import com.tallarix.phoenix.gdpdatasupport.editor.BluePanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.MaskVisualComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StatusMaskRenderer implements TableCellRenderer {

	private MaskVisualComponent comp;
	private int numBits;
	private JPanel panel;
	
	/**
	 * numBits is stored and passed to NewStatusMask only when the component is first built, so it
	 * sets the mask width for all cells.
	 */
	public StatusMaskRenderer(int numBits) {
		this.numBits = numBits;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The same panel is returned for every cell, so each property below must be set on every
		// call or it would carry over from the previous cell.
		if ( comp == null) {
			comp = new NewStatusMask(numBits, true);
				
			panel = new JPanel();
			panel.setLayout( new GridBagLayout());
			panel.add(comp, new GridBagConstraints());
		}

        if ( hasFocus == true) {
        	panel.setBorder(BorderFactory.createLineBorder( GDPDataElement.CODAN_YELLOW_2));
        } else {
        	panel.setBorder(BorderFactory.createLineBorder( BluePanel.CODAN_BLUE_1));
        }
        
        panel.setOpaque(true);
        
        if ( isSelected) {
        	panel.setBackground(table.getSelectionBackground());
        } else {
        	panel.setBackground(table.getBackground());
        }

        // The cell value must be an Integer; any other type throws ClassCastException here.
        comp.setSelection((Integer) value);
        
		return panel;
	}

}
