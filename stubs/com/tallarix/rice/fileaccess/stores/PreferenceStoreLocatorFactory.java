// Stand-in for the host application: the user preference store is a properties file named by the
// system property nk.prefs (no property: no locator). Each setValue(String, String) saves the file.
package com.tallarix.rice.fileaccess.stores;

import com.tallarix.tbusprotocols.DebugLog;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PreferenceStoreLocatorFactory {

	private static String path;
	private static IPreferenceStoreLocator locator;

	public static synchronized IPreferenceStoreLocator getLocator() {
		String p = System.getProperty("nk.prefs");
		if (p == null || p.trim().isEmpty()) {
			return null;
		}
		if (!p.equals(path)) {
			final String file = p;
			final PreferenceStore store = new PreferenceStore(p) {
				@Override
				public void setValue(String name, String value) {
					super.setValue(name, value);
					try {
						save();
					} catch (IOException e) {
						DebugLog.addMessage("Could not save preferences to " + file, e);
					}
				}
			};
			if (new File(p).isFile()) {
				try {
					store.load();
				} catch (IOException e) {
					DebugLog.addMessage("Could not load preferences from " + p, e);
				}
			}
			locator = new IPreferenceStoreLocator() {
				public IPreferenceStore getUserPreferenceStore() {
					return store;
				}
			};
			path = p;
		}
		return locator;
	}
}
