/*
 * Supplies the key-assignment editor for the M panel with a two-level mode list. The top list
 * holds the configurable modes plus a "Function Key" row, and that row opens a sub-list of
 * non-configurable functions. Both lists are built once, in their constructors, from the panel
 * data's key function names and are then read by index. createElementAt turns each index into
 * either a KeyAssignValue or a sub-model made by the factory.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKPanelData;
import com.tallarix.nk.custom.nkcommon.keyassign.AbstractNKPanelEditorInput;
import com.tallarix.nk.custom.nkcommon.keyassign.IKeyAssignListModel;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignListModelFactory;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignValue;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyFunctionName;
import com.tallarix.nk.custom.nkcommon.keyassign.NKKeyModeIconsNames;

import java.util.ArrayList;

public class MPanelEditorInput extends AbstractNKPanelEditorInput {
	
	/**
	 * Expects data to be an MPanelData; otherwise the cast below throws ClassCastException.
	 */
	public MPanelEditorInput(INKPanelData data, NKButtonLayoutPanel buttonPanel) {
		super( data, buttonPanel);		
		names = new MKeyModeIconsNames(((MPanelData )data).getKeyModeNames());
		
	}
	/**
	 * Returns a new MModeList on each call, so the rows are rebuilt from the current key function
	 * names every time.
	 */
	public IKeyAssignListModel getListModel() {
		return new MModeList();
	}
	NKKeyModeIconsNames names;

	
	/**
	 * Top-level mode list: indexedValues maps each list row to a mode number, and FUNCTION_KEY is
	 * a sentinel row that opens FunctionListModel instead of naming a mode.
	 */
	protected class MModeList extends KeyAssignListModelFactory.MapListModel implements IKeyAssignListModel {

		
		/**
		 * Row of FUNCTION_KEY in standardIndexedValues (0, 1, 2, -10 puts it at index 3);
		 * getMatchIndex falls back to this row.
		 */
		private static final int FUNCTION_KEY_INDEX = 3;
		/**
		 * Negative, so it cannot clash with a mode index taken from the key function array.
		 */
		private static final int FUNCTION_KEY = -10;
		
		private int[] indexedValues;
		
		public MModeList() {
			int[] standardIndexedValues = {
					0, 1,
					2, FUNCTION_KEY,
					10, 3,
					4, 6,
					14, 15
				};
			
			ArrayList<Integer> valList = new ArrayList<Integer>();
			for(int value:standardIndexedValues) {
				valList.add( value );
			}
			
			// add any other configurable modes not already in the standard list
			KeyFunctionName[] allKeyfunc = ((NKPanelData )MPanelEditorInput.this.data).getKeyModeNames();
			for( int i = 0; i < allKeyfunc.length ; i++ ) {
				KeyFunctionName func = allKeyfunc[i];
				// Only modes whose column count is neither 0 nor 255 are added here; zero-column
				// modes go to FunctionListModel instead.
				if( (func.getNumConfigCols() != 0) && (func.getNumConfigCols() != 255) ) {
					if( !MPanelEditorInput.containsValue( standardIndexedValues, i ) ) {
						valList.add( i );
					}
				}
			}
				
			// The unassigned value is always the last row and is shown as "Clear Key".
			valList.add(MPanelEditorInput.this.data.getUNASSIGNED());
			
			// Example: ten standard rows, two extra modes and the unassigned entry give 13 rows.
			indexedValues = new int[valList.size()];
			for(int i=0; i<valList.size(); i++) {
				indexedValues[i] = valList.get(i);
			}
		}
		
		public Object createElementAt(int index) {
			
			// Out-of-range indexes, negatives included, fall through to null.
			if ( (index >= 0) && (index < indexedValues.length) ) {
				
				if( indexedValues[index] == MPanelEditorInput.this.data.getUNASSIGNED() ) {
					return new KeyAssignValue( MPanelEditorInput.this.data.getUNASSIGNED(), 0, 0, "Clear Key");
				} else {
					int mode = indexedValues[index];
					if( mode < 0 ) {
						System.out.println("MODE < 0??");
					}
					String modeName;
					// The sentinel returns before any name lookup, because -10 has no entry among
					// the key mode names.
					if( mode == FUNCTION_KEY ) {
						modeName = "Function Key";
						return new FunctionListModel(modeName);
					}
					else
					{
						// get mode name
						modeName = ((NKPanelData )MPanelEditorInput.this.data).getKeyModeName( mode ).getName();
					}
					
					// Modes with their own editor get a sub-model from the factory, each passing
					// its mode number on as the value.
					switch( mode ) {
					case FUNCTION_KEY:
						return new FunctionListModel("Function Key");

					case MPanelData.DEST:
						return getFactory().createShiftDestModel(getPanelData(), modeName, indexedValues[index]);
												
					case MPanelData.SOURCE:
						return getFactory().createShiftSrcModel(getPanelData(), modeName, indexedValues[index]);
						
					case MPanelData.LEVEL:
						return getFactory().createLevelModel(getPanelData(), modeName, indexedValues[index], 0);
						
					case MPanelData.BREAKAWAY:
						return getFactory().createBreakawayModel(getPanelData(),modeName,indexedValues[index],0);
					
					case MPanelData.MACRO:
						return getFactory().createMacroModel(getPanelData(), modeName, indexedValues[index], 0);
						
					case MPanelData.SHIFT:
						return getFactory().createShiftModel(getPanelData(), modeName, indexedValues[index]);
					
					case MPanelData.XPOINT:
						return getFactory().createXPointModel(getPanelData(), modeName, MPanelData.XPOINT);
						
					case MPanelData.MENU_LINK:
						return getFactory().createMenuLinkModel(getPanelData(), modeName, indexedValues[index], 0);
						
					case MPanelData.MENU_NAV:
						// The menu navigation model needs NKPanelData; any other panel data gives
						// null.
						if( getPanelData() instanceof NKPanelData)
						{
							return new MenuNavigateValueListModel((NKPanelData)getPanelData(), modeName, indexedValues[index], 0);
						} else {
							return null;
						}
						
					case MPanelData.SALVO:
						return getFactory().createSalvoModel(getPanelData(), modeName, indexedValues[index], 0);
												
					// A plain mode becomes a single fixed value that carries the mode's display
					// name.
					default:
						if( modeName != null ) {
							return new KeyAssignValue( mode, 0, 0, modeName );
						} else {
							return null;
						}
						
					}
					
				}					
					
			} 
			
			return null;
		}
		

		public int getSize() {
			return indexedValues.length;
		}

		public String getName() {
			return "Mode" ;
		}

		public int getListType() {
			return 0;
		}

		/**
		 * Returns the row whose mode equals value's mode. A value that matches no row, such as a
		 * non-configurable function, selects the Function Key row at index 3.
		 */
		public int getMatchIndex(KeyAssignValue value) {
			for(int i=0; i<indexedValues.length; i++) {
				if( value.getMode() == indexedValues[i]) {
					return i;
				}
			}
			return FUNCTION_KEY_INDEX;
		}

	}
	
	/**
	 * Sub-list behind the Function Key row: the seven standard functions come first, then any mode
	 * with zero config columns that is not already among them.
	 */
	protected class FunctionListModel extends KeyAssignListModelFactory.KeyAssignModel {

		private int[] StandardFunctions = {
			8, 7, 9, 11, 12, 13, 5 };
		private ArrayList<Integer> functions = new ArrayList<Integer>();

		public FunctionListModel(String name) {
			super(null, name, 0, 0);
			
			for(int function:StandardFunctions ) {
				functions.add( function );
			}
			
			// add any other non-configurable modes not already in the standard list
			KeyFunctionName[] allKeyfunc = ((NKPanelData )MPanelEditorInput.this.data).getKeyModeNames();
			for( int i = 0; i < allKeyfunc.length ; i++ ) {
				KeyFunctionName func = allKeyfunc[i];
				// Only zero-column modes qualify here, so a mode with 255 columns appears in
				// neither list.
				if (func.getNumConfigCols() == 0) {
					if( !MPanelEditorInput.containsValue( StandardFunctions, i ) ) {
						functions.add( i );
					}
				} 
			}
						
		}

		public int getSize() {
			return functions.size();
		}
		
		/**
		 * index must be within 0..getSize()-1, otherwise ArrayList.get throws.
		 */
		public Object createElementAt(int index) {
			int mode = functions.get(index);
			String modeName = ((NKPanelData )MPanelEditorInput.this.data).getKeyModeName( mode ).getName();
			return new KeyAssignValue( mode, 0, 0, modeName );
		}

	}
	
	

}
