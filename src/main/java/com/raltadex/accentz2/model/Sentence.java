/*
 * Serializable sentence of a lesson, with its part, role, English and Chinese text, a type, and
 * syllable counts split into bad, normal and good.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class Sentence implements Serializable {
	private static final long serialVersionUID = -7060210544600464484L;

	public static final int EXPLAIN_ONLY = 1;
	public static final int TEACHER_ONLY = 2;
	public static final int BOTH = 3;


	public long id;
	public String part;
	public String role;
	public long bookId;
	public long lessonId;
	public String senText;
	public String senCNText;
	public int type;
	public int syllableNum;
	public int badSyllable;
	public int normalSyllable;
	public int goodSyllable;

}
