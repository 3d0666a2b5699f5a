/*
 * Asks the server whether a time card allows use and hands the answer to chechTimeCardAllow. The
 * caller's flags only choose which progress message, if any, is shown. doInBackground posts an
 * isAllow message with the card argument to WEBURL. The listener stores the isAllow string and,
 * when it is not true, the ERROR text, and onPostExecute passes both on.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTimeCardAllowTask extends AsyncTask<String, Void, String> {

	String isAllow;
	String errorMessage;

	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	// 是否是在激活页面发出的请求
	boolean isCheckingInPayActivity;
	// 是否是第一次检测(在检测通过 激活页面发出的请求 和 下载完文件检测用户状态 ，都属于第二次及更多次的检测)
	boolean firstChecking,checkingAfterDownload;

	public CheckTimeCardAllowTask(boolean firstChecking,boolean checkingAfterDownload,Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		this.firstChecking = firstChecking;
		this.checkingAfterDownload = checkingAfterDownload;
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	/**
	 * Must be called before execute, because onPreExecute reads this flag to choose the dialog
	 * text.
	 */
	public void setCheckMonthUserInPayActivity(boolean is) {
		isCheckingInPayActivity = is;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isAllow = null;
		if (isCheckingInPayActivity) {
			ShowDialogUtil.showProress(activity, "正在核对您的用户状态, 请稍候...");
		} else {
			// With both flags false the download message appears; a first check or a check after a
			// download shows no dialog.
			if(firstChecking == false && checkingAfterDownload == false){
				ShowDialogUtil.showProress(activity, "激活下载中,请稍候...");
			}
		}

	}

	@Override
	protected String doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// execute needs at least one string, which is sent as the last item after the fixed header
		// and the isAllow action name.
		String base64Str = CommonUtil.createSendInfo(activity, new String[] {
				UrlConstants.APPID,
				String.valueOf(AccentZSharedPreferences
						.getVersioncode(activity)), "100",
				AccentZSharedPreferences.getMacAddress(activity),
				"23h2", "2fd1", "isAllow",
				params[0] });
		postdata.put("msg", base64Str);

		try {
			httpUtil.makeHTTPRequest(UrlConstants.WEBURL, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						public void onResponseReceived(final String response,
								int requestID) {
							Log.e("CheckTimeCardAllow", response);
							try {
								JSONObject jo = new JSONObject(response);
								isAllow = jo.getString("isAllow");
								// Boolean.valueOf is true only for the text true in any letter
								// case, so values such as false, 1 or yes all cause the ERROR
								// field to be read.
								if (!Boolean.valueOf(isAllow)) {
									errorMessage = jo.getString("ERROR");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when the request throws or the isAllow field cannot be read, because
		// isAllow was cleared in onPreExecute.
		return isAllow;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		onTaskFinishListener.chechTimeCardAllow(errorMessage, result);
	}

}
