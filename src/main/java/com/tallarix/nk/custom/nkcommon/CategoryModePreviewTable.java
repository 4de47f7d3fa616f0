/*
 * Turns a GDPTable into an in-memory list of preview rows, plus a map from function index to
 * display name. The private constructor makes the static decodeCategoryModePreviewTable the only
 * way to build one. Callers then read rows by position with getEntry and turn an entry's getFunc
 * into text with getFunctionString.
 */
package com.tallarix.nk.custom.nkcommon;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryModePreviewTable {
    private ArrayList<CategoryModePreviewEntry> entries;
    private HashMap<Integer, String> functionMap;

    /**
     * Column positions within each table row: the function first, then three values, then three
     * preview strings.
     */
    private static final int COL_FUNC = 0;
    private static final int COL_V0 = 1;
    private static final int COL_V1 = 2;
    private static final int COL_V2 = 3;
    private static final int COL_SRC_DST = 4;
    private static final int COL_LEVEL = 5;
    private static final int COL_S2 = 6;

    private CategoryModePreviewTable(
            ArrayList<CategoryModePreviewEntry> entries,
            HashMap<Integer, String> functionMap) {
        this.entries = entries;
        this.functionMap = functionMap;
    }

    public String getFunctionString(int func) {
        // Keys run from 0 to the option count minus 1, so any other function index yields null.
        return functionMap.get(func);
    }

    public int numEntries() {
        return entries.size();
    }

    public CategoryModePreviewEntry getEntry(int key) {
        // An index at or past the end gives null rather than an exception.
        if (key < entries.size()) {
            return entries.get(key);
        }
        return null;
    }

    public static CategoryModePreviewTable decodeCategoryModePreviewTable(GDPTable table) {
        try {
            HashMap<Integer, String> loadedFunctionMap = new HashMap<Integer, String>();
            // Cell (0,0) must be a GDPStringList; if it has three options, they become map entries
            // 0, 1 and 2. The same cell also supplies row 0's function value in the loop below.
            GDPStringList functionStringList = (GDPStringList)table.getElement(0, 0);
            for (int i = 0; i < functionStringList.getOptions().length; i++) {
                loadedFunctionMap.put(i, functionStringList.getOptions()[i]);
            }

            ArrayList<CategoryModePreviewEntry> loadedEntries = new ArrayList<CategoryModePreviewEntry>();
            for (int i = 0; i < table.getNumRows(); i++) {
                Integer func = (Integer)table.getElement(i, COL_FUNC).getValue();
                int[] values = new int[3];
                values[0] = (Integer)table.getElement(i, COL_V0).getValue();
                values[1] = (Integer)table.getElement(i, COL_V1).getValue();
                values[2] = (Integer)table.getElement(i, COL_V2).getValue();
                String[] previewStrings = new String[3];
                previewStrings[0] = (String)table.getElement(i, COL_SRC_DST).getValue();
                previewStrings[1] = (String)table.getElement(i, COL_LEVEL).getValue();
                previewStrings[2] = (String)table.getElement(i, COL_S2).getValue();

                loadedEntries.add(new CategoryModePreviewEntry(func, values, previewStrings));
            }
            return new CategoryModePreviewTable(loadedEntries, loadedFunctionMap);
        } catch (Exception e) {
            return null;
        }
    }
}
