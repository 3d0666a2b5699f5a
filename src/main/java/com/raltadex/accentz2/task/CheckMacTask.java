/*
 * Asks the server for the MAC it holds for this app and compares it with the one stored locally.
 * doInBackground posts a genUniqueMac message to WEBURL. The response listener copies the reuslt
 * and url fields into macString and url, which onPostExecute reads after closing any progress
 * dialog. Only a case-insensitive match calls onCheckMacFinish.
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测服务端返回的 Mac 与本机是否一致
 */
public class CheckMacTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	/**
	 * Both start empty, so a null response, or a parse failure before the reuslt field is read,
	 * leaves macString empty and onPostExecute does nothing.
	 */
	String macString = "";
	String url = "";
	private OnTaskFinishListener onTaskFinishListener;

	public CheckMacTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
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
								"genUniqueMac", "A" });
		postdata.put("msg", base64Str);
		try {
			httpUtil.makeHTTPRequest(UrlConstants.WEBURL, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						public void onResponseReceived(final String response,
								int requestID) {
							if (response != null) {
								System.out.println("response<>>>" + response);
								try {
									JSONObject jo = new JSONObject(response);
									// If the url field is missing, macString is already set and
									// url stays empty, so the listener can receive an empty url.
									macString = jo.getString("reuslt");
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
		// An empty macString ends here and stores nothing. Otherwise the day is recorded through
		// setWeekOfYear whether or not the MACs match: local AA:BB and server aa:bb match and call
		// the listener, while any other value records the day but skips the callback.
		if (!macString.isEmpty()) {
			String currentCode = AccentZSharedPreferences
					.getMacAddress(activity);
			System.out.println("currentCode>>>" + currentCode);
			System.out.println("macString>>>" + macString);
			if (currentCode.equalsIgnoreCase(macString)) {
				onTaskFinishListener.onCheckMacFinish(url, String.valueOf(macString));
				System.out.println("macStri2ng>>>" + macString);
				
			}
			AccentZSharedPreferences.setWeekOfYear(activity, Calendar
					.getInstance().get(Calendar.DAY_OF_YEAR));
		}

	}
}
