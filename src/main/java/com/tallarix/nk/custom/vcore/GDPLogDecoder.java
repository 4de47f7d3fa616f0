package com.tallarix.nk.custom.vcore;

import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPString;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPStringList;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * This class can be used to parse a GDP table containing log data.
 * The formatGDPLog() method formats the table data into GDPLogEntry structures.
 *  
 *
 */
public class GDPLogDecoder {

	public static GDPLogEntry[] formatGDPLog(GDPTable logTable) {
		ArrayList<GDPLogEntry> list = new ArrayList<GDPLogEntry>();
		GDPLogEntry lastLogEntry = null;
		for (int i = 0 ; i < logTable.getNumRows() ; i++) {
								
			//Parse log event into a LogEntry
			GDPLogEntry logEntry = new GDPLogEntry();	
			
			//Add timestamp
			GDPUnsignedInt timestampEl = (GDPUnsignedInt) logTable.getElement(i, 1); //Will always be second element
			logEntry.timestamp = (Long) timestampEl.getValue();
				
			//Add event
			GDPStringList eventEl = (GDPStringList) logTable.getElement(i, 0); //Will always be first element
			int eventInt = (Integer) eventEl.getValue();
			logEntry.event = GDPLogEntry.Event.values()[eventInt];
			
			//Add data as bytes
			GDPString dataEl = (GDPString) logTable.getElement(i, 2); //Will always be third element
			String dataStr = (String) dataEl.getValue();
				
			String[] tokens = dataStr.split(" ");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (String tok : tokens) {
				if (tok.isEmpty()) {
					continue;
				}
				try {
					int intval = Integer.parseInt(tok, 16);
					bos.write((byte) (intval & 0xFF));
				} catch (NumberFormatException e) {
					//Ignore, shouldn't occur but if it does just ignore the unexpected input
				}						
			}
			logEntry.data = bos.toByteArray();
			boolean appendedToLast = false;
			if (lastLogEntry != null && lastLogEntry.event == logEntry.event) {					
				if ((lastLogEntry.timestamp == logEntry.timestamp) 
						|| (lastLogEntry.event == GDPLogEntry.Event.TX) //Only chunk Tx events when they're quite contiguous
						&& ((logEntry.timestamp - lastLogEntry.timestamp) < 3)) {
					byte[] newData = new byte[lastLogEntry.data.length + logEntry.data.length];
					System.arraycopy(lastLogEntry.data, 0, newData, 0, lastLogEntry.data.length);
					System.arraycopy(logEntry.data, 0, newData, lastLogEntry.data.length, logEntry.data.length);
					lastLogEntry.data = newData;
					appendedToLast = true;
				}
			} 
			if (!appendedToLast) {
				list.add(logEntry);
				lastLogEntry = logEntry;
			}			
		}
		return list.toArray(new GDPLogEntry[0]);			
	}
	
	
}
