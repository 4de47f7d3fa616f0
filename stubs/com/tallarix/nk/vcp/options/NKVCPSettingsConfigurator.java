// Stand-in for the host application: keeps the registered virtual control panel settings helpers.
package com.tallarix.nk.vcp.options;

import java.util.ArrayList;
import java.util.List;

public class NKVCPSettingsConfigurator {

	private final List<INKVCPSettingsHelper> helpers = new ArrayList<INKVCPSettingsHelper>();

	public synchronized void registerSettingsHelper(INKVCPSettingsHelper helper) {
		if (!helpers.contains(helper)) {
			helpers.add(helper);
		}
	}

	public synchronized void unregisterSettingsHelper(INKVCPSettingsHelper helper) {
		helpers.remove(helper);
	}

	/** A copy of the registered helpers, in registration order. */
	public synchronized List<INKVCPSettingsHelper> getSettingsHelpers() {
		return new ArrayList<INKVCPSettingsHelper>(helpers);
	}
}
