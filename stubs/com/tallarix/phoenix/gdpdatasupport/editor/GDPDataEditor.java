// Stand-in for the host application: base of the device editors (load pages, validate, build; Send/Refresh bar).
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.nk.swingutils.SwingWorkerNKPageLoader;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.GDPDefaultComponent;

public abstract class GDPDataEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The page last shown per device, kept across rebuilds and editors. */
	private static final Map<INKDevice, String> currentPageNames = new WeakHashMap<INKDevice, String>();

	protected INKDevice device;
	protected Image bgImage;
	protected JButton uploadButton;
	/** Pages the last load asked for; isPageLoadValid checks them. */
	private int[] loadedPages = { 0 };

	/** Fired by the page loader (on the EDT): validate, then build or show the error. */
	protected ActionListener loadAllPagesActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof SwingWorkerNKPageLoader && ((SwingWorkerNKPageLoader) e.getSource()).getPages() != null) {
				loadedPages = ((SwingWorkerNKPageLoader) e.getSource()).getPages();
			}
			if (isPageLoadValid()) {
				addDataToPanel();
			} else {
				showMessage("Unable to load device data", true);
			}
		}
	};

	public GDPDataEditor(INKDevice device) {
		this.device = device;
		customInitComponents();
	}

	public INKDevice getDevice() {
		return device;
	}

	protected void customInitComponents() {
	}

	public void updatePanels() {
		removeAll();
		createPanels(null);
	}

	/** Loads the pages (null = all) off the EDT, then validates and builds through loadAllPagesActionListener. */
	protected void createPanels(int[] pages) {
		new SwingWorkerNKPageLoader(device, pages, loadAllPagesActionListener).execute();
	}

	protected void addDataToPanel() {
	}

	protected boolean isPageLoadValid() {
		GDPDeviceData data = device.getGDPDeviceData();
		for (int p : loadedPages) {
			if (data.getPage(p, false) == null) return false;
		}
		return true;
	}

	protected void destroyRebuildableUIComponents() {
	}

	/** On close: tears down what the last build made (its listeners, an open key editor). */
	public void destroyPanels() {
		destroyRebuildableUIComponents();
	}

	public String getCurrentPageName() {
		return currentPageNames.get(device);
	}

	public void setCurrentPageName(String name) {
		currentPageNames.put(device, name);
	}

	protected Image createImage() {
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	}

	/** A new bar with "Send" (uploadButton: writes the device) and "Refresh" (updatePanels). */
	protected JPanel createButtonBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		uploadButton = new JButton("Send");
		uploadButton.setToolTipText("Send the changes to the device");
		uploadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!(device instanceof NKDeviceImpl)) return;
				try {
					((NKDeviceImpl) device).save();
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(GDPDataEditor.this, "Unable to send to the device: " + ex.getMessage(), "Send", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		JButton refresh = new JButton("Refresh");
		refresh.setToolTipText("Reload the editor from the device data");
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updatePanels();
			}
		});
		bar.add(uploadButton);
		bar.add(refresh);
		return bar;
	}

	/** Replaces the editor content with the text. */
	protected void showMessage(String text, boolean isError) {
		removeAll();
		JLabel label = new JLabel(text, SwingConstants.CENTER);
		if (isError) label.setForeground(Color.RED);
		add(label, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/** A renderer for this table column, or null for the default. */
	public TableCellRenderer getCellRenderer(GDPDefaultComponent table, int column, GDPDataElement element) {
		return null;
	}

	/** An editor for this table column, or null for the default. */
	public TableCellEditor getCellEditor(GDPDefaultComponent table, int column, GDPDataElement element) {
		return null;
	}
}
