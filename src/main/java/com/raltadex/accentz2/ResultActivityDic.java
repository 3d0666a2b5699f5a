/*
 * Shows a dictation score screen from the ScoreResult passed in the launching Intent and lets the
 * user go back, open more lessons, or upload pending scores. Uploading reads the local
 * student_score table and starts one recordScoreTask per row still marked "FAILE" with resultType
 * "1". Each task posts an encoded message to the server, and its callback stores the server's
 * reply in the shared result field. The callback then posts updateThread to the UI handler, which
 * shows a toast and, on success, moves to ScoreManagerActivity.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommConstants;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZBaseActivity;
import com.raltadex.upload.FileService;
import com.dradenor.liulishuo.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivityDic extends AccentZBaseActivity {

	private Context mContext;
	private ScoreResult sco;
	private byte[] picTemp;
	private String fromActivity;
	private FileService fileService;
	private String result;
	private File file1;
	private static final String TAG = "MainActivity";
	private File file;

	/**
	 * The handler is created on the UI thread. Background responses use it to run updateThread
	 * there, since Toasts and view changes need the main thread.
	 */
	Handler handler = new Handler();
	Runnable updateThread = new Runnable() {
		// 重写Runable中的run方法。
		public void run() {
			// result is written by the HTTP callback just before this runnable is posted. "1"
			// means the server accepted the score; any other value is reported as a duplicate
			// submission.
			if (result.equals("1")) {
				Toast.makeText(mContext, "成绩上传成功", 500).show();
				initView();
				turnToScoreActivity();
			} else {
				Toast.makeText(mContext, "成绩已上传,请不要重复提交！", 500)
						.show();
			}

			// 使用PostDelayed实现定时器。
			handler.postDelayed(updateThread, 1000);
			// 使用removeCallbacks将定时器删除
			handler.removeCallbacks(updateThread);
		}
	};
	/**
	 * Replaces this screen with the score manager. finish() removes it from the back stack.
	 */
	private void turnToScoreActivity() {
		Intent in = new Intent(mContext, ScoreManagerActivity.class);
		startActivity(in);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which initView calls, or
		// Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		initView();
		fileService = new FileService(this);
	}

	private void initView() {
		sco = (ScoreResult) getIntent().getSerializableExtra("score_result");
		picTemp = getIntent().getByteArrayExtra("image");
		fromActivity = getIntent().getStringExtra("activity");
		// info is a slash-separated string; for "85/12/3" the screen shows 12 correct and 3 wrong.
		String[] results = sco.info.split("/");
		final View result = LayoutInflater.from(this).inflate(
				R.layout.result, null);
		ViewHolderResult holderR = new ViewHolderResult();
		holderR.score_r = (TextView) result
				.findViewById(R.id.result_totalScore);
		holderR.syllables_r = (TextView) result
				.findViewById(R.id.result_totalSymbol);
		holderR.good_r = (TextView) result.findViewById(R.id.result_goodSymbol);
		holderR.poor_r = (TextView) result.findViewById(R.id.result_badSymbol);
		holderR.back = (Button) result
				.findViewById(R.id.result_back_button);
		holderR.more_course = (Button) result
				.findViewById(R.id.result_more_button);
		holderR.upload = (Button) result.findViewById(R.id.upload_lesson);
		// The upload button is hidden if this score is already marked "1". Otherwise it is shown
		// only when the stored preference result is not "1", and in any other case it keeps its
		// layout default.
		if (sco.scoreupdate.equalsIgnoreCase("1")) {
			holderR.upload.setVisibility(View.GONE);
		}else{
			if(!AccentZSharedPreferences.getReslut(mContext).equalsIgnoreCase("1")){
				holderR.upload.setVisibility(View.VISIBLE);
			}
		}
		holderR.score_r.setText("总分：" + sco.dicScore);
		holderR.syllables_r.setText("字母数：" + sco.totalChar);
		holderR.good_r.setText("正确：" + results[1]);
		holderR.poor_r.setText("错误：" + results[2]);

		Float.valueOf(results[0]).floatValue();

		holderR.upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows a toast when a network is available or an error dialog when it is not.
				goToNetWork();
				
				sco = (ScoreResult) getIntent().getSerializableExtra(
						"score_result");
				picTemp = getIntent().getByteArrayExtra("image");
				fromActivity = getIntent().getStringExtra("activity");
				String resultInfo = sco.info;
				String totalChar = sco.totalChar;
				resultInfo.split("/");
				// Uses only rows for the fixed user name accentzUser. Each qualifying row starts
				// its own task, so several uploads may run in parallel.
				final Cursor c = getDatabase().query("student_score", null,
						"user_name='accentzUser'", null, null, null, null, null);
				if (c.getCount() > 0) {
					c.moveToLast();
					// Walks from the newest row back to the first, so the most recent failed
					// scores are sent first.
					while (!(c.isBeforeFirst())) {
						ScoreResult score = new ScoreResult();
						score.scoreupdate = c.getString(c
								.getColumnIndex("score_update"));
						score.bookId = c.getLong(c.getColumnIndex("book_id"));
						score.lessonId = c.getLong(c
								.getColumnIndex("lesson_id"));
						score.bookName = c.getString(c
								.getColumnIndex("book_name"));
						score.lessonName = c.getString(c
								.getColumnIndex("lesson_name"));
						score.info = c.getString(c
								.getColumnIndex("score_result"));
						score.totalScore = c.getInt(c
								.getColumnIndex("total_score"));
						score.time = c.getString(c.getColumnIndex("time"));
						score.resultType = c.getString(c.getColumnIndex("resultType"));
						score.dicScore = c.getString(c.getColumnIndex("dicScore"));
						score.totalChar = c.getString(c.getColumnIndex("totalChar"));
						System.out.println("score.resultType dic::"+score.resultType);
						String[] resultsN = score.info.split("/");
						if (score.scoreupdate.equalsIgnoreCase("FAILE") && score.resultType.equalsIgnoreCase("1")) {
							
							// The argument order matches params[0..6] in doInBackground: score,
							// book id, lesson id, letter count, correct, wrong, time.
							new recordScoreTask()
									.execute(String
											.valueOf(score.dicScore),
											String.valueOf(score.bookId), String
													.valueOf(score.lessonId),String
													.valueOf(score.totalChar), String
													.valueOf(resultsN[1]),
											 String
													.valueOf(resultsN[2]),score.time);
						}
						c.moveToPrevious();
					}
				}
				c.close();
			}
		});

		holderR.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only callers from "practice" get BACK_FROM_RESULT; every path closes the screen.
				if (fromActivity.equals("practice")) {
					setResult(CommConstants.BACK_FROM_RESULT);
				} 
				
				finish();
			}
		});
		holderR.more_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fromActivity.equals("practice")) {
					// The lesson list is rebuilt from the book id saved in preferences, not from
					// the Intent.
					Intent in = new Intent(mContext, LessonsActivity.class);
					Bundle b = new Bundle();
					b.putSerializable(
							"book",
							DatabaseUtil.getBook(getDatabase(), mContext,
									AccentZSharedPreferences.getBookID(mContext)));
					in.putExtras(b);
					setResult(CommConstants.CLICK_MORE_RESULT);
					startActivity(in);

					finish();
				} 
				finish();
			}
		});
		setContentView(result);
	}

	/**
	 * Removes colons, hyphens and whitespace runs, then turns each &nbsp; into a space. Whitespace
	 * is stripped first, so those new spaces remain: "a-b c:d" becomes "abcd".
	 */
	public static String stripTime(String content) {
		return content.replaceAll(":", "").replaceAll("-", "").replaceAll("\\s{1,}", "").replaceAll("&nbsp;", " ");
	}

	class ViewHolderResult {
		TextView score_r;
		TextView syllables_r;
		TextView good_r;
		TextView poor_r;
		Button back;
		Button more_course;
		Button upload_mp3;
		Button upload;
	}

	/**
	 * Sends one score to the server off the UI thread. The response is handled in a callback that
	 * writes the outer result field.
	 */
	private class recordScoreTask extends AsyncTask<String, Void, Void> {

		protected final SQLiteDatabase db = null;
		private String serverUrl;
		
		
		@Override
		protected Void doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// Fixed protocol fields, app version, device and account values from preferences come
			// first, and the seven score params are appended in order. CommonUtil.createSendInfo
			// encodes the array into the "msg" form value.
			String[] baseInfo = { "42",
					AccentZSharedPreferences.getVersioncode(ResultActivityDic.this)
							+ "", "100",
					AccentZSharedPreferences.getMacAddress(ResultActivityDic.this),
					"23h2",
					"2fd1",
					"listenScore",
					AccentZSharedPreferences.getSchoolId(mContext),
					AccentZSharedPreferences.getUserName(mContext),
					AccentZSharedPreferences.getUserPwd(mContext),
					AccentZSharedPreferences.getStuId(mContext), params[0],
					params[1], params[2], params[3], params[4], params[5],
					params[6] };
			String base64Str = CommonUtil
					.createSendInfo(ResultActivityDic.this,baseInfo);
			postdata.put("msg", base64Str);
			// A school-specific base URL from preferences takes priority; without one, a fixed
			// default endpoint is used.
			if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
				serverUrl = "http://estore.example/webinterface/webcall.action";
			} else {
				serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext)
						+ "/webinterface/webcall.action";
			}
			try {
				httpUtil.makeHTTPRequest(
						serverUrl,
						postdata,
						null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

							@Override
							public void onResponseReceived(String response,
									int requestID) {
								if (response != null) {
									JSONObject jo;
									try {
										jo = new JSONObject(response);
										 // Overwrites the activity-level result, which
										 // updateThread reads later. A reply without a "result"
										 // key throws JSONException and nothing is posted.
										 result = jo
												.getString("result");
										if (result.equals("1")) {
											// Marks the local score as uploaded with "1", so the
											// button hides on the next initView.
											DatabaseUtil
													.updateScoreD(getDatabase(),mContext,"1"); 
										}
										// Runs even when result is not "1", so the user always
										// sees an outcome toast.
										handler.post(updateThread);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;

	};

	/**
	 * Asks for confirmation before finishing; "否" just closes the dialog.
	 */
	private void showInfoDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("提示")
				.setMessage("确定退出口语100？")
				.setPositiveButton("是",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						}).setNegativeButton("否", null).show();
	}
	/**
	 * Returns whether an active network exists and tells the user either way.
	 */
	private boolean goToNetWork() {
		boolean het=false;
		ConnectivityManager cm;
	    cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isAvailable()) {
	    	het=true;
	    	 Toast toast1 = Toast.makeText(mContext, "上传的成绩可能需要等1天才能出现在网站上，请稍候",
                     Toast.LENGTH_LONG);
             toast1.show();

	    }else{
	    	het=false;
	    	new AlertDialog.Builder(this).setMessage("成绩上传失败,请检查网络状态")
            .setPositiveButton("确定", null).show();
	    }
		return het;

	}
}
