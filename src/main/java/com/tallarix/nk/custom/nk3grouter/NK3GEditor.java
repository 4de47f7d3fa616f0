/*
 * Builds a Swing editor for one device: a header panel on top, a button bar at the bottom and, in
 * the centre, a tabbed pane holding a config tab and a card details tab. Each call to
 * addDataToPanel rebuilds everything. Before rebuilding, destroyRebuildableUIComponents detaches
 * this editor's listeners from the old tabbed pane and router view. The chosen input, output and
 * matrix slots, and the selected tab title, are kept in this editor so that each rebuild can
 * restore them.
 */
package com.tallarix.nk.custom.nk3grouter;

import com.tallarix.common.lnf.UIUtils;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NK3GEditor extends GDPDataEditor implements Observer{

	public NK3GEditor(INKDevice newDevice) {
		super(newDevice);
	}
	
	protected void customInitComponents() {
		setLayout(new BorderLayout());
	}
	
	public void updatePanels(){
		// The background image is created only once; later calls reuse it.
		if(bgImage == null)bgImage = createImage();
		this.removeAll();
		int[] pages = {0, 1, 2, 3};
		createPanels(pages);
	}
	
	protected JPanel topPanel;
	protected JPanel middlePanel;
	protected JPanel mainPanel;
	protected JTabbedPane tabbedPane;
	private GDPDataPanel2 configPanel;
	private RouterViewPanel routerViewPanel;	
	private RouterData routerData;
	private int inputSlot;
	private int outputSlot;
	private int matrixSlot;
	
	protected void addDataToPanel() {
		try{
			this.removeAll();
			// Runs while the fields still point at the previous tabbed pane and router view, so
			// their listeners are removed before the fields are overwritten.
			destroyRebuildableUIComponents();
			JComponent bar = createButtonBar();
			add(bar, BorderLayout.SOUTH);

			GDPDeviceData deviceData = device.getGDPDeviceData();
			GDPPageData pageData = deviceData.getPage(0);
			
			routerData = new RouterData( device );
			
			// When the device type number is 2500, the header shows fixed family and type names.
			// Any other type falls back to the superclass names.
			topPanel = new GDPHeaderPanel( pageData, device.getGDPDeviceInfo(), this ) {

				private static final long serialVersionUID = 5947861256966400892L;

				protected String getFamilyName() {
					if(info.getDeviceTypeNum() == 2500){
						return "Carbonite";
					}
					return super.getFamilyName();
				}
				
				protected String getDeviceTypeName() {
					if(info.getDeviceTypeNum() == 2500){
						return "eXtreme";
					}
					return super.getDeviceTypeName();
				}
			};
			UIUtils.formatInsetJPanel(topPanel);
			
			createPanelData(deviceData);
			
			createCustomEditors(deviceData);
			
			tabbedPane = new JTabbedPane();
			
			// Subclass hook, called after tabbedPane exists so an override can add its own tabs
			// before Config and Card Details.
			createDataPages(device);
			
			mainPanel = new JPanel();
			mainPanel.setLayout( new BorderLayout() );
			mainPanel.add(tabbedPane, BorderLayout.CENTER);
			
			middlePanel = new JPanel(new BorderLayout());
			routerViewPanel = new RouterViewPanel(routerData);
			routerViewPanel.addPropertyChangeListener(routerViewPropertyChangeListener);
			// Restores the slots saved by routerViewPropertyChangeListener from the previous
			// build. On the first build these fields are still 0.
			routerViewPanel.setOutputSlot(outputSlot);
			routerViewPanel.setInputSlot(inputSlot);
			routerViewPanel.setMatrixSlot(matrixSlot);
			configPanel = new GDPDataPanel2(device, 0, this);
			configPanel.addIgnoreGroup(18);
			tabbedPane.add("Config", configPanel);
			tabbedPane.add("Card Details", routerViewPanel);
			middlePanel.add(mainPanel, BorderLayout.CENTER);
			
			add(topPanel, BorderLayout.NORTH);
			add(middlePanel, BorderLayout.CENTER);
			
			// Reselects the tab whose title matches the saved page name. If no title matches, the
			// pane keeps its default selection.
			if(getCurrentPageName() != null){
				for(int i = 0; i < tabbedPane.getTabCount(); i++){
					if(tabbedPane.getTitleAt(i).equals(getCurrentPageName())){
						System.out.println("NK3GEditor page matches: " + getCurrentPageName());
						tabbedPane.setSelectedIndex(i);
						break;
					}
				}
			}
			
			// Registered only after the tabs are added and the saved tab is restored, so those
			// setup steps do not overwrite the saved page name.
			tabbedPane.addChangeListener(tabPaneChangeListener);
		} catch (NullPointerException e) {
			showMessage( "Unable to load device data", true );
		}
		this.validate();
	}
	
	/**
	 * Copies all three slots whenever the router view reports a "slot" change. This keeps them in
	 * fields that outlive the panel.
	 */
	private PropertyChangeListener routerViewPropertyChangeListener = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent evt){
			if(evt.getPropertyName().equals("slot") && routerViewPanel != null){
				inputSlot = routerViewPanel.getInputSlot();
				outputSlot = routerViewPanel.getOutputSlot();
				matrixSlot = routerViewPanel.getMatrixSlot();
			}
		}
	};
	
	
	protected  void createPanelData( GDPDeviceData deviceData ) {}
	
	protected void	createCustomEditors( GDPDeviceData deviceData ) { }
	
	protected void createDataPages(INKDevice device) {}

	/**
	 * Saves the selected tab's title so addDataToPanel can reselect it after a rebuild.
	 */
	private ChangeListener tabPaneChangeListener = new ChangeListener(){
		public void stateChanged(ChangeEvent e){
			setCurrentPageName(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
		}
	}; 
	
	public void destroyPanels(){
		super.destroyPanels();
	}

	
	public void update(Observable o, Object arg) {
	}
	
	@Override
	protected void destroyRebuildableUIComponents(){
		super.destroyRebuildableUIComponents();
		if(tabbedPane!= null)tabbedPane.removeChangeListener(tabPaneChangeListener);
		if(routerViewPanel != null)routerViewPanel.removePropertyChangeListener(routerViewPropertyChangeListener);
	}
}
