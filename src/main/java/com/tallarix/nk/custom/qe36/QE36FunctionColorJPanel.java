/*
 * Edits the two color choices, default and selected, for a function button. The constructor takes
 * the function key data out of QEPanelData and builds two combo boxes whose items are color
 * indexes, each shown with a name and icon from that data. setButton loads the button's stored
 * indexes into the fields and the combos. A user change in either combo updates the matching field
 * and notifies the registered ChangeListeners, which can then read the getters.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKCustomBoxListCellRenderer;
import com.tallarix.nk.custom.nkcommon.keyassign.AbstractNKButtonConfigPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QE36FunctionColorJPanel extends AbstractNKButtonConfigPanel {

	/**
	 * Holds the color list and each button's stored indexes; it is set only when the constructor
	 * receives QEPanelData.
	 */
	QEFunctionKeyData data;

	private static final long serialVersionUID = 1L;

	/**
	 * Adding the same listener twice keeps one entry, and the order in which listeners are
	 * notified is not defined.
	 */
	private HashSet<ChangeListener> listeners = new HashSet<ChangeListener>();

	/**
	 * These are the last known indexes. The combo listeners compare against them, so picking a
	 * value equal to the stored one fires nothing.
	 */
	private int defaultColorIndex = 0;
	private int selectedColorIndex = 0;


	private JComboBox<Integer> comboBoxDefault;
	private JComboBox<Integer> comboBoxSelected;

	private QEFunctionButton button = null;


	public QE36FunctionColorJPanel(INKPanelData data) {
		// Only QEPanelData builds the combo boxes; any other data gets just an error label, and
		// the combo fields stay null.
		if(data instanceof QEPanelData) {
			this.data = ((QEPanelData)data).getFunctionKeyData();
			initComponents();
		} else {
			add(new JLabel("BAD PANEL DATA"));
		}
	}

	public QEFunctionButton getButton() {
		return button;
	}

	/**
	 * Buttons that are not QEFunctionButton are ignored, and the previous button and indexes are
	 * kept. The fields are set before the combos, so the action listeners see an equal index and
	 * raise no change event for this load. The stored indexes must lie in 0..color count-1,
	 * because JComboBox.setSelectedIndex rejects other values.
	 */
	public void setButton(NKButton button) {
		if(button instanceof QEFunctionButton) {
			this.button = (QEFunctionButton) button;
			defaultColorIndex = data.getDefaultColor(button.getNum());
			selectedColorIndex = data.getSelectedColor(button.getNum());
			comboBoxSelected.setSelectedIndex(selectedColorIndex);
			comboBoxDefault.setSelectedIndex(defaultColorIndex);
		}
	}

	private void initComponents() {

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// The items are the color indexes 0..n-1. For example, with 8 colors each combo holds 0 to
		// 7, and the renderer maps each index to its name and icon.
		Integer[] colorIndexes = new Integer[data.getNKColorIconsNames().size()];
		for(int i=0; i<data.getNKColorIconsNames().size(); i++) {
			colorIndexes[i] = new Integer(i);
		}

		comboBoxDefault = new JComboBox<Integer>(colorIndexes);
		// One row more than the number of colors, so the whole list shows without a scrollbar.
		comboBoxDefault.setMaximumRowCount(data.getNKColorIconsNames().size() + 1);
		comboBoxDefault.setRenderer(new NKCustomBoxListCellRenderer(data.getNKColorIconsNames().getColorNames(), data.getNKColorIconsNames().getColorIcons()) );

		comboBoxSelected = new JComboBox<Integer>(colorIndexes);
		comboBoxSelected.setMaximumRowCount(data.getNKColorIconsNames().size() + 1);
		comboBoxSelected.setRenderer(new NKCustomBoxListCellRenderer(data.getNKColorIconsNames().getColorNames(), data.getNKColorIconsNames().getColorIcons()) );

		comboBoxSelected.addActionListener(selectedComboActionListener);
		comboBoxDefault.addActionListener(defaultComboActionListener);

		JLabel defaultLabel = new JLabel("Default Color:");
		JLabel selectLabel = new JLabel("Select Color:");


		// Labels form the first column and combos the second, in two baseline-aligned rows with
		// default above selected.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(defaultLabel)
						.addComponent(selectLabel)
						)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(comboBoxDefault)
								.addComponent(comboBoxSelected)
								)
				);


		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(defaultLabel)
						.addComponent(comboBoxDefault)
						)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(selectLabel)
								.addComponent(comboBoxSelected))

				);


	}

	public int getDefaultColorIndex() {
		return defaultColorIndex;
	}

	/**
	 * Changes only the field; the combo is not updated and no event fires, but the next user pick
	 * is compared against this value.
	 */
	public void setDefaultColorIndex(int defaultColorIndex) {
		this.defaultColorIndex = defaultColorIndex;
	}

	public int getSelectedColorIndex() {
		return selectedColorIndex;
	}

	public void setSelectedColorIndex(int selectedColorIndex) {
		this.selectedColorIndex = selectedColorIndex;
	}

	/**
	 * Fires only for a real selection (-1 means none) that differs from the stored index. The
	 * event source is this anonymous listener, not the panel.
	 */
	private ActionListener defaultComboActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if(comboBoxDefault.getSelectedIndex()!=defaultColorIndex && comboBoxDefault.getSelectedIndex()!=-1) {
				defaultColorIndex = comboBoxDefault.getSelectedIndex();
				fireChangeEvent(new ChangeEvent(this));
			}
		}
	};

	private ActionListener selectedComboActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			if(comboBoxSelected.getSelectedIndex()!=selectedColorIndex && comboBoxSelected.getSelectedIndex()!=-1) {
				selectedColorIndex = comboBoxSelected.getSelectedIndex();
				fireChangeEvent(new ChangeEvent(this));
			}
		}
	};


	/**
	 * Listeners are called synchronously from the combo's action handling, after the index field
	 * has been updated.
	 */
	public void addColorChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeColorChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	private void fireChangeEvent(ChangeEvent evt) {
		for(ChangeListener l: listeners) {
			l.stateChanged(evt);
		}
	}
}
