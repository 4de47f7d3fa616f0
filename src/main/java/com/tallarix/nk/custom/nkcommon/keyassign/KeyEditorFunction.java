/*
 * Contract for one selectable key function: its list model, the mode and value each element maps
 * to, a display name and optional search filtering.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import javax.swing.ListModel;

public interface KeyEditorFunction {

	ListModel getModel();

	int getModeNum(int elementNum);

	int getValue(int elementNum);

	String getDisplayName();

	boolean isSearchable();

	void setSearchText(String searchText);

}
