package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.awt.Color;

/**
 * Converts a color hints table containing RGB values into a list of ColorDef objects usable by the UI.
 *
 */
public class QE36FunctionKeyRGBValues extends NKColorIconsNames {
	
	/**
	 * Hint value that keeps the icon at full brightness; any other hint draws it darker.
	 */
	public static final int COLOR_OFF = 0;
	
	//Color hints table (RGB values) converted to NK UI hints
	public QE36FunctionKeyRGBValues(GDPTable colorHints) {
		populateUIColorDefs(colorHints);
	}
	
	/**
	 * Converts color hints table containing RGB values into a ColorDef array
	 *
	 * @param colorHints color hints table
	 */
	private void populateUIColorDefs(GDPTable colorHints){
		// One ColorDef per table row, with column 0 as the name, column 1 as the RGB value and
		// column 2 as the hint. A missing or differently typed cell leaves that field at its
		// ColorDef default.
		colorDefs = new ColorDef[colorHints.getNumRows()];
		for (int i = 0; i < colorHints.getNumRows(); i++) {
			
			ColorDef uiColorDef = new ColorDef();
			
			//Color name (string)
			GDPDataElement nameElement = colorHints.getElement(i,0);
			if (nameElement != null && nameElement instanceof GDPString ) {
				GDPString nameString = (GDPString)nameElement;
				uiColorDef.name = ((String)nameString.getValue());
			}
			
			//Color hint (long converted to Color)
			GDPDataElement colorElement = colorHints.getElement(i,1);
			if (colorElement != null && colorElement instanceof GDPUnsignedInt ) {
				GDPUnsignedInt colorUnsigned = (GDPUnsignedInt)colorElement;
				long colorValue = ((Number) colorUnsigned.getValue()).longValue();
				// Color(int) reads the low 24 bits as 0xRRGGBB with full alpha, so 0xFF0000 gives
				// opaque red.
				uiColorDef.color = new Color((int)colorValue);
			}
			
			//Extra hint value (integer)
			GDPDataElement hintElement = colorHints.getElement(i,2);
			if (hintElement != null && hintElement instanceof GDPUnsignedInt ) {
				GDPUnsignedInt hintUnsigned= (GDPUnsignedInt)hintElement;
				int hintValue = ((Number) hintUnsigned.getValue()).intValue();
				uiColorDef.uiHint = hintValue;
			}
			
			//Create icons
			//A non-zero hint draws the icon darker
			if(uiColorDef.uiHint == COLOR_OFF) {
				uiColorDef.icon = createImage(uiColorDef.color);
			} else {
				uiColorDef.icon = createImage(uiColorDef.color.darker());
			}
			
			//Add converted color definition to color definition array
			colorDefs[i] = uiColorDef;
		}
		
	}
}
