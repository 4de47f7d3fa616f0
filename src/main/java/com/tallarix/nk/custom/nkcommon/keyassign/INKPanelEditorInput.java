/*
 * Bundles what a button editor reads: the list model of choices, the panel data and the layout
 * panel.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;

public interface INKPanelEditorInput {

	IKeyAssignListModel getListModel();

	INKPanelData getPanelData();

	NKButtonLayoutPanel getButtonPanel();

}
