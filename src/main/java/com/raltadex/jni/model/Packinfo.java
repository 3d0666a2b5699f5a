/*
 * Holds a package's book, lesson and courseware names and indexes, and its sentence count.
 */
package com.raltadex.jni.model;

/**
 * 课件封包信息，由QRLC按字段名填充
 */
public class Packinfo {
	public int sentence_num;
	public int book_inedx;
	public String book_name;
	public int lesson_inedx;
	public String lesson_name;
	public int courseware_id;
	public String courseware_name;
}
