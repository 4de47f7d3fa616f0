package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Utility class to read and specify Color definitions.
 *
 */
public class QERGBColorIconsNames extends NKColorIconsNames {


	/**
	 * Creates one ColorDef per table row, in row order. A table with no rows gives an empty array.
	 */
	public QERGBColorIconsNames(GDPTable definitions) {
		colorDefs = new ColorDef[definitions.getNumRows()];
		for ( int i=0; i < definitions.getNumRows(); i++ ) {
			colorDefs[i] = createColorDef( definitions, i );
		}
	}

	/*
	 * Create a ColorDef from two elements in a GDPTable.
	 * 
	 * @param definitions The Table containing the Color Definitions.
	 * @param i The row number to pick the two elements from.
	 * @return  A ColorDef extracted from the GDPTable.
	 */
	private ColorDef createColorDef( GDPTable definitions, int i ) {
		String colorName = definitions.getElement( i, 0 ).getValue().toString(); 
		// Column 1 must hold a Long. Color(int) reads the low 24 bits as RGB and makes the colour
		// opaque, so 0xFF0000 gives red.
		long colval = (Long)definitions.getElement( i, 1 ).getValue();
		Color colorValue =  new Color((int)colval);	
		ImageIcon icon = createImage( colorValue );
		return new ColorDef( colorName, colorValue, icon );
	}


}
