/*
 * Supplies the nested lists that a key-assignment editor shows for a QE panel key. getListModel
 * returns a new QModeList whose entries are either leaf KeyAssignValue items or further list
 * models that open a sub-list, such as function keys, sources, destinations and menus. QModeList
 * and FunctionListModel each start from a fixed list of standard mode codes and append more modes
 * read from the panel data's key mode names: modes with no config columns go under Function Key,
 * and modes with config columns go in the top list. Each list is built once in its constructor and
 * its elements are created on demand by index.
 */
package com.tallarix.nk.custom.qe36;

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

public class QEPanelEditorInput extends AbstractNKPanelEditorInput implements INKPanelEditorInput {

	public QEPanelEditorInput(INKPanelData data, NKButtonLayoutPanel panel) {
		super(data, panel);
	}
	
	/**
	 * Size and labels come from DISPLAY_KEY_STRINGS; the chosen index is stored as the third
	 * KeyAssignValue argument.
	 */
	public static class MenuDisplayValueListModel extends KeyAssignListModelFactory.KeyAssignModel {
		private static final long serialVersionUID = 1L;		
		public MenuDisplayValueListModel(NKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}
		@Override
		public int getSize() {
			return QEPanelData.DISPLAY_KEY_STRINGS.length;
		}
		@Override
		public Object createElementAt(int index) {
			return new KeyAssignValue( getMode(), getAssign(), index, QEPanelData.DISPLAY_KEY_STRINGS[index] );
		}		
	}
	
	
	protected class FunctionListModel extends KeyAssignListModelFactory.KeyAssignModel {
		
		/**
		 * The standard functions always head the list, in this order.
		 */
		private int[] StandardFunctions = new int[] {
				QEPanelData.TAKE,
				QEPanelData.PROTECT,
				QEPanelData.CHOP,
				QEPanelData.DEASSIGN,
				QEPanelData.MC_KEY,
				QEPanelData.LOCK,
				QEPanelData.BREAK_STEP	};
		
		private ArrayList<Integer> functions = new ArrayList<Integer>();
		
		public FunctionListModel( String name) {
			// Passes null data with mode and assign 0; element labels are looked up through the
			// outer data instead.
			super(null, name, 0, 0);
			for( int i: StandardFunctions ) {
				functions.add( i );
			}
			// The position in the key mode array is the mode code; if entry 12 has no config
			// columns and is not a standard function, 12 is appended after the seven standard
			// ones.
			KeyFunctionName[] allKeyfunc = ((NKPanelData)(QEPanelEditorInput.this.data)).getKeyModeNames();
			for ( int i = 0; i < allKeyfunc.length; i++ ) {
				KeyFunctionName func = allKeyfunc[i];
				if( (func.getNumConfigCols() == 0) && !containsValue( StandardFunctions, i ) ) {
					functions.add( i );
				}
			}
		}

		@Override
		public int getSize() {
			return functions.size();
		}

		@Override
		public Object createElementAt(int index) {
			int mode = functions.get( index );
			String modeName = ((QEPanelData)(QEPanelEditorInput.this.data)).getKeyModeName(mode).getName();
			// Function modes take no argument, so the assign and index values are 0.
			return new KeyAssignValue( mode , 0, 0, modeName);
		}
		
	}
	
	protected class QModeList extends KeyAssignListModelFactory.MapListModel implements IKeyAssignListModel  {

		/**
		 * Position of the FUNCTION_KEY placeholder in indexedValues, and the fallback result of
		 * getMatchIndex.
		 */
		private static final int FUNCTION_KEY_INDEX = 3;
		/**
		 * Negative, so it cannot equal any mode index appended from getKeyModeNames.
		 */
		private static final int FUNCTION_KEY = -10;
		// Standard List of modes (allow override of standard mode values in below calc )
	    private int[] indexedValues = new int[] {
	        	QEPanelData.DEST,
	        	QEPanelData.SOURCE,
	        	QEPanelData.XPOINT,
	        	FUNCTION_KEY,				// special case handled below
	        	QEPanelData.LEVEL,
	        	QEPanelData.BREAKAWAY,
	        	QEPanelData.MACRO,
	        	QEPanelData.MENU_LINK,
	        	QEPanelData.MENU_NAV,
	        	QEPanelData.MENU_DISPLAY,
		};
	
		@Override
		public int getMatchIndex(KeyAssignValue value) {
			// Scans the array rebuilt by the constructor; any mode not in it, such as one offered
			// only under Function Key, maps to index 3 so the Function Key entry is selected.
			for( int i=0; i < indexedValues.length; i++ ) {
				if ( value.getMode() == indexedValues[i] )
					return i;
			}
			return FUNCTION_KEY_INDEX;
		}
	 
		
		public QModeList() {
			
			/////////////////////////////////////////////////////
			// Dynamically get the list of GDP modes from the Unit config.
			// Add list of modes (allow override of standard mode values here )
			ArrayList<Integer> valList = new ArrayList<Integer>();
			for( int i: indexedValues ) {
				valList.add( i );
			}
			// Appends modes whose config column count is neither 0 nor 255 and that are not
			// already listed, so modes with 0 columns stay in FunctionListModel only.
			KeyFunctionName[] allKeyfunc = ((QEPanelData)(QEPanelEditorInput.this.data)).getKeyModeNames();
			for ( int i = 0; i < allKeyfunc.length; i++ ) {
				KeyFunctionName func = allKeyfunc[i];
				if( (func.getNumConfigCols() != 0) && (func.getNumConfigCols() != 255) 
						&& !containsValue( indexedValues, i ) ) {
					valList.add( i );
				}
			}
			////////////////////////////////////////////////////
			// Add the clear key option
			valList.add( QEPanelEditorInput.this.data.getUNASSIGNED() );
			
			// Convert the array list to indexedValues[]
			indexedValues = new int[valList.size()];
			// The standard modes keep their original positions, so FUNCTION_KEY_INDEX stays 3;
			// extra modes follow, and the unassigned value added just above comes last as Clear
			// Key.
			for( int i = 0; i < valList.size(); i++ ) {
				indexedValues[i] = valList.get(i);
			}

			
		}
		
		@Override
		public Object createElementAt(int index) {
			// An index outside the list yields null rather than throwing.
			if ( (index < 0) || (index >= indexedValues.length) ) {
				return null;
			}
			
			// Tested before the name lookup, because the unassigned value always gets the fixed
			// label Clear Key.
			if ( indexedValues[index] == QEPanelEditorInput.this.data.getUNASSIGNED() ) {
				return new KeyAssignValue( QEPanelEditorInput.this.data.getUNASSIGNED(), 0,  0, "Clear Key" );
			}
			int mode = indexedValues[index]; 
			// The placeholder opens a fresh FunctionListModel sub-list on every call.
			if ( mode == FUNCTION_KEY ) {
				return new  FunctionListModel( "Function Key" );
			}
			String modeName = ((QEPanelData)(QEPanelEditorInput.this.data)).getKeyModeName(mode).getName();
			// Sub Menus for Modes that takes a further argument:
			switch( mode ) {
				case QEPanelData.BREAKAWAY:
					return QEPanelEditorInput.this.getFactory().createBreakawayModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );
				case QEPanelData.SOURCE: 
					return QEPanelEditorInput.this.getFactory().createSrcModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );
				case QEPanelData.DEST:
					return QEPanelEditorInput.this.getFactory().createDestModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );
				case QEPanelData.XPOINT:
					return QEPanelEditorInput.this.getFactory().createXPointModel( QEPanelEditorInput.this.getPanelData(), "Crosspoint", QEPanelData.XPOINT );
				case QEPanelData.MENU_LINK:
					return QEPanelEditorInput.this.getFactory().createMenuLinkModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );
			    case QEPanelData.MENU_DISPLAY:
			    	// The menu display and menu navigation sub-lists need NKPanelData; with any
			    	// other panel data the entry is null.
			    	if ( QEPanelEditorInput.this.getPanelData() instanceof NKPanelData )
			    		return new MenuDisplayValueListModel( (NKPanelData)QEPanelEditorInput.this.getPanelData(), modeName , indexedValues[index], 0 );
			    	else
			    		return( null );
			    case QEPanelData.MENU_NAV:
			    	if ( QEPanelEditorInput.this.getPanelData() instanceof NKPanelData )
			    		return new MenuNavigateValueListModel( (NKPanelData)QEPanelEditorInput.this.getPanelData(), modeName , indexedValues[index], 0 );
			    	else
			    		return( null );			   	
				case QEPanelData.LEVEL:
					return QEPanelEditorInput.this.getFactory().createLevelModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );
				case QEPanelData.MACRO:
					return QEPanelEditorInput.this.getFactory().createMacroModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );

				// SALVO is not a standard mode, so this case is reached only when it was appended
				// from the key mode names.
				case QEPanelData.SALVO:
					return QEPanelEditorInput.this.getFactory().createSalvoModel( QEPanelEditorInput.this.getPanelData(), modeName, indexedValues[index], 0 );

				// Ok as is, no Sub Menu
				default:
					// Modes without a sub-list become leaf values; a null name falls through to
					// the null return below.
					if ( modeName != null ) {
						return new KeyAssignValue( mode, 0,  0, modeName );
					}
					
			}
			return( null );			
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
	}

	@Override
	public IKeyAssignListModel getListModel() {
		// A new list is built on each call, so it reflects the current key mode names.
		return new QModeList();
	}

}
