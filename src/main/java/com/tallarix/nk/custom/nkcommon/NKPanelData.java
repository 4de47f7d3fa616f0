/*
 * Holds the editable setup of a panel on top of GDP device pages. The constructor takes fixed
 * tables from pages 0 to 5, plus optional access, level-name, key-function, category-preview and
 * connection-type elements, and attaches one observer to each table. Every observer turns a cell
 * change into doSetChangeAndNotify(null), so views learn of edits made anywhere; the key table's
 * observer also checks the edited key and may unassign it. Setters delegate to labelData,
 * keyModeData and menuDetailsData and then notify, and count changes first run checkAllKeyLabels,
 * which can unassign keys that would point past the new count or refuse the change. The hooks
 * testValue, checkKeyLabel, displayUnassignDialog and unassignKey do nothing in this class and
 * take effect only when overridden.
 */
package com.tallarix.nk.custom.nkcommon;

import com.tallarix.nk.custom.nkcommon.keyassign.INKKeyModeData;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeIconsNames;
import com.tallarix.nk.globallabels.GlobalLabelsData;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPBoolean;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class NKPanelData extends AbstractPanelData {
	
	/**
	 * Values returned by getServerConnType; the constructor only ever reaches ULTRIX or leaves
	 * UNKNOWN.
	 */
	enum ConnType
	{
		ULTRIX,
		IPS,
		UNKNOWN
	}
	
	// Panel data
    public static final String[] MENU_NAV_STRINGS = new String[] {"Home", "Next Menu", "Previous Menu", "Up Menu", "Down Menu", "XPoint Layer"};
	public static String UNASN_KEY_STR = "*Unassigned*";

	// Number of keys per panel page
	protected int numPanelKeys;
	
	// Change notification arguments
	public static final Integer KEY_SELECTED = new Integer(0);
	/**
	 * These Integers are the argument given to doSetChangeAndNotify so observers can tell what
	 * kind of change happened; plain data edits pass null instead.
	 */
	public static final Integer MODE_SELECTED = new Integer(1);
	public static final Integer MENU_SELECTED = new Integer(2);
	public static final Integer INPUT_SELECTED = new Integer(3);
	public static final Integer OUTPUT_SELECTED = new Integer(4);
	public static final Integer OTHER_SELECTED = new Integer(5);
    public static final Integer ASSIGN_COPY = new Integer(6);
 
    public final static int MAX_OUTPUTS = 32768;

    /**
     * Selects which count checkAllKeyLabels replaces with the proposed value and which warning
     * text it shows; SALVO_CHECK replaces none and tests against the current counts.
     */
    protected static final int OUTPUT_CHECK = 0;
    protected static final int INPUT_CHECK = 1;    
    protected static final int MENU_CHECK = 2;
    protected static final int SALVO_CHECK = 3;

    public static final int NUM_MACROS = 40;
	public static final int NUM_LEVELS = 32;
	public static final int NUM_BREAKAWAYS = 16;

	/**
	 * How checkAllKeyLabels asks before unassigning: YES_NO_OPTION lets the user refuse the
	 * change, WARNING_OPTION only informs, and any other value returns true without unassigning
	 * anything.
	 */
	protected final static int YES_NO_OPTION = 0;
	protected static final int WARNING_OPTION = 1;
	
	// Data models and tables
	protected NKLabelData labelData;
	/**
	 * The constructor does not assign labelData, keyModeData, menuDetailsData, keyModeIconsNames
	 * or colorIconsNames, so the methods that delegate to them need them set first.
	 */
	protected INKKeyModeData keyModeData;
	protected NKMenuData menuDetailsData;
	/**
	 * Each table is set through its setter below, which also attaches that table's observer.
	 */
	protected GDPResizeableTable keyDefsTable;
	protected GDPResizeableTable menuDetailsTable;
	protected GDPResizeableTable labelsTable;
	protected GDPResizeableTable inputAssignsTable;
	protected GDPResizeableTable outputAssignsTable;
	/**
	 * levelNamesTable, destLabelAccessTable and sourceLabelAccessTable stay null when the device
	 * lacks their pages, and each use of them in this class checks for null.
	 */
	protected GDPTable levelNamesTable = null;
	protected GDPTable breakawaysTable;
	protected GDPTable destLabelAccessTable;
	protected GDPTable sourceLabelAccessTable;
	
	protected JPanel topComp;
	protected GDPDeviceData deviceData;

	protected NKKeyModeIconsNames keyModeIconsNames;
	protected NKColorIconsNames colorIconsNames;
	
	protected INKDevice device;
	
	/**
	 * Set by loadKeyFunctions only when the KeyFunctions table yields at least one row; otherwise
	 * it stays null.
	 */
	protected KeyFunctionName[] loadedKeyFunctions;
	
	/**
	 * Null unless page 0 has a CatKeyLayout table, in which case getCategoryPreviewText returns
	 * empty strings.
	 */
	protected CategoryModePreviewTable categoryModePreviewData;
	
	// Label change listener/generator stuff...
	public void addLabelChangeListener(ChangeListener l) {
		labelChangeListeners.add(l);
	}
	
	public void removeLabelChangeListener(ChangeListener l) {
		labelChangeListeners.remove(l);
	}
	/**
	 * Called only by setNumOutputs and setNumInputs after an accepted count change. Listeners are
	 * held in a HashSet, so the same listener registers once and the call order is not fixed.
	 */
	private void fireLabelChange(ChangeEvent ev) {
		for (ChangeListener l: labelChangeListeners) {
			l.stateChanged(ev);
		}
	}
	private HashSet<ChangeListener> labelChangeListeners = new HashSet<ChangeListener>();
	
	/**
	 * Server type, detected from the "ConnType" element when the device provides it.
	 */
	private ConnType serverConnType = ConnType.UNKNOWN;

	/** Page numbers used to look up the label widgets
	 */
	private static final int LABELS_PAGE_NUM = 3;
	/**
	 * setOutputLabel and setInputLabel mark these pages modified whenever the labels page is, and
	 * the copy and load-global methods mark them directly.
	 */
	private static final int INPUT_ASSIGN_PAGE_NUM = 4;
	private static final int OUTPUT_ASSIGN_PAGE_NUM = 5;
	
	/**
	 * Pages 0 to 5 must each hold the named table of the cast type, because every setter attaches
	 * an observer to what it is given. The access pages are read only when pageValid accepts the
	 * number, so callers may pass page numbers the device does not have.
	 */
	public NKPanelData(INKDevice device, GDPDeviceData deviceData, int numPanelKeys, int destAccessPageNumber, int sourceAccessPageNumber) {
		
		this.device = device;
		this.deviceData = deviceData;
		this.numPanelKeys = numPanelKeys;
		
		setKeyDefsTable((GDPResizeableTable)deviceData.getPage(1).getByName("Key Definitions"));
		setMenuDetailsTable((GDPResizeableTable)deviceData.getPage(2).getByName("Menu Configuration"));

		setLabelsTable((GDPResizeableTable)deviceData.getPage(LABELS_PAGE_NUM).getByName("Labels"));
		       
        setInputAssignsTable((GDPResizeableTable)deviceData.getPage(INPUT_ASSIGN_PAGE_NUM).getByName("Input Label Assign"));

        setOutputAssignsTable((GDPResizeableTable)deviceData.getPage(OUTPUT_ASSIGN_PAGE_NUM).getByName("Output Label Assign"));
        
        setBreakawaysTable((GDPTable)deviceData.getPage(0).getByName("Breakaways"));
		
		if (deviceData.pageValid(destAccessPageNumber)) {
			GDPPageData pageData = deviceData.getPage(destAccessPageNumber);
			if (pageData != null) setDestAccessTable((GDPTable)pageData.getByName("Access Enabled"));
		}
		
		if (deviceData.pageValid(sourceAccessPageNumber)) {
			GDPPageData pageData = deviceData.getPage(sourceAccessPageNumber);
			if (pageData != null) setSourceAccessTable((GDPTable)pageData.getByName("Access Enabled"));
		}
		
		// Level names table, if the device has that page
		int pageNum = 0;
		// pageNum counts every page name in order so it matches the index getPage expects; if
		// several pages are named Level Names, the last one holding the element is kept.
		for (String pageName: deviceData.getPageNames()) {
			if (pageName.equals("Level Names")) {
				GDPElement el = deviceData.getPage(pageNum).getByName("Level Names");
				if (el != null) setLevelNamesTable((GDPTable)el);
			} 
			pageNum++;
		}		
		
		// Load key functions if available
		GDPElement el = deviceData.getPage(0).getByName("KeyFunctions");
		// Page 0 may carry KeyFunctions, CatKeyLayout and ConnType; each is used only if present
		// with the expected element type.
		if (el != null && el instanceof GDPTable) loadKeyFunctions((GDPTable)el);
		
		// Load category preview data if available
		GDPElement catPreviewEl = deviceData.getPage(0).getByName("CatKeyLayout");
		if (catPreviewEl != null && catPreviewEl instanceof GDPTable) loadCatPreviewData((GDPTable)catPreviewEl);
		
		// Check if this is an ULTRIX server.
		GDPElement connTypeEl = deviceData.getPage(0).getByName("ConnType");
		if (connTypeEl != null && connTypeEl instanceof GDPString) {
			// Only the exact, case-sensitive value "Ultrix" changes the type; any other value, or
			// no element, keeps UNKNOWN.
			if (((GDPString)connTypeEl).getValue().toString().equals("Ultrix")) {
				serverConnType = ConnType.ULTRIX;
			}
		}
	}

	public ConnType getServerConnType() {
		return serverConnType;
	}
	
	/**
	 * Each row supplies, in columns 0 to 3, the Integer enum value, the function name, the UI
	 * string and the Integer column count. The array is assigned only after every row reads
	 * cleanly, so a bad cast or null cell in any row drops the whole table and leaves
	 * loadedKeyFunctions as it was.
	 */
	private void loadKeyFunctions(GDPTable keyFunctionsTable){
		try{
			ArrayList<KeyFunctionName> functionNames = new ArrayList<KeyFunctionName>(); 
			
			for(int i=0;i<keyFunctionsTable.getNumRows();i++){
				Integer keyFunctionEnumValue = (Integer)keyFunctionsTable.getElement(i, 0).getValue();
				String keyFunctionName = (String)keyFunctionsTable.getElement(i, 1).getValue();
				String keyFunctionUIString = (String)keyFunctionsTable.getElement(i, 2).getValue();
				Integer keyFunctionNumCols = (Integer)keyFunctionsTable.getElement(i, 3).getValue();
				
				functionNames.add(new KeyFunctionName(keyFunctionEnumValue.intValue(), keyFunctionName, keyFunctionUIString, keyFunctionNumCols.intValue()));
			}
			if(!functionNames.isEmpty()){
				this.loadedKeyFunctions = functionNames.toArray(new KeyFunctionName[0]);
			}
		}catch(Exception e){}
	}
	
	private void loadCatPreviewData(GDPTable table) {
		categoryModePreviewData = CategoryModePreviewTable.decodeCategoryModePreviewTable(table);
	}
	
	public GDPResizeableTable getKeyDefsTable() { return keyDefsTable; }

	/**
	 * Each table setter stores the table and attaches its own observer; the table passed in must
	 * not be null.
	 */
	public void setKeyDefsTable(GDPResizeableTable keyDefsTable) {
		this.keyDefsTable = keyDefsTable;
		keyDefsTable.addObserver(keyDefsTableObserver);
	}
	/**
	 * True only while setKeyMode, setKeyAssign or copyMenuPage write through keyModeData, and read
	 * by the key table observer.
	 */
	private boolean writingKeys;
	/**
	 * The row of the changed cell is the key index. Other argument types from the table are
	 * ignored, and doSetChangeAndNotify(null) runs for every cell change, checked or not.
	 */
	Observer keyDefsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
                GDPTable.CellChangeArgument carg = (GDPTable.CellChangeArgument)arg;
                int key = carg.getRow();
                // testRowValues runs first so that the salvo check sees values already corrected
                // by testValue. A key that still fails the check is reported and then unassigned,
                // in that order, before the change is broadcast. Writes made through this class
                // (key editor, menu copy) pass through mixed rows (new mode, old values) and are
                // not checked.
                if (!writingKeys) {
                	testRowValues(key);
                	if (!checkKeyLabel(key,SALVO_CHECK,getNumOutputs(),getNumInputs(),getNumMenus())) {
                		displayUnassignDialog(key);
                		unassignKey(key);
                	}
                }
            	doSetChangeAndNotify(null);
            }
		}
	};
	
	/**
	 * Column 0 of a key row holds the mode and columns 1 to 3 hold its three assign values.
	 * testValue returns the values to keep, and only cells whose value differs are rewritten, so a
	 * valid row causes no writes; for example {5, 0, 2} checked to {5, 0, 1} rewrites only column
	 * 3.
	 */
	protected void testRowValues(int row) {
		int function = (Integer)keyDefsTable.getElement(row, 0).getValue();
		int[] values = new int[3];
		for (int valNum = 0; valNum < 3; valNum ++) {
			values[valNum] = (Integer)keyDefsTable.getElement(row, valNum + 1).getValue();
		}
		
		int[] checkedValues = testValue(function, values);
		
		for (int valNum = 0; valNum < 3; valNum ++) {
			if (checkedValues[valNum] != values[valNum]) {
				keyDefsTable.getElement(row, valNum + 1).setValue(new Integer(checkedValues[valNum]), false);
			}
		}
	}
	
	/**
	 * Hook that takes a key mode and its three assign values and returns the corrected values in
	 * the same order; testRowValues reads three entries from the result. This class returns null.
	 */
	protected int[] testValue(int function, int[] val) {  
		return null;
	}
	
	/**
	 * Tests every key against proposed limits: the count named by type is replaced by num, the
	 * other two keep their current values, and checkKeyLabel judges each key. Returns true when
	 * the change may go ahead, which is when no key fails, when the warning option is used, when
	 * dialogType matches neither option, or when the user answers Yes.
	 */
	protected boolean checkAllKeyLabels(int type, int num, int dialogType) {
		int numOutputs = getNumOutputs();
		int numInputs = getNumInputs();
		int numMenus = getNumMenus();
		
		if (type == OUTPUT_CHECK) numOutputs = num;
		else if (type == INPUT_CHECK) numInputs = num;
		else if (type == MENU_CHECK) numMenus = num;
		
		ArrayList<Integer> invalidKeys = new ArrayList<Integer>();
		for (int i = 0; i < keyDefsTable.getNumRows(); i++) {
			if (!checkKeyLabel(i, type, numOutputs, numInputs, numMenus)) invalidKeys.add(new Integer(i));
		}
					
		if (invalidKeys.size() > 0) {
			String warningStr = "";
			if (type == OUTPUT_CHECK) warningStr = "The following 'DEST' or 'XPOINT' key(s) will have invalid output labels:";
			else if (type == INPUT_CHECK) warningStr = "The following 'INPUT' or 'XPOINT' key(s) will have invalid input labels:";
			else if (type == MENU_CHECK) warningStr = "The following 'MENU LINK' key(s) will have invalid menu labels:";
			else if (type == SALVO_CHECK) warningStr = "The following 'SALVO' key(s) will have invalid labels:";
			
			String[] keyList = new String[invalidKeys.size()];
			for(int i = 0; i < keyList.length; i++) { 
                int key = invalidKeys.get(i).intValue();
                // Key indexes run across panel pages of numPanelKeys keys each and are shown
                // one-based: with 16 keys per page, key 37 becomes Page 3, Key 6.
                int page = (key / numPanelKeys) + 1;
                int button = (key % numPanelKeys) + 1;                        
                keyList[i] = "\t[Page " + page + ", Key " + button + "]"; 
            }
            final JList keyListView = new JList(keyList); 
            // Short lists shrink the view to fit. From 8 keys up, the JList keeps its default
            // visible row count and the scroll pane scrolls.
            if (invalidKeys.size() < 8) {
               keyListView.setVisibleRowCount(invalidKeys.size()); 
            }
        	final JScrollPane keyListScroll = new JScrollPane(keyListView);
            JPanel messagePanel = new JPanel(new BorderLayout(0,5)); 
            messagePanel.add(new JLabel(warningStr), BorderLayout.NORTH);
            messagePanel.add(keyListScroll, BorderLayout.CENTER);  
            keyListScroll.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
            // The list takes the panel's background so it reads as part of the message rather than
            // as an input field.
            keyListView.setBackground(messagePanel.getBackground());
           
            if (dialogType == YES_NO_OPTION) {
            	messagePanel.add(new JLabel("These key(s) will become 'UNASSIGNED'. Are you sure you want to continue?"), BorderLayout.SOUTH);
            	// With a null parent, JOptionPane uses its default frame, so the dialog is not
            	// tied to any panel window.
            	JFrame frame = null; /* TODO - how to get? */
            	int ret =  JOptionPane.showConfirmDialog(frame, messagePanel, "Invalid Key Assignments", JOptionPane.YES_NO_OPTION);
            	// Closing the dialog returns CLOSED_OPTION, which is handled like No.
            	if (ret == JOptionPane.YES_OPTION) {
            		// TODO give access to unassign functions so changes don't occur for confirmation dialog.
            		for(int key : invalidKeys) unassignKey(key);
            		return true;
            	}
            	else return false;
            }
            else if (dialogType == WARNING_OPTION) {
            	messagePanel.add(new JLabel("These key(s) will become 'UNASSIGNED'."), BorderLayout.SOUTH);
            	JFrame frame = null; /* TODO - how to get? */
            	JOptionPane.showMessageDialog(frame, messagePanel, "Warning", JOptionPane.WARNING_MESSAGE);
            	// Now we actually do the unassigns..
                for(int key : invalidKeys) unassignKey(key);
            	return true;
            }
            
            else return true;
		}
		else return true;	
	}
	
	/**
	 * Hook deciding whether a key stays valid under the given output, input and menu counts, with
	 * type naming the check. This class accepts every key, so nothing is unassigned unless a
	 * subclass overrides it.
	 */
	protected boolean checkKeyLabel(int key, int type, int numOutputs, int numInputs, int numMenus) {  
		return true;
	}
	
	/**
	 * Hooks used by the key observer and checkAllKeyLabels; both are empty here, so by default a
	 * failing key is neither reported nor changed.
	 */
	protected void displayUnassignDialog(int key) {}

	protected void unassignKey(int key) {}

	public GDPTable getDestAccessTable() { return destLabelAccessTable; }

	public void setDestAccessTable(GDPTable destLabelAccessTable) {
		this.destLabelAccessTable = destLabelAccessTable;
		destLabelAccessTable.addObserver(destLabelAccessTableObserver);
	}
	/**
	 * Like the other table observers below, this one only forwards cell changes as a null-argument
	 * notification and logs them; it does no validation.
	 */
	Observer destLabelAccessTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("destLabelAccessTable CellChangeArgument");
            }
		}
	};

	public GDPTable getSourceAccessTable() { return sourceLabelAccessTable; }

	public void setSourceAccessTable(GDPTable sourceLabelAccessTable) {
		this.sourceLabelAccessTable = sourceLabelAccessTable;
		sourceLabelAccessTable.addObserver(sourceLabelAccessTableObserver);
	}
	Observer sourceLabelAccessTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("sourceLabelAccessTable CellChangeArgument");
            }
		}
	};

    public GDPTable getBreakawaysTable() { return breakawaysTable; }

    public void setBreakawaysTable(GDPTable breakawaysTable) {
        this.breakawaysTable = breakawaysTable;
        breakawaysTable.addObserver(breakawaysTableObserver);
    }
    Observer breakawaysTableObserver = new Observer() {
        public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("breakawaysTable CellChangeArgument");
            }
        }
    };

	/**
	 * No getter exposes this table; getLevelName reads it directly.
	 */
	public void setLevelNamesTable(GDPTable levelNamesTable) {
		this.levelNamesTable = levelNamesTable;
		levelNamesTable.addObserver(levelsTableObserver);
	}
	Observer levelsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("levelsTable CellChangeArgument");
            }
		}
	};
	
    public GDPResizeableTable getMenuDetailsTable() { return menuDetailsTable; }

	public void setMenuDetailsTable(GDPResizeableTable menuDetailsTable) {
		this.menuDetailsTable = menuDetailsTable;
		menuDetailsTable.addObserver(menuDetailsTableObserver);
	}
	Observer menuDetailsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("menuDetailsTable CellChangeArgument");
            }
		}
        
	};

	public GDPTable getLabelsTable() { return labelsTable; }

	public void setLabelsTable(GDPResizeableTable labelsTable) {
		this.labelsTable = labelsTable;
		labelsTable.addObserver(labelsTableObserver);
	}
	Observer labelsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("labelsTableObserver CellChangeArgument");
            }
		}
	};

	public GDPTable getInputAssignsTable() {
		return inputAssignsTable;
	}

	public void setInputAssignsTable(GDPResizeableTable inputAssignsTable) {
		this.inputAssignsTable = inputAssignsTable;
		inputAssignsTable.addObserver(inputAssignsTableObserver);
	}
	Observer inputAssignsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("inputAssignsTableObserver CellChangeArgument");
            }
		}
	};

	public GDPTable getOutputAssignsTable() {
		return outputAssignsTable;
	}

	public void setOutputAssignsTable(GDPResizeableTable outputAssignsTable) {
		this.outputAssignsTable = outputAssignsTable;
		outputAssignsTable.addObserver(outputAssignsTableObserver);
	}
	Observer outputAssignsTableObserver = new Observer() {
		public void update(Observable o, Object arg) {
            if (arg instanceof GDPTable.CellChangeArgument) {
            	doSetChangeAndNotify(null);
            	DebugLog.addMessage("outputAssignsTableObserver CellChangeArgument");
            }
		}
	};
	
	/**
	 * Current selections, set by setSelectedOutput, setSelectedInput and setSelectedMenu. Only the
	 * menu selection is limited against a count.
	 */
	protected int selectedOutput;
	protected int selectedInput;
	int selectedMenu;
	/**
	 * Column of the access tables that holds the GDPBoolean enable flag.
	 */
	private static final int LABEL_ACCESS_VALUE_COL = 1;

	/**
	 * Re-registers every table observer that destroy removes. Adding an observer that is already
	 * registered does not add it twice.
	 */
	public void reattachObservers() {
		menuDetailsTable.addObserver(menuDetailsTableObserver);
		keyDefsTable.addObserver(keyDefsTableObserver);
		labelsTable.addObserver(labelsTableObserver);
		inputAssignsTable.addObserver(inputAssignsTableObserver);
		outputAssignsTable.addObserver(outputAssignsTableObserver);
		breakawaysTable.addObserver(breakawaysTableObserver);
		if (destLabelAccessTable != null) {
			destLabelAccessTable.addObserver(destLabelAccessTableObserver);
		}
		if (sourceLabelAccessTable != null) {
			sourceLabelAccessTable.addObserver(sourceLabelAccessTableObserver);
		}
		if (levelNamesTable != null) {
			levelNamesTable.addObserver(levelsTableObserver);
		}
	}

	/**
	 * Detaches the observers added in the constructor. The access and level names tables are
	 * optional, so they are checked for null.
	 */
	public void destroy() {
		menuDetailsTable.deleteObserver(menuDetailsTableObserver);
		keyDefsTable.deleteObserver(keyDefsTableObserver);
		labelsTable.deleteObserver(labelsTableObserver);
		inputAssignsTable.deleteObserver(inputAssignsTableObserver);
		outputAssignsTable.deleteObserver(outputAssignsTableObserver);
		breakawaysTable.deleteObserver(breakawaysTableObserver);
		if (destLabelAccessTable != null) {
			destLabelAccessTable.deleteObserver(destLabelAccessTableObserver);
		}
		if (sourceLabelAccessTable != null) {
			sourceLabelAccessTable.deleteObserver(sourceLabelAccessTableObserver);
		}
		if (levelNamesTable != null) {
			levelNamesTable.deleteObserver(levelsTableObserver);
		}
	}

	public void setTopComp(JPanel topComp) {
		this.topComp = topComp;
	}

	// ____________________
	//|                    |
	//| Selection Handling |
	//|____________________|
	
	/**
	 * This method forces nodes in the control view to be updated.  This should
	 * be called whenever changes to the device control structure occurs that
	 * affects the display of data.
	 */
	public void notifyNodeChanged() {
		doSetChangeAndNotify(OTHER_SELECTED);
	}
	
	public String getLevelName(int num) {
		if (levelNamesTable != null && num < levelNamesTable.getNumRows()) {
			GDPDataElement el = levelNamesTable.getElement(num, 0);
			if (el instanceof GDPString) {
				GDPString strel = (GDPString)el;
				return strel.getValue().toString();
			}
		}
		// Fallback when there is no table, the row is past its end or the cell is not a string:
		// num 0 gives "Level  1", with two spaces.
		return "Level  " + (num + 1);
	}
	
	public String getBreakawayName(int num) {
		
        // Valid numbers are 0 to NUM_BREAKAWAYS - 1: 16 gives 17 > 16 and so an empty name, and -1
        // does too.
        if (num + 1 > NUM_BREAKAWAYS || num < 0) return "";
        
        return (String)breakawaysTable.getElement(num,0).getValue();
	}

	public String getColorName(int color) { return colorIconsNames.getColorName(color); }
	public String[] getColorNames() { return colorIconsNames.getColorNames(); }
	public ImageIcon[] getColorIcons() { return colorIconsNames.getColorIcons(); }
	
	/**
	 * Maps a stored color number, such as a menu's color cell, to the Color held by
	 * colorIconsNames.
	 */
	protected Color getColor(Integer i) { return colorIconsNames.getColor(i.intValue()); }
	
	public Color getOffColor() { 
		return colorIconsNames.getOffColor();
	}
	
	public Color getMenuColor(int menu) { 
		return getColor(menuDetailsData.getMenuColorInteger(menu));
	}
		
	public boolean hasKeyFunctionName(int mode) { return keyModeIconsNames.isValidMode(mode); }
	public KeyFunctionName getKeyModeName(int mode) { return keyModeIconsNames.getName(mode); }
	public KeyFunctionName[] getKeyModeNames() { return keyModeIconsNames.getNames(); }
	public ImageIcon[] getKeyModeIcons() { return keyModeIconsNames.getIcons(); }
	public ImageIcon[] getKeyModeSelectIcons() { return keyModeIconsNames.getSelectIcons(); }
	

	public void setSelectedOutput(int selectedOutput) {
		this.selectedOutput = selectedOutput;
		DebugLog.addMessage("Selected output: " + selectedOutput);
		doSetChangeAndNotify(OUTPUT_SELECTED);
	}

	public void setSelectedInput(int selectedInput) {
		this.selectedInput = selectedInput;
		DebugLog.addMessage("Selected input: " + selectedInput);
		doSetChangeAndNotify(INPUT_SELECTED);
	}
	
	
	// ________________
	//|                |
	//| Label Handling |
	//|________________|

	public int getNumOutputs() { return labelData.getNumOutputs(); }
	public int getNumInputs() { return labelData.getNumInputs(); }

	/**
	 * The count changes only if checkAllKeyLabels accepts it, possibly after unassigning keys that
	 * would point past it, and only then are label listeners told. A refused change leaves the
	 * count unchanged and fires nothing.
	 */
	public void setNumOutputs(int num) { 
		if (checkAllKeyLabels(OUTPUT_CHECK,num,YES_NO_OPTION)) {
			labelData.setNumOutputs(num);	
			fireLabelChange(new ChangeEvent(this));
		}
	}
	
	public void setNumInputs(int num) { 
		if (checkAllKeyLabels(INPUT_CHECK,num,YES_NO_OPTION)) {
			labelData.setNumInputs(num);
			fireLabelChange(new ChangeEvent(this));
		}
	}
	
	public String getOutputLabel(int output) {
		return labelData.getOutputLabel(output);
	}

	/**
	 * Ties the assign page to the labels page: if the labels page is marked modified after the
	 * write, the output assign page is marked too, so both are saved as changed together.
	 */
	public void setOutputLabel(int output, String label) {
		labelData.setOutputLabel(output, label);
		
		doSetChangeAndNotify(null);
		
		// If the labels page changed, mark the output assign page modified too.
		if (deviceData.getPage(LABELS_PAGE_NUM, false).isModified()) {
			deviceData.getPage(OUTPUT_ASSIGN_PAGE_NUM, false).setModified(true);
		}		
	}

	public String getInputLabel(int input) {
		return labelData.getInputLabel(input);
	}
	/**
	 * Propagates the modified mark to the input assign page in the same way as setOutputLabel, but
	 * does so before observers are notified rather than after.
	 */
	public void setInputLabel(int input, String label) {
		labelData.setInputLabel(input, label);
		
		// If the labels page changed, mark the input assign page modified too.
		if (deviceData.getPage(LABELS_PAGE_NUM, false).isModified()) {
			deviceData.getPage(INPUT_ASSIGN_PAGE_NUM, false).setModified(true);
		}
		
		doSetChangeAndNotify(null);
	}
	
	/**
	 * Makes the output list a copy of the input list, count first and then each label by index;
	 * for example, 8 inputs give outputs 0 to 7 with the same labels. The ASSIGN_COPY notification
	 * and the output assign page mark run whether or not the new count was accepted.
	 */
	public void copyInputsToOutputs() {
		int num = getNumInputs();
		
		if (checkAllKeyLabels(OUTPUT_CHECK,num,YES_NO_OPTION)) {
			labelData.setNumOutputs(num);		
			for(int i = 0; i < num; i++) labelData.setOutputLabel(i, labelData.getInputLabel(i));
		}
		doSetChangeAndNotify(ASSIGN_COPY);
                
		deviceData.getPage(OUTPUT_ASSIGN_PAGE_NUM, false).setModified(true);
	}
	
	/**
	 * Mirrors copyInputsToOutputs from outputs to inputs. Here the notification and the input
	 * assign page mark happen only when the count is accepted.
	 */
	public void copyOutputsToInputs() {
		int num = getNumOutputs();
		
		if (checkAllKeyLabels(INPUT_CHECK,num,YES_NO_OPTION)) {
			labelData.setNumInputs(num);	
			for(int i = 0; i < num; i++) labelData.setInputLabel(i, labelData.getOutputLabel(i));

			doSetChangeAndNotify(ASSIGN_COPY);

			deviceData.getPage(INPUT_ASSIGN_PAGE_NUM, false).setModified(true);
		}
	}
	
	/**
	 * Copies the global source labels by index into every current input, so the global array needs
	 * at least getNumInputs entries. The input count is not changed and no key check runs.
	 */
	public void loadGlobalsToInputs() {
		GlobalLabelsData globalLabels = GlobalLabelsProvider.instance().getGlobalLabelsData();
		
		for(int i = 0; i < labelData.getNumInputs(); i++) labelData.setInputLabel(i, globalLabels.getSourceLabels()[i]);

		doSetChangeAndNotify(ASSIGN_COPY);
                
		deviceData.getPage(INPUT_ASSIGN_PAGE_NUM, false).setModified(true);
	}

	/**
	 * Does the same for outputs, taking the global destination labels.
	 */
	public void loadGlobalsToOutputs() {
		GlobalLabelsData globalLabels = GlobalLabelsProvider.instance().getGlobalLabelsData();
		
		for(int i = 0; i < labelData.getNumOutputs(); i++) labelData.setOutputLabel(i, globalLabels.getDestLabels()[i]);

		doSetChangeAndNotify(ASSIGN_COPY);
                
		deviceData.getPage(OUTPUT_ASSIGN_PAGE_NUM, false).setModified(true);
	}

	// _________________________
	//|                         |
	//| Key Definition Handling |
	//|_________________________|
	
	public boolean copyMenuPage(int sourcePage, int destPage, int numButtons) {
		int sourceStartKey = (sourcePage * numButtons);
		int destStartKey = (destPage * numButtons);
		boolean retValue = false;
		// Keeps the key observer from validating each key as the copy proceeds.
		writingKeys = true;
		for(int i = 0; i < numButtons; i++) {
			// copyKey sits on the left of || so it runs for every key even after one copy has
			// returned true; the result is true if any copy returned true.
			retValue = keyModeData.copyKey(sourceStartKey + i, destStartKey + i) || retValue;
		}
		writingKeys = false;
		return retValue;
	}
	
	public int getNumKeys() { return numPanelKeys; }
	
	public int getKeyMode(int key) { return keyModeData.getMode(key); }
	
	public int getKeyAssign(int key, int assign) { return keyModeData.getAssign(key, assign); }

	/**
	 * One null notification is sent after the write, in addition to any the key table observer
	 * sends for each cell that changed.
	 */
	public void setKeyMode(int key, int value) { 
		writingKeys = true;
		keyModeData.setMode(key, value);
		writingKeys = false;
		doSetChangeAndNotify(null);
	}

	public void setKeyAssign(int key, int assign, int value) {
		writingKeys = true;
		keyModeData.setAssign(key, assign, value);
		writingKeys = false;
		doSetChangeAndNotify(null);
	}

	/**
	 * Clamps only from above: with 5 menus, 9 selects menu 4. Negative values pass through
	 * unchanged, and with no menus any value from 0 up becomes -1.
	 */
	public void setSelectedMenu(int menu) {
		if(getNumMenus()-1 < menu) selectedMenu = getNumMenus()-1;
		else selectedMenu = menu;
		DebugLog.addMessage("Selected menu: " + selectedMenu);
		doSetChangeAndNotify(MENU_SELECTED);
	}
	

	// _______________________
	//|                       |
	//| Menu Detail Handling  |
	//|_______________________|

	public int getNumMenus() { return menuDetailsData.getNumValidMenus(); }

	/**
	 * As with outputs and inputs, a refused count keeps the old one, but the null notification is
	 * sent either way.
	 */
	public void setNumMenus(int num) { 
		if(checkAllKeyLabels(MENU_CHECK,num,YES_NO_OPTION)) menuDetailsData.setNumValidMenus(num);
		doSetChangeAndNotify(null);
	}

	public String getMenuName(int menu) {
		return menuDetailsData.getMenuName(menu);
	}

	public void setMenuName(int menu, String name) {
		menuDetailsData.setMenuName(menu, name);
		doSetChangeAndNotify(null);
	}
		
	public Integer getFallbackModeInteger(int menu) { return menuDetailsData.getFallbackModeInteger(menu); }

	public void setFallbackModeInteger(int menu, Integer value) {
		menuDetailsData.setFallbackModeInteger(menu, value);
		doSetChangeAndNotify(null);
	}

	public Integer getFallbackMenuInteger(int menu) { return menuDetailsData.getFallbackMenuInteger(menu); }

	public void setFallbackMenuInteger(int menu, Integer value) {
		menuDetailsData.setFallbackMenuInteger(menu, value);
		doSetChangeAndNotify(null);
	}
	
	public Integer getMenuColorInteger(int menu) { return menuDetailsData.getMenuColorInteger(menu); }
	
	public void setMenuColorInteger(int menu, Integer value) {
		menuDetailsData.setMenuColorInteger(menu, value);
		doSetChangeAndNotify(null);
	}
	
	/**
	 * Joins the entry's first preview string with its second on a new line when the second is
	 * non-empty, so "A" and "B" give "A\nB". With no preview table, or no entry for the key, the
	 * result is empty. The entry's list needs at least two items.
	 */
	public String getCategoryPreviewText(int key) {
		String retval = "";
		if (categoryModePreviewData != null) {
			CategoryModePreviewEntry entry = categoryModePreviewData.getEntry(key);
			if(entry != null) {
				retval = entry.getPreviewStringList()[0];
				
				String secondStr = entry.getPreviewStringList()[1];
				if(secondStr != null && !secondStr.isEmpty()) {
					retval += "\n"+secondStr;
				}
			}
		}
		return retval;
	}
	
	/**
	 * Returns null in this class, so callers must allow for null unless a subclass overrides it.
	 */
	public String getKeyText(int key) {
		// Not implemented here
		return null;
	}
	
	/**
	 * These limits come from the fixed constants, not from device data.
	 */
	@Override
	public int getNumMacros() { return NUM_MACROS; }

	@Override
	public int getNumBreakaways() { return NUM_BREAKAWAYS; }
	
	@Override
	public int getNumLevels() { return NUM_LEVELS; }
	
	//__________________
	//|                 |
	//| Access Handling |
	//|_________________|
	
	@Override
	public INKDevice getDevice() {
		return device;
	}
	
	/**
	 * Number of outputs whose access can be edited: the smaller of the table's row count and the
	 * output count, so 64 rows and 32 outputs give 32. Without a table, every output counts.
	 */
	public int getDestAccessSize() {
		if (destLabelAccessTable != null)
			return Math.min(destLabelAccessTable.getNumRows(), getNumOutputs());
		else
			return getNumOutputs();
	}
	
	public int getSourceAccessSize() {
		if (sourceLabelAccessTable != null)
			return Math.min(sourceLabelAccessTable.getNumRows(), getNumInputs());
		else
			return getNumInputs();
	}
	
	public boolean getDestAccess(int output) {
		// Access is kept in a separate table; entries it doesn't cover are enabled.
		if (destLabelAccessTable != null
				&& output < destLabelAccessTable.getNumRows()) {
			// Cells in column LABEL_ACCESS_VALUE_COL must be GDPBoolean; a null cell falls through
			// to enabled.
			GDPBoolean gdpbool = (GDPBoolean)destLabelAccessTable.getElement(output, LABEL_ACCESS_VALUE_COL);
			if (gdpbool != null)
				return gdpbool.getValue().booleanValue();
		}
		return true;
	}
	/**
	 * Uses the same rule for inputs: no table, a row past its end or a null cell reads as enabled.
	 */
	public boolean getSourceAccess(int input) {
		if (sourceLabelAccessTable != null
				&& input < sourceLabelAccessTable.getNumRows()) {
			GDPBoolean gdpbool = (GDPBoolean)sourceLabelAccessTable.getElement(input, LABEL_ACCESS_VALUE_COL);
			if (gdpbool != null)
				return gdpbool.getValue().booleanValue();
		}
		return true;
	}
	
	/**
	 * Outputs beyond the table are ignored and so keep reading as enabled. This method sends no
	 * notification; any change notice comes from the table's observer, if the cell reports one.
	 */
	public void setDestAccess(int output, boolean enabled) {
		if (destLabelAccessTable != null
				&& output < destLabelAccessTable.getNumRows()) {
			GDPBoolean gdpbool = (GDPBoolean)destLabelAccessTable.getElement(output, LABEL_ACCESS_VALUE_COL);
			if (gdpbool != null)
				gdpbool.setValue(enabled);
		}
	}
	
	/**
	 * Works as setDestAccess does, but for inputs and the source access table.
	 */
	public void setSourceAccess(int input, boolean enabled) {
		if (sourceLabelAccessTable != null && input < sourceLabelAccessTable.getNumRows()) {
			GDPBoolean gdpbool = (GDPBoolean)sourceLabelAccessTable.getElement(input, LABEL_ACCESS_VALUE_COL);
			if (gdpbool != null) gdpbool.setValue(enabled);
		}
	}
	
	public CategoryModePreviewTable getCategoryModePreviewData() {
		return categoryModePreviewData;
	}
	
	/**
	 * Tells whether the mode should be supported/displayed for a key.
	 * @param keyModeIntVal the key mode value
	 * @return true if the mode is supported
	 */
	public boolean isKeyModeSupported(int keyModeIntVal){
		// Default: modes up to UNASSIGNED are supported
		if(keyModeIntVal <= getUNASSIGNED()){
			return true;
		}
		return false;
	}
}
