/*
 * Builds the editing view for a 40-button, two-row NK-M or RCP-ME panel, choosing the background
 * and button class from the device type name, and keeps the buttons in step with the panel data.
 * The layoutButtons override creates and positions the buttons, loads their modes and assignments,
 * and then creates the assign editor. updateButtonLayout refreshes all buttons for the selected
 * page. A Standard/Category combo box switches where the button text comes from; Category mode
 * disables the lower-panel key menu, hides the editor and stops it from opening. New menus are
 * added through a confirm dialog.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKBackground;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKPanelData;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonAssignEditor;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Implements concrete class for editing a panel of RCP-M buttons.   
 */

@SuppressWarnings("serial")
public class MButtonLayoutPanel  extends NKButtonLayoutPanel implements
		MouseListener, Observer {

	private static final int X_ORIGIN = 68;
	private static final int Y_ORIGIN1 = 12;
	private static final int Y_ORIGIN2 = 48;
	/**
	 * Equals NUM_BUTTON_ROWS × NUM_BUTTONS_PER_ROW (2 × 20) and also serves as the key offset per
	 * page.
	 */
	private static final int NUM_BUTTONS = 40;
	final static int NUM_BUTTONS_PER_ROW = 20;
	final static int NUM_BUTTON_ROWS = 2;

	private NKButtonAssignEditor buttonEditor;
	/**
	 * Contains category and standard mode options
	 */
	private JPanel categoryStandardSelectorPanel;
	/**
	 * Selects between standard and category preview of the buttons
	 */
	private JComboBox<PanelPreviewModeOption> jComboBoxPreviewMode;
	private ActionListener jComboBoxPreviewModeListener;
	private JButton createPDFButton;
	
	public enum PanelPreviewModeOption {
		Standard,
		Category
	};

	private static NKBackground createBackground(MPanelData data) {
		// Only an exact "RCP-ME" after trimming selects the RCP-ME background; every other name
		// gets the NK-M one.
		if (data.getDevice().getGDPDeviceInfo().getDeviceTypeName().trim().equals("RCP-ME")) {
			return new MEBackground();
		}
		return new MBackground();
	}
	public MButtonLayoutPanel(MPanelData data) {
		// createBackground is static because it has to run before the superclass constructor.
		super(data, createBackground(data), NUM_BUTTONS);
		// The selector is always built so that getPanelPreviewMode can read it; without category
		// data it is never shown and stays on Standard, the first enum value.
		createCategoryStandardSelector();
		// The preview mode selector is only shown when category preview data exists.
		// Buttons can only be edited in 'Standard' Preview Mode.
		if (data.getCategoryModePreviewData()!=null) {
			addComponentToLowerPanel(categoryStandardSelectorPanel);
		}

	}
	private void createCategoryStandardSelector() {
		categoryStandardSelectorPanel = new JPanel();
		jComboBoxPreviewMode = new JComboBox<PanelPreviewModeOption>(PanelPreviewModeOption.values());
		categoryStandardSelectorPanel.add(new JLabel("Panel Preview Mode:"));
		categoryStandardSelectorPanel.add(jComboBoxPreviewMode);
		jComboBoxPreviewModeListener = new ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e) 
			{ previewModeChanged(e); } 
		};
		jComboBoxPreviewMode.addActionListener(jComboBoxPreviewModeListener);

	}
	/**
	 * Updates the panel for the selected preview mode; the button editor
	 * is hidden in category mode.
	 */
	private void previewModeChanged(ActionEvent e) {
		// Category mode disables the key menu and enables the PDF button, which may be null and is
		// then skipped.
		enableLowerPanelKeyMenuSelected(getPanelPreviewMode() == PanelPreviewModeOption.Standard);
		if (createPDFButton != null) {
			createPDFButton.setEnabled((getPanelPreviewMode() == PanelPreviewModeOption.Category));
		}
		// Refreshes the text for the new mode before the editor is hidden.
		updateButtonLayout();
		if (getPanelPreviewMode() == PanelPreviewModeOption.Category) {
			hideButtonEditor();
		}
	}

	@Override
	/**
	 * Creates a layout of 2 x 20 buttons for task bar preview.   
	 */
	protected void layoutButtons(SpringLayout layout) {

		int i;
		int j;
		int buttonNum = 0;
		// Replaces the whole button array on each call.
		buttons = new NKButton[NUM_BUTTONS];

		for (i = 0; i < NUM_BUTTON_ROWS; i++) {
			for (j = 0; j < NUM_BUTTONS_PER_ROW; j++) {
				NKButton button;
				if (data.getDevice().getGDPDeviceInfo().getDeviceTypeName().trim().equals("RCP-ME")) {
					button = new MEButton(buttonNum);
				} else {
					button = new MButton(buttonNum);
				}
				buttons[buttonNum] = button;
				backgroundPanel.add(buttons[buttonNum]);
				SpringLayout.Constraints labelCons = layout
						.getConstraints(buttons[buttonNum]);
				// x = 68 + column × (width + 3); for example, with width 33, column 2 lands at 68
				// + 72 = 140.
				labelCons.setX(Spring.constant(X_ORIGIN + j
						* ((buttons[buttonNum].getButtonWidth() + 3))));
				// Row 0 sits at y 12 and row 1 at y 48.
				if (i == 0) {
					labelCons.setY(Spring.constant(Y_ORIGIN1));
				} else {
					labelCons.setY(Spring.constant(Y_ORIGIN2));
				}
				// Uses the raw button index with no page offset, so the initial values come from
				// page 0; updateButtonLayout applies selectedPage.
				buttons[buttonNum].setMode(data
						.getKeyMode(buttonNum));
				buttons[buttonNum].setAssignValues(data
						.getKeyAssigns(buttonNum));
				buttonNum++;

			}
		}

		// Created only after every button exists, and again on each layout.
		buttonEditor = new NKButtonAssignEditor(new MPanelEditorInput(data, this) , this);


	}

	private PanelPreviewModeOption getPanelPreviewMode() {
		// Falls back to Standard when the combo box has not been created.
		if (jComboBoxPreviewMode != null) {
			return (PanelPreviewModeOption) jComboBoxPreviewMode.getSelectedItem();
		}
		else return PanelPreviewModeOption.Standard;
	}
	/**
	 * Updates key mode and assignment values for all buttons.
	 */
	public void updateButtonLayout() {
		DebugLog.addMessage("updateButtonLayout()");
		for (int i = 0; i < buttons.length; i++) {
			int mode = data
					.getKeyMode(selectedPage * NUM_BUTTONS
							+ i);
			String text;
			if (getPanelPreviewMode() == PanelPreviewModeOption.Standard) {
				text = ((NKPanelData) data).getKeyText(selectedPage * NUM_BUTTONS + i);
			} else {
				// Category text is indexed by button position alone, so it is the same on every
				// page.
				text = ((NKPanelData) data).getCategoryPreviewText(i);
				int slashpos = text.indexOf('/');
				// add a newline after the '/' if we will need two lines.
				if (slashpos != -1) {
					// For example, "Mic/Line" becomes "Mic/\nLine", which the button then draws as
					// two rows split at the newline.
					text = text.substring(0, slashpos+1) + '\n' + text.substring(slashpos+1);
				}

			}
			buttons[i].setMode(mode);
			buttons[i].setAssignValues(data
					.getKeyAssigns(selectedPage * NUM_BUTTONS + i));
			buttons[i].setDisplayText(text);
			buttons[i].repaint();
		}
	}


	/**
	 * Un-highlights the selected button.
	 */
	public void unhighlightButton(NKButtonLayoutPanel.ButtonInfo button) {
		// Acts on the selectedButton field, not on the argument.
		buttons[selectedButton.num].setSelected(false);
	}
	public void highlightButton(NKButtonLayoutPanel.ButtonInfo button)  {
		buttons[selectedButton.num].setSelected(true);
	}


	/**
	 * Gets the name for the new menu, then adds it to the tables.
	 * @return true if the dialog was confirmed, false otherwise
	 */
	protected boolean addNewMenuDialog() {
		// Set up the dialog asking for the new menu name.
		JLabel nameLabel;
		JTextField nameText;
		JPanel dialogMainPanel;
		// The new menu takes index numMenus; for example, with 3 menus it is offered as "Menu3"
		// and stored at index 3 after the count rises to 4.
		int numMenus = data.getNumMenus();
		nameLabel = new JLabel("Menu Label: ");
		nameText = new JTextField("Menu" + numMenus, 12);
		
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(nameLabel);
		namePanel.add(nameText);
		dialogMainPanel = new JPanel(new BorderLayout());
		dialogMainPanel.add(namePanel, BorderLayout.NORTH);
		if (JOptionPane.showConfirmDialog(null, dialogMainPanel,
				"Add New Menu",
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			((MPanelData)data).setNumMenus(numMenus+1);
			 ((MPanelData)data).setMenuName(numMenus, nameText.getText());
			 return true;
		}
		return false;
	}
	public void showButtonEditor(ButtonInfo buttonNum) {
		// The editor opens only in Standard mode.
		if (getPanelPreviewMode() == PanelPreviewModeOption.Standard) {
			buttonEditor.showButtonEditor(getButton(buttonNum));
		}
	}
	public void hideButtonEditor() {
		buttonEditor.hideButtonEditor();
	}
}
