/*
 * Builds the M series panel editor. createPanelData wraps the device data in MPanelData, and
 * createCustomEditors creates the button, menu, label and label-access panels over it.
 * createDataPages then adds tabs for device pages from the macro events page onward, skipping
 * hidden pages and giving the two label-access pages dedicated tabs with an "Access Enabled"
 * editor. Those tabs attach the access panels built in createCustomEditors, so that method has to
 * run first. destroyPanels releases the access panels after the base cleanup.
 */
package com.tallarix.nk.custom.nkm;

import com.tallarix.nk.custom.nkcommon.NKPanelEditor;
import com.tallarix.nk.custom.nkcommon.QE36LabelAccessPanel;
import com.tallarix.nk.custom.nkcommon.QE36LabelAccessTableModel;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;

import java.util.Observer;

/**
 * GDP PanelEditor created for the M series. 
 * <p>
 * This Panel editor provides a method for showing pages which are  custom to the M series.
 * For more info see {@link NKPanelEditor}
 */
public class MPanelEditor extends NKPanelEditor implements Observer {
	private GDPDataPanel2 destLabelAccessGDPPanel;
	private GDPDataPanel2 sourceLabelAccessGDPPanel;
	
	private QE36LabelAccessPanel destAccessPanel;
	private QE36LabelAccessPanel sourceAccessPanel;

	public MPanelEditor(INKDevice device) {
		super(device); 
	}
	
	@Override
	protected void createPanelData(GDPDeviceData deviceData) {
		nkPaneldata = new MPanelData(getDevice(), deviceData);	
	}
	
	@Override
	protected void createCustomEditors(GDPDeviceData deviceData){
		buttonLayoutPanel = new MButtonLayoutPanel((MPanelData) nkPaneldata);
		menuDetailsPanel = new MMenuDetailsPanel((MPanelData) nkPaneldata);
		
		// 0 = output labels, 1 = input labels
		outputLabelPanel = new MLabelEditPanel(0, (MPanelData) nkPaneldata);
		inputLabelPanel = new MLabelEditPanel(1, (MPanelData) nkPaneldata);
		destAccessPanel = new QE36LabelAccessPanel(nkPaneldata, QE36LabelAccessTableModel.LabelType.Dest);
		sourceAccessPanel = new QE36LabelAccessPanel(nkPaneldata, QE36LabelAccessTableModel.LabelType.Src);
	}

	/**
	 * Pages matched by exact name here get no generic tab.
	 */
	String[] hiddenPagesByName = {"Salvo Names"};
	private boolean isPageHidden(String pageName){
		// A missing name counts as hidden.
		if (pageName == null)  return true;
		for (String hiddenName: hiddenPagesByName){
			if (pageName.equals(hiddenName)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void createDataPages() {
		super.createDataPages();
		// With 12 pages, pages 6 through 11 are considered. A page named "Salvo Names" is hidden,
		// and pages 9 and 10 are left for the dedicated tabs below.
		if (device.getGDPDeviceData().getNumPages() >= MPanelData.MACRO_EVENTS_PAGE)
			for (int pageNum = MPanelData.MACRO_EVENTS_PAGE; pageNum < device.getGDPDeviceData().getNumPages(); pageNum++) {
				String pageName = device.getGDPDeviceData().getPageNames()[pageNum];
				if (pageName != null && !isPageHidden(pageName)) {
					// The label-access pages are added later with custom editors, so they are kept
					// out of the generic loop.
					if (pageNum != MPanelData.PAGE_DEST_LABEL_ACCESS && pageNum != MPanelData.PAGE_SOURCE_LABEL_ACCESS) {
						GDPDataPanel2 panel = new GDPDataPanel2(device, pageNum, this);
						tabbedPane.add(pageName, panel);
					}
				}
			}

		// Requires more than 10 pages, so that index 10, the source access page, exists.
		if (device.getGDPDeviceData().getNumPages() > MPanelData.PAGE_SOURCE_LABEL_ACCESS)
		{
			destLabelAccessGDPPanel = new GDPDataPanel2(device, MPanelData.PAGE_DEST_LABEL_ACCESS, this);
			destLabelAccessGDPPanel.addCustomeElementEditor(destAccessPanel, "Access Enabled", false);
			tabbedPane.add("Dest Label Access", destLabelAccessGDPPanel);
			
			sourceLabelAccessGDPPanel = new GDPDataPanel2(device, MPanelData.PAGE_SOURCE_LABEL_ACCESS, this);
			sourceLabelAccessGDPPanel.addCustomeElementEditor(sourceAccessPanel, "Access Enabled", false);
			tabbedPane.add("Source Label Access", sourceLabelAccessGDPPanel);
		}

	}
	
	@Override
	public void destroyPanels() {
		super.destroyPanels();
		// The access panels exist only if createCustomEditors ran.
		if (destAccessPanel != null)
			destAccessPanel.destroy();
		if (sourceAccessPanel != null)
			sourceAccessPanel.destroy();
	}

}
