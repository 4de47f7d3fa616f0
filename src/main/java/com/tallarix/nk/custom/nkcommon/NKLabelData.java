package com.tallarix.nk.custom.nkcommon;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPResizeableTable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides child classes with the Logic required to Get/Set Labels with the correct Output/Input Assign numbers.
 */
public abstract class NKLabelData {
	/**
	 * Each table row holds 8 cells, so item n lives at row n / 8, column n % 8. For example, item
	 * 19 is row 2, column 3.
	 */
	public static final int NUM_PER_ROW = 8;
					
	/** The total number of labels (If Inputs & Outputs less than no. Labels) */
	private int numValidLabels = 0;
	/** The number of valid Outputs */
	private int numValidOutputs = 0;
	/** The number of valid Inputs */
	private int numValidInputs = 0;
	
	/** The GDP Labels table */
	protected GDPResizeableTable labelsTable;
	/** The GDP Input Assigns Table */
	protected GDPResizeableTable inputAssignsTable; 
	/** The GDP Output Assigns Table */
	protected GDPResizeableTable outputAssignsTable; 

	/** The local version of the output labels to use when editing a label */
	private Map<Integer, String> localOutputLabels = new HashMap<Integer,String>();
	/** The local version of the input labels to use when editing a label */
	private Map<Integer, String> localInputLabels = new HashMap<Integer,String>();
	
	/**
	 * Initialise the labels table the input/output assigns table
	 * @param labelsTable 
	 * 		The Labels table from the device
	 * @param inputAssignsTable 
	 * 		The Input assign labels table from the device
	 * @param outputAssignsTable
	 * 		The output assigns labels table from the device
	 */
	public NKLabelData(GDPResizeableTable labelsTable,
			GDPResizeableTable inputAssignsTable,
			GDPResizeableTable outputAssignsTable)
	{
		this.labelsTable = labelsTable;
		this.outputAssignsTable = outputAssignsTable;
		this.inputAssignsTable = inputAssignsTable;
		
		// Counts come from whole table rows, so 3 rows give 24 even if the last row is partly
		// unused.
		numValidLabels = labelsTable.getNumRows() * NUM_PER_ROW;
		numValidOutputs = outputAssignsTable.getNumRows() * NUM_PER_ROW;
		numValidInputs = inputAssignsTable.getNumRows() * NUM_PER_ROW;

		// Labels are read through the existing assigns before organiseGDPTables rewrites them, so
		// current names survive the new layout.
		for (int i = 0; i < numValidInputs; i++) {
			localInputLabels.put(i, getInputLabel(i));
		}
		for (int i = 0; i < numValidOutputs; i++) {
			localOutputLabels.put(i, getOutputLabel(i));
		}

		// Afterwards, labels 0..inputs-1 belong to the inputs and the outputs' labels follow
		// directly after.
		organiseGDPTables();
	}
	
	/**
	 * Make sure that each output is assigned to a label with the same ID and that the size of the label table
	 * is large enough to accomodate the number of inputs and outputs
	 */
	private void organiseGDPTables() {
		// Make sure the labels table has enough entries
		numValidLabels = numValidOutputs + numValidInputs;
		// numValidLabels is updated before any setLabel below, because setLabel ignores numbers at
		// or beyond it. Rows round up: 20 labels need 3 rows.
		int numLabelRows =  numValidLabels / NUM_PER_ROW; 
		if (numValidLabels % NUM_PER_ROW != 0) {
			numLabelRows++;
		}
		if (labelsTable.getNumRows() != numLabelRows) {
			labelsTable.setNumRows(numLabelRows);
		}
		
		int numInputRows =  numValidInputs / NUM_PER_ROW; 
		if (numValidInputs % NUM_PER_ROW != 0) {
			numInputRows++;
		}

		// Ensure the input assigns table has enough entries
		if (inputAssignsTable.getNumRows() != numInputRows) {
			inputAssignsTable.setNumRows(numInputRows);
		}
		
		// Set up input assigns and populate the label entries accordingly
		for (int i = 0; i < numValidInputs; i++) {
			// Assign values are 1-based label numbers; readers subtract 1. Input i is given label
			// i.
			if (getInputAssign(i) != (i + 1)) {
				setInputAssign(i, i + 1);
			}

			String label = localInputLabels.get(i);
			if (label == null) {
				label = "";
			}
			// Written without notification, and only where the text differs, so reorganising emits
			// no change events.
			if (!getLabel(i).equals(label)) {
				setLabel(i, label, false);
			}
		}
		int numOutputRows =  numValidOutputs / NUM_PER_ROW; 
		if (numValidOutputs % NUM_PER_ROW != 0) {
			numOutputRows += 1;
		}
		
		// Set up output assigns and populate the label entries accordingly
		if (outputAssignsTable.getNumRows() != numOutputRows) {
			outputAssignsTable.setNumRows(numOutputRows);
		}
		
		for (int i = 0; i < numValidOutputs; i++) {
			// Output i is given label inputs + i. With 16 inputs, output 0 is assigned 17 and uses
			// label 16.
			if (getOutputAssign(i) != numValidInputs + i + 1) {
				setOutputAssign(i, numValidInputs + i + 1);
			}

			String label = localOutputLabels.get(i);
			if (label == null) {
				label = "";
			}
			if (!getLabel(numValidInputs + i).equals(label)) {
				setLabel(numValidInputs + i, label, false);
			}
		}
	}
	
	/**
	 * Get the Label according to the label number
	 * @param labelNum
	 * 		this is the number of the label that is requested
	 * @return
	 * 		String of label
	 * @see #organiseGDPTables()
	 * @see #setLabel(int, String, boolean)
	 */
	public String getLabel(int labelNum) {
		int labelRow = labelNum / NUM_PER_ROW;
		int labelCol = labelNum % NUM_PER_ROW;
		String utf16str = "";
		// Out-of-range numbers, including -1 from an assign value of 0, return "" without touching
		// the table.
		if ((labelNum >= 0) && (labelNum < numValidLabels)) {
			String gdpstr = (String)labelsTable.getElement(labelRow, labelCol).getValue();
			try {
				utf16str = new String (gdpstr.getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return utf16str;
	}
	

	/**
	 * Sets the Label according to the label number given and the new label
	 * @param labelNum
	 * 		The label number
	 * @param label
	 * 		The new Label
	 * @param notify
	 * 		whether a changed value should be notified
	 * @see #organiseGDPTables()
	 * @see #getLabel(int)
	 */
	private void setLabel(int labelNum, String label, boolean notify)  {
		int labelRow = labelNum / NUM_PER_ROW;
		int labelCol = labelNum % NUM_PER_ROW;
		
		if ((labelNum >= 0) && (labelNum < numValidLabels)) {
			try {
				if (label == null) {
					label = "";
				}
				String utf8Str = new String(label.getBytes("UTF-8")); 
				// Notification is requested only when notify is set and the new text differs from
				// what getLabel currently returns.
				labelsTable.getElement(labelRow, labelCol).setValue(utf8Str, 
					(notify && utf8Str != null) ? !label.equals(getLabel(labelNum)) : false);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}  
		}
	}
	
	/**
	 * gets the Number of Outputs on the Device
	 * @return
	 * 		this is the number of Output
	 */
	public int getNumOutputs() {
		return numValidOutputs;
	}

	/**
	 * gets the Number of Inputs on the Device
	 * @return
	 * 		this is the number of Input
	 */
	public int getNumInputs() {
		return numValidInputs;
	}

	/**
	 * Set the Number of Outputs on the Device
	 * @param num
	 * 		number of output
	 */
	public void setNumOutputs(int num) {
		// Rebuilds every table. Output labels move to start after the input count and keep their
		// text from the local copies.
		numValidOutputs = num;
		organiseGDPTables();
	}

	/**
	 * Set the Number of inputs on a device
	 * @param num
	 * 		number of input
	 */
	public void setNumInputs(int num) {
		// Text for indices beyond a reduced count stays in the local copy and reappears if the
		// count is raised again.
		numValidInputs = num;
		organiseGDPTables();
	}

	/**
	 * gets the output assign number for the given output number
	 * @param output
	 * 		given output number
	 * @return
	 * 		The output assign number at the position of the output number given
	 * @see #setOutputAssign(int, int)
	 */
	private int getOutputAssign(int output) {
		int row = output / NUM_PER_ROW;
		int col = output % NUM_PER_ROW;			
		return (Integer)outputAssignsTable.getElement(row, col).getValue();
	}

		
	/**
	 * Set an output number with an input number
	 * @param output
	 * 		the output number to set
	 * @param assign
	 * 		the assign input number to set to
	 * @see #getOutputAssign(int)
	 */
	private void setOutputAssign(int output, int assign) {
		int row = output / NUM_PER_ROW;
		int col = output % NUM_PER_ROW;			
		// Assign cells are always written without notification.
		outputAssignsTable.getElement(row, col).setValue(new Integer(assign), false);
	}
		
		
	/**
	 * gets the Input assign number for a given input number
	 * @param input
	 * 		the input number
	 * @return
	 * 		the input assign number
	 * @see #setInputAssign(int, int)
	 */
	private int getInputAssign(int input) {
		int row = input / NUM_PER_ROW;
		int col = input % NUM_PER_ROW;			
		return (Integer)inputAssignsTable.getElement(row, col).getValue();
	}
		
		
	/**
	 * sets the input assign to a input number
	 * @param input
	 * 		the input number to set the assign number to
	 * @param assign
	 * 		the input assign number to set look up label to
	 * @see #getInputAssign(int)
	 */
	private void setInputAssign(int input, int assign) {
		int row = input / NUM_PER_ROW;
		int col = input % NUM_PER_ROW;			
		inputAssignsTable.getElement(row, col).setValue(new Integer(assign), false);
	}
		
		
	/**
	 * 
	 * @param output
	 * 		the output number (must be within bounds)
	 * @return
	 * 		a string of the output label
	 * @see #setOutputLabel(int, String)
	 */
	public String getOutputLabel(int output) {
		int outputRow = output / NUM_PER_ROW;
		int outputCol = output % NUM_PER_ROW;		
	
		if ((output >= 0) && (output < numValidOutputs)) {
			int labelNum = (Integer)outputAssignsTable.getElement(outputRow, outputCol).getValue();
			// Assign values are 1-based, so a 0 assign gives -1 and an empty label.
			return getLabel(labelNum - 1);
		}
		return new String	("");
	}
		

	/**
	 * Set the label of the output number provided 
	 * @param output
	 * 		the output number
	 * @param label
	 * 		label to set to the output number
	 * @see #getOutputLabel(int)
	 */
	public void setOutputLabel(int output, String label) {
		int outputRow = output / NUM_PER_ROW;
		int outputCol = output % NUM_PER_ROW;
		if ((output >= 0) && (output < numValidOutputs)) {
			// The local copy is updated first, so a later reorganise keeps this text even if
			// setLabel drops it as out of range.
			localOutputLabels.put(output, label);	
			int labelNum = (Integer) outputAssignsTable.getElement(outputRow, outputCol).getValue();
			setLabel(labelNum - 1, label, true);
		}
	}
		
	/**
	 * @param input
	 * 		the input number
	 * @return
	 * 		returns the Input Label from the input number provided
	 * @see #setInputLabel(int, String)
	 */
	public String getInputLabel(int input) {
		int inputRow = input / NUM_PER_ROW;
		int inputCol = input % NUM_PER_ROW;	
		
		if ((input >= 0) && (input < numValidInputs)) {
			GDPDataElement element = inputAssignsTable.getElement(inputRow, inputCol);
			// A missing cell or a null value yields an empty label instead of a lookup.
			if (element == null) {
				return "";
			}
			Object value = element.getValue();
			if (value == null) {
				return "";
			}				
			
			int labelNum = (Integer)value;
			return getLabel(labelNum - 1);
		}
		
		return new String ("");
	}
		

	/**
	 * sets the Label to the provided inputh number
	 * @param input
	 * 		the given input number
	 * @param label
	 * 		the Label to be added
	 * @see #getInputLabel(int)
	 */
	public void setInputLabel(int input, String label) {
		int inputRow = input / NUM_PER_ROW;
		int inputCol = input % NUM_PER_ROW;	
		if ((input >= 0) && (input < numValidInputs)) {
			localInputLabels.put(input, label);
			int labelNum = (Integer) inputAssignsTable.getElement(inputRow, inputCol).getValue();
			setLabel(labelNum - 1, label, true);
		}
	}

}
