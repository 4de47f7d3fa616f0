/*
 * Builds the panel editor on a QPanelData model. createPanelData makes the model, and
 * createCustomEditors builds the button layout, mode options, menu, label and label access panels
 * on it. createDataPages adds a Display Options tab for page 0, one tab for each later page that
 * is not hidden, and separate tabs for the destination and source label access pages.
 * destroyRebuildableUIComponents takes down the custom editors it made.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKPanelEditor;
import com.tallarix.nk.custom.nkcommon.QE36LabelAccessPanel;
import com.tallarix.nk.custom.nkcommon.QE36LabelAccessTableModel;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;

import java.util.Observer;

/** QTRPanel Editor
 */
public class QPanelEditor extends NKPanelEditor implements Observer {
	private static final long serialVersionUID = 7662599036220292171L;


	/******************************************************************************************************
	 * MEMBERS
	 ******************************************************************************************************/
	
	protected static final int GDP_GROUP_DISPLAY = 2;
	
	private GDPDataPanel2 destLabelAccessGDPPanel, sourceLabelAccessGDPPanel;
	
	private QE36LabelAccessPanel destAccessPanel, sourceAccessPanel;
	
	private QModeOptionsPanel modeOptionsPanel;

	private GDPDataPanel2 displayPanel;
	
	/******************************************************************************************************
	 * METHODS
	 ******************************************************************************************************/
	
	/** Constructor for the frame
	 * @param dev
	 *            - the device being edited
	 */
	public QPanelEditor(INKDevice dev) {
		super(dev);
	}

	@Override
	protected void createPanelData(GDPDeviceData gdpData) {
		nkPaneldata = new QPanelData(getDevice(), gdpData);
	}

	/**
	 * Creates the custom objects to be placed in the tabs.
	 * 
	 */
	@Override
	protected void createCustomEditors(GDPDeviceData gdpData) {
		// The casts depend on nkPaneldata having been created by createPanelData as a QPanelData.
		buttonLayoutPanel = new QButtonLayoutPanel((QPanelData)nkPaneldata);
		modeOptionsPanel = new QModeOptionsPanel((QPanelData)nkPaneldata);
		menuDetailsPanel = new QMenuDetailsPanel((QPanelData)nkPaneldata);
		outputLabelPanel = new QLabelEditPanel(0,(QPanelData)nkPaneldata);
		inputLabelPanel = new QLabelEditPanel(1,(QPanelData)nkPaneldata);
		
		destAccessPanel = new QE36LabelAccessPanel(nkPaneldata,QE36LabelAccessTableModel.LabelType.Dest);
		sourceAccessPanel = new QE36LabelAccessPanel(nkPaneldata,QE36LabelAccessTableModel.LabelType.Src);		
		
	}
	
	// pages that get no tab of their own
	String hiddenPagesByName[] = {"Salvo Names"};
	
	private boolean isPageHidden(String pageName)
	{
		// A null name counts as hidden; other names are hidden only by exact, case-sensitive
		// matches.
		if (pageName==null)
			return true;
		for (String hiddenName : hiddenPagesByName)
		{
			if (pageName.equals(hiddenName))
				return true;
		}
		return false;
	}
	
	@Override
	protected void createDataPages() {
		super.createDataPages();
		// Group 2 is ignored by the config panel and whitelisted on the display panel, so its
		// elements appear only under Display Options, edited by modeOptionsPanel.
		configPanel.addIgnoreGroup(GDP_GROUP_DISPLAY);
		displayPanel = new GDPDataPanel2(device, 0, this);
		displayPanel.addCustomeElementEditor(modeOptionsPanel, "Display Options", false);
		displayPanel.addWhiteListGroup(GDP_GROUP_DISPLAY);
		tabbedPane.add("Display Options", displayPanel);
		if (device.getGDPDeviceData().getNumPages()>=7) 
		{
		    // Starts at the macro page and skips pages 10 and 11, which get their own tabs below;
		    // with 12 pages, for example, pages 6 to 9 get generic tabs, except a page named
		    // "Salvo Names".
		    for (int pageNum = QPanelData.MACRO_PAGE; pageNum < device.getGDPDeviceData().getNumPages(); pageNum++)
		    {
		        String pageName = device.getGDPDeviceData().getPageNames()[pageNum];
		        if (pageName!=null)
		        {
				    if (!isPageHidden(pageName))
					{
					    if(pageNum != QPanelData.PAGE_DEST_LABEL_ACCESS &&
					    pageNum != QPanelData.PAGE_SOURCE_LABEL_ACCESS){
				        	GDPDataPanel2 panel = new GDPDataPanel2(device, pageNum, this);
			            	tabbedPane.add(pageName, panel);
					    }
					}
		        }
		    }
		}
		if(device.getGDPDeviceData().getNumPages() >= 11){
			// The label access pages are shown with the custom access panels in place of their
			// "Access Enabled" element.
			destLabelAccessGDPPanel = new GDPDataPanel2(device, QPanelData.PAGE_DEST_LABEL_ACCESS, this);
			destLabelAccessGDPPanel.addCustomeElementEditor(destAccessPanel,"Access Enabled",false);
			tabbedPane.add("Dest Label Access",destLabelAccessGDPPanel);
			
			sourceLabelAccessGDPPanel = new GDPDataPanel2(device, QPanelData.PAGE_SOURCE_LABEL_ACCESS, this);
			sourceLabelAccessGDPPanel.addCustomeElementEditor(sourceAccessPanel,"Access Enabled",false);
			tabbedPane.add("Source Label Access",sourceLabelAccessGDPPanel);
		}
	}
	
	@Override
	public void destroyPanels() {
		super.destroyPanels();
	}
	
	@Override
	protected void destroyRebuildableUIComponents() {
		super.destroyRebuildableUIComponents();
		// Each custom editor is checked for null, since the teardown may run before those editors
		// are created.
		if (displayPanel!=null)
			displayPanel.removeCustomElementEditors();
		if (modeOptionsPanel!=null) {
			modeOptionsPanel.destroy();
		}
		if(destAccessPanel != null){
			destAccessPanel.destroy();
		}
		
		if(sourceAccessPanel != null){
			sourceAccessPanel.destroy();
		}
	}
}
