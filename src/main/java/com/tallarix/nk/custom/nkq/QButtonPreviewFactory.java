package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.swingutils.INKButtonPreview;
import com.tallarix.nk.swingutils.INKButtonPreviewFactory;

import javax.swing.JComponent;

/**
 * Produces single-button NK-Q previews. Each preview wraps one QButton that shares the factory's
 * character images, and setDisplayText maps a type code to the button's default colour.
 */
public class QButtonPreviewFactory implements INKButtonPreviewFactory {
	
	/**
	 * One set of character images, shared by every preview this factory creates.
	 */
	private QCharImagesClass images = new QCharImagesClass();
	public String getFamilyName()
	{
		return("NK-Q");	
	}

	
	public INKButtonPreview getButtonPreview()
	{
		return (new QButtonPreview());
	}
	protected class QButtonPreview implements INKButtonPreview {
		
		
		private QButton button;
		
		protected QButtonPreview() {
			button = new QButton(0, images);
		}
		
		public JComponent getComponent() {
			return button;
		}
	
		/**
		 * Text is cut to ten characters, the number a QButton shows. Type 0 gives bright red, 1
		 * gives dark green, and 2 or any other value gives the off colour.
		 */
		public void setDisplayText(String text, int type) {
			if( (text != null) && (text.length() > 10) ) {
				text = text.substring(0, 10);
			}
			button.setDisplayText(text);
			switch (type) {
				case 0:
					button.setDefaultColor(QModeOptionsData.BRIGHT_RED);
					break;
				case 1:
					button.setDefaultColor(QModeOptionsData.DARK_GREEN);
					break;
				case 2:
				default:
					button.setDefaultColor(QModeOptionsData.OFF);
					break;
			}
		}
		
	}	
}
