/*
 * Key-assignment editor for QE36 panels that builds a QE36ButtonEditPanel for each edited button
 * and, on commit, passes that panel's default and selected color indices to the layout panel after
 * the base values are committed.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.keyassign.INKPanelEditorInput;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonAssignEditor;

public class QE36ButtonAssignEditor extends NKButtonAssignEditor
{
	public QE36ButtonAssignEditor(INKPanelEditorInput data, NKButtonLayoutPanel panel)
	{
		super(data,panel);
	}	


	@Override
	protected void createEditPanel(NKButton button)
	{
		editPanel = new QE36ButtonEditPanel(data);
		editPanel.initForNewButton(button);
	}

	@Override
	protected void commitPanelValues() {
		super.commitPanelValues();
		if (editPanel instanceof QE36ButtonEditPanel) {
			QE36ButtonEditPanel qe36EditPanel = (QE36ButtonEditPanel)editPanel;
			// Both indices are 0 until a function button has caused the color panel to be created.
			panel.commitSelectKeyColorIndex(qe36EditPanel.getDefaultColorIndexValue(), qe36EditPanel.getSelectedColorIndexValue() );
		} 
	}
	
}
