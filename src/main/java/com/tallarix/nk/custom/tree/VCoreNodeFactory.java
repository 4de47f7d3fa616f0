/*
 * Chooses the tree node for a device from its connection settings: a VCoreFileTreeObject when the
 * file-extension setting is cbd, else a VCoreTreeObject.
 */
package com.tallarix.nk.custom.tree;

import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.rice.tree.AbstractNKTreeObject;
import com.tallarix.nk.rice.tree.ICustomNKNodeFactory;

public class VCoreNodeFactory implements ICustomNKNodeFactory {

	@Override
	public AbstractNKTreeObject getNKTreeObject(ConnectionSettings settings, INKDevice device) {
		// Null settings fall through to the device node.
		if (null != settings) {
			String ext = settings.getSetting("file-extension");
			if ("cbd".equals(ext)) {
				return new VCoreFileTreeObject(settings, device, null);
			}
		}
		return new VCoreTreeObject(device);
	}

}
