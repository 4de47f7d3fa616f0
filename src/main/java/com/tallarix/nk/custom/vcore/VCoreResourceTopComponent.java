/*
 * Builds a device editor with a header, a tabbed area and a button bar. The first tab is a
 * physical-map editor, and each device page from 21 on gets its own tab: pages named "Log" get a
 * log panel and the rest a generic data panel. createPanels builds the view at once, or asks the
 * page loader for page 0 when it is not loaded yet. The selected tab and map page are stored as a
 * "title.page" string and restored on each rebuild. Tables with resource type or class columns are
 * refreshed whenever the global resource labels change, through a listener added in the
 * constructor and removed in destroyPanels.
 */
package com.tallarix.nk.custom.vcore;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.globallabels.GlobalLabelsProvider;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.SwingWorkerNKPageLoader;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPDefaultComponent;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Resource Top Component
 */
public class VCoreResourceTopComponent extends GDPDataEditor {
	
	protected JPanel topPanel;
	protected JPanel middlePanel;
	protected JPanel mainPanel;
	protected JTabbedPane tabbedPane;
	VCorePhysicalMapEditorJPanel physMapEditor;
	
	private boolean physMapShown = false;
	private JPanel buttonBar;

	private VCoreTableCellOverrides cellOverrides = new VCoreTableCellOverrides();
	/**
	 * Tables that were handed a type or class renderer or editor. getCellRenderer and
	 * getCellEditor fill it, and every rebuild empties it so that replaced components are no
	 * longer refreshed.
	 */
	private Collection<GDPDefaultComponent> tables = new HashSet<GDPDefaultComponent>();
	private ChangeListener resourceLabelListener = new ChangeListener() {
		
		@Override
		public void stateChanged(ChangeEvent e) {
			
			// Iterates a copy, so a table added to the set while another one refreshes does not
			// disturb the loop.
			final GDPDefaultComponent[] myTables = tables.toArray(new GDPDefaultComponent[tables.size()]);
			
			for (GDPDefaultComponent table: myTables) {
				table.refreshUI();
			}
		}
	};
	private static final String PHYSICAL_MAP_STR = "Physical Map";

	public VCoreResourceTopComponent(INKDevice device) {
		super(device);
		GlobalLabelsProvider.instance().getGlobalLabelsData().addResourceLabelListener(this.resourceLabelListener);
	}
	
	protected void customInitComponents() {
		setLayout(new BorderLayout());
	}

	protected void createPanels() {
		GDPDeviceData deviceData = device.getGDPDeviceData();
        GDPPageData pageData = deviceData.getPage(0, false);
		buttonBar = createButtonBar();
        // When page 0 is absent, nothing is built here: the loader is given an array holding the
        // single page index 0 and the inherited loadAllPagesActionListener.
        if (pageData == null) {
        	SwingWorkerNKPageLoader.loadPages(device, new int[1], loadAllPagesActionListener);
        }
        else {
        	addDataToPanel();
        }
	}
	
	@Override
	public void destroyPanels() {
		super.destroyPanels();
		// Pairs with the registration in the constructor. Without it, label changes would keep
		// calling refreshUI on this editor's tables after the editor is gone.
		GlobalLabelsProvider.instance().getGlobalLabelsData().removeResourceLabelListener(this.resourceLabelListener);
	}

	
	public void updatePanels() {
		// The old children and rebuildable parts are torn down before createPanels runs, because
		// addDataToPanel only adds components and never removes any.
		this.tables.clear();
		this.removeAll();
		this.destroyRebuildableUIComponents();
		createPanels();
	}

	protected void addDataToPanel() {
		GDPDeviceData deviceData = device.getGDPDeviceData();
        GDPPageData pageData = deviceData.getPage(0);
		topPanel = new GDPHeaderPanel(pageData, device.getGDPDeviceInfo(), this);
		UIUtils.formatInsetJPanel(topPanel);
		
		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(BorderFactory.createEmptyBorder());
		createDataPages(device);
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabbedPane,BorderLayout.CENTER);
		
		boolean foundMatch = false;
		if (getCurrentPageName() != null) {
			// The stored name is "title" or "title.page"; for example, "Physical Map.4" selects
			// the map tab and map page 4. A non-numeric suffix makes parseInt throw
			// NumberFormatException.
			String[] tabTitleFull = getCurrentPageName().split("\\.");
			String tabTitle = "";
			String tabExt = null;
			if (tabTitleFull.length > 1) {
				tabTitle = tabTitleFull[0];
				tabExt = tabTitleFull[1];	
			} else {
				tabTitle = getCurrentPageName();
			}
			
			for (int i =0; i < tabbedPane.getTabCount(); i++) {
				if (tabbedPane.getTitleAt(i).equals(tabTitle)) {
					DebugLog.addMessage("NKPAnelEditor page matches: " + tabTitle);
					foundMatch = true;
					tabbedPane.setSelectedIndex(i);
					if (tabTitle.equals(PHYSICAL_MAP_STR)) {
						physMapShown = true;
						if (tabExt != null) {
							physMapEditor.setPageNum(Integer.parseInt(tabExt));
						} else {
							physMapEditor.setPageNum(1);
						}
					}
					break;
				}
			}
			
		}
		// With no stored name, or no tab with that title, the map falls back to page 1.
		if (!foundMatch) {
			physMapEditor.setPageNum(1);
		}
		// Added only after the saved tab is selected, so restoring the selection does not fire the
		// listener and rewrite the stored name.
		tabbedPane.addChangeListener(this.tabPaneChangeListener);
		middlePanel = new JPanel(new BorderLayout());
		middlePanel.add(mainPanel,BorderLayout.CENTER);

		add(topPanel,BorderLayout.NORTH);
		add(middlePanel,BorderLayout.CENTER);
		// buttonBar is normally made in createPanels; this covers a call to addDataToPanel that
		// did not go through it.
		if (buttonBar == null) {
			buttonBar = createButtonBar();
		}
		add(buttonBar,BorderLayout.SOUTH);
		
		validate();
		
	}

	
	protected void createDataPages(INKDevice device) {
		// The previous map editor is destroyed before it is replaced, so it does not outlive the
		// tab it belonged to.
		if (physMapEditor != null) {
			physMapEditor.destroy();
		}
		physMapEditor = new VCorePhysicalMapEditorJPanel(device);
		tabbedPane.add(PHYSICAL_MAP_STR, physMapEditor);
		physMapEditor.addPageChangeListener(new ChangeListener() {
				@Override
	            public void stateChanged(ChangeEvent e) {
					// Uses whichever tab is selected; a map page change to 5 on the map tab stores
					// "Physical Map.5".
					String tabTitle = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
					tabTitle = tabTitle + "." + physMapEditor.getPageNum();
	                VCoreResourceTopComponent.this.setCurrentPageName(tabTitle);
	            }
		  });
		// Tabs start at page 21, so lower page numbers get no tab here; page 0 feeds the header
		// instead.
		for (int page = 21; page < device.getGDPDeviceData().getNumPages(); page++) {

			if (device.getGDPDeviceData().getPageName(page).equals("Log")) {
				VCoreLogJPanel logPanel = new VCoreLogJPanel(device, page, this);
				tabbedPane.add(device.getGDPDeviceData().getPageNames()[page], logPanel);
			} else {
				GDPDataPanel2 dataPanel = new GDPDataPanel2(device, page, this);
				tabbedPane.add(device.getGDPDeviceData().getPageNames()[page], dataPanel);
			}
		}
	
		
	}

	/**
	 * Records the page name on every tab switch. A map page number taken from the stored name is
	 * applied only when it is between 1 and 20. The suffix is the map editor's page, or the parsed
	 * number (-1 if none) when the editor reports -1. For example, switching to "Log" while the
	 * map shows page 2 stores "Log.2".
	 */
	private ChangeListener tabPaneChangeListener = new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
            String  tabTitle = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
            int pageNum = -1;
            if (getCurrentPageName() != null) {
    			String[] tabTitleFull = getCurrentPageName().split("\\.");
    			String tabExt = null;
    			if (tabTitleFull.length > 1) {
    				tabExt = tabTitleFull[1];
    				pageNum = Integer.parseInt(tabExt);
    			}
				physMapShown = true;

    			if (tabTitle.equals(PHYSICAL_MAP_STR)) {
    				if (pageNum > 0 && pageNum <= 20) {
    					if (pageNum != physMapEditor.getPageNum()) {
    						physMapEditor.setPageNum(pageNum);
    					}
    				}
				}
    			
    		}
        	if (physMapEditor.getPageNum() == -1) {
 				tabTitle = tabTitle + "." + pageNum;
        	} else {
				tabTitle = tabTitle + "." + physMapEditor.getPageNum();
        	}
        	
            VCoreResourceTopComponent.this.setCurrentPageName(tabTitle);
        }
	};

	@Override
	public TableCellRenderer getCellRenderer(GDPDefaultComponent table, int column, GDPDataElement element) {
		
		// The table's data element must be a GDPTable, or the cast throws ClassCastException.
		// Columns are matched by their exact header text.
		final String colName = ((GDPTable) table.getDataElement()).getColumnName(column);

		if ("Type".equals(colName) || "Res Type".equals(colName)) {
			// Registering the table lets resourceLabelListener refresh it when labels change.
			this.tables.add(table);
			return cellOverrides.getResourceTypeRenderer();
		}
		
		if ("Class".equals(colName) || "From Class".equals(colName) || "To Class".equals(colName)) {
			this.tables.add(table);
			return cellOverrides.getResourceClassRenderer();
		}
		
			
		return super.getCellRenderer(table, column, element);
	}
	
	@Override
	public TableCellEditor getCellEditor(GDPDefaultComponent table, int column, GDPDataElement element) {
		
		// Mirrors getCellRenderer, so a cell is edited with the same label list it is drawn with.
		final String colName = ((GDPTable) table.getDataElement()).getColumnName(column);

		if ("Type".equals(colName) || "Res Type".equals(colName)) {
			this.tables.add(table);
			return cellOverrides.getResourceTypeEditor();
		}
		
		if ("Class".equals(colName) || "From Class".equals(colName) || "To Class".equals(colName)) {
			this.tables.add(table);
			return cellOverrides.getResourceClassEditor();
		}
		
			
		return super.getCellEditor(table, column, element);
	}
	
	@Override
	protected void destroyRebuildableUIComponents() {
		super.destroyRebuildableUIComponents();
		this.tables.clear();	
		if (tabbedPane != null) {
			// The tab listener is removed before removeAll, because removing tabs changes the
			// selection and would otherwise store a page name during teardown.
			tabbedPane.removeChangeListener(this.tabPaneChangeListener);
			tabbedPane.removeAll();
		}
		if (physMapEditor != null) {
			physMapEditor.destroy();
		}
	}

}
