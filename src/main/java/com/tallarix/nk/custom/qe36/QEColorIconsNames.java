package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Contains the QE36 series specific colors, icons, and names.
 */
public class QEColorIconsNames extends NKColorIconsNames {
	public static final int NUM_COLORS = 9;
	
	public QEColorIconsNames() {
		createColors();
	}

	/**
	 * Initialize the colors, icons, and names.
	 */
	protected void createColors() {
		// Array position is the color index stored in key data and offered by the color combo.
		// Entries must not be reordered, and NUM_COLORS must equal the number of entries.
		colorDefs = new ColorDef[NUM_COLORS];
		int i=0;
		// Initialize the various colors
		colorDefs[i++] = createColorDef("Off", new Color(52, 107, 64));
		colorDefs[i++] = createColorDef("Dark Green", new Color(170, 170, 0));
		colorDefs[i++] = createColorDef("Bright Green", new Color(220, 220, 0));
		colorDefs[i++] = createColorDef("Dark Red", new Color(200, 0, 0));
		colorDefs[i++] = createColorDef("Bright Red", new Color(255, 0, 0));
		colorDefs[i++] = createColorDef("Dark Orange", new Color(210, 140, 0));
		colorDefs[i++] = createColorDef("Bright Orange", new Color(255, 160, 0));
		colorDefs[i++] = createColorDef("Green-Orange", new Color(230, 190, 0));
		colorDefs[i++] = createColorDef("Red-Orange", new Color(255, 110, 0));
	}
	
	/**
	 * Factory method for the creation of a color definition.
	 * @param colorName The name of the color
	 * @param colorValue The color value
	 * @return The color definition object
	 */
	private ColorDef createColorDef(String colorName, Color colorValue) {
		ImageIcon icon = createImage(colorValue);
		return new ColorDef(colorName, colorValue, icon);
	}
}
