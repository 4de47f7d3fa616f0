/*
 * Shows a device's GDP log as a scrolling, colour-styled text table inside the GDP page editor.
 * The constructor registers an editor for the "Log" element. When the base panel asks for it with
 * a GDPTable, the table is decoded into GDPLogEntry records and parseAndShowEvents builds a fresh
 * StyledDocument from them. TX and RX entries are scanned for packet headers that the GDP or NK
 * protocol recognises, and showPacket writes each parsed packet as one tab-separated line under a
 * column header. Other events each become one highlighted line.
 */
package com.tallarix.nk.custom.vcore;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataPanel2;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPElement;
import com.tallarix.phoenix.gdpdatasupport.gdpdataelements.GDPTable;
import com.tallarix.tbusprotocols.TBus2Packet;
import com.tallarix.tbusprotocols.TBus2Protocol;
import com.tallarix.tbusprotocols.gdp.GDPPacket;
import com.tallarix.tbusprotocols.gdp.GDPProtocol;
import com.tallarix.tbusprotocols.nk2.NKPacket;
import com.tallarix.tbusprotocols.nk2.NKProtocol;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class VCoreLogJPanel extends GDPDataPanel2 {

    private GDPPageData pageData;

    private int messageNum = 1;

    /**
     * Supplies the custom view for the "Log" element; later calls hand back the same scroll pane
     * with new content.
     */
    private class MyEditorComponent implements GDPDataPanel2.ICustomElementEditorComponent {

        @Override
        public JComponent getCustomerEditor(GDPElement el) {
            // A null or non-table element gets a placeholder label instead of the log view.
            if ((el != null) && (el instanceof GDPTable)) {
                // The pane pair is built only on the first call and reused afterwards;
                // parseAndShowEvents then replaces its whole document.
                if (jTextPane1 == null) {
                    jTextPane1 = new JTextPane();
                    jTextPane1.setBackground(Color.WHITE);
                    jScrollPane1 = new JScrollPane();
                    jScrollPane1.setViewportView(jTextPane1);
                } else {
                    jTextPane1.setText("");
                }
                GDPTable logTable = (GDPTable) el;
                GDPLogEntry[] entries = GDPLogDecoder.formatGDPLog(logTable);
                parseAndShowEvents(entries);
                return jScrollPane1;
            }
            return new JLabel("Not Found");
        }
    }

    public VCoreLogJPanel(INKDevice device, int pageNum, GDPDataEditor topComp) {
        super(device, pageNum, topComp);
        addCustomeElementEditor(new MyEditorComponent(), "Log", false);
    }


    private void initComponents() {
        this.setLayout(new BorderLayout());

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();

        jScrollPane1.setViewportView(jTextPane1);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);


    }

    /**
     * panel_link message names, indexed by function code
     */

    private static final String[] panelLinkMessages = {
        "REQ_ALL",
        "DEST",
        "LEVEL",
        "SOURCE",
        "SRC_PGE",
        "DST_PGE",
        "CHOP",
        "TAKE",
        "MACRO",
        "MC",
        "PROTECT",
        "KEY",
        "LOCK",
        "CUTBUS",
        "LEVL_HI",
        "X_DEST",
        "X_LEVEL",
        "X_SRC",
        "PRT_LVL"
    };

    /**
     * Created in getCustomerEditor before parseAndShowEvents runs, which relies on jTextPane1
     * being set.
     */
    private JTextPane jTextPane1;
    private JScrollPane jScrollPane1;

    /**
     * Registers the named styles that addMessage looks up by name; each one derives from regular.
     */
    protected void addStylesToDocument(StyledDocument doc) {
        //Initialize some styles.
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = doc.addStyle("regular", def);
        // Font settings go on the default style, which is regular's parent, so regular and every
        // style below it inherit a 12 point monospaced font; the fixed width keeps the padded
        // columns aligned.
        StyleConstants.setFontFamily(def, "Monospaced");
        StyleConstants.setFontSize(def, 12);

        Style s = doc.addStyle("italic", regular);
        StyleConstants.setBackground(s, Color.WHITE);
        StyleConstants.setItalic(s, true);

        s = doc.addStyle("bold", regular);
        StyleConstants.setBold(s, true);

        s = doc.addStyle("small", regular);
        StyleConstants.setFontSize(s, 10);

        s = doc.addStyle("large", regular);
        StyleConstants.setFontSize(s, 16);

        s = doc.addStyle("function_req", regular);
        StyleConstants.setForeground(s, Color.RED.darker());

        s = doc.addStyle("function_rsp", regular);
        StyleConstants.setForeground(s, Color.RED);

        s = doc.addStyle("protocol", regular);
        StyleConstants.setForeground(s, Color.BLUE);

        s = doc.addStyle(STYLENAME_GREY, regular);
        StyleConstants.setForeground(s, Color.GRAY);

        s = doc.addStyle("red", regular);
        StyleConstants.setForeground(s, Color.RED);

        s = doc.addStyle("blue", regular);
        StyleConstants.setForeground(s, Color.BLUE);

        s = doc.addStyle("green", regular);
        StyleConstants.setForeground(s, Color.GREEN);

        s = doc.addStyle(STYLENAME_RED_INVERTED, regular);
        StyleConstants.setBackground(s, Color.RED);
        StyleConstants.setForeground(s, Color.WHITE);
        StyleConstants.setBold(s, true);

    }
    private static final String STYLENAME_RED_INVERTED = "red_inverted";
    private static final String STYLENAME_GREY = "grey";

    /**
     * Appends at the document end, so text appears in call order.
     */
    void addMessage(StyledDocument doc, String str, String style) {
        try {
            doc.insertString(doc.getLength(), str, doc.getStyle(style));
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new document on each call rather than adding to the pane's current one, so only the
     * given entries are shown.
     */
    private void parseAndShowEvents(GDPLogEntry[] entries) {
    	StyledDocument doc = new DefaultStyledDocument();
    	addStylesToDocument(doc);
    	StringBuilder sb = new StringBuilder();
    	
    	// The header has no leading newline; each packet or event line starts with its own newline
    	// instead.
    	sb.append("time\tdir\tprot\t").append(pad("function", 15)).append("\t");
    	sb.append(pad("dst", 12)).append("\t").append(pad("src", 12));
    	sb.append("\ts,r\tl  device_num\ttype\tname");
    	
    	addMessage(doc, sb.toString(), "regular");

    	for (GDPLogEntry entry : entries) {
    		byte[] data = entry.data;

    		// A TX or RX entry may hold several packets back to back, with unrecognised bytes
    		// between them.
    		if ((entry.event == GDPLogEntry.Event.TX) || (entry.event == GDPLogEntry.Event.RX)) {
    			int pos = 0;
    			// The loop keeps four bytes left from pos, so findProtocol's three-byte copy stays
    			// in bounds. With a 10-byte array pos runs 0 to 6, and later bytes appear only as
    			// part of a parsed packet.
    			while (pos < (data.length - 3)) {
    				TBus2Protocol protocol = findProtocol(data, pos);
    				if (protocol != null) {
    					try {
    						TBus2Protocol.PacketReturnValue retVal = protocol.parseArray(data, pos);
    						if ((retVal != null) && (retVal.packet != null)) {
    							showPacket(doc, retVal.packet, "" + entry.timestamp, entry.event.name());
    							pos += retVal.length;
    						} else {
    							// A header match that yields no packet is treated as noise: move
    							// on one byte and try again.
    							pos++;
    						}
    					} catch (ArrayIndexOutOfBoundsException ex) {
    						break;
    					}
    				} else {
    					// An unmatched byte is written as grey hex on the current line, e.g. 0x7F
    					// becomes " 7f".
    					addMessage(doc, " " + getHex(data[pos]), STYLENAME_GREY);
    					pos++;
    				}
    			}
    		} else {
    			// Other events get their own line: timestamp, event name and, if there is data, a
    			// tab and then unspaced hex, e.g. bytes 01 a0 give "01a0".
    			StringBuilder eventLine = new StringBuilder("\n" + entry.timestamp + "\t" + entry.event.name());
    			if (entry.data.length > 0) {
    				eventLine.append("\t");
    				for (byte b : data) {
    					eventLine.append(getHex(b));
    				}
    			}
    			addMessage(doc, eventLine.toString(), STYLENAME_RED_INVERTED);
    		}
    	}
    	
    	jTextPane1.setDocument(doc);
    } 

    /**
     * Tries the protocols in array order on the three bytes at pos and returns the first that
     * claims them, or null if none does.
     */
    private TBus2Protocol findProtocol(byte[] data, int pos) {
        byte[] header = new byte[3];
        System.arraycopy(data, pos, header, 0, 3);
        for (int i = 0; i < protocols.length; i++) {
            if (protocols[i].isForMe(header)) {
                return protocols[i];
            }
        }
        return null;
    }

    /**
     * GDP is asked before NK, so a header that both accept is parsed as GDP.
     */
    TBus2Protocol[] protocols = {new GDPProtocol(), new NKProtocol()};
    private char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private String getHex(byte b) {
        char[] chars = new char[2];
        // Masking with 0xFF before the shift stops sign extension: (byte)0xA5 is -91, but 165 >> 4
        // is 10, giving 'a', and the low nibble gives '5', so the result is "a5".
        chars[0] = hexChars[(b & 0xFF) >> 4];
        chars[1] = hexChars[b & 0x0F];
        return new String(chars);
    }

    /**
     * Reads two bytes big-endian as an unsigned value from 0 to 65535, e.g. 0x01 0x2C gives 256 +
     * 44 = 300.
     */
    private int getInt(byte[] data, int pos) {
        int value = (data[pos] & 0xFF) * 256;
        value += (data[pos + 1] & 0xFF);
        return value;
    }

    /**
     * Renders the four bytes at pos as eight hex digits in stored order, e.g. 00 00 01 0f gives
     * "0000010f".
     */
    private String getLev(byte[] data, int pos) {
        char[] chars = new char[8];

        for (int i = 0; i < 4; i++) {
            byte b = data[pos + i];
            chars[i * 2] = hexChars[(b & 0xFF) >> 4];
            chars[(i * 2) + 1] = hexChars[b & 0x0F];
        }

        return new String(chars);
    }

    /**
     * Fills the trailing columns of the line: family and device type numbers joined by a dash,
     * then the type name, then the device name, each ending with a tab.
     */
    void showOnlineRsp(StyledDocument doc, GDPPacket packet) {
        GDPDeviceInfo info = GDPProtocol.getDeviceInfo(packet);
        addMessage(doc, info.getFamilyNum() + "-" + info.getDeviceTypeNum() + "\t", "regular");
        addMessage(doc, info.getDeviceTypeName() + "\t", "regular");
        addMessage(doc, info.getName() + "\t", "regular");
    }

    /**
     * Right-pads with spaces; a longer string is returned whole, not cut. For example, pad("TAKE",
     * 15) gives TAKE followed by 11 spaces.
     */
    private static String pad(String str, int pad_size) {
        if (str.length() > pad_size) {
            return str;
        }
        char[] padding = new char[pad_size - str.length()];
        for (int i = 0; i < padding.length; i++) {
            padding[i] = ' ';
        }
        return str.concat(new String(padding));
    }
    
    /**
     * Starts a new line with timestamp and direction. GDP packets are written in several styled
     * pieces, while an NK line is built as one string and appended in a single style.
     */
    void showPacket(StyledDocument doc, TBus2Packet packet, String timestamp, String event) {
    	addMessage(doc, "\n" + timestamp + "\t" + event + "\t", "regular");
    	
    	if (packet instanceof GDPPacket) {
    		GDPPacket gdpPacket = ((GDPPacket) packet);
    		
    		addMessage(doc, "GDP\t", "protocol");

    		// The low bit of the function code picks the colouring: function 1 is odd, so it is
    		// drawn in function_rsp.
    		String style = ((gdpPacket.getFunct() & 1) == 0) ? "function_req" : "function_rsp";

    		if (gdpPacket.getFunct() < GDPProtocol.FUNCTION_NAMES.length) {
    			addMessage(doc, pad(GDPProtocol.FUNCTION_NAMES[gdpPacket.getFunct()], 15) + "\t", style);
    		} else {
    			addMessage(doc, pad("UNKNOWN", 15) + "\t", style);
    		} 

    		addMessage(doc, new String(gdpPacket.getDest()) + " \t", "regular");
    		addMessage(doc, new String(gdpPacket.getSource()) + " \t", "regular");
    		addMessage(doc, gdpPacket.getSeq() + ",", "regular");
    		addMessage(doc, gdpPacket.getRespSeq() + "\t", "regular");
    		addMessage(doc, pad(Integer.toString(gdpPacket.getLength()), 3) + " ", "regular");
    		
    		// Only function 1 adds columns, filled from the packet's device info.
    		switch (gdpPacket.getFunct()) {
    			case 1:
    				showOnlineRsp(doc, gdpPacket);
    				break;
    		}
    	} else if (packet instanceof NKPacket) {
    		NKPacket nkPacket = ((NKPacket) packet);
    		byte[] data = nkPacket.getData();

    		// The NK line is collected in str so that one addMessage applies style, which cases 20
    		// and 21 change.
    		String str = "NK2,";
    		String style = "regular";
    		if (nkPacket.getFunction() >= NKProtocol.FUNCTION_NAMES.length) {
    			str += pad("UNKNOWN FUNC(" + Integer.toHexString(nkPacket.getFunction()) + ")", 26) + ",";
    		} else {
    			str += pad(NKProtocol.FUNCTION_NAMES[nkPacket.getFunction()], 26) + ",";
    		}
    		str += nkPacket.getDest() + ",";
    		str += nkPacket.getSource() + ",";
    		str += nkPacket.getLength() + "   ";

    		// Codes n and n + 16 share a payload layout. getInt fields are two-byte big-endian
    		// decimals, getLev fields take four bytes as hex, and getHex fields take one byte.
    		switch (nkPacket.getFunction()) {
    		
	    		case 0:
	    		case 16:
	    			str += "o:" + getInt(data, 0) + ",";
	    			str += "l:" + getLev(data, 2) + ",";
	    			break;
    		
	    		case 1:
	    		case 17:
	    			str += "o:" + getInt(data, 0) + ",";
	    			str += "i:" + getInt(data, 2) + ",";
	    			str += "l:" + getLev(data, 4) + ",";
	    			str += "f:" + getHex(data[8]) + ",";
	    			break;
	    			
	    		case 2:
	    		case 18:
	    			str += "frst:" + getInt(data, 0) + ",";
	    			str += "last:" + getInt(data, 2) + ",";
	    			str += "l:" + getLev(data, 4) + ",";
	    			break;
    		
	    		case 3:
	    		case 19:
	    			str += "fo:" + getInt(data, 0) + ",";
	    			str += "lo:" + getInt(data, 2) + ",";
	    			// Last minus first gives the count, e.g. fo 10 and lo 13 give 3 outputs per
	    			// level.
	    			int numOutputs = getInt(data, 2) - getInt(data, 0);

	    			int numLevels = data[4] & 0xFF;
	    			str += "nl:" + numLevels + "   ";
	    			// Pads to 62 characters so the per-level lists start in the same column.
	    			while (str.length() < 62) {
	    				str += " ";
	    			}
	    			// From byte 5, each level takes 4 bytes for l, then 3 bytes per output (a
	    			// two-byte value and one byte). With 2 levels and 3 outputs this reads 5 + 2 ×
	    			// (4 + 9) = 31 bytes.
	    			int pos = 5;
	    			for (int i = 0; i < numLevels; i++) {
	    				str += "l:" + getLev(data, pos) + ",";
	    				pos += 4;
	    				for (int j = 0; j < numOutputs; j++) {
	    					str += getInt(data, pos) + ",";
	    					pos += 2;
	    					str += (data[pos] & 0xFF) + "  ";
	    					pos++;
	    				}
	    			}
	    			break;
	    			
	    		// There is no break here: 20 sets red and falls into case 4's decoding, just as 21
	    		// sets blue and falls into case 5.
	    		case 20:
	    			style = "red";
	    		case 4:
	    			str += "o:" + getInt(data, 0) + ",";
	    			str += "i:" + getInt(data, 2) + ",";
	    			str += "l:" + getLev(data, 4) + ",";
	    			str += "f:" + getHex(data[8]) + ",";
	    			break;
	    			
	    		case 21:
	    			style = "blue";
	    		case 5:
	    			str += "c:" + (data[0] & 0xFF) + ",";
	    			str += "o:" + getInt(data, 1) + ",";
	    			str += "i:" + getInt(data, 3) + ",";
	    			str += "l:" + getLev(data, 5) + ",";
	    			str += "f:" + getHex(data[9]) + ",";
	    			str += "p:" + (data[10] & 0xFF) + ",";
	    			break;

	    		case 6:
	    		case 22:
	    			str += "o:" + getInt(data, 0) + ",";
	    			str += "l:" + getLev(data, 2) + ",";
	    			str += "f:" + getHex(data[6]) + ",";
	    			break;
    			
	    		// These codes add no payload fields.
	    		case 8:
	    		case 24:
	    			break;
	    			
	    		case 7:
	    		case 9:
	    		case 23:
	    		case 25:
	    			str += "c:" + (data[0] & 0xFF) + ",";
	    			str += "o:" + getInt(data, 1) + ",";
	    			str += "l:" + getLev(data, 3) + ",";
	    			break;
	    			
	    		case 26:
	    		case 10:
	    			str += "o:" + getInt(data, 0) + ",";
	    			break;
	    			
	    		case 27:
	    		case 11:
	    			str += "c:" + getInt(data, 0) + ",";
	    			str += "o:" + getInt(data, 2) + ",";
	    			str += "p:" + (data[4] & 0xFF) + ",";
	    			break;

	    		case 12:
	    			// This is the pos declared in case 3, still in scope in this switch block, so
	    			// it is only assigned here.
	    			pos = 1;
	    			str += "link addr:" + (data[0] & 0xFF) + ",";
	    			// A link address byte is followed by getLength()/4 pairs of two-byte func and
	    			// value. A length of 9 gives 2 pairs, read from bytes 1–4 and 5–8.
	    			for (int i = 0; i < nkPacket.getLength()/4; i++) {
	    				int func = getInt(data, pos);
	    				pos += 2;
	    				int val = getInt(data, pos);
	    				pos += 2;
	    				// A func past panelLinkMessages is shown as its number.
	    				str += (func < panelLinkMessages.length ? panelLinkMessages[func] : "UNKNOWN(" + func + ")") + "=" + val + ", ";
	    			}
	    			break;
	    			
	    		// Codes without a layout above, such as 13 to 15 or 28 and up, are shown as
	    		// space-separated hex of the whole payload.
	    		default:
	    			for (int i = 0; i < data.length; i++) {
	    				str += " " + getHex(data[i]);
	    			}
	   			break;
    		}

    		addMessage(doc, str, style);
    	}
    }
    
    
    
    
}
