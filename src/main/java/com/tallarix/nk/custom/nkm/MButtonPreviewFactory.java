/*
 * Reports the NK-M family name and creates preview objects, each wrapping its own new MLCDButton.
 * Preview text gets a "SRC:" prefix for type 0 and "DST:" for type 1, passing that type to the
 * button; any other type is passed through unchanged using the one-argument setter.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.swingutils.INKButtonPreview;
import com.tallarix.nk.swingutils.INKButtonPreviewFactory;

import javax.swing.JComponent;

public class MButtonPreviewFactory implements
		INKButtonPreviewFactory {


	@Override
	public String getFamilyName() {
		return "NK-M";
	}
	@Override
	public INKButtonPreview getButtonPreview() {
		return new MButtonPreview();
	}
	protected class MButtonPreview implements INKButtonPreview {

			
		private MLCDButton button = new MLCDButton(0);
		
		@Override
		public JComponent getComponent() {
			return button;
		}

		@Override
		public void setDisplayText(String text, int type) {
			if (type==0)  {
				button.setDisplayText("SRC:" + text, 0);

			}  else if (type==1) {
				button.setDisplayText("DST:" + text, 1);
			} else {
				button.setDisplayText(text);
			}
		}
	}
}
