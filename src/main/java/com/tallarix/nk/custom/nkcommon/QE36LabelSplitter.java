package com.tallarix.nk.custom.nkcommon;

public class QE36LabelSplitter {

	/**
	 * lineChanged is true only through lineSplit. noChange carries an empty string, so check
	 * isLineChanged before using getModifiedStr.
	 */
	public static class BreakResult {
		public boolean isLineChanged() {
			return lineChanged;
		}

		public String getModifiedStr() {
			return modifiedStr;
		}

		private boolean lineChanged;
		private String modifiedStr;
		
		public BreakResult() { 
			lineChanged = false;
			modifiedStr = "";
		}

		static BreakResult lineSplit(String str) {
			BreakResult retval = new BreakResult();
			retval.lineChanged = true;
			retval.modifiedStr = str;
			return retval;
		}

		static BreakResult noChange() {
			return new BreakResult();
		}
	}

	/*
		Maximum number of characters that can be displayed in one row
		for the key label of the QE-36 panel.
	 */
	public static final int SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16 = 5;

	// Local Functions

	static int findLastInLine(String str, int charsPerRow, char val) {
		// Scans index charsPerRow down to 1, so index 0 never matches. A string shorter than
		// charsPerRow gives -1.
		if (str.length() < charsPerRow) {
			return -1;
		}
		for (int i = charsPerRow; i > 0; i--) {
			if (str.charAt(i) == val) {
				return i;
			}
		}
		return -1;
	}

	static BreakResult break_on_space(String str, int charsPerRow) {
		// The split only happens past index 1, and only if the tail from the space fits one row.
		// Example: "CAM 12" has its space at 3; 6-3=3 ≤ 5, giving "CAM\n12".
		int spacePos = findLastInLine(str, charsPerRow, ' ');
		if(spacePos > 1) {
			if ((str.length() - spacePos) <= charsPerRow) {
				StringBuilder sb = new StringBuilder(str);
				sb.setCharAt(spacePos, '\n');
				return BreakResult.lineSplit(sb.toString());
			}
		}
		return BreakResult.noChange();
	}

	static BreakResult break_on_hyphen(String str, int charsPerRow) {
		// Searching one position less keeps the hyphen itself on the first row. Underscore is
		// tried only when no hyphen is found. Example: "ABC-DEFG" has its hyphen at 3, the newline
		// goes in at 4, and the tail is 8-4=4, giving "ABC-\nDEFG".
		int hyphenPos = findLastInLine(str, charsPerRow - 1, '-');
		if(hyphenPos < 1) {
			hyphenPos = findLastInLine(str, charsPerRow - 1, '_');
		}
		if(hyphenPos > 1) {
			++hyphenPos;
			if ((str.length() - hyphenPos) <= charsPerRow) {
				StringBuilder sb = new StringBuilder(str);
				sb.insert(hyphenPos, '\n');
				return BreakResult.lineSplit(sb.toString());
			}
		}
		return BreakResult.noChange();
	}

	static boolean isNum(char c) {
		if ((c >= '0') && (c <= '9')) {
			return true;
		} else {
			return false;
		}
	}
	static BreakResult break_on_number(String str, int charsPerRow) {
		if (str.length() < charsPerRow) {
			return BreakResult.noChange();
		}
		// A split needs the character at charsPerRow to be a digit; the newline then follows a
		// non-digit to its left. Example: "CAM123" has '3' at 5 and 'M' at 2, giving "CAM\n123".
		boolean lastWasNum = isNum(str.charAt(charsPerRow));
		for (int i = charsPerRow - 1; i > 0; i--) {
			boolean currentIsNum = isNum(str.charAt(i));
			if ((!currentIsNum) && lastWasNum) {
				int newlinePos = i + 1;
				if ((str.length() - newlinePos) <= charsPerRow) {
					StringBuilder sb = new StringBuilder(str);
					sb.insert(newlinePos, '\n');
					return BreakResult.lineSplit(sb.toString());
				}
			}
		}
		return BreakResult.noChange();
	}


	public static String padLineSpaces(String str) {
		// Only a first newline at index 5 or less is replaced, by spaces that fill the first row
		// to 5 characters: "CAM\n12" becomes "CAM  12".
		int newlinePos = str.indexOf('\n');
		if ((newlinePos != -1) && (newlinePos <= SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16)) {
			StringBuilder sb = new StringBuilder(SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16 + 5);
			// Copy everything before the newline
			sb.append(str.substring(0, newlinePos));
			// Add spaces up to the maximum number of chars
			for (int i = newlinePos; i < SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16; i++) {
				sb.append(' ');
			}
			// Copy everything after the newline
			sb.append(str.substring(newlinePos + 1, str.length()));
			return sb.toString();
		} else {
			return str;
		}
	}

	/*
		Modify the argument string such that it does not exceed the maximum number of
		characters that can be displayed on one line (on a QE-36 panel) by adding a
		newline where possible.

			Input: STRING utf32s
			Return value: BreakResult (no change if the string was not split)
	 */
	public static BreakResult scrkey_left_align_string(String utf32s) {
		String str = utf32s;
		BreakResult retval = BreakResult.noChange();
		// Strings of 5 characters or fewer are never split. Otherwise space, then
		// hyphen/underscore, then digit boundary are tried, and the first success wins.
		if ((!str.isEmpty()) && (str.length() > SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16)) {
			retval = break_on_space(str, SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16);
			if (!retval.isLineChanged()) {
				retval = break_on_hyphen(str, SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16);
				if (!retval.isLineChanged()) {
					retval = break_on_number(str, SCRKEY_MAX_KEY_CHARS_PER_ROW_LC16);
				}
			}
		}
		return retval;
	}
}
