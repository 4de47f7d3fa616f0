// Stand-in for the host application: decodes NK packets in the framing described in TBus2Protocol.
package com.tallarix.tbusprotocols.nk2;

import com.tallarix.tbusprotocols.TBus2Protocol;

import java.util.Arrays;

public class NKProtocol extends TBus2Protocol {

	static final byte START = (byte) 0xD9;
	static final int HEADER = 6;

	// Codes 16..27 are the replies to codes 0..11.
	public static String[] FUNCTION_NAMES = {
		"Output Status", "Route", "Range Status", "Range Routes", "Protected Route", "Panel Route",
		"Clear Output", "Lock", "Poll", "Unlock", "Output Query", "Panel Key",
		"Panel Link", "Reserved 13", "Reserved 14", "Reserved 15",
		"Output Status Reply", "Route Reply", "Range Status Reply", "Range Routes Reply",
		"Protected Route Reply", "Panel Route Reply", "Clear Output Reply", "Lock Reply", "Poll Reply",
		"Unlock Reply", "Output Query Reply", "Panel Key Reply"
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
		int n = ((data[pos + 4] & 0xFF) << 8) | (data[pos + 5] & 0xFF);
		need(data, pos + HEADER + n);
		NKPacket p = new NKPacket();
		p.function = data[pos + 1] & 0xFF;
		p.dest = data[pos + 2] & 0xFF;
		p.source = data[pos + 3] & 0xFF;
		p.data = Arrays.copyOfRange(data, pos + HEADER, pos + HEADER + n);
		return found(p, HEADER + n);
	}
}
