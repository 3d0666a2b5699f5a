/*
 * Checks whether a different app version is published and reports it through onCheckUpdateFinish.
 * doInBackground posts a getLastTerminalVersion message built by createSendInfo_lls to WEBURL, and
 * the listener keeps lastVersion and url. onPostExecute closes the progress dialog, reads the
 * installed versionName and compares the two strings.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	String lastVersion = "";
	String url = "";
	private OnTaskFinishListener onTaskFinishListener;

	private String versionName;

	public CheckUpdateTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// detect update version in network
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Seven items: the lls app id, version code, a fixed 100, device MAC, two fixed tokens and
		// the action name; the trailing comma adds no element.
		String base64Str = CommonUtil.createSendInfo_lls(activity, new String[] {
				UrlConstants.llAPPID, String.valueOf(AccentZSharedPreferences.getVersioncode(this.activity)),
				"100",
				AccentZSharedPreferences.getMacAddress(this.activity),
				"lls", "2fd1",
				"getLastTerminalVersion", });
		postdata.put("msg", base64Str);
		try {
			httpUtil.makeHTTPRequest(UrlConstants.WEBURL, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						public void onResponseReceived(final String response,
								int requestID) {
							if (response != null) {
								try {
									JSONObject jo = new JSONObject(response);
									lastVersion = jo.getString("lastVersion");
									url = jo.getString("url");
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

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		// A server answer of 0.0.0 skips the check and records no day; an empty lastVersion from a
		// failed request still enters this branch.
		if (!lastVersion.equals("0.0.0")) {
			// local version
			try {
				PackageInfo packageInfo = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0);
				versionName = packageInfo.versionName;
				// This is plain string inequality, not ordering: installed 1.2.0 against server
				// 1.3.0 or 1.1.0 both trigger the callback when a url came back.
				if (!versionName.equals(lastVersion) && !url.isEmpty()) {
					onTaskFinishListener.onCheckUpdateFinish(url,lastVersion);
				}
				// The day is stored whether or not an update was found, once the package info
				// could be read.
				AccentZSharedPreferences.setWeekOfYear(activity, Calendar
						.getInstance().get(Calendar.DAY_OF_YEAR));
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}

		}

	}
}
