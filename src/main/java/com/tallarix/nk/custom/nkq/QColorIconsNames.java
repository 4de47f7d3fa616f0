/*
 * Builds the nine named colours, each with an icon made by the inherited createImage, and stores
 * them in colorDefs. The constructor fills the array at once, and each entry's position in
 * colorDefs is its colour index. The RGB values and their order match COLOR_VALUES in
 * QModeOptionsData.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;

import java.awt.Color;

import javax.swing.ImageIcon;

public class QColorIconsNames extends NKColorIconsNames
{
	public static final int NUM_COLORS = 9;
	
	public QColorIconsNames()
	{
		createColors();
	}
	
	protected void createColors()
	{
		// The array is sized by NUM_COLORS. A tenth createColorDef line would throw
		// ArrayIndexOutOfBoundsException unless NUM_COLORS is raised too.
		colorDefs = new NKColorIconsNames.ColorDef[NUM_COLORS];
		
		int i = 0;
		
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
	 * Bundles the display name, the colour and an icon drawn in that colour into one entry.
	 */
	private ColorDef createColorDef(String colorName, Color aColor) 
	{
		ImageIcon icon = createImage(aColor);
		return new ColorDef(colorName, aColor, icon);
	}
	
}
