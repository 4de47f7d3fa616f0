/*
 * Contract for a component that is told which button it configures.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.nk.custom.nkcommon.NKButton;

public interface INKButtonConfigPanel {

	void setButton(NKButton button);

}
