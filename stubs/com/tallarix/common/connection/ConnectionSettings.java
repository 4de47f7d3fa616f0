// Stand-in for the host application: the key/value settings of a device connection.
package com.tallarix.common.connection;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionSettings {

	private final Map<String, String> settings = new LinkedHashMap<String, String>();

	public String getSetting(String key) {
		return settings.get(key);
	}

	public void setPersistentSetting(String key, String value) {
		settings.put(key, value);
	}

	public void addAllSettings(ConnectionSettings other) {
		settings.putAll(other.settings);
	}

	public String getDiscoveryType() {
		return getSetting("discovery");
	}
}
