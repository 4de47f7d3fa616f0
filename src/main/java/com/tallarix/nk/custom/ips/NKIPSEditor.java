/*
 * Editor for an IPS device, laid out with a BorderLayout: the IPSHeaderPanel at the top, the
 * device's main page panel in the centre and the button bar at the bottom. createPanels starts a
 * background load of all pages. addDataToPanel builds the layout from the device data, discarding
 * any earlier main panel first.
 */
package com.tallarix.nk.custom.ips;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.SwingWorkerNKPageLoader;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.MainEditorPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NKIPSEditor extends GDPDataEditor {

	private JPanel topPanel;
	private MainEditorPanel bottomPanel;

	public NKIPSEditor(INKDevice device) {
		super(device);
	}
	
	/**
	 * Clears the current components and starts a new background load.
	 */
	public void updatePanels() {
		removeAll();
		createPanels();
	}

	protected void customInitComponents() {
		setLayout(new BorderLayout());
	}

	/**
	 * Starts loading all pages of the device in the background
	 */
	protected void createPanels() {
		new SwingWorkerNKPageLoader(device,
				null, loadAllPagesActionListener).execute();
	}

	/**
	 * bottomPanel is null until addDataToPanel has run with a device, and again after
	 * destroyRebuildableUIComponents.
	 */
	public void openPage(String pageName) {
		bottomPanel.openPage(pageName);
	}

	public void destroyPanels() {
		super.destroyPanels();
		if(bottomPanel != null) {
			bottomPanel.destroyPanels();
		}
	}

	protected void addDataToPanel() {
		removeAll();
		destroyRebuildableUIComponents();

		// Add the updated data in
		if (device != null) {
			// Page 0 supplies the data for the header panel.
			GDPPageData page0 = device.getGDPDeviceData().getPage(0, true);
			topPanel = new IPSHeaderPanel(page0, device.getGDPDeviceInfo(), this);
			bottomPanel = MainEditorPanel.mainEditorPanelFactory(device, this);
			
			UIUtils.formatBottomJPanel( this );
			UIUtils.formatInsetJPanel( topPanel);			
			UIUtils.formatInsetJPanel( bottomPanel);

			// Create the button bar
			add(createButtonBar(), BorderLayout.SOUTH);
			add(topPanel, BorderLayout.NORTH);
			add(bottomPanel, BorderLayout.CENTER);

		} else {
			// Without a device only a "Loading Error" label is shown.
			add(new JLabel("Loading Error"));
		}
		validate();
	}
	
	protected void destroyRebuildableUIComponents() {
		super.destroyRebuildableUIComponents();
		if(bottomPanel != null) {
			// Nulling the field after destroying the panel keeps destroyPanels and later rebuilds
			// from destroying the same panel twice.
			bottomPanel.destroyPanels();
			bottomPanel = null;
		}
	}

}
