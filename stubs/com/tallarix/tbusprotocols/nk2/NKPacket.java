// Stand-in for the host application: one decoded NK packet (framing described in TBus2Protocol).
package com.tallarix.tbusprotocols.nk2;

import com.tallarix.tbusprotocols.TBus2Packet;

public class NKPacket extends TBus2Packet {

	int function;
	int dest;
	int source;
	byte[] data;

	public int getFunction() {
		return function;
	}

	public int getDest() {
		return dest;
	}

	public int getSource() {
		return source;
	}

	/** The payload byte count. */
	public int getLength() {
		return data.length;
	}

	/** The payload only. */
	public byte[] getData() {
		return data;
	}
}
