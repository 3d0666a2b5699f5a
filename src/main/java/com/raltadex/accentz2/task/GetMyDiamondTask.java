/*
 * Asks the server for the stored user's diamond account value and reports it as text.
 * doInBackground builds a queryDiamondAccount request, and the response listener stores the
 * reply's integer result key in a field. onPostExecute hands the string form of that field to the
 * listener's onGetThisAcountDomain callback.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyDiamondTask extends AsyncTask<Void, Void, String>{

	private OnTaskFinishListener onTaskFinishListener;
	private int result;
	/**
	 * Static, so every instance shares the activity passed to the most recently constructed task.
	 */
	private static Activity activity;
	private String serverUrl;  
	public GetMyDiamondTask(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		super();
		GetMyDiamondTask.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		
	}
	@Override
	protected String doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		
		String base64Str = CommonUtil.createSendInfo_lls(activity, new String[]{"63",null,"100",
				AccentZSharedPreferences.getMacAddress(activity),"lls","2fd1","queryDiamondAccount",
				"lls", AccentZSharedPreferences.getUserName(activity),AccentZSharedPreferences.getUserPwd(activity)});
		postdata.put("msg", base64Str);
		
			serverUrl="http://012.lesson-server.example/webinterface/webcall.action";
			try {
				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

							 @Override
							      public void onResponseReceived(String response, int requestID) {
									try {
										JSONObject job = new JSONObject(response);
										// A missing or non-integer result throws JSONException,
										// which is only printed, leaving the field at its default
										// 0.
										result = job.getInt("result");
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								      }
							     },1);
			} catch (IOException e) {
				e.printStackTrace();
			}

		
		// Converts the int to text, for example 12 becomes "12". When no reply was parsed the
		// caller receives "0", not null.
		return result+"";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		onTaskFinishListener.onGetThisAcountDomain(result);
	}
	

}
