/*
 * Keeps process-wide state for the app: one DatabaseHelper and one writable SQLiteDatabase, both
 * created lazily and shared by every caller, a single Gson instance, and a static list of
 * activities. onCreate opens the database at startup, so later getDatabase calls usually return
 * the cached handle.
 */
package com.raltadex.kouyu;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltadex.accentz2.util.DatabaseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AccentZApplication extends TTApplication {
	/**
	 * Entries are added by the screens that register and removed when they are destroyed; exit()
	 * finishes every registered activity and then ends the process.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	protected SQLiteDatabase database_;
	protected DatabaseHelper dbHelper_;
	private Gson mGson = new Gson();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getDatabase();
	}

	/**
	 * Created once per process with the fixed database name and the helper's DATABASE_VERSION.
	 */
	protected DatabaseHelper getDatabaseHelper() {
		if (dbHelper_ == null)
			dbHelper_ = new DatabaseHelper(getApplicationContext(), "accentz_zh_data", null,
					DatabaseHelper.DATABASE_VERSION);
		return dbHelper_;
	}

	public SQLiteDatabase getDatabase() {
		// A handle that was closed elsewhere is logged and replaced by a fresh one from the same
		// helper, so callers get an open handle back.
		if (database_ == null || !database_.isOpen()) {
			if (database_ != null && !database_.isOpen()) {
				Log.e("AccentZApplication", "not open");
			}
			database_ = getDatabaseHelper().getWritableDatabase();
		}
		return database_;
	}

	public void closeDatabaseHelper() {
		if (dbHelper_ != null)
			dbHelper_.close();
	}

	public Gson getGson() {
		return mGson;
	}

	public static void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		System.exit(0);
	}

}
