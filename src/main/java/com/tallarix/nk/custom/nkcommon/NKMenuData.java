package com.tallarix.nk.custom.nkcommon;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

/**
 * This is an intermediate class which maintains the data used by an NKPanel.
 * By granting read and Access permissions to this class, other portions of the panel
 * can setup and get values from those.
 * 
 */
public class NKMenuData {
	
	/**
	 * Fixed menu limit of 256; the Update spinner in NKMenuDetailsPanel caps the count at 250.
	 */
	public static final int NUM_MENUS = 256;
	
	/**
	 * instance members.
	 */
	protected GDPResizeableTable menuDetailsTable;
	
	/**
	 * The table passed in becomes the backing store; each row is one menu, with column 0 the name,
	 * 1 the fallback mode, 2 the fallback menu and 3 the color.
	 */
	public NKMenuData(GDPResizeableTable table) {
		menuDetailsTable = table;
		// An empty table is grown to one row, so a new object always has at least "Menu 1" with
		// both fallback values 0.
		if (getNumValidMenus() == 0) {
			setNumValidMenus(1);
		}
	}

	/**
	 * getNumValidMenus  The number of menus which are entered in this render
	 * @return number of valid menus
	 */
	public int getNumValidMenus() {
		return menuDetailsTable.getNumRows();
	}
	
	/**
	 * setNumValidMenus sets the number of valid menus.  Default parameters are
	 * set for any new menus set.  This version also initializes and "new"
	 * menu items which were created by growing the list.
	 * @param size : number of menus.
	 */
	public void setNumValidMenus(int size) {
		// The old row count is read before resizing so that only newly added rows get defaults;
		// rows that already existed keep their values, and shrinking initializes nothing.
		int oldNumRows = menuDetailsTable.getNumRows();
		menuDetailsTable.setNumRows(size);
		if (size > oldNumRows) {
			for (int i = oldNumRows; i < size; i++) {
			   // Default names are one-based: row 0 becomes "Menu 1" and row 4 becomes "Menu 5".
			   setMenuName(i, "Menu " + (i + 1));
			   setFallbackModeInteger(i, 0);
			   setFallbackMenuInteger(i, 0);
			}
		}
	}
	
	/**
	 * getMenuName returns the menu name for a given menu number.  If the menu
	 * number is larger than the number of menus the function will return 
	 * string  "".
	 * @param menu
	 * @return menu name
	 */
	public String getMenuName(int menu) {
		// An index equal to or above the row count returns "" without touching the table; with 3
		// menus, menu 3 returns "".
		if (menu + 1 > getNumValidMenus()) {
			return new String("");
		}
		return (String)menuDetailsTable.getElement(menu, 0).getValue();
	}
	
	/**
	 * setMenuName sets the menu name for a given menu number.  There is no
	 * checking on the menu number to see if it is being set properly.
	 * @param menu
	 * @param newName
	 */
	public void setMenuName(int menu, String newName) {
		// No range check here, so callers must pass an index below getNumValidMenus().
		menuDetailsTable.getElement(menu, 0).setValue(newName, true);
	}
	
	/**
	 * getFallbackModeInteger returns the fallback mode integer for a given menu.
	 * If the menu number is larger than the number of menus the function 
	 * will return zero.
	 * @param menu
	 * @return fallback mode integer
	 */
	public Integer getFallbackModeInteger(int menu) {
		if (menu + 1 > getNumValidMenus()) {
			return 0;
		}
	    return (Integer)menuDetailsTable.getElement(menu, 1).getValue();
	}
	
	/**
	 * setFallbackModeInteger sets the fallback mode integer for a given menu.
	 * There is no checking on the menu number.
	 * @param menu
	 * @param value fallback mode integer
	 */
	public void setFallbackModeInteger(int menu, Integer value) {
	    menuDetailsTable.getElement(menu, 1).setValue(value, true);
	}
	
	/**
	 * getFallbackMenuInteger returns the fallback menu integer for a given menu.
	 * If the menu number is larger than the number of menus the function 
	 * will return zero.
	 * @param menu
	 * @return fallback menu integer
	 */
	public Integer getFallbackMenuInteger(int menu) {
		if (menu + 1  > getNumValidMenus()) {
			return 0;
		}
	    return (Integer)menuDetailsTable.getElement(menu, 2).getValue();
	}
	
	/**
	 * setFallbackMenuInteger sets the fallback menu integer for a given menu.
	 * There is no checking on the menu number.
	 * @param menu
	 * @param value fallback menu integer
	 */
	public void setFallbackMenuInteger(int menu, Integer value) {
	    menuDetailsTable.getElement(menu, 2).setValue(value, true);
	}
	
	/**
	 * getMenuColorInteger returns the menu color integer for a given menu.
	 * If the menu number is larger than the number of menus the function 
	 * will return zero.
	 * @param menu
	 * @return menu color integer
	 */
	public Integer getMenuColorInteger(int menu) {
		if (menu + 1  > getNumValidMenus()) {
			return new Integer(0);
		}
	    // Read through Number so that any numeric type stored in the color column comes back as an
	    // int.
	    return ((Number)menuDetailsTable.getElement(menu, 3).getValue()).intValue();
	}
	
	/**
	 * setMenuColorInteger sets the menu color integer for a given menu.
	 * There is no checking on the menu number.
	 * @param menu
	 * @param value menu color integer
	 */
	public void setMenuColorInteger(int menu, Integer value) {
	    menuDetailsTable.getElement(menu, 3).setValue(value, true);
	}
}
