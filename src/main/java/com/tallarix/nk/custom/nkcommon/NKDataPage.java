package com.tallarix.nk.custom.nkcommon;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPGroup;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.AbstractGDPDataPanel;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;
import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Generic class for implementing data editor used to display a set of items
 * (typically a group of data).
 * <p>
 * NKDataPage is designed to be derived by class that defines custom editors
 * for each available data.
 * </p> 
 * <p>
 * This class provides generic layot information and controls that symplifies code
 * change when getting/setting specific information value from/to general data
 * model or UI.
 * </p> 
 * 
 * @see com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement
 */
public class NKDataPage extends AbstractGDPDataPanel {

	private static final long serialVersionUID = 1L;
	
	private JScrollPane scrollPane;
	
	/**
	 * Element names hidden from the page. init fills it with Name, Details, Address and Group.
	 */
	private ArrayList<String> ignoreElements;
	
	/**
	 * Group enums hidden from the page. Always holds 0xff00 after init.
	 */
	private ArrayList<Integer> ignoreGroups;
	
	/**
	 * Searched by element name in insertion order and the first match wins, so a second editor
	 * registered for the same name has no effect.
	 */
	private ArrayList<CustomElementEditor> customElementEditors;
	
	/**
	 * Class to add detailed Editor JComponents to the page
	 */
	private class CustomElementEditor{
		
		private JComponent customEditor;
		
		private String elementName;
		
		private boolean showName;

		public JComponent getCustomEditor() {
			return customEditor;
		}

		public void setCustomEditor(JComponent customEditor) {
			this.customEditor = customEditor;
		}

		public String getElementName() {
			return elementName;
		}

		public void setElementName(String elementName) {
			this.elementName = elementName;
		}

		public boolean isShowName() {
			return showName;
		}

		public void setShowName(boolean showName) {
			this.showName = showName;
		}	
	}
	
	/**
	 * Adds a JComponent CustomElementEditor to the NKDataPage
	 * @param elementName
	 * 		The Elements data Name
	 * @param customEditor
	 * 		The GDP Component(Custom Editor)
	 * @param showName
	 * 		boolean (True: Shows The Name on the Page)
	 */
	public void addCustomeElementEditor(JComponent customEditor, String elementName, boolean showName){
		CustomElementEditor element = new CustomElementEditor();
		element.setCustomEditor(customEditor);
		element.setElementName(elementName);
		element.setShowName(showName);
		// Valid only after init has created the list. It takes effect on the next createPanel;
		// panels already built are unchanged.
		customElementEditors.add(element);
	}
	
	/**
	 * Clear out and Removes all the CustomElementEditors in the ArrayList
	 */
	public void removeCustomElementEditors(){
		customElementEditors.clear();
	}
	
	/**
	 * Constructs a new NKQ data panel using the provided device and page
	 * information. Each data panel corresponds to one editable page.
	 * @param device Device that owns the data to be displayed in this panel.
	 * @param pageNum Numeric index of the page (0-based) to be displayed on this panel
	 * @param topComp Top level container that owns this data
	 */
	public NKDataPage(INKDevice device, int pageNum, GDPDataEditor topComp) {
		super(device, pageNum, topComp);
	}

	/**
	 * Builds the ignore lists and the custom-editor list, and shows a placeholder label until
	 * createPanel supplies the content.
	 */
	protected void init() {
		ignoreElements = new ArrayList<String>();
		ignoreGroups = new ArrayList<Integer>();		

		ignoreElements.add("Name");
		ignoreElements.add("Details");
		ignoreElements.add("Address");
		ignoreElements.add("Group");
		// ignoreGroup also rejects 0xff00 directly, so dropping this entry would not make that
		// group visible.
		getIgnoreGroups().add(new Integer(0xff00));
		
		customElementEditors = new ArrayList<CustomElementEditor>();
		
		setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		setLayout(new BorderLayout());
		add(new JLabel("Loading device data, please wait..."), BorderLayout.NORTH);
		revalidate();
	}


	protected JComponent createPanel() {
		GDPPageData data = getData();
		
		// Columns are a 5dlu indent, the name column, a 5dlu gap and the growing editor column.
		// Rows are appended as elements are added.
		FormLayout layout = new FormLayout("5dlu, left:pref, 5dlu, left:pref:grow", "");   
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		// An offset of 1 makes each appended row start in the second column, keeping the first as
		// an indent.
		builder.setLeadingColumnOffset(1);

		if (data.hasGroups()) {
			GDPGroup groups[] = data.getGdpGroups();
			boolean firstGroup = true;
			
			for (int num = 0; num < groups.length; num++) {		
				GDPGroup currentGroup = groups[num];
				if (!ignoreGroup(currentGroup)) {
				GDPElement elements[] = currentGroup.getElements();
					if (elements != null) {
						
						// Only the first displayed group can get an untitled separator, when its
						// name is empty or its enum is 0xffff. Later groups always get a titled
						// one, even with an empty name.
						if (firstGroup) {
							firstGroup = false;
							if ((currentGroup.getGroupName().length() > 0) && (currentGroup.getGroupEnum() != 0xffff)) { 
								builder.appendSeparator(currentGroup.getGroupName());
							} else {
								builder.appendSeparator();
							}
						} else {
							builder.appendSeparator(currentGroup.getGroupName());
						}					
						
						for (int i = 0; i < elements.length; i++) {
							GDPElement element = elements[i];
							if (!ignoreThisElement(element)) {
								// A registered custom editor replaces the element's default
								// component. An element with neither adds no row.
								JComponent component = getCustomElementEditor(element);
								if (component == null) {
									component = element.getDefaultComponent(getTopComp());
								}
								
								if (component != null) {
									
									// With the name shown, "<name>:" fills the name column;
									// otherwise the component is added on its own.
									if(isShowName(element)){
										builder.append(element.getName()+":", component);
									}else{
										builder.append(component);
									}
									
									// Only logs; the translucent component is still added.
									if (!component.isOpaque()) {
										DebugLog.addMessage("TRANSLUCENT COMPONENT: " + component.getClass());
									}
									
									builder.nextLine();
								}
							}
						}
					}
				} 
			}
		}
		
		JPanel panel = builder.getPanel();			

		// A new scroll pane is built on every call, and the field keeps only the latest one.
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(panel);
		scrollPane.setBorder(null);
		return scrollPane;		
	}
	
	/**
	 * Check if the group specified by its group id should be ignored (ie. not
	 * be displayed)
	 * @param group Group Group oject to be checked
	 * @return true if the group is to be ignored false otherwise
	 */
	protected synchronized boolean ignoreGroup(GDPGroup group) {
		// 0xff00 is hidden even when the list is empty or not yet created.
		if (group.getGroupEnum() == 0xff00) {
			return true;
		}
		
		try {
			for (Integer elem : ignoreGroups) {
				if (elem.intValue() == group.getGroupEnum()) {
					return true;
				}
			}
		} catch (NullPointerException e) {
			DebugLog.addMessage("ignoreGroups npe: " + Integer.toHexString(hashCode()));
		}
		
		return false;
	}
	
	/**
	 * Add a specific element name to a list of element that must be ignored
	 * (not to be displayed) when creating UI for current editor panel.
	 * @param name Name of the element whome display needs to be ignored.
	 */
	public void addIgnoreElement(String name) {
		ignoreElements.add(name);
	}
	
	/**
	 * Add a specific group id to the list of groups that should be ignored (not
	 * to be displayed) when creating the UI for current editor panel
	 * @param hexcode
	 * 		Group ID as defined by protocol
	 */
	public synchronized void addIgnoreGroup(int hexcode) {
		// Valid only after init, which creates the list.
		getIgnoreGroups().add(new Integer(hexcode));
	}
	
	/**
	 * Check if a specific element name lie int the ignore list.
	 * @param element GDPElement to be check to see if it should be ignored or not.
	 * @return true if the element should be ignored (check name against names
	 * registered by {@link #addIgnoreElement(String)}).
	 */
	private boolean ignoreThisElement(GDPElement element) {
		for (String elem : ignoreElements) {
			if (elem.equals(element.getName())) {
				return true;
			}
		}
		
		// Elements with a null or empty name are hidden. Because this check runs first,
		// getCustomElementEditor and isShowName only ever see non-null names.
		if (element.getName () == null) {
			return true;
		} else if (element.getName().length() == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Retrieves a JComponent used for editing the specified GDP element data.
	 * @param element GDPElemen element to edit
	 * @return JComponent that is used as an editor of specified element. null if
	 * element is to be edited by default editing UI..
	 */
	private JComponent getCustomElementEditor(GDPElement element) {
		for (CustomElementEditor e : customElementEditors) {
			if (element.getName().equals(e.getElementName())) {
				return e.getCustomEditor();
			}
		}
		
		return null;
	}

	/**
	 * Retrieves a boolean used if a GDP element has a name shown with the JComponent or Not.
	 * @param element GDPElement 
	 * @return boolean True if the element name should be shown with the JComponent, false if not.
	 */	
	private boolean isShowName(GDPElement element) {
		
		try {
			for (CustomElementEditor e : customElementEditors) {
				if (element.getName().equals(e.getElementName())) {
					return e.isShowName();
				}
			}
						
		} catch (NullPointerException e) {
			DebugLog.addMessage("isShowName npe " + Integer.toHexString(hashCode()));
		}
		
		// Elements with no registered custom editor show their name.
		return true;
	}	
		
	@Override
	public void asyncAddData() {
		super.asyncAddData();
		DebugLog.addMessage("NKQDataPanel.asyncAddData " + Integer.toHexString(hashCode()));
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		DebugLog.addMessage("NKQDataPanel.addNotify " + Integer.toHexString(hashCode()));
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		DebugLog.addMessage("NKQDataPanel.removeNotify " + Integer.toHexString(hashCode()));
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		DebugLog.addMessage("NKQDataPanel.finalize() " + Integer.toHexString(hashCode()));
	}

	/**
	 * @return the ignoreGroups
	 */
	public ArrayList<Integer> getIgnoreGroups() {
		// Returns the live list, not a copy. Changes to it apply on the next createPanel.
		return ignoreGroups;
	}
}
