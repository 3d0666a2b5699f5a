/*
 * Serializable record of one practice score: the lesson, book, student and sentence it belongs to,
 * the total and per-item scores, the practice count, and text fields for results, time and info.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class ScoreResult implements Serializable {
	private static final long serialVersionUID = -7060210544600464483L;
	public long lessonId;
	public String lessonName;
	public String stuId;
	public String userName;
	public long sentenceId;
	public String sentenceText;
	public int totalScore;
	public String resultType;
	public String reslut;
	public String dicScore;
	public int score;
	public int practiceCount;
	public String totalChar;
	public String time;
	public String info;
	public long bookId;
	public String bookName;
	public String scoreupdate;
}
