/*
 * Swing panel for editing what a key is assigned to. A mode list on the left, filled from the
 * input's list model, drives a value area on the right. rebuildValueArea fills that area with one,
 * two or several JXList columns, depending on the list type of the selected mode. A bottom panel
 * holds the Auto-Advance and Maintain Selection checkboxes, which are stored in
 * NKCustomEditorPreferences, and a Quick Find field that filters the lists. refreshData,
 * initForNewButton and updateSelection load a key into the panel. Mouse releases and the Enter key
 * end in fireChangeEvent, which notifies the registered ChangeListeners.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.custom.nkcommon.NKButton;
import com.tallarix.nk.custom.nkcommon.NKCustomEditorPreferences;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.sort.RowFilters;

public class NKButtonEditPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JPanel topPanel;
	private JPanel bottomPanel;
	private JPanel standardbottomPanel;

	/**
	 * Container for the value columns; rebuildValueArea clears and refills it each time the
	 * selected mode changes.
	 */
	private JPanel valuePanel;

	/**
	 * These are JCheckBoxMenuItems held as AbstractButton, and they stay null until
	 * createStandardBottomPanel runs. updateCheckBoxes and flushPrefs check for null for that
	 * reason.
	 */
	private AbstractButton jCheckBoxAutoAdvance;
	private AbstractButton maintainSelection;

	private JTextField jTextFieldSearch;

	private JXList modeList;
	/**
	 * One list per value column in the current layout, or null when the selected mode is not a
	 * list model. The arrow keys and the sub-list display both act on the last entry.
	 */
	private JXList[] valueLists;

	private INKPanelEditorInput data;

	/**
	 * Row filter that does a case-insensitive find on column 0 of each row, so a match anywhere in
	 * the string value includes the row.
	 */
	private static class CaseInsensitiveRegexFilter extends RowFilters.GeneralFilter {
		private Matcher matcher;

		CaseInsensitiveRegexFilter(String regex) {
			// A new int[1] holds {0}, so only column 0 is tested.
			super(new int[1]);
			if (regex == null) {
				throw new IllegalArgumentException("Pattern must be non-null");
			}
			this.matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
					.matcher("");
		}

		protected boolean include(
				RowFilter.Entry<? extends Object, ? extends Object> value, int index) {
			// One Matcher is reused and reset for each row instead of being created per row.
			matcher.reset(value.getStringValue(index));
			return matcher.find();
		}
	}

	/**
	 * True while refreshData runs; the list handlers check it and ignore selection events during
	 * that time.
	 */
	private boolean isInRefresh = false;
	private NKButton currentKey = null;

	protected NKButton getCurrentKey() {
		return currentKey;
	}

	protected INKPanelEditorInput getData() {
		return data;
	}

	protected void createBottomPanels() {
		createStandardBottomPanel();
	}

	/**
	 * Returning null keeps the standard bottom panel; a non-null panel is given the current key
	 * and replaces it.
	 */
	protected AbstractNKButtonConfigPanel replaceBottomPanel(NKButton button) {
		return null;
	}

	protected void addBottomPanel() {
		// The old bottom panel is removed first so that BorderLayout.SOUTH only ever holds the
		// newest one.
		if (bottomPanel != null) {
			remove(bottomPanel);
		}
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		AbstractNKButtonConfigPanel replacementPanel = replaceBottomPanel(currentKey);
		if (replacementPanel != null) {
			replacementPanel.setButton(currentKey);
			bottomPanel.add(replacementPanel, BorderLayout.SOUTH);
		} else {
			// standardbottomPanel was built during initComponents, so it exists by the time this
			// branch can run.
			bottomPanel.add(standardbottomPanel, BorderLayout.SOUTH);
			standardbottomPanel.revalidate();
			bottomPanel.revalidate();
		}

		add(bottomPanel, BorderLayout.SOUTH);

		revalidate();
	}

	private void createStandardBottomPanel() {
		standardbottomPanel = new JPanel();
		UIUtils.formatInsetJPanel(standardbottomPanel);
		standardbottomPanel.setLayout(new BorderLayout());

		jCheckBoxAutoAdvance = new JCheckBoxMenuItem("Auto-Advance");
		maintainSelection = new JCheckBoxMenuItem("Maintain Selection");
		// Loads the stored checkbox states before the action listeners are attached.
		updateCheckBoxes();
		jCheckBoxAutoAdvance.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Either checkbox toggle writes both flags back to the preferences.
				flushPrefs();
			}
		});

		maintainSelection
				.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						flushPrefs();
					}
				});

		JPanel advancePanel = new JPanel();
		BoxLayout advanceLayout = new BoxLayout(advancePanel, BoxLayout.Y_AXIS);
		advancePanel.setLayout(advanceLayout);
		advancePanel.add(jCheckBoxAutoAdvance);
		advancePanel.add(maintainSelection);
		standardbottomPanel.add(advancePanel, BorderLayout.CENTER);

		JPanel searchPanel = new JPanel();
		searchPanel.add(new NotBoldJLabel("Quick Find:"));
		jTextFieldSearch = new JTextField();
		Dimension dim = jTextFieldSearch.getPreferredSize();
		// Keeps the default height but fixes the field's width at 100 pixels.
		dim.width = 100;
		jTextFieldSearch.setPreferredSize(dim);
		// Shares the panel-wide key handling, so Enter and the arrow keys also work while typing
		// in the search field.
		jTextFieldSearch.addKeyListener(keyListener);
		jTextFieldSearch.getDocument().addDocumentListener(
				new DocumentListener() {
					@Override
					public void insertUpdate(DocumentEvent e) {
						updateFilter();
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						updateFilter();
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						updateFilter();
					}
				});
		searchPanel.add(jTextFieldSearch);
		// Deferred so the focus request runs after the events already queued, once the panel can
		// take focus.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jTextFieldSearch.requestFocusInWindow();
			}
		});
		standardbottomPanel.add(searchPanel, BorderLayout.EAST);
	}

	/**
	 * Enter fires a change event. Up and Down, when they come from a component that is not a
	 * JList, step through the last value list and wrap at both ends. For example, with 5 items,
	 * Down from index 4 gives 5, which wraps to 0; Up with no selection (-1) gives -2, which wraps
	 * to 4. Left and Right ask the button panel for the previous or next key.
	 */
	private KeyListener keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				fireChangeEvent(new ChangeEvent(NKButtonEditPanel.this));
			} else if (!(e.getComponent() instanceof JList)
					&& (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP)) {
				if (valueLists != null && valueLists.length > 0
						&& valueLists[valueLists.length - 1].getElementCount() > 0) {
					int selIndex = valueLists[valueLists.length - 1].getSelectedIndex();
					if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						selIndex++;
					} else {
						selIndex--;
					}
					if (selIndex < 0) {
						selIndex = valueLists[valueLists.length - 1].getElementCount() - 1;
					} else if (selIndex >= valueLists[valueLists.length - 1].getElementCount()) {
						selIndex = 0;
					}
					valueLists[valueLists.length - 1].setSelectedIndex(selIndex);
					valueLists[valueLists.length - 1].ensureIndexIsVisible(selIndex);
				}
			} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
				data.getButtonPanel().selectPrevKey();
			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				data.getButtonPanel().selectNextKey();
			}
		};
	};

	public NKButtonEditPanel(INKPanelEditorInput data) {
		this.data = data;
		// The listener set has to exist before initComponents runs, because the components built
		// there can fire change events.
		listeners = new HashSet<ChangeListener>();
		initComponents();
	}

	// *************************************************************************
	// Init
	// *************************************************************************

	private void initComponents() {

		setLayout(new BorderLayout());

		topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());

		valuePanel = new JPanel();

		modeList = new JXList(data.getListModel());
		JScrollPane scrollPaneModes = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPaneModes.getViewport().setView(modeList);
		// This listener does nothing. Mode changes are handled in the mouse release handler below.
		modeList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {

			}
		});

		modeList.addKeyListener(keyListener);
		modeList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Builds a non-adjusting event for the current selection so that
				// modeListValueChanged gets past its getValueIsAdjusting check.
				modeListValueChanged(new ListSelectionEvent(e.getSource(),
						((JList) e.getSource()).getSelectedIndex(),
						((JList) e.getSource()).getSelectedIndex(), false));
			}
		});

		UIUtils.formatInsetJPanel(scrollPaneModes);
		UIUtils.formatInsetJPanel(valuePanel);

		modeList.setMinimumSize(modeList.getPreferredSize());

		// The width is the list's preferred width plus the scrollbar width plus 25 pixels of
		// padding. For example, a 120 px list with a 15 px scrollbar gives 160 px.
		scrollPaneModes.setMinimumSize(new Dimension(modeList.getPreferredSize().width
				+ scrollPaneModes.getVerticalScrollBar().getWidth() + 25, 0));
		scrollPaneModes.setPreferredSize(new Dimension(modeList.getPreferredSize().width
				+ scrollPaneModes.getVerticalScrollBar().getWidth() + 25,
				modeList.getPreferredSize().height + 25));

		// The mode column has weightx 0 and the value panel has weightx 1, so the value panel
		// takes all extra horizontal space.
		topPanel.add(scrollPaneModes, new GridBagConstraints(0, 0, 1, 1, 0, 1d,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
		topPanel.add(valuePanel, new GridBagConstraints(1, 0, 1, 1, 1d, 1d,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));

		createBottomPanels();

		add(topPanel, BorderLayout.CENTER);
	}

	protected void selectValue() {
		fireChangeEvent(new ChangeEvent(this));
	}

	/**
	 * Acts only outside a refresh and on final events. For simple and list-of-lists modes,
	 * clicking a KeyAssignValue fires a change. Clicking a sub-list model either restores the
	 * current key's selection or shows that sub-list in the last column. For simultaneous modes, a
	 * change fires only once every column has a value.
	 */
	protected void valueListValueChanged(ListSelectionEvent evt) {
		if (!isInRefresh() && !evt.getValueIsAdjusting()) {
			Object modeValue = modeList.getSelectedValue();
			if (modeValue instanceof IKeyAssignListModel) {
				if (evt.getSource() instanceof JList) {
					switch (((IKeyAssignListModel) modeValue).getListType()) {
						case IKeyAssignListModel.SIMPLE_LIST :
						case IKeyAssignListModel.LIST_OF_LISTS :
							JList list = (JList) evt.getSource();
							Object selection = list.getSelectedValue();
							if (selection instanceof KeyAssignValue) {
								fireChangeEvent(new ChangeEvent(this));
							} else if (selection instanceof IKeyAssignListModel) {
								// If the current key's mode is the selected
								// mode, restore its selection; otherwise show
								// the chosen sub-list.
								ListModel model = data.getListModel();
								int keyMode = currentKey.getMode();
								int keyAssign = 0;
								// The mode lookup always uses assign slot 0 of the current key.
								int keyValue = currentKey.getAssignValues()[keyAssign];
								KeyAssignValue kav = new KeyAssignValue(keyMode,
										keyAssign, keyValue, null);
								if (model instanceof IKeyAssignListModel) {
									int matchIndex = ((IKeyAssignListModel) model)
											.getMatchIndex(kav);
									// The selected mode is the key's own mode, so updateSelection
									// restores its stored values. The break leaves the switch
									// without replacing the last column's model.
									if (matchIndex == modeList.getSelectedIndex()) {
										updateSelection(currentKey);
										break;
									}
								}

								// Otherwise the last column, the Value list, shows the sub-list
								// that was just picked.
								valueLists[valueLists.length - 1]
										.setModel((IKeyAssignListModel) selection);
							}
							break;
						case IKeyAssignListModel.SIMULTANEOUS_LISTS :
							if (isSelectionComplete()) {
								fireChangeEvent(new ChangeEvent(this));
							}
							break;
						default :
							break;
					}
				}
			}
			topPanel.validate();
			// Publishes the new preferred size as a client property; JComponent fires a property
			// change when the value differs.
			putClientProperty("PreferredSize", this.getPreferredSize());
		}
	}

	protected void modeListValueChanged(ListSelectionEvent evt) {
		if (!isInRefresh() && !evt.getValueIsAdjusting()) {
			// Setting the text to empty triggers updateFilter through the document listener, which
			// removes all filters before the value area is rebuilt.
			if (!jTextFieldSearch.getText().isEmpty()) {
				// Clear filter if Selection changed
				jTextFieldSearch.setText("");
			}
			Object value = modeList.getSelectedValue();
			// A mode that is itself a value is picked at once; there are no value columns to
			// choose from.
			if (value instanceof KeyAssignValue) {
				selectValue();
			}
			rebuildValueArea();
		}
	}

	/**
	 * Empty or blank text puts a match-all filter back on every list and then reselects each value
	 * list's previous value, because the filter change can move or drop it. Any other text is
	 * quoted, so regex characters match literally; for example, "a.b" becomes ".*\Qa.b\E.*".
	 */
	protected void updateFilter() {
		String textPattern;
		if (jTextFieldSearch.getText().trim().length() == 0) {
			modeList.setAutoCreateRowSorter(true);
			modeList.setRowFilter(new CaseInsensitiveRegexFilter(".*"));

			if (valueLists != null) {
				for (JXList list : valueLists) {
					Object val = list.getSelectedValue();
					list.setAutoCreateRowSorter(true);
					list.setRowFilter(new CaseInsensitiveRegexFilter(".*"));
					list.setSelectedValue(val, true);
				}
			}
			return;
		} else {
			textPattern = new StringBuilder(".*")
					.append(Pattern.quote(jTextFieldSearch.getText()))
					.append(".*").toString();
		}
		Object value = modeList.getSelectedValue();
		if (value instanceof IKeyAssignListModel) {
			int listType = ((IKeyAssignListModel) value).getListType();

			if (listType == IKeyAssignListModel.SIMPLE_LIST || listType == IKeyAssignListModel.SIMULTANEOUS_LISTS) {
				// After each column is filtered, the quoted mode name is added as an alternative
				// for the next column. For search "vol" and mode "Audio", column 0 gets
				// ".*\Qvol\E.*" and column 1 gets ".*\Qvol\E.*|\QAudio\E".
				for (JXList list : valueLists) {
					list.setAutoCreateRowSorter(true);
					list.setRowFilter(new CaseInsensitiveRegexFilter(textPattern));
					textPattern = new StringBuilder(textPattern).append("|")
							.append(Pattern.quote(value.toString())).toString();
				}
			} else if (valueLists.length > 1) { // DUAL_COLUMN
				// For list-of-lists modes only the last column, the values, is filtered; the State
				// column stays unfiltered.
				valueLists[valueLists.length - 1].setAutoCreateRowSorter(true);
				valueLists[valueLists.length - 1]
						.setRowFilter(new CaseInsensitiveRegexFilter(textPattern));
				textPattern = new StringBuilder(textPattern).append("|")
						.append(Pattern.quote(value.toString())).toString();
			}
		}
	}

	/**
	 * Reads both flags from the preferences, and only the exact string "true" counts as set, so a
	 * missing entry means false. The checkboxes change only when they differ. If there is no
	 * preferences instance, they keep their current state.
	 */
	protected void updateCheckBoxes() {
		if (maintainSelection != null && jCheckBoxAutoAdvance != null) {
			boolean autoIncrement = jCheckBoxAutoAdvance.isSelected();
			boolean maintainSel = maintainSelection.isSelected();

			NKCustomEditorPreferences prefs = NKCustomEditorPreferences.getInstance();
			if (prefs != null) {
				autoIncrement = "true"
						.equals(prefs.getValue("NK.Custom.ButtonAssignEditor.AutoAdvance"));
				maintainSel = "true"
						.equals(prefs.getValue("NK.Custom.ButtonAssignEditor.MaintainSel"));

				if (jCheckBoxAutoAdvance.isSelected() != autoIncrement) {
					jCheckBoxAutoAdvance.setSelected(autoIncrement);
				}
				if (maintainSelection.isSelected() != maintainSel) {
					maintainSelection.setSelected(maintainSel);
				}
			}
		}
	}

	/**
	 * Stores both checkbox states as the strings "true" or "false", which is the format
	 * updateCheckBoxes reads back.
	 */
	protected void flushPrefs() {
		if (maintainSelection != null && jCheckBoxAutoAdvance != null) {
			boolean autoIncrement = jCheckBoxAutoAdvance.isSelected();
			boolean maintainSel = maintainSelection.isSelected();

			NKCustomEditorPreferences prefs = NKCustomEditorPreferences.getInstance();
			if (prefs != null) {
				prefs.putValue("NK.Custom.ButtonAssignEditor.AutoAdvance", autoIncrement
						? "true"
						: "false");
				prefs.putValue("NK.Custom.ButtonAssignEditor.MaintainSel", maintainSel
						? "true"
						: "false");
			}
		}
	}

	public void refreshData(NKButton button) {
		currentKey = button;

		// Set before the model swap and rebuild, so the list handlers skip any events caused by
		// the reload; it is cleared again at the end.
		isInRefresh = true;

		updateCheckBoxes();

		// Reset the mode list model, keeping the selected index where possible
		int index = modeList.getSelectedIndex();
		modeList.setModel(data.getListModel());
		// Keeps the old selected index only if the new model is long enough. For example, index 3
		// with a new size of 2 leaves the selection as the model change left it.
		if (index < modeList.getModel().getSize()) {
			modeList.setSelectedIndex(index);
		}

		rebuildValueArea();
		addBottomPanel();
		isInRefresh = false;
	}

	/**
	 * Records each column's selected index, discards the columns and builds new ones for the
	 * selected mode's list type. If the column count is unchanged, the old indices are then
	 * restored. A null column records index 0 because of the int array's default.
	 */
	protected void rebuildValueArea() {
		int listType = 0;
		int[] selectedIndices = null;

		if (valueLists != null) {
			selectedIndices = new int[valueLists.length];
			for (int i = 0; i < valueLists.length; i++) {
				if (valueLists[i] != null) {
					selectedIndices[i] = valueLists[i].getSelectedIndex();
				}
			}
		}

		valueLists = null;

		valuePanel.removeAll();
		Object value = modeList.getSelectedValue();

		if (value instanceof IKeyAssignListModel) {
			listType = ((IKeyAssignListModel) value).getListType();

			switch (listType) {
				case IKeyAssignListModel.SIMPLE_LIST :
					valuePanel.setLayout(new GridLayout(1, 1));

					// The mode value serves directly as the model of the single Value column.
					JXList valueList = new JXList((ListModel) value);
					valueList.addKeyListener(keyListener);
					valueLists = new JXList[]{valueList};

					valueList.addListSelectionListener(new ListSelectionListener() {
						@Override
						public void valueChanged(ListSelectionEvent evt) {

						}
					});

					valueList.addMouseListener(new MouseAdapter() {
						public void mouseReleased(MouseEvent e) {
							valueListValueChanged(new ListSelectionEvent(e.getSource(),
									((JList) e.getSource()).getSelectedIndex(),
									((JList) e.getSource()).getSelectedIndex(), false));
						}
					});

					JScrollPane scrollPaneValues = new JScrollPane(
							ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
					scrollPaneValues.getViewport().setView(valueList);

					scrollPaneValues.setBorder(new TitledBorder("Value"));
					valuePanel.add(scrollPaneValues);

					break;
				case IKeyAssignListModel.LIST_OF_LISTS :
					valuePanel.setLayout(new GridLayout(2, 1));
					valueLists = new JXList[2];

					for (int i = 0; i < valueLists.length; i++) {
						// The second column starts with a single empty string until a state is
						// picked and its sub-list is installed.
						valueList = (i == 0)
								? new JXList((ListModel) value)
								: new JXList(new String[]{""});
						valueList.addKeyListener(keyListener);
						valueLists[i] = valueList;
						valueList.addListSelectionListener(new ListSelectionListener() {
							@Override
							public void valueChanged(ListSelectionEvent evt) {

							}
						});

						valueList.addMouseListener(new MouseAdapter() {
							public void mouseReleased(MouseEvent e) {
								valueListValueChanged(new ListSelectionEvent(e.getSource(),
										((JList) e.getSource()).getSelectedIndex(),
										((JList) e.getSource()).getSelectedIndex(), false));
							}
						});

						scrollPaneValues = new JScrollPane(
								ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
								ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
						scrollPaneValues.getViewport().setView(valueList);

						scrollPaneValues.setBorder(new TitledBorder((i == 0)
								? "State"
								: "Value"));
						valuePanel.add(scrollPaneValues);
					}

					break;
				case IKeyAssignListModel.SIMULTANEOUS_LISTS :
					// One column per element of the mode model, laid out in one row. Elements that
					// are not list models get no list or scroll pane.
					int listCount = ((ListModel) value).getSize();
					valuePanel.setLayout(new GridLayout(1, listCount));
					valueLists = new JXList[listCount];
					for (int i = 0; i < listCount; i++) {
						Object element = ((ListModel) value).getElementAt(i);
						if (element instanceof IKeyAssignListModel) {
							valueList = new JXList((ListModel) element);
							valueList.addKeyListener(keyListener);
							valueLists[i] = valueList;
							valueList.addListSelectionListener(new ListSelectionListener() {
								@Override
								public void valueChanged(ListSelectionEvent evt) {

								}
							});

							valueList.addMouseListener(new MouseAdapter() {
								public void mouseReleased(MouseEvent e) {
									valueListValueChanged(new ListSelectionEvent(e.getSource(),
											((JList) e.getSource()).getSelectedIndex(),
											((JList) e.getSource()).getSelectedIndex(), false));
								}
							});

							scrollPaneValues = new JScrollPane(
									ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
									ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
							scrollPaneValues.getViewport().setView(valueList);

							scrollPaneValues
									.setBorder(new TitledBorder(((IKeyAssignListModel) element)
											.getName()));
							valuePanel.add(scrollPaneValues);
						}
					}
					break;
				default :
					// Nothing to do
					break;
			}
		}

		// Indices are restored only when the old and new column counts match. For example,
		// switching from a two-column mode to a one-column mode drops them.
		if (valueLists != null && selectedIndices != null
				&& valueLists.length == selectedIndices.length) {

			for (int i = 0; i < selectedIndices.length; i++) {
				// A saved -1 always passes this size check, so the column is set to index -1.
				if (valueLists[i].getModel().getSize() > selectedIndices[i]) {
					valueLists[i].setSelectedIndex(selectedIndices[i]);

					if (selectedIndices[i] >= 0) {
						valueLists[i].ensureIndexIsVisible(selectedIndices[i]);
					}

					// The state at index i is restored before column i+1 gets its sub-list model,
					// so the loop's next step restores the value index against the right model.
					// The bound i <= length-2 ensures that i+1 exists.
					if (listType == IKeyAssignListModel.LIST_OF_LISTS
							&& i <= valueLists.length - 2) {
						JList list = valueLists[i];
						Object selection = list.getSelectedValue();
						if (selection instanceof IKeyAssignListModel) {
							valueLists[i + 1]
									.setModel((IKeyAssignListModel) selection);
						}
					}
				}
			}
		}

		topPanel.validate();
		valuePanel.repaint();
		putClientProperty("PreferredSize", this.getPreferredSize());
	}

	// *************************************************************************
	// Internal logic
	// *************************************************************************

	public KeyAssignValue[] getKeyAssignValue() {
		// A mode that is itself a value gives a one-element array. Otherwise the result has the
		// selected KeyAssignValue of each column in column order, which may be an empty array. It
		// is null when there are no value columns.
		Object value = modeList.getSelectedValue();
		if (value instanceof KeyAssignValue) {
			return new KeyAssignValue[]{(KeyAssignValue) value};
		}
		if (valueLists != null) {
			Collection<KeyAssignValue> results = new LinkedList<KeyAssignValue>();
			for (JXList valueList : valueLists) {
				value = valueList.getSelectedValue();
				if (value instanceof KeyAssignValue) {
					results.add((KeyAssignValue) value);
				}
			}
			return results.toArray(new KeyAssignValue[results.size()]);
		}
		return null;
	}

	public void initForNewButton(NKButton key) {
		DebugLog.addMessage("init for new button");
		currentKey = key;
		// The bottom panel is rebuilt first, since a subclass may choose a different config panel
		// for this key.
		addBottomPanel();

		// Unless Maintain Selection is checked, the lists jump to the new key's current
		// assignment; when it is checked, the previous choice stays ready to be applied again.
		if (!isMaintainSelection()) {
			updateSelection(key);
		}
		// Selecting all the search text lets the next typed character replace the old query.
		jTextFieldSearch.selectAll();
		jTextFieldSearch.requestFocusInWindow();
	}

	/**
	 * Clears the mode filter and maps an unsupported mode to the UNASSIGNED mode. It looks up the
	 * mode row through a KeyAssignValue built from assign slot 0, rebuilds the value area, and
	 * then selects the matching entries for that layout. It ends by reapplying the search filter.
	 */
	public void updateSelection(NKButton key) {
		currentKey = key;
		modeList.setAutoCreateRowSorter(true);
		modeList.setRowFilter(new CaseInsensitiveRegexFilter(".*"));
		ListModel model = data.getListModel();
		int keyMode = key.getMode();
		if (!data.getPanelData().isKeyModeSupported(keyMode)) {
			keyMode = data.getPanelData().getUNASSIGNED();
		}
		int keyAssign = 0;
		int keyValue = key.getAssignValues()[keyAssign];
		KeyAssignValue kav = new KeyAssignValue(keyMode, keyAssign, keyValue, null);
		if (model instanceof IKeyAssignListModel) {
			modeList.setSelectedIndex(((IKeyAssignListModel) model).getMatchIndex(kav));
			modeList.ensureIndexIsVisible(modeList.getSelectedIndex());
			rebuildValueArea();
			Object value = modeList.getSelectedValue();
			if (value instanceof IKeyAssignListModel) {
				int listType = ((IKeyAssignListModel) value).getListType();
				if (listType == IKeyAssignListModel.SIMPLE_LIST) {
					if (valueLists != null && valueLists.length > 0) {
						if (valueLists[0].getModel() instanceof IKeyAssignListModel) {
							valueLists[0].setSelectedIndex(((IKeyAssignListModel) valueLists[0]
									.getModel()).getMatchIndex(kav));
							valueLists[0].ensureIndexIsVisible(valueLists[0].getSelectedIndex());
						}
					}
				} else if (listType == IKeyAssignListModel.LIST_OF_LISTS) {
					if (valueLists != null && valueLists.length > 1) {
						// With no state selected, the first state is chosen and the area is
						// rebuilt so that the Value column holds that state's sub-list before
						// matching.
						if (valueLists[0].getSelectedIndex() < 0
								&& valueLists[0].getModel().getSize() > 0) {
							valueLists[0].setSelectedIndex(0);
							rebuildValueArea();
						}

						// The state index is also the assign slot. For example, state 2 is matched
						// against getAssignValues()[2].
						kav = new KeyAssignValue(keyMode, valueLists[0].getSelectedIndex(), key
								.getAssignValues()[valueLists[0].getSelectedIndex()], null);

						valueLists[1].setSelectedIndex(((IKeyAssignListModel) valueLists[1]
								.getModel()).getMatchIndex(kav));
						valueLists[1].ensureIndexIsVisible(valueLists[1].getSelectedIndex());
					}
				} else if (listType == IKeyAssignListModel.SIMULTANEOUS_LISTS) {
					for (int i = 0; i < ((IKeyAssignListModel) value).getSize(); i++) {
						// Column i is matched against the key's assign value in slot i.
						kav = new KeyAssignValue(keyMode, i, key.getAssignValues()[i], null);
						if (valueLists != null && valueLists.length > 0) {
							if (valueLists[i].getModel() instanceof IKeyAssignListModel) {
								valueLists[i].setSelectedIndex(((IKeyAssignListModel) valueLists[i]
										.getModel()).getMatchIndex(kav));
								valueLists[i].ensureIndexIsVisible(valueLists[i].getSelectedIndex());
							}
						}
					}
				}
			}
		}
		updateFilter();

	}

	// *************************************************************************
	// UI Utility
	// *************************************************************************

	private class NotBoldJLabel extends JLabel {
		/**
		 * Label drawn in a plain 12-point sans-serif font instead of the look-and-feel default.
		 */
		private static final long serialVersionUID = 1L;

		public NotBoldJLabel(String text) {
			super(text);
			this.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		}
	}

	// *************************************************************************
	// Properties
	// *************************************************************************

	public boolean isMaintainSelection() {
		return maintainSelection.isSelected();
	}

	public boolean isAutoIncrement() {
		return jCheckBoxAutoAdvance.isSelected();
	}

	public void setAutoIncrement(final boolean value) {
		// Applied later on the event thread, so isAutoIncrement called right afterwards may still
		// return the old value.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jCheckBoxAutoAdvance.setSelected(value);
			}
		});

	}

	public void setMaintainSelection(final boolean value) {
		// Deferred like setAutoIncrement, so isMaintainSelection may lag until the queued task has
		// run.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				maintainSelection.setSelected(value);
			}
		});
	}

	// *************************************************************************
	// External Logic
	// *************************************************************************

	public boolean isSelectionComplete() {
		// A mode that is itself a value is always complete. For simple and list-of-lists modes,
		// one column holding a KeyAssignValue is enough. Simultaneous modes need every column to
		// hold one; for example, with two columns where only the first has a value, the result is
		// false. Anything else gives false.
		Object modeValue = modeList.getSelectedValue();
		if (modeValue instanceof KeyAssignValue) {
			return true;
		} else if (modeValue instanceof IKeyAssignListModel && valueLists != null) {
			int listType = ((IKeyAssignListModel) modeValue).getListType();
			for (JList list : valueLists) {
				Object selectedObject = list.getSelectedValue();
				if (listType == IKeyAssignListModel.SIMPLE_LIST || listType == IKeyAssignListModel.LIST_OF_LISTS) {
					if (selectedObject instanceof KeyAssignValue) {
						return true;
					}
				} else if (!(selectedObject instanceof KeyAssignValue)) {
					return false;
				}
			}
			if (listType == IKeyAssignListModel.SIMULTANEOUS_LISTS) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Held in a HashSet, so adding the same listener twice registers it once and the order of
	 * notification is not defined.
	 */
	private HashSet<ChangeListener> listeners;

	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}

	protected void fireChangeEvent(ChangeEvent evt) {
		// Each listener is called synchronously on the calling thread; for events from this panel,
		// that is the event thread.
		for (ChangeListener l : listeners) {
			l.stateChanged(evt);
		}
	}

	public boolean isInRefresh() {
		// Lets code outside the panel tell whether list changes come from a reload rather than
		// from the user.
		return isInRefresh;
	}

}
