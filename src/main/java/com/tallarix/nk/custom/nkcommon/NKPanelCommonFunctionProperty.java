package com.tallarix.nk.custom.nkcommon;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;

/**
 * wrapper class which allows direct editing of an unsigned value which is
 * limited in function names.  This class manages the strings for the editor 
 * and maps them to values for the system processor.
 */

public class NKPanelCommonFunctionProperty {

	private GDPDataElement data;
	private boolean ranged = false;
	private int min = 0;
	private int max = 0;
	private String[] functions;
	private int[]    numValues;
	
	/**
	 * Constructor -- By passing the function names to the property, we can then
	 * return the text names for the function blocks, rather than the values.
	 * This allows the navigation of the NKPanel by names in the menu system.
	 * @param data : referenced data
	 * @param functions : function names (valid function for valid menus
	 * @param numValues : number of valid nodes for each function
	 */
	public NKPanelCommonFunctionProperty(GDPUnsignedInt data, String[] functions, int[] numValues) {
		// The stored value is a one-based position in the blocks laid end to end, where
		// numValues[i] is the size of block i. With {4,8,2} the blocks start at 0, 4 and 12.
		this.data = data;
		this.functions = functions;
		this.numValues = numValues;
	}

    public Object getValue() throws IllegalAccessException, InvocationTargetException {
    	return data.getValue();
    }

    public void setValue(Object obj) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		/*
		 * determine from new function name, what the new function is and 
		 * revise the value accordingly.
		 */
		int newBase, newFunc;
    	// Non-String input is ignored without error.
    	if (obj instanceof String) {
			// There is no break, so if names repeat, the last matching name decides the value.
			for (newFunc = 0; newFunc < functions.length; newFunc++) {
	    	   if (obj.equals(functions[newFunc])) {
	    		   int currentValue = ((Integer)data.getValue()).intValue();
	    		   int func = getFuncValue(currentValue - 1);
	    		   int currBase = getFuncBase(func);
	    		   // Offset inside the current block: value 6 gives index 5, which is function 1,
	    		   // offset 1, menu 2.
	    		   int currOffset = (currentValue-1) - currBase; 
	    		   int currMenu = currOffset + 1; 
	    		   // The menu is clamped to the new block's size; menu 8 moving into a block of 2
	    		   // becomes menu 2.
	    		   if (currMenu > numValues[newFunc]) currMenu = numValues[newFunc];
	    		   newBase = getFuncBase(newFunc);
	    		   // With base 12 and menu 2 the stored value is 14.
	    		   data.setValue(new Integer(newBase+currMenu), true);
	    	   }
			}
    	}
    }
    
    /**
	 * getFuncvalue determines which function this array value is from.
	 * @param value : overall table index
	 * @return function value/index.
	 */
	private int getFuncValue(int value) {
		// With {4,8,2}, index 5 passes the first limit of 4 and stops at 12, so it belongs to
		// function 1.
		int thisFuncMax = numValues[0];
		int funcNum = 0;
		// The index must be below the sum of numValues, or numValues is read past its end.
		while (value >= thisFuncMax) {
			funcNum++;
			thisFuncMax = thisFuncMax + numValues[funcNum];
		}
		return funcNum;
	}
	
	/**
	 * getFuncBase.
	 * functions are in sequence, where there is no gap between function blocks of
	 * data.  this function provides the base index of a given function
	 * number.
	 * @param funcValue : function number for the block -- 0, 1, 2 ...
	 * @return the offset from table beginning of start of the function
	 * index.  
	 */
	private int getFuncBase(int funcValue) {
		int baseValue = 0;
		// A function number at or past the array length gives base 0.
		if (funcValue < numValues.length) {
			for (int i = 0; i < funcValue; i++) {
			    baseValue = baseValue + numValues[i];
			}
			return baseValue;
		} 
		return baseValue;
	}
	
	public PropertyEditor getPropertyEditor() {
		return new NKPanelCommonFunctionPropertyEditor();
	}

	private final class NKPanelCommonFunctionPropertyEditor extends PropertyEditorSupport {
	
	   /**
		 * getAsText
		 * @return the name of the function number as a Sting.
		 */
		public String getAsText() {
			int val = ((Integer)data.getValue()).intValue();
			// A stored value of 0 gives index -1, which falls in function 0 when numValues[0] is
			// positive.
			int func = getFuncValue(val - 1);
			if (func < 0) {
				// invalid entry typically from initialization of data 
				data.setValue(new Integer(0), false);
				func = getFuncValue(0);
			}
			// An out-of-range function shows the first name.
			if (func < functions.length) {
	           return functions[func];
			} else {
				return functions[0];
			}
		}
		
	   /**
		 * getTags
		 * @return array of function names.
		 */
	    public String[] getTags() {
	        return functions;
	    }
	
	    /**
    	 * setAsText
         * @param text --the name of the function returned as string.
    	*/
	    public void setAsText(String text) throws IllegalArgumentException {
	       // This calls the inherited PropertyEditorSupport.setValue, which stores the text in
	       // this editor and notifies its listeners.
	       setValue(text);
	    }
	
	} // NKPanelCommonFunctionPropertyEditor class

}
