// Stand-in for the host application: shared look-and-feel colours.
package com.tallarix.common.lnf;

import java.awt.Color;

public class UIConsts {

	public static final Color tabActiveColor = new Color(0xf5, 0xd0, 0x6a);
}
