package com.tallarix.nk.custom.vcore;

/**
 * Structure for decoded GDP log entry table.
 *
 */
public class GDPLogEntry {
	public long timestamp;
	Event event;
	
	enum Event {
		TX,
		RX,
		RX_ERR,
		COLL,
		TX_ERR
	}
	
	byte[] data;
}
