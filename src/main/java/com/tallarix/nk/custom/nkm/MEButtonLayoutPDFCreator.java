/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package com.tallarix.nk.custom.nkm;

public class MEButtonLayoutPDFCreator {}
