/*
 * Stand-in for the backend's update service: the latest app version and its APK address
 * (getLastTerminalVersion), and the APK itself as a static file.
 */
package com.raltadex.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

class UpdateActions {

	private final State st;

	UpdateActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r, Map<String, byte[]> files) throws IOException {
		r.put("getLastTerminalVersion", this::getLastTerminalVersion);
		byte[] apk = ReplacementServer.readProjectFile(st.seed.app.apkFile);
		if (apk != null) {
			files.put(st.seed.app.apk, apk);
		}
	}

	/** No paras: {lastVersion, url}. */
	private Reply getLastTerminalVersion(Request q) {
		JsonObject o = new JsonObject();
		o.addProperty("lastVersion", st.seed.app.versionName);
		o.addProperty("url", st.baseUrl + st.seed.app.apk);
		return Reply.json(o);
	}
}
