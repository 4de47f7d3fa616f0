/*
 * Edit panel for QE36 keys that adds a color-selection bottom panel for function buttons.
 * replaceBottomPanel creates that panel on the first function button and reuses it afterwards,
 * pointing it at each new button. Color changes from it are re-fired as this panel's change events
 * with the color panel as their source. The color index getters return 0 while no color panel
 * exists, and selection is not kept for function keys.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.keyassign.AbstractNKButtonConfigPanel;
import com.tallarix.nk.custom.nkcommon.keyassign.INKPanelEditorInput;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonEditPanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QE36ButtonEditPanel extends NKButtonEditPanel {

	private static final long serialVersionUID = 1L;

	private QE36FunctionColorJPanel colorSelectBottomPanel;

	public QE36ButtonEditPanel(INKPanelEditorInput data) {
		super(data);
		
	}

	private void createColorBottomPanel(NKButton button) {
		colorSelectBottomPanel = new QE36FunctionColorJPanel(getData().getPanelData());  
		colorSelectBottomPanel.setButton(button);
		colorSelectBottomPanel.addColorChangeListener(colorChangeListener);

		UIUtils.formatInsetJPanel( colorSelectBottomPanel );
	}
	
	 private ChangeListener colorChangeListener = new ChangeListener()
	{

		@Override
		public void stateChanged(ChangeEvent e) {
			// Forwards the change so listeners of this panel see it, with the color panel as the
			// event source.
			fireChangeEvent(new ChangeEvent(colorSelectBottomPanel));
			
		}
	 };
	

	public int getDefaultColorIndexValue() 
	{ 
		if (colorSelectBottomPanel == null) 
			return 0;  		

		return colorSelectBottomPanel.getDefaultColorIndex(); 
	}
	public int getSelectedColorIndexValue() { 
		if (colorSelectBottomPanel == null) 
			return 0;  		

		return colorSelectBottomPanel.getSelectedColorIndex(); 
	}




	@Override
	protected AbstractNKButtonConfigPanel replaceBottomPanel(NKButton button) {
		// Every other button type gets null; the color panel is kept for later function buttons
		// rather than discarded.
		if (button.getType() == NKButtonLayoutPanel.ButtonType.Function) {
			if (colorSelectBottomPanel == null) {
				createColorBottomPanel(button);
			}
			else {
				colorSelectBottomPanel.setButton(button);
			}
			return colorSelectBottomPanel;
		}
		return null;
	}

	@Override
	public void initForNewButton(NKButton key) {
		super.initForNewButton(key);
		// Retargets an existing color panel even when the new key is not a function key.
		if (colorSelectBottomPanel != null) {
			colorSelectBottomPanel.setButton(key);
		}
	}


	@Override
	public boolean isMaintainSelection() {
		// Function keys never keep their selection; other keys follow the base rule.
		if ((getCurrentKey() != null) && (getCurrentKey().getType() == NKButtonLayoutPanel.ButtonType.Function)) {
			return false;
		}
		else {
			return super.isMaintainSelection();
		}
	}

}
