// Stand-in for the host application: one decoded GDP packet (framing described in TBus2Protocol).
package com.tallarix.tbusprotocols.gdp;

import com.tallarix.tbusprotocols.TBus2Packet;

public class GDPPacket extends TBus2Packet {

	int funct;
	int seq;
	int respSeq;
	byte[] dest;
	byte[] source;
	byte[] data;

	public int getFunct() {
		return funct;
	}

	public byte[] getDest() {
		return dest;
	}

	public byte[] getSource() {
		return source;
	}

	public int getSeq() {
		return seq;
	}

	public int getRespSeq() {
		return respSeq;
	}

	/** The payload byte count. */
	public int getLength() {
		return data.length;
	}
}
