/*
 * Builds the editor UI for one device once its pages are available. A header panel is made from
 * page 0. A main editor panel gets a custom table for the input group of page 1, and also one for
 * the output group when the device version is below 2.02. The names of those tables are kept in
 * fields so that getCellRenderer can later recognise them and draw their status columns with a
 * StatusMaskRenderer. The two inner table models make those same columns read-only. Every rebuild
 * first tears down the previous bottom panel through destroyRebuildableUIComponents.
 */
package com.tallarix.nk.custom.nk3g72;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.custom.StatusMaskRenderer;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.SwingWorkerNKPageLoader;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.editor.MainEditorPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPDefaultComponent;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPIntegerTableModel;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPJTable;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

public class NK3G72Editor extends GDPDataEditor {

    private static final long serialVersionUID = 1L;

    /**
     * Both panels are rebuilt on every addDataToPanel call; bottomPanel is null before the first
     * build and after destroyRebuildableUIComponents.
     */
    private JPanel topPanel;
    private MainEditorPanel bottomPanel;

    /**
     * All three column names are matched by text against the table's own column names, and the
     * input status and output locked names share the same text.
     */
    private static final String INPUT_CARD_STATUS_COL_NAME = "Signal Detect";
    private static final String OUTPUT_CARD_LOCKED_COL_NAME = "Signal Detect";
    private static final String OUTPUT_CARD_DATA_RATE_COL_NAME = "HD Data Rate";

    /**
     * Page index, group ids and the index of the table within each group's element array, all used
     * to find the input and output tables on page 1.
     */
    private static final int IO_PAGE = 1;
    private static final int GDP_GROUP_INPUTS = 0x101;
    private static final int GDP_GROUP_OUTPUTS = 0x102;
    private static final int GDP_INPUT_ITEM_POS = 0;
    private static final int GDP_OUTPUT_ITEM_POS = 0;

    /**
     * Set only in addDataToPanel with a non-null device; while they are still null,
     * getCellRenderer falls through to the default renderer.
     */
    private String inputGroupName;
    private String inputTableName;
    private String outputGroupName;
    private String outputTableName;

    public NK3G72Editor(INKDevice device)
    {
        super(device);
    }

    protected void customInitComponents() {
        setLayout(new BorderLayout());
    }

    public void updatePanels() {
        // Clears the current components, then starts a new background load through createPanels.
        removeAll();
        createPanels();
    }

    protected void init() {
    }

    protected void createPanels() {
        // Starts the page loader as a SwingWorker and returns at once, so the UI is not built by
        // the time this method returns.
        new SwingWorkerNKPageLoader(device, null, loadAllPagesActionListener).execute();
    }

    /**
     * Delegates to bottomPanel, so this must not be called until addDataToPanel has built it.
     */
    public void openPage(String pageName) {
        bottomPanel.openPage(pageName);
    }

    @Override
    public void destroyPanels() {
        super.destroyPanels();
    }

    protected void addDataToPanel() {

        // Components are removed before the old bottom panel is destroyed, so nothing still shown
        // refers to a destroyed panel.
        removeAll();
        destroyRebuildableUIComponents();

        if (device == null) {
            add(new JLabel("Loading Error"));
        } else {

            GDPPageData data = device.getGDPDeviceData().getPage(0, true);
            topPanel = new GDPHeaderPanel(data, device.getGDPDeviceInfo(), this);

            bottomPanel = MainEditorPanel.mainEditorPanelFactory(device, this);

            // The element at GDP_INPUT_ITEM_POS in the inputs group must be a GDPTable, or the
            // cast throws ClassCastException.
            GDPTable inputData = (GDPTable) device.getGDPDeviceData().getPage(IO_PAGE).getGDPGroup(GDP_GROUP_INPUTS)[GDP_INPUT_ITEM_POS];
            inputGroupName = inputData.getGroup();
            inputTableName = inputData.getName();

            GDPIntegerTableModel model = new InputTableModel(inputData);
            GDPJTable inputTable = new GDPJTable(inputData, this, model);
            bottomPanel.addCustomElement(IO_PAGE, GDP_GROUP_INPUTS, inputTableName, inputTable);

            // Version gate for the output table; for example, 2.01 adds it and 2.02 or later
            // leaves it out. getCellRenderer repeats the same test.
            if (device.getGDPDeviceInfo().getVersion().floatValue() < 2.02f) {
                GDPTable outputData = (GDPTable) device.getGDPDeviceData().getPage(IO_PAGE).getGDPGroup(GDP_GROUP_OUTPUTS)[GDP_OUTPUT_ITEM_POS];
                outputGroupName = outputData.getGroup();
                outputTableName = outputData.getName();

                GDPIntegerTableModel outputModel = new OutputTableModel(outputData);
                GDPJTable outputTable = new GDPJTable(outputData, this, outputModel);
                bottomPanel.addCustomElement(IO_PAGE, GDP_GROUP_OUTPUTS, outputTableName, outputTable);
            }

            // Formatting is applied before the panels are added to the BorderLayout regions.
            UIUtils.formatBottomJPanel(this);
            UIUtils.formatInsetJPanel(topPanel);
            UIUtils.formatInsetJPanel(bottomPanel);

            JPanel buttonBarPanel = createButtonBar();

            add(buttonBarPanel, BorderLayout.SOUTH);
            add(topPanel, BorderLayout.NORTH);
            add(bottomPanel, BorderLayout.CENTER);
        }

        // Runs on both paths so the layout is updated whether the real panels or the error label
        // were added.
        validate();
    }

    @Override
    public TableCellRenderer getCellRenderer(GDPDefaultComponent table, int column, GDPDataElement element) {
        if (table != null && inputGroupName != null && inputTableName != null) {
            if (inputGroupName.equals(((GDPTable) table.getDataElement()).getGroup()) && inputTableName.equals(((GDPTable) table.getDataElement()).getName()) && INPUT_CARD_STATUS_COL_NAME.equals(((GDPTable) table.getDataElement()).getColumnName(column))) {
                return new StatusMaskRenderer(0x08);
            } else if (device.getGDPDeviceInfo().getVersion().floatValue() < 2.02f && (outputGroupName != null) && (inputGroupName != null) && outputGroupName.equals(((GDPTable) table.getDataElement()).getGroup()) && outputTableName.equals(((GDPTable) table.getDataElement()).getName())) {
                String colName = ((GDPTable) table.getDataElement()).getColumnName(column);
                if (OUTPUT_CARD_DATA_RATE_COL_NAME.equals(colName) || OUTPUT_CARD_LOCKED_COL_NAME.equals(colName)) {
                    return new StatusMaskRenderer(0x08);
                }
            }
        }
        return super.getCellRenderer(table, column, element);
    }

    /**
     * Keeps the input status column read-only; any other column is editable only if the superclass
     * allows it.
     */
    private class InputTableModel extends GDPIntegerTableModel {

        public InputTableModel(GDPTable data) {
            super(data);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (INPUT_CARD_STATUS_COL_NAME.equals(data.getColumnName(columnIndex))) {
                return false;
            } else {
                return super.isCellEditable(rowIndex, columnIndex);
            }
        }
    }

    /**
     * Keeps the output data-rate and locked columns read-only and leaves all other columns to the
     * superclass rule.
     */
    private class OutputTableModel extends GDPIntegerTableModel {

        public OutputTableModel(GDPTable data) {
            super(data);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            String colName = data.getColumnName(columnIndex);
            if (OUTPUT_CARD_DATA_RATE_COL_NAME.equals(colName) || OUTPUT_CARD_LOCKED_COL_NAME.equals(colName)) {
                return false;
            } else {
                return super.isCellEditable(rowIndex, columnIndex);
            }
        }
    }

    @Override
    protected void destroyRebuildableUIComponents() {
        // The superclass cleanup runs first. The null check lets this be called again, or before
        // any build, without error.
        super.destroyRebuildableUIComponents();

        if(bottomPanel!=null)
        {
            bottomPanel.destroyPanels();
            bottomPanel = null;
        }
    }
}
