/*
 * Lays out seventeen QButton keys in one row over the Q panel background, keeps them up to date,
 * and opens the key-assignment editor on them. layoutButtons creates the buttons once.
 * updateButtonLayout then copies each key's mode, assignments, label text and colours from
 * QPanelData for the current page. Key data is addressed as selectedPage*17 + button, so each page
 * covers seventeen consecutive keys. addNewMenuDialog asks for a menu name and colour and stores
 * them as a new menu.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKCustomBoxListCellRenderer;
import com.tallarix.nk.custom.nkcommon.QE36LabelSplitter;
import com.tallarix.nk.custom.nkcommon.keyassign.NKButtonAssignEditor;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

public class QButtonLayoutPanel extends NKButtonLayoutPanel implements MouseListener, Observer {

	
	private static final long serialVersionUID = 1L;
	/**
	 * Pixel offsets of the first button within the background panel.
	 */
	private static final int X_ORIGIN = 60;
	private static final int Y_ORIGIN = 20;
	/**
	 * Buttons per row, and also the stride between pages when key data is indexed in
	 * updateButtonLayout.
	 */
	private static final int NUM_BUTTONS = 17;
	private NKButtonAssignEditor buttonEditor;
	
	public QButtonLayoutPanel(QPanelData panelData) {
		super(panelData, new QBackground(), NUM_BUTTONS);
	}

	/**
	 * Both colours of every button start as the off colour; updateButtonLayout later applies the
	 * per-mode colours.
	 */
	@Override
	protected void layoutButtons(SpringLayout layout) {
		buttons = new QButton[NUM_BUTTONS]; 
		for (int i=0; i<NUM_BUTTONS; i++) {
			buttons[i] = new QButton(i, ((QPanelData)data).getCharImageClass());
			((QButton)buttons[i]).setDefaultColor(((QPanelData)data).getOffColor());
			((QButton)buttons[i]).setSelectColor(((QPanelData)data).getOffColor());
			backgroundPanel.add(buttons[i]);
			SpringLayout.Constraints labelCons = layout.getConstraints(buttons[i]);
			// Buttons sit side by side with a one-pixel gap, so button i starts at 60 +
			// i*(width+1); for example, button 2 of width w starts at x = 62 + 2w.
			labelCons.setX(Spring.constant(X_ORIGIN+i*(buttons[i].getButtonWidth()+1)));
			labelCons.setY(Spring.constant(Y_ORIGIN));
			buttons[i].setMode(data.getKeyMode(i));
			buttons[i].setAssignValues(data.getKeyAssigns(i));
			buttons[i].setSelected(false);
		}
		
		// The editor is created only after all buttons exist, with this panel as its owner;
		// buttonEditor stays null until then.
		buttonEditor = new NKButtonAssignEditor( new QPanelEditorInput(data, this), this );
	}

	public void updateButtonLayout()
	{
		DebugLog.addMessage("updateButtonLayout()");
		for(int i=0; i<buttons.length; i++) {
			// Example: on page 1, button 3 reads key 1*17+3 = 20.
			int mode =  data.getKeyMode((selectedPage*NUM_BUTTONS) + i);
			int[] keyAssigns =  data.getKeyAssigns((selectedPage*NUM_BUTTONS) + i);
			String text = ((QPanelData)data).getKeyText((selectedPage*NUM_BUTTONS) + i);
			buttons[i].setMode( mode );					
			buttons[i].setAssignValues( keyAssigns );		
			// split text when needed, only for modes 0, 1 and 2
			if ((mode == 0) || (mode == 1) || (mode == 2))
			{
				// Only modes 0, 1 and 2 have their label re-broken, and the padded text replaces
				// the original only when the splitter changed the line.
				QE36LabelSplitter.BreakResult lineBreakResult = QE36LabelSplitter.scrkey_left_align_string(text);
				if (lineBreakResult.isLineChanged())
				{
					text = QE36LabelSplitter.padLineSpaces(lineBreakResult.getModifiedStr());
				}
			}
			// After the text is set, mode 13 (menu links) takes both colours from the menu chosen
			// in keyAssigns[0] and inverts only when selected. Every other mode uses its per-mode
			// colours and invert flags. The off flags are true only when the button's colour is
			// the very object returned by getOffColor().
			buttons[i].setDisplayText( text );		
			// set colors and invert states
			if (mode == 13) // menu links 
			{
				((QButton)buttons[i]).setDefaultColor(((QPanelData)data).getMenuColor(keyAssigns[0]));
				((QButton)buttons[i]).setDefaultInvert(false);
				((QButton)buttons[i]).setSelectColor(((QPanelData)data).getMenuColor(keyAssigns[0]));
				((QButton)buttons[i]).setSelectInvert(true);
			} else {
				((QButton)buttons[i]).setDefaultColor(((QPanelData)data).getDefaultColor(mode));
				((QButton)buttons[i]).setDefaultInvert(((QPanelData)data).getDefaultInvert(mode));
				((QButton)buttons[i]).setSelectColor(((QPanelData)data).getSelectColor(mode));
				((QButton)buttons[i]).setSelectInvert(((QPanelData)data).getSelectInvert(mode));
			}
			((QButton)buttons[i]).setDefaultOff(((QButton)buttons[i]).getDefaultColor() == ((QPanelData)data).getOffColor());
			((QButton)buttons[i]).setSelectOff(((QButton)buttons[i]).getSelectColor() == ((QPanelData)data).getOffColor());
			// repaint button
			buttons[i].repaint();
		}		
	}

	/**
	 * Clears the selected state and border of the button at selectedButton.
	 */
	public void unhighlightButton(ButtonInfo button) {
		buttons[selectedButton.num].setSelected(false);
		buttons[selectedButton.num].setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Marks the button at selectedButton as pressed and draws a 2-pixel light grey border around
	 * it.
	 */
	public void highlightButton(ButtonInfo button) {
		buttons[selectedButton.num].setSelected(true);
		buttons[selectedButton.num].setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2));
	}

	/**
	 * Returns true only if the user confirms. The menu count is raised before the new menu at
	 * index numMenus gets its name and colour.
	 */
	protected boolean addNewMenuDialog() {
		int numMenus = data.getNumMenus();
		// menu name
		JLabel nameLabel = new JLabel("Menu Label: ");
		// The suggested name counts from 1; with 2 existing menus it suggests "Menu 3".
		JTextField nameText = new JTextField("Menu "+(numMenus+1), 12);
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(nameLabel);
		namePanel.add(nameText);
		// color
		JPanel np = new JPanel(new BorderLayout());
		np.add(namePanel, BorderLayout.NORTH);
		String[] colorNames = ((QPanelData)data).getColorNames();
		ImageIcon[] colorIcons = ((QPanelData)data).getColorIcons();
		JLabel colorLabel = new JLabel("Menu Color:");
		// The combo holds colour indexes 0..n-1, and the renderer shows the matching name and icon
		// for each one.
		Integer[] intArray = new Integer[colorNames.length];
		for (int i=0; i<colorNames.length; i++) {
			intArray[i] = new Integer(i);
		}
		JComboBox colorCombo = new JComboBox(intArray);
		colorCombo.setMaximumRowCount(colorNames.length+1);
		colorCombo.setRenderer(new NKCustomBoxListCellRenderer(colorNames, colorIcons));
		// Preselects the colour of the last existing menu.
		colorCombo.setSelectedIndex(((QPanelData)data).getMenuColorInteger(numMenus-1));
		JPanel colorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorPanel.add(colorLabel);
		colorPanel.add(colorCombo);
		np.add(colorPanel, BorderLayout.CENTER);
		// dialog
		JFrame frame = null; // no frame yet
		// With a null parent, JOptionPane shows the dialog over its default frame.
		if (JOptionPane.showConfirmDialog(frame, np, "Add New Menu",
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			((QPanelData)data).setNumMenus(numMenus+1);
			((QPanelData)data).setMenuName(numMenus,nameText.getText());
			((QPanelData)data).setMenuColorInteger(numMenus, new Integer(colorCombo.getSelectedIndex()));
			return true;
		}
		return false;
	}
	
	/**
	 * Delegates to the editor created in layoutButtons.
	 */
	public void hideButtonEditor()
	{
		buttonEditor.hideButtonEditor();
	}
	
	public void showButtonEditor(NKButtonLayoutPanel.ButtonInfo buttonNum)
	{
		buttonEditor.showButtonEditor(getButton(buttonNum));
	}
	
}
