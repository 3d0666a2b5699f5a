/*
 * Sends a time-card activation request off the UI thread and reports the server's status code
 * back. onPreExecute shows a progress message. doInBackground builds the encoded message with
 * createSendInfo and posts it to UPDATEURL. The response listener stores the status field in
 * payStatus, and onPostExecute passes it to checkActivateByTimeVard on the UI thread.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过时间卡激活 app
 */

public class ActivateByTimeCardTask extends AsyncTask<String, Void, Void> {

	private Activity activity;
	int payStatus;
	private OnTaskFinishListener onTaskFinishListener;

	public ActivateByTimeCardTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset to -1 before each run, so a failed request, or a response without an integer
		// status field, reaches the listener as -1.
		payStatus = -1;
		ShowDialogUtil.showProress(activity, "检测通过，正在为您激活...");
	}

	@Override
	protected Void doInBackground(String... params) {
		// 发送请求 通过时间卡激活
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The array holds the app id, version code, a fixed 100, device MAC, two fixed tokens, the
		// action name and the two caller arguments; execute must get at least two strings or
		// params[1] throws ArrayIndexOutOfBoundsException.
		String base64Str = CommonUtil
				.createSendInfo(
						activity,
						new String[] {
								UrlConstants.APPID,
								String.valueOf(AccentZSharedPreferences
										.getVersioncode(this.activity)),
								"100",
								AccentZSharedPreferences
										.getMacAddress(this.activity),
								"23h2", "2fd1",
								"createOrderByTimeCard", params[0],
								params[1] });
		postdata.put("msg", base64Str);
		try {
			httpUtil.makeHTTPRequest(UrlConstants.UPDATEURL, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						public void onResponseReceived(final String response,
								int requestID) {
							try {
								JSONObject jo = new JSONObject(response);
								payStatus = jo.getInt("status");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		onTaskFinishListener.checkActivateByTimeVard(payStatus);
	}

}
