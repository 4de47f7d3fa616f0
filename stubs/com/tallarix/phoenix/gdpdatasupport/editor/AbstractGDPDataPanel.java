// Stand-in for the host application: base of a page panel that loads its page, then shows createPanel().
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.swingutils.SwingWorkerNKPageLoader;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;

public abstract class AbstractGDPDataPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final INKDevice device;
	private final int pageNum;
	private final GDPDataEditor topComp;

	public AbstractGDPDataPanel(INKDevice device, int pageNum, GDPDataEditor topComp) {
		super(new BorderLayout());
		this.device = device;
		this.pageNum = pageNum;
		this.topComp = topComp;
		init();
	}

	/** Hook run by the constructor. */
	protected void init() {
	}

	/** Hook: the content shown once the page is loaded. */
	protected JComponent createPanel() {
		return null;
	}

	/** Loads the page off the EDT, then replaces the content with createPanel(). */
	public void asyncAddData() {
		new SwingWorkerNKPageLoader(device, new int[] { pageNum }, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComponent content = createPanel();
				removeAll();
				if (content != null) add(content, BorderLayout.CENTER);
				revalidate();
				repaint();
			}
		}).execute();
	}

	public GDPPageData getData() {
		return device.getGDPDeviceData().getPage(pageNum);
	}

	public GDPDataEditor getTopComp() {
		return topComp;
	}
}
