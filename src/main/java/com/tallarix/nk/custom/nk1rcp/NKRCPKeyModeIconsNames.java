/*
 * Builds the NKRCP key-mode table. The constructor sizes the superclass with NUM_MODES, then fills
 * keyModeNames with one KeyFunctionName per mode and allocates both icon arrays at that same
 * length.
 */
package com.tallarix.nk.custom.nk1rcp;

import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeIconsNames;

import javax.swing.ImageIcon;

/**
 * This class defines the key modes that are availble for the button while in the key 
 * assign wizard. 
 * 
 */
public class NKRCPKeyModeIconsNames extends NKKeyModeIconsNames
{
	/**
	 * Must equal the number of entries createKeyModeNames stores: a 19th entry would throw
	 * ArrayIndexOutOfBoundsException, and fewer entries would leave null slots at the end.
	 */
	private final static int NUM_MODES = 18;

	public NKRCPKeyModeIconsNames()
	{
		super(NUM_MODES);
		createKeyModeNames();
		createKeyModeIcons();
	}
	
	protected void createKeyModeNames()
	{
		int i=0;
		keyModeNames = new KeyFunctionName[NUM_MODES];
		// The index i++ is evaluated before the right-hand side, so the entry in slot k gets k+1
		// as its first argument: Destination goes to slot 0 with 1, and Source goes to slot 1 with
		// 2.
		keyModeNames[i++]=new KeyFunctionName(i,"Destination","DEST",3);
		keyModeNames[i++]=new KeyFunctionName(i,"Source","SRC",3);
		keyModeNames[i++]=new KeyFunctionName(i,"Crosspoint","XPT",3);
		keyModeNames[i++]=new KeyFunctionName(i,"Level","LEVEL",1);
		keyModeNames[i++]=new KeyFunctionName(i,"Breakaway","BREAK",1);
		keyModeNames[i++]=new KeyFunctionName(i,"Breakaway Step","BREAK STEP",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Macro","MACRO",1);
		keyModeNames[i++]=new KeyFunctionName(i,"Protect","PROT",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Take","TAKE",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Chop","CHOP",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Shift","SHIFT",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Deassign","DE-ASN",0);
		keyModeNames[i++]=new KeyFunctionName(i,"MC Key","MC KEY",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Panel Lock","LOCK",0);
		keyModeNames[i++]=new KeyFunctionName(i,"Menu Link","MENU LINK",1);
		keyModeNames[i++]=new KeyFunctionName(i,"Menu Navigate","MENU NAV",1);
		keyModeNames[i++]=new KeyFunctionName(i,"Menu Display","MENU DISP",1);
		keyModeNames[i++]=new KeyFunctionName(i,"*Unassigned*","UN-ASN",255);		
		
	}	
	private void createKeyModeIcons()
	{
		// Both icon arrays get NUM_MODES slots and are not filled here, so every slot stays null.
		keyModeIcons = new ImageIcon[ NUM_MODES ];
		keyModeSelectIcons = new ImageIcon[ NUM_MODES ];
		
	}

}
