package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKPanelData;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.tbusprotocols.DebugLog;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Class that encapsulates information about an M series control panel, and 
 * makes it available to the rest of the application.<br /><br />
 * 
 *  - For more information see {@link NKPanelData}
 *
 */
@SuppressWarnings("unused")
public class MPanelData extends NKPanelData {

	private static final int NUM_PANEL_KEYS = 40;

	/**
	 * Page number of the Macro Events page.
	 */
	public static final int MACRO_EVENTS_PAGE = 6;
	/**
	 * Page number of the Salvo Names page.
	 */
	public static final int SALVO_NAMES_PAGE = 7;
	/**
	 * Page number of the Level Names page.
	 */
	public static final int LEVEL_NAMES_PAGE = 8;
	
	/**
	 * These two pages get custom tabs in MPanelEditor and are left out of its generic page tabs.
	 */
	public static final int PAGE_DEST_LABEL_ACCESS = 9;
	public static final int PAGE_SOURCE_LABEL_ACCESS = 10;
	

	/**
	 * Destination key function.
	 */
	public static final int DEST         = 0;
	/**
	 * Source key function.
	 */
	public static final int SOURCE       = 1;
	/**
	 * Crosspoint key function.
	 */
	public static final int XPOINT       = 2;
	/**
	 * Level key function.
	 */
	public static final int LEVEL        = 3;
	/**
	 * Breakaway key function.
	 */
	public static final int BREAKAWAY    = 4;
	/**
	 * Breakaway step key function.
	 */
	public static final int BREAK_STEP   = 5;
	/**
	 * Macro key function.
	 */
	public static final int MACRO        = 6;
	/**
	 * Protect key function.
	 */
	public static final int PROTECT      = 7;
	/**
	 * Take key function.
	 */
	public static final int TAKE         = 8;
	/**
	 * Chop key function.
	 */
	public static final int CHOP         = 9;
	/**
	 * Shift key function.
	 */
	public static final int SHIFT        = 10;
	/**
	 * Deassign key function.
	 */
	public static final int DEASSIGN     = 11;
	/**
	 * MC key function.
	 */
	public static final int MC_KEY       = 12;
	/**
	 * Panel lock key function.
	 */
	public static final int LOCK         = 13;
	/**
	 * Menu link key function.
	 */
	public static final int MENU_LINK    = 14;
	/**
	 * Menu navigate key function.
	 */
	public static final int MENU_NAV     = 15;
	/**
	 * Menu display key function.
	 */
	public static final int MENU_DISPLAY = -1;
	/**
	 * Salvo key function.
	 */
	public static final int SALVO        = 16;
	
	/**
	 * This equals SALVO, but the constructor always replaces it. It becomes the index of the
	 * loaded entry named UNASN_KEY_STR, or the fallback list size: 16 without Salvo, 17 with it.
	 */
	private static final int DEFAULT_UNASSIGNED = 16;
	private int unassignedKeyGDPVal = DEFAULT_UNASSIGNED;
	@Override
	public int getUNASSIGNED(){
		return unassignedKeyGDPVal;
	}
	
	/**
	 * Filled only when no key functions were loaded.
	 */
	ArrayList<KeyFunctionName> functionNames = new ArrayList<KeyFunctionName>();
	/**
	 * Creates a new instance of MPanelData.
	 *
	 */
	public MPanelData(INKDevice device, GDPDeviceData deviceData) {
		super(device, deviceData, NUM_PANEL_KEYS, PAGE_DEST_LABEL_ACCESS, PAGE_SOURCE_LABEL_ACCESS);
		
		// The salvo table must be set before checkAllKeyLabels below, so getNumSalvos counts its
		// rows.
		if (deviceData!=null && deviceData.pageValid(SALVO_NAMES_PAGE)) {
			GDPPageData pageData = deviceData.getPage(SALVO_NAMES_PAGE);
			
			if (pageData != null) {
				GDPTable table = (GDPTable) pageData.getByName("Salvo Names");
				setSalvoNameTable(table);
			}
		}
		
		labelData = new MLabelData(labelsTable,inputAssignsTable,outputAssignsTable );
		
		// Built with the default value, before the real unassigned value is known.
		keyModeData = new MKeyModeData(keyDefsTable, DEFAULT_UNASSIGNED);
		
		menuDetailsData = new MMenuData(menuDetailsTable);
		
		// If several loaded entries carry the unassigned name, the last index wins.
		if (loadedKeyFunctions != null && loadedKeyFunctions.length != 0){
			for (int i = 0; i < loadedKeyFunctions.length; i++){
				KeyFunctionName keyfunc = loadedKeyFunctions[i];
				if (keyfunc.getName().compareTo(UNASN_KEY_STR) == 0){
					unassignedKeyGDPVal = i;
				}
			}
		} else {
			functionNames.add(new KeyFunctionName(0,"Destination","DEST",3));
			functionNames.add(new KeyFunctionName(1,"Source","SRC",3));
			functionNames.add(new KeyFunctionName(2,"Crosspoint","XPT",3));
			functionNames.add(new KeyFunctionName(3,"Level","LEVEL",1));
			functionNames.add(new KeyFunctionName(4,"Breakaway","BREAK",1));
			functionNames.add(new KeyFunctionName(5,"Breakaway Step","BRK STEP",0));
			functionNames.add(new KeyFunctionName(6,"Macro","MACRO",1));
			functionNames.add(new KeyFunctionName(7,"Protect","PROT",0));
			functionNames.add(new KeyFunctionName(8,"Take","TAKE",0));
			functionNames.add(new KeyFunctionName(9,"Chop","CHOP",0));
			functionNames.add(new KeyFunctionName(10,"Shift","SHIFT",1));
			functionNames.add(new KeyFunctionName(11,"Deassign","DE-ASN",0));
			functionNames.add(new KeyFunctionName(12,"MC Key","MC-KEY",0));
			functionNames.add(new KeyFunctionName(13,"Panel Lock","LOCK",0));
			functionNames.add(new KeyFunctionName(14,"Menu Link","MENU LINK",1));
			functionNames.add(new KeyFunctionName(15,"Menu Navigate","MENU NAV",1));
			// Salvo only when the device's unassigned mode leaves room for it
			if (keyModeData.getUnassignedMode() > 16)
				functionNames.add(new KeyFunctionName(16,"Salvo","SALVO",1));
			// The unassigned entry always sits right after the last real function.
			unassignedKeyGDPVal = functionNames.size();
			functionNames.add(new KeyFunctionName(unassignedKeyGDPVal,"*Unassigned*","UN-ASN",255));
			
			loadedKeyFunctions = functionNames.toArray(new KeyFunctionName[0]);
		}
		
		// Built from whichever list was chosen above.
		keyModeIconsNames = new MKeyModeIconsNames(loadedKeyFunctions);
	
		// Call testRowValues to run bounds checking in case of a device reporting
		// bad bounds values.
		for (int i=0;i<keyDefsTable.getNumRows(); i++) {
			testRowValues(i);
		}

		// Call checkAllKeyLabels to run bounds checking against the number of labels
		// (label types: 0 output, 1 input, 2 menu, 3 salvo).
		// When a mode is switched to label based and label index is not in bounds it will
		// swtich the mode to unassigned and call unassignKey()
		checkAllKeyLabels(OUTPUT_CHECK, getNumOutputs(), WARNING_OPTION);
		checkAllKeyLabels(INPUT_CHECK, getNumInputs(), WARNING_OPTION);
		checkAllKeyLabels(MENU_CHECK, getNumMenus(), WARNING_OPTION);
		checkAllKeyLabels(SALVO_CHECK, getNumSalvos(), WARNING_OPTION);
	}

	/**
	 * Test the incoming value for GDP values not displayable on an M
	 * and adjust. <br /><br />
	 * 
	 * <b><i>Currently this test:</i></b><br />
	 * 1) for destination, source and crosspoint keys, values {@literal >} 0x8000 are set to 0x8000
	 *  (for crosspoint only the first two values; a layer {@literal >} 24 becomes 1).<br />
	 * 2) for shift keys, a value {@literal >} 4 becomes 1.
	 *  
	 *@param function - key function
	 *@param val      - the key's assign values
	 *@return a copy of <i>val</i> with the adjusted values.
	 */
	@Override
	protected int[] testValue(int function, int[] val) {
		// val needs at least three elements. The caller's array is never changed; functions not
		// listed come back as a plain copy.
		int[] retVal = new int[3];
		System.arraycopy(val, 0, retVal, 0, 3);
		
		switch (function) {
			case DEST:
			case SOURCE:
				// check value lt or eq to 0x8000 (max 32768)
				for (int i = 0;i<3;i++) {
					if (val[i] > 32768) {
						retVal[i] = 32768;
					}
				}
				break;
			case XPOINT:
				// check max value of 0x8000 or 24 for layer
				for (int i = 0;i<2;i++) {
					if (val[i] > 32768) {
						retVal[i] = 32768;
					}
				}	
				// An out-of-range layer is reset to 1, not clamped to 24. Example: {40000, 3, 30}
				// becomes {32768, 3, 1}.
				if (val[2] > 24) {
					retVal[2] = 1;
				}
			break;
			case SHIFT:
				// shift values above 4 are reset to 1
				retVal[0] = val[0] <= 4 ? val[0]:1;
				break;

		}	
		return retVal;
	}
	
	// labelType: 0 output, 1 input, 2 menu, 3 any
	@Override
	protected boolean checkKeyLabel(int key, int labelType, 
			int numOutputs, int numInputs, int numMenus) {
		// Returns false when the assigned label index is past the last one. With numOutputs 0,
		// lastDest is -1, so any DEST key fails for label type 0 or 3.
		int mode 	 = getKeyMode(key);
		int assign0  = getKeyAssign(key, 0);
		int assign1  = getKeyAssign(key, 1);
		int lastDest = numOutputs-1; // last possible dest
		int lastSrc  = numInputs-1; // last possible source
		int lastMenu = numMenus-1; // last possible menu
		
		switch(mode) {
			case DEST:
				if (assign0 > lastDest && (labelType == 0 || labelType == 3)) {
					return false;
				}
			break;
			case SOURCE:
				if (assign0 > lastSrc && (labelType == 1 || labelType == 3)) {
					return false;
				}
			break;
			// A crosspoint checks its dest (assign0) and source (assign1) separately.
			case XPOINT:
				if ((assign0 > lastDest && (labelType == 0 || labelType == 3)) ||
						(assign1 > lastSrc && (labelType == 1 || labelType == 3))) {
					return false;
				}
			break;
			case MENU_LINK:
				if (assign0 > lastMenu && (labelType == 2 || labelType == 3)) {
					return false;
				}
			break;
			case SALVO:
				// Salvo keys are checked only for label type 3, against getNumSalvos rather than
				// the passed counts.
				if (assign0 >= getNumSalvos() && labelType == 3) {
					return false;
				}
			break;
			default:
			break;
		}
		
		return true;
	}
	
	
	/**
	 * Builds the message for a key whose selected label is invalid.
	 * No dialog is shown.
	 * 
	 * @param key - the key number
	 */
	@Override
	protected void displayUnassignDialog(int key) {
		String msg = "";
		
		switch(keyModeData.getMode(key)) {
		case DEST:
			msg = "Selected output does not have a label. Key will become 'UNASSIGNED'";
			break;
		case SOURCE:
			msg = "Selected input does not have a label. Key will become 'UNASSIGNED'";
		break;
		case MENU_LINK:
			msg = "Selected menu does not have a label. Key will become 'UNASSIGNED'";
		break;
		case SALVO:
			msg = "Selected salvo does not have a label. Key will become 'UNASSIGNED'";
		break;
		default:
		break;
		}
	}
	
	@Override
	protected void unassignKey(int key) {
		keyModeData.unassignKey(key);
	}
	
	@Override
	public String getKeyText(int key){
		// This must come before the switch. When the fallback list has no Salvo, the unassigned
		// value is 16, the same as SALVO.
		if (getKeyMode(key) == getUNASSIGNED()){
			return "UN- ASN";
		} else {
			switch(getKeyMode(key)) {
			// MENU_DISPLAY is -1, so this case is reached only when the key mode is -1.
			case MENU_DISPLAY:
				return "";
			case DEST:
				return getOutputLabel(getKeyAssign(key,0));
			case SOURCE:
				return getInputLabel(getKeyAssign(key,0));
			case XPOINT:
				return "X- PNT";
			case LEVEL:				
				return getLevelName(getKeyAssign(key,0));
			case BREAKAWAY:
				return getBreakawayName(getKeyAssign(key,0));
			case BREAK_STEP:
				return "BRK STEP";
			case MACRO:
				// Assigns are zero-based: assign 0 shows as "Macro  1".
				return "Macro  " + (getKeyAssign(key,0)+1);
			case PROTECT:
				return "PROT";
			case TAKE:
				return "TAKE";
			case CHOP:
				return "CHOP";
			case SHIFT:
				// Assigns 0–3 have names; any other value, including 4, which testValue lets
				// through, shows as blank.
				switch (getKeyAssign(key,0)) {
					case 0:		
						return "DST SH1";	
					case 1:
						return "DST SH2";
					case 2:
						return "SRC SH1";
					case 3:	
						return "SRC SH2";	
				}
				return "";
			case DEASSIGN:
				return "DE- ASN";
			case MC_KEY:
				return "MC KEY";
			case LOCK:
				return "LOCK";
			case MENU_LINK:
				return menuDetailsData.getMenuName(getKeyAssign(key,0));
			case MENU_NAV:
				switch (getKeyAssign(key,0)) {
					case 0:		
						return "HOME MENU";
					case 1:
						return "NEXT MENU";
					case 2:
						return "PREV MENU";
					case 3:	
						return "UP MENU";
					case 4:						
						return "DOWN MENU";
					case 5:						
						return "X-PNT LAYER";
				}
				return "";
			case SALVO:
				return getSalvoLabel(getKeyAssign(key,0));
			default:
					// Functions outside the fixed constants may supply preview text from the
					// loaded function names.
					if (hasKeyFunctionName(getKeyMode(key))){
						if (getKeyModeName(getKeyMode(key)).getUiPreview() != null)
							return getKeyModeName(getKeyMode(key)).getUiPreview();
					}
				return "UN- ASN";
			}
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();		
		if (salvoNameTable != null) {
			salvoNameTable.deleteObserver(salvoNameTableObserver);
		}
	}

	@Override
	public void reattachObservers() {
		super.reattachObservers();
		if (salvoNameTable != null) {
			salvoNameTable.addObserver(salvoNameTableObserver);
		}
	}

	@Override
	public String getMacroName(int i) {
		return "Macro "+  (i+1);
	}
	
	public void setSalvoNameTable(GDPTable salvoNameTable) {
		this.salvoNameTable = salvoNameTable;
		if (salvoNameTable != null) {
			salvoNameTable.addObserver(salvoNameTableObserver);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this exists when the constructor
	 * calls setSalvoNameTable.
	 */
	Observer salvoNameTableObserver = new Observer() {

		@Override
		public void update(Observable o, Object arg) {
			//notify observers that a salvo name changed
			if (arg instanceof GDPTable.CellChangeArgument ) {
				// Only cell changes are forwarded, as a change notification with a null argument.
				doSetChangeAndNotify(null);
				DebugLog.addMessage("SalvoNamesTable CellChangeArgument");
			}		
		}
		
	};
	
	private GDPTable salvoNameTable;

	@Override
	public String getSalvoLabel(int num) {
		if (salvoNameTable != null){
			// With no table, or with num past its rows, the base label is used.
			if (num < salvoNameTable.getNumRows()){
				GDPString strEl = ((GDPString)salvoNameTable.getElement(num, 0));
				return strEl.getValue().toString();
			}
		}
		return super.getSalvoLabel(num);
	}
	
	@Override
	public int getNumSalvos(){
		// When a table is set, its row count governs salvo bounds, including the SALVO test in
		// checkKeyLabel.
		if (salvoNameTable != null){
			return salvoNameTable.getNumRows();
		}
		return super.getNumSalvos();
	}
}
