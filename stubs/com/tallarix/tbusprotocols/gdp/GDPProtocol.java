// Stand-in for the host application: decodes GDP packets in the framing described in TBus2Protocol.
package com.tallarix.tbusprotocols.gdp;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.tbusprotocols.TBus2Protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class GDPProtocol extends TBus2Protocol {

	static final byte START = (byte) 0xC5;
	static final int HEADER = 14;

	public static String[] FUNCTION_NAMES = {
		"Device Info Req", "Device Info", "Read Page", "Page Data", "Write Page", "Write Ack",
		"Read Element", "Element Data", "Write Element", "Element Ack", "Ping", "Ping Reply",
		"Save Settings", "Save Ack", "Restart", "Restart Ack"
	};

	@Override
	public boolean isForMe(byte[] header) {
		return header != null && header.length > 0 && header[0] == START;
	}

	@Override
	public PacketReturnValue parseArray(byte[] data, int pos) {
		if (data[pos] != START) {
			return null;
		}
		need(data, pos + HEADER);
		int n = ((data[pos + 12] & 0xFF) << 8) | (data[pos + 13] & 0xFF);
		need(data, pos + HEADER + n);
		GDPPacket p = new GDPPacket();
		p.funct = data[pos + 1] & 0xFF;
		p.seq = data[pos + 2] & 0xFF;
		p.respSeq = data[pos + 3] & 0xFF;
		p.dest = Arrays.copyOfRange(data, pos + 4, pos + 8);
		p.source = Arrays.copyOfRange(data, pos + 8, pos + 12);
		p.data = Arrays.copyOfRange(data, pos + HEADER, pos + HEADER + n);
		return found(p, HEADER + n);
	}

	/** Reads the device info payload of a function-1 packet; throws AIOOBE when it is short. */
	public static GDPDeviceInfo getDeviceInfo(GDPPacket packet) {
		byte[] d = packet.data;
		int family = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
		int type = ((d[2] & 0xFF) << 8) | (d[3] & 0xFF);
		int version = ((d[4] & 0xFF) << 8) | (d[5] & 0xFF);
		int flags = d[6] & 0xFF;
		int[] pos = { 7 };
		String typeName = readString(d, pos);
		String serial = readString(d, pos);
		String name = readString(d, pos);
		return new GDPDeviceInfo(family, type, typeName, serial, Float.valueOf(version / 100f), flags, name, false);
	}

	private static String readString(byte[] d, int[] pos) {
		int len = d[pos[0]] & 0xFF;
		int start = pos[0] + 1;
		need(d, start + len);
		pos[0] = start + len;
		return new String(d, start, len, StandardCharsets.US_ASCII);
	}
}
