/*
 * Runs FileDownLoader off the UI thread with the app database, stored MAC and version code, then
 * returns its integer result to checkDownloadFile on the UI thread.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.FileDownLoader;
import com.raltadex.kouyu.AccentZApplication;

public class DownLoadFileTask extends AsyncTask<String, Integer, Integer> {
	private Handler handler;
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private SQLiteDatabase db;

	public DownLoadFileTask(Handler handler, Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		this.handler = handler;
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		// The database comes from the Application object, which must be an AccentZApplication or
		// the cast throws ClassCastException here in the constructor.
		db = ((AccentZApplication) activity.getApplication()).getDatabase();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Starts at 20 and keeps that value if anything inside the try throws, so the listener
		// then receives 20; the caller's strings go unchanged to downloadFile as its final
		// arguments.
		Integer flag = 20;
		try {
			int versionCode = AccentZSharedPreferences
					.getVersioncode(this.activity);
			String macAddr = AccentZSharedPreferences
					.getMacAddress(this.activity);
			flag = FileDownLoader.getInstance().downloadFile(db, macAddr,
					String.valueOf(versionCode),
					handler, params);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		onTaskFinishListener.checkDownloadFile(result);
	}

}
