/*
 * Stand-in for the backend's lesson-package download (downloadEncryptedByIndex): only a lesson
 * the asking device's user may have (free, or bought by the user or the device) is served, as a
 * package locked to the device's MAC; anything else is refused with an HTTP error, which the
 * app's downloader counts as a failed download. Range requests are answered by the server.
 */
package com.raltadex.server;

import java.io.IOException;
import java.util.Map;

import stubs.jni.LessonPackage;

class DownloadActions {

	private final State st;

	DownloadActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r) {
		r.put("downloadEncryptedByIndex", this::downloadEncryptedByIndex);
	}

	/**
	 * [lessonId] or [bookId, lessonId] (server lesson ids, as the app keeps them in
	 * lesson_id_log); [bookId, place in book] is taken too when no lesson has that id.
	 */
	private Reply downloadEncryptedByIndex(Request q) throws IOException {
		Lesson l = null;
		for (int i = q.paras.size() - 1; i >= 0 && l == null; i--) {
			l = st.lesson(q.longPara(i, -1));
		}
		if (l == null && q.paras.size() >= 2) {
			State.Book b = st.book(q.longPara(0, -1));
			int index = (int) q.longPara(1, -1);
			if (b != null && index >= 1 && index <= b.lessons.size()) {
				l = b.lessons.get(index - 1);
			}
		}
		if (l == null) {
			return Reply.refused(404, "no such lesson");
		}
		if (q.device == null || q.device.isEmpty()) {
			return Reply.refused(403, "no device");
		}
		Integer userId = st.deviceUser.get(q.device);
		if (!st.mayHave(userId, q.device, l.bookId, l.index)) {
			return Reply.refused(403, "lesson not bought");
		}
		String mac = st.packageMac != null ? st.packageMac : q.device;
		String key = l.id + "/" + mac.toLowerCase();
		byte[] pkg = st.packages.get(key);
		if (pkg == null) {
			pkg = buildPackage(l, mac);
			st.packages.put(key, pkg);
		}
		State.Download d = new State.Download();
		d.userId = userId;
		d.mac = q.device;
		d.lessonId = l.id;
		d.at = System.currentTimeMillis();
		st.downloads.add(d);
		return Reply.bytes("application/octet-stream", pkg);
	}

	/** The lesson's package (its sentences), locked to mac. */
	byte[] buildPackage(Lesson lesson, String mac) throws IOException {
		LessonPackage.Builder b = new LessonPackage.Builder((int) lesson.bookId, lesson.bookName,
				lesson.index, lesson.name).lockTo(mac);
		for (Lesson.Sentence s : lesson.sentences) {
			b.sentence(s.role, 3, s.en, s.zh);
		}
		return b.build().toBytes();
	}
}
