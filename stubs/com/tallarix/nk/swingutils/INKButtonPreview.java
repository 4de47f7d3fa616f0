// Stand-in for the host application: a preview of how a panel button shows a text.
package com.tallarix.nk.swingutils;

import javax.swing.JComponent;

public interface INKButtonPreview {

	JComponent getComponent();

	/** type 0 = source, 1 = destination, other = plain text. */
	void setDisplayText(String text, int type);
}
