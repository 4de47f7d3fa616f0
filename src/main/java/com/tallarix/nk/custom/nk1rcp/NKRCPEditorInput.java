package com.tallarix.nk.custom.nk1rcp;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.keyassign.AbstractNKPanelEditorInput;
import com.tallarix.nk.custom.nkcommon.keyassign.IKeyAssignListModel;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignListModelFactory;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignValue;

/**
 * This class defines what information is displayed in the key assign wizard's pages. Several 
 * methods are overwritten to describe how key assign should look and behave for the NKRCP device. More information 
 * on what these methods do is available in their documentation. 
 */
public class NKRCPEditorInput extends AbstractNKPanelEditorInput
{
	/**
	 * The set of key mode names that the list models below look up by mode code.
	 */
	NKRCPKeyModeIconsNames names = new NKRCPKeyModeIconsNames();

	/*
	 * Constructor. 
	 * @see AbstractNKPanelEditorInput#AbstractNKPanelEditorInput(INKPanelData, NKButtonLayoutPanel)
	 */
	public NKRCPEditorInput(INKPanelData data, NKButtonLayoutPanel buttonPanel) 
	{
		super(data,buttonPanel);
	}

 
	/**
	 *  Get the list model that provides the list of modes to show in the wizard.
	 *   
	 * @return the list model for the modes 
	 */
	@Override
	public IKeyAssignListModel getListModel() 
	{
		return new MModeList();
	}

	/**
	 * The Mode list model for the key assign wizard.
	 */
	protected class MModeList extends KeyAssignListModelFactory.MapListModel implements IKeyAssignListModel
	{  
		/**
		 * Mode codes in the order the wizard lists them. A list position maps to its code through
		 * this array.
		 */
		private int[] indexedValues;
		/**
		 * Must equal the position of FUNCTION_KEY in the array built by the constructor, because
		 * getMatchIndex falls back to it.
		 */
		private static final int FUNCTION_KEY_INDEX = 3; 
		/**
		 * Placeholder code for the entry that opens the function key sub-list. It is negative so
		 * it stays apart from the non-negative mode codes listed here.
		 */
		private static final int FUNCTION_KEY = -10;


		/**
		 * Constructor for the list model that provides a list of modes. 
		 */
		protected MModeList()  
		{ 
			// DEST, SRC, XPT, function keys, SHIFT, LEVEL, BREAK, MACRO, unassigned
			// Reordering this array also requires FUNCTION_KEY_INDEX to be updated to match.
			indexedValues = new int[] {0, 1, 2, FUNCTION_KEY, 10, 3, 4, 6, data.getUNASSIGNED() };
		} 

		@Override
		public Object createElementAt(int index) 
		{
			// Positions outside the list yield null rather than an exception.
			if(index < 0 || index >= indexedValues.length)
			{
				return null;
			}
			else if(indexedValues[index] == data.getUNASSIGNED())
			{
				// Checked before the switch because the unassigned code comes from data at run
				// time and cannot be a case label.
				return new KeyAssignValue(data.getUNASSIGNED(),0,0,"Clear Key");
			}

			switch(indexedValues[index]) 
			{
			case(0): // DEST
				return getFactory().createShiftDestModel(getPanelData(), 
						names.getName(indexedValues[index]).getName(),indexedValues[index]);
			case(1): // SRC
				return getFactory().createShiftSrcModel(getPanelData(),
						names.getName(indexedValues[index]).getName(), indexedValues[index]);
			case(2): // XPT
				return getFactory().createXPointModel(getPanelData(), 
						names.getName(indexedValues[index]).getName(),2);
			// This entry returns a nested list model rather than a single value, and its choices
			// come from FunctionListModel.
			case(FUNCTION_KEY) : 
				return new FunctionListModel("Function Key");
			case(3) : // LEVEL
				return getFactory().createLevelModel(getPanelData(), 
						names.getName(indexedValues[index]).getName(),indexedValues[index],0);
			case(4) : // BREAK
				return getFactory().createBreakawayModel(getPanelData(),
						names.getName(indexedValues[index]).getName(),indexedValues[index], 0);
			case(6) : // MACRO
				return getFactory().createMacroModel(getPanelData(), 
						names.getName(indexedValues[index]).getName(),indexedValues[index], 0);
			case(10) : // SHIFT
				return getFactory().createShiftModel(getPanelData(), 
						names.getName(indexedValues[index]).getName(), indexedValues[index]);
			default :  
				return null;
			}
		}

		@Override
		public String getName(){
			return "Mode";
		}

		@Override
		public int getListType(){
			return 0;
		}

		@Override
		public int getMatchIndex(KeyAssignValue value) 
		{
			// The first match wins, and value must not be null.
			for(int i=0; i<indexedValues.length;i++)
			{
				if(value.getMode() == indexedValues[i])
					return i;
			}
			//modes not listed directly belong to the function key entry
			return FUNCTION_KEY_INDEX;
		} 

		@Override
		public int getSize() 
		{
			return indexedValues.length;
		}
	}

	protected class FunctionListModel extends KeyAssignListModelFactory.KeyAssignModel
	{
		/**
		 * Mode codes offered under the function key entry, in display order. None of them appear
		 * in MModeList, so getMatchIndex sends them to FUNCTION_KEY_INDEX.
		 */
		private int[] functions = {8,7,9,11,12,13,5};
		
		/**
		 * Constructor for the list model the creates a list of modes for function keys. 
		 * @param label the label for the list model 
		 */
		public FunctionListModel(String label) 
		{
			super(null,label,0,0);
		}

		@Override
		public int getSize() 
		{
			return functions.length;
		}

		@Override
		public Object createElementAt(int index) 
		{
			// There is no range check here, so an index outside 0 to 6 throws
			// ArrayIndexOutOfBoundsException.
			return new KeyAssignValue(functions[index],0, 0,
					names.getName(functions[index]).getName());
		}			
	}
}
