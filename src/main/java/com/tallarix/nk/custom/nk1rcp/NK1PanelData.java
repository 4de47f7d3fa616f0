package com.tallarix.nk.custom.nk1rcp;

import com.tallarix.nk.custom.nkcommon.AbstractPanelData;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeData;
import com.tallarix.nk.globallabels.GlobalLabelsData;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.util.Observable;
import java.util.Observer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Key definitions for one page of the panel, read from and written to the "Key Definitions" table
 * through NKKeyModeData, with labels taken from global labels when a provider exists.
 */
public class NK1PanelData extends AbstractPanelData {
	
    //max numbers of sources and destinations for each page
	public static final int NUM_SRC			= 255;
	public static final int NUM_DST			= 255;
	
	//Special constants for various key functions
	public static final int DEST			= 0;
	public static final int SOURCE			= 1;
	public static final int XPOINT			= 2;
	public static final int LEVEL			= 3;
	public static final int BREAKAWAY		= 4;
	public static final int BREAK_STEP		= 5;
	public static final int MACRO			= 6;
	public static final int PROTECT			= 7;
	public static final int TAKE			= 8;
	public static final int CHOP			= 9;
	public static final int SHIFT			= 10;
	public static final int DEASSIGN		= 11;
    public static final int MC_KEY			= 12;
    public static final int LOCK			= 13;
	
	/**
	 * Highest valid key mode here; isKeyModeSupported accepts every value up to and including it.
	 */
	private static final int UNASSIGNED		= 14;
	
	private GlobalLabelsData labelData;
	private GDPTable table;
	private NKKeyModeData keyModeData;
	protected INKDevice device;
	
	@Override
    public int getUNASSIGNED() {
    	return UNASSIGNED;
    }
	
	@Override
    public boolean isKeyModeSupported(int keyModeIntVal) {
		// A mode of 14 counts as supported, 15 does not.
		if(keyModeIntVal <= UNASSIGNED) {
			return true;
		}
		else {
			return false;
		}
	}
	
    /**
     * Resets the key to unassigned and clears all of its values.
     */
    protected void unassignKey(int key) {
    	// Clears all three assign slots (0 to 2) so no stale value from the previous function is
    	// left on the key.
    	keyModeData.setMode(key, UNASSIGNED);
    	keyModeData.setAssign(key, 0, 0);
    	keyModeData.setAssign(key, 1, 0);
    	keyModeData.setAssign(key, 2, 0);
    }

    /**
     * An event on the table results in this method being called. We then
     * check that the values in the row are still legal. If they're not legal,
     * we set their values to a known good quantity.
     */
    Observer keyDefsTableObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Only cell edits trigger validation; other table notifications are ignored.
            if (arg instanceof GDPTable.CellChangeArgument) {
                GDPTable.CellChangeArgument carg = (GDPTable.CellChangeArgument) arg;
                int key = carg.getRow();
                // The column that changed is not known, so the whole row is checked.
                testRowValues(key);
                //This is general table change, and doesn't indicate 
                //the row changed. This is OK because we assume control surface
                //would do a complete rebuild on any change.
                doSetChangeAndNotify(null);
            }
        }
    };

    /**
     * Listen for changes to all changes to GlobalLabelsData models
     */
    ChangeListener globalLabelChanges = new ChangeListener(){
        @Override
        public void stateChanged(ChangeEvent e) {
            // Any source or destination label change can alter button text, so listeners are told
            // to rebuild.
            doSetChangeAndNotify(null);
        }
    };

    /**
     * 
     * @param device Device that we're going to be editing
     * @param table Values for the key definitions for the current page
     */
    public NK1PanelData(INKDevice device, GDPTable table) {
        this.device = device;
        this.table = table;

        /**
         * We include global label support in case it is
         * available (we are in a project where it has been implemented.)
         */
        GlobalLabelsProvider provider = GlobalLabelsProvider.instance();
        // With no provider, labelData stays null and every label falls back to "Input n" or
        // "Output n".
        if (provider != null) {
            labelData = provider.getGlobalLabelsData();
            labelData.addDestChangeListener(globalLabelChanges);
            labelData.addSourceChangeListener(globalLabelChanges);
        } 

        keyModeData = new NKKeyModeData(table, UNASSIGNED);
        
        // Registered last so the observer never runs before keyModeData exists; destroy must
        // remove this same instance.
        table.addObserver(keyDefsTableObserver);
    }

    public void destroy() {
        table.deleteObserver(keyDefsTableObserver);
        //Global labels may not be available
        if (labelData != null) {
        	labelData.removeDestChangeListener(globalLabelChanges);
            labelData.removeSourceChangeListener(globalLabelChanges);
    	}
    }

    /**
     * Ensures that the values are in the legal ranges, giving each
     * value a good default if it's not in range.
     */
    private int[] testValue(int function, int[] val)
    {
        // Starts as a copy, so a function with no rule (for example TAKE) returns its values
        // unchanged.
        int[] retVal = new int[3];
        System.arraycopy(val, 0, retVal, 0, 3);
        switch (function) {
        case DEST:
        case SOURCE:
        	for(int i=0 ; i<3 ;i++) {
        		// Any value of 256 or more becomes 1.
        		retVal[i]=(val[i] < 256) ? val[i] : SOURCE;
        	}
            break;
        case XPOINT:
        	for(int i=0 ; i<2 ;i++) {
        		retVal[i] = (val[i] < 256 ) ? val[i] : SOURCE;
        	}
        	// The third crosspoint value allows at most 24; larger values become 1.
        	retVal[2] = (val[2] <= 24) ? val[2] : SOURCE;
            break;
        case SHIFT:
        	// Shift allows 0 to 4; only the first value is checked.
        	retVal[0] = (val[0] <= 4) ? val[0] : SOURCE;
        	break;
        }
        return retVal;
    }

    /**
     * Called for those rows whose values we think we've changed. We check for
     * valid values; if any aren't, we alter them to valid ones. This is
     * important because we don't know which column changed.
     */
    private boolean testRowValues(int row) {
    	boolean dataChanged = false;
    	// Column 0 holds the function and columns 1 to 3 the three values; all are read as
    	// Integer.
    	int function = ((Integer)table.getElement(row, 0).getValue()).intValue();
        int[] values = new int[3];
        for (int valNum = 0; valNum < 3; valNum++) {
        	values[valNum] = ((Integer)table.getElement(row, valNum+1).getValue()).intValue();
        }
        int[] checkedValues = testValue(function, values);
        for (int valNum = 0; valNum < 3; valNum++) {
        	// Only cells whose value was replaced are written back.
        	if (checkedValues[valNum] != values[valNum]) {
        		dataChanged = true;
        		table.getElement(row, valNum+1).setValue(new Integer(checkedValues[valNum]), false);
        	}
        }
        return dataChanged;
    }
    
    @Override
    public int getNumInputs() {
    	return NUM_SRC;
    }
    
    @Override
    public String getInputLabel(int num) {
    	if (labelData!= null){
    		String labelVal = labelData.getSrcLabel(num);
    		if ((labelVal != null) && !labelVal.isEmpty()){
    			return labelVal;
    		} else {
    			// num is zero-based, so num 0 gives "Input 1"; an empty global label counts as
    			// missing.
    			return "Input " + (num + 1);
    		}
        } else {
        	return "Input " + (num + 1);
        }
    }
    
    @Override
    public int getNumOutputs() {
    	return NUM_DST;
    }
    
    @Override
    public String getOutputLabel(int num) {
    	if (labelData!= null){
    		String labelVal = labelData.getDestLabel(num);
    		if ((labelVal != null) && !labelVal.isEmpty()){
    			return labelVal;
    		} else {
    			// num is zero-based, so num 0 gives "Output 1"; an empty global label counts as
    			// missing.
    			return "Output " + (num + 1);
    		}
        } else {
        	return "Output " + (num + 1);
        }
    }
    
    @Override
    public int getNumMacros() {
    	return 40;
    }
    
    @Override
    public String getMacroName(int num) {
    	return "Macro " + (num + 1);
    }

    @Override
    public int getNumBreakaways() {
    	return 16;
    }
    
    @Override
    public String getBreakawayName(int num) {
        return "Breakaway " + (num + 1);
    }
    
    @Override
    public int getNumLevels() {
    	return 8;
    }
    
    @Override
    public int getKeyMode(int key) {
    	return keyModeData.getMode(key);
    }
    
    @Override
    public int getKeyAssign(int key, int assign) {
    	return keyModeData.getAssign(key, assign);
    }

    @Override
    public void setKeyMode(int key, int value) {
    	keyModeData.setMode(key, value);
    }
    
    @Override
    public void setKeyAssign(int key, int assign, int value) {
    	keyModeData.setAssign(key, assign, value);
    }

	@Override
	public int getNumMenus() {
		return 1;
	}

	@Override
	public String getMenuName(int i) {
		return "Menu 1";
	}

	@Override
	public INKDevice getDevice() {
        return device;
    }

	@Override
	public String getLevelName(int num) {
		return "Level " + (num + 1);
	}
    
}
