package com.tallarix.nk.custom.qe36;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.Color;

/**
 * Wraps the mode options table, one row per mode: column 1 default colour, 2 selected colour, 3
 * default invert, 4 selected invert.
 */
public class QEModeOptionsData {
	
	private static final int NUM_MODES = 17;
	private GDPTable modeOptionsTable;
	
	// Color values for mode options
    public final static Color OFF = new Color (52, 107, 64);
    public final static Color DARK_GREEN = new Color (170, 170, 0);
    public final static Color BRIGHT_GREEN = new Color (220, 220, 0);
    public final static Color DARK_RED = new Color (200, 0, 0);
    public final static Color BRIGHT_RED = new Color (255, 0, 0);
    public final static Color DARK_ORANGE = new Color (210, 140, 0);
    public final static Color BRIGHT_ORANGE = new Color (255, 160, 0);
    public final static Color GREEN_ORANGE = new Color (230, 190, 0);
    public final static Color RED_ORANGE = new Color (255, 110, 0);
	
	
	/**
	 * A colour's position in this array is its colour index; OFF must stay at index 0.
	 */
	public static Color[] COLOR_VALUES = { OFF, DARK_GREEN, BRIGHT_GREEN, DARK_RED, BRIGHT_RED, 
								    DARK_ORANGE, BRIGHT_ORANGE, GREEN_ORANGE, RED_ORANGE};
    		

	public QEModeOptionsData(GDPTable displayOptionsTable) {
		modeOptionsTable = displayOptionsTable;
	}
	// ==================================================================
	//Accessor methods 
	// ================================================================== 
	
	/**
	 * Get the number of modes in the mode options table
	 * @return int Number of modes in the mode options table
	 */
	public int getNumModeOptions() {
		// The count comes from the table's rows, not from a fixed constant.
		return modeOptionsTable.getNumRows();
	}
	

// -----------------------------------------------------------------
//	Gets methods
// -----------------------------------------------------------------
	
	//Default On Colour Of Key
	public Integer getDefaultColorInteger (int mode) {
		// The colour columns must hold Integer and the invert columns Boolean, or these casts
		// throw ClassCastException.
		return (Integer) modeOptionsTable.getElement(mode, 1).getValue();
	}

	//Default On Inverted Key
	public Boolean getDefaultInvert(int mode) {
		return  (Boolean)modeOptionsTable.getElement(mode, 3).getValue();
	}
	
	
	//Selected On Colour Of Key
	public Integer getSelectColorInteger (int mode) {
		return (Integer) modeOptionsTable.getElement(mode, 2).getValue();
		
	}

	//Selected On Inverted Key
	public Boolean getSelectInvert(int mode) {
		return  (Boolean)modeOptionsTable.getElement(mode, 4).getValue();
	}

//	-----------------------------------------------------------------
//	Sets methods
//	-----------------------------------------------------------------	
	//Default On Colour Of Key
	public void setDefaultColorInteger (int mode, Integer value) {
		modeOptionsTable.getElement(mode, 1).setValue(value, /*update?*/true);
	}

	//Default On Inverted Key
	public void setDefaultInvert(int mode, Boolean value) {
		modeOptionsTable.getElement(mode, 3).setValue(value, /*update?*/true);
	}

	
	//Selected On Colour Of Key
	public void setSelectColorInteger (int mode, Integer value) {
		modeOptionsTable.getElement(mode, 2).setValue(value, /*update?*/true);
	}

	//Selected On Inverted Key
	public void setSelectInvert(int mode, Boolean value) {
		modeOptionsTable.getElement(mode, 4).setValue(value, /*update?*/true);
	}


}
