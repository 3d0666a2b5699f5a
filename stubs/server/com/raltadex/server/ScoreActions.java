/*
 * Stand-in for the backend's score and homework actions: a dictation score upload (listenScore),
 * the ranking of users by the points their uploaded scores earned (getOralStarList), and the
 * teacher's homework for the user's class (getHomeWorks, getOtherHomeWorks).
 */
package com.raltadex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScoreActions {

	private final State st;

	ScoreActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r) {
		r.put("listenScore", this::listenScore);
		r.put("getOralStarList", this::getOralStarList);
		r.put("getHomeWorks", this::getHomeWorks);
		r.put("getOtherHomeWorks", this::getOtherHomeWorks);
	}

	/**
	 * [schoolId, name, password, stuId, score, bookId, lessonId, totalChars, right, wrong, time]:
	 * "1" stored (a repeat of the same upload is not counted twice), "-1" not a known user.
	 */
	private Reply listenScore(Request q) {
		State.User u = st.login(q.para(1), q.para(2), q.device);
		JsonObject o = new JsonObject();
		if (u == null) {
			o.addProperty("result", "-1");
			return Reply.json(o);
		}
		State.Score s = new State.Score();
		s.userId = u.id;
		s.score = Math.max(0, Math.min(100, (int) q.longPara(4, 0)));
		s.bookId = q.longPara(5, 0);
		s.lessonId = q.longPara(6, 0);
		s.totalChars = (int) q.longPara(7, 0);
		s.right = (int) q.longPara(8, 0);
		s.wrong = (int) q.longPara(9, 0);
		s.time = q.para(10);
		boolean seen = false;
		for (State.Score old : st.scores) {
			seen |= old.userId == s.userId && old.lessonId == s.lessonId && String.valueOf(old.time).equals(s.time);
		}
		if (!seen) {
			st.scores.add(s);
		}
		o.addProperty("result", "1");
		return Reply.json(o);
	}

	/** ["lls"]: users with uploaded scores, most points (sum of scores) first. */
	private Reply getOralStarList(Request q) {
		Map<Integer, Integer> points = new HashMap<>();
		for (State.Score s : st.scores) {
			points.merge(s.userId, s.score, Integer::sum);
		}
		List<Integer> ids = new ArrayList<>(points.keySet());
		ids.sort(Comparator.comparing((Integer id) -> -points.get(id)).thenComparing(id -> id));
		JsonArray a = new JsonArray();
		for (int id : ids) {
			State.User u = st.userById(id);
			JsonObject o = new JsonObject();
			o.addProperty("headSrc", st.baseUrl + "/head/" + id + ".png");
			o.addProperty("stuName", u.realName != null ? u.realName : u.name);
			o.addProperty("integral", points.get(id));
			a.add(o);
		}
		return Reply.json(a);
	}

	/** The class of the school account [schoolId, name, password], or null. */
	private State.SchoolClass classOf(Request q) {
		State.User u = st.login(q.para(1), q.para(2), q.device);
		if (u == null || u.cls == null || (q.para(0) != null && !q.para(0).equals(u.school))) {
			return null;
		}
		return st.schoolClass(u.cls);
	}

	/**
	 * [schoolId, name, password, limit]: the class's latest homework, oldest first (the app
	 * notifies each one newer than what it stored before it).
	 */
	private Reply getHomeWorks(Request q) {
		State.SchoolClass c = classOf(q);
		JsonArray a = new JsonArray();
		if (c != null) {
			List<State.Homework> hws = new ArrayList<>(c.homework);
			hws.sort(Comparator.comparing((State.Homework h) -> h.hwid));
			long limit = q.longPara(3, hws.size());
			for (State.Homework h : hws.subList(hws.size() - (int) Math.min(limit, hws.size()), hws.size())) {
				JsonObject o = new JsonObject();
				o.addProperty("hwid", h.hwid);
				o.addProperty("content", h.content);
				o.addProperty("createDate", h.createDate);
				o.addProperty("teacher", c.teacher);
				JsonArray items = new JsonArray();
				for (long id : h.lessons) {
					Lesson l = st.lesson(id);
					JsonObject i = new JsonObject();
					i.addProperty("bookId", l.bookId);
					i.addProperty("bookName", l.bookName.replace("'", "@"));
					i.addProperty("lessonId", l.id);
					i.addProperty("lessonName", l.name.replace("'", "@"));
					items.add(i);
				}
				for (long id : h.books == null ? new ArrayList<Long>() : h.books) {
					State.Book b = st.book(id);
					JsonObject i = new JsonObject();
					i.addProperty("bookId", b.id);
					i.addProperty("bookName", b.name.replace("'", "@"));
					items.add(i);
				}
				o.add("homework", items);
				a.add(o);
			}
		}
		return Reply.json(a);
	}

	/** [schoolId, name, password, limit]: the class's web homework. No '@' may appear in it. */
	private Reply getOtherHomeWorks(Request q) {
		State.SchoolClass c = classOf(q);
		JsonArray a = new JsonArray();
		if (c != null) {
			long limit = q.longPara(3, c.pcHomework.size());
			for (State.PcHomework p : c.pcHomework.subList(0, (int) Math.min(limit, c.pcHomework.size()))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", p.id);
				o.addProperty("title", p.title);
				o.addProperty("orgId", c.id);
				o.addProperty("orgType", p.orgType);
				o.addProperty("teacher", c.teacher);
				o.addProperty("createtime", p.createtime);
				o.addProperty("endtime", p.endtime);
				o.addProperty("worktype", p.worktype);
				o.addProperty("content", p.content);
				a.add(o);
			}
		}
		return Reply.json(a);
	}
}
