// Stand-in for the host application: a plug-in's factory for its own device-tree nodes.
package com.tallarix.nk.rice.tree;

import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.model.INKDevice;

public interface ICustomNKNodeFactory {

	AbstractNKTreeObject getNKTreeObject(ConnectionSettings settings, INKDevice device);
}
