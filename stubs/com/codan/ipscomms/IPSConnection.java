// Stand-in for the host application: the connection to a device, giving the device at its top.
package com.codan.ipscomms;

import com.tallarix.nk.model.ITopNKDevice;

public class IPSConnection {

	private final ITopNKDevice top;

	public IPSConnection(ITopNKDevice top) {
		this.top = top;
	}

	public ITopNKDevice getTopDevice() {
		return top;
	}
}
