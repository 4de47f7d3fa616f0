/*
 * Lays out 40 RCP keys in two rows of 20 over a background image and keeps each key's label in
 * step with its mode and first assignment value from NK1PanelData. Key indices are offset by
 * selectedPage times 40 to address that page's slice of the key table. layoutButtons creates the
 * buttons, places them at fixed SpringLayout coordinates and then builds the assignment editor.
 * getButtonString turns a key function and a one-based value into short label text, reusing the
 * panel data's input, output, breakaway and macro names.
 */
package com.tallarix.nk.custom.nk1rcp;

import com.tallarix.nk.custom.nkcommon.NKBackground;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonAssignEditor;
import com.tallarix.tbusprotocols.DebugLog;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class NKRCP1Panel extends NKButtonLayoutPanel {
	
	public static final int NUM_BUTTONS = 40;
	
	//show all keys or features of a single layer
	public static final int SHOW_ALL	= 0;
	public static final int LAYER_1		= 1;
	public static final int LAYER_2		= 2;
	public static final int LAYER_3		= 3;
	
	//how many values does each button need?
	public static final int NO_VALUE 	= 0;
	public static final int ONE_VALUE 	= 1;
	public static final int COMPLEX_VALUE = 2;

	//the function buttons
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
    public static final int PANEL_LOCK		= 13;
	public static final int UNASSIGNED		= 14;
	
	/**
	 * Indexed by function code 0 to 14, so the order must match the constants above; index 14 is
	 * the unassigned label.
	 */
	private static final String KEY_STRINGS[] = { "Out", "In", "X-Pnt", "Level", "Brk", "Brk Step", "Macro", "Prot", "Take", "Chop", "Shift", "Deass", "Mach Ctrl", "Lock", "Not Used"};
	
	/**
	 * Also indexed by function code; it selects which getButtonString branch builds the label.
	 */
	private static final int KEY_VALUE_TYPES[] = { 
		/*dest*/COMPLEX_VALUE, 
		/*src*/COMPLEX_VALUE, 
		/*xpnt*/COMPLEX_VALUE,
		/*level*/ONE_VALUE, 
		/*breakaway*/ONE_VALUE,
		/*break_step*/NO_VALUE,
		/*macro*/ONE_VALUE,
		/*prot*/NO_VALUE,
		/*take*/NO_VALUE,
		/*chop*/NO_VALUE,
		/*shift*/COMPLEX_VALUE,
		/*deass*/NO_VALUE,
		/*mc key*/NO_VALUE,
		/*lock*/NO_VALUE,
		/*unassigned*/NO_VALUE
	};
	
	private static final int BUTTON_SIZE = 33;

    /**
     * Pixel offsets of the first button column and of the two rows on the background image.
     */
    private static final int X_ORIGIN = 131;
    private static final int Y_ORIGIN1 = 12;
    private static final int Y_ORIGIN2 = 48;
    
    /**
     * Created at the end of layoutButtons and null before it runs.
     */
    private NKButtonAssignEditor buttonEditor;
    
	public NKRCP1Panel(NK1PanelData data) {
        super(data, new NKBackground("/com/tallarix/nk/custom/nk1rcp/images/nkpanel.png"), NUM_BUTTONS);
    }

    @Override
    public void showButtonEditor(ButtonInfo buttonNum) {
    	buttonEditor.showButtonEditor(getButton(buttonNum));
    }

    @Override
    public void hideButtonEditor() {
    	if(buttonEditor!=null) buttonEditor.hideButtonEditor();
    }
    
    /**
     * Callers pass a value already made one-based, so the lookups subtract 1 again: stored
     * assignment 0 becomes val 1, then getOutputLabel(0) gives "Output 1", which is shortened to
     * "Out 1".
     */
    private String getButtonString(int function, int val, int pos){
    	String str;
    	switch(KEY_VALUE_TYPES[function]){
    	case NO_VALUE:
			str = KEY_STRINGS[function];
			break;
    	case ONE_VALUE:
    		switch(function){
    		case BREAKAWAY:
    			// Shortens names such as "Breakaway 3" to "Brk 3".
    			str = data.getBreakawayName(val-1).replace("Breakaway", "Brk");
    			break;
    		case MACRO:
    			str = data.getMacroName(val-1);
    			break;
    		default:
        		// Among ONE_VALUE functions only LEVEL reaches this default, giving for example
        		// "Level 2".
        		str = KEY_STRINGS[function] + " " + val;
    		}
			break;
    	case COMPLEX_VALUE:
    		switch(function){
    		case DEST:
    			str = data.getOutputLabel(val-1).replace("Output", "Out");
    			break;
    		case SOURCE:
    			str = data.getInputLabel(val-1).replace("Input", "In");
    			break;
    		case XPOINT:
    			// pos picks which crosspoint field the value describes; the callers in this class
    			// always pass 0, so only the destination form is produced from them.
    			switch(pos){
    			case 0: str = KEY_STRINGS[XPOINT] + " " + getButtonString(DEST, val, 0); break;
    			case 1: str = KEY_STRINGS[XPOINT] + " " + getButtonString(SOURCE, val, 0); break;
    			case 2: 
    				// In the third field, values below 16 name a breakaway and the rest name a
    				// level counted from 16: val 18 gives getButtonString(LEVEL, 2, 0), so the
    				// label is "X-Pnt Level 2".
    				if(val<16){
    					str = KEY_STRINGS[XPOINT] + " " + getButtonString(BREAKAWAY, val, 0); 
    				} else {
    					str = KEY_STRINGS[XPOINT] + " " + getButtonString(LEVEL, val-16, 0); 
    				}
    				break;
    			default: str = "" + val;
    			}
    			break;
    		case SHIFT:
    			// Values 1 to 4 name the two destination shifts and the two source shifts; because
    			// callers add 1, a stored assignment of 0 shows "Dst-sh 1".
    			switch(val){
    			case 1:
    				str = "Dst-sh 1";
        			break;
    			case 2:
    				str = "Dst-sh 2";
        			break;
    			case 3:
    				str = "Src-sh 1";
        			break;
    			case 4:
    				str = "Src-sh 2";
        			break;
    			default:
    				str = "error";
    				break;
    			}
    			break;
    		default:
    			str = "";
    		}

			break;
			default:
				str = "ERROR";
				break;
    	}
    	return str;
    }
    
    @Override
	protected void layoutButtons(SpringLayout layout) {
    	// Replaces the whole button array on each layout.
    	buttons = new NKRCP1Button[NUM_BUTTONS];
    	int buttonNum = 0;
        for(int i=0;i<2;i++){
        	for(int j=0;j<20;j++){

            	buttons[buttonNum] = new NKRCP1Button(buttonNum);
            	
            	String buttonText;
            	// Key indices depend on the page: page 2, button 5 reads key 85.
            	int function = data.getKeyMode((selectedPage*NUM_BUTTONS)+buttonNum);
            	int assign = data.getKeyAssign((selectedPage*NUM_BUTTONS)+buttonNum, 0);
            	
                //add 1 to the value because zero-based in protocol
            	buttonText = getButtonString(function, assign+1, 0);
            	
            	buttons[buttonNum].setDisplayText(buttonText);
            	
        		//insert a space in the middle
            	int extraGap = 0;
        		// j runs from 0 to 19, so j%20 equals j; the last four columns (16 to 19) shift
        		// right by one button width plus 3 pixels.
        		if((j%20) > 15){
            		extraGap += BUTTON_SIZE + 3;
            	}
            	
                SpringLayout.Constraints labelCons = layout.getConstraints(buttons[buttonNum]);
                // X is the origin plus the gap plus j times 35 (33-pixel width plus 2): j 17 gives
                // 131 + 36 + 595 = 762.
                labelCons.setX(Spring.constant(X_ORIGIN+extraGap+(j*(buttons[buttonNum].getButtonWidth()+2))));
        		if(i==0){
        			labelCons.setY(Spring.constant(Y_ORIGIN1));
        		} else {
                    labelCons.setY(Spring.constant(Y_ORIGIN2));
        		}

        		backgroundPanel.add(buttons[buttonNum]);
        		buttonNum += 1;
        	}
        }
        
        // Built last, once all 40 buttons are in place.
        buttonEditor = new NKButtonAssignEditor(new NKRCPEditorInput(data, this), this);
    }
    
	@Override
    public void updateButtonLayout() {
    	DebugLog.addMessage("updateButtonLayout()");
    	// Refreshes the existing buttons in place and, unlike layoutButtons, which sets only their
    	// text, also pushes each key's mode and assignment values.
    	for(int i=0;i<buttons.length;i++){
    		String buttonString;
    		int mode = data.getKeyMode((selectedPage*NUM_BUTTONS)+i);
    		int assign1 = data.getKeyAssign((selectedPage*NUM_BUTTONS)+i, 0);
    		//add 1 to the value because zero-based in protocol
        	buttonString = getButtonString(mode, assign1+1, 0);

        	buttons[i].setDisplayText(buttonString);
        	buttons[i].setMode(mode);
        	buttons[i].setAssignValues(data.getKeyAssigns((selectedPage*NUM_BUTTONS)+i));
    		buttons[i].repaint();
    	}
	}

	@Override
	public void unhighlightButton(ButtonInfo button) {
		// button.num indexes the 0 to 39 array directly, with no page offset.
		buttons[button.num].setSelected(false);
	}

	@Override
	public void highlightButton(ButtonInfo button) {
		buttons[button.num].setSelected(true);
	}
    
    /**
     * Hides the button editor before the panel is destroyed
     */
	@Override
	public void destroy() {
        hideButtonEditor();
        super.destroy();
    }
}
