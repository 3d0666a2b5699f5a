/*
 * Stand-in for the backend's update service: the latest app version and its APK address
 * (getLastTerminalVersion), and the APK itself as a static file, signed with the app maker's
 * release key (ReleaseKey).
 */
package com.raltadex.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

class UpdateActions {

	/** The signed APK, made once per run (the file it is made from does not change meanwhile). */
	private static byte[] signedApk;

	private final State st;

	UpdateActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r, Map<String, byte[]> files) throws IOException {
		r.put("getLastTerminalVersion", this::getLastTerminalVersion);
		File apk = new File(st.seed.app.apkFile);
		if (apk.isFile()) {
			synchronized (UpdateActions.class) {
				if (signedApk == null) {
					signedApk = ReleaseKey.sign(apk);
				}
			}
			files.put(st.seed.app.apk, signedApk);
		}
	}

	/** No paras: {lastVersion, url}; no answer while the service has no version. */
	private Reply getLastTerminalVersion(Request q) {
		if (st.seed.app.versionName == null) {
			return Reply.refused(503, "update service down");
		}
		JsonObject o = new JsonObject();
		o.addProperty("lastVersion", st.seed.app.versionName);
		o.addProperty("url", st.baseUrl + st.seed.app.apk);
		return Reply.json(o);
	}
}
