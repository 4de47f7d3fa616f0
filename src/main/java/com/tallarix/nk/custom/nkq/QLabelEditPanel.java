/*
 * Label edit panel for QPanelData that sets the label length to 10 after the base panel is built.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKLabelEditPanel;

public class QLabelEditPanel extends NKLabelEditPanel
{
	public QLabelEditPanel(int aLabelType,
			               QPanelData aData)
	{
		super(aLabelType,aData);
		labelLength = 10;
	}	
}
