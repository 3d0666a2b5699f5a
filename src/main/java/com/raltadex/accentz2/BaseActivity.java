/*
 * Holds the context, application and HTTP request manager that onCreate sets, plus empty click and
 * date-set handlers for subclasses to override. The nested task optionally shows a progress dialog
 * before it runs. When it ends, on the main thread, it dismisses the dialog, sorts the Result into
 * success or failure, and then calls onTaskFinished. The setters must be called before execute,
 * because onPreExecute reads their values.
 */
package com.raltadex.accentz2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.raltadex.accentz2.data.result.HttpRequestManager;
import com.raltadex.accentz2.data.result.MiscUtil;
import com.raltadex.accentz2.data.result.Result;
import com.raltadex.kouyu.TTApplication;
import com.dradenor.liulishuo.R;
import com.google.gson.Gson;

/**
 * Base of the school-login screens: the application, the request manager and the task that
 * shows a progress dialog while it runs and reports success or failure through its Result.
 */
public class BaseActivity extends Activity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {
	/**
	 * These fields are null until onCreate runs, so a subclass must call super.onCreate before it
	 * uses them.
	 */
	protected Context mContext;
	protected TTApplication mTTApplication;
	protected HttpRequestManager mHttpRequestManager;
	protected Gson mGson = new Gson();
	protected int mActivityMode;
	protected String mActivityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mTTApplication = TTApplication.getInstance();
		mHttpRequestManager = HttpRequestManager.getInstance();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	}

	/**
	 * Subclasses supply doInBackground; a null result or one of the three error constants leads to
	 * onTaskFail, and anything else leads to onTaskSuccess.
	 */
	protected static abstract class BaseAsyncTask extends AsyncTask<Void, Void, Result> {
		private Context context;
		private String loadingStr;
		private boolean showProgress;
		private boolean cancelAble;
		private ProgressDialog progressDialog;

		public BaseAsyncTask(Context context) {
			this.context = context;
		}

		public void setLoadingStr(String loadingStr) {
			this.loadingStr = loadingStr;
		}

		public void setShowProgress(boolean showProgress) {
			this.showProgress = showProgress;
		}

		public void setCancelAble(boolean cancelAble) {
			this.cancelAble = cancelAble;
		}

		@Override
		protected void onPreExecute() {
			// showProgress defaults to false; then no dialog is created and progressDialog stays
			// null, which onPostExecute checks.
			if (showProgress) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(loadingStr);
				progressDialog.setCancelable(cancelAble);
				progressDialog.show();
			}
		}

		/**
		 * The three Result constants (and no result at all) are failures; anything else the
		 * request produced is a success.
		 */
		@Override
		protected void onPostExecute(Result result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (result == null || result == Result.httpUnknowError
					|| result == Result.httpTimeOutError || result == Result.httpHostError) {
				// Only the time-out constant gets the time-out text; null, unknown errors and host
				// errors all show the host message.
				MiscUtil.toastShortShow(context, result == Result.httpTimeOutError
						? R.string.error_message_http_timeout : R.string.error_message_http_host);
				onTaskFail();
			} else {
				onTaskSuccess(result);
			}
			// Runs after either branch, so cleanup placed in onTaskFinished happens exactly once
			// per task.
			onTaskFinished();
		}

		protected abstract void onTaskSuccess(Result result);

		protected abstract void onTaskFail();

		protected abstract void onTaskFinished();
	}
}
