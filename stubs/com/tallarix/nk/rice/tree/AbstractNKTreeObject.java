// Stand-in for the host application: a node of the host's device tree; it keeps its device.
package com.tallarix.nk.rice.tree;

import com.tallarix.nk.model.INKDevice;

public abstract class AbstractNKTreeObject {

	protected final INKDevice device;

	protected AbstractNKTreeObject(INKDevice device) {
		this.device = device;
	}

	public INKDevice getDevice() {
		return device;
	}
}
