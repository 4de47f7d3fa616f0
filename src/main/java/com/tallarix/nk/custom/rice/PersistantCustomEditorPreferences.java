package com.tallarix.nk.custom.rice;

import com.tallarix.nk.custom.nkcommon.NKCustomEditorPreferences;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class is used to provide a persistent store for customizations required
 * for various paths within the Nucleus-Rice.
 * 
 *
 */
public class PersistantCustomEditorPreferences extends NKCustomEditorPreferences {
	/**
	 * IPreferenceStore is a string-keyed map that persists between workbench
	 * restarts. A handle to that store is held by this
	 * field.
	 */
	
	private IPreferenceStore prefStore;
	
	/**
	 * Implementing the base class method to load a property that's specific to
	 * Nucleus-Rice, and is required for nk-custom but needs to be persisted in the preferences
	 * store for the workbench.
	 * 
	 * @param key
	 *            The key for the property value sought.
	 * @return The value associated with the argument property key, or null when
	 *         no preference store is set.
	 */
	@Override
	public String getValue(String key) {
		if (this.prefStore == null) {
			return null;
		}
		return this.prefStore.getString(key);
	}
	
	/**
	 * A companion function to getValue. We implement it because as we implement
	 * getValue to access the preference store, we need to also
	 * support setting the properties from within the context of using all of
	 * the methods from the Nucleus-common custom extensions point.
	 * 
	 * @param key
	 * 		The key for which the value is stored
	 * @param value
	 * 		The value to store for the argument key
	 */
	@Override
	public void putValue(String key, String value) {
		if (this.prefStore == null) {
			return;
		}
		this.prefStore.setValue(key, value);
	}

	public IPreferenceStore getPrefStore() {
		return this.prefStore;
	}

	public void setPrefStore(IPreferenceStore prefStore) {
		this.prefStore = prefStore;
	}
}
