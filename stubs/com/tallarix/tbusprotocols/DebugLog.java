// Stand-in for the host application: its debug log; messages go to standard error.
package com.tallarix.tbusprotocols;

public class DebugLog {

	public static void addMessage(String message) {
		System.err.println(message);
	}

	public static void addMessage(String message, Throwable t) {
		System.err.println(message);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
