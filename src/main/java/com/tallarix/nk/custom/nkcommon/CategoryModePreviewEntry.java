/*
 * Holds one decoded preview row: a function index, three integer values and three preview strings,
 * stored as given and handed back through getters.
 */
package com.tallarix.nk.custom.nkcommon;

public class CategoryModePreviewEntry {
    private int func;
    private int[] valueList;
    private String[] previewStringList;

    public CategoryModePreviewEntry(int func, int[] valueList, String[] previewStringList) {
        this.func = func;
        this.valueList = valueList;
        this.previewStringList = previewStringList;
    }

    public int[] getValueList() {
        return valueList;
    }

    public String[] getPreviewStringList() {
        return previewStringList;
    }

    public int getFunc() {
        return func;
    }
}
