/*
 * Downloads a list of other users' scores in the background and delivers it to an
 * OnTaskFinishListener. doInBackground posts an encoded "msg" parameter naming the getOralStarList
 * call. The response listener passes the reply body to parseAllPeopleStringJson, which maps each
 * JSON object's headSrc, stuName and integral values onto an OtherPeopleScore. onPostExecute hands
 * the scores field to onGetAllScoreFinish.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.OtherPeopleScore;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScoreAllTask extends AsyncTask<Void,Void,List<OtherPeopleScore>>{

	private Activity activity;
	private OnTaskFinishListener onTaskFinishListener;
	private String serverUrl;
	/**
	 * Set only by the response listener, so it is still null if the request throws IOException
	 * before any reply arrives.
	 */
	private List<OtherPeopleScore> scores;
	
	public GetScoreAllTask(Activity activity,
			OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
	}

	@Override
	protected List<OtherPeopleScore> doInBackground(Void... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		String base64Str = CommonUtil.createSendInfo_lls(activity, new String[] { UrlConstants.llAPPID, null, "100", AccentZSharedPreferences.getMacAddress(activity), "lls", "2fd1",
				"getOralStarList", "lls"});
		postdata.put("msg", base64Str);
        serverUrl = "http://012.api-host.example/webinterface/webcall.action" ;

		try {
			httpUtil.makeHTTPRequest(serverUrl, postdata,null, new CommHttpClientUtil.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(String response,int requestID) {
					// Passing null makes the parser create a fresh list rather than appending to
					// an earlier one.
					scores = parseAllPeopleStringJson(null,response);
				}
			} , 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return scores;
	}

	@Override
	protected void onPostExecute(List<OtherPeopleScore> result) {
		super.onPostExecute(result);
		onTaskFinishListener.onGetAllScoreFinish(scores);
	}

	/**
	 * Appends to scorelist, creating a new list when null is passed. Any exception, such as a
	 * malformed array or a missing key, is printed and ends the loop, so the list keeps the
	 * entries parsed before the failure. For example, if the third object lacks stuName, two
	 * scores are returned.
	 */
	public List<OtherPeopleScore> parseAllPeopleStringJson(List<OtherPeopleScore> scorelist,
			String respone) {
		try {
			if (scorelist == null){
				scorelist = new ArrayList<OtherPeopleScore>();
			}
			JSONArray ja = new JSONArray(respone);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);
				OtherPeopleScore sb = new OtherPeopleScore();
				sb.setImgurl(job.getString("headSrc"));
				sb.setName(job.getString("stuName"));
				// integral is read as an int and stored as its decimal text, so 85 becomes "85"; a
				// non-numeric value throws and ends parsing.
				sb.setScore(job.getInt("integral")+"");
				scorelist.add(sb);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scorelist;
	}
}
