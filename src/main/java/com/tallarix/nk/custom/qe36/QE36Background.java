/*
 * Panel background that gives NKBackground the classpath location of the qe36 border image.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKBackground;

public class QE36Background extends NKBackground {

	public QE36Background() {
		super("/com/tallarix/nk/custom/qe36/images/qe36_border.png");
	}
}
