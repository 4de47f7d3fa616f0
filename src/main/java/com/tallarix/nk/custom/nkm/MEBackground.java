/*
 * Passes the RCP-ME background image path to NKBackground's constructor; MButtonLayoutPanel uses
 * it for RCP-ME devices.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKBackground;

/**
 * Creates RCP-ME background. 
 */
public class MEBackground extends NKBackground {
	public MEBackground() {
		super("/com/tallarix/nk/custom/nkm/images/RCP-ME_bg.png");
	}

}
