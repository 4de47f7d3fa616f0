/*
 * Builds and rebuilds a device editor screen from a header, a subclass-built button layout panel,
 * and a set of tabs, all tied to one NKPanelData. The tabs are configuration and menu details,
 * plus output and input label assigns except on Ultrix connections. isPageLoadValid destroys the
 * previous NKPanelData and calls the createPanelData hook to make a new one. addDataToPanel then
 * tears down the old UI, rewires observers, calls the createCustomEditors hook and lays out the
 * tabs. The tab change listener records the selected tab's title so that the next rebuild reopens
 * that tab.
 */
package com.tallarix.nk.custom.nkcommon;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public abstract class NKPanelEditor extends GDPDataEditor implements Observer {
	protected static final int GDP_GROUP_PANEL_LINK = 0;
	protected static final int GDP_GROUP_BREAKAWAYS = 1;
	protected static final int GDP_GROUP_MENU_DETAILS = 0;
	protected static final int GDP_GROUP_LABELS = 0;
	protected static final int GDP_GROUP_LABEL_ASSIGN = 0;
    protected JPanel topPanel;
    protected JPanel middlePanel;
    protected JPanel mainPanel;
    protected JTabbedPane tabbedPane;
    /**
     * Set only by a subclass, as are the other custom panels; teardown takes null here to mean no
     * UI has been built yet.
     */
    protected NKButtonLayoutPanel buttonLayoutPanel;
    protected NKMenuDetailsPanel menuDetailsPanel;
    protected NKLabelEditPanel inputLabelPanel;
    protected NKLabelEditPanel outputLabelPanel;
    /**
     * Set only by a subclass, normally in createPanelData; addDataToPanel uses it without a null
     * check, so it must exist before the UI is built.
     */
    protected NKPanelData nkPaneldata;
    protected GDPDataPanel2 configPanel;
    protected GDPDataPanel2 menuPanel;
    protected GDPDataPanel2 inputAssignPanel;
    protected GDPDataPanel2 outputAssignPanel;
	
    public NKPanelEditor(INKDevice device) {
		super(device);
	}
	
    protected void customInitComponents() {
    	 setLayout(new BorderLayout());
    }
    
    public void updatePanels() {
 		// The background image is created only once; later calls just clear the container and
 		// rebuild through createPanels.
 		if (bgImage == null)
            bgImage = createImage();
 		removeAll();
 		createPanels(null);
    }
    
    protected void addDataToPanel() {
        removeAll();
        // Teardown removes the old tab listener, destroys the old custom editors and unregisters
        // this editor from nkPaneldata, so nothing piles up across rebuilds.
        destroyRebuildableUIComponents();
        GDPDeviceData deviceData = device.getGDPDeviceData();
        GDPPageData pageData = deviceData.getPage(0);

        // Page header panel
        topPanel = new GDPHeaderPanel(pageData, device.getGDPDeviceInfo(), this);
        nkPaneldata.reattachObservers();
        nkPaneldata.addObserver(this);
        nkPaneldata.setTopComp(this);
        // Do this after the observers have been attached
        createCustomEditors(deviceData);
        tabbedPane = new JTabbedPane();
        // Must follow createCustomEditors, because these pages embed menuDetailsPanel and both
        // label panels, which that hook creates.
        createDataPages();
        mainPanel = new JPanel();
        mainPanel.setBorder(new LineBorder(Color.red));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        // If we left the device panel on one of the NK pages then go
        // straight to that same page when we return to the device.
        // (The page name got stored in setCurrentPageName by the page flip change listener.)
        if (getCurrentPageName() != null) {
            // Matching is by exact title, and with no match the first tab stays selected; for
            // example, a stored "Input Assigns" on an Ultrix connection, where that tab is absent,
            // leaves "Configuration" showing.
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            	if (tabbedPane.getTitleAt(i).equals(getCurrentPageName())) {
            		DebugLog.addMessage("NKPAnelEditor page matches: " + getCurrentPageName());
            		tabbedPane.setSelectedIndex(i);
            	    break;
            	}
            }
        }
        // Do this at the very end so that the page flip action doesn't get called during setup
        tabbedPane.addChangeListener(tabPaneChangeListener);
        
        middlePanel = new JPanel(new BorderLayout());
        middlePanel.add(buttonLayoutPanel, BorderLayout.NORTH);
        middlePanel.add(mainPanel, BorderLayout.CENTER);
        
        add(topPanel, BorderLayout.NORTH);
        add(middlePanel, BorderLayout.CENTER);
        
        UIUtils.formatBottomJPanel(this);
        UIUtils.formatInsetJPanel(topPanel);
        UIUtils.formatBottomJPanel(middlePanel);
        UIUtils.formatBottomJPanel(mainPanel);
        
        JPanel buttonBar = createButtonBar();
        // Serial numbers starting with "P" get a disabled upload button, whose tooltip names the
        // network settings configuration page instead.
        if (isEthernetPanel()){
        	uploadButton.setEnabled(false);
        	uploadButton.setToolTipText("Send firmware to " + device.getGDPDeviceInfo().getDeviceTypeName() + " panels via the panel network settings configuration page.");
        }
        add(buttonBar, BorderLayout.SOUTH);
        
        // Replaces the red line border set when mainPanel was created with a 5-pixel top gap.
        mainPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        validate();
    }
    
    
    protected boolean isEthernetPanel(){
    	return (device.getGDPDeviceInfo().getSerialNum().startsWith("P"));
    }
    
    protected void createPanelData(GDPDeviceData deviceData) {   	
    	// Does nothing - Override in a subclass
    }
    
    protected void createCustomEditors(GDPDeviceData deviceData) {
    	// Does nothing - Override in a subclass
    }
        
	protected void createDataPages() {
        configPanel = new GDPDataPanel2(device, 0, this);
        tabbedPane.add("Configuration", configPanel);
        menuPanel = new GDPDataPanel2(device, 2, this);
        menuPanel.addCustomeElementEditor(menuDetailsPanel, "Menu Configuration", false);
        tabbedPane.add("Menu Details", menuPanel);
        // Label assign pages are not shown for Ultrix connections
        if (nkPaneldata.getServerConnType() != NKPanelData.ConnType.ULTRIX){
        	 outputAssignPanel = new GDPDataPanel2(device, 5, this);
        	 outputAssignPanel.addCustomeElementEditor(outputLabelPanel, "Output Label Assign", false);
        	 tabbedPane.add("Output Assigns", outputAssignPanel);    	
        	 inputAssignPanel = new GDPDataPanel2(device, 4, this);
        	 inputAssignPanel.addCustomeElementEditor(inputLabelPanel, "Input Label Assign", false);
        	 tabbedPane.add("Input Assigns", inputAssignPanel);     	
        }
    }

    private ChangeListener tabPaneChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
        	// addDataToPanel reads this title back through getCurrentPageName to reselect the same
        	// tab after a rebuild.
        	setCurrentPageName(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
         }
    };
	
	@Override
    public void destroyPanels() {
        super.destroyPanels();
    }

    @Override
    public void update(Observable o, Object arg) {
    }
    
    @Override
    protected boolean isPageLoadValid() {
        try{
             GDPDeviceData deviceData = device.getGDPDeviceData();
             // The previous build's data stops observing the tables before it is replaced.
             if (nkPaneldata != null) nkPaneldata.destroy();
             createPanelData(deviceData);
        }
        catch(Exception e) {
            return false;
        }
        return super.isPageLoadValid();
    }

    @Override
    protected void destroyRebuildableUIComponents() {
        super.destroyRebuildableUIComponents();
    	// With no built UI, as on first load, only the nkPaneldata part below runs; otherwise the
    	// tab pane, the config and menu panels and all four custom panels are assumed present.
    	if (buttonLayoutPanel != null){
	       buttonLayoutPanel.hideButtonEditor();
	       tabbedPane.removeChangeListener(tabPaneChangeListener);
	       configPanel.removeCustomElementEditors();
	       menuPanel.removeCustomElementEditors();
	       if (outputAssignPanel != null){
	    	   outputAssignPanel.removeCustomElementEditors();
	       }
           if (inputAssignPanel != null){
	    	   inputAssignPanel.removeCustomElementEditors();
	       }  
           buttonLayoutPanel.destroy();
           menuDetailsPanel.destroy();
           outputLabelPanel.destroy();
           inputLabelPanel.destroy();
       }
       // Unregisters this editor before destroying the old data; addDataToPanel registers it again
       // on the next build.
       if (nkPaneldata != null){
    	   nkPaneldata.setTopComp(null);
    	   nkPaneldata.deleteObserver(this);
    	   nkPaneldata.destroy();
       }
    }

    
}
