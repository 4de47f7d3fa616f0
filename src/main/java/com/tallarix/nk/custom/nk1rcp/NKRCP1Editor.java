/*
 * Builds the editor view for an NK device's first page: a header panel on top, the RCP key panel
 * above the generic element editor in the middle, and a button bar at the bottom. addDataToPanel
 * reads the 'Key Definitions' table from page 0, wraps it in NK1PanelData and hands that to
 * NKRCP1Panel. The generic editor is told to skip that table, so the keys are edited only through
 * the key panel. Before each rebuild, destroyRebuildableUIComponents releases the previous panel
 * data and key panel, which detaches their table observer and label listeners.
 */
package com.tallarix.nk.custom.nk1rcp;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.editor.MainEditorPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class NKRCP1Editor extends GDPDataEditor {
	private NKRCP1Editor instance = this;
	private GDPDataPanel2[] dataPanels;
	private String dataPanelNames[];
    private JPanel topPanel;
    private MainEditorPanel bottomPanel;
    private NKRCP1Panel panel;
    private JPanel middle;
    private NK1PanelData panelData;

    public NKRCP1Editor(INKDevice obj) {
        super(obj);
    }
    
    protected void customInitComponents() {
    	setLayout(new BorderLayout());
    }

    
    /**
     * Creates the background image once on first use, then clears the component and rebuilds it
     * through createPanels.
     */
    public void updatePanels() {
        if (bgImage == null) {
            bgImage = createImage();
        }
        removeAll();
        createPanels(null);
    }
    
    protected void addDataToPanel() {
        removeAll();

        // Disposes of the previous panel data and key panel before new ones are made, since the
        // old NK1PanelData still observes the table.
        destroyRebuildableUIComponents();

        JComponent buttonBar = createButtonBar();
        add(buttonBar, BorderLayout.SOUTH);
        
        INKDevice cookie = device;
                    
        GDPDeviceData deviceData = cookie.getGDPDeviceData();
        GDPPageData data = deviceData.getPage(0);
 
        topPanel = new GDPHeaderPanel(data, cookie.getGDPDeviceInfo(), this);
        UIUtils.formatInsetJPanel(topPanel);
        
        bottomPanel = MainEditorPanel.mainEditorPanelFactory(cookie, this);
        /** Exclude 'Key Definitions' */
        bottomPanel.addIgnoreElement("Key Definitions", 0);        
        UIUtils.formatInsetJPanel(bottomPanel);
        middle = new JPanel();
        JPanel rcpPanel = new JPanel();
        middle.setLayout(new BorderLayout());
        // The cast assumes the page element named 'Key Definitions' is a GDPTable.
        GDPTable table = (GDPTable) data.getByName("Key Definitions");
        panelData = new NK1PanelData(getDevice(), table);
        panel = new NKRCP1Panel(panelData );
        
        rcpPanel.setLayout(new BorderLayout());
        rcpPanel.add(panel, BorderLayout.CENTER);
        
        middle.add(rcpPanel, BorderLayout.NORTH);
        middle.add(bottomPanel,BorderLayout.CENTER);

        add(topPanel, BorderLayout.NORTH);
        add(middle, BorderLayout.CENTER);
        
        validate();
	}

    @Override
    public void destroyPanels() {
        super.destroyPanels();
    }

    @Override
    protected void destroyRebuildableUIComponents() {
        super.destroyRebuildableUIComponents();
        // The null checks cover the first build, when no panel data or panel exists yet.
        if (panelData!=null)
        	panelData.destroy();
        if (panel!=null)
            panel.destroy();
    }
}
