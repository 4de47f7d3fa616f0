// Stand-in for the host application: what device discovery reports about one online device.
package com.tallarix.nk.devicefinder;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

public class DeviceFinderInfo {

	private final GDPDeviceInfo info;
	private String ipAddress;
	private int port;
	private String netmask;
	private String gateway;

	public DeviceFinderInfo(GDPDeviceInfo info, String ipAddress, int port, String netmask, String gateway) {
		this.info = info;
		this.ipAddress = ipAddress;
		this.port = port;
		this.netmask = netmask;
		this.gateway = gateway;
	}

	public GDPDeviceInfo getInfo() {
		return info;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	/** "255.255.255.255" asks the device to use DHCP. */
	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
}
