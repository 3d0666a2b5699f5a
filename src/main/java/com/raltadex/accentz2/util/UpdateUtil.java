/*
 * Migrates local data when the app is updated. onAppUpdate resets shared preferences and deletes
 * the app's stored files. onAppUpdateTable applies the SQL schema and data changes for each step
 * newer than the installed version code.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class UpdateUtil {


	//没有结构性的变化
	public static void onAppUpdate(Context mContext,SQLiteDatabase mDb)
	{
			//清除sp数据
			AccentZSharedPreferences.resetSharedPreferences(mContext);
			//清除文件缓存数据
			File[] delete_arr=mContext.getFilesDir().listFiles();
			System.out.println("update :"+mContext.getFilesDir().getAbsolutePath());
			for(File delete_fil:delete_arr)
			{
				// File.delete fails on a non-empty directory, so each directory's direct children
				// are deleted before the directory itself.
				if(delete_fil.isDirectory())
				{
						File[] temp_arr=delete_fil.listFiles();
						for(File temp_fil:temp_arr)
							temp_fil.delete();
				}
				System.out.println("onAppUpdate delete:"+delete_fil.getAbsolutePath());
				delete_fil.delete();
			}
	
	}
	public static void onAppUpdateTable(Context mContext,SQLiteDatabase mDb,int mVersionCode)
	{
		System.out.println("mVersionCode::"+mVersionCode);
		String sql="";
		// Each block runs when the old version predates it, in this order. From 110, for example,
		// the blocks for 115, 137, the lesson columns and 134 run, while the blocks for 104 and
		// 105 are skipped.
		if(mVersionCode<104){
			// Dropping first discards all stored scores and rebuilds the table with this column
			// set.
			sql = "drop table if exists student_score";
			mDb.execSQL(sql);
			sql = "CREATE TABLE IF NOT EXISTS student_score (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_name text,book_id INTEGER,book_name text,lesson_id INTEGER,lesson_name text,total_score INTEGER,score_result text,practice_count INTEGER,score_update text,time text,scid INTEGER)";
			mDb.execSQL(sql);
		}
		if(mVersionCode<105){
			sql = "CREATE  TABLE IF NOT EXISTS homework (hwid INTEGER PRIMARY KEY,user_name text,book_id 	INTEGER,book_name text,lesson_id INTEGER,lesson_name text,homework_content text,teacher_name text,time text)";
			mDb.execSQL(sql);
			sql = "CREATE  TABLE IF NOT EXISTS hwork (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_name text,book_id INTEGER,book_name text,lesson_id INTEGER,lesson_name text,hwid INTEGER)";
			mDb.execSQL(sql);
		}
		
		// ALTER TABLE ADD fails on a column name that already exists, and execSQL then throws.
		if(mVersionCode<115){
		    //添加resultType、dicScore、totalChar字段
			sql = "alter table  student_score add resultType text";
			mDb.execSQL(sql);
			sql = "alter table  student_score add dicScore text";
			mDb.execSQL(sql);
			sql = "alter table  student_score add totalChar text";
			mDb.execSQL(sql);
		}
		if(mVersionCode<137){
		    //删除book 59 lesson 1的句子
		    mDb.delete("sentence", "book_id='59' and lesson_id='1'", null);
		    //删除book 56
		    mDb.delete("book", "book_id='56'", null);
		}
		// Runs only for versions 101 to 125; 126 is excluded, as are versions at or below 100.
		if(mVersionCode<127&&mVersionCode>100&&mVersionCode!=126)
		{
		    sql = "alter table  lesson add lesson_id_log INTEGER";
            mDb.execSQL(sql);
            sql = "alter table  lesson add lesson_id_upload INTEGER";
            mDb.execSQL(sql);
            sql = "alter table  lesson add lesson_id_web INTEGER";
            mDb.execSQL(sql);
		}
		if(mVersionCode<134)
		{
		    sql = "alter table  student_score add stuId text";
		    mDb.execSQL(sql);
		}        
		
	}

}
