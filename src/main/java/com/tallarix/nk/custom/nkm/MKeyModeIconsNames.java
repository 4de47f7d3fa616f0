package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeIconsNames;

import javax.swing.ImageIcon;

/**	
 * Unit-type specific implementation of {@link NKKeyModeIconsNames} to return RCP-M-specific names and images. 
 *  */
public class MKeyModeIconsNames extends NKKeyModeIconsNames {
	
	/**
	 * The super constructor sets numModes before the icon arrays are sized. The caller's array is
	 * copied, so later changes to it do not apply here.
	 */
	public MKeyModeIconsNames(KeyFunctionName[] modeNames) {
		super(modeNames.length);
		createKeyModeIcons();
		keyModeNames = new KeyFunctionName[modeNames.length];
		System.arraycopy(modeNames, 0, keyModeNames, 0, modeNames.length);
	}
	/**
	 * Creates empty icon arrays; there are no icons for the NK-M.
	 */
	private void createKeyModeIcons() {
			// Both arrays hold only nulls, one slot per mode.
			keyModeIcons = new ImageIcon[numModes];
			keyModeSelectIcons = new ImageIcon[numModes];
	}
}
