/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.tallarix.nk.custom.nk1rcp;

public class NKPanelValueProperty {
}
