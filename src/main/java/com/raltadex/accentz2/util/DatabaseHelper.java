/*
 * Builds the whole schema on the database's first open: the book, lesson and sentence tables, the
 * per-user score, audio and homework tables, and the download log table that DatabaseUtil defines.
 * Every statement uses IF NOT EXISTS, so a table that already exists keeps its layout and rows.
 * SQLiteOpenHelper runs onCreate in one transaction, so if any statement fails, none of the tables
 * is left behind.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the main database and creates the tables that DatabaseUtil, UpdateUtil and the tasks use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number changes no table, since onUpgrade is empty.
	 */
	public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// book, lesson and sentence have no primary key, so the database accepts several rows with
		// the same ids; callers must avoid duplicates themselves.
		db.execSQL("CREATE TABLE IF NOT EXISTS book (book_id INTEGER,book_name text,book_index INTEGER,"
				+ "count_lessons INTEGER,book_prefix text,book_step text,book_stepall text,"
				+ "book_paymodel INTEGER,book_description text,book_img text,book_is_selected INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS lesson (book_id INTEGER,lesson_id INTEGER,lesson_name text,"
				+ "lesson_cid INTEGER,lesson_cname text,lesson_packagePath text,sentence_num INTEGER,"
				+ "status INTEGER,lesson_id_log INTEGER,lesson_id_upload INTEGER,lesson_id_web INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS sentence (book_id INTEGER,lesson_id INTEGER,sentence_id INTEGER,"
				+ "sentence_part text,sentence_type INTEGER,sentence_role text,sentence_text text,"
				+ "sentence_cntext text,sentence_syl_num INTEGER)");
		// Same layout UpdateUtil gives student_score after all its steps.
		db.execSQL("CREATE TABLE IF NOT EXISTS student_score (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_name text,book_id INTEGER,book_name text,lesson_id INTEGER,lesson_name text,"
				+ "total_score INTEGER,score_result text,practice_count INTEGER,score_update text,time text,"
				+ "scid INTEGER,resultType text,dicScore text,totalChar text,stuId text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS student_audio (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_name text,filepath text,scid INTEGER,senid INTEGER)");
		// hwid is the primary key here, so inserting a homework id that is already stored fails
		// unless the caller chooses a conflict rule.
		db.execSQL("CREATE TABLE IF NOT EXISTS homework (hwid INTEGER PRIMARY KEY,user_name text,book_id INTEGER,"
				+ "book_name text,lesson_id INTEGER,lesson_name text,homework_content text,teacher_name text,"
				+ "time text)");
		// hwork holds an hwid column but no foreign key, so its rows are not checked against
		// homework.
		db.execSQL("CREATE TABLE IF NOT EXISTS hwork (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_name text,"
				+ "book_id INTEGER,book_name text,lesson_id INTEGER,lesson_name text,hwid INTEGER)");
		// Created last, inside the same transaction as the tables above.
		DatabaseUtil.createDownloadLogTable(db);
	}

	/**
	 * Schema changes follow the app's version code in UpdateUtil, not this version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
