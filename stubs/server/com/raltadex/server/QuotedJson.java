/*
 * Stand-in for the backend's request decoding: reads the request JSON that the app sends with
 * every '"' turned into '\'' (CommonUtil.createSendInfo*, HttpMessage.getRequestMessage).
 * A quote closes a string only when a ',', '}', ']', ':' or the end follows it, so apostrophes
 * inside values ("Let's ...") stay part of the value. Scalars come back as String, null as null.
 */
package com.raltadex.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QuotedJson {

	private final String s;
	private int pos;

	private QuotedJson(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		return new QuotedJson(text).value();
	}

	private Object value() {
		skipSpace();
		if (pos >= s.length()) {
			throw new IllegalArgumentException("unexpected end");
		}
		char c = s.charAt(pos);
		if (c == '{') {
			return object();
		}
		if (c == '[') {
			return array();
		}
		if (c == '\'' || c == '"') {
			return string();
		}
		int start = pos;
		while (pos < s.length() && ",}]:".indexOf(s.charAt(pos)) < 0) {
			pos++;
		}
		String token = s.substring(start, pos).trim();
		return token.equals("null") ? null : token;
	}

	private Map<String, Object> object() {
		Map<String, Object> map = new LinkedHashMap<>();
		pos++;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipSpace();
			String key = String.valueOf(value());
			skipSpace();
			expect(':');
			map.put(key, value());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect('}');
				return map;
			}
		}
	}

	private List<Object> array() {
		List<Object> list = new ArrayList<>();
		pos++;
		skipSpace();
		if (peek() == ']') {
			pos++;
			return list;
		}
		while (true) {
			list.add(value());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect(']');
				return list;
			}
		}
	}

	private String string() {
		pos++;
		StringBuilder sb = new StringBuilder();
		while (pos < s.length()) {
			char c = s.charAt(pos++);
			if (c == '\\' && pos < s.length()) {
				char e = s.charAt(pos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				// \' was an escaped '"' before the quotes were swapped
				case '\'': sb.append('"'); break;
				default: sb.append(e);
				}
			} else if ((c == '\'' || c == '"') && closes()) {
				return sb.toString();
			} else {
				sb.append(c);
			}
		}
		throw new IllegalArgumentException("unterminated string");
	}

	/** True when what follows the quote just read can only come after a whole value. */
	private boolean closes() {
		int i = pos;
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i >= s.length() || ",}]:".indexOf(s.charAt(i)) >= 0;
	}

	private char peek() {
		return pos < s.length() ? s.charAt(pos) : '\0';
	}

	private void expect(char c) {
		if (peek() != c) {
			throw new IllegalArgumentException("expected " + c + " at " + pos);
		}
		pos++;
	}

	private void skipSpace() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
			pos++;
		}
	}
}
