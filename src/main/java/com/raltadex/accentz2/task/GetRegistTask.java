/*
 * Sends a registration request in the background and reports the server's "result" string to an
 * OnTaskFinishListener. doInBackground packs the app id, the MAC address, and the user name,
 * password and phone number stored in AccentZSharedPreferences, with fixed fields, into an encoded
 * "msg" parameter. It posts this and reads the "result" key of the JSON object reply into the
 * result field. onPostExecute passes that value to onGetRegisitResultFinish.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegistTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private String result;
	private String serverUrl;

	public GetRegistTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected String doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The values are positional: the second slot is passed as null, and the stored credentials
		// follow the fixed fields.
		String base64Str = CommonUtil.createSendInfo_lls(activity,
				new String[] { UrlConstants.llAPPID, null, "100",
						AccentZSharedPreferences.getMacAddress(activity), "lls",
						"2fd1", "register4App", "lls", AccentZSharedPreferences.getUserName(activity),
						AccentZSharedPreferences.getUserPwd(activity), AccentZSharedPreferences.getPhoneNumber(activity)   });
		postdata.put("msg", base64Str);

			serverUrl = "http://012.api-host.example/webinterface/webcall.action";

		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String response,
								int requestID) {
							try {
								JSONObject job = new JSONObject(response);
								// getString throws when "result" is absent, so the field keeps its
								// previous value, which is null on this task's only run.
								result = job.getString("result");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when the request throws IOException, the reply is not a JSON object or it
		// lacks "result"; the listener has to handle null.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		onTaskFinishListener.onGetRegisitResultFinish(result);
	}
}
