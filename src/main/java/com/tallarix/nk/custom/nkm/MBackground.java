/*
 * Passes the NK-M panel background image path to NKBackground's constructor.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKBackground;

/**
 * Creates NK-M background. 
 */
public class MBackground extends NKBackground {
	public MBackground() {
		super("/com/tallarix/nk/custom/nkm/images/MPanel_cbp.png");
	}

}
