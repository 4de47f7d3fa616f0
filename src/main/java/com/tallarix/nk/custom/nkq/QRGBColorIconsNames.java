/*
 * Builds one color definition per table row, taking the name from column 0 and a Long color value
 * from column 1, and draws an icon for each through createImage.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;

import javax.swing.ImageIcon;

public class QRGBColorIconsNames extends NKColorIconsNames {
	
	public QRGBColorIconsNames( GDPTable definitions ) {
		this.colorDefs = new ColorDef[definitions.getNumRows()];
		for( int i = 0; i < definitions.getNumRows(); ++i ) {
			this.colorDefs[i] = createColorDef( definitions, i );
		}
	}
	

	private ColorDef createColorDef(GDPTable definitions, int i) {
		String colorName = definitions.getElement(i, 0).getValue().toString();
		long colval = (Long) definitions.getElement(i, 1).getValue();
		// Color(int) keeps the low 24 bits as RGB and is fully opaque, so 0xFF0000 gives red.
		Color colorValue = new Color((int) colval);
		ImageIcon icon = createImage( colorValue );
		return new ColorDef( colorName, colorValue, icon );
	}
	
}
