package com.raltadex.jni.model;

/**
 * 课件句子信息，由QRLC按字段名填充
 */
public class Sentenceinfo {
	/**
	 * Fields are found by name, so each must keep its name for it to be filled.
	 */
	public String role;
	//1 讲解，2 老师原音，3 两者
	public int sentence_type;
	//英文
	public String txt;
	//中文
	public String native_txt;
	public int syllableNum;
}
