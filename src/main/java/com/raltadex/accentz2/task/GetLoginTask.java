/*
 * Logs the stored user in on a background thread and hands the parsed reply to the listener.
 * doInBackground packs the app id and the values read from AccentZSharedPreferences into one msg
 * value via createSendInfo_lls and posts it. The response listener fills the result field from the
 * JSON reply. onPostExecute then passes that field to onGetLoginResultFinish on the UI thread.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.LoginResultlls;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginTask extends AsyncTask<Void, Void, LoginResultlls>{
	private String serverUrl;
	/**
	 * Written only by the response listener. It stays null when no reply was parsed, so the finish
	 * listener must handle null.
	 */
	private LoginResultlls result;
	private OnTaskFinishListener onTaskFinishListener;
	private Activity activity;
	public GetLoginTask(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}
	@Override
	protected LoginResultlls doInBackground(Void... params) {

		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Entries are positional, and the last two are the user name and password as stored at
		// call time.
		String base64Str = CommonUtil.createSendInfo_lls(activity, new String[]{
				UrlConstants.llAPPID,null,"100",AccentZSharedPreferences.getMacAddress(activity),"lls","2fd1","login4LLS",
				"lls",AccentZSharedPreferences.getUserName(activity),AccentZSharedPreferences.getUserPwd(activity)});
		postdata.put("msg", base64Str);
		serverUrl = "http://012.lesson-server.example/webinterface/webcall.action";
		try {
			httpUtil.makeHTTPRequest(serverUrl,
					postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {

						 @Override
						      public void onResponseReceived(String response, int requestID) {
								try {
									JSONObject job = new JSONObject(response);
									result = new LoginResultlls();
									// result already points to an empty LoginResultlls here. If
									// this required key is missing, the JSONException is only
									// printed and onPostExecute receives that empty object rather
									// than null.
									result.setResult(job.getString("result"));
									// Optional keys: each setter runs only when the key exists and
									// is not JSON null, so absent fields keep the model's
									// defaults.
									if(!job.isNull("alias"))
										result.setAlias(job.getString("alias"));
									if(!job.isNull("realName"))
										result.setRealName(job.getString("realName"));
									if(!job.isNull("domain"))
										result.setDomain(job.getString("domain"));
									if(!job.isNull("domainName"))
										result.setDomainName(job.getString("domainName"));
									if(!job.isNull("userId"))
										result.setUserId(job.getInt("userId"));
									if(!job.isNull("userType"))
										result.setUserType(job.getInt("userType"));
									if(!job.isNull("schoolType"))
										result.setSchoolType(job.getInt("schoolType"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							      }
						     },1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns whatever the listener stored by the time makeHTTPRequest returns. After an
		// IOException, or when the listener has not run, this is null.
		return result;
	}
	@Override
	protected void onPostExecute(LoginResultlls result) {
		super.onPostExecute(result);
		onTaskFinishListener.onGetLoginResultFinish(result);
	}

}
