/*
 * Runs a log-file download off the main thread and reports a numeric result code. The constructor
 * takes the database from the application object. doInBackground passes that database, the device
 * MAC address, the app version code, the caller's Handler and the execute() arguments to the
 * FileDownLoaderLog singleton. onPostExecute forwards the returned code to checkDownloadFile.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.FileDownLoaderLog;
import com.raltadex.kouyu.AccentZApplication;

public class DownLoadFileTaskLog extends AsyncTask<String, Integer, Integer> {
    private SQLiteDatabase db;
    private Activity activity;
    private OnTaskFinishListener onTaskFinishListener;
    /**
     * Passed on to the downloader, so the download can post messages to the caller's thread while
     * it runs.
     */
    private Handler handler;
    public DownLoadFileTaskLog(Handler handler,Activity activity, OnTaskFinishListener onTaskFinishListener) {
this.handler=handler;
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
        db = ((AccentZApplication) activity.getApplication()).getDatabase();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {

        Integer integer;
        try {
            // Any exception thrown here becomes result code 20. The listener receives that code
            // the same way as a code returned by the downloader.
            integer = FileDownLoaderLog.getInstance().downloadFileLog(db, AccentZSharedPreferences.getMacAddress(activity),
                    String.valueOf(AccentZSharedPreferences.getVersioncode(activity)),handler,params);
        } catch (Exception e) {
            e.printStackTrace();
            integer = 20;
        }
        return integer;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        onTaskFinishListener.checkDownloadFile(result);
    }
}
