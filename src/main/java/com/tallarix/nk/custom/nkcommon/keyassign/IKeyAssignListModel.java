/*
 * Swing list model of key assignment choices, typed by one of three list-type constants and
 * searchable by value.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import javax.swing.ListModel;

public interface IKeyAssignListModel extends ListModel {

	int SIMPLE_LIST = 0;
	int LIST_OF_LISTS = 1;
	int SIMULTANEOUS_LISTS = 2;

	String getName();

	int getListType();

	int getMatchIndex(KeyAssignValue assign);

}
