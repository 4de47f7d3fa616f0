/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.tallarix.nk.custom.nkcommon;

public class NKPanelCommonValueProperty {
	
}
