/*
 * Supplies the NK-Q panel background by passing its image resource path to NKBackground.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKBackground;

public class QBackground extends NKBackground
{
	public QBackground()
	{
		super(new String("/com/tallarix/nk/custom/nkq/images/QPanel_cbp.png"));
	}
}
