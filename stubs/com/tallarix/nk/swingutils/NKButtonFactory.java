// Stand-in for the host application: keeps the button preview factories registered by plug-ins.
package com.tallarix.nk.swingutils;

import java.util.ArrayList;
import java.util.List;

public class NKButtonFactory {

	private static final NKButtonFactory INSTANCE = new NKButtonFactory();

	private final List<INKButtonPreviewFactory> previewFactories = new ArrayList<INKButtonPreviewFactory>();

	public static NKButtonFactory getInstance() {
		return INSTANCE;
	}

	public synchronized void registerPreviewFactory(INKButtonPreviewFactory factory) {
		if (factory != null && !previewFactories.contains(factory)) {
			previewFactories.add(factory);
		}
	}

	public synchronized void unregisterPreviewFactory(INKButtonPreviewFactory factory) {
		previewFactories.remove(factory);
	}

	/** A copy of the registered factories, in registration order. */
	public synchronized List<INKButtonPreviewFactory> getPreviewFactories() {
		return new ArrayList<INKButtonPreviewFactory>(previewFactories);
	}
}
