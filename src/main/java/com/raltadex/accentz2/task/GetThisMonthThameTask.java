/*
 * Fetches the current month's theme book in the background and delivers it as a Book to an
 * OnTaskFinishListener. doInBackground posts an encoded getCurMonthTheme request. An empty reply
 * is replaced by the text last cached through AccentZSharedPreferences, and a non-empty reply is
 * cached for later use. The chosen text is parsed by parseBooksJsonString, and onPostExecute
 * passes the resulting Book to onGetThisThameFinish.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetThisMonthThameTask extends AsyncTask<Void, Void, Book> {
	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private String serverUrl;
	private Book book;

	public GetThisMonthThameTask(Activity activity, OnTaskFinishListener callback) {
		this.activity = activity;
		this.onTaskFinishListener = callback;
	}

	@Override
	protected Book doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();

		String base64Str = CommonUtil
				.createSendInfo_lls(
						activity,
						new String[] { UrlConstants.llAPPID, null, "100", AccentZSharedPreferences.getMacAddress(activity),
								"lls", "2fd1", "getCurMonthTheme", "lls" });
		postdata.put("msg", base64Str);

			serverUrl = "http://012.api-host.example/webinterface/webcall.action";
		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {

						@Override
						public void onResponseReceived(String response,
								int requestID) {
							System.out.println("返回内容:"+response);
							// Caching every non-empty reply lets a later empty reply still yield
							// the last theme received.
							if("".equals(response)){
								response = AccentZSharedPreferences.getFirstTheme(activity);
							}else{
								AccentZSharedPreferences.setFirstTheme(activity, response);
							}
							// book is null here on the first reply, so the parser creates a new
							// Book.
							book = parseBooksJsonString(book,response);
						}
					}, 1);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return book;
	}

	/**
	 * Fills one Book from a JSON array. When the array holds several objects, each overwrites the
	 * scalar fields so the last object wins, while step and stepAll values from all objects
	 * accumulate in order. A JSONException keeps the fields set before it: a missing countLesson
	 * leaves name and description set but the later fields untouched. A null sb gets a new Book.
	 */
	public static Book parseBooksJsonString(Book sb, String respone) {
		if (sb == null)
			sb = new Book();
		try {
			JSONArray ja = new JSONArray(respone);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);
				// bookIndexInSeries may be null, and buyTimes is read only when present; every
				// other key is required, and a missing one throws.
				if (!job.isNull("bookIndexInSeries"))
					sb.id = job.getLong("bookIndexInSeries");
				sb.name = job.getString("bookName");
				sb.description = job.getString("intro");
				sb.countLessons = job.getInt("countLesson");
				sb.payModel = job.getInt("payModel");
				sb.prefix = job.getString("prefix");
				sb.image = job.getString("img");
				sb.imageBig = job.getString("img2");
				// Set to 1 for every parsed object, whatever the reply contains.
				sb.isProduct = 1;
				if(job.has("buyTimes"))
					sb.buyTimes = job.getInt("buyTimes");
				JSONArray step = job.getJSONArray("step");
				for (int m = 0; m < step.length(); m++) {
					int a = step.getInt(m);
					sb.step.add(a);
				}
				JSONArray stepAll = job.getJSONArray("stepAll");
				for (int n = 0; n < stepAll.length(); n++) {
					int a = stepAll.getInt(n);
					sb.stepAll.add(a);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb;
	}

	@Override
	protected void onPostExecute(Book result) {
		super.onPostExecute(result);
		onTaskFinishListener.onGetThisThameFinish(result);
	}

}
