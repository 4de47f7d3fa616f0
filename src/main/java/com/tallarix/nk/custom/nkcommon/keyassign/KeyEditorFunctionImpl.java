/*
 * Declares an empty class with no fields or methods.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

public class KeyEditorFunctionImpl {
}
