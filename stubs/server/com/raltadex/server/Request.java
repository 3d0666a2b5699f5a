/*
 * Stand-in for the backend's view of one webcall: the decoded `msg` (Base64 of the quote-swapped
 * request JSON: code, clientVersion, version, device, salt1, salt2, action, paras).
 */
package com.raltadex.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Request {

	final String action;
	/** The device MAC from the header; null when the app had none. */
	final String device;
	final List<String> paras;

	private Request(String action, String device, List<String> paras) {
		this.action = action;
		this.device = device;
		this.paras = paras;
	}

	/** Decodes msg from a query string or form body ("a=b&msg=..."); null when there is none. */
	@SuppressWarnings("unchecked")
	static Request decode(String query, String body) {
		String msg = field(query);
		if (msg == null) {
			msg = field(body);
		}
		if (msg == null) {
			return null;
		}
		// '+' that arrived unencoded turned into ' '; line breaks are Base64 wrapping
		String b64 = msg.replace(' ', '+').replaceAll("[\\r\\n\\t]", "");
		while (b64.length() % 4 != 0) {
			b64 += "=";
		}
		String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
		Map<String, Object> head = (Map<String, Object>) QuotedJson.parse(json);
		List<String> paras = new ArrayList<>();
		Object p = head.get("paras");
		if (p instanceof List) {
			for (Object o : (List<Object>) p) {
				paras.add(o == null ? null : String.valueOf(o));
			}
		}
		Object action = head.get("action");
		Object device = head.get("device");
		return new Request(action == null ? null : String.valueOf(action),
				device == null ? null : String.valueOf(device),
				Collections.unmodifiableList(paras));
	}

	private static String field(String form) {
		if (form == null) {
			return null;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals("msg")) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** The i-th parameter, or null when it was not sent. */
	String para(int i) {
		return i < paras.size() ? paras.get(i) : null;
	}

	long longPara(int i, long otherwise) {
		try {
			return Long.parseLong(para(i).trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
