// Stand-in for the host application: a device-tree node for a device opened from a file.
package com.tallarix.nk.rice.tree;

import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.model.INKDevice;

public class NKFileTreeObject extends AbstractNKTreeObject {

	public NKFileTreeObject(ConnectionSettings settings, INKDevice device, String editorID) {
		super(device);
	}

	public NKFileTreeObject(ConnectionSettings settings, boolean connect) {
		super(null);
	}
}
