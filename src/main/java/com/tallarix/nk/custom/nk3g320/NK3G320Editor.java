/*
 * Builds the NK3G320 device editor. createPanels hands page loading to a SwingWorkerNKPageLoader,
 * and addDataToPanel lays out the device's pages: a header from page 0 in the north, a main editor
 * panel in the centre, and a button bar in the south. The main panel carries custom Details tables
 * for the inputs and outputs pages. Those tables' status columns are chosen by column name, drawn
 * with StatusMaskRenderer and kept read-only. bottomPanel is shared state that
 * destroyRebuildableUIComponents tears down before each rebuild.
 */
package com.tallarix.nk.custom.nk3g320;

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

public class NK3G320Editor extends GDPDataEditor {
    
    private static final long serialVersionUID = 1L;
    private JPanel topPanel;
    private MainEditorPanel bottomPanel;
    
    
    
	  
	/**
	 * These names are matched as exact strings by getCellRenderer and by both table models. If a
	 * column is renamed in the device data, it loses its LED renderer and falls back to the
	 * superclass edit rule.
	 */
	static private final String COL_NAME_OUTPUT_LOCKED        = "Locked";
	static private final String COL_NAME_DETECTED_SD          = "Detected SD";
	static private final String COL_NAME_INPUT_SIGNAL_PRESENT = "Signal Present";

	// NK Page Names and Numbers
	
	public static final int GDP_GROUP_CHANNEL = 0;
	/**
	 * In this class only GDP_GROUP_INPUTS and GDP_GROUP_OUTPUTS are used, each paired with its
	 * page number in addCustomElement.
	 */
	public static final int GDP_GROUP_MC = 16;
	public static final int GDP_GROUP_VREF = 17;
	public static final int GDP_GROUP_OTHER = 18;
	public static final int GDP_GROUP_KONDOR = 19;
	public static final int GDP_GROUP_INPUTS = 20;
	public static final int GDP_GROUP_OUTPUTS = 21;
	public static final int GDP_GROUP_MATRIX_1 = 22;
	public static final int GDP_GROUP_POWER_SUPPLIES = 24;
	public static final int GDP_GROUP_CONTROL_CARDS = 25;
	public static final int GDP_GROUP_PROTECTS = 32;
	
	/**
	 * These page numbers are passed to getPage to fetch each page's Details table.
	 */
	public static final int PAGE_INPUTS = 1;
	public static final int PAGE_OUTPUTS = 2;
	
	
	public NK3G320Editor(INKDevice device) {
		super(device);
	}

    protected void customInitComponents() {
        this.setLayout(new BorderLayout());
    }
	
	        
    public void updatePanels(){
    	this.removeAll();
    	createPanels();
    }
    
    protected void init(){
    	
    }
    
    protected void createPanels() {	
        new SwingWorkerNKPageLoader(this.device, null, this.loadAllPagesActionListener).execute();
    }

    public void openPage(String pageName){
        // bottomPanel is null until addDataToPanel has run with a device, and again after
        // destroyRebuildableUIComponents clears it, so callers need a completed build first.
        bottomPanel.openPage(pageName);
    }
    
    @Override
	public void destroyPanels(){
    	super.destroyPanels();
    }
    
    protected void addDataToPanel() {
        //Clear the editor                              
	    removeAll();
	    // The previous bottomPanel is destroyed and cleared before the new one is created, so each
	    // rebuild replaces it instead of adding to it.
	    destroyRebuildableUIComponents();
	       
	    if(this.device != null){
	    	// create header pane
	    	GDPPageData data = this.device.getGDPDeviceData().getPage(0, true);
	    	this.topPanel = new GDPHeaderPanel(data,this.device.getGDPDeviceInfo(),this);
	    	
	    	// create bottom pane
	    	this.bottomPanel = MainEditorPanel.mainEditorPanelFactory(this.device, this);

	    	// lookup details tables
            GDPTable inputData = (GDPTable)(this.device.getGDPDeviceData().getPage(PAGE_INPUTS).getByName("Details"));
            // Each Details table gets its own model subclass so that its status columns are
            // read-only. The cast assumes the element named Details is a GDPTable; anything else
            // throws ClassCastException.
            GDPIntegerTableModel model = new InputTableModel(inputData);
            GDPJTable inputTable = new GDPJTable(inputData,this,model);
        
            GDPTable outputData = (GDPTable)(this.device.getGDPDeviceData().getPage(PAGE_OUTPUTS).getByName("Details"));
            GDPIntegerTableModel outputModel = new OutputTableModel(outputData);
            GDPJTable outputTable = new GDPJTable(outputData,this,outputModel);
        
        
            // Each table is registered under its page and group; for example, the inputs table
            // uses page 1 and group 20.
            bottomPanel.addCustomElement(PAGE_INPUTS, GDP_GROUP_INPUTS, "Details",inputTable);
            bottomPanel.addCustomElement(PAGE_OUTPUTS, GDP_GROUP_OUTPUTS, "Details",outputTable);
	    	
	    	
	    	// Apply style to main editor panes
	    	UIUtils.formatBottomJPanel(this);
	    	UIUtils.formatInsetJPanel(this.topPanel);
	    	UIUtils.formatInsetJPanel(this.bottomPanel);
	    	
	    	// Add Button Bar Panel
	       	JPanel buttonBarPanel = createButtonBar();
	       	// These region placements depend on customInitComponents having set a BorderLayout.
	       	this.add(buttonBarPanel,BorderLayout.SOUTH);
	       	
	    	this.add(this.topPanel,BorderLayout.NORTH);
	    	this.add(this.bottomPanel,BorderLayout.CENTER);
	    } else {
			// Without a device, only this label is shown, and bottomPanel stays null because
			// destroyRebuildableUIComponents has just cleared it.
			JLabel label = new JLabel("Loading Error");
			this.add(label);
	    }
	    // Lays out the container again, since all of its children were just replaced.
	    this.validate();
	}

	@Override
    public TableCellRenderer getCellRenderer(GDPDefaultComponent table, int column, GDPDataElement element) {
    	
    	// Selection checks the group string, then the table name, then the column name. For
    	// example, the Locked column of the Outputs Details table gets StatusMaskRenderer(8), and
    	// every other cell falls through to the superclass renderer.
    	String colName = ((GDPTable)table.getDataElement()).getColumnName(column);
    
    	if ("Inputs".equals(((GDPTable)table.getDataElement()).getGroup())){
    		if("Details".equals(((GDPTable)table.getDataElement()).getName())){
    			if (COL_NAME_INPUT_SIGNAL_PRESENT.equals(colName)) {
    				return new StatusMaskRenderer(8); //LED style
    			}	
    		}
    	} else if ("Outputs".equals(((GDPTable)table.getDataElement()).getGroup())) {
            if("Details".equals(((GDPTable)table.getDataElement()).getName())){
    			if (COL_NAME_OUTPUT_LOCKED.equals(colName)) {
    				return new StatusMaskRenderer(8); //LED style
    			} else if (COL_NAME_DETECTED_SD.equals(colName)) {
    				return new StatusMaskRenderer(8); //LED style
    			}
            }
        }
    	return super.getCellRenderer(table, column, element);
    }
	
	private class InputTableModel extends GDPIntegerTableModel {
       
        public InputTableModel(GDPTable data) {
            super(data);
        }
     
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The column name is looked up on each call rather than cached, so only the Signal
            // Present column is blocked from editing.
            if (COL_NAME_INPUT_SIGNAL_PRESENT.equals(data.getColumnName(columnIndex))) {
                return false;
            }
            return super.isCellEditable(rowIndex, columnIndex);
        }
     
    }
    
    private class OutputTableModel extends GDPIntegerTableModel {
        
        /**
         * A value of -1 means the column was not found; no real column index equals -1, so that
         * check in isCellEditable never matches.
         */
        private int lockedCol = -1;
        private int rateCol = -1;
        
        public OutputTableModel(GDPTable data) {
            super(data);
            // If a column name occurs twice, the later index is the one kept.
            for (int i = 0; i < data.getNumColumns(); i++) {
                String colName = data.getColumnName(i);
                if (COL_NAME_OUTPUT_LOCKED.equals(colName)) {
                    lockedCol = i;
                } else if (COL_NAME_DETECTED_SD.equals(colName)) {
                    rateCol = i;
                }
            }
        }
       
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == lockedCol || columnIndex == rateCol) {
                return false;
            }
            return super.isCellEditable(rowIndex, columnIndex);
        }
       
    }
	
	protected void destroyRebuildableUIComponents() {
		super.destroyRebuildableUIComponents();
		// Setting the field to null means a repeated call skips destroyPanels rather than
		// destroying the same panel twice.
		if(this.bottomPanel != null){
			this.bottomPanel.destroyPanels();
			this.bottomPanel = null;
		}
	}
	
}
