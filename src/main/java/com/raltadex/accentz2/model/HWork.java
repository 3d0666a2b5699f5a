/*
 * Serializable link from one homework id to the book and lesson it assigns, with their ids and
 * names.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class HWork implements Serializable {
	private static final long serialVersionUID = -7060210544600464483L;
	public int id;
	public int hwid;
	public long bookId;
	public String bookName;
	public long lessonId;
	public String lessonName;
}
