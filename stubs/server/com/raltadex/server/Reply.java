/*
 * Stand-in for the backend's HTTP answer: a status, a content type and the body bytes (JSON or
 * bare text in UTF-8 for webcalls; images, packages and the APK as bytes).
 */
package com.raltadex.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

class Reply {

	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Reply json(JsonElement e) {
		return text(new GsonBuilder().disableHtmlEscaping().create().toJson(e));
	}

	static Reply text(String s) {
		return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	static Reply refused(int status, String why) {
		return new Reply(status, "text/plain; charset=UTF-8", why.getBytes(StandardCharsets.UTF_8));
	}
}
