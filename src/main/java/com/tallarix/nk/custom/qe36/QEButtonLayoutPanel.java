package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKBackground;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKColorIconsNames;
import com.tallarix.nk.custom.nkcommon.NKCustomBoxListCellRenderer;
import com.tallarix.nk.custom.nkcommon.QE36LabelSplitter;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignValue;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * The buttons panel for the main editor of QE panels
 */
public class QEButtonLayoutPanel extends NKButtonLayoutPanel implements MouseListener, Observer {
	private static final long serialVersionUID = 1L;
	private static final int X_ORIGIN = 212;
	private static final int Y_ORIGIN = 8;
	/**
	 * Gap after each button in a row, indexed by column, so it needs one entry per column (18).
	 */
	private static final int[] X_SPACING = new int[] {2,3,2,3,2,2,2,3,2,3,2,3,2,2,3,2,2,2};
	private static final int Y_SPACING = 2;
	private static final int FUNCTION_X_ORIGIN = 47;
	private static final int FUNCTION_Y_ORIGIN = 11;
	private static final int[] FUNCTION_X_SPACING = new int[] {1,1,2,1,1,1,1,1};
	private static final int FUNCTION_Y_SPACING = 1;
	private static final int NUM_BUTTONS_PER_ROW = 18;
	private static final int MAX_BUTTONS = 36;
	private static final int NUM_FUNCTION_BUTTONS = 8;
	private static final int NUM_FUNCTION_BUTTONS_PER_ROW = 4;
	private static final int NUM_FUNCTION_BUTTON_ROWS = 2;
	private QE36ButtonAssignEditor buttonEditor;

	/**
	 * Calculate the number of button rows based on the device type
	 * @return The number of button rows
	 */
	private int numButtonRows() {
		// Device type 208 has a single row of 18 buttons. Every other device type gets two rows.
		int deviceNum = data.getDevice().getGDPDeviceInfo().getDeviceTypeNum();
	    return (deviceNum == 208) ? 1 : 2;
	}
	
	/**
	 * Calculate the number of buttons based on the number of button rows
	 * @return The number of buttons
	 */
	int numButtons() {
		// For example, 18 * 2 = 36 on a two-row device and 18 * 1 = 18 on device type 208.
		return NUM_BUTTONS_PER_ROW * numButtonRows();
	}
	
	/**
	 * Gets the device type number of the panel
	 * @param data The panel data
	 * @return The device type number
	 */
	private static int getDeviceNum(QEPanelData data) {
		return data.getDevice().getGDPDeviceInfo().getDeviceTypeNum();
	}

	/**
	 * Create background based on the device type
	 * @param data The panel data
	 * @return The Background
	 */
	private static NKBackground createBackground(QEPanelData data) {
		// Must agree with numButtonRows(), so that device type 208 gets the single-row background.
		return (getDeviceNum(data) == 208) ? new QE18Background() : new QE36Background();
	}

	/**
	 * Creates the buttons panel
	 * @param data The panel data
	 */
	public QEButtonLayoutPanel (QEPanelData data) {
		// The base class is sized for the largest layout of 36 buttons. The count actually shown
		// is narrowed to 18 or 36 right after.
		super(data, createBackground(data), MAX_BUTTONS);
		setNumButtons(numButtons());
		numFunctionButtons = NUM_FUNCTION_BUTTONS;
	}
	
	/**
	 * Layout the buttons in the layout panel.
	 */
	@Override
	protected void layoutButtons(SpringLayout layout) {
		buttons = new QEButton[numButtons()];
		int y = Y_ORIGIN;
		int num = 0;
		for( int row = 0; row < numButtonRows(); row++) {
			int x = X_ORIGIN;

			for( int i = 0; i < NUM_BUTTONS_PER_ROW; i++) {
				QEButton button = new QEButton(num);
				button.setDefaultColor(((QEPanelData)data).getOffColor());
				button.setSelectColor(((QEPanelData)data).getOffColor());
				backgroundPanel.add(button);
				SpringLayout.Constraints labelCons = layout.getConstraints(button);
				labelCons.setX(Spring.constant(x));
				// X advances by this button's width plus its column gap. Y stays fixed within the
				// row.
				x += button.getButtonWidth() + X_SPACING[i];
				labelCons.setY(Spring.constant(y));
				
				// Read data from panel data
				button.setMode(data.getKeyMode(num));
				button.setAssignValues(data.getKeyAssigns(num));
				button.setSelected(false);
				buttons[num++] = button;
			}
			// Every button is taken to have the first button's height when stepping to the next
			// row.
			y += buttons[0].getButtonHeight() + Y_SPACING;
		}
		
		// Make editor for the buttons
		buttonEditor = new QE36ButtonAssignEditor(new QEPanelEditorInput(data, this), this);

		// Layout the function buttons
		functionButtons = new QEFunctionButton[NUM_FUNCTION_BUTTONS];
		y = FUNCTION_Y_ORIGIN;
		num = 0;
		for( int row = 0; row < NUM_FUNCTION_BUTTON_ROWS; row++) {
			int x = FUNCTION_X_ORIGIN;
			
			for( int i = 0; i < NUM_FUNCTION_BUTTONS_PER_ROW; i++) {
				QEFunctionButton button = new QEFunctionButton(num);
				button.setEditorTitleText("Function Key " + (num+1));
				backgroundPanel.add(button);
				QEFunctionKeyData functionData = ((QEPanelData)data).getFunctionKeyData();
				SpringLayout.Constraints labelCons = layout.getConstraints(button);
				labelCons.setX(Spring.constant(x));
				x += button.getButtonWidth() + FUNCTION_X_SPACING[i];
				labelCons.setY(Spring.constant(y));
				button.setMode(functionData.getMode(num));
				button.setAssignValues(functionData.getKeyAssigns(num));
				button.setSelected(false);
				
				NKColorIconsNames.ColorDef defaultDef;
				NKColorIconsNames.ColorDef selectDef;
				// An unassigned function key always shows color 0 in both states, whatever colors
				// it has stored.
				if( functionData.getMode(num) == functionData.getUnassignedMode()) {
					defaultDef = functionData.getUIColorDef(0);
					selectDef = functionData.getUIColorDef(0);
				} else {
					defaultDef = functionData.getUIColorDef(functionData.getDefaultColor(num));
					selectDef = functionData.getUIColorDef(functionData.getSelectedColor(num));
				}
				button.updateColorFromData(defaultDef, selectDef);				
				functionButtons[num++] = button;
			}
			y += functionButtons[0].getButtonHeight() + FUNCTION_Y_SPACING;
		}
	}

	/**
	 * Update the button layout/appearance from the panel data. This is
	 * generally called when the panel data has been updated externally by
	 * the device.
	 */
	@Override
	public void updateButtonLayout() {
		DebugLog.addMessage("updateButtonLayout()");
		for( int i=0; i < buttons.length; i++) {
			// Key data is paged. Page p holds keys p*numButtons() through
			// p*numButtons()+numButtons()-1, so page 1 on a 36-button panel maps button 5 to key
			// 41.
			int mode = data.getKeyMode(selectedPage*numButtons() + i);
			int []keyAssigns = data.getKeyAssigns(selectedPage*numButtons() + i);
			String text = ((QEPanelData)data).getKeyText(selectedPage*numButtons() + i);
			buttons[i].setMode(mode);
			buttons[i].setAssignValues(keyAssigns);
			// Only text for modes 0, 1 and 2 is rewrapped, and only when the splitter reports a
			// changed line.
			if( (mode == QEPanelData.DEST) ||
				(mode == QEPanelData.SOURCE) ||
				(mode == QEPanelData.XPOINT)) {
				QE36LabelSplitter.BreakResult lineBreakResult = QE36LabelSplitter.scrkey_left_align_string(text);
				if( lineBreakResult.isLineChanged()) {
					text = QE36LabelSplitter.padLineSpaces(lineBreakResult.getModifiedStr());
				}
			}
			buttons[i].setDisplayText(text);
			
			// Mode 13 takes its color from the menu given by the first assign value. It is shown
			// plain when idle and inverted when selected.
			if( mode == QEPanelData.MENU_LINK) {
				((QEButton)buttons[i]).setDefaultColor(((QEPanelData)data).getMenuColor(keyAssigns[0]));
				((QEButton)buttons[i]).setDefaultInvert(false);
				((QEButton)buttons[i]).setSelectColor(((QEPanelData)data).getMenuColor(keyAssigns[0]));
				((QEButton)buttons[i]).setSelectInvert(true);
			} else {
				((QEButton)buttons[i]).setDefaultColor(((QEPanelData)data).getDefaultColor(mode));
				((QEButton)buttons[i]).setDefaultInvert(((QEPanelData)data).getDefaultInvert(mode));
				((QEButton)buttons[i]).setSelectColor(((QEPanelData)data).getSelectColor(mode));
				((QEButton)buttons[i]).setSelectInvert(((QEPanelData)data).getSelectInvert(mode));
			}
			((QEButton)buttons[i]).setDefaultOff(((QEButton)buttons[i]).getDefaultColor() == ((QEPanelData)data).getOffColor());
			((QEButton)buttons[i]).setSelectOff(((QEButton)buttons[i]).getSelectColor() == ((QEPanelData)data).getOffColor());
			buttons[i].repaint();
		}
		
		// Function buttons
		for( int i=0; i < functionButtons.length; i++) {
			NKButton button = functionButtons[i];
			QEFunctionKeyData functionData = ((QEPanelData)data).getFunctionKeyData();
			button.setMode(functionData.getMode(i));
			button.setAssignValues(functionData.getKeyAssigns(i));
			// Function key text is built from the mode and assigns rather than read as stored
			// text.
			String text = ((QEPanelData)data).getFunctionKeyText(functionData.getMode(i), functionData.getKeyAssigns(i));
			button.setDisplayText(text);
		}
	}

	/**
	 * Unhighlight the selected button
	 * @param button The ButtonInfo of the button to unhighlight
	 */
	@Override
	public void unhighlightButton( ButtonInfo button) {
		if(selectedButton != null) {
			if( selectedButton.type == ButtonType.Standard) {
				// A selected number outside the current button arrays is ignored.
				if( selectedButton.num < buttons.length) {
					buttons[selectedButton.num].setSelected(false);
					buttons[selectedButton.num].setBorder(BorderFactory.createEmptyBorder());
				}
			} else {
				if( selectedButton.num < functionButtons.length) {
					functionButtons[selectedButton.num].setSelected(false);
				}
			}
		}
	}

	/**
	 * Highlight the selected button
	 * @param button The ButtonInfo of the button to highlight
	 */
	@Override
	public void highlightButton( ButtonInfo button) {
		if(selectedButton != null) {
			if( selectedButton.type == ButtonType.Standard) {
				buttons[selectedButton.num].setSelected(true);
				buttons[selectedButton.num].setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2));
			} else {
				functionButtons[selectedButton.num].setSelected(true);
			}
		}
	}

	/**
	 * Shows a dialog for adding a new menu.
	 * @return true if a menu was added
	 */
	@Override
	protected boolean addNewMenuDialog() {
		int numMenus = data.getNumMenus();
		JLabel nameLabel = new JLabel("Menu Label: ");
		JTextField nameText = new JTextField("Menu " + (numMenus+1), 12);
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(nameLabel);
		namePanel.add(nameText);
		JPanel dialogPanel = new JPanel(new BorderLayout());
		dialogPanel.add(namePanel, BorderLayout.NORTH);
		
		String[] colorNames = ((QEPanelData)data).getColorNames();
		ImageIcon[] colorIcons = ((QEPanelData)data).getColorIcons();
		JLabel colorLabel = new JLabel("Menu Color:");
		// The combo items are color indexes 0..n-1, and the renderer maps each index to its name
		// and icon.
		Integer []colorIndexes = new Integer[colorNames.length];
		for( int i=0; i < colorNames.length; i++) {
			colorIndexes[i] = Integer.valueOf(i);
		}
		JComboBox colorCombo = new JComboBox(colorIndexes);
		// One more row than the number of colors, so the whole list shows without scrolling.
		colorCombo.setMaximumRowCount(colorNames.length+1);
		colorCombo.setRenderer(new NKCustomBoxListCellRenderer(colorNames, colorIcons));
		colorCombo.setSelectedIndex(((QEPanelData)data).getMenuColorInteger(numMenus-1));
		JPanel colorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorPanel.add(colorLabel);
		colorPanel.add(colorCombo);
		dialogPanel.add(colorPanel, BorderLayout.CENTER);

		// A null parent lets JOptionPane use its default frame. On OK the menu count is raised
		// first, then the name and color are stored at the new index numMenus. Cancel leaves the
		// data untouched.
		if( JOptionPane.showConfirmDialog(null, dialogPanel, "Add New Menu", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			((QEPanelData)data).setNumMenus(numMenus+1);
			((QEPanelData)data).setMenuName(numMenus, nameText.getText());
			((QEPanelData)data).setMenuColorInteger(numMenus, Integer.valueOf(colorCombo.getSelectedIndex()));
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Hides the button editor
	 */
	@Override
	public void hideButtonEditor() {
		buttonEditor.hideButtonEditor();
	}

	/**
	 * Shows the button editor
	 * @param button The ButtonInfo of the button to edit
	 */
	@Override
	public void showButtonEditor(ButtonInfo button) {
		buttonEditor.showButtonEditor(getButton(button));
	}

	// commit selected key operations

	/**
	 * Commit editted key data to selected QE panel button(s)
	 * @param assignValues The KeyAssignValue array to transfer to the panel button(s)
	 */
	@Override
	public void commitSelectedKey(KeyAssignValue[] assignValues) {
		// The base class commits first. Function buttons then also mirror the values into the
		// function key data.
		super.commitSelectedKey(assignValues);
		
		// Function buttons also keep their mode and assigns in the function key data.
		if( selectedButton.type == ButtonType.Function) {
			QEFunctionKeyData functionData = ((QEPanelData)data).getFunctionKeyData();
			// Each value rewrites the mode, so with several values the mode of the last one is
			// kept.
			for (KeyAssignValue assignValue : assignValues) {
				functionData.setMode(selectedButton.num, assignValue.getMode());
				functionData.setAssign(selectedButton.num, assignValue.getAssign(), assignValue.getValue());
			}
		}
	}

	/**
	 * Sets the color indexes for the selected key.
	 * @param defaultColorIndex The default color index
	 * @param selectedColorIndex The selected color index
	 */
	@Override
	public void commitSelectKeyColorIndex(int defaultColorIndex, int selectedColorIndex) {
		super.commitSelectKeyColorIndex(defaultColorIndex, selectedColorIndex);
		
		// Function buttons also keep their colors in the function key data.
		if( selectedButton.type == ButtonType.Function) {
			// Colors are only stored for a function button number below numFunctionButtons (8).
			if( selectedButton.num < numFunctionButtons) {
				QEFunctionKeyData functionData = ((QEPanelData)data).getFunctionKeyData();
				functionData.setDefaultColor(selectedButton.num, defaultColorIndex);
				functionData.setSelectedColor(selectedButton.num, selectedColorIndex);
				QEFunctionButton button = (QEFunctionButton)getSelectedButton();
				NKColorIconsNames.ColorDef defaultDef;
				NKColorIconsNames.ColorDef selectDef;
				// Same rule as in layoutButtons(): an unassigned key shows color 0 in both states.
				if( functionData.getMode(selectedButton.num) == functionData.getUnassignedMode()) {
					defaultDef = functionData.getUIColorDef(0);
					selectDef = functionData.getUIColorDef(0);
				} else {
					defaultDef = functionData.getUIColorDef(functionData.getDefaultColor(selectedButton.num));
					selectDef = functionData.getUIColorDef(functionData.getSelectedColor(selectedButton.num));
				}
				button.updateColorFromData(defaultDef, selectDef);				
			}
		}
	}

}
