package com.tallarix.nk.custom.nkcommon;

import com.tallarix.nk.swingutils.table.SelectingJTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * This panel is used for editing of Labels (Input and Output)
 * 
 * The top row holds a spinner for setting the number of labels, an update
 * button, a button which copies between outputs and inputs, a button which
 * imports the global labels and a combo box for selecting the displayed range.
 * 
 * There are three JTables of labels that display a subset of the labels.
 * 
 */
public abstract class NKLabelEditPanel extends JPanel implements Observer {
    private NumToggleButton[] toggleButtons;
    
    // Three label tables, each displaying 40 rows, for a total of 120
    public static final int NUM_TABLES = 3;
    public static final int ROWS_PER_TABLE = 40;
    private JTable[] tables;
    
    private JPanel[] tablePanels;
    private JPanel[] tableInnerPanels;
    
    private JPanel topPanel;
    private JPanel centerPanel;
    private JPanel bottomPanel;
    private JPanel updatePanel;
    private JPanel rangePanel;
    
    private JSpinner spinner;
    private SpinnerModel spinnerModel;
    private JButton updateButton;
    private JButton copyTablesButton;
    private JButton loadGlobalButton;
    private JComboBox rangeCombo;
    
    private int type;  // type of this panel (TYPE_OUTPUT, TYPE_INPUT or TYPE_LEVEL)

    // current page being displayed
    private int page = 0;
    
    private ButtonGroup buttonGroup = new ButtonGroup();// initialize here to
                                                        // avoid NPE
    private int pageSize = 120;
    
    // this stores whether Unicode is supported
    private boolean unicodeSupported = false;
    
    // This is the size of label allowed
    protected int labelLength = 12;
    protected int labelBytesLength = 12;
    
    // Constants for text
    private static final String NUM_OUTPUTS_STRING = "Number of outputs (increments of 8):";
    private static final String NUM_INPUTS_STRING = "Number of inputs (increments of 8):";
    private static final String NUM_LEVELS_STRING = "Number of levels:";
    private static final String OUTPUT_RANGE_STRING = "Output Range:";
    private static final String INPUT_RANGE_STRING = "Input Range:";
    private static final String OUTPUT_STR = "Out";
    private static final String INPUT_STR = "In";
    private static final String OUTPUT_SHORT = "Out";
    private static final String INPUT_SHORT = "In";
    private static final String COPY_TO_INPUTS = "Copy to Input Assigns";
    private static final String COPY_TO_OUTPUTS = "Copy to Output Assigns";
    
    // Constants for characteristic
    public static final int TYPE_OUTPUT = 0;
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_LEVEL = 2;
    
    // auto selection mode flag
    private boolean autoSelectionFlag = false;
    private boolean noChangeFlag = false;
    
    private NKPanelData data;
    
    public NKLabelEditPanel(int type, NKPanelData data) {
        this.type = type;
        this.data = data;       
        init();
    }
    
    private void init() {
        // The data object keeps a reference to this panel until destroy() removes it.
        data.addObserver(this); // will listen for changes made by other tabs
        tables = new JTable[NUM_TABLES];
        tablePanels = new JPanel[tables.length];
        tableInnerPanels = new JPanel[tables.length];
        this.setLayout(new BorderLayout(0, 0));
        
        // A level panel gets no toggle buttons, so toggleButtons stays null; code that uses it
        // checks type != TYPE_LEVEL first.
        if (type != TYPE_LEVEL)// no buttons for levels
        {
            createToggleButtons();
        }
        
        centerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints tableGBC = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        
        // add two blank spacers - one at the start and one at the end for alignment
        centerPanel.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        centerPanel.add(new JPanel(), new GridBagConstraints(tables.length + 2, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Rounds up to whole tables of 40 and is capped at 3. For example, 100 values give 2 full
        // tables plus 1 with 20 rows, so 3 tables; 80 values give 2.
        int numTablesEnabled;// calculates how many tables should be
                // enabled for 1st/last page
        if (numValues() > pageSize) {
            numTablesEnabled = tables.length;
        } else {
            if (numValues() % ROWS_PER_TABLE == 0) {
                numTablesEnabled = numValues() / ROWS_PER_TABLE;
            } else {
                numTablesEnabled = numValues() / ROWS_PER_TABLE + 1;
            }
        }
        
        // Table height is the header row plus all rows plus a small margin
        int tableHeight = 0;
        
        for (int i = 0; i < tables.length; i++) {
            final int thisTable = i;
            
            JPanel tablePanel = new JPanel();
            JPanel tableInnerPanel = new JPanel();
            
            tablePanel.setLayout(new BorderLayout());
            tables[i] = new SelectingJTable(new LabelTableModel(data, i));
            // compute the table height from the row height
            if (i == 0) {
                tableHeight = tables[i].getRowHeight();
                // This is the header row plus 40 rows plus 8 pixels. With a row height of 16, that
                // is 41 * 16 + 8 = 664.
                tableHeight = ROWS_PER_TABLE * tableHeight + tableHeight + 8;
            }
            // The label column is preselected so the first selection lands on an editable cell.
            tables[i].setColumnSelectionInterval(1, 1);
            
            ListSelectionModel rowSM = tables[i].getSelectionModel();
            // Single selection keeps getMinSelectionIndex equal to the one selected row.
            tables[i].setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            rowSM.addListSelectionListener(new ListSelectionListener() {
                
                public void valueChanged(ListSelectionEvent e) {
                    // Ignore extra messages.
                    if (e.getValueIsAdjusting())
                        return;
                    
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        // Find out which indexes are selected.
                        int row = lsm.getMinSelectionIndex();
                        int pageOffset = page * pageSize;
                        // Converts a row in this table to a zero-based value index. For example,
                        // page 1, table 2, row 5 gives 120 + 80 + 5 = 205, which is shown as
                        // number 206.
                        int valueOffset = pageOffset + ROWS_PER_TABLE * thisTable + row;
                        
                        switch (type) {
                        case TYPE_OUTPUT:
                            data.setSelectedOutput(valueOffset);
                            break;
                        case TYPE_INPUT:
                            data.setSelectedInput(valueOffset);
                            break;
                        case TYPE_LEVEL:
                            break;
                        }
                    }
                }
            });
            
            // mouse listener to reactivate cell editor if still selected
            tables[i].addMouseListener(new MouseListener() {
                
                public void mouseClicked(MouseEvent e) {
                }
                
                public void mouseEntered(MouseEvent e) {
                }
                
                public void mouseExited(MouseEvent e) {
                }
                
                public void mousePressed(MouseEvent e) {
                    int row = tables[thisTable].getSelectedRow();
                    int column = 1;// don't let them select the out
                    // The column is forced to 1, so a click on the number column still selects and
                    // edits the label.
                    tables[thisTable].changeSelection(row, column, false, false);
                    tables[thisTable].editCellAt(row, column);
                    Component comp = tables[thisTable].getEditorComponent();
                    // grab the focus for the editor and, for text fields,
                    // select all of the text
                    if (comp instanceof JComponent) {
                        ((JComponent) comp).grabFocus();
                        if (comp instanceof JTextComponent) {
                            ((JTextComponent) comp).setSelectionStart(0);
                            ((JTextComponent) comp).setSelectionEnd(((JTextComponent) comp).getText().length());
                        }
                    }
                }
                
                public void mouseReleased(MouseEvent e) {
                }
            });
            
            // focus listener - checks that no other tables are selected
            tables[i].addFocusListener(new FocusListener() {
                
                public void focusGained(FocusEvent e) {
                    // See if any other tables have a selection
                    for (int j = 0; j < getNumTablesOnThisPage(); j++) {
                        // Only tables that hold rows on this page are visited, so getRowCount() -
                        // 1 is at least 0 for the interval calls below.
                        if (j != thisTable) {
                            // editCellAt first stops the active editor and then returns false for
                            // the invalid cell. This ends editing in the other table before its
                            // selection is cleared.
                            tables[j].editCellAt(-1, -1);// force closure of any
                                        // active editing
                            tables[j].removeColumnSelectionInterval(0, tables[j].getColumnCount() - 1);
                            tables[j].removeRowSelectionInterval(0, tables[j].getRowCount() - 1);
                        }
                    }
                }
                
                public void focusLost(FocusEvent e) {
                }
            });
            
            // ************************************************
            // adding to handle enter and tab shifting the focus to the next
            // cell
            // **************************************************
            
            InputMap im = tables[i].getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            // remove the left key by masking it with none
            KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
            im.put(left, "none");
            // copy the down arrow, tab and enter to strokes into one step
            KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            KeyStroke down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
            im.put(enter, im.get(tab));
            im.put(down, im.get(tab));
            // remember the old tab/enter key so we can do it first
            final Action oldTabAction = tables[i].getActionMap().get(im.get(tab));
            // create the new binding
            Action tabAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    int row = tables[thisTable].getSelectedRow();
                    int column = tables[thisTable].getSelectedColumn();
                    // do the old tab/enter stuff first
                    oldTabAction.actionPerformed(e);
                    // override selection column to out
                    column = 1;
                    // advance (jump to tab or enter)
                    row++;
                    // if we are at the bottom of the page move to the next
                    // table
                    if (row == tables[thisTable].getRowCount()) {
                        int nextTable;
                        // if at end of page either to a) select first on a
                        // different page
                        // or b) go to the bottom of the last table on this page
                        if (thisTable == NUM_TABLES - 1) {
                            // A full table of 40 rows moves on to the next page if there is one;
                            // otherwise, or for a shorter table, the selection stays on its last
                            // row.
                            if (tables[thisTable].getRowCount() == ROWS_PER_TABLE && page + 1 < numPages()) {
                                // Changing the combo index fires its item listener, which calls
                                // changePage. The next page's data is therefore loaded before row
                                // 0 is selected below.
                                rangeCombo.setSelectedIndex(page + 1);
                                nextTable = 0;
                                row = 0;
                            } else {// stay at bottom
                                nextTable = thisTable;
                                row--;
                            }
                        } else {
                            if (tables[thisTable].getRowCount() == ROWS_PER_TABLE && thisTable + 1 < getNumTablesOnThisPage()) {
                                nextTable = thisTable + 1;
                                row = 0;
                            } else {// stay at bottom
                                nextTable = thisTable;
                                row--;
                            }
                        }
                        // switch focus to that table
                        tables[nextTable].requestFocusInWindow();
                        // change selection to this row
                        tables[nextTable].changeSelection(row, column, false, false);
                    } else {
                        tables[thisTable].changeSelection(row, column, false, false);
                    }
                }
            };
        // bind the new action
        tables[i].getActionMap().put(im.get(tab), tabAction);
        // ***********************************************
        // Do the same with Shift-Tab and Shift-Enter and Up Arrow
        // ***********************************************
        // make the up arrow and shift-enter behave like shift-tab
        KeyStroke shiftTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
        KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
        KeyStroke up = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
        im.put(up, im.get(shiftTab));
        im.put(shiftEnter, im.get(shiftTab));
        // remember the old shift-tab key so we can do it first
        final Action oldShiftTabAction = tables[i].getActionMap().get(im.get(shiftTab));
        // create the new binding
        Action shiftTabAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int row = tables[thisTable].getSelectedRow();
                int column = tables[thisTable].getSelectedColumn();
                // do the old shift-tab/enter stuff first
                oldShiftTabAction.actionPerformed(e);
                // override selection column to out
                column = 1;
                // rewind (jump to tab or enter)
                row--;
                // if we are at the top of the page move to the previous table
                if (row < 0) {
                    int nextTable;
                    int newRow;
                    // if at top of page either to a) select last on a different
                    // page
                    // or b) go to the top of the first table on this page
                    if (thisTable == 0) {
                        if (page != 0) {
                            // Goes through the combo so the page changes before the selection is
                            // set. Every page before the current one is full, so row 39 of the
                            // last table exists there.
                            rangeCombo.setSelectedIndex(page - 1);
                            nextTable = NUM_TABLES - 1;
                            newRow = ROWS_PER_TABLE - 1;
                        } else {// stay at top
                            nextTable = thisTable;
                            newRow = 0;
                        }
                    } else {// go to the previous table
                        nextTable = thisTable - 1;
                        // Only the last table on a page can be short, so the previous table on the
                        // same page always has row ROWS_PER_TABLE - 1.
                        newRow = ROWS_PER_TABLE - 1;
                    }
                    // switch focus to that table
                    tables[nextTable].requestFocusInWindow();
                    // change selection to this row
                    tables[nextTable].changeSelection(newRow, column, false, false);
                } else {
                    tables[thisTable].changeSelection(row, column, false, false);
                }
            }
        };
        // bind the new action
        tables[i].getActionMap().put(im.get(shiftTab), shiftTabAction);

            setTableDisplay(i);// setup the column widths and the number
                                // column renderer
            // set up JPanel to hold the Table Panel (required so that I can
            // enable/disable it easily)
            final Border dualBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
            
            tableInnerPanel.setLayout(new BorderLayout());
            tableInnerPanel.setBorder(dualBorder);
            tableInnerPanel.add(tables[i].getTableHeader(), BorderLayout.NORTH);
            tableInnerPanel.add(tables[i], BorderLayout.CENTER);
            tableInnerPanels[i] = tableInnerPanel;
            // Only enable tables on the first page that should be enabled
            if (i < numTablesEnabled) {
                tableInnerPanel.setVisible(true);
            } else {
                tableInnerPanel.setVisible(false);
            }
            tablePanel.add(tableInnerPanel, BorderLayout.NORTH);
            tablePanels[i] = tablePanel;
            centerPanel.add(tablePanel, tableGBC);
            // GridBagLayout stores a copy of the constraints on each add, so one shared tableGBC
            // can be moved along: the tables land at gridx 1, 2 and 3, between the spacers at 0
            // and 5.
            tableGBC.gridx++;
        }
        add(centerPanel, BorderLayout.CENTER);
        
        bottomPanel = new JPanel(new BorderLayout());
        updatePanel = new JPanel(new GridBagLayout());
        // layout info
        // grid = 0,0 has label and is pushed off to right
        // grid = 1,0 is text box for numeric entry
        // grid = 2,0 is update button
        // grid = 4,0 is load global
        // grid = 5,0 is range box
        
        String numInputString = "";
        switch (type) {
        case TYPE_OUTPUT:
            numInputString = NUM_OUTPUTS_STRING;
            break;
        case TYPE_INPUT:
            numInputString = NUM_INPUTS_STRING;
            break;
        case TYPE_LEVEL:
            numInputString = NUM_LEVELS_STRING;
            break;
        }
        updatePanel.add(new JLabel(numInputString), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The SpinnerNumberModel constructor rejects a starting value outside 0..2000, so the
        // current count is capped at 2000. The step of 8 applies only to the arrows; a typed value
        // can be any number in range.
        spinnerModel = new SpinnerNumberModel(Math.min(numValues(), 2000), 0, 2000, 8);
        spinner = new JSpinner(spinnerModel);
        // pressing enter in the spinner applies the value
        JSpinner.NumberEditor numberEditor = (JSpinner.NumberEditor) spinner.getEditor();
        numberEditor.getTextField().addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                // The cast holds because the model was built from int values, so it holds Integer
                // values.
                int newValue = (Integer) spinner.getValue();
                updateNumValues(newValue);
            }
        });
        
        updatePanel.add(spinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        updateButton = new JButton("Update");
        updateButton.addActionListener(new UpdateButtonActionListener());
        updatePanel.add(updateButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        String copyString = "";
        switch (type) {
        case TYPE_OUTPUT:
            copyString = COPY_TO_INPUTS;
            break;
        case TYPE_INPUT:
            copyString = COPY_TO_OUTPUTS;
            break;
        case TYPE_LEVEL:
            break;
        }
        copyTablesButton = new JButton(copyString);
        copyTablesButton.addActionListener(new CopyTablesButtonActionListener());
        updatePanel.add(copyTablesButton);
        // add load global labels button
        loadGlobalButton = new JButton("Import Global Labels");
        loadGlobalButton.addActionListener(new LoadGlobalLabelsActionListener());
        updatePanel.add(loadGlobalButton, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // add the range label
        rangePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        String rangeString = "";
        switch (type) {
        case TYPE_OUTPUT:
            rangeString = OUTPUT_RANGE_STRING;
            break;
        case TYPE_INPUT:
            rangeString = INPUT_RANGE_STRING;
            break;
        case TYPE_LEVEL:
            break;
        }
        rangePanel.add(new JLabel(rangeString));
        rangeCombo = new JComboBox();
        rangeCombo.addItemListener(new ItemListener() {
            
            // The item listener is notified for both the deselected and the selected item.
            // changeRange reads only the current index, so running it twice is harmless.
            public void itemStateChanged(ItemEvent e) {
                changeRange();
            }
        });
        updateRangeCombo();
        rangePanel.add(rangeCombo);
        updatePanel.add(rangePanel, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        bottomPanel.add(updatePanel, BorderLayout.WEST);
        add(bottomPanel, BorderLayout.NORTH);
        this.validate();
    }
    
    /**
     * With Unicode off, both displayed labels and edited labels (see setValueAt) pass through this
     * filter, so only printable ASCII is stored.
     */
    public String getDisplayString(String utf16Str) {
        if (isUnicodeSupported()) {
            return utf16Str;
        } else {
            // for ASCII strings, pass through printable characters and replace
            // all others with "~"
            StringBuilder sb = new StringBuilder();
            // Character.charCount advances by 2 for a supplementary character, so each character
            // outside 0x20..0x7E becomes a single '~'. For example, "é1" becomes "~1".
            for (int cp, i = 0; i < utf16Str.length(); i += Character.charCount(cp)) {
                cp = utf16Str.codePointAt(i);
                if (cp >= 0x20 && cp <= 0x7E) {
                    sb.append((char) cp);
                } else {
                    sb.append('~');
                }
            }
            return sb.toString();
        }
    }
    
    public void destroy() {
        data.deleteObserver(this);
    }
    
    private void updateRangeCombo() {
        rangeCombo.removeAllItems();
        // Every page except the last is full. Page 0 gives "1-120" and page 1 gives "121-240".
        for (int i = 0; i < numPages() - 1; i++) // make the pages upto but not
                                                    // including the last one
        {
            int min = i * pageSize + 1;
            int max = (i + 1) * pageSize;
            String rangeString = new String(min + "-" + max);
            rangeCombo.addItem(rangeString);
        }
        
        // make the last page and trim the max to the number of values
        int min = (numPages() - 1) * pageSize + 1;
        int max;
        // The last page ends at the value count. For example, 250 values give 3 pages and a last
        // entry of "241-250"; 240 values give "121-240".
        if (numValues() % pageSize == 0) {
            max = (numPages() - 1) * pageSize + pageSize;
        } else {
            max = (numPages() - 1) * pageSize + numValues() % pageSize;
        }
        String rangeString = new String(min + "-" + max);
        // With no values there is no page, and so no range.
        if (numPages() > 0) {
            rangeCombo.addItem(rangeString);
        }
    }
    
    /**
     * All three tables are redone so that tables with no rows on the new page are hidden.
     */
    private void changePage(int page) {
        this.page = page;
        for (int i = 0; i < tables.length; i++) {
            redoTable(i);
        }
    }
    
    private void changeRange() {
        int select = rangeCombo.getSelectedIndex();
        // An index past the last page is answered by putting the combo back on the current page.
        // While the combo is refilled nothing is selected (-1), and the first page is shown.
        if (select < numPages()) {
            changePage(Math.max(select, 0));
        } else {
            rangeCombo.setSelectedIndex(page);// make selection reflect
                                                    // current page
        }
    }
    
    private void createToggleButtons() {
        toggleButtons = new NumToggleButton[40];
        // This is numValues / 120 + 1. For example, 130 values enable buttons 0 and 1.
        int numButtonsEnabled = numValues() / pageSize + 1;
        ToggleButtonListener toggleListener = new ToggleButtonListener();
        
        for (int i = 0; i < 40; i++) {
            toggleButtons[i] = new NumToggleButton(i);
            buttonGroup.add(toggleButtons[i]);
            // only enable a button if it has tables that will be shown
            if (i >= numButtonsEnabled) {
                toggleButtons[i].setEnabled(false);
            }
            
            toggleButtons[i].addActionListener(toggleListener);
        }
        
        toggleButtons[0].setSelected(true); // initially the first page is selected
        
        topPanel = new JPanel();
        GridLayout topLayout = new GridLayout();
        topLayout.setHgap(0);
        topLayout.setColumns(40);
        topLayout.setRows(1);
        topPanel.setLayout(topLayout);
        
        for (int i = 0; i < toggleButtons.length; i++) {
            topPanel.add(toggleButtons[i]);
        }
    }
    
    private void setTableDisplay(int tableNum) {
        JTable table = tables[tableNum];
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);// don't resize automatically
        table.getColumnModel().getColumn(0).setPreferredWidth(30);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        // This explicit renderer replaces the default number renderer that the Integer column
        // class would pick, so the numbers are centered and etched.
        table.getColumnModel().getColumn(0).setCellRenderer(new CustomTableCellRenderer());
    }
    
    private class ToggleButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            NumToggleButton numButton = (NumToggleButton) e.getSource();
            int value = numButton.getNum();
            System.out.println("Toggle Button pressed, num: " + value);
            page = value;
            for (int i = 0; i < tables.length; i++) {
                redoTable(i);
            }
        }
    }
    
    /**
     * A level panel always reports 0 values.
     */
    private int numValues() {
        switch (type) {
        case TYPE_OUTPUT:
            return data.getNumOutputs();
        case TYPE_INPUT:
            return data.getNumInputs();
        case TYPE_LEVEL:
        default:
            return 0;
        }
    }
    
    /**
     * Rounds up to whole pages of 120. 240 values give 2 pages, 250 give 3, and 0 give 0.
     */
    private int numPages() {
        if ((numValues()) % pageSize == 0) {
            return numValues() / pageSize;
        } else {
            return numValues() / pageSize + 1;
        }
    }
    
    /**
     * The array has one entry per value. For a level panel it is empty because numValues is 0.
     */
    private String[] values() {
        String[] values = new String[numValues()];
        
        for (int i = 0; i < numValues(); i++) {
            switch (type) {
            case TYPE_OUTPUT:
                values[i] = getDisplayString(data.getOutputLabel(i));
                break;
            case TYPE_INPUT:
                values[i] = getDisplayString(data.getInputLabel(i));
                break;
            case TYPE_LEVEL:
                break;
            }
        }
        return values;
    }
    
    private void updateNumValues(int newValue) {
        // If the count is unchanged, nothing is rebuilt and the panel is only revalidated and
        // repainted.
        if (newValue != numValues()) {
            switch (type) {
            case TYPE_OUTPUT:
                data.setNumOutputs(newValue);
                break;
            case TYPE_INPUT:
                data.setNumInputs(newValue);
                break;
            case TYPE_LEVEL:
                break;
            }
            
            // enable only active tables
            for (int i = 0; i < getNumTablesOnThisPage(); i++) {
                redoTable(i);
            } // end of for i
            if (type != TYPE_LEVEL) {
                // enable only the buttons of existing pages
                for (int i = 0; i < ROWS_PER_TABLE; i++) {
                    if (i < numPages()) {
                        toggleButtons[i].setEnabled(true);
                    } else {
                        toggleButtons[i].setEnabled(false);
                    }
                }
                // The range entries depend on the count, so the combo is rebuilt after the count
                // changes.
                updateRangeCombo();
            }
        } // end if newValue != numValues
        this.revalidate();
        this.repaint();
    }
    
    private class UpdateButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int newValue = (Integer) spinnerModel.getValue();
            System.out.println("Update Pressed, value: " + newValue);
            updateNumValues(newValue);
        }
    }
    
    private int getNumTablesOnThisPage() {
        // For example, 250 values on page 2 leave 10 values, which need 1 table. A count above 120
        // is capped at all 3 tables.
        int valuesOnThisPage = numValues() - page * pageSize;// displayed on
                                                                // this page
        int numTablesEnabled;// calculates how many tables should be
                // enabled for 1st/last page
        if (valuesOnThisPage > pageSize) {
            numTablesEnabled = tables.length;
        } else {
            if (valuesOnThisPage % ROWS_PER_TABLE == 0) {
                numTablesEnabled = valuesOnThisPage / ROWS_PER_TABLE;
            } else {
                numTablesEnabled = valuesOnThisPage / ROWS_PER_TABLE + 1;
            }
        }
        return numTablesEnabled;
    }
    
    private void redoTable(int tableNum) {
        int numTablesEnabled = getNumTablesOnThisPage();
        
        if (tableNum < numTablesEnabled) {
            tableInnerPanels[tableNum].setVisible(true);
            // Adding a component that is already in centerPanel first removes it from there, so
            // redoing a visible table moves it to gridx tableNum + 1 and never adds it twice.
            centerPanel.add(tablePanels[tableNum], new GridBagConstraints(tableNum + 1, 0, 1, 1, 1, 0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        } else {
            tableInnerPanels[tableNum].setVisible(false);
            centerPanel.remove(tablePanels[tableNum]);
        }
        // Passing null makes the JTable treat this as a full structure change and rebuild its
        // columns from the model. That drops the column widths and the number renderer, which is
        // why setTableDisplay is run again right after.
        tables[tableNum].tableChanged(null);// fire in order to redraw the
                                                // table
        setTableDisplay(tableNum);
        // recalculate layout
        tableInnerPanels[tableNum].revalidate();
    }
    
    private void clearSelections() {
        for (int i = 0; i < getNumTablesOnThisPage(); i++) {
            tables[i].removeRowSelectionInterval(0, tables[i].getRowCount() - 1);
        }
    }
    
    private class LoadGlobalLabelsActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // warning will replace existing data
            if (JOptionPane.showConfirmDialog(
                    SwingUtilities.getWindowAncestor(NKLabelEditPanel.this),
                    "Loading global labels will overwrite current label data.\n" + "Are you sure?",
                    "Confirm Overwrite", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                switch (type) {
                case TYPE_OUTPUT:
                    System.out.println("Copy Globals to Output Labels");
                    data.loadGlobalsToOutputs();
                    break;
                case TYPE_INPUT:
                    System.out.println("Copy Globals to Input Labels");
                    data.loadGlobalsToInputs();
                    break;
                case TYPE_LEVEL:
                    break;
                }
            }
        }
    }
    
    private class CopyTablesButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            switch (type) {
            case TYPE_OUTPUT:
                System.out.println("Copy Outputs to Inputs Pressed");
                data.copyOutputsToInputs();
                break;
            case TYPE_INPUT:
                System.out.println("Copy Inputs to Outputs Pressed");
                data.copyInputsToOutputs();
                break;
            case TYPE_LEVEL:
                break;
            }
        }
    }
    
    private class LabelTableModel extends AbstractTableModel {
        // this is which table we have 0,1,2 ..nthe
        private int pos;
        private NKPanelData data;
        
        public LabelTableModel(NKPanelData data, int pos) {
            super();
            this.pos = pos;
            this.data = data;
        }
        
        public int getRowCount() {
            // Take number on this page
            int pageOffset = page * pageSize;
            int numInThisPage = numValues() - pageOffset;
            int setOffset = pos * ROWS_PER_TABLE;
            // For example, 100 values on page 0 give 40, 40 and 20 rows for tables 0, 1 and 2.
            if (numInThisPage - setOffset >= ROWS_PER_TABLE) {
                return ROWS_PER_TABLE;
            } else {
                return (numInThisPage - setOffset);
            }
        }
        
        public int getColumnCount() {
            return 2;
        }
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            int pageOffset = page * pageSize;
            int valueOffset = pageOffset + ROWS_PER_TABLE * pos + rowIndex;
            
            switch (columnIndex) {
            case 0:
                // Value numbers are shown 1-based.
                return new Integer(valueOffset + 1);
            case 1:
                switch (type) {
                case TYPE_OUTPUT:
                    return getDisplayString(data.getOutputLabel(valueOffset));
                case TYPE_INPUT:
                    return getDisplayString(data.getInputLabel(valueOffset));
                }
            }
            return null;
        }
        
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            int pageOffset = page * pageSize;
            int valueOffset = pageOffset + ROWS_PER_TABLE * pos + rowIndex;
            
            System.out.println("setValueAt " + valueOffset + " to " + (String) aValue);
            switch (columnIndex) {
            case 1:
                switch (type) {
                case TYPE_OUTPUT:
                    data.setOutputLabel(valueOffset, getDisplayString((String) aValue));
                    break;
                case TYPE_INPUT:
                    data.setInputLabel(valueOffset, getDisplayString((String) aValue));
                    break;
                }
                break;
            }
        }
        
        public String getColumnName(int column) {
            switch (column) {
            case 0:
                // Any type other than output, including level, gets the "In" header.
                return ((type == TYPE_OUTPUT) ? OUTPUT_STR : INPUT_STR);
            case 1:
                return "Label";
            }
            return null;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the label column can be edited; the number column is read-only.
            if (columnIndex != 0) {
                return true;
            } else {
                return false;
            }
        }
        
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            default:
                return Object.class;
            }
        }
    }
    
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            if (cell instanceof JLabel) {
                ((JLabel) cell).setHorizontalAlignment(JLabel.CENTER);
                ((JLabel) cell).setBorder(BorderFactory.createEtchedBorder());
            }
            
            return cell;
        }
    }
    
    private class NumToggleButton extends JToggleButton {
        private int num;
        
        public NumToggleButton(int num) {
            // The button text is the first value number of its page. For example, button 2 reads
            // "241". pageSize is already 120 here because field initializers run before init().
            super(Integer.toString(num * pageSize + 1));
            this.num = num;
        }
        
        public int getNum() {
            return num;
        }
        
        public void setNum(int num) {
            this.num = num;
        }
    }
    
    boolean panelInFocus = false;
    
    public void update(Observable o, Object arg) {
        // Notifications are matched by reference against the NKPanelData constants, not by equals.
        if (arg == NKPanelData.ASSIGN_COPY) {
            System.out.println("Assign Copy");
            updateRangeCombo(); // a copy to inputs or outputs may change
                                // the range
        } else if ((type == TYPE_OUTPUT && arg != NKPanelData.OUTPUT_SELECTED && arg != null)
                || (type == TYPE_INPUT && arg != NKPanelData.INPUT_SELECTED && arg != null)) {
            if (panelInFocus) {
                clearSelections();
                panelInFocus = false;
            }
        } else {
            // A null argument and this panel's own selection event land here. They repaint every
            // table and the spinner and mark the panel as in focus.
            for (int i = 0; i < tables.length; i++) {
                tables[i].revalidate();
                tables[i].repaint();
            }
            spinner.revalidate();
            spinner.repaint();
            panelInFocus = true;
        }
    }

	/**
	 * @return the unicodeSupported
	 */
	public boolean isUnicodeSupported() {
		return unicodeSupported;
	}

	/**
	 * @param unicodeSupported the unicodeSupported to set
	 */
	public void setUnicodeSupported(boolean unicodeSupported) {
		this.unicodeSupported = unicodeSupported;
	}

}
