/*
 * Adds nothing to NKDeviceTreeObject; both constructors forward to the superclass, and
 * VCoreNodeFactory uses the device-only form.
 */
package com.tallarix.nk.custom.tree;

import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.rice.tree.NKDeviceTreeObject;

public class VCoreTreeObject extends NKDeviceTreeObject {

	public VCoreTreeObject(INKDevice device, String editorID) {
		super(device, editorID);
	}

	public VCoreTreeObject(INKDevice device) {
		super(device);
	}

}
