/*
 * Adapts the shared panel model to a panel whose keys carry the mode numbers declared below. The
 * constructor reads the display options table from page 0 and, when present, the macro name, salvo
 * name and function key pages. It then builds the label, key mode, menu, mode option and function
 * key helpers, settles which mode number means "unassigned", and checks every key row and label.
 * Observers on the tables turn cell edits into change notifications. The text methods map a mode
 * plus its assign values to a key label. destroy and reattachObservers remove and re-add the same
 * observers.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKPanelData;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;

public class QEPanelData extends NKPanelData {
	
	// Page Indexes
	public static final int MACRO_PAGE						= 6;
	public static final int SALVO_NAMES_PAGE				= 8;		
	public static final int FUNCTION_KEYS_PAGE				= 12;		
	public static final int PAGE_DEST_LABEL_ACCESS			= 10;
	public static final int PAGE_SOURCE_LABEL_ACCESS		= 11;

	// Key modes
	public static final int DEST							= 0;
	public static final int SOURCE							= 1;
	public static final int XPOINT							= 2;
	public static final int LEVEL							= 3;
	public static final int BREAKAWAY						= 4;
	public static final int BREAK_STEP						= 5;
	public static final int MACRO							= 6;
	public static final int PROTECT							= 7;
	public static final int TAKE							= 8;
	public static final int CHOP							= 9;
	/**
	 * SHIFT is negative, so it never collides with a key function list position or with the
	 * unassigned value.
	 */
	public static final int SHIFT							= -1;
	public static final int DEASSIGN						= 10;
	public static final int MC_KEY							= 11;
	public static final int LOCK							= 12;
	public static final int MENU_LINK						= 13;
	public static final int MENU_NAV						= 14;
	public static final int MENU_DISPLAY					= 15;
	public static final int SALVO							= 16;
	public static final int CATEGORY						= 17;
	
	/**
	 * Indexes into DISPLAY_KEY_STRINGS, which holds exactly three entries in this order.
	 */
	public static final int DISP_CRNT_DST = 0;
	public static final int DISP_CRNT_SRC = 1;
	public static final int DISP_CRNT_BRK = 2;
        
        /**
         * Mode number treated as unassigned until the constructor has chosen the real value from
         * the key function list.
         */
        private static final int DEFAULT_UNASSIGNED = 16;
        private int unassignedKeyGDPVal = DEFAULT_UNASSIGNED;
        @Override
        public int getUNASSIGNED() { return unassignedKeyGDPVal; } 
        
        /**
         * Filled only when no key function list was loaded, and then copied into
         * loadedKeyFunctions.
         */
        ArrayList<KeyFunctionName> functionNames = new ArrayList<>();
        
        public static final String[] DISPLAY_KEY_STRINGS = {"Current Output", "Current Input", "Current Breakaway"};        
	private QEModeOptionsData modeOptionsData;
	private GDPTable displayOptionsTable;			// page 0
	private GDPTable macroNameTable;
	private GDPTable salvoNameTable;
        private QEKeyModeIconsNames names;
	protected GDPTable functionKeyColorDefstable;
	protected GDPTable functionKeystable;
	private QEFunctionKeyData functionKeyData;
        /**
         * Stays -1 when no entry is named "Menu Link" or when deviceData is null.
         */
        private int menuLinkPos = -1;
	
	public QEPanelData( INKDevice device, GDPDeviceData deviceData )
	{
		// The third argument is 18 for device type number 208 and 36 for every other type.
		super(device, deviceData, device.getGDPDeviceInfo().getDeviceTypeNum() == 208 ? 18 : 36,
				PAGE_DEST_LABEL_ACCESS, PAGE_SOURCE_LABEL_ACCESS);
		
		// Built before the null check so keyModeData exists even when deviceData is null.
		keyModeData = new QEKeyModeData( keyDefsTable, QEPanelData.DEFAULT_UNASSIGNED);
		
		if (deviceData != null)	{
            // Not guarded: setDisplayOptionsTable registers an observer on the table it is given,
            // so page 0 must hold a table named "Display Options".
            setDisplayOptionsTable( (GDPTable) deviceData.getPage(0).getByName("Display Options") );
			
            // Macro and salvo pages are optional; their setters accept a null table.
            if (deviceData.pageValid(MACRO_PAGE)) {
                GDPPageData pageData = deviceData.getPage(MACRO_PAGE);
                if (pageData != null) {
                    GDPTable table = (GDPTable) pageData.getByName("Macro Names");
                    setMacroNameTable(table);
                }
            }
			
            if (deviceData.pageValid(SALVO_NAMES_PAGE))	{
			GDPPageData pageData = deviceData.getPage(SALVO_NAMES_PAGE);
			if (pageData != null) {
				GDPTable table = (GDPTable) pageData.getByName("Salvo Names");
				setSalvoNameTable(table);
			}
                        }
			
			// setFunctionKeysTable registers an observer without a null check, so a valid function
			// key page must hold a "Function Keys" table.
			if (deviceData.pageValid(FUNCTION_KEYS_PAGE))	{
				GDPPageData pageData = deviceData.getPage(FUNCTION_KEYS_PAGE);
				if (pageData != null) {
					GDPTable table = (GDPTable) pageData.getByName("Function Keys");
					setFunctionKeysTable(table);
					
					GDPTable coltable = (GDPTable) pageData.getByName("Colours");
					setFunctionKeyColorDefsTable(coltable);
				}
			}
                        
                        
                        // Uses the labels and assign tables the superclass set up from the same
                        // device data.
                        labelData = new QELabelData( labelsTable, inputAssignsTable, outputAssignsTable );
			// Rebuilt with getUNASSIGNED(), which still returns DEFAULT_UNASSIGNED here;
			// unassignedKeyGDPVal is only updated further down, and then given to it.
			keyModeData = new QEKeyModeData( keyDefsTable, getUNASSIGNED());
			menuDetailsData = new QEMenuData( menuDetailsTable );
                        
                        // Must follow setDisplayOptionsTable, because it reads the field that call
                        // assigns.
                        this.modeOptionsData = new QEModeOptionsData( displayOptionsTable );
                        this.setFunctionKeyData(new QEFunctionKeyData(functionKeystable,functionKeyColorDefstable));
                        // With no loaded list, a default list is built whose positions equal the
                        // mode constants above.
                        if (loadedKeyFunctions == null || loadedKeyFunctions.length == 0) {
                                functionNames.add(new KeyFunctionName(0, "Destination", "DEST", 1));
                                functionNames.add(new KeyFunctionName(1, "Source", "SRC", 1));
                                functionNames.add(new KeyFunctionName(2, "Crosspoint", "XPT", 1));
                                functionNames.add(new KeyFunctionName(3, "Level", "LEVEL", 1));
                                functionNames.add(new KeyFunctionName(4, "Breakaway", "BREAK", 1));
                                functionNames.add(new KeyFunctionName(5, "Breakaway Step", "BRK STEP", 0));
                                functionNames.add(new KeyFunctionName(6, "Macro", "MACRO", 1));
                                functionNames.add(new KeyFunctionName(7, "Protect", "PROT", 0));
                                functionNames.add(new KeyFunctionName(8, "Take", "TAKE", 0));
                                functionNames.add(new KeyFunctionName(9, "Chop", "CHOP", 0));
                                functionNames.add(new KeyFunctionName(10, "Deassign", "DE-ASN", 0));
                                functionNames.add(new KeyFunctionName(11, "MC Key", "MC-KEY", 0));
                                functionNames.add(new KeyFunctionName(12, "Panel Lock", "LOCK", 0));
                                functionNames.add(new KeyFunctionName(13, "Menu Link", "MENU LINK", 1));
                                functionNames.add(new KeyFunctionName(14, "Menu Navigate", "MENU NAV", 1));
                                functionNames.add(new KeyFunctionName(15, "Menu Display", "MENU DISP", 1));
                                if(keyModeData.getUnassignedMode() > 16)
                                    functionNames.add(new KeyFunctionName(16, "Salvo", "SALVO", 1));
                                if(keyModeData.getUnassignedMode() > 17) {
                                    functionNames.add(new KeyFunctionName(17, "Category Mode", "CAT MODE", 0));
                                }
                                // The unassigned entry goes at the end, so its number is the list
                                // size. With both optional entries added it is 18; with neither it
                                // is 16.
                                unassignedKeyGDPVal = functionNames.size();
                                functionNames.add(new KeyFunctionName(unassignedKeyGDPVal, "*Unassigned*", "UN-ASN", 255));
                                // Stored so that the else branch and keyModeIconsNames see the
                                // same list on later reads.
                                loadedKeyFunctions = functionNames.toArray(new KeyFunctionName[0]);
			}
			else {
                                // use the position of the unassigned entry in the loaded list
                                for (int i = 0; i < loadedKeyFunctions.length; i++) {
                                    KeyFunctionName keyfunc = loadedKeyFunctions[i];
                                    if (keyfunc.getName().compareTo(UNASN_KEY_STR) == 0)
                                        unassignedKeyGDPVal = i;
                                }
			}
                        ((QEKeyModeData) keyModeData).unassignedMode = unassignedKeyGDPVal;
                        keyModeIconsNames = new QEKeyModeIconsNames(loadedKeyFunctions); 
                        menuLinkPos = findMenuLinkPos();  // find position of Menu Link key mode in KeyFunctionNames list.
			// An existing colorIconsNames is kept; a new one is made only when none is set.
			if (colorIconsNames == null) {
				colorIconsNames = new QEColorIconsNames();
			}
			
			// Each key definition row is handed to testRowValues before labels are checked.
			for (int i = 0; i < keyDefsTable.getNumRows(); i++)
				testRowValues(i);
			
			// Checks keys against the labelled outputs, inputs, menus and salvos, each with
			// WARNING_OPTION.
			checkAllKeyLabels(OUTPUT_CHECK, 	getNumOutputs(), WARNING_OPTION);
			checkAllKeyLabels(INPUT_CHECK, 	getNumInputs(), WARNING_OPTION);
			checkAllKeyLabels(MENU_CHECK,	getNumMenus(), WARNING_OPTION);
			checkAllKeyLabels(SALVO_CHECK, 	getNumSalvos(), WARNING_OPTION);
			
		}
		else
			DebugLog.addMessage("QEPanelData - deviceData = null");
	}
	    
	/**
	 *  testValue - test for valid value. change value if invalid.
	 */
	@Override
	protected int[] testValue( int function, int [] val )
	{
		// Copies the first three values, so val must hold at least three; other function numbers
		// return the copy unchanged.
		int [] retVal = new int[3];
		System.arraycopy(val, 0, retVal, 0, 3);
		
		switch (function) {		
		// For functions 0 and 1, any value above 0x8000 is clamped to 0x8000.
		case 0:
		case 1:
			for (int i = 0; i < 3; i++)					// test destData and sourceData etc for 0xffff. should be 0x8000
				if (val[i] > 0x8000)
					retVal[i] = 0x8000;
			break;
			
		case 2:
			for (int i = 0; i < 2; i++)					// test breakData for 0xffff. should be 0x8000
				if (val[i] > 0x8000)
					retVal[i] = 0x8000;
			// For function 2, a third value above 24 is reset to 1, for example 30 becomes 1,
			// while 24 is kept.
			if (val[2] > 24)
				retVal[2] = 1;
			break;
		}
			
		return retVal;			
	}
	    
	@Override
	/**
	 *  checkKeyLabel - tests if a source/destination/level has a label
	 *  used to check if a panel key being deleted has a label
	 */
	protected boolean checkKeyLabel( int key, int type, int numOutputs, int numInputs, int numMenus)
	{
		// Returns false when the key points past the last labelled item for the checked type: 0 is
		// outputs, 1 inputs, 2 menus and 3 all. For example, with 8 outputs maxOutput is 7, so a
		// DEST key assigned 9 and checked with type 0 gives false; modes not listed always give
		// true.
		int 
		mode = getKeyMode( key ),
		// assignValue1 is source, or menu or salvo
		assign0 = getKeyAssign(key, 0),
		// assignValue2 is a source
		assign1 = getKeyAssign(key, 1);
		
		int maxOutput = numOutputs - 1;
		int maxInput = numInputs - 1;
		int maxMenu = numMenus - 1;
		
		switch(mode) {
		case DEST:
			if (assign0 > maxOutput && (type == 0 || type == 3))
				return false;
			break;
		case SOURCE:
			if (assign0 > maxInput && (type == 1 || type == 3))
				return false;
			break;
		case XPOINT:
			if ((assign0 > maxOutput && (type == 0 || type == 3))
			 || (assign1 > maxInput && (type == 1 || type == 3)))
				return false;
			break;
		case MENU_LINK:
			if (assign0 > maxMenu && (type == 2 || type == 3))
				return false;
			break;
		// Salvos are checked only for type 3, against getNumSalvos rather than a parameter.
		case SALVO:
			if (assign0 >= getNumSalvos() && type == 3)
				return false;
			break;
		}
		
		return true;
		
	}
	    
	@Override
	/**
	 *  displayUnassignDialog - Report key assignment being changed to 'UNASSIGNED'
	 */
    protected void displayUnassignDialog( int key )
	{
        String invalidStr = "";
        // The message is chosen from the key's current mode, so call this before unassignKey
        // changes it.
        switch(keyModeData.getMode(key)) {
        case DEST:
            invalidStr = "Selected output does not have a label. Key will become 'UNASSIGNED'";
            break;
        case SOURCE:
            invalidStr = "Selected input does not have a label. Key will become 'UNASSIGNED'";
            break;
        case MENU_LINK:
            invalidStr = "Selected menu does not have a label. Key will become 'UNASSIGNED'";
            break;
        case SALVO:
            invalidStr = "Selected salvo does not have a label. Key will become 'UNASSIGNED'";
            break;
        }
        JOptionPane.showMessageDialog(null, invalidStr);
	}
        
        @Override
	protected void unassignKey(int key) {
		// Uses the current unassigned number and zeroes all three assign slots.
		keyModeData.setMode(key, getUNASSIGNED());
		keyModeData.setAssign(key, 0, 0);		// assignValue
		keyModeData.setAssign(key, 1, 0);		// assignValue
		keyModeData.setAssign(key, 2, 0);		// level or menu type
	}
    
	
	public GDPTable getDisplayOptionsTable() {
		return displayOptionsTable;
	}

	public void setDisplayOptionsTable(GDPTable displayOptionsTable) 
	{
		this.displayOptionsTable = displayOptionsTable;
		displayOptionsTable.addObserver(displayOptionsTableObserver);
	}
	
	/**
	 * notifies when display options table has data changed
	 */
	Observer displayOptionsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
			if (arg instanceof GDPTable.CellChangeArgument) {
				doSetChangeAndNotify(null);
				DebugLog.addMessage("keyDefsTable CellChangeArgument");
			}
		}
	};

	/**
	 * Set only through setSelectedMode, which also notifies observers with MODE_SELECTED.
	 */
	int selectedMode;
		
	public void setSelectedMode( int num )
	{
		selectedMode = num;
		DebugLog.addMessage("Selected mode: " + selectedMode );
		doSetChangeAndNotify( MODE_SELECTED);
	}
	
	public int getNumModeOptions() { return modeOptionsData.getNumModeOptions(); }

        /**
         * Turns the stored colour integer into a Color through getColor.
         */
        public Color getDefaultColor(int mode) {
            return getColor(modeOptionsData.getDefaultColorInteger(mode));
        }
    
	public Integer getDefaultColorInteger(int mode) {
		return modeOptionsData.getDefaultColorInteger(mode);
	}
    
	public Boolean getDefaultInvert(int mode) {
		return modeOptionsData.getDefaultInvert(mode);
	}
    
        public Color getSelectColor(int mode) {
            return getColor(modeOptionsData.getSelectColorInteger(mode));
        }
    
	public Integer getSelectColorInteger(int mode) {
		return modeOptionsData.getSelectColorInteger(mode);
	}
    
	public Boolean getSelectInvert(int mode) {
		return modeOptionsData.getSelectInvert(mode);
	}
	
	/**
	 * Each setter writes through modeOptionsData and then notifies with a null argument.
	 */
	public void setDefaultColorInteger(int mode, Integer value) {
		modeOptionsData.setDefaultColorInteger(mode, value);
		doSetChangeAndNotify( null );
	}
    
	public void setDefaultInvert(int mode, Boolean value) {
		modeOptionsData.setDefaultInvert(mode, value);
		doSetChangeAndNotify( null );
	}
    
	public void setSelectColorInteger(int mode,Integer value) {
		modeOptionsData.setSelectColorInteger(mode, value);
		doSetChangeAndNotify( null );
	}
    
	public void setSelectInvert(int mode, Boolean value) {
		modeOptionsData.setSelectInvert(mode, value);
		doSetChangeAndNotify( null );
	}

	
	@Override
	public String getMacroName( int num )
	{
		// Uses column 0 of row num when that row exists and its value is not null.
		GDPTable table = getMacroNameTable();
		if (table != null && table.getNumColumns() > 0 && table.getNumRows() > num)
		{
			GDPDataElement cell = table.getElement(num, 0);
			if (cell != null)
			{
				Object value = cell.getValue();
				if (value != null)
					return value.toString();
			}
		}
		// Fallback is one-based. For num 2 it gives "Macro  3", with two spaces, because "Macro "
		// is joined to " ".
		return "Macro " + " " + (num + 1);
	}
	
	
	public GDPTable getMacroNameTable() {
		return macroNameTable;
	}

	/**
	 * A null table is stored without registering an observer.
	 */
	public void setMacroNameTable(GDPTable macroNameTable) 
	{
		this.macroNameTable = macroNameTable;
		if( macroNameTable != null )
			macroNameTable.addObserver(macroNameTableObserver);
	}
	
	public void setSalvoNameTable(GDPTable salvoNameTable) 
	{
		this.salvoNameTable = salvoNameTable;
		if( salvoNameTable != null )
			salvoNameTable.addObserver(salvoNameTableObserver);
	}	
	
	public GDPTable getFunctionKeysTable()	{
		return functionKeystable;
	}
	
	public void setFunctionKeysTable(GDPTable functionKeyTable)	{
		this.functionKeystable = functionKeyTable;
		// Not null-tolerant, unlike the macro and salvo setters.
		this.functionKeystable.addObserver(functionKeyTableObserver);
	}
	
	/**
	 * notifies when function keys table has data changed
	 */
	Observer functionKeyTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
			if (arg instanceof GDPTable.CellChangeArgument) 
				doSetChangeAndNotify(null);
		}
	};
	
	public GDPTable getFunctionKeyColorDefsTable() {
		return functionKeyColorDefstable;
	}
	
	/**
	 * sets reference to function key colors table
	 */
	public void setFunctionKeyColorDefsTable( GDPTable functionKeyColorDefsTable) {
		// No observer is registered here, so edits to the colours table raise no notification from
		// this class.
		this.functionKeyColorDefstable = functionKeyColorDefsTable;
	}			
	



	/**
	 * notifies when macro table has data changed
	 */
	Observer macroNameTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
			if (arg instanceof GDPTable.CellChangeArgument) {
				doSetChangeAndNotify(null);
				DebugLog.addMessage("keyDefsTable CellChangeArgument");
			}
		}
	};
	/**
	 * notifies when salvo table has data changed
	 */
	Observer salvoNameTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
			if (arg instanceof GDPTable.CellChangeArgument) {
				doSetChangeAndNotify(null);
				DebugLog.addMessage("SalvoNamesTable CellChangeArgument");
			}
		}
	};
	
	/**
	 * get key text based on label settings and key mode type
	 * @param key Key Number in panel
	 * @return the label to display
	 */
	@Override
	public String getKeyText(int key) {
		

		// The unassigned check runs first because the unassigned number can equal a mode constant.
		// When it is 16, a key with mode 16 shows the unassigned text rather than a salvo label.
		if (getKeyMode( key ) == getUNASSIGNED()) {
			return " UN- ASIGN";
		}
		
		switch( getKeyMode( key ) )
		{
		case SHIFT:
			return "SHIFT";
			
		case DEST:
			return getOutputLabel( getKeyAssign( key, 0 ) );
				
		case SOURCE:
			return getInputLabel( getKeyAssign( key, 0 ) );
				
		case XPOINT:
			// A crosspoint key shows the input label held in assign slot 1.
			return getInputLabel(getKeyAssign(key, 1));
				
		case LEVEL:
			return getLevelName(getKeyAssign(key, 0));
		
		case BREAKAWAY:
			return getBreakawayName(getKeyAssign(key, 0));
				
		case BREAK_STEP:
			return " BRK STEP";
			
		case MACRO:
			return getMacroName( getKeyAssign( key, 0 ) );
		case PROTECT:		
			return "PROT";
					
		case TAKE:
			return "TAKE";
					
		case CHOP:
			return "CHOP";
					
		case DEASSIGN:
			return " DE- ASIGN";
					
		case MC_KEY:
			return " MC   KEY";
			
		case LOCK:
			return "LOCK";
		
		case MENU_LINK:
			return menuDetailsData.getMenuName(getKeyAssign(key, 0));
		case MENU_NAV:
			// Navigation assign values 0 to 5 have fixed labels; any other value gives an empty
			// string.
			switch( getKeyAssign( key, 0 ) ) {
			
			case 0: return "HOME MENU";
			case 1: return "NEXT MENU";
			case 2: return "PREV MENU";
			case 3:	return " UP  MENU";
			case 4: return "DOWN MENU";
			case 5: return "X-PNTLAYER";
			}
			return "";
		case MENU_DISPLAY:
			switch( getKeyAssign( key, 0 )) {
				
			case 0: return "DISP OUTPT";
			case 1: return "DISP INPUT";
			case 2: return "DISP LEVEL";
			}
				return "";
			case SALVO:
				return getSalvoLabel( getKeyAssign( key, 0 ));
			case CATEGORY:
                                return "CAT  MODE";
                        // Unknown modes show the key function's UI preview when it has one,
                        // otherwise the unassigned text.
                        default:
                                if(hasKeyFunctionName(getKeyMode(key)) && getKeyModeName(getKeyMode(key)).getUiPreview() != null) {
                                    return getKeyModeName(getKeyMode(key)).getUiPreview();
                                }
                                return " UN- ASIGN";
		}
	}
	
	// remove references to allow reclaiming of objects by JVM's garbage collector
	@Override
	public void destroy()
	{
		// Macro and salvo tables are null-checked; the function key and display options tables are
		// assumed to be set.
		super.destroy();
		if( macroNameTable != null )
			macroNameTable.deleteObserver(macroNameTableObserver);
		if( salvoNameTable != null )
			salvoNameTable.deleteObserver(salvoNameTableObserver);
		functionKeystable.deleteObserver(functionKeyTableObserver);
		displayOptionsTable.deleteObserver(displayOptionsTableObserver);
	}

	@Override
	public void reattachObservers() {
		// Mirrors destroy so the same observers are registered again.
		super.reattachObservers();
		if( macroNameTable != null )
			macroNameTable.addObserver(macroNameTableObserver);
		if( salvoNameTable != null )
			salvoNameTable.addObserver(salvoNameTableObserver);
		functionKeystable.addObserver(functionKeyTableObserver);
		displayOptionsTable.addObserver(displayOptionsTableObserver);
	}

	@Override
	public String getSalvoLabel(int num)
	{
		// Rows past the end of the salvo table, or a missing table, fall back to the superclass
		// label; cells are cast to GDPString.
		if (salvoNameTable != null && num < salvoNameTable.getNumRows())
		{
			GDPString strEl = (GDPString) salvoNameTable.getElement(num, 0);
			return strEl.getValue().toString();
		}
			
		return super.getSalvoLabel(num);
	}
	
	@Override
	public int getNumSalvos()
	{
		// With a salvo table present, the count is its row count.
		if (salvoNameTable != null)
			return salvoNameTable.getNumRows();
		return super.getNumSalvos();
	}

	public QEFunctionKeyData getFunctionKeyData() {
		return functionKeyData;
	}

	/**
	 * Called only from the constructor.
	 */
	private void setFunctionKeyData(
		QEFunctionKeyData functionKeyData) {
	this.functionKeyData = functionKeyData;
	}

        /**
         * getFunctionKeyText
         * Takes mode and assign values, returns string for UI preview.
         */
	public String getFunctionKeyText(int mode, int[] assignValues) {
		// Works like getKeyText but takes the mode and assign values directly, so modes that read
		// slot 0 need assignValues to hold at least one element.
		if (mode == getUNASSIGNED())
			return "UN- ASN";
		
            switch( mode )
            {
            case SHIFT:
                // Shift assign values 0 to 3 pick destination or source shift 1 or 2; any other
                // value gives an empty string.
                switch (assignValues[0]) {
                case 0:
                    return "DST SH1";
				
                case 1:
                    return "DST SH2";
				
                case 2:
                    return "SRC SH1";
				
                case 3:
                    return "SRC SH2";
                default:
                    return "";
                }
                
            case DEST:
                return getOutputLabel(assignValues[0]);

			case SOURCE:
				return getInputLabel(assignValues[0]);
                
            case XPOINT:
                // Unlike getKeyText, a crosspoint shows fixed text rather than an input label.
                return "X- PNT";
                
            case LEVEL:
                return getLevelName(assignValues[0]);
                
            case BREAKAWAY:
                return getBreakawayName(assignValues[0]);
                
            case BREAK_STEP:
                return "BRK STEP";
			
            case MACRO:
                return getMacroName(assignValues[0]);
                
            case PROTECT:
                return "PROT";
                
            case TAKE:
                return "TAKE";
                
            case CHOP:
                    return "CHOP";
                
            case DEASSIGN:
                return "DE- ASN";
                
            case MC_KEY:
                return "MC KEY";
                
            case LOCK:
                return "LOCK";
			
            case MENU_LINK:
                return menuDetailsData.getMenuName(assignValues[0]);
				
		case MENU_NAV:
			switch (assignValues[0]) {
				
				case 0:return "HOME MENU";
				case 1:return "NEXT MENU";
				case 2:return "PREV MENU";
				case 3:return "UP MENU";
				case 4:return "DOWN MENU";
				case 5:return "X-PNT LAYER";
				}
				
				return "";
				
			case MENU_DISPLAY:
				switch (assignValues[0]) {
					
				case 0: return "DISP OUTPT";
				case 1: return "DISP INPUT";
				case 2: return "DISP LEVEL";
				}
				
				return "";
                
            case SALVO:
                return getSalvoLabel( assignValues[0] );    	
			
            case CATEGORY:
            	return "CAT  MODE";

            // Unknown modes without a UI preview give an empty string rather than the unassigned
            // text.
            default:
                if(hasKeyFunctionName(mode) && getKeyModeName(mode).getUiPreview() != null) {
                    return getKeyModeName(mode).getUiPreview();
                }
                return "";
            }
	}
        /**
         * Finds position of menu link key mode in keyfunctionnames list
         * @return position of menu link key mode, -1 if not found.
         */
        private int findMenuLinkPos() {
            // Returns the first exact match on the name "Menu Link".
            for(int i = 0; i < getKeyModeNames().length; i++) {
                if("Menu Link".equals(getKeyModeNames()[i].getName())) {
                    return i;
                }
            }
            return -1;
        }
        
        /**
         * Used to convert getSelectListRow() to the appropriate key mode in panel config display options. Used to account for menu link being unassignable
         * in 35s and KIP panels.
         * @param row
         * @return the key mode display options value for the selected list row
         */
        int getKeyModeFromDisplayOptionsRow(int row) {
            // Display option rows leave out the menu link mode, so rows at or after its position
            // move up by one. With menuLinkPos 13, row 12 stays 12 and row 13 becomes 14.
            if(menuLinkPos < 0)
                return row;
            else if(row < menuLinkPos)
                return row;
            else //row >= menuLinkPos
                return row + 1;
        }
        
        /**
         * Returns -1 when no "Menu Link" entry exists.
         */
        int getMenuLinkPos() {
            return menuLinkPos;
        }
        
        
}
