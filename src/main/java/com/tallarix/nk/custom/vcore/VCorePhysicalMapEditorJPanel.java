package com.tallarix.nk.custom.vcore;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.SwingWorkerNKPageLoader;
import com.tallarix.nk.swingutils.table.SelectingJTable;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPRUInt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

public class VCorePhysicalMapEditorJPanel extends JPanel {

    private static final int NUMSRCPAGES = 10;

    private static final int NUMDESTPAGES = 10;
    INKDevice device;
    ButtonGroup buttons;
    JComboBox MCLevel;
    GDPRUInt mcLev;

    VCoreTableModel vcoreModel;
    JTable virtualTable;
    EditDialog dialog;
    private int pageNum;
    CopyBuffer buffer;

    volatile boolean loaded;
    JList rowHeader;
    private JScrollPane tableScrollPane;
    private JPanel tablePanel;
    private JComponent loadLabel;

    private Set<ChangeListener> pageChangeListeners = new HashSet<>();
    private ChangeListener sourceChangeListener = new GlobalLabelChangeListener();
    private ChangeListener destChangeListener = new GlobalLabelChangeListener();
    /**
     * Reinstalls the column 1 editor and renderer so new resource labels show up. Any open edit is
     * cancelled first so a stale editor is not left in place.
     */
    private ChangeListener resChangeListener = new ChangeListener() {

        @Override
        public void stateChanged(ChangeEvent e) {
            if (vcoreModel instanceof VCoreResourceTableModel && virtualTable != null) {
                VCoreTableCellOverrides cellOverrides = new VCoreTableCellOverrides();
                //Change the cell editor and the cell renderer for the resource class selection column
                virtualTable.getColumnModel().getColumn(1).setCellEditor(cellOverrides.getResourceClassEditor());
                virtualTable.getColumnModel().getColumn(1).setCellRenderer(cellOverrides.getResourceClassRenderer());
                //Cancel any edit in progress, then restore the editing cell position.
                int editCol = virtualTable.getEditingColumn();
                int editRow = virtualTable.getEditingRow();
                TableCellEditor editor = virtualTable.getCellEditor();
                if (editor != null) {
                    editor.cancelCellEditing();
                }
                // Restoring the editing position keeps the same cell marked as the editing cell
                // after the cancel.
                virtualTable.setEditingColumn(editCol);
                virtualTable.setEditingRow(editRow);
                virtualTable.repaint();
            }
        }
    };

    public VCorePhysicalMapEditorJPanel(INKDevice device) {
        this.device = device;
        // Stays -1 until a page button is pressed, and getPageNum returns it unchanged until then.
        pageNum = -1;
        loaded = false;

        GDPDeviceData deviceData = getDevice().getGDPDeviceData();
        // Page 0 is read only for the MC level group.
        GDPPageData pageData = deviceData.getPage(0);
        this.setLayout(new BorderLayout());
        //This is the collection of page selector buttons and the edit button beside them.
        JPanel midPanel = new JPanel();
        //This is the panel with all the page selector buttons
        JPanel buttonPanel = new JPanel();
        //This is the panel with the edit button and mc level panel
        JPanel editPanel = new JPanel();
        //This is the panel with the MC Level selection combo box and the label in a FlowLayout with the label first.
        JPanel MCPanel = new JPanel();
        //Give Button Panel a GridLayout.
        buttonPanel.setLayout(new GridLayout(0, NUMDESTPAGES + 1));

        //Label the ToggleButtons so the user knows what they will do.
        JLabel destLabel = new JLabel("Destinations", SwingConstants.RIGHT);
        buttonPanel.add(destLabel);
        //ButtonGroup links all of the toggle buttons so only one can be selected at a time.
        buttons = new ButtonGroup();
        //Create the new ToggleButtons.
        for (int i = 0; i < NUMDESTPAGES; i++) {
            JToggleButton button = new JToggleButton(String.valueOf(i + 1));
            button.setActionCommand(String.valueOf(i + 1));
            //Register action listeners to respond to button presses.
            button.addActionListener(pageButtonPressed);
            buttons.add(button);
            buttonPanel.add(button);
        }
        //Create the edit button.
        JButton editButton = new JButton("Edit...");
        editButton.addActionListener(editButtonPressed);
        //Add the edit button.
        editPanel.add(editButton);
        //Only add the MCLevel combo box if the device version is 2.02 and later.
        if (getDevice().getGDPDeviceInfo().getVersion() >= 2.02f) {
            //Create a new MC Level ComboBox
            MCLevel = new JComboBox();
            // Offers MC levels 1–32. The combo index is the level minus 1.
            for (int i = 0; i < 32; i++) {
                MCLevel.insertItemAt(String.valueOf(i + 1), i);
            }
            //The MC Level is the first element of the page word group.
            GDPElement[] elements = pageData.getGDPGroup(65281);
            if (elements != null && elements.length > 0) {
                // The first element of that group on page 0 holds the MC level, stored 1-based.
                mcLev = (GDPRUInt) elements[0];

                int mcLevel = Integer.parseInt(mcLev.getValue().toString());
                MCLevel.setSelectedIndex(mcLevel - 1);
                //Attach an action listener to listen for input from the combo box.
                MCLevel.addActionListener(mcLevChanged);
                MCPanel.add(new JLabel("MC Level"));
                MCPanel.add(MCLevel);
                //Add the input panel.
                editPanel.add(MCPanel);
            }
        }
        // Keeps the edit and MC level controls from shrinking below their preferred size.
        editPanel.setMinimumSize(editPanel.getPreferredSize());

        //Label the ToggleButtons so the user knows what they will do.
        JLabel srcLabel = new JLabel("Sources", SwingConstants.RIGHT);
        buttonPanel.add(srcLabel);
        //Create the new ToggleButtons.
        for (int i = 0; i < NUMSRCPAGES; i++) {
            JToggleButton button = new JToggleButton(String.valueOf(i + 1));
            // Source buttons carry action commands 11–20 while their labels read 1–10. loadPage
            // and getPageFromRow rely on this numbering.
            button.setActionCommand(String.valueOf(i + NUMSRCPAGES + 1));
            button.addActionListener(pageButtonPressed);
            buttons.add(button);
            buttonPanel.add(button);
        }

        //Add the button and edit panel
        midPanel.setLayout(new BorderLayout());
        midPanel.add(buttonPanel, BorderLayout.CENTER);
        midPanel.add(editPanel, BorderLayout.EAST);
        //Format the panel.
        UIUtils.formatInsetJPanel(midPanel);
        //Add the combined panel.
        this.add(midPanel, BorderLayout.NORTH);

        //Create the table panel.
        tablePanel = new JPanel(new BorderLayout());
        //Add it to the front panel.
        this.add(tablePanel, BorderLayout.CENTER);

        //Create the TableModel for the Vcore information.
        //Need to determine which VcoreTableModel to use.
        if (getDevice().getGDPDeviceInfo().getVersion() >= 2.07f) {
            vcoreModel = new VCoreResourceTableModel(getDevice().getGDPDeviceData());
        } else {
            vcoreModel = new VCoreTableModel(getDevice().getGDPDeviceData());
        }
        //Create the JTable using the new VcoreTableModel.
        virtualTable = new SelectingJTable(vcoreModel);
        // Only the resource model (device 2.07 and later) has the resource-class column at index
        // 1.
        if (vcoreModel instanceof VCoreResourceTableModel) {
            VCoreTableCellOverrides cellOverrides = new VCoreTableCellOverrides();
            //Change the cell editor and the cell renderer for the resource class selection column
            virtualTable.getColumnModel().getColumn(1).setCellEditor(cellOverrides.getResourceClassEditor());
            virtualTable.getColumnModel().getColumn(1).setCellRenderer(cellOverrides.getResourceClassRenderer());
        }
        //Add a listener to the table, set the edit cell's focus.
        virtualTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Starts editing the clicked cell, unless the table's own press already did, and
                // selects all of its text, so typing replaces the old value.
                if (!virtualTable.isEditing())
                    virtualTable.editCellAt(virtualTable.getSelectedRow(), virtualTable.getSelectedColumn());
                Component comp = virtualTable.getEditorComponent();
                if (comp instanceof JComponent) {
                    ((JComponent) comp).grabFocus();
                    if (comp instanceof JTextComponent) {
                        ((JTextComponent) comp).setSelectionStart(0);
                        ((JTextComponent) comp).setSelectionEnd(((JTextComponent) comp).getText().length());
                    }
                }
            }
        });
        //Set the default destination labels to the global destination labels.
        String[] lab = GlobalLabelsProvider.instance().getGlobalLabelsData().getDestLabels();
        vcoreModel.setDestLabels(lab);
        //Set the default source labels to the global source labels.
        lab = GlobalLabelsProvider.instance().getGlobalLabelsData().getSourceLabels();
        vcoreModel.setSourceLabels(lab);
        GlobalLabelsProvider.instance().getGlobalLabelsData().addSourceChangeListener(sourceChangeListener);
        GlobalLabelsProvider.instance().getGlobalLabelsData().addDestChangeListener(destChangeListener);
        GlobalLabelsProvider.instance().getGlobalLabelsData().addResourceLabelListener(resChangeListener);
        //Set the table to not to resize its columns.
        virtualTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //Disable JTableHeader resizing.
        virtualTable.getTableHeader().setResizingAllowed(false);
        //Disable JTableHeader column reordering.
        virtualTable.getTableHeader().setReorderingAllowed(false);
        //Add listener to the ColumnHeader.
        virtualTable.getTableHeader().addMouseListener(new ColumnHeaderListener());
        //Set a custom renderer for the table.
        virtualTable.setDefaultRenderer(Integer.class, new VcoreRenderer());
        //Set the row header renderer
        virtualTable.getColumnModel().getColumn(0).setCellRenderer(new RowHeaderRenderer(virtualTable));

        Component comp = null;
        if (getDevice().getGDPDeviceInfo().getVersion() >= 2.07f) {
            //Determine the cell height by looking at the preferred size of the resource class editor.
            comp = virtualTable.getColumnModel().getColumn(1).getCellEditor().getTableCellEditorComponent(virtualTable, 0, false, 0, 0);
            if (comp != null) {
                // Rows are sized to the resource-class editor so it fits without clipping.
                virtualTable.setRowHeight(comp.getPreferredSize().height);
                virtualTable.getColumnModel().getColumn(1).setPreferredWidth(comp.getPreferredSize().width);
            }
        }
        // Must come after the row height is set above, because the row header copies the table's
        // row height when it is built.
        tableScrollPane = doRowHeader(virtualTable);
        for (int i = 1; i < vcoreModel.getColumnCount(); i++) {
            // When the resource editor set column 1's width above, that width is kept and only the
            // other columns get the standard 35.
            if (comp == null || (i != 1)) {
                //Set the cell width to the standard size.
                virtualTable.getColumnModel().getColumn(i).setPreferredWidth(35);
            }
        }
        //Override the width of the row header.
        virtualTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        //Apply the properties selected above.
        virtualTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        virtualTable.setColumnSelectionAllowed(true);
        //Add the custom JTable to the front panel.
        tablePanel.add(tableScrollPane);
        //Format the panel.
        UIUtils.formatInsetJPanel(tablePanel);
    }

    public void destroy() {
        GlobalLabelsProvider.instance().getGlobalLabelsData().removeSourceChangeListener(sourceChangeListener);
        GlobalLabelsProvider.instance().getGlobalLabelsData().removeDestChangeListener(destChangeListener);
        GlobalLabelsProvider.instance().getGlobalLabelsData().removeResourceLabelListener(resChangeListener);
    }

    public void addPageChangeListener(ChangeListener l) {
        pageChangeListeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        pageChangeListeners.remove(l);
    }

    /**
     * Fired after every page load, both cached and queued.
     */
    private void firePageChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : pageChangeListeners) {
            l.stateChanged(e);
        }
    }

    /**
     * The first button in the group is destination page 1. doClick goes through pageButtonPressed
     * and loads it, and invokeLater keeps this on the event thread.
     */
    void forcePageOneSelected() {
        // click on destination page 1
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((JToggleButton) buttons.getElements().nextElement()).doClick();
            }
        });
    }

    private INKDevice getDevice() {
        return device;
    }

    //Page button action listener.
    private ActionListener pageButtonPressed = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            //Get the button pushed, load the new page.
            loadPage(Integer.parseInt(e.getActionCommand()));
        }
    };
    //Edit button action listener.
    private ActionListener editButtonPressed = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            //Get the current cell editor.
            TableCellEditor editor = virtualTable.getCellEditor();
            //If the editor exists, stop the editing.
            if (editor != null) {
                editor.stopCellEditing();
            }
            //Open the copy/paste dialog.
            dialog = new EditDialog();
        }
    };
    /**
     * Writes the selected level back as index + 1.
     */
    private ActionListener mcLevChanged =
            new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Set the mcLev GDP element.
            mcLev.setValue(MCLevel.getSelectedIndex() + 1, true);
        }
    };

    //Selects whole columns when a column header is clicked.
    private class ColumnHeaderListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent evt) {
            JTable table = ((JTableHeader) evt.getSource()).getTable();
            TableColumnModel colModel = table.getColumnModel();

            // The index of the column whose header was clicked
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());

            // Return if not clicked on any column header
            if (vColIndex == -1) {
                return;
            }

            // Clicking the row header column toggles between selecting the whole table and
            // clearing the selection.
            if (vColIndex == 0) {
                if (table.getSelectedColumnCount() == table.getColumnCount()) {
                    table.clearSelection();
                } else {
                    table.selectAll();
                }
            } else {
                // Selects rows 0 through 99 of the clicked column, which is one full page.
                table.changeSelection(0, vColIndex, false, false);
                table.changeSelection(VCoreTableModel.NUMROWS - 1, vColIndex, false, true);
            }
        }
    }

    /**
     * The Dialog that gets displayed when the user presses the edit button.
     */
    class EditDialog extends JDialog {

        JPanel tablePanel, levelPanel, bottomPanel, rangePanel, valuePanel, buttonPanel;
        JRadioButton destRadioButton, sourceRadioButton;
        JTextField rangeStartTextfield, rangeEndTextfield;
        JTextField valueTextfield;
        JCheckBox blankCheckBox, autoIncrementCheckBox;
        JButton paste;

        public EditDialog() {
            super(JOptionPane.getFrameForComponent(VCorePhysicalMapEditorJPanel.this));
            setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

            tablePanel = new JPanel();
            // Holds one checkbox per table column from 1 on, in column order. Checkbox x-1 stands
            // for column x, and Copier, Paster and Filler read it by that index, so nothing else
            // may be added to this panel.
            levelPanel = new JPanel();
            bottomPanel = new JPanel();
            rangePanel = new JPanel();
            valuePanel = new JPanel();
            buttonPanel = new JPanel();

            JPanel levelInnerPanel = new JPanel(new GridBagLayout());

            //Set up the destination/source panel.
            ButtonGroup tableButtonGroup = new ButtonGroup();
            //Radio Button to select destinations
            destRadioButton = new JRadioButton("Destinations");
            //Radio Button to select sources
            sourceRadioButton = new JRadioButton("Sources");
            tablePanel.add(destRadioButton);
            tablePanel.add(sourceRadioButton);
            //Add both radio buttons to a group so they are exclusive.
            tableButtonGroup.add((JRadioButton) tablePanel.getComponent(0));
            // getComponent(0) and (1) are the destination and source buttons because of the add
            // order just above.
            tableButtonGroup.add((JRadioButton) tablePanel.getComponent(1));
            //Select the correct type of table by default.
            if (getPageNum() <= NUMDESTPAGES) {
                ((JRadioButton) tablePanel.getComponent(0)).setSelected(true);
                this.setTitle("Edit Destinations");
            } else {
                ((JRadioButton) tablePanel.getComponent(1)).setSelected(true);
                this.setTitle("Edit Sources");
            }
            //Give the panel a border.
            tablePanel.setBorder(BorderFactory.createTitledBorder("Table"));

            //Set up the level selection panel.
            levelPanel.setLayout(new GridLayout(0, 8));
            //Add checkboxes to the panel.
            for (int x = 1; x < vcoreModel.getColumnCount(); x++) {
                //Add the checkbox.
                levelPanel.add(new JCheckBox(vcoreModel.getColumnName(x)));
                //If the level corresponding to the checkbox is currently selected in the table, select it in the dialog.
                if (virtualTable.isColumnSelected(x)) {
                    ((JCheckBox) levelPanel.getComponent(x - 1)).setSelected(true);
                }
            }
            UIUtils.formatInsetJPanel(levelPanel);

            //Set up the range selection and value panels.
            //Initialize the text fields to hold 4 characters.
            rangeStartTextfield = new JTextField(4);
            rangeEndTextfield = new JTextField(4);
            //Initialize an array to hold the selected rows.
            int[] rows = virtualTable.getSelectedRows();
            //If there are rows selected.
            if (rows.length > 0) {
                //Calculate the real global starting destination/source.
                int start = (((getPageNum() - 1) * VCoreTableModel.NUMROWS) + rows[0] + 1);
                //Calculate the real global ending destination/source.
                int end = (((getPageNum() - 1) * VCoreTableModel.NUMROWS) + rows[rows.length - 1] + 1);
                //If we are working with sources subtract the 1000 offset.
                if (getPageNum() > NUMDESTPAGES) {
                    // Example: page 12 with the first selected row 4 gives 11 × 100 + 4 + 1 =
                    // 1105, minus 1000 = source 105.
                    start -= 1000;
                    end -= 1000;
                }
                //Default the text fields to the selected range.
                rangeStartTextfield.setText(String.valueOf(start));
                rangeEndTextfield.setText(String.valueOf(end));
            } else {
                //Calculate the starting destination/source of the page.
                int start = (((getPageNum() - 1) * VCoreTableModel.NUMROWS) + 1);
                //Calculate the ending destination/source of the page.
                int end = start - 1 + VCoreTableModel.NUMROWS;
                //If we are working with sources subtract the 1000 offset.
                if (getPageNum() > NUMDESTPAGES) {
                    // With no selection the range is the whole page, e.g. page 3 gives 201–300 and
                    // page 11 gives 1–100.
                    start -= 1000;
                    end -= 1000;
                }
                //Default the text fields to the whole page.
                rangeStartTextfield.setText(String.valueOf(start));
                rangeEndTextfield.setText(String.valueOf(end));
            }

            rangePanel.add(new JLabel("Start"));
            rangePanel.add(rangeStartTextfield);
            rangePanel.add(new JLabel("End"));
            rangePanel.add(rangeEndTextfield);
            rangePanel.setBorder(BorderFactory.createTitledBorder("Range"));

            valueTextfield = new JTextField(4);
            valueTextfield.setText("1");
            valuePanel.setLayout(new GridLayout(0, 3));

            valuePanel.add(valueTextfield);
            valuePanel.add(new JLabel("or", SwingConstants.CENTER));
            blankCheckBox = new JCheckBox("Blank");
            valuePanel.add(blankCheckBox);
            autoIncrementCheckBox = new JCheckBox("Increment");
            valuePanel.add(autoIncrementCheckBox);

            blankCheckBox.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    if (blankCheckBox.isSelected()) {
                        valueTextfield.setEnabled(false);
                        autoIncrementCheckBox.setEnabled(false);
                    } else {
                        valueTextfield.setEnabled(true);
                        autoIncrementCheckBox.setEnabled(true);
                    }
                }
            });

            valuePanel.setBorder(BorderFactory.createTitledBorder("Value"));
            bottomPanel.setLayout(new GridLayout(1, 0));
            bottomPanel.add(rangePanel);
            bottomPanel.add(valuePanel);

            //Set up the button panel.
            ((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.TRAILING);
            JButton copy = new JButton("Copy");
            paste = new JButton("Paste");
            //If the copy buffer is set to something other than null enable paste.
            if (buffer != null) {
                paste.setEnabled(true);
            } else {
                paste.setEnabled(false);
            }
            JButton fill = new JButton("Fill");
            JButton cancel = new JButton("Cancel");

            copy.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The dialog is hidden before the worker starts. The worker still reads its
                    // fields after dispose().
                    setVisible(false);
                    doCopy(e);
                    dispose();
                }
            });

            paste.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    doPaste(e);
                    dispose();
                }
            });

            fill.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    doFill(e);
                    dispose();
                }
            });

            cancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            });

            buttonPanel.add(copy);
            buttonPanel.add(paste);
            buttonPanel.add(fill);
            buttonPanel.add(cancel);

            //Add the components to the content panel.
            //Add the label.
            levelInnerPanel.add(new JLabel("Levels"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 8, 0, 0), 0, 0));
            //Add the checkbox.
            JCheckBox selAll = new JCheckBox("Select All");
            selAll.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    for (Component comp : levelPanel.getComponents()) {
                        if (comp instanceof JCheckBox) {
                            //If the checkbox is clicked select or deselect all of the levels.
                            ((JCheckBox) comp).setSelected(((JCheckBox) e.getSource()).isSelected());
                        }
                    }
                }
            });
            levelInnerPanel.add(selAll, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 6, 0, 0), 0, 0));
            //Add the panel.
            levelInnerPanel.add(levelPanel, new GridBagConstraints(0, 1, 2, 1, 1, 1,
                    GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

            getContentPane().add(tablePanel);
            getContentPane().add(levelInnerPanel);
            getContentPane().add(bottomPanel);
            getContentPane().add(buttonPanel);

            UIUtils.formatBottomJPanel(getContentPane());
            this.pack();
            fill.requestFocusInWindow();
            this.setLocationRelativeTo(VCorePhysicalMapEditorJPanel.this);
            setModal(true);
            setTitle("Edit Source/Destination Mappings");
            // The dialog is modal, so this call blocks until it is closed. The constructor, and
            // the "dialog =" assignment in editButtonPressed, finish only afterwards.
            setVisible(true);
        }
    }

    /**
     * The dialog is found through the button's window. The copy runs on its own thread because it
     * may wait for pages to load.
     */
    void doCopy(ActionEvent e) {
        dialog = (EditDialog) ((JButton) e.getSource()).getTopLevelAncestor();
        Thread copyThread = new Thread(new Copier(dialog));
        copyThread.start();
    }

    void doPaste(ActionEvent e) {
        dialog = (EditDialog) ((JButton) e.getSource()).getTopLevelAncestor();
        Thread pasteThread = new Thread(new Paster(dialog));
        pasteThread.start();
    }

    void doFill(ActionEvent e) {
        dialog = (EditDialog) ((JButton) e.getSource()).getTopLevelAncestor();
        Thread fillThread = new Thread(new Filler(dialog));
        fillThread.start();
    }

    /**
     * Fixed-size store for one Copy. It holds numOuts × numLevs values, written and read as a
     * single sequence through a shared cursor that reset() rewinds to the start.
     */
    class CopyBuffer {

        public int[][] buffer;

        private int out;
        private int lev;

        CopyBuffer(int numOuts, int numLevs) {
            buffer = new int[numOuts][numLevs];
            reset();
        }

        void reset() {
            out = 0;
            lev = 0;
        }

        int getnumOuts() {
            return buffer.length;
        }

        /**
         * Reads buffer[0], so the buffer must have at least one output row.
         */
        int getnumLevs() {
            return buffer[0].length;
        }

        /**
         * Values come back from getNext in exactly the order addNext stored them: out advances
         * fastest and lev steps after out wraps. The array position does not match the copied row
         * and level. Copier and Paster must therefore walk rows and levels with the same nesting
         * (rows outer, selected levels inner).
         */
        void addNext(int val) {
            buffer[out][lev] = val;
            if (out == buffer.length - 1) {
                out = 0;
                lev++;
            } else {
                out++;
            }
        }

        int getNext() {
            int val = buffer[out][lev];
            if (out == buffer.length - 1) {
                out = 0;
                lev++;
            } else {
                out++;
            }

            return val;
        }
    }

    // note: loading the relevant page is handled internally
    class Copier implements Runnable {

        EditDialog dialog;

        Copier(EditDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            int start;
            int end;
            try {
                //Get the range of rows to copy.  The range fields are 1-based so convert them into zero-based rows.
                start = (Integer.parseInt(dialog.rangeStartTextfield.getText()) - 1);
                end = (Integer.parseInt(dialog.rangeEndTextfield.getText()) - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            //Limit the range to the maximum values, as Fill does.
            start = Math.min(start, (NUMDESTPAGES * VCoreTableModel.NUMROWS) - 1);
            end = Math.min(end, (NUMDESTPAGES * VCoreTableModel.NUMROWS) - 1);
            //Determine the number of levels to be copied.
            int numLevels = 0;
            // The number of checked levels fixes the buffer width. All rows use the same set of
            // levels.
            for (int col = 1; col < vcoreModel.getColumnCount(); col++) {
                if (((JCheckBox) dialog.levelPanel.getComponent(col - 1)).isSelected()) {
                    numLevels++;
                }
            }
            //Create the buffer to store the copied values.
            buffer = new CopyBuffer(Math.max(end, start) - start + 1, numLevels);
            //Walk the range of destination/sources to be copied.
            int row = start;
            // Runs at least once, so an end below start copies the start row alone. Otherwise the
            // buffer size is end - start + 1 rows, e.g. a range of 5 to 8 gives 4.
            do {
                //Calculate the real global row.
                //If the destination radio button is selected copy a destination row.
                int globalRow;
                if (dialog.destRadioButton.isSelected()) {
                    globalRow = row;
                } //If the source radio button is selected copy a source row.
                else {
                    // Sources sit 1000 rows above destinations (10 pages × 100 rows), so source
                    // pages come out as 11–20.
                    globalRow = row + 1000;
                }
                //Determine if the correct table page is loaded
                if (getPageFromRow(globalRow) != getPageNum()) {
                    //Load the correct table, press its button and wait while it loads.
                    if (!loadPageAndWait(getPageFromRow(globalRow))) {
                        return;
                    }
                }
                //Calculate the page relative row.
                int localRow = (globalRow - ((getPageNum() - 1) * VCoreTableModel.NUMROWS));
                //Get the range of levels to copy.
                for (int col = 1; col < vcoreModel.getColumnCount(); col++) {
                    //If the level is selected copy the contents into the buffer.
                    if (((JCheckBox) dialog.levelPanel.getComponent(col - 1)).isSelected()) {
                        // Cells are read through their string form and parsed back to int.
                        buffer.addNext(Integer.valueOf(vcoreModel.getValueAt(localRow, col).toString()));
                    }
                }

            } while (++row <= end);
            //Enable the paste button.
            if (buffer != null) {
                dialog.paste.setEnabled(true);
            }
            //Update the display.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    virtualTable.tableChanged(new TableModelEvent(vcoreModel));
                }
            });
        }
    }

    class Paster implements Runnable {

        EditDialog dialog;

        Paster(EditDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            int start;
            try {
                //Get the range of rows to paste into.
                start = (Integer.parseInt(dialog.rangeStartTextfield.getText()) - 1);
                //The end of the range is only validated; pasting is done by copy size not the range.
                int end = (Integer.parseInt(dialog.rangeEndTextfield.getText()) - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            //Reset the paste values.
            buffer.reset();

            //Determine regions of the paste range.
            int row = start;
            // The paste length comes from the copied row count, not the End field. For example, 4
            // copied rows pasted at start 10 fill rows 10–13.
            int numOuts = buffer.getnumOuts();
            //Pasting completes once the end of the pasted information is reached.
            int end = start + numOuts - 1;
            //Limit the pasting to the maximum destinations.
            if (end >= (NUMDESTPAGES * VCoreTableModel.NUMROWS)) {
                // Both destinations and sources hold NUMDESTPAGES × 100 rows before the 1000
                // offset, so 999 is the last zero-based row.
                end = (NUMDESTPAGES * VCoreTableModel.NUMROWS) - 1;
            }
            //Ignore the first column.
            int firstLev = 1;
            //Find the first selected level in the destination.
            while (((firstLev < vcoreModel.getColumnCount()) && !(((JCheckBox) dialog.levelPanel.getComponent(firstLev - 1)).isSelected()))) {
                // Pasting starts at the first checked level and fills numLevs consecutive columns,
                // whatever the other checkboxes say.
                firstLev++;
            }

            int lastLev;
            int numLevs = buffer.getnumLevs();
            //Calculate the last selected level for the paste to reach.
            lastLev = firstLev + numLevs - 1;

            //If the paste isn't entirely valid return.
            if ((!(row < (NUMDESTPAGES * VCoreTableModel.NUMROWS))) || (!(firstLev < vcoreModel.getColumnCount()))) {
                // A start past the last row, or no checked level, pastes nothing.
                return;
            }
            // Returns before any row is written if the buffer is empty.
            if (numOuts == 0 || numLevs == 0) {
                return;
            }

            //Keep pasting until the end is reached.
            while (row <= end) {
                int globalRow;
                if (dialog.destRadioButton.isSelected()) {
                    globalRow = row;
                } else {
                    globalRow = row + 1000;
                }
                //Determine if the correct table is loaded.
                if (getPageFromRow(globalRow) != getPageNum()) {
                    //Load the table to paste into.
                    if (!loadPageAndWait(getPageFromRow(globalRow))) {
                        return;
                    }
                }
                //Calculate the page relative row.
                int localRow = (globalRow - ((getPageNum() - 1) * VCoreTableModel.NUMROWS));

                //Loop over levels, set according to buffer contents.
                for (int col = firstLev; col <= lastLev; col++) {
                    // getNext is called for every column up to lastLev, even past the last table
                    // column. This keeps the read cursor in step with the copied layout when a
                    // paste runs off the right edge.
                    int val = buffer.getNext();
                    // Values for levels beyond the table's last column are read from the buffer
                    // and dropped.
                    if (col < vcoreModel.getColumnCount()) {
                        vcoreModel.setValueAt(new Integer(val), localRow, col);
                    }
                }

                row++;
            }

            //Update the display.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    virtualTable.tableChanged(new TableModelEvent(vcoreModel));
                }
            });
        }
    }

    class Filler implements Runnable {

        EditDialog dialog;

        Filler(EditDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            int start, end, value;
            try {
                //Get the range of rows to fill.
                start = (Integer.parseInt(dialog.rangeStartTextfield.getText()) - 1);
                end = (Integer.parseInt(dialog.rangeEndTextfield.getText()) - 1);
                if (dialog.blankCheckBox.isSelected()) {
                    // Blank writes 0, which VcoreRenderer shows as an empty cell.
                    value = VCoreTableModel.BLANK_VALUE;
                } else {
                    value = Integer.parseInt(dialog.valueTextfield.getText());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            //Limit the range to the maximum values.
            if (start >= (NUMDESTPAGES * VCoreTableModel.NUMROWS)) {
                // Both ends are clamped to row 999. Start is clamped too, so an out-of-range start
                // still writes the last row once.
                start = (NUMDESTPAGES * VCoreTableModel.NUMROWS) - 1;
            }
            if (end >= (NUMDESTPAGES * VCoreTableModel.NUMROWS)) {
                end = (NUMDESTPAGES * VCoreTableModel.NUMROWS) - 1;
            }
            // Only the upper bound is clamped to 65535. Smaller values pass through unchanged.
            if (value > VCoreTableModel.MAX_VALUE) {
                value = VCoreTableModel.MAX_VALUE;
            }

            int row = start;
            int tempValue = value;

            do {
                int globalRow;
                if (dialog.destRadioButton.isSelected()) {
                    globalRow = row;
                } else {
                    globalRow = row + 1000;
                }
                if (getPageFromRow(globalRow) != getPageNum()) {
                    if (!loadPageAndWait(getPageFromRow(globalRow))) {
                        return;
                    }
                }
                // Page-relative row. For example, global 1050 on page 11 gives 1050 - 1000 = 50.
                int localRow = (globalRow - ((getPageNum() - 1) * VCoreTableModel.NUMROWS));
                //Loop over levels, set according to value.
                for (int col = 1; col < vcoreModel.getColumnCount(); col++) {
                    //If the level is selected copy the value to the level.
                    if (((JCheckBox) dialog.levelPanel.getComponent(col - 1)).isSelected()) {
                        vcoreModel.setValueAt(new Integer(tempValue), localRow, col);
                    }
                }

                //If the auto increment check box is selected increment the value if not blank, but not over 65535.
                if ((!dialog.blankCheckBox.isSelected()) && dialog.autoIncrementCheckBox.isSelected() && (tempValue < VCoreTableModel.MAX_VALUE)) {
                    // Increment is ignored with Blank and stops at 65535. For example, a value of
                    // 65534 over three rows gives 65534, 65535, 65535.
                    tempValue++;
                }
            } while (++row <= end);
            //Update the display.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    virtualTable.tableChanged(new TableModelEvent(vcoreModel));
                }
            });
        }
    }

    /**
     * Takes a zero-based global row, where sources carry a 1000 offset, and returns a 1-based page
     * with 100 rows per page. Examples: row 250 gives page 3; source row 50 (global 1050) gives
     * page 11.
     */
    int getPageFromRow(int row) {
        return ((row / VCoreTableModel.NUMROWS) + 1);
    }

    class VcoreRenderer extends DefaultTableCellRenderer {

        //Set a blank constant.
        private final int BLANK_VALUE;

        public VcoreRenderer() {
            super();
            BLANK_VALUE = 0;
        }

        /*
         * Don't show anything if the number is BLANK_VALUE.
         */
        @Override
        public void setValue(Object value) {
            // Compares against an autoboxed Integer 0, so only Integer zero is shown blank. The
            // value must not be null.
            if (value.equals(BLANK_VALUE)) {
                setText("");
            } else {
                setText(value.toString());
            }
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (comp != null) {
                //Make the cell opaque when selected.
                if (isSelected) {
                    // Only selected cells paint their own background.
                    setOpaque(true);
                } else {
                    setOpaque(false);
                }
            }
            return comp;
        }
    }

    class RowHeaderRenderer extends JLabel implements ListCellRenderer, TableCellRenderer {

        RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            //Put a border on the row header.
            setBorder(BorderFactory.createEtchedBorder());
            //Center the label in the header.
            setHorizontalAlignment(CENTER);
            //Match the column header colours and font.
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            //Set the row header value.
            setText((value == null) ? "" : value.toString());
            return this;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            setHorizontalAlignment(LEFT);
            //Set the row header value.
            setText(value.toString());
            // The cast requires column 0 values to be Strings.
            setToolTipText((String) value);

            return this;
        }

        /**
         * The renderer is only stamped during painting and never laid out in a hierarchy, so these
         * layout and property-change calls are skipped.
         */
        @Override
        public void validate() {
        }

        @Override
        public void revalidate() {
        }

        @Override
        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        }

        @Override
        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        }
    }

    JScrollPane doRowHeader(JTable table) {
        //Determine the number of rows.
        final int NUMROWS = table.getModel().getRowCount();
        ListModel lm = new AbstractListModel() {
            //Implement the list model size method.

            @Override
            public int getSize() {
                return NUMROWS;
            }

            //Implement the list model element method.
            @Override
            public Object getElementAt(int index) {
                if (getPageNum() <= NUMDESTPAGES) {
                    // NUMROWS is the model row count taken when the header was built. For example,
                    // page 3 with 100 rows labels index 0 as 201.
                    return ((getPageNum() - 1) * NUMROWS) + index + 1;

                } else {
                    // Source pages restart numbering at 1. For example, page 12, index 0: 1101 -
                    // 1000 = 101.
                    return ((((getPageNum() - 1) * NUMROWS) + index + 1) - (NUMDESTPAGES * NUMROWS));

                }
            }
        };
        //Create a list to act as the row header.
        rowHeader = new JList(lm);
        //Override the border to an empty border.
        rowHeader.setBorder(BorderFactory.createEmptyBorder());
        rowHeader.setOpaque(false);
        //Set the fixed cell width of the row header.
        rowHeader.setFixedCellWidth(30);
        //Make the row header cell height the same as the table cell height.
        rowHeader.setFixedCellHeight(table.getRowHeight());
        //Set the cell renderer of the row header.
        rowHeader.setCellRenderer(new RowHeaderRenderer(table));
        //Create the scroll pane.
        JScrollPane scroll = new JScrollPane(table);
        //Add the row header to the scroll pane.
        scroll.setRowHeaderView(rowHeader);
        //Return the done scroll pane.
        return scroll;
    }

    /**
     * Pages 1–10 are destinations and 11–20 are sources. A cached page is applied at once.
     * Otherwise a "Loading" placeholder replaces the table and pageLoaded runs later from the
     * loader. The Copier, Paster and Filler threads call it on the event thread.
     */
    private void loadPage(int page) {
        loaded = false;

        int oldPage = getPageNum();
        try {
            pageNum = page;
            GDPPageData gdpPage = getDevice().getGDPDeviceData().getPage(page, false);
            // With false, the page is only looked up, not fetched. A null result means the data
            // still has to be requested below.
            if (gdpPage != null) {
                pageLoaded.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "PagesLoaded"));
            } else {
                // Show a temporary place-holder empty page until the requested data loads
                loadLabel = new JLabel("Loading Page " + page + "...", SwingConstants.CENTER);
                tablePanel.removeAll();
                tablePanel.remove(tableScrollPane);
                tablePanel.add(loadLabel, BorderLayout.CENTER);
                tablePanel.revalidate();
                // Add the loadPage(s) request to the queue
                SwingWorkerNKPageLoader.loadPages(getDevice(), new int[]{page}, pageLoaded);
            }

            rowHeader.repaint();
        } catch (Exception ex) {
            // On failure, the previous page number is kept so row math elsewhere stays consistent
            // with what the model holds.
            pageNum = oldPage;
            ex.printStackTrace();
        }
    }
    private ActionListener pageLoaded = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // loaded must be set before waiters can see it. gotNewData then refreshes the model
            // for the page now in pageNum.
            loaded = true;
            vcoreModel.gotNewData(getPageNum());
            // remove the temp page if loaded from the queue
            if ("PagesLoaded".equals(e.getActionCommand())) {
                // A direct call from loadPage always restores the table. A callback from the
                // loader restores it only if the pages it loaded include the current page, because
                // the user may have moved to another page while an earlier request was still
                // pending.
                boolean remove = true;
                if (e.getSource() instanceof SwingWorkerNKPageLoader) {
                    remove = false;
                    int[] pages = ((SwingWorkerNKPageLoader) e.getSource()).getPages();
                    if (pages != null) {
                        for (int page : pages) {
                            if (page == getPageNum()) {
                                remove = true;
                                break;
                            }
                        }
                    }
                }
                // The parent check avoids removing and re-adding the scroll pane when it is
                // already showing.
                if (remove && tableScrollPane.getParent() != tablePanel) {
                    tablePanel.removeAll();
                    tablePanel.add(tableScrollPane, BorderLayout.CENTER);
                }
            }
            firePageChanged();
        }
    };

    /**
     * For the Copier, Paster and Filler threads: the page is loaded and its button pressed on the
     * event thread, and this thread waits while the page loads. Gives false, with the error
     * printed, when the switch could not run on the event thread.
     */
    private boolean loadPageAndWait(final int page) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    loadPage(page);
                    ((JToggleButton) Collections.list(buttons.getElements()).get(page - 1)).setSelected(true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        waitTillLoaded();
        return true;
    }

    /**
     * Polls from a worker thread, never the event thread, until pageLoaded sets loaded. loadPage
     * clears the flag first, so this waits for that specific load. An interrupt ends the wait
     * early, and the caller then continues on whatever page is current.
     */
    void waitTillLoaded() {
        while (!loaded) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Select which of the 20 pages (either destination or source) should be
     * displayed
     *
     * @param pageNum 1-based
     */
    public void setPageNum(final int pageNum) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Enumeration<AbstractButton> pageButtons = buttons.getElements();
                // Skips pageNum - 1 buttons. The group holds the ten destination buttons first and
                // then the ten source buttons, so 11 selects source page 1.
                for (int i = 1; i < pageNum; i++) {
                    pageButtons.nextElement();
                }
                ((JToggleButton) pageButtons.nextElement()).doClick();
            }
        });
    }

    /**
     * This Change Listener only updates the Header labels whenever a change in
     * one of the label sets is received.
     */
    private class GlobalLabelChangeListener implements ChangeListener {

        public GlobalLabelChangeListener() {
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            // Both label sets are reloaded whichever one changed, and then the whole table is
            // refreshed.
            if (vcoreModel != null) {
                String[] lab = GlobalLabelsProvider.instance().getGlobalLabelsData().getDestLabels();
                vcoreModel.setDestLabels(lab);
                lab = GlobalLabelsProvider.instance().getGlobalLabelsData().getSourceLabels();
                vcoreModel.setSourceLabels(lab);
                vcoreModel.fireTableDataChanged();
            }
        }
    }
}
