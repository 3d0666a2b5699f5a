/*
 * Loads the lesson titles of one book through the GetLessonTitlesUtil singleton and hands them to
 * onGetTitleFinish. A progress message built from R.string.course_notice2 is shown while loading.
 * The book id comes from the constructor. doInBackground stores the result in a field that
 * onPostExecute forwards.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.GetLessonTitlesUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.dradenor.liulishuo.R;

public class GetLessonTitleTask extends AsyncTask<Void, Void, Void> {
    private long bookId;
    private OnTaskFinishListener onTaskFinishListener;
    private Activity activity;
    private LessonTitle titles;

    public GetLessonTitleTask(long bookId, Activity activity, OnTaskFinishListener onTaskFinishListener) {
        this.bookId = bookId;
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ShowDialogUtil.showProress(activity, activity.getString(R.string.course_notice2));
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            titles = GetLessonTitlesUtil.getInstance().getTitles(bookId, AccentZSharedPreferences.getMacAddress(activity),
                    String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), activity);
        } catch (Exception e) {
            // Any exception yields a freshly constructed, unpopulated LessonTitle, so the listener
            // receives an object instead of the exception.
            titles = new LessonTitle();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onTaskFinishListener.onGetTitleFinish(titles);
    }
}
