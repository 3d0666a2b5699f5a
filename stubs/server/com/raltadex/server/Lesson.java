/*
 * Stand-in for the backend's lesson record (read from seed.json): the server lesson id the app
 * keeps as lesson_id_log, its place in the book, and the sentences a lesson package is built from.
 */
package com.raltadex.server;

import java.util.List;

public class Lesson {

	/** Server lesson id (getLLSLessonList "lessonId"). */
	public long id;
	public String name;
	public List<Sentence> sentences;

	/** Set when the seed is read: the book and the 1-based position in it. */
	public transient long bookId;
	public transient String bookName;
	public transient int index;

	public static class Sentence {
		public String role;
		/** English text. */
		public String en;
		/** Chinese text. */
		public String zh;
	}
}
