/*
 * Stores each key's mode and three assignment values in a table whose row is the key number:
 * column 0 holds the mode, and columns 1–3 hold assignments that are stored one higher than the
 * values the getters and setters use. Reads past the last row return defaults (the unassigned
 * mode, or 0) without growing the table. Each write first calls verifyTableSize, which grows the
 * table and fills any new rows with unassigned defaults. The unassigned mode is taken from the
 * option count of the first cell when the table has rows.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

/**
 * NK implementation for {@link INKKeyModeData} interface.
  */
public class NKKeyModeData implements INKKeyModeData {

	public int getUnassignedMode() {
		return unassignedMode;
	}

	public int unassignedMode = 16;
	protected GDPTable keyDefsTable;
	

	public NKKeyModeData(GDPTable keyDefsTable, int defaultUnassignedMode) {

		unassignedMode = defaultUnassignedMode;
		this.keyDefsTable = keyDefsTable;
		if (keyDefsTable.getNumRows() > 0) {
			GDPDataElement el= keyDefsTable.getElement(0, 0);
			if (el instanceof GDPStringList) {
				GDPStringList functionList = (GDPStringList) el;
				// The last option of the mode list is the unassigned mode; for example, 17 options
				// give mode 16. The constructor argument is kept only when the table is empty or
				// cell (0,0) is not a string list.
				unassignedMode = functionList.getOptions().length - 1;
			}
 		}
	}


	@Override
	public int getMode(int key) {
		// A key equal to or above the row count is outside the table; for example, with 5 rows,
		// key 5 gives 6 > 5 and returns the unassigned mode, and the table is not grown.
		if (key + 1 > keyDefsTable.getNumRows()) {
			return unassignedMode;
		}
		return (Integer) keyDefsTable.getElement(key, 0).getValue();
	}
	
	@Override
	public int getAssign(int key, int assign) {
		if (key + 1 > keyDefsTable.getNumRows()) {
			return 0;
		}
		// Assignment index 0..2 maps to columns 1..3, and the stored one-based value is shifted
		// down, so a stored 1 reads back as 0.
		return ((Integer) keyDefsTable.getElement(key, assign + 1).getValue())
				.intValue() - 1;
	}
	
	/**
	 * Sets key to unassigned mode and clears all its assignments.
	 * @param key the key to unassign
	 */
	public void unassignKey(int key) {
		int assign;
		verifyTableSize(key);
		keyDefsTable.getElement(key,0).setValue(new Integer(getUnassignedMode()), false);
		for (assign = 0; assign<3; assign++) {
			verifyTableSize(key);
			// Stored 1 reads back through getAssign as assignment 0.
			keyDefsTable.getElement(key,assign+1).setValue(new Integer(1), true);
		}
	}


	@Override
	public void setMode(int key, int value) {
		verifyTableSize(key);
		keyDefsTable.getElement(key,0).setValue(new Integer(value), true);
	}

	@Override
	public void setAssign(int key, int assign, int value) {
		verifyTableSize(key);
		keyDefsTable.getElement(key,assign + 1).setValue(new Integer(value + 1),
				true);
		
	}

	protected void verifyTableSize(int minSize) {
		int i;
		int oldMax = keyDefsTable.getNumRows();
		// Grows only when the row is missing; for example, with 3 rows and minSize 5, the table
		// gets 6 rows and rows 3..5 are initialised. The setMode/setAssign calls in the loop call
		// back into this method, but the rows now exist, so they go no deeper.
		if (minSize >= keyDefsTable.getNumRows()) {
			keyDefsTable.setNumRows(minSize + 1);
			for (i=oldMax;i<keyDefsTable.getNumRows();i++) {
				setMode(i,unassignedMode);
				setAssign(i,0,0);
				setAssign(i,1,0);
				setAssign(i,2,0);
			}
		}
	}


	@Override
	public boolean copyKey(int src, int dest) {
	
		int j;
		// Grows the table to cover both rows so that neither getElement call goes out of range,
		// then copies every column's value; the method returns true in every case.
		int max = Math.max(src, dest);
		verifyTableSize(max);
		
		for (j=0; j<keyDefsTable.getNumColumns(); j++) {
			GDPDataElement srcElem = keyDefsTable.getElement(src,j);
			GDPDataElement dstElem = keyDefsTable.getElement(dest,j);
			dstElem.setValue(srcElem.getValue(), true);
		}
		return true;
	}
	
	
}
