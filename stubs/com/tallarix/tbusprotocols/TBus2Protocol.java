// Stand-in for the host application: a bus protocol that finds and decodes packets in raw bytes.
//
// The devices' real wire format is not available, so the stand-in uses a framing of its own.
// Every packet starts with a start byte that tells the protocol; all numbers are big-endian.
//
//   GDP  (GDPProtocol, start byte 0xC5)
//     0      0xC5
//     1      function code (even = request, odd = response)
//     2      sequence number
//     3      response sequence number
//     4-7    destination id, 4 ASCII characters
//     8-11   source id, 4 ASCII characters
//     12-13  payload length n
//     14..   n payload bytes
//   Function 1 (device info) payload: family (2), type (2), version in hundredths (2, 210 = 2.10),
//   flags (1), then type name, serial and name, each as a length byte and ASCII characters.
//
//   NK  (NKProtocol, start byte 0xD9)
//     0      0xD9
//     1      function code
//     2      destination address
//     3      source address
//     4-5    payload length n
//     6..    n payload bytes (the layouts the log view reads per function)
//
// isForMe looks only at the start byte. parseArray reads the packet at an absolute offset and
// throws ArrayIndexOutOfBoundsException when the packet runs past the end of the array.
package com.tallarix.tbusprotocols;

public abstract class TBus2Protocol {

	public static class PacketReturnValue {
		public TBus2Packet packet;
		public int length;
	}

	public abstract boolean isForMe(byte[] header);

	public abstract PacketReturnValue parseArray(byte[] data, int pos);

	/** The packet found, with the number of bytes it takes. */
	protected static PacketReturnValue found(TBus2Packet packet, int length) {
		PacketReturnValue ret = new PacketReturnValue();
		ret.packet = packet;
		ret.length = length;
		return ret;
	}

	/** Throws ArrayIndexOutOfBoundsException when a packet ending at end runs past the data. */
	protected static void need(byte[] data, int end) {
		if (end > data.length) {
			throw new ArrayIndexOutOfBoundsException("packet runs past the end: " + end + " > " + data.length);
		}
	}
}
