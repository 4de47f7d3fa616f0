/*
 * Wraps a device's GDP data as the model for the panel key editor. The constructor gathers the
 * display options, macro name and salvo name tables and builds the label, key mode, menu and mode
 * options helpers. It fills in a default key function list when none was loaded and fixes the mode
 * value that means "unassigned". Then it checks every key row and key label. Observers on the
 * three tables turn cell edits into change notifications. reattachObservers and destroy add and
 * remove those observers as a pair, and getKeyText turns each key's mode and assignments into the
 * text shown on the key.
 */
package com.tallarix.nk.custom.nkq;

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
import java.awt.Image;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** PanelData (Model) Class for QTRPanel Editor
 */
@SuppressWarnings("serial")
public class QPanelData extends NKPanelData {

	private static final int NUM_PANEL_KEYS = 17;
	
	/******************************************************************************************************
	 * 	Page constants
	 ******************************************************************************************************/
	public static final int MACRO_PAGE = 6;
	public static final int SALVO_NAMES_PAGE = 8;
	
	public static final int PAGE_DEST_LABEL_ACCESS = 10;
	public static final int PAGE_SOURCE_LABEL_ACCESS = 11;

	/******************************************************************************************************
	 * 	QTR constants
	 ******************************************************************************************************/
	//keys
	public static final int DEST = 0;
	public static final int SOURCE = 1;
	public static final int XPOINT = 2;
	public static final int LEVEL = 3;
	public static final int BREAKAWAY = 4;
	public static final int BREAK_STEP = 5;
	public static final int MACRO = 6;
	public static final int PROTECT = 7;
	public static final int TAKE = 8;
	public static final int CHOP = 9;
	public static final int SHIFT = -1;		//-1 because it has no value in GDP, only in grid
	public static final int DEASSIGN = 10;
	public static final int MC_KEY = 11;
	public static final int LOCK = 12;
	public static final int MENU_LINK = 13;
	public static final int MENU_NAV = 14;
	public static final int MENU_DISPLAY = 15;
	public static final int SALVO = 16;
	public static final int CATEGORY = 17;

//DISPLAY KEYS
	public static final int DISP_CRNT_DST = 0;
	public static final int DISP_CRNT_SRC = 1;
	public static final int DISP_CRNT_BRK = 2;

	/**
	 * Starting unassigned mode value; the constructor overwrites unassignedKeyGDPVal with the
	 * index of the unassigned entry in the key function list, and the field keeps 16 only when a
	 * loaded list has no such entry.
	 */
	private static final int DEFAULT_UNASSIGNED = 16;
	private int unassignedKeyGDPVal = QPanelData.DEFAULT_UNASSIGNED;
	
	@Override
	public int getUNASSIGNED(){
		return unassignedKeyGDPVal;
	}

//Strings 

	public static final String[] DISPLAY_KEY_STRINGS = 
	{
		"Current Output",                                                                                                                                                      
		"Current Input",                                                                                                                                                   
		"Current Breakaway",                                                                                                                                                     
	};
	
	/******************************************************************************************************
	 * 	QTR members
	 ******************************************************************************************************/
	private QModeOptionsData modeOptionsData;
	
	private GDPTable displayOptionsTable;
	private GDPTable macroNameTable;
	private GDPTable salvoNameTable;
	
	private QKeyModeIconsNames names;
	private QCharImagesClass charImagesObject;
	
	/******************************************************************************************************
	 * 	QTR methods
	 ******************************************************************************************************/
	
	// Position of the "Menu Link" key mode, -1 if not present
	private int menuLinkPos = -1;
	
	// QPanelData Constructor
	public QPanelData(INKDevice device, GDPDeviceData deviceData) {
		super(device, deviceData,NUM_PANEL_KEYS,
				QPanelData.PAGE_DEST_LABEL_ACCESS, 
				QPanelData.PAGE_SOURCE_LABEL_ACCESS);
		
		// Built before the null check so keyModeData exists even without device data; it is
		// rebuilt below once the tables are loaded.
		keyModeData = new QKeyModeData(keyDefsTable,DEFAULT_UNASSIGNED);
		
		if (deviceData != null)
		{
			// Page 0 must hold a table named "Display Options", because setDisplayOptionsTable
			// adds an observer without checking for null.
			setDisplayOptionsTable((GDPTable)deviceData.getPage(0).getByName("Display Options"));
			
			//macros
			if (deviceData.pageValid(QPanelData.MACRO_PAGE))
			{
				GDPPageData pageData = deviceData.getPage(QPanelData.MACRO_PAGE);
				if (pageData!=null)
				{
					GDPTable table = (GDPTable)pageData.getByName("Macro Names");					
					setMacroNameTable(table);
				}
			}
			
			//salvos
			if (deviceData.pageValid(QPanelData.SALVO_NAMES_PAGE))
			{
				GDPPageData pageData = deviceData.getPage(QPanelData.SALVO_NAMES_PAGE);
				if (pageData!=null)
				{
					GDPTable table = (GDPTable)pageData.getByName("Salvo Names");
					setSalvoNameTable(table);
				}
			}
			
			labelData = new QLabelData(labelsTable,inputAssignsTable,outputAssignsTable);
			// getUNASSIGNED still returns DEFAULT_UNASSIGNED here, since the scan and list
			// building that set unassignedKeyGDPVal come after this line.
			keyModeData = new QKeyModeData(keyDefsTable,getUNASSIGNED());
			menuDetailsData = new QMenuData(menuDetailsTable);
			modeOptionsData = new QModeOptionsData(displayOptionsTable);
			
			ArrayList<KeyFunctionName> functionNames = new ArrayList<KeyFunctionName>();
			
			// With a loaded function list, the unassigned value becomes the index of the entry
			// named UNASN_KEY_STR; if several match, the last one wins, and if none matches the
			// default stays.
			if (loadedKeyFunctions != null && loadedKeyFunctions.length != 0)
			{
				for (int i = 0; i < loadedKeyFunctions.length; i++)
				{
					KeyFunctionName keyfunc = loadedKeyFunctions[i];
					if (keyfunc.getName().compareTo(UNASN_KEY_STR)==0)
						unassignedKeyGDPVal = i;
				}
			}
			else
			{
				// Each default entry's id equals its list index, from DEST (0) through
				// MENU_DISPLAY (15), so a key's mode value can index the list directly.
				functionNames.add(new KeyFunctionName(DEST, "Destination",
						"DEST", 1));

				functionNames.add(new KeyFunctionName(SOURCE, "Source", "SRC", 1));

				functionNames.add(new KeyFunctionName(XPOINT, "Crosspoint",
						"XPT", 1));

				functionNames.add(new KeyFunctionName(LEVEL, "Level", "LEVEL", 1));

				functionNames.add(new KeyFunctionName(BREAKAWAY, "Breakaway", "BREAK", 1));

				functionNames.add(new KeyFunctionName(BREAK_STEP,
						"Breakaway Step", "BRK STEP", 0));

				functionNames.add(new KeyFunctionName(MACRO, "Macro", "MACRO", 1));

				functionNames.add(new KeyFunctionName(PROTECT, "Protect", "PROT", 0));

				functionNames.add(new KeyFunctionName(TAKE, "Take", "TAKE", 0));

				functionNames.add(new KeyFunctionName(CHOP, "Chop", "CHOP", 0));

				functionNames.add(new KeyFunctionName(DEASSIGN, "Deassign",
						"DE-ASN", 0));
				
				functionNames.add(new KeyFunctionName(MC_KEY, "MC Key",
						"MC-KEY", 0));
				
				functionNames.add(new KeyFunctionName(LOCK, "Panel Lock", "LOCK", 0));
				
				functionNames.add(new KeyFunctionName(MENU_LINK, "Menu Link","MENU LINK", 1));
				
				functionNames.add(new KeyFunctionName(MENU_NAV, "Menu Navigate","MENU NAV", 1));
				
				functionNames.add(new KeyFunctionName(MENU_DISPLAY, "Menu Display","MENU DISP", 1));
				
				// SALVO and CATEGORY are added only when the key mode data reports a high enough
				// unassigned mode; for example 16 adds neither and the list has 16 entries, while
				// 18 adds both and it has 18.
				if (keyModeData.getUnassignedMode() > 16)
					functionNames.add(new KeyFunctionName(SALVO, "Salvo", "SALVO", 1));
				
				if (keyModeData.getUnassignedMode() > 17)
					functionNames.add(new KeyFunctionName(CATEGORY, "Category Mode",
							"CAT MODE", 0));
				
				// The unassigned entry goes last, so its id equals its index: 16, 17 or 18
				// depending on the entries added above.
				unassignedKeyGDPVal = functionNames.size();
				
				functionNames.add(new KeyFunctionName(unassignedKeyGDPVal, "*Unassigned*", "UN-ASN",255));

				loadedKeyFunctions = functionNames.toArray(new KeyFunctionName[0]);
			}
			
			keyModeIconsNames = new QKeyModeIconsNames(loadedKeyFunctions);
			
			// Searched only after loadedKeyFunctions is final, so the position matches the key
			// mode names the editor uses.
			menuLinkPos = findMenuLinkPos();
			
			// An icon set that already exists is kept; a new one is made only when none is set.
			if(colorIconsNames == null) {
				colorIconsNames = new QColorIconsNames();
			}

			charImagesObject = new QCharImagesClass();
			
			
			// Every key definition row goes through testRowValues before any label is checked.
			for (int key = 0; key < keyDefsTable.getNumRows(); key++)
				testRowValues(key);
			
			// The first argument is the labelTest value given to checkKeyLabel: 0 outputs, 1
			// inputs, 2 menus, 3 salvos.
			checkAllKeyLabels(0,getNumOutputs(),1);
			checkAllKeyLabels(1,getNumInputs(),1);
			checkAllKeyLabels(2,getNumMenus(),1);
			checkAllKeyLabels(3,getNumSalvos(),1);
		}
		else
			DebugLog.addMessage("QPanelData - deviceData = null");
	}
	
	@Override
	protected int[] testValue(int function, int[] val) {
		
		// Copies the first three values, so val needs at least three entries. For DEST and SOURCE
		// each value above 32768 is clamped, so {40000, 5, 0} becomes {32768, 5, 0}.
		int retVal[] = new int[3];
		System.arraycopy(val, 0, retVal, 0, 3); 
		
		switch (function) 
		{
			case DEST:
			case SOURCE:
				for(int i = 0; i < 3; i++) {
					if(val[i] > 32768) retVal[i] = 32768;
				}
				break;
			case XPOINT:
				for(int i = 0; i < 2; i++) {
					if(val[i] > 32768) retVal[i] = 32768;
				}
				
				// For a crosspoint only the first two values are clamped; a third value above 24,
				// for example 30, is reset to 1. Other functions come back unchanged.
				if(val[2] > 24) retVal[2] = 1;
				break;
				
		}
		return retVal;
	}

	@Override
	protected boolean checkKeyLabel(int key,int labelTest, int numOutputs, int numInputs, int numMenus) {

		// Returns false when the key's assignment lies past the last valid index of the group
		// under test. For example, with 8 outputs maxOutput is 7, so a DEST key assigned 8 fails
		// for labelTest 0; with a count of zero, every assignment fails.
		int mode = getKeyMode(key);

		int assign0 = getKeyAssign(key,0);
		int assign1 = getKeyAssign(key,1);
		
		int maxOutput = numOutputs - 1;
		int maxInput  = numInputs - 1;
		int maxMenu =  numMenus - 1;
		
		switch(mode)
		{
			case DEST:
				if(assign0 > maxOutput)
					if(labelTest == 0 || labelTest == 3)
							return false;	

				break;
			case SOURCE:
				if(assign0 > maxInput)
					if(labelTest == 1 || labelTest == 3)
						return false;

				break;
			case XPOINT:
				// The else-if means a crosspoint's input assignment is checked only when its
				// output assignment passes.
				if((assign0 > maxOutput) && (labelTest == 0 || labelTest == 3))
					return false;
				else if((assign1 > maxInput) && (labelTest == 1 || labelTest == 3))
					return false;

				break;
			case MENU_LINK:
				if(assign0 > maxMenu)
					if(labelTest == 2 || labelTest == 3)
						return false;
				
				break;
				
			case SALVO:
				// Salvos are checked against getNumSalvos rather than a parameter, and only under
				// labelTest 3.
				if(assign0 >= getNumSalvos())
					if(labelTest == 3)
						return false;
				
				break;
		}
		return true;
	}

	@Override
	protected void displayUnassignDialog(int key) {
		// Modes other than the four listed leave the message empty, but the dialog is still shown.
		String invalidStr = new String();
		
		switch(keyModeData.getMode(key)) 
		{
			case QPanelData.DEST:
				invalidStr = new String("Selected output does not have a label. Key will become 'UNASSIGNED'");
				break;
			case QPanelData.SOURCE:
				invalidStr = new String("Selected input does not have a label. Key will become 'UNASSIGNED'");
				break;
			case QPanelData.MENU_LINK:
				invalidStr = new String("Selected menu does not have a label. Key will become 'UNASSIGNED'");
				break;
			case QPanelData.SALVO:
				invalidStr = new String("Selected salvo does not have a label. Key will become 'UNASSIGNED'");
				break;
		}
		JFrame frame = null;
		// A null parent makes JOptionPane use a default frame, so the dialog is not tied to any
		// editor window.
		JOptionPane.showMessageDialog(frame,invalidStr);
	}

	@Override
	protected void unassignKey(int key) {
		// Sets the key to the unassigned mode and clears all three assignment slots.
		keyModeData.setMode(key,getUNASSIGNED());
		keyModeData.setAssign(key,0,0);
		keyModeData.setAssign(key,1,0);
		keyModeData.setAssign(key,2,0);
	}


	/**
	 * @return Returns the displayOptionsTable.
	 */
	public GDPTable getDisplayOptionsTable() {
		return displayOptionsTable;
	}

	/**
	 * @param displayOptionsTable The displayOptionsTable to set.
	 */
	public void setDisplayOptionsTable(GDPTable displayOptionsTable) {
		// Unlike the macro and salvo setters, this one has no null check, so the argument must be
		// a real table.
		this.displayOptionsTable = displayOptionsTable;
		// make sure we are always listening to this table
		displayOptionsTable.addObserver(displayOptionsTableObserver);
	}

	Observer displayOptionsTableObserver = new Observer()
	{
		@Override
		public void update(Observable observable, Object obj) 
		{
			// Only cell edits lead to a change notification; other notifications from the table
			// are ignored.
			if (obj instanceof GDPTable.CellChangeArgument)
			{
				doSetChangeAndNotify(null);
				DebugLog.addMessage("keyDefsTable CellChangeArgument");
			}
		}
	};
	
	int selectedMode;

	public QCharImagesClass getCharImageClass() {
		return QPanelData.this.charImagesObject;
	}

	public Image getCharImage(char c) {
		return charImagesObject.getCharImage(c);
	}

	public Image getCharInvertImage(char c) {
		return charImagesObject.getCharInvertImage(c);
	}
	
	/**
	 * Fires MODE_SELECTED instead of a null argument, so observers can tell a mode selection apart
	 * from a data change.
	 */
	public void setSelectedMode(int mode) {
		selectedMode =  mode;
		DebugLog.addMessage("Selected mode: " + selectedMode);
		doSetChangeAndNotify(MODE_SELECTED);
	}
	
	public int getNumModeOptions() {
		return modeOptionsData.getNumModeOptions();
	}

	public Color getDefaultColor(int mode) {
		// The mode options table stores colors as integers; getColor turns them into Color values.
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
	
	public void setDefaultColorInteger(int mode, Integer value) {
		// Each setter writes through to the display options table and then notifies observers with
		// a null argument.
		modeOptionsData.setDefaultColorInteger(mode, value);
		doSetChangeAndNotify(null);
	}
	
	public void setDefaultInvert(int mode, Boolean value) {
		modeOptionsData.setDefaultInvert(mode, value);
		doSetChangeAndNotify(null);
	}
	
	public void setSelectColorInteger(int mode, Integer value) {
		modeOptionsData.setSelectColorInteger(mode, value);
		doSetChangeAndNotify(null);
	}
	
	public void setSelectInvert(int mode, Boolean value) {
		modeOptionsData.setSelectInvert(mode, value);
		doSetChangeAndNotify(null);
	}
	
	/*
	 * @see com.tallarix.nk.custom.nkcommon.NKPanelData#getMacroName(int) 
	 * 
	 * Falls back to a generated name when the macro name table has no value.
	 */
	@Override
	public String getMacroName(int num)
	{
		GDPTable table = getMacroNameTable();
		// Needs at least one column and a row for num; otherwise, or when the cell or its value is
		// null, a name is built, so num 2 gives "Macro  3" with two spaces.
		if (table != null && table.getNumColumns()>0 && table.getNumRows() > num) {
			GDPDataElement cell = table.getElement(num,0);
			if (cell!=null) {
				Object value = cell.getValue();
				if (value!=null)
					return value.toString();
			}
		}
		return new String("Macro  " + (num+1));
	}
	/**
	 * @return Returns the macroNameTable.
	 */
	public GDPTable getMacroNameTable() {
		return macroNameTable;
	}
	
	/**
	 * @param macroNameTable The macroNameTable to set.
	 */
	public void setMacroNameTable(GDPTable macroNameTable) {
		this.macroNameTable = macroNameTable;
		// A null table is accepted and simply gets no observer.
		if (macroNameTable!=null)
			macroNameTable.addObserver(this.macroNameTableObserver);
	}
	
	/**
	 * @param salvoNameTable The salvoNameTable to set.
	 */
	public void setSalvoNameTable(GDPTable salvoNameTable) 
	{
		this.salvoNameTable = salvoNameTable;
		if (salvoNameTable!=null)
			salvoNameTable.addObserver(this.salvoNameTableObserver);
	}

	Observer macroNameTableObserver = new Observer()
	{
		@Override
		public void update(Observable observable, Object obj) 
		{
			if (obj instanceof GDPTable.CellChangeArgument)
			{
				doSetChangeAndNotify(null);
				DebugLog.addMessage("keyDefsTable CellChangeArgument");
			}
		}
	};

	Observer salvoNameTableObserver = new Observer()
	{
		@Override
		public void update(Observable observable, Object obj) 
		{
			if (obj instanceof GDPTable.CellChangeArgument)
			{
				doSetChangeAndNotify(null);
				DebugLog.addMessage("SalvoNamesTable CellChangeArgument");
			}
		}
	}; 
	
	
	@Override
	public String getKeyText(int key) {

		// The fixed strings below carry their own spacing to control how the key text wraps, so it
		// should be kept as is.
		//Gives the WRAPPED NAMES to the keys
		if (getKeyMode(key) == getUNASSIGNED())
			return " UN- ASIGN";

		switch (getKeyMode(key)) {
		case DEST:
			return getOutputLabel(getKeyAssign(key, 0));

		case SOURCE:
			return getInputLabel(getKeyAssign(key, 0));

		// A crosspoint key shows the label of its input, which is held in assignment slot 1.
		case XPOINT:
			return getInputLabel(getKeyAssign(key, 1));

		case LEVEL:
			return getLevelName(getKeyAssign(key, 0));

		case BREAKAWAY:
			return getBreakawayName(getKeyAssign(key, 0));

		case BREAK_STEP:
			return " BRK STEP";

		case MACRO:
			return getMacroName(getKeyAssign(key, 0));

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
			switch (getKeyAssign(key, 0)) {
			case 0:
				return "HOME MENU";
			case 1:
				return "NEXT MENU";
			case 2:
				return "PREV MENU";
			case 3:
				return " UP  MENU";
			case 4:
				return "DOWN MENU";
			case 5:
				return "X-PNTLAYER";
			}
			// A navigation or display code outside the listed cases breaks out of the switch, and
			// the method returns an empty string.
			break;

		case MENU_DISPLAY:
			switch (getKeyAssign(key, 0)) {
			case 0:
				return "DISP OUTPT";
			case 1:
				return "DISP INPUT";
			case 2:
				return "DISP LEVEL";
			}
			break;

		case SALVO:
			return getSalvoLabel(getKeyAssign(key, 0));

		case SHIFT:
			return "SHIFT";
			
		case CATEGORY:
			return "CAT  MODE";			
		default:
			// Modes without their own case show the key function's UI preview when it has one, and
			// otherwise the unassigned text.
			if (hasKeyFunctionName(getKeyMode(key)) && (getKeyModeName(getKeyMode(key)).getUiPreview()!=null))
					return getKeyModeName(getKeyMode(key)).getUiPreview();
			return " UN- ASIGN";
		}
		return "";
	}
	@Override
	public void reattachObservers() {
		super.reattachObservers();
		// Puts back the observers that destroy removes.
		if (macroNameTable != null)
			macroNameTable.addObserver(macroNameTableObserver);
		if (salvoNameTable != null)
			salvoNameTable.addObserver(salvoNameTableObserver);
		displayOptionsTable.addObserver(displayOptionsTableObserver);
	}

	@Override
	public void destroy(){
		super.destroy();
		if(macroNameTable != null){
			macroNameTable.deleteObserver(macroNameTableObserver);
		}
		if(salvoNameTable != null){
			salvoNameTable.deleteObserver(salvoNameTableObserver);
		}
		displayOptionsTable.deleteObserver(displayOptionsTableObserver);
	}
	
	/* Use the salvo name table when available
	 * @see com.tallarix.nk.custom.nkcommon.NKPanelData#getSalvoLabel(int)
	 */
	@Override
	public String getSalvoLabel(int num) {
		// Uses the name table only for rows that exist; rows past its end, or no table at all,
		// fall back to the superclass label.
		if (salvoNameTable != null && num < salvoNameTable.getNumRows()) {
			GDPString strEl = (GDPString) salvoNameTable.getElement(num, 0);
			return strEl.getValue().toString();
		} else
			return super.getSalvoLabel(num);
	}
	
	@Override
	public int getNumSalvos() {
		if (salvoNameTable != null) {
			// When a salvo name table exists its row count is the salvo count, which also bounds
			// the SALVO check in checkKeyLabel.
			return salvoNameTable.getNumRows();
		} else
			return super.getNumSalvos();
	}

	private int findMenuLinkPos() {
		// Returns the index of the first key mode named "Menu Link", or -1 when none is found.
		for (int i = 0; i < getKeyModeNames().length; i++)
			if ("Menu Link".equals(getKeyModeNames()[i].getName()))
				return i;
		return -1;
	}
	
	/**
	 * Display options rows skip the Menu Link mode. With menuLinkPos 13, row 12 maps to mode 12
	 * and row 13 maps to mode 14; with no Menu Link, rows map to themselves.
	 */
	int getKeyModeFromDisplayOptionsRow(int row) {
		if (menuLinkPos<0) return row;
		
		if (row < menuLinkPos)
			return row;
		else
			return row + 1;
	}
	
	int getMenuLinkPos() {
		return menuLinkPos;
	}


}
