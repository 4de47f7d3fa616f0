/*
 * Abstract Swing panel for editing the buttons of a device layout drawn on a background. A user
 * picks a button by clicking it, by choosing it in a key combo, or with arrow buttons that step
 * once and then auto-repeat while held, and picks a menu page in a page combo. Every choice ends
 * in setSelectedButton, which moves the highlight, works out the key number across pages, syncs
 * the key combo and asks the subclass to show its editor. The panel observes its panel data, and
 * on each notice it rebuilds the page combo and layout on the event thread. Subclasses supply
 * layout, highlighting and editors, and destroy() detaches the listeners and the observer.
 */
package com.tallarix.nk.custom.nkcommon;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.custom.nkcommon.keyassign.KeyAssignValue;
import com.tallarix.phoenix.gdpdatasupport.editor.ScrollableJPanel;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Subclasses must fill buttons with at least numButtons entries and functionButtons with at least
 * numFunctionButtons entries, because the hit tests and isAButtonSelected index up to those
 * counts.
 */
public abstract class NKButtonLayoutPanel extends JPanel implements
		MouseListener, Observer {
	private static final long serialVersionUID = 1L;

	public enum ButtonType {
		Standard, Function
	};

	/**
	 * Stays 0 unless a subclass sets it, so by default no function button can be hit or looked up.
	 */
	protected int numFunctionButtons = 0;

	/**
	 * Names a button by its index within its own type. There is no equals, so the code compares
	 * these by num.
	 */
	public class ButtonInfo {
		public int num = 0;
		public ButtonType type = ButtonType.Standard;

		public ButtonInfo(int num, ButtonType type) {
			this.num = num;
			this.type = type;
		}

		public ButtonInfo(int num) {
			this(num, ButtonType.Standard);
		}
	}

	protected NKButton[] buttons = new NKButton[0];
	protected NKButton[] functionButtons = new NKButton[0];

	protected NKBackground backgroundPanel;

	protected AbstractPanelData data;
	protected GDPDeviceInfo deviceInfo;

	/**
	 * Null until the first selection. Every selection path replaces it with a new instance.
	 */
	protected ButtonInfo selectedButton = null;
	/**
	 * Key number across all pages, page * numButtons + button index.
	 */
	protected int selectedKey = 0; // to be used by extended classes
	protected int selectedPage = 0;

	/**
	 * Upper bound on selectedPage beyond which selectNextKey no longer offers to add a menu.
	 */
	private static final int MAX_MENUS = 256;

	/**
	 * Timer interval in milliseconds. The first tick only arms toggleOn, so repeating starts on
	 * the second tick, about 200 ms after the press.
	 */
	private static final int TOGGLE_DELAY = 100;
	private static final boolean LEFT = false;
	private static final boolean RIGHT = true;

	private JPanel keySelectPanel;
	private JPanel pageSelectPanel;
	// This panel holds the key/page select panels together
	private JPanel lowerInnerPanel;
	private JPanel lowerOuterPanel;
	protected JPanel scrollContentPanel;
	protected JScrollPane scrollPane;
	private JPanel collapseExpandPanel;
	private JButton collapseExpandButton;
	private boolean collapseFlag = false;

	private JComboBox pageCombo;
	private JComboBox keyCombo;
	private JButton leftButton;
	private JButton rightButton;

	/**
	 * Direction, armed flag and press marker for the hold-to-repeat arrow buttons.
	 */
	private boolean toggleDirection;
	private boolean toggleOn;
	private boolean mousePress;
	private Timer timer;

	/**
	 * Row 0 holds the background, unstretched, with a 5 px top inset. expandBackground reuses this
	 * to put the background back in the same slot.
	 */
	private GridBagConstraints buttonPanelConstraints = new GridBagConstraints(0,
			0, 1, 1, 1, 0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0);
	/**
	 * Row 1 holds the lower control strip, stretched across the width.
	 */
	private GridBagConstraints pageSelectPanelConstraints = new GridBagConstraints(0,
			1, 1, 1, 1, 0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

	/**
	 * numButtons is stored before init() runs because init builds the key combo from it.
	 */
	public NKButtonLayoutPanel(AbstractPanelData data, NKBackground bg, int numButtons) {
		this.data = data;
		this.backgroundPanel = bg;
		this.numButtons = numButtons;
		init();
	}

	/**
	 * Entry i reads i + 1, so the combo index equals the button index. With 4 buttons the items
	 * are "1" to "4", and index 2 (shown as "3") is button 2. Ends with no selection.
	 */
	private void resetKeyComboModel() {
		String[] keyStrings = new String[numButtons];
		for (int i = 0; i < keyStrings.length; i++) {
			keyStrings[i] = Integer.toString(i + 1);
		}
		keyCombo.setModel(new DefaultComboBoxModel<String>(keyStrings));
		keyCombo.setSelectedIndex(-1);
	}

	private int numButtons; // number of non-function buttons on panel

	/**
	 * Rebuilds the key combo only when the count changes, and the rebuild clears its selection.
	 */
	public void setNumButtons(int numButtons) {
		if (this.numButtons != numButtons) {
			this.numButtons = numButtons;
			if (keyCombo != null) {
				resetKeyComboModel();
			}
		}
	}

	protected final void addComponentToLowerPanel(final JComponent component) {
		if (lowerOuterPanel != null) {
			lowerOuterPanel.add(component);
			lowerOuterPanel.revalidate();
		}
	}

	/**
	 * Enables/disables lower panel: key menu/select.
	 * @param isEnabled
	 */
	protected void enableLowerPanelKeyMenuSelected(final boolean isEnabled) {
		// Requires init() to have run, since keySelectPanel is only created there.
		for (Component c : keySelectPanel.getComponents()) {
			c.setEnabled(isEnabled);
		}
		if (pageSelectPanel != null) {
			for (Component c : pageSelectPanel.getComponents()) {
				c.setEnabled(isEnabled);
			}
		}

	}

	/**
	 * The create steps must run before the strips are built from their panels. The page panel is
	 * added only for more than one menu, because updatePageCombo ran inside createPageSelectPanel
	 * while lowerInnerPanel was still null and so could not do it.
	 */
	private void init() {
		data.addObserver(this);

		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		UIUtils.formatInsetJPanel(this);
		createBackgroundPanel();
		createKeySelectPanel();
		createPageSelectPanel();
		createCollapseExpandPanel();

		lowerInnerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		lowerInnerPanel.add(collapseExpandPanel);
		lowerInnerPanel.add(keySelectPanel);
		if(data.getNumMenus() > 1)
			lowerInnerPanel.add(pageSelectPanel);
		lowerInnerPanel.setOpaque(false);

		lowerOuterPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		lowerOuterPanel.add(lowerInnerPanel);

		scrollContentPanel = new ScrollableJPanel();
		scrollContentPanel.setLayout(new GridBagLayout());
		scrollContentPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		scrollContentPanel.setOpaque(false);
		scrollContentPanel.add(backgroundPanel, buttonPanelConstraints);
		scrollContentPanel.add(lowerOuterPanel, pageSelectPanelConstraints);

		// Only horizontal scrolling is offered, so a wide layout scrolls sideways and the height
		// is never scrolled.
		scrollPane = new JScrollPane(scrollContentPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		add(scrollPane);
		updateButtonLayout();
	}

	public void destroy() {
		data.deleteObserver(this);
		this.removeBackgroundPanel();
		this.removeKeySelectPanel();
		this.removePageSelectPanel();
		this.removeCollapseExpandPanel();
	}

	/**
	 * The mouse listener on the background feeds the hit tests in mousePressed.
	 */
	private void createBackgroundPanel() {
		SpringLayout layout = new SpringLayout();
		backgroundPanel.setLayout(layout);
		backgroundPanel.setOpaque(false);
		backgroundPanel.addMouseListener(this);

		layoutButtons(layout);
	}

	protected void layoutButtons(SpringLayout layout) {
		// override in subclass
	}

	public void unhighlightButton(ButtonInfo button) {
		// override in subclass
	}

	public void highlightButton(ButtonInfo button) {
		// override in subclass
	}

	/**
	 * Checks standard buttons only. Function buttons never count.
	 */
	public boolean isAButtonSelected() {
		for (int i = 0; i < numButtons; i++) {
			if (buttons[i].isSelected()) {
				return true;
			}
		}
		return false;
	}

	public void updateButtonLayout() {
		// override in subclass
	}

	private void removeBackgroundPanel() {
		backgroundPanel.removeMouseListener(this);
	}

	private void createKeySelectComboBox() {
		keyCombo = new JComboBox();
		resetKeyComboModel();
		keyCombo.addItemListener(keyComboItemListener);
		keyCombo.setSelectedIndex(-1);
	}

	private void createKeySelectPanel() {
		keySelectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		keySelectPanel.setOpaque(false);

		UIUtils.formatInsetJPanel(keySelectPanel);

		JLabel keyLabel = new JLabel();
		keyLabel.setText("Button");
		keyLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		keySelectPanel.add(keyLabel);
		leftButton = new JButton();
		UIUtils.formatArrowButton(leftButton, 3);
		
		leftButton.setFocusable(false);
		leftButton.addMouseListener(this);
		leftButton.addActionListener(leftButtonActionListener);
		keySelectPanel.add(leftButton);
		rightButton = new JButton();
		UIUtils.formatArrowButton(rightButton, 1);
		rightButton.setFocusable(false);
		rightButton.addMouseListener(this);
		rightButton.addActionListener(rightButtonActionListener);
		keySelectPanel.add(rightButton);
		timer = new Timer(TOGGLE_DELAY, timerActionListener);
		JPanel spacer = new JPanel();
		spacer.setOpaque(false);
		spacer.setPreferredSize(new Dimension(10, 1));
		keySelectPanel.add(spacer);
		createKeySelectComboBox();
		keySelectPanel.add(keyCombo);
	}

	/**
	 * Runs for both the deselect and the select event of a change. The -1 check skips cleared
	 * selections, and the num check skips re-selecting the current button, which also stops the
	 * loop when setSelectedButton sets this combo. A choice always names a standard button.
	 */
	private ItemListener keyComboItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			int button = keyCombo.getSelectedIndex();
			if (button != -1) {
				if (selectedButton == null || button != selectedButton.num) {
					setSelectedButton(new ButtonInfo(button));
				}
			}
		}
	};

	/**
	 * The first tick after a press only sets toggleOn. Each later tick steps one key in the held
	 * direction until mouseReleased stops the timer.
	 */
	private ActionListener timerActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			if (toggleOn) {
				if (toggleDirection == LEFT) {
					selectPrevKey();
				} else {
					selectNextKey();
				}
			} else {
				toggleOn = true;
			}
		}
	};

	private void removeKeySelectPanel() {
		leftButton.removeMouseListener(this);
		rightButton.removeMouseListener(this);
		keyCombo.removeItemListener(keyComboItemListener);
		timer.removeActionListener(timerActionListener);
	}

	/**
	 * Index 0 is selected before the listener is attached, so building the panel does not run the
	 * page-change handler. Copying is offered only for NKPanelData.
	 */
	private void createPageSelectPanel() {
		pageSelectPanel = new JPanel(new FlowLayout());
		pageSelectPanel.setOpaque(false);

		JLabel menuLabel = new JLabel();
		menuLabel.setText("Menu");
		pageSelectPanel.add(menuLabel);
		pageCombo = new JComboBox();
		pageCombo.setPreferredSize(new Dimension(100, 25));
		updatePageCombo();
		pageCombo.setSelectedIndex(0);
		pageCombo.addItemListener(pageComboItemListener);
		pageSelectPanel.add(pageCombo);
		
		if (data instanceof NKPanelData) {
			JButton copyButton = new JButton("Copy From...");
			copyButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					doCopyMenu();
					
				}
			});
			pageSelectPanel.add(copyButton);
		}
	}

	/**
	 * Lists every menu except the current one and preselects the menu before it, or menu 1 when
	 * the current one is 0. With 3 menus and menu 2 current, the options are menus 0 and 1 and
	 * menu 1 is preselected. A cancelled dialog returns null, which fails the instanceof check, so
	 * nothing is copied.
	 */
	protected void doCopyMenu() {
		if (!(data instanceof NKPanelData)) return;
		
		if (pageCombo.getSelectedIndex() < 0) return;
		if (pageCombo.getItemCount() <= 1) return; // no other menus populated
		
		Object[] sourceOptions = new Object[pageCombo.getItemCount() - 1];
		int counter = 0;
		for (int i = 0; i < pageCombo.getItemCount(); i++) {
			if (i != pageCombo.getSelectedIndex()) {
				sourceOptions[counter++] = pageCombo.getItemAt(i);
			}
		}
		
		Object initialSelection = null;
		if (pageCombo.getSelectedIndex() == 0) {
			initialSelection = pageCombo.getItemAt(1);
		} else {
			initialSelection = pageCombo.getItemAt(pageCombo.getSelectedIndex()-1);
		}
		
		Object source = JOptionPane.showInputDialog(this, "Select source menu", "Copy Menu From...", JOptionPane.QUESTION_MESSAGE, null, sourceOptions, initialSelection);
		if (source instanceof NameValuePair) {
			((NKPanelData)data).copyMenuPage((Integer)((NameValuePair)source).getKey(), pageCombo.getSelectedIndex(), numButtons);
		}
	}

	/**
	 * Ignored while updatePageCombo is refilling items. Otherwise it re-selects the same button
	 * index so that selectedKey is recomputed for the new page, then redraws the layout.
	 */
	private ItemListener pageComboItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (!updatePageComboFlag) {
				int page = pageCombo.getSelectedIndex();
				selectedPage = page;
				if (selectedButton != null) {
					ButtonInfo buttonInfo = new ButtonInfo(selectedButton.num);
					setSelectedButton(buttonInfo);
					keyCombo.setSelectedIndex(buttonInfo.num);
				}
				updateButtonLayout();
			}
		}
	};

	private boolean updatePageComboFlag;

	/**
	 * Shows the page selector only when there is more than one menu, then refills the combo with
	 * the flag set so the listener ignores the item events.
	 */
	private void updatePageCombo() {
		if(lowerInnerPanel != null && pageSelectPanel != null) {
			if(data.getNumMenus() > 1) {
				if(pageSelectPanel.getParent() == null)
					lowerInnerPanel.add(pageSelectPanel);
			} else {
				lowerInnerPanel.remove(pageSelectPanel);
			}
		}
		
		int numMenus = data.getNumMenus();

		updatePageComboFlag = true;
		pageCombo.removeAllItems();
		for (int i = 0; i < numMenus; i++) {
			String menuString = data.getMenuName(i);
			pageCombo.addItem(new NameValuePair(i, menuString));
		}
		// When the stored page no longer exists it is clamped, and the flag is cleared first so
		// the listener runs and the rest of the panel follows. For example, page 3 with 2 menus
		// becomes page 1. When the page still exists, the index is set silently.
		if (selectedPage > numMenus - 1) {
			selectedPage = numMenus - 1;
			updatePageComboFlag = false;
			pageCombo.setSelectedIndex(selectedPage);
		} else {
			pageCombo.setSelectedIndex(selectedPage);
			updatePageComboFlag = false;
		}
		pageCombo.repaint();
	}

	private void removePageSelectPanel() {
		pageCombo.removeItemListener(pageComboItemListener);
	}

	/**
	 * Returns false here. An override that returns true makes selectNextKey step again onto the
	 * newly added menu.
	 */
	protected boolean addNewMenuDialog() {
		return false;
	}

	/**
	 * mousePressed toggles this button by reading its label, so the label and the collapsed state
	 * must stay in step.
	 */
	private void createCollapseExpandPanel() {
		collapseExpandPanel = new JPanel();
		collapseExpandButton = new JButton();
		UIUtils.formatArrowButton(collapseExpandButton, 0);
		
		collapseExpandButton.setText("Hide Panel");
		collapseExpandButton.setHorizontalAlignment(SwingConstants.CENTER);
		collapseExpandButton.setFocusable(false);
		collapseExpandButton.setOpaque(false);
		collapseExpandButton.addMouseListener(this);
		collapseExpandButton.setEnabled(true);

		collapseExpandPanel.add(collapseExpandButton);
	}

	private void removeCollapseExpandPanel() {
		collapseExpandButton.removeMouseListener(this);
	}
	
	/**
	 * Turns on antialiasing before the normal painting.
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
							RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g2);
	}

	/**
	 * Negative indices are ignored. selectedKey uses the current page, so on page 2 with 12
	 * buttons, button 5 gives key 29, and function buttons use the same formula. The key combo
	 * follows only when the index fits its model. Its listener then sees the same num and does
	 * nothing.
	 */
	private void setSelectedButton(ButtonInfo button) {
		if (button.num >= 0) {
			if (selectedButton != null) {
				unhighlightButton(selectedButton);
			}
			selectedButton = button;
			DebugLog.addMessage("selectedButton:" + selectedButton);
			highlightButton(selectedButton);
			selectedKey = selectedPage * numButtons + selectedButton.num; // get key of currently selected button over multiple pages
			if (selectedButton.num < keyCombo.getModel().getSize()) {
				keyCombo.setSelectedIndex(selectedButton.num);
			}
			showButtonEditor(button);
		}
	}

	/**
	 * Returns null for a null info or an index at or past its type's count.
	 */
	protected NKButton getButton(ButtonInfo buttonInfo) {
		if (buttonInfo != null) {
			if (buttonInfo.type == ButtonType.Standard) {
				if (buttonInfo.num < numButtons) {
					return buttons[buttonInfo.num];
				}
			} else { // function
				if (buttonInfo.num < numFunctionButtons) {
					return functionButtons[buttonInfo.num];
				}
			}
		}
		return null;
	}

	public NKButton getSelectedButton() {
		return getButton(selectedButton);
	}
	
	public int getSelectedKey(){
		return selectedKey;
	}

	/**
	 * Writes mode and assignment for each value to the selected key, only for standard buttons. A
	 * button must already be selected.
	 */
	public void commitSelectedKey(KeyAssignValue[] assignValues){
		if (selectedButton.type == ButtonType.Standard) {
			for (KeyAssignValue assignValue : assignValues) {
				data.setKeyMode(getSelectedKey(), assignValue.getMode());
				data.setKeyAssign(getSelectedKey(), assignValue.getAssign(), assignValue.getValue());
			}
		}
	}

	public void commitSelectKeyColorIndex(int defaultColorIndex, int selectedColorIndex) {
		
	}

	/**
	 * The scroll pane is removed and re-added around the policy change. Removing the background
	 * leaves only the control strip.
	 */
	public void collapseBackground() {
		remove(scrollPane);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane);
		scrollContentPanel.remove(backgroundPanel);
		collapseFlag = true;
	}

	/**
	 * Reverses collapseBackground and puts the background back in its original grid slot.
	 */
	public void expandBackground() {
		remove(scrollPane);
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		add(scrollPane);
		scrollContentPanel.add(backgroundPanel, buttonPanelConstraints);
		collapseFlag = false;
	}

	/**
	 * Does nothing without a selected button or for function buttons. Past the last button it
	 * wraps to button 0 of the next menu, and past the last menu it offers to add one.
	 */
	public void selectNextKey() {
		if (selectedButton != null && selectedButton.type == ButtonType.Standard) {
			if (selectedButton.num < numButtons - 1) {
				setSelectedButton(new ButtonInfo(selectedButton.num + 1));
				keyCombo.setSelectedIndex(selectedButton.num);
			} else if (selectedPage < data.getNumMenus() - 1) {
				setSelectedButton(new ButtonInfo(0));
				selectedPage++;
				selectedKey = (selectedPage * numButtons) + selectedButton.num; // get key of currently selected button over multiple pages
				pageCombo.setSelectedIndex(selectedPage);
				keyCombo.setSelectedIndex(selectedButton.num);
			} else if (selectedPage < MAX_MENUS) {
				// Stops auto-repeat so the timer does not keep stepping while the add-menu dialog
				// is open.
				timer.stop();
				if (addNewMenuDialog()) {
					selectNextKey();
				}
			}
		}
	}

	/**
	 * Mirrors selectNextKey. Button 0 of page 1 with 8 buttons becomes button 7 of page 0, key 7.
	 * Stepping back from button 0 of page 0 does nothing.
	 */
	public void selectPrevKey() {
		if (selectedButton != null && selectedButton.type == ButtonType.Standard) {
			if (selectedButton.num > 0) {
				setSelectedButton(new ButtonInfo(selectedButton.num - 1));
				keyCombo.setSelectedIndex(selectedButton.num);
			} else if (selectedPage > 0) {
				setSelectedButton(new ButtonInfo(numButtons - 1));
				selectedPage--;
				selectedKey = (selectedPage * numButtons) + selectedButton.num; // get key of currently selected button over multiple pages
				pageCombo.setSelectedIndex(selectedPage);
				keyCombo.setSelectedIndex(selectedButton.num);
			}
		}
	}

	public abstract void showButtonEditor(ButtonInfo button);

	public abstract void hideButtonEditor();

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Hit tests compare the coordinates of a press on the background with each button's
		// bounds. When several buttons match, the last one wins.
		for (int i = 0; i < numButtons; i++) {
			if (e.getSource() == backgroundPanel && buttons[i].getBounds().contains(e.getX(), e.getY())) {
				setSelectedButton(new ButtonInfo(i));
			}
		}
		for (int i = 0; i < numFunctionButtons; i++) {
			if (e.getSource() == backgroundPanel && functionButtons[i].getBounds().contains(e.getX(), e.getY())) {
				ButtonInfo buttonInfo = new ButtonInfo(i, ButtonType.Function);
				setSelectedButton(buttonInfo);
			}
		}
		// A press steps once right away and starts the repeat timer. mousePress marks that the
		// following click action must not step a second time.
		if (e.getSource() == leftButton) {
			timer.start();
			toggleDirection = LEFT;
			toggleOn = false;
			mousePress = true;
			selectPrevKey();
		} else if (e.getSource() == rightButton) {
			timer.start();
			toggleDirection = RIGHT;
			toggleOn = false;
			mousePress = true;
			selectNextKey();
		}
		// The label decides the direction: "Hide Panel" collapses and switches to "Show Panel",
		// and the other label expands.
		if (e.getSource() == collapseExpandButton) {
			if (collapseExpandButton.getText().equals("Hide Panel")) {
				collapseExpandButton.setText("Show Panel");
				UIUtils.formatArrowButton(collapseExpandButton, 2);
				collapseExpandButton.repaint();
				collapseBackground();
				this.revalidate();
			} else {
				collapseExpandButton.setText("Hide Panel");
				UIUtils.formatArrowButton(collapseExpandButton, 0);
				expandBackground();
				this.revalidate();
			}
		}
	}

	// these listeners are required because of mouse press toggle
	private ActionListener leftButtonActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			if (!mousePress && panelInFocus) {
				selectPrevKey();
			} else {
				mousePress = false;
			}
		}
	};

	private ActionListener rightButtonActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			if (!mousePress && panelInFocus) {
				selectNextKey();
			} else {
				mousePress = false;
			}
		}
	};

	/**
	 * Any release on a listened component ends auto-repeat.
	 */
	public void mouseReleased(MouseEvent e) {
		if (timer.isRunning()) {
			timer.stop();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Set when the data reports a key selection or a general change, and cleared on any other
	 * notice.
	 */
	boolean panelInFocus = false;

	/**
	 * Calls from other threads are re-posted to the event thread, since the work touches Swing
	 * components.
	 */
	public void update(final Observable o, final Object arg) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					update(o, arg);
				}
			});
			return;
		}
		// KEY_SELECTED or null rebuilds the pages and layout and gives this panel focus. Any other
		// notice drops the highlight and clears the key combo once. The -1 index is ignored by the
		// combo listener.
		if (arg == NKPanelData.KEY_SELECTED || arg == null) {
			updatePageCombo();
			updateButtonLayout();
			panelInFocus = true;
		} else {
			if (panelInFocus) {
				if (selectedButton != null) {
					unhighlightButton(selectedButton);
				}
				keyCombo.setSelectedIndex(-1);
				panelInFocus = false;
			}
		}
	}

	/**
	 * @return the collapseFlag
	 */
	public boolean isCollapseFlag() {
		return collapseFlag;
	}
	
	/**
	 * Item type for the page combo, with the menu index as key and the menu name as value.
	 * toString shows only the value, so the combo shows names, and doCopyMenu casts the key to
	 * Integer. Equal pairs share a key, so the key-only hash agrees with equals.
	 */
	public static class NameValuePair implements Map.Entry {
		private Object key;
		private Object value;

		public NameValuePair(Object key, Object value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public Object getKey() {
			return key;
		}

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public Object setValue(Object value) {
			Object old = this.value;
			this.value = value;
			return old;
		}

		@Override
		public int hashCode() {
			return getKey().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof NameValuePair) {
				Object otherKey = ((NameValuePair)obj).getKey();
				Object otherVal = ((NameValuePair)obj).getValue();
				
				return getKey().equals(otherKey) && getValue().equals(otherVal);
			} else {
				return false;
			}
		}

		@Override
		public String toString() {
			return value.toString();
		}
		
	}
}
