package com.raltadex.accentz2.data.result;

import android.os.AsyncTask;

public class AsyncTaskUtil {

	/**
	 * True when there is no task yet or it has finished, so a new one may start.
	 */
	public static boolean isAsyncTaskFinished(AsyncTask<?, ?, ?> task) {
		// A PENDING task counts as unfinished, the same as a RUNNING one.
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}
}
