package com.raltadex.accentz2.util;

public class SoundmarkUtil {
	/**
	 * Only the first bracket pair is converted, and the match is case-sensitive.
	 */
	public static String convert(String text) {
		if( text.contains("[") && text.contains("]")){
			// The span runs from after the first '[' through the first ']' inclusive, e.g. "[Ik]"
			// gives "Ik]"; the ']' is copied unchanged by the else branch.
			String soundmark = text.substring(text.indexOf("[") + 1, text.indexOf("]") + 1);
			char cs[] = new char[soundmark.length()];
			for (int i = 0; i < soundmark.length(); i++) {
				char c = soundmark.charAt(i);
				// 单元音
				// 短元音
				if (c == 'I') { // I → ɪ
					cs[i] = getCharByHexValueString("0026a");
				} else if (c == 'Q') { // Q → ɛ
					cs[i] = getCharByHexValueString("0025b");
				} else if (c == 'P') { // P → æ
					cs[i] = getCharByHexValueString("00e6");
				} else if (c == 'A') { // A → ɑ
					cs[i] = getCharByHexValueString("0251");
				} else if (c == 'C') { // C → ɔ
					cs[i] = getCharByHexValueString("0254");
				} else if (c == 'U') { // U → ʋ
					cs[i] = getCharByHexValueString("028b");
				} else if (c == 'V') { // V → ʌ
					cs[i] = getCharByHexValueString("028c");
				} else if (c == 'E') { // E → ə
					cs[i] = getCharByHexValueString("0259");
				} else // 长元音
				if (c == 'B') { // B → ɝ
					cs[i] = getCharByHexValueString("025d");
				} else if (c == 'K') { // K → ɚ
					cs[i] = getCharByHexValueString("025a");
				}
				// 辅音
				else
				// 擦音
				if (c == 'T') { // T → θ
					cs[i] = getCharByHexValueString("03b8");
				} else if (c == 'D') { // D → ð
					cs[i] = getCharByHexValueString("00f0");
				} else if (c == 'S') { // S → ʃ
					cs[i] = getCharByHexValueString("0283");
				} else if (c == 'Z') { // Z → ʒ
					cs[i] = getCharByHexValueString("0292");
				} else
				// 破擦音
				if (c == 'F') { // F → tʃ
					cs[i] = getCharByHexValueString("02a7");
				} else if (c == 'G') { // G → dʒ
					cs[i] = getCharByHexValueString("02a4");
				} else
				// 其他
				if (c == 'L') { // L → ŋ
					cs[i] = getCharByHexValueString("014b");
				} else if (c == '^') { // ^ → ͵
					cs[i] = getCharByHexValueString("0375");
				} else {
					// Characters outside the table, including all lowercase letters, pass through
					// as they are.
					cs[i] = c;
				}
			}
			String newsoundmark = new String(cs);
			// replace changes every occurrence of the span in the text, not just the bracketed
			// one.
			text = text.replace(soundmark, newsoundmark);
		}
		return text;
	}

	private static char getCharByHexValueString(String hex) {
		// Leading zeros do not matter: "0026a" parses to 0x26A = 618; only values up to 0xFFFF fit
		// in a char.
		return (char) Integer.parseInt(hex, 16);
	}

}
