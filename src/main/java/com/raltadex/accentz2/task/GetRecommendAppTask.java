/*
 * Fetches a list of recommended apps in the background and hands it to an OnTaskFinishListener.
 * onPreExecute runs on the UI thread: it shows a loading dialog and prepares an empty apps list.
 * doInBackground builds an encoded "msg" parameter from the app id, version code, MAC address and
 * fixed fields, then posts it. Its response listener parses the JSON array reply into RecommendApp
 * objects and adds them to apps. onPostExecute closes the dialog and passes apps to
 * onGetRecommendAppsFinish, so apps is the state shared by all three phases.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.RecommendApp;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetRecommendAppTask extends AsyncTask<Void, Void, List<RecommendApp>>{

	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	/**
	 * Created or cleared in onPreExecute, filled by the response listener, and read again in
	 * onPostExecute.
	 */
	private List<RecommendApp> apps;

	public GetRecommendAppTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ShowDialogUtil.showProress(activity, "正在加载，请稍候...");
		// Guarantees apps is non-null and empty before the response listener starts adding to it.
		if (apps == null) {
			apps = new ArrayList<RecommendApp>();
		} else {
			apps.clear();
		}
	}

	@Override
	protected List<RecommendApp> doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The values are positional, so their order matters to createSendInfo_app; the version
		// code becomes a String by concatenation with an empty string.
		String base64Str = CommonUtil.createSendInfo_app(activity, new String[] { UrlConstants.APPID, AccentZSharedPreferences.getVersioncode(activity)+"", "100", AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1", "getRecommend", "A" });
		postdata.put("msg", base64Str);

		try {
			httpUtil.makeHTTPRequest("http://estore.shop-host.example/estore/webinterface/webcall.action", postdata,null, new CommHttpClientUtil.OnResponseReceivedListener() {

				@Override
				public void onResponseReceived(String response ,int requestID) {
					Log.e("recommen apps", response);
					try {
						// Each element is turned back into JSON text and mapped onto RecommendApp
						// by the application's shared Gson. If the reply is not a JSON array, the
						// exception is printed and apps stays empty.
						JSONArray jsonArray = new JSONArray(response);
						for (int i = 0; i < jsonArray.length(); i++) {
							RecommendApp rap = ((AccentZApplication) activity.getApplication()).getGson().fromJson(jsonArray.get(i).toString(), RecommendApp.class);
							apps.add(rap);
						}
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// After an IOException or a parse failure this is still the list made in onPreExecute, so
		// the result is empty rather than null.
		return apps;
	}

	@Override
	protected void onPostExecute(List<RecommendApp> result) {
		super.onPostExecute(result);
		ShowDialogUtil.closeProgress();
		// Passes the apps field, which is the same list doInBackground returned as result.
		onTaskFinishListener.onGetRecommendAppsFinish(apps);
	}

}
