/*
 * Label edit panel that sets a 10-character, 24-byte label limit and turns on Unicode support.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKLabelEditPanel;

public class QELabelEditPanel extends NKLabelEditPanel {

	public QELabelEditPanel(int type, QEPanelData data) {
		super(type, data);
		
		labelLength = 10;
		labelBytesLength = 24;
		setUnicodeSupported(true);
		
	}


	
}
