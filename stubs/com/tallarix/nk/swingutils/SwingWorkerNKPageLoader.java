// Stand-in for the host application: loads device pages off the EDT, then reports "PagesLoaded" on the EDT.
package com.tallarix.nk.swingutils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

import com.tallarix.nk.model.INKDevice;

public class SwingWorkerNKPageLoader extends SwingWorker<Void, Void> {

	private final INKDevice device;
	private final int[] pages;
	private final ActionListener done;

	/** pages: the page numbers to load, null for all. */
	public SwingWorkerNKPageLoader(INKDevice device, int[] pages, ActionListener done) {
		this.device = device;
		this.done = done;
		if (pages == null) {
			pages = new int[device.getGDPDeviceData().getNumPages()];
			for (int p = 0; p < pages.length; p++) pages[p] = p;
		}
		this.pages = pages;
	}

	public static void loadPages(INKDevice device, int[] pages, ActionListener done) {
		new SwingWorkerNKPageLoader(device, pages, done).execute();
	}

	public int[] getPages() {
		return pages;
	}

	@Override
	protected Void doInBackground() {
		for (int p : pages) device.getGDPDeviceData().getPage(p, true);
		return null;
	}

	@Override
	protected void done() {
		try {
			get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		done.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PagesLoaded"));
	}
}
