/*
 * Adds no behaviour to NKFileTreeObject and forwards both constructors unchanged; VCoreNodeFactory
 * creates it for connection settings whose file extension is cbd.
 */
package com.tallarix.nk.custom.tree;

import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.rice.tree.NKFileTreeObject;

public class VCoreFileTreeObject extends NKFileTreeObject {

	public VCoreFileTreeObject(ConnectionSettings cs, INKDevice device, String editorID) {
		super(cs, device, editorID);
	}

	public VCoreFileTreeObject(ConnectionSettings settings, boolean connect)  {
		super(settings, connect);
	}

}
