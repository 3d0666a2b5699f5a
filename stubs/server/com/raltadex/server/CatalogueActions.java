/*
 * Stand-in for the backend's catalogue actions: the book list (getBooksByDomain), this month's
 * theme (getCurMonthTheme), the publishers (getPublisher) and a book's lessons with what the
 * asking user may download (getLLSLessonList).
 */
package com.raltadex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class CatalogueActions {

	private final State st;

	CatalogueActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r) {
		r.put("getBooksByDomain", this::getBooksByDomain);
		r.put("getCurMonthTheme", this::getCurMonthTheme);
		r.put("getPublisher", this::getPublisher);
		r.put("getLLSLessonList", this::getLLSLessonList);
	}

	/** The BOOK object GetBookListTask / GetThisMonthThameTask read. No '@' may appear in it. */
	private JsonObject book(State.Book b) {
		Gson gson = new Gson();
		JsonObject o = new JsonObject();
		o.addProperty("bookIndexInSeries", b.id);
		o.addProperty("bookName", b.name);
		o.addProperty("intro", b.intro);
		o.addProperty("countLesson", b.lessons.size());
		o.addProperty("payModel", b.payModel);
		o.addProperty("prefix", b.prefix);
		o.addProperty("img", b.img);
		o.addProperty("img2", b.img2);
		o.add("step", gson.toJsonTree(b.step));
		o.add("stepAll", gson.toJsonTree(b.stepAll));
		o.addProperty("buyTimes", st.buyTimes.getOrDefault(b.id, 0));
		return o;
	}

	/** ["lls", name, password]: every listed book. */
	private Reply getBooksByDomain(Request q) {
		st.login(q.para(1), q.para(2), q.device);
		JsonArray a = new JsonArray();
		for (State.Book b : st.seed.books) {
			if (b.listed) {
				a.add(book(b));
			}
		}
		return Reply.json(a);
	}

	/** ["lls"]: a one-element array with the theme book. */
	private Reply getCurMonthTheme(Request q) {
		JsonArray a = new JsonArray();
		a.add(book(st.book(st.seed.theme)));
		return Reply.json(a);
	}

	/** No paras: [{id, typeId, typeName, publisher}]. */
	private Reply getPublisher(Request q) {
		return Reply.json(new Gson().toJsonTree(st.seed.publishers));
	}

	/** ["lls", name, password, bookId]: lessons in order; isdownload 1 for what the user may have. */
	private Reply getLLSLessonList(Request q) {
		State.User u = st.login(q.para(1), q.para(2), q.device);
		State.Book b = st.book(q.longPara(3, -1));
		JsonArray a = new JsonArray();
		if (b != null) {
			for (Lesson l : b.lessons) {
				JsonObject o = new JsonObject();
				o.addProperty("lessonName", l.name.replace("'", "@"));
				o.addProperty("lessonId", l.id);
				o.addProperty("isdownload", st.mayHave(u == null ? null : u.id, q.device, b.id, l.index) ? 1 : 0);
				o.addProperty("lessonIndexInBook", l.index);
				a.add(o);
			}
		}
		return Reply.json(a);
	}
}
