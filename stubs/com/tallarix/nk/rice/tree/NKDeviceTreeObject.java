// Stand-in for the host application: a device-tree node for a connected device.
package com.tallarix.nk.rice.tree;

import com.tallarix.nk.model.INKDevice;

public class NKDeviceTreeObject extends AbstractNKTreeObject {

	public NKDeviceTreeObject(INKDevice device, String editorID) {
		super(device);
	}

	public NKDeviceTreeObject(INKDevice device) {
		super(device);
	}
}
