/*
 * Panel background that gives NKBackground the classpath location of the qe18 border image.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKBackground;

public class QE18Background extends NKBackground {

	public QE18Background() {
		super("/com/tallarix/nk/custom/qe36/images/qe18_border.png");
	}
}
