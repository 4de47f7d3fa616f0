/*
 * Adapts a key definitions table to INKKeyModeData, with one row per key: column 0 holds the key
 * mode, columns 1 to 3 hold one-based assign values for three shift levels, and columns 4 and 5
 * hold the default and selected colour indices. Each accessor first checks the key against the row
 * count. Keys past the last row read as 0, or as the unassigned mode for getMode, and writes to
 * them are dropped. Colour hint lookups go through a separate QE36FunctionKeyRGBValues built from
 * a second table.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;
import com.tallarix.nk.custom.nkcommon.keyassign.INKKeyModeData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

/**
 * This class encapsulates functionality used to edit keys in key modes.
 */

public class QEFunctionKeyData implements INKKeyModeData {
	
	/**
	 * Its NUM_SHIFTS constant sets how many assign columns follow the mode column; getKeyAssigns
	 * and unassignKey both loop over it.
	 */
	class FunctionKeyDef {
		public final static int NUM_SHIFTS = 3;
		int function;		// actual GPI function value
		int[] values = new int[3];	// up, default down values for up to 3 shift levels for each GPI function
		int colourEnumDefault = 0;
		int colourEnumSelected = 1;
	}
	

	/**
	 * Index of the unassigned mode, worked out by the constructor; it stays 0 when the table has
	 * no rows or its first cell is not a string list.
	 */
	int unassignedMode = 0;

	/**
	 * Key Definitions table
	 */
	private GDPTable keyDefsTable;
	
	private QE36FunctionKeyRGBValues functionRGBHints;

	
	public QEFunctionKeyData(GDPTable keyDefs, GDPTable colorHints) {

		super();

		functionRGBHints = new QE36FunctionKeyRGBValues(colorHints); 
		keyDefsTable = keyDefs;
		// get unassigned mode from last function enum
		if (keyDefsTable.getNumRows() > 0) {
			// unassigned function is the last option of the function list in row 0
			GDPDataElement el = keyDefsTable.getElement(0,0);   
			if (el instanceof GDPStringList) {
				GDPStringList functionList = (GDPStringList) el; 
				// The last option index marks the unassigned mode, so a list of ten options gives
				// 9.
				unassignedMode = functionList.getOptions().length - 1;
			}
		}


	}
	

	// ==================================================================
	//Accessors and mutators
	// ================================================================== 

	// ------------------------------------------------------------------
	// Colour hints support
	// ------------------------------------------------------------------	
	public NKColorIconsNames.ColorDef getUIColorDef(int colorIndex) {
		
		return functionRGBHints.getColorDef(colorIndex);
	}

	public final static int DEFAULT_COLOR_COL = 4;
	public final static int SELECTED_COLOR_COL = 5;
	
	
	// ------------------------------------------------------------------
	// Col values
	// ------------------------------------------------------------------	
	public int getDefaultColor(int key){
		// Column 4 holds an Integer colour index; a key beyond the table reads as colour 0.
		if (key < keyDefsTable.getNumRows())
			return ((Integer)(keyDefsTable.getElement(key, DEFAULT_COLOR_COL).getValue())).intValue(); 	
		return 0;
	}


	public int getSelectedColor(int key){
		if (key < keyDefsTable.getNumRows())
			return ((Integer)(keyDefsTable.getElement(key, SELECTED_COLOR_COL).getValue())).intValue(); 
		return 0;

	}

	
	public void setDefaultColor(int key, int colorIndex){
		if (key < keyDefsTable.getNumRows())
			keyDefsTable.getElement(key, DEFAULT_COLOR_COL).setValue(colorIndex, /*update?*/true);
	}


	public void setSelectedColor(int key, int colorIndex){
		if (key < keyDefsTable.getNumRows())
			keyDefsTable.getElement(key, SELECTED_COLOR_COL).setValue(colorIndex, /*update?*/true);
	}
	


	// ------------------------------------------------------------------
	// Function key assign support
	// ------------------------------------------------------------------	

	/* (non-Javadoc)
	 * @see com.tallarix.nk.custom.nkcommon.keyassign.INKKeyModeData#getMode(int)
	 */
	@Override
	public int getMode(int key) {
		
		// Keys past the last row report the unassigned mode instead of 0.
		if (key < keyDefsTable.getNumRows())
			return  ((Integer) keyDefsTable.getElement(key, 0).getValue()).intValue();
		else
			return unassignedMode;
	}

	/* (non-Javadoc)
	 * @see com.tallarix.nk.custom.nkcommon.keyassign.INKKeyModeData#getAssign(int, int)
	 */
	@Override
	public int getAssign(int key, int assign) {
		// Assign values are stored one higher than callers see them, and setAssign adds the 1
		// back. A stored 1 reads as 0, and setAssign(3, 0, 5) stores 6 in row 3, column 1, which
		// reads back as 5.
		if (key < keyDefsTable.getNumRows())
			return ((Integer) keyDefsTable.getElement(key, assign + 1).getValue()).intValue()-1;
		else
			return 0;
	}

	//===============================================
	//				UTILITIES
	//===============================================
	/**
	 * Return array of any  key function source numbers in key source list
	 * @return int[] 
	 */
	public int[] getKeyAssigns(int key) {
			// Collects the assign of each shift level through getAssign, so a key beyond the table
			// yields {0, 0, 0}.
			int[] keyAssigns = new int[FunctionKeyDef.NUM_SHIFTS];

			for (int i = 0; i < FunctionKeyDef.NUM_SHIFTS; i++) {
				keyAssigns[i] = getAssign(key, i);
			}

			return keyAssigns;
	}

	@Override
	public void unassignKey(int key) {
		if (key < keyDefsTable.getNumRows()){
			// The mode is written without an update, while the assign writes that follow pass
			// true.
			keyDefsTable.getElement(key, 0).setValue(new Integer(getUnassignedMode()), /*update?*/false);
			for (int assign = 0; assign < FunctionKeyDef.NUM_SHIFTS; assign++){
				// A stored 1 is what getAssign reads back as 0.
				keyDefsTable.getElement(key, assign + 1).setValue(new Integer(1), /*update?*/true);
			}
		}
		
	}



	// ==================================================================
	//Mutator methods 
	// ================================================================== 

	/* (non-Javadoc)
	 * @see com.tallarix.nk.custom.nkcommon.keyassign.INKKeyModeData#setMode(int, int)
	 */
	@Override
	public void setMode(int key, int value) {
		if (key < keyDefsTable.getNumRows())
			keyDefsTable.getElement(key, 0).setValue(new Integer(value), /*update?*/true);
		
	}

	/* (non-Javadoc)
	 * @see com.tallarix.nk.custom.nkcommon.keyassign.INKKeyModeData#setAssign(int, int, int)
	 */
	@Override
	public void setAssign(int key, int assign, int value) {
		if (key < keyDefsTable.getNumRows())
			keyDefsTable.getElement(key, assign + 1).setValue(new Integer(value+1), /*update?*/true);
		
	}
	
	@Override
	public boolean copyKey(int src, int dest) {
		// Checking only the larger index covers both rows, since both must be below the row count.
		int max = Math.max(src, dest);
		if(max < keyDefsTable.getNumRows()) {
		
			// Copies every column (mode, assigns and colours) cell by cell, with an update per
			// cell. The method returns true whether or not a copy took place.
			for (int j = 0; j < keyDefsTable.getNumColumns(); j++) {

				GDPDataElement srcElem = keyDefsTable.getElement(src, j);
				GDPDataElement dstElem = keyDefsTable.getElement(dest, j);
				dstElem.setValue(srcElem.getValue(),/*update?*/true);
			}
		}

		return true;
	}

	
	/**
	 * @return the unassignedMode
	 */
	@Override
	public int getUnassignedMode() {
		return unassignedMode;
	}

	QE36FunctionKeyRGBValues getNKColorIconsNames() {

		return functionRGBHints;

	}

}
