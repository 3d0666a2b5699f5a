package com.raltadex.kouyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.raltadex.accentz2.util.CommConstants;
import com.dradenor.liulishuo.R;

/**
 * Base of the app's screens: mContext is this activity, the database is the one the application
 * keeps open, and the dialogs below are the ones subclasses show by id without building them.
 */
public class AccentZBaseActivity extends Activity {
	/**
	 * Null until onCreate() has run.
	 */
	protected Context mContext;

	/**
	 * Closes this screen; for back buttons in a subclass's layout.
	 */
	protected View.OnClickListener backListener_ = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells AccentZApplication this screen is gone.
		AccentZApplication.removeActivity(this);
	}

	public SQLiteDatabase getDatabase() {
		return ((AccentZApplication) getApplication()).getDatabase();
	}

	protected void closeDB() {
		((AccentZApplication) getApplication()).closeDatabaseHelper();
	}

	/**
	 * 30: the book list could not be loaded; 37, 38, 39: what a pay-status check found (an unpaid
	 * order, the lesson not bought, the check failed).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		// Every dialog gets one OK button; a null listener lets it just dismiss the dialog.
		builder.setPositiveButton(R.string.ok, null);
		switch (id) {
		case CommConstants.GET_PRODUCTLIST_ERROR:
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.error_message_http_host);
			break;
		case CommConstants.LESSON_NOT_PAY:
			builder.setTitle(R.string.notice);
			builder.setMessage("发现该商品订单历史记录，尚未完成支付！");
			break;
		case CommConstants.LESSON_NOT_CREATE:
			builder.setTitle(R.string.notice);
			builder.setMessage("该课未购买！");
			break;
		case CommConstants.CHECK_PAY_ERROR:
			builder.setTitle(R.string.error_title);
			builder.setMessage("校验购买状态失败，请稍后重试！");
			break;
		default:
			// Activity's own onCreateDialog builds nothing for other ids.
			return super.onCreateDialog(id);
		}
		// showDialog() keeps the dialog built for each id and reuses it, so this runs once per id.
		return builder.create();
	}
}
