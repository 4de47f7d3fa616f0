/*
 * Builds the tabbed editor for a device's QE panel configuration by overriding the hooks of
 * NKPanelEditor. createPanelData makes the QEPanelData object, createCustomEditors builds the
 * custom editor panels that all share that object, and createDataPages attaches those editors to
 * GDPDataPanel2 tabs. createDataPages reads the editors made by createCustomEditors, so that hook
 * has to run first. destroyRebuildableUIComponents detaches and destroys the custom editors this
 * class adds, after the base class has cleaned up its own.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKPanelEditor;
import com.tallarix.nk.custom.nkcommon.QE36LabelAccessPanel;
import com.tallarix.nk.custom.nkcommon.QE36LabelAccessTableModel;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;

import java.util.Observer;

/**
 * 
 * Main Class to  Display & Edit QEPanel config data.
 * 
 * Extends NKPanelEditor for common elements.
 * 
 *
 */
public class QEPanelEditor extends NKPanelEditor implements Observer {

	private static final long serialVersionUID = 7662599036220292171L;
	
	/**
	 * GDP group number that is shown only on the Display Options tab; the main config panel is
	 * told to ignore it, so its fields do not appear on both tabs.
	 */
	protected static final int GDP_GROUP_DISPLAY = 2;
	private QEModeOptionsPanel modeOptionsPanel;
	private GDPDataPanel2 displayPanel;
	private GDPDataPanel2 destLabelAccessGDPPanel;
	private GDPDataPanel2 sourceLabelAccessGDPPanel;
	private QE36LabelAccessPanel destAccessPanel;
	private QE36LabelAccessPanel sourceAccessPanel;
	
	
	/**
	 * Constructor
	 *  
	 *  @param device NKDevice reference
	 */
	public QEPanelEditor( INKDevice device ) {
		super( device );
	}

	@Override
	protected void createPanelData(GDPDeviceData deviceData) {
		// createCustomEditors casts this object back to QEPanelData, so storing any other type
		// here would make those casts fail.
		nkPaneldata = new QEPanelData( getDevice(), deviceData );		
	}

	@Override
	protected void createCustomEditors(GDPDeviceData deviceData) {
		buttonLayoutPanel = new QEButtonLayoutPanel( (QEPanelData)nkPaneldata );
		modeOptionsPanel = new QEModeOptionsPanel( (QEPanelData)nkPaneldata );
		menuDetailsPanel = new QEMenuDetailsPanel( (QEPanelData)nkPaneldata );
		// The first argument is the only difference between the output and input label editors.
		outputLabelPanel = new QELabelEditPanel( 0, (QEPanelData)nkPaneldata );
		inputLabelPanel = new QELabelEditPanel( 1, (QEPanelData)nkPaneldata );
		// Label Access Panels
		destAccessPanel = new QE36LabelAccessPanel(nkPaneldata, QE36LabelAccessTableModel.LabelType.Dest);
		sourceAccessPanel = new QE36LabelAccessPanel(nkPaneldata, QE36LabelAccessTableModel.LabelType.Src);
	}

	
	/**
	 * Page names are matched exactly and case-sensitively by isPageHidden; a matching page gets no
	 * tab.
	 */
	String[] hiddenPagesByName = new String[] {
			"Function Keys",
			"Salvo Names"
		};
	/**
	 * A null page name counts as hidden, so a page without a name never gets a tab.
	 */
	private boolean isPageHidden( String pageName ) {
		if (pageName == null) {
			return true;
		}
		for (String hiddenName : hiddenPagesByName) {
			if( pageName.equals( hiddenName ) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void createDataPages() {
		super.createDataPages();

		// Add optional editor panels:
		configPanel.addIgnoreGroup(GDP_GROUP_DISPLAY);
		displayPanel = new GDPDataPanel2( device, 0, this );
		displayPanel.addCustomeElementEditor(modeOptionsPanel, "Display Options", false);
		displayPanel.addWhiteListGroup(GDP_GROUP_DISPLAY);
		tabbedPane.add( "Display Options", displayPanel );	
	

		// Only pages from index 6 upward get generic tabs here; with 9 pages, pages 6, 7 and 8 are
		// considered.
		if ( device.getGDPDeviceData().getNumPages() >=7 ) {
			
			for ( int pageNum = 6; pageNum < device.getGDPDeviceData().getNumPages(); pageNum++ ) {
				String pageName = device.getGDPDeviceData().getPageNames()[pageNum];
				if( isPageHidden(pageName) ) {
					continue;
				}
				// Label access pages get their own panels below
				if ( (pageNum == QEPanelData.PAGE_DEST_LABEL_ACCESS)  || 
					 (pageNum == QEPanelData.PAGE_SOURCE_LABEL_ACCESS)  ) {
					continue;
				}
					

				GDPDataPanel2 panel = new GDPDataPanel2( device, pageNum, this );
				tabbedPane.add( pageName, panel );	 
			}
		
		}
		// Label Access
		destLabelAccessGDPPanel = new GDPDataPanel2( device, QEPanelData.PAGE_DEST_LABEL_ACCESS, this );
		destLabelAccessGDPPanel.addCustomeElementEditor(destAccessPanel, "Access Enabled", false);
		tabbedPane.add( "Dest Label Access", destLabelAccessGDPPanel );	
		
		sourceLabelAccessGDPPanel = new GDPDataPanel2( device, QEPanelData.PAGE_SOURCE_LABEL_ACCESS, this );
		sourceLabelAccessGDPPanel.addCustomeElementEditor(sourceAccessPanel, "Access Enabled", false);
		tabbedPane.add( "Source Label Access", sourceLabelAccessGDPPanel );	
		
	}
	
	@Override
	public void destroyPanels() {
		// Clear the data panels
		super.destroyPanels();
	}
	
	@Override
	protected void destroyRebuildableUIComponents() {
		super.destroyRebuildableUIComponents();

		// Each editor is checked for null because this can run before createCustomEditors or
		// createDataPages has built it.
		if ( displayPanel != null ) {
			displayPanel.removeCustomElementEditors();
		}
		if ( modeOptionsPanel != null ) {
			modeOptionsPanel.destroy();
		}
		if ( destAccessPanel != null ) {
			destAccessPanel.destroy();
		}
		if ( sourceAccessPanel != null ) {
			sourceAccessPanel.destroy();
		}
	}

}
