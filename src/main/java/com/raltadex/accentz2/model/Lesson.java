/*
 * Serializable lesson record: its id, book, sentence count, status and download state, package
 * path, log, upload and web ids, its sentences, its position in the book and its course wave.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.List;

public class Lesson implements Serializable {
	private static final long serialVersionUID = -7060210544600464482L;
	/**
	 * The five constants are distinct: the negative pair marks delete and hide, and 0 to 2 mark
	 * the purchase and download states.
	 */
	public static final int DELETE = -1;	
	public static final int HIDE = -2;

	public static final int NEED_BUY = 0;				// 未购买
	public static final int EXIST = 1;					// 已存在
	public static final int NEED_DOWNLOAD = 2;			// 需要下载
	
	public long id;
	public String name;
	public int sentenceNum;
	public long bookId;
	public int status;
	//lesson 是否已经下载.
	public int isdownload;
	public String packagePath;
	public long logid;
	public long uploadid;
	public long webid;
	public List<Sentence> sentences;
	
	public int lessonIndexInBook;
	public int courseWaveId;
	public String courseWaveName;
	
}
