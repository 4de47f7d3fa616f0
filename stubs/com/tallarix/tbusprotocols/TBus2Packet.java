// Stand-in for the host application: common supertype of the decoded bus packets.
package com.tallarix.tbusprotocols;

public abstract class TBus2Packet {
}
