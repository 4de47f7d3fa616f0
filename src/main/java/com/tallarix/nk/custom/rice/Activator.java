/*
 * Hooks this bundle into the shared button and preference services for its lifetime. start saves
 * the bundle context in a static field, registers two button preview factories and a VCP setting
 * helper, and installs a store-backed PersistantCustomEditorPreferences as the shared
 * NKCustomEditorPreferences instance when a user preference store exists. stop reverses these
 * steps using the same objects kept in the fields.
 */
package com.tallarix.nk.custom.rice;

import com.tallarix.nk.custom.nkcommon.NKCustomEditorPreferences;
import com.tallarix.nk.custom.nkm.MButtonPreviewFactory;
import com.tallarix.nk.custom.nkq.QButtonPreviewFactory;
import com.tallarix.nk.custom.vcpconfigs.NKVCPSettingHelper;
import com.tallarix.nk.swingutils.INKButtonPreviewFactory;
import com.tallarix.nk.swingutils.NKButtonFactory;
import com.tallarix.rice.fileaccess.stores.IPreferenceStoreLocator;
import com.tallarix.rice.fileaccess.stores.PreferenceStoreLocatorFactory;

import org.eclipse.jface.preference.IPreferenceStore;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the button preview factories and, when a user preference store is available,
 * installs preferences that persist between system restarts.
 * 
 */

public class Activator implements BundleActivator {
	private static BundleContext context;
	private INKButtonPreviewFactory mFactory;
	private INKButtonPreviewFactory qFactory;
	/**
	 * Null unless start found a user store; stop compares the shared instance with it.
	 */
	private PersistantCustomEditorPreferences prefs;
	private NKVCPSettingHelper vcpSettingHelper;

    /**
     * Null before start and after stop.
     */
    public static BundleContext getContext() {
        return context;
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext bundleContext) throws Exception {
        Activator.context = bundleContext;
        mFactory = new MButtonPreviewFactory();
        NKButtonFactory.getInstance().registerPreviewFactory(mFactory);
        qFactory = new QButtonPreviewFactory();
        NKButtonFactory.getInstance().registerPreviewFactory(qFactory);
        vcpSettingHelper = new NKVCPSettingHelper();
        vcpSettingHelper.register();
		IPreferenceStoreLocator locator = PreferenceStoreLocatorFactory.getLocator();
		// Either a missing locator or a missing user store skips installing preferences, leaving
		// the shared instance as it was.
		if (locator != null) {
			IPreferenceStore userPrefs = locator.getUserPreferenceStore();
			if (userPrefs != null) {
				this.prefs = new PersistantCustomEditorPreferences();
				this.prefs.setPrefStore(PreferenceStoreLocatorFactory.getLocator().getUserPreferenceStore());
				NKCustomEditorPreferences.setInstance(this.prefs);
			}
		}
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext bundleContext) throws Exception {
        Activator.context = null;
        NKButtonFactory.getInstance().unregisterPreviewFactory(mFactory);
        NKButtonFactory.getInstance().unregisterPreviewFactory(qFactory);
        vcpSettingHelper.unregister();
		// Clears the shared instance only if it is still this object, so an instance set by other
		// code is kept.
		if (NKCustomEditorPreferences.getInstance() == this.prefs) {
			NKCustomEditorPreferences.setInstance(null);
		}
    }

}
