/*
 * Builds a simpler device editor with the header on top, a physical-map editor in the centre and a
 * button bar below. Each rebuild clears the component, destroys the old map editor and makes a new
 * one, then selects its first page. updatePanels makes the background image if it is missing
 * before rebuilding through the inherited createPanels.
 */
package com.tallarix.nk.custom.vcore;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;

public class VCoreTopComponent extends GDPDataEditor {
	
	JPanel topPanel;
	private JPanel bottomPanel;
	private VCorePhysicalMapEditorJPanel physMapPanel;
	protected JPanel buttonBar;
	JList rowHeader;
	
	public VCoreTopComponent(INKDevice device) {
		super(device);
	}

	protected void customInitComponents() {
		setLayout(new BorderLayout());
	}
	
	public void updatePanels() {
		if (this.bgImage == null) {
			bgImage = createImage();
		}
		this.removeAll();
		destroyRebuildableUIComponents();
		createPanels(new int[1]);
	}

	protected void addDataToPanel() {
		// Clearing first keeps repeated calls from stacking headers and map editors.
		this.removeAll();
		destroyRebuildableUIComponents();
		GDPDeviceData deviceData = device.getGDPDeviceData();
        GDPPageData pageData = deviceData.getPage(0);
		topPanel = new GDPHeaderPanel(pageData, device.getGDPDeviceInfo(), this);
		UIUtils.formatInsetJPanel(topPanel);
		
		this.add(topPanel,BorderLayout.NORTH);
		
		validate();
		if (physMapPanel != null) {
			physMapPanel.destroy();
		}
		physMapPanel = new VCorePhysicalMapEditorJPanel(device);
		this.add(physMapPanel,BorderLayout.CENTER);
		// The button bar is made once and re-added on later rebuilds.
		if (buttonBar == null) {
			buttonBar = createButtonBar();
		}
		this.add(buttonBar,BorderLayout.SOUTH);

		validate();
		// Page one is selected only after the new editor has been added and validated.
		physMapPanel.forcePageOneSelected();

	}
	
	
	
	@Override
	public void destroyPanels() {
		super.destroyPanels();
	}
	
	@Override
	protected void destroyRebuildableUIComponents() {
		super.destroyRebuildableUIComponents();
		// Destroys the map editor along with the inherited rebuildable parts, so updatePanels and
		// addDataToPanel release it before making a new one.
		if (physMapPanel != null) {
			physMapPanel.destroy();
		}
	
	}

}
