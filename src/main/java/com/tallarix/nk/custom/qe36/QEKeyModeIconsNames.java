package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeIconsNames;

import javax.swing.ImageIcon;

public class QEKeyModeIconsNames extends NKKeyModeIconsNames {

	public QEKeyModeIconsNames(KeyFunctionName[] modeNames) {
		super(modeNames.length);
		
		createKeyModeIcons();
		// The array is copied, so replacing entries in the caller's array later does not change
		// these names.
		keyModeNames = new KeyFunctionName[modeNames.length];
		System.arraycopy(modeNames, 0, keyModeNames, 0, modeNames.length);
		
	}
	
	/**
	 * Create Image Icon arrays for key modes
	 * TODO: Design and create key mode icons
	 */
	private  void createKeyModeIcons() {
		
		// Both arrays have one slot per mode, and every slot is left null.
		keyModeIcons = new ImageIcon[numModes];
		keyModeSelectIcons = new ImageIcon[numModes];
	}
}
