// Stand-in for the host application: a device reached directly over a connection.
package com.tallarix.nk.model;

import com.tallarix.common.connection.ConnectionSettings;

public interface ITopNKDevice {

	ConnectionSettings getSettings();

	/** Reconnects with the given settings. */
	void update(ConnectionSettings settings);
}
