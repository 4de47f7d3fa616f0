/*
 * Reads and writes the per-mode display options kept in a GDPTable, with one row per mode. Column
 * 1 holds the default colour index, column 2 the select colour index, column 3 the default invert
 * flag and column 4 the select invert flag. Getters cast the stored values and setters write with
 * setValue(value, true). It also defines the nine colour constants and the COLOR_VALUES array.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;

public class QModeOptionsData 
{
    private static final int NUM_MODES = 17;

	/**
	 * The table passed in is kept, not copied, so writes here change the caller's table.
	 */
	private GDPTable modeOptionsTable;
	
	// Colors
	public static final Color OFF 				= new Color(52, 107, 64);
	/**
	 * The constants follow the same RGB values and order as the entries in QColorIconsNames.
	 */
	public static final Color DARK_GREEN 		= new Color(170, 170, 0);
	public static final Color BRIGHT_GREEN 	    = new Color(220, 220, 0);
	public static final Color DARK_RED 		    = new Color(200, 0, 0);
	public static final Color BRIGHT_RED 		= new Color(255, 0, 0);
	public static final Color DARK_ORANGE 		= new Color(210, 140, 0);
	public static final Color BRIGHT_ORANGE 	= new Color(255, 160, 0);
	public static final Color GREEN_ORANGE 	    = new Color(230, 190, 0);
	public static final Color RED_ORANGE 		= new Color(255, 110, 0);

	// Put all these colors into an array
	public static Color[] COLOR_VALUES = {QModeOptionsData.OFF, QModeOptionsData.DARK_GREEN, QModeOptionsData.BRIGHT_GREEN,
		QModeOptionsData.DARK_RED, QModeOptionsData.BRIGHT_RED, QModeOptionsData.DARK_ORANGE, QModeOptionsData.BRIGHT_ORANGE,
		QModeOptionsData.GREEN_ORANGE, QModeOptionsData.RED_ORANGE};
	
	public QModeOptionsData(GDPTable aDisplayOptionsTable)
	{
		modeOptionsTable = aDisplayOptionsTable;
	}

	/**
	 * Valid mode indexes run from 0 to this count minus one.
	 */
	public int getNumModeOptions()
	{
		return modeOptionsTable.getNumRows();
	}

	public Integer getDefaultColorInteger(int modeIndex)
	{
		// Column 1 must hold an Integer, otherwise the cast throws ClassCastException; the other
		// getters have the same rule for their columns.
		return (Integer)modeOptionsTable.getElement(modeIndex, 1).getValue();
	}

	public Boolean getDefaultInvert(int modeIndex)
	{
		return (Boolean)modeOptionsTable.getElement(modeIndex, 3).getValue();
	}

	public Integer getSelectColorInteger(int modeIndex)
	{
		return (Integer)modeOptionsTable.getElement(modeIndex, 2).getValue();
	}

	public Boolean getSelectInvert(int modeIndex)
	{
		return (Boolean)modeOptionsTable.getElement(modeIndex, 4).getValue();
	}

	public void setDefaultColorInteger(int modeIndex, Integer anInteger)
	{
		// The setters mirror the getters' columns, so the default colour goes in column 1 and the
		// select colour in column 2.
		modeOptionsTable.getElement(modeIndex, 1).setValue(anInteger,true);
	}

	public void setDefaultInvert(int modeIndex, Boolean aBoolean)
	{

		modeOptionsTable.getElement(modeIndex, 3).setValue(aBoolean,true);
	}

	public void setSelectColorInteger(int modeIndex, Integer anInteger)
	{
		modeOptionsTable.getElement(modeIndex, 2).setValue(anInteger,true);
	}

	public void setSelectInvert(int modeIndex, Boolean aBoolean)
	{
		modeOptionsTable.getElement(modeIndex, 4).setValue(aBoolean,true);
	}
}
