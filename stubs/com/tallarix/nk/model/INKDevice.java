// Stand-in for the host application: a device the editors work on.
package com.tallarix.nk.model;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;

public interface INKDevice {

	GDPDeviceData getGDPDeviceData();

	GDPDeviceInfo getGDPDeviceInfo();
}
