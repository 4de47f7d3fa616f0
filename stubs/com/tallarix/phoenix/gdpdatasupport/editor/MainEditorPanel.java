// Stand-in for the host application: every page of a device as a tab of generic page views.
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;

public class MainEditorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabs = new JTabbedPane();
	/** The page views, indexed by page number. */
	private final List<GDPDataPanel2> pages = new ArrayList<GDPDataPanel2>();
	private ChangeListener pageListener;

	private MainEditorPanel() {
		super(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	/** One tab per device page; the editor's current page is reopened, and the shown tab stored as it. */
	public static MainEditorPanel mainEditorPanelFactory(INKDevice device, final GDPDataEditor editor) {
		final MainEditorPanel panel = new MainEditorPanel();
		GDPDeviceData data = device.getGDPDeviceData();
		String[] names = data.getPageNames();
		for (int p = 0; p < data.getNumPages(); p++) {
			GDPDataPanel2 page = new GDPDataPanel2(device, p, editor);
			panel.pages.add(page);
			panel.tabs.addTab(names[p], page);
		}
		if (editor.getCurrentPageName() != null) panel.openPage(editor.getCurrentPageName());
		panel.pageListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int i = panel.tabs.getSelectedIndex();
				if (i >= 0) editor.setCurrentPageName(panel.tabs.getTitleAt(i));
			}
		};
		panel.tabs.addChangeListener(panel.pageListener);
		return panel;
	}

	/** Shows the element of that name in that group of the page as comp (a table in a scroll pane, with its header). */
	public void addCustomElement(int page, int groupNum, String elementName, JComponent comp) {
		if (comp instanceof JTable) {
			comp = new JScrollPane(comp);
		}
		pages.get(page).replaceElement(groupNum, elementName, comp);
	}

	/** Hides the element of that name on the page. */
	public void addIgnoreElement(String elementName, int page) {
		pages.get(page).ignoreElement(elementName);
	}

	public void openPage(String pageName) {
		int i = tabs.indexOfTab(pageName);
		if (i >= 0) tabs.setSelectedIndex(i);
	}

	public void destroyPanels() {
		tabs.removeChangeListener(pageListener);
		tabs.removeAll();
		pages.clear();
	}
}
