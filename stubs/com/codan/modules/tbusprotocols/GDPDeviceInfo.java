// Stand-in for the host application: the identity of a device (family, type, serial, firmware version...).
package com.codan.modules.tbusprotocols;

public class GDPDeviceInfo {

	private final int family, type, flags;
	private final String typeName, serial, name;
	private final Float version;
	private final boolean savedFile;

	public GDPDeviceInfo(int family, int type, String typeName, String serial, Float version, int flags, String name,
			boolean savedFile) {
		this.family = family;
		this.type = type;
		this.typeName = typeName;
		this.serial = serial;
		this.version = version;
		this.flags = flags;
		this.name = name;
		this.savedFile = savedFile;
	}

	public int getFamilyNum() {
		return family;
	}

	public int getDeviceTypeNum() {
		return type;
	}

	public String getDeviceTypeName() {
		return typeName;
	}

	public String getSerialNum() {
		return serial;
	}

	public Float getVersion() {
		return version;
	}

	public int getFlags() {
		return flags;
	}

	public boolean isSavedFile() {
		return savedFile;
	}

	public String getName() {
		return name;
	}
}
