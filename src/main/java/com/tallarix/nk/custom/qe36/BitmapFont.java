/*
 * Loads a BDF-style bitmap font from text lines and renders its glyphs as images. The constructor
 * feeds each line to process, a state machine that steps through the header, the properties block
 * and each character's ENCODING and BITMAP sections, storing a CharGlyph keyed by encoding on
 * ENDCHAR after a bitmap. Parse state lives in fields shared across calls, so one instance parses
 * one stream. getCharImage and getCharImageInverted then look up a glyph and draw it, or return a
 * blank image of the font box size.
 */
package com.tallarix.nk.custom.qe36;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class BitmapFont {

	private static final String STR_STARTFONT = "STARTFONT";
	private static final String STR_STARTCHAR = "STARTCHAR";
	private static final String STR_ENDCHAR = "ENDCHAR";
	private static final String STR_BBX = "BBX";
	private static final String STR_FONTBOUNDINGBOX = "FONTBOUNDINGBOX";
	private static final String STR_STARTPROPERTIES = "STARTPROPERTIES";
	private static final String STR_ENDPROPERTIES = "ENDPROPERTIES";
	private static final String STR_CHARS = "CHARS";
	private static final String STR_ENDFONT = "ENDFONT";
	private static final String STR_BITMAP = "BITMAP";
	private static final String STR_ENCODING = "ENCODING";

	boolean OK = false;
	float fontVersion = 0;
	long numProperties = 0;
	long numChars = 0;
	/**
	 * Glyphs keyed by ENCODING value; a later glyph with the same encoding replaces the earlier
	 * one.
	 */
	HashMap<Integer, CharGlyph> charMap = new HashMap<Integer, CharGlyph>();
	CharGlyph notFoundGlyph;

	/**
	 * Font-wide box from FONTBOUNDINGBOX; stays 0 by 0 if that line is missing or malformed.
	 */
	BBX bbx = new BBX();

	private enum ProcessState {
		WAITING_FOR_START, PREAMBLE, PROPERTIES, WAITING_FOR_CHAR, LOADING_CHAR, LOADING_BITMAP
	};
	
	public class BBX {
		int w = 0;
		int h = 0;
		int offx = 0;
		int offy = 0;
	}

	public class CharGlyph {
		private ArrayList<BitSet> bitmap;
		private int encoding = 0;
		private String name;
		private BBX glyphbbx;

		CharGlyph(ArrayList<BitSet> bitmap, int encoding, String name, BBX bbx) {
			this.bitmap = bitmap;
			this.encoding = encoding;
			this.name = name;
			this.glyphbbx = bbx;
		}

		CharGlyph() {
		}

		void setName(String name) {
			this.name = name;
		}

		String getName() {
			return name;
		}

		void setEncoding(int encoding) {
			this.encoding = encoding;
		}

		int getEncoding() {
			return encoding;
		}

		void setBitmap(ArrayList<BitSet> bitmap) {
			this.bitmap = bitmap;
		}

		ArrayList<BitSet> getBitmap() {
			return bitmap;
		}

		void setBbx(BBX bbx) {
			this.glyphbbx = bbx;
		}

		BBX getBbx() {
			return glyphbbx;
		}

		private Color transparent = new Color(0x00, true);

		/**
		 * Draws a black pixel for each matching bit on a transparent ARGB image of the box size:
		 * with invert false set bits are drawn, with invert true clear bits, so an 8-wide row
		 * 10100000 draws x=0 and x=2, or the other six.
		 */
		BufferedImage getCharImage(boolean invert) {
			BufferedImage img = new BufferedImage(getBbx().w, getBbx().h, BufferedImage.TYPE_INT_ARGB);
			int y = 0;
			int x;
			Graphics2D g2 = img.createGraphics();
			g2.setBackground(transparent);
			g2.setColor(Color.BLACK);
			// Each BitSet is one row, top to bottom; bits at or beyond w are not drawn.
			for (BitSet bs : getBitmap()) {
				for (x = 0; x < getBbx().w; x++) {
					if (bs.get(x) != invert) {
						g2.drawLine(x, y, x, y);
					}
				}
				y++;
			}
			return img;
		}

	}

	String currentCharName;
	/**
	 * Keeps its value from one character to the next until an ENCODING line sets it.
	 */
	int currentCharEncoding = -1;
	ProcessState state = ProcessState.WAITING_FOR_START;
	ArrayList<BitSet> charBitmap = new ArrayList<BitSet>();

	public BufferedImage getCharImage(int charEncoding) {
		
		CharGlyph glyph = charMap.get(charEncoding);
		if(glyph != null) {
			return glyph.getCharImage(false);
		}
		else {
			// return blank image for the char
			return new BufferedImage(bbx.w, bbx.h, BufferedImage.TYPE_INT_ARGB);
		}
	}

	public BufferedImage getCharImageInverted(int charEncoding) {
		
		CharGlyph glyph = charMap.get(charEncoding);
		if(glyph != null) {
			return glyph.getCharImage(true);
		}
		else {
			// return blank image for the char
			return new BufferedImage(bbx.w, bbx.h, BufferedImage.TYPE_INT_ARGB);
		}
	}

	public BitmapFont(InputStream input) {

		if (input != null) {
			loadFromStream(input);
		}

	}

	private boolean loadFromStream(InputStream input) {
		// Lines are decoded with the platform default charset, and closing the reader at the end
		// also closes the stream.
		try(BufferedReader br = new BufferedReader(new InputStreamReader(input))) {
			for (String line; (line = br.readLine()) != null;) {
				process(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reports success only if a box width and at least one glyph were read; the constructor
		// ignores this result.
		if (bbx.w != 0 && !charMap.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	private void process(String line) {

		// Checked before the state switch, so ENDFONT ends the font from any state and clears the
		// counts.
		if (line.startsWith(STR_ENDFONT)) {
			state = ProcessState.WAITING_FOR_START;
			numProperties = 0;
			numChars = 0;
			return;
		}

		switch (state) {

		case WAITING_FOR_START:
			if (line.startsWith(STR_STARTFONT)) {
				String[] tokens = line.split(" ");
				if ((tokens.length > 1) && (tokens[1] != null)) {
					try {
						fontVersion = Float.parseFloat(tokens[1]);
					} catch (NumberFormatException e) {
					}
				}
				state = ProcessState.PREAMBLE;
				numProperties = 0;
				numChars = 0;
			}
			break;

		case PREAMBLE:
			if (line.startsWith(STR_STARTPROPERTIES)) {
				String[] tokens = line.split(" ");
				if ((tokens.length > 1) && (tokens[1] != null)) {
					try {
						numProperties = Integer.parseInt(tokens[1], 10);
					} catch (NumberFormatException e) {
					}
					// The state advances only when a token follows STARTPROPERTIES, even if that
					// token fails to parse.
					state = ProcessState.PROPERTIES;
				}
			} else if (line.startsWith(STR_FONTBOUNDINGBOX)) {
				String[] tokens = line.split(" ");
				// Needs width, height and both offsets; a shorter line leaves the box unchanged.
				if (tokens.length > 4) {
					try {
						bbx.w = Integer.parseInt(tokens[1], 10);
						bbx.h = Integer.parseInt(tokens[2], 10);
						bbx.offx = Integer.parseInt(tokens[3], 10);
						bbx.offy = Integer.parseInt(tokens[4], 10);
					} catch (NumberFormatException | NullPointerException e) {
					}
				}
			}
			break;
		case PROPERTIES:
			if (line.startsWith(STR_ENDPROPERTIES)) {
				state = ProcessState.WAITING_FOR_CHAR;
			}
			break;

		case WAITING_FOR_CHAR:
			if (line.startsWith(STR_CHARS)) {
				String[] tokens = line.split(" ");
				if ((tokens.length > 1) && (tokens[1] != null)) {
					try {
						numChars = Integer.parseInt(tokens[1], 10);
					} catch (NumberFormatException e) {
					}
				}

			} else if (line.startsWith(STR_STARTCHAR)) {
				String[] tokens = line.split(" ");
				if (tokens.length > 1) {
					// Only the first word of the name is kept, and a STARTCHAR with no name is
					// ignored.
					currentCharName = tokens[1];
					state = ProcessState.LOADING_CHAR;
				}
			}
			break;

		case LOADING_CHAR:
			if (line.startsWith(STR_ENCODING)) {
				String[] tokens = line.split(" ");
				if ((tokens.length > 1) && (tokens[1] != null)) {
					try {
						currentCharEncoding = Integer.parseInt(tokens[1], 10);
					} catch (NumberFormatException e) {
					}
				}
			} else if (line.startsWith(STR_ENDCHAR)) {
				// ENDCHAR before any BITMAP line stores no glyph.
				state = ProcessState.WAITING_FOR_CHAR;
			} else if (line.startsWith(STR_BITMAP)) {
				state = ProcessState.LOADING_BITMAP;
				// A new list per character, because each stored glyph keeps a reference to its own
				// row list.
				charBitmap = new ArrayList<BitSet>();
			}
			break;

		case LOADING_BITMAP:
			if (line.startsWith(STR_ENDCHAR)) {
				state = ProcessState.WAITING_FOR_CHAR;
				// Every glyph shares the font-wide bbx object, so all images take the font's width
				// and height.
				CharGlyph glyph = new CharGlyph(charBitmap, currentCharEncoding, currentCharName, bbx);
				charMap.put(currentCharEncoding, glyph);
			} else {
				// Each hex digit holds 4 pixels, so "A0" gives 8 bits.
				int numBits = line.length() * 4;

				// A line that does not parse as hex adds no row.
				try {
					int val = Integer.parseInt(line, 16);
					// store the hex row with its most significant bit at index 0
					BitSet bs = new BitSet(numBits);
					for (int i = 0; i < numBits; i++) {
						// Fills from the right: for "A0", val 160 sets index 7 from its lowest bit
						// and shifts, ending with index 0 from the top bit, so only indices 0 and
						// 2 are set; the loop stops once val is 0 because the remaining bits are
						// already clear.
						bs.set((numBits - i)-1, (val&1)!=0);
						val >>= 1;
						if (val == 0) break;
					}
					charBitmap.add(bs);
				} catch (NumberFormatException e) {
				}
			}
			break;
		}
	}

}
