/*
 * Builds the key-assignment choices for a Q panel as a top-level mode list whose entries are
 * either single assign values or nested list models the editor can open. QModeList puts the
 * standard modes in a fixed order, appends any other configurable modes found in the panel's
 * key-mode names, and ends with a Clear Key entry. Its Function Key slot opens a FunctionListModel
 * holding the fixed function modes plus every mode without config columns. Both inner lists read
 * the enclosing input's panel data.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKPanelData;
import com.tallarix.nk.custom.nkcommon.keyassign.AbstractNKPanelEditorInput;
import com.tallarix.nk.custom.nkcommon.keyassign.IKeyAssignListModel;
import com.tallarix.nk.custom.nkcommon.keyassign.INKPanelEditorInput;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignListModelFactory;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignValue;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;

import java.util.ArrayList;

public class QPanelEditorInput extends AbstractNKPanelEditorInput implements INKPanelEditorInput {

	private QKeyModeIconsNames names;
	

	public QPanelEditorInput(INKPanelData data, NKButtonLayoutPanel panel) {
		super(data, panel);
		
		// The cast throws ClassCastException unless the panel data is a QPanelData.
		names = new QKeyModeIconsNames(((QPanelData)data).getKeyModeNames());
	}


	@Override
	public IKeyAssignListModel getListModel() {
		// A new QModeList is built on each call, so it reflects the key-mode names at that moment.
		return new QModeList();
	}


	/**
	 * Offers one KeyAssignValue per entry of QPanelData.DISPLAY_KEY_STRINGS, carrying the list
	 * position and that string; being static, it needs no enclosing input.
	 */
	public static class MenuDisplayValueListModel extends KeyAssignListModelFactory.KeyAssignModel {
		private static final long serialVersionUID = 1L;

		public MenuDisplayValueListModel(NKPanelData data,  String name, int mode, int assignIndex) {
			super(data, name, mode, assignIndex);
		}

		@Override
		public int getSize() {
			return QPanelData.DISPLAY_KEY_STRINGS.length;
		}

		@Override
		public Object createElementAt(int index) {
			return new KeyAssignValue(getMode(), getAssign(), index, QPanelData.DISPLAY_KEY_STRINGS[index]);
		}

	}


	protected class FunctionListModel extends KeyAssignListModelFactory.KeyAssignModel
	{

		/**
		 * Function modes always listed first, in this order; the constructor appends the rest
		 * after them.
		 */
		private int[] StandardFunctions = new int[] { 8, 7, 9, 10, 11, 12, 5 };

		
		private ArrayList<Integer> functions = new ArrayList<>();

		public FunctionListModel(String name) {
			super(null, name, 0, 0);
			
			for (int value : StandardFunctions)
				functions.add(value);

			// add the remaining modes without config columns that aren't already included
			KeyFunctionName[] allKeyfunc = ((NKPanelData)QPanelEditorInput.this.data).getKeyModeNames();
			for(int i=0; i<allKeyfunc.length; i++) {
				KeyFunctionName func = allKeyfunc[i];
				// Only modes with zero config columns join the function list, and indices already
				// in the fixed array are skipped so none is listed twice.
				if (func.getNumConfigCols() == 0 && !containsValue(StandardFunctions, i)) {
					functions.add(i);
				}
			}
		}

		@Override
		public int getSize() {
			return functions.size();
		}

		@Override
		public Object createElementAt(int index) {
			// The list position maps to a mode number, whose name is looked up again on each call.
			int mode = functions.get(index);
			String modeName = ((NKPanelData) QPanelEditorInput.this.data).getKeyModeName(mode).getName();
			return new KeyAssignValue(mode, 0, 0, modeName);
		}

	}


	protected class QModeList extends KeyAssignListModelFactory.MapListModel implements IKeyAssignListModel
	{

		/**
		 * Mode numbers in display order, with FUNCTION_KEY and the unassigned value stored among
		 * them as special entries.
		 */
		private int[] indexedValues;
		
		/**
		 * Position of FUNCTION_KEY in standardIndexedValues; getMatchIndex falls back to it, so
		 * the two must stay in step if that array is reordered.
		 */
		private static final int FUNCTION_KEY_INDEX = 3;
		/**
		 * Marker stored in indexedValues for the Function Key entry in place of a mode number.
		 */
		private static final int FUNCTION_KEY = -10;	

		public QModeList() {
			int[] standardIndexedValues = { 
					0,				// destination
					1,				// source
					2,				// crosspoint
					FUNCTION_KEY,
					3,				// level
					4,				// breakaway
					6,				// macro
					13,				// menu link
					14,				// menu navigate
					15,				// menu display
			};
			
			ArrayList<Integer> valList = new ArrayList<>();
			for (int value : standardIndexedValues)
				valList.add(value);

			// add the remaining configurable modes that aren't already included
			KeyFunctionName[] allKeyfunc = ((NKPanelData)QPanelEditorInput.this.data).getKeyModeNames();
			for(int i=0; i<allKeyfunc.length; i++) {
				KeyFunctionName func = allKeyfunc[i];
				// Adds modes whose config column count is neither 0 nor 0xFF and that are not
				// already listed; a mode such as 16 reaches its switch case only through this
				// loop.
				if ((func.getNumConfigCols() != 0) && func.getNumConfigCols() != 0xFF && !containsValue(standardIndexedValues, i)) {
					valList.add(i);
				}
			}

			// The unassigned value always ends the list and becomes the Clear Key entry.
			valList.add(QPanelEditorInput.this.data.getUNASSIGNED());
			
			// Convert to array
			indexedValues = new int[valList.size()];
			for (int i = 0; i < valList.size();i++) {
				indexedValues[i] = valList.get(i);
			}
			
		}

		@Override
		public Object createElementAt(int index) {
			
			// Out-of-range positions give null rather than throwing.
			if ((index < 0) || (index >= indexedValues.length)) { return null; }

			// Handled first, so the Clear Key entry uses a fixed label instead of a looked-up mode
			// name.
			if (indexedValues[index] == QPanelEditorInput.this.data.getUNASSIGNED()) 
			{
				return new KeyAssignValue(QPanelEditorInput.this.data.getUNASSIGNED(), 0, 0, "Clear Key");
			}

			int mode = indexedValues[index];
			// The Function Key slot returns a nested list of function modes instead of one value.
			if (mode == FUNCTION_KEY) {
				return new FunctionListModel("Function Key");
			}
			
			String modeName = ((NKPanelData)QPanelEditorInput.this.data).getKeyModeName(mode).getName();
			
			switch(mode) {
			case 0: return getFactory().createDestModel(getPanelData(), modeName, indexedValues[index], 0);
			case 1: return getFactory().createSrcModel(getPanelData(), modeName, indexedValues[index], 0);
			// The crosspoint model gets a fixed label and mode 2 rather than modeName.
			case 2: return getFactory().createXPointModel(getPanelData(), "Crosspoint", 2);
			case 3: return getFactory().createLevelModel(getPanelData(), modeName, indexedValues[index], 0);
			case 4: return getFactory().createBreakawayModel(getPanelData(), modeName, indexedValues[index], 0);
			case 6: return getFactory().createMacroModel(getPanelData(), modeName, indexedValues[index], 0);
			case 13: return getFactory().createMenuLinkModel(getPanelData(), modeName, indexedValues[index], 0);
			// Menu navigate and menu display need NKPanelData; with any other panel data these
			// entries are null.
			case 14: return (getPanelData() instanceof NKPanelData) ? 
					new MenuNavigateValueListModel((NKPanelData)getPanelData(),  modeName, indexedValues[index], 0) : null;
			case 15: return (getPanelData() instanceof NKPanelData) ? 
					new MenuDisplayValueListModel((NKPanelData)getPanelData(), modeName, indexedValues[index], 0) : null;
			case 16: return getFactory().createSalvoModel(getPanelData(), modeName, indexedValues[index], 0);
			// Any mode without its own case becomes a plain value; a null name gives null.
			default:
				// Return a generic assign value
				if (modeName != null) {
					return new KeyAssignValue(mode, 0, 0, modeName);
				} else {
					return null;
				}
			}
			
		}



		@Override
		public int getSize() {
			return indexedValues.length;
		}

		@Override
		public String getName() {
			return "Mode";
		}

		@Override
		public int getListType() {
			return 0;
		}

		/**
		 * Returns the first position holding val's mode; a mode not in the list, such as one
		 * picked from the function list, maps to FUNCTION_KEY_INDEX so the Function Key entry is
		 * selected.
		 */
		@Override
		public int getMatchIndex(KeyAssignValue val) {
			
			for (int i = 0; i < indexedValues.length; i++) {
				if (val.getMode() == indexedValues[i]) {
					return i;
				}
			}
			return FUNCTION_KEY_INDEX;
		}
	}	

}
