/*
 * Declares an empty public class with no fields or methods.
 */
package com.tallarix.nk.custom.vcore;

public class EditDialog {

}
