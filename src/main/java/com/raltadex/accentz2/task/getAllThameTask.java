/*
 * Fetches the list of books offered by a remote server on a background thread and parses the JSON
 * reply into AllThame objects. The list is then given to the listener's onGetAllThameFinish on the
 * UI thread. doInBackground builds an encoded "msg" parameter with createSendInfo_lls and posts
 * it. The response callback parses the reply into the allthems field, which is both returned by
 * doInBackground and read by onPostExecute.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.AllThame;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class getAllThameTask extends AsyncTask<Void, Void, List<AllThame>> {
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	/**
	 * Set only inside the response callback. It stays null if the request throws or the callback
	 * has not run, and that null then reaches the listener.
	 */
	private List<AllThame> allthems;
	private String serverUrl;

	public getAllThameTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected List<AllThame> doInBackground(Void... params) {

		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The last three fields are "lls" followed by the stored user name twice.
		String base64Str = CommonUtil.createSendInfo_lls(activity,
				new String[] { UrlConstants.llAPPID, // 协议号
						null, // 版本号
						"100", // Usercode
						AccentZSharedPreferences.getMacAddress(activity), // MAC
						"lls", // USERNAME
						"2fd1", // 特殊标识码
						"getBooksByDomain", // 业务指令
						"lls", AccentZSharedPreferences.getUserName(activity), AccentZSharedPreferences.getUserName(activity)});
		postdata.put("msg", base64Str);

		serverUrl = "http://books-server.example/webinterface/webcall.action";
		try {
			httpUtil.makeHTTPRequest(
					serverUrl,
					postdata,
					null,
					new CommHttpClientUtil.OnResponseReceivedListener() {

						@Override
						public void onResponseReceived(String response,
                                                       int requestID) {
							allthems = parseAllBookStringJson(null,response);
						}

					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return allthems;
	}

	@Override
	protected void onPostExecute(List<AllThame> result) {
		super.onPostExecute(result);
		// Reads the field rather than result; both hold the same list because doInBackground
		// returns the field.
		onTaskFinishListener.onGetAllThameFinish(allthems);
	}

	/**
	 * Appends to the given list, or to a new one when null is passed. Each array element must
	 * carry every key read below, and a missing key or wrong type throws. The exception is caught,
	 * so the returned list holds the books parsed before the failure and drops the partly built
	 * one.
	 */
	public List<AllThame> parseAllBookStringJson(List<AllThame> allbooklist,
			String respone) {

		try {
			if (allbooklist == null) {
				allbooklist = new ArrayList<AllThame>();
			}
			JSONArray ja = new JSONArray(respone);
			JSONObject job;
			AllThame allt;
			JSONArray step;
			JSONArray stepAll;
			for (int i = 0; i < ja.length(); i++) {
				job = ja.getJSONObject(i);
				allt = new AllThame();
				allt.setIndex(job.getInt("bookIndexInSeries"));
				allt.setName(job.getString("bookName"));
				allt.setImage("http://static-server.example/zh"
						+ job.getString("img"));
				allt.setImageBig("http://static-server.example/zh"
						+ job.getString("img2"));
				allt.setCountLessons(job.getInt("countLesson"));
				allt.setDescription(job.getString("intro"));
				allt.setPrefix(job.getString("prefix"));
				allt.setPayModel(job.getInt("payModel"));
				// The key is read as "payStauts", so it must match the server's JSON spelling
				// exactly.
				allt.setPayStatus(job.getString("payStauts"));

				// step and stepAll are copied element by element in the server's order.
				step = job.getJSONArray("step");
				for (int m=0;m<step.length();m++){
					int a=step.getInt(m);
					allt.step.add(a);
				}
				stepAll = job.getJSONArray("stepAll");
				for (int m = 0; m < stepAll.length(); m++) {
					int a=stepAll.getInt(m);
					allt.stepAll.add(a);
				}

				allbooklist.add(allt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allbooklist;
	}
}
