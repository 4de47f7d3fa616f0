/*
 * Shows a balloon tip attached to a button's parent that holds an NKButtonEditPanel for editing
 * the selected key's assignment. showButtonEditor updates a visible balloon in place and otherwise
 * builds a new balloon around the edit panel, which is created once and kept between showings.
 * Each change event from the edit panel commits its values to the layout panel and may advance to
 * the next key. The balloon is then retitled and moved to the selected button.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.common.lnf.UIConsts;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.java.balloontip.CustomBalloonTip;
import net.java.balloontip.styles.ModernBalloonStyle;

public class NKButtonAssignEditor {

	private CustomBalloonTip buttonEditBalloon;
	protected NKButtonEditPanel editPanel;
	protected INKPanelEditorInput data;

	protected NKButtonLayoutPanel panel;

	public NKButtonAssignEditor(INKPanelEditorInput data, NKButtonLayoutPanel panel) {
		this.panel = panel;
		this.data = data;
	}

	/**
	 * The title is bold HTML built from the button's editor title. The offset is the button's
	 * bounds, which are relative to its parent, the component the balloon is attached to.
	 */
	public void showButtonEditor(NKButton button) {
		String buttonText = "<html><b>" + button.getEditorTitleText();

		Rectangle customOffset = button.getBounds();
		// Updating in place keeps the balloon and the edit panel's listeners. The data refresh
		// uses the given button, while initForNewButton uses the layout panel's current selection.
		if ((buttonEditBalloon != null) && buttonEditBalloon.isVisible()) {
			editPanel.refreshData(button);
			editPanel.initForNewButton(data.getButtonPanel().getSelectedButton());
			buttonEditBalloon.setText(buttonText);
			buttonEditBalloon.setOffset(customOffset);
		} else {
			// The edit panel outlives hidden balloons, so its listeners are registered only once,
			// in createBalloonEditor.
			if (editPanel == null) {
				createBalloonEditor(button);
			} else {
				editPanel.refreshData(button);
			}
			// A new wrapper panel is made each time a balloon is built. The PreferredSize listener
			// later resizes this wrapper as the edit panel's parent.
			JPanel balloonContents = new JPanel(new BorderLayout());
			balloonContents.add(editPanel, BorderLayout.CENTER);
			buttonEditBalloon = new CustomBalloonTip((JComponent) button.getParent(), buttonText, balloonContents, customOffset);

			// styling
			buttonEditBalloon.setStyle(new ModernBalloonStyle(8, 8, UIConsts.tabActiveColor.darker(), UIConsts.tabActiveColor, new Color(20, 20, 20, 200)));

			buttonEditBalloon.setOffset(customOffset);

			// setup panel layout
			balloonContents.setPreferredSize(new Dimension(editPanel.getPreferredSize().width, 280));

			buttonEditBalloon.setSize(balloonContents.getPreferredSize());
			buttonEditBalloon.refreshLocation();

			editPanel.initForNewButton(data.getButtonPanel().getSelectedButton());
			editPanel.updateSelection(data.getButtonPanel().getSelectedButton());
		}
	}

	protected void createEditPanel(NKButton button) {
		editPanel = new NKButtonEditPanel(data);
		editPanel.initForNewButton(button);
	}

	/**
	 * Writes the edit panel's values to the layout panel's selected key; a null array means there
	 * is nothing to commit.
	 */
	protected void commitPanelValues() {
		KeyAssignValue[] assignValues = editPanel.getKeyAssignValue();
		if (assignValues == null)
			return;
		panel.commitSelectedKey(assignValues);
	}

	/**
	 * Creates editPanel, so it must run before the first balloon is built. Both listeners read
	 * buttonEditBalloon when an event fires, so they act on whichever balloon is current at that
	 * moment.
	 */
	protected void createBalloonEditor(NKButton button) {
		createEditPanel(button);

		editPanel.addPropertyChangeListener("PreferredSize", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// adjust parent panel to match style of editor, since this is
				// set on show
				if ((buttonEditBalloon != null) && ((NKButtonAssignEditor.this.editPanel.getParent() != null))) {
					// The width is the edit panel's preferred width plus the balloon padding, and
					// the height is fixed at 280 as in showButtonEditor; for example, 300 wide
					// with 10 padding gives 310 by 280.
					NKButtonAssignEditor.this.editPanel.getParent().setPreferredSize(new Dimension(NKButtonAssignEditor.this.editPanel.getPreferredSize().width + buttonEditBalloon.getPadding(), 280));

					buttonEditBalloon.setSize(NKButtonAssignEditor.this.editPanel.getParent().getPreferredSize());
					buttonEditBalloon.refreshLocation();
				}
			}

		});

		editPanel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Values are committed before any advance, so they go to the key that was selected
				// when the change fired.
				commitPanelValues();
				// The editor advances only when auto-increment is on, the selection is complete
				// and the selected button is not a Function button; the edit panel is then
				// initialised for the newly selected key.
				if (editPanel.isAutoIncrement() && editPanel.isSelectionComplete() && (data.getButtonPanel().getSelectedButton().getType() != NKButtonLayoutPanel.ButtonType.Function)) {
					panel.selectNextKey();
					editPanel.initForNewButton(data.getButtonPanel().getSelectedButton());
				}
				// The title and offset are read after any advance, so the balloon follows the
				// newly selected key.
				NKButton selectedButton = panel.getSelectedButton();
				String buttonText = "<html><b>" + selectedButton.getEditorTitleText();

				Rectangle customOffset = selectedButton.getBounds();

				buttonEditBalloon.setText(buttonText);
				buttonEditBalloon.setOffset(customOffset);
			}
		});

	}

	/**
	 * Closes the current balloon and keeps editPanel and its listeners for later calls to
	 * showButtonEditor.
	 */
	public void hideButtonEditor() {
		if (buttonEditBalloon != null)
			buttonEditBalloon.closeBalloon();
	}

}
