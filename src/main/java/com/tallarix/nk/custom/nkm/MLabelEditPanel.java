package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKLabelEditPanel;

/**
 * For more info see {@link NKLabelEditPanel}
 *
 */
public class MLabelEditPanel extends NKLabelEditPanel {
	public MLabelEditPanel(int type, MPanelData data) {
		super(type, data);
		// This is set after the base constructor, so M labels are limited to 9 characters.
		labelLength = 9;
	}
}
