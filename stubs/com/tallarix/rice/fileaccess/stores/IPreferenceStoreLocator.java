// Stand-in for the host application: gives access to the user's preference store.
package com.tallarix.rice.fileaccess.stores;

import org.eclipse.jface.preference.IPreferenceStore;

public interface IPreferenceStoreLocator {

	IPreferenceStore getUserPreferenceStore();
}
