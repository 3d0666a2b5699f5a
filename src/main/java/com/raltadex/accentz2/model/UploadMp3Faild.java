/*
 * Single public field score_update, read and written directly.
 */
package com.raltadex.accentz2.model;

/**
 * student_score中一条未上传成功的成绩
 */
public class UploadMp3Faild {
	public String score_update;
}
