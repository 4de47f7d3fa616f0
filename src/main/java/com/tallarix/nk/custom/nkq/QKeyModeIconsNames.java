/*
 * Sets up icon arrays for the key modes and keeps its own array of the mode names passed in. The
 * superclass receives the mode count, and this class then builds the icon arrays and copies the
 * names.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeIconsNames;

import javax.swing.ImageIcon;

public class QKeyModeIconsNames extends NKKeyModeIconsNames
{
	public QKeyModeIconsNames(KeyFunctionName[] aKeyModeNames)
	{
		super(aKeyModeNames.length);
		createKeyModeIcons();
		keyModeNames = new KeyFunctionName[aKeyModeNames.length];
		// Copies the references into a new array, so later reassignments in the caller's array do
		// not show here.
		System.arraycopy(aKeyModeNames,0,keyModeNames,0,aKeyModeNames.length);
	}
	
	private void createKeyModeIcons()
	{
		// Both arrays are created empty, and every slot stays null in this class.
		keyModeIcons = new ImageIcon[numModes];
		keyModeSelectIcons = new ImageIcon[numModes];
	}

}
