package com.tallarix.nk.custom.nkcommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton class that provides persistence storage for per device/per user settings relative to Phoenix Editor.
 * <p>Default implementation relies on a generic dummy implementation of this class. This implementation does NOT provide any persistence
 * storage between sessions. This behavior being not acceptable in case of a production software where per user info 
 * needs to be stored, specific implementation needs to be provided.</p>
 * <p>Typical usage: <br />
 * <code>
 *         .<br />
 *         .<br />
 *         .<br />
 *         <br />
 *         <br />
 *         myNKCustomEditorPrefegenceInstance store an object to a dictionnary ID like "MyTreeNodeMapID" <br />
 *         <br />
 *         NKCustomEditorPreferences.setInstance(myNKCustomEditorPrefegenceInstance); <br />
 *         <br />
 *         .<br />
 *         .<br />
 *         .<br />
 * </code>
 * </p>
 */
public abstract class NKCustomEditorPreferences {

	/**
	 * One instance for the whole process, replaced by setInstance and created on demand by
	 * getInstance.
	 */
	private static NKCustomEditorPreferences instance;
	
	/** Set specific instance of this class for persistence storage behavioir 
	 * The provided implementation MUST ensure:
	 * <ul>
	 * <li> That values are stored permanantly.</li>
	 * <li> That values are unique by their keys (looking up for a previously saved object using its existing key
	 * ensures that it is the one saved).</li>
	 * <li> That previously stored object can still be retrieved in case of an application exit and start-up.</li>
	 * <li> All objects must also be organized per device and per user if needed (?)</li>
	 * </ul> </p>
	 * @param newInstance NKCustomEditorPrefegenceInstance object. MUST not be null.
	 */
	public static void setInstance(NKCustomEditorPreferences newInstance) {
		// Null is not rejected; after it, the next getInstance installs a new, empty in-memory
		// DefaultImpl.
		instance = newInstance;
	}

	/** Retrieve the current storage used by the Phoenix Editor for its persistence data
	 * @return NKCustomEditorPrefegenceInstance object.
	 */
	public static NKCustomEditorPreferences getInstance() {
		// Created on first use, so callers that never call setInstance get storage that is lost
		// when the process ends.
		if (instance == null) {
			instance = new DefaultImpl();
		}
		
		return instance;
	}
	
	/** Put a value to permanent storage
	 * @param key Unique key associated to saved value (see {@link #getValue(String)})
	 * @param value to be saved.
	 */
	public abstract void putValue(String key, String value);
	
	/** Retrieve a previously saved value 
	 * @param key unique key (See {@link #putValue(String, String)})
	 * @return value associated to specifed key, or null if specified key does not have any associated value.
	 */
	public abstract String getValue(String key);

	/**
	 * Initial/Default implementation of NKCustomEditorPrefegenceInstance. 
	 * This class is in charge of storing persistence information in memory only.
	 * 
	 * WARNING: This implementation does not ensure that values are saved to a permanant storage.
	 */
	protected static class DefaultImpl extends NKCustomEditorPreferences {
		
		/**
		 * Values live only as long as this object.
		 */
		private Map<String, String> prefMap = new HashMap<String, String>();

		@Override
		public void putValue(String key, String value) {
			// Null keys are dropped on write and read back as null, so they never reach the map.
			if (key == null) {
				return;
			}
			if (value == null) {
				prefMap.remove(key);
				return;
			}
			
			prefMap.put(key, value);
		}
		
		@Override
		public String getValue(String key) {
			if (key == null) {
				return null;
			}
			
			return prefMap.get(key);
		}
			
	}
	
	
}
