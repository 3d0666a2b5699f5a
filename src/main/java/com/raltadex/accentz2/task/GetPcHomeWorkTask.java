/*
 * Requests the homework list for the stored user and keeps the raw reply in preferences.
 * doInBackground picks the school URL or the store fallback, posts a getOtherHomeWorks request,
 * and the listener only logs the response and saves it with setPcHomework. The homeWorks list is
 * prepared in onPreExecute and passed to onGetHomeWorkFinish without entries being added.
 * parsePcHomeworkJsonString turns such a reply into PcHomeWork objects.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPcHomeWorkTask extends AsyncTask<String, Void, List<HomeWork>>{

	/**
	 * Created in onPreExecute; the same object is returned from doInBackground and delivered in
	 * onPostExecute.
	 */
	private List<HomeWork> homeWorks ;
	private OnTaskFinishListener onTaskFinishListener;
	private NotificationManager nm;  
    private Notification n;  
    private String serverUrl;  
	private String MESSAGE = "com.raltadex.accentz2.MYRECEIVER";
    private Activity activity;
	public GetPcHomeWorkTask(Activity activity,OnTaskFinishListener onTaskFinishListener) {
		super();
		this.activity = activity;
		this.onTaskFinishListener = onTaskFinishListener;
		
	}
	@Override
	protected List<HomeWork> doInBackground(String... params) {
		CommHttpClientUtil httpUtil = new CommHttpClientUtil();
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Uses createSendInfo_app with the app id and version code, and appends "10" after the
		// password as an eleventh entry.
		String base64Str = CommonUtil.createSendInfo_app(activity, new String[]{
				UrlConstants.APPID,
				String.valueOf(AccentZSharedPreferences.getVersioncode(activity)),"100",
				AccentZSharedPreferences.getMacAddress(activity),"23h2",
				"2fd1", "getOtherHomeWorks",
				AccentZSharedPreferences.getSchoolId(activity),AccentZSharedPreferences.getUserName(activity),
				AccentZSharedPreferences.getUserPwd(activity),"10"});

		postdata.put("msg", base64Str);
		
			if(AccentZSharedPreferences.getSchoolUrl(activity )==null){
				serverUrl="http://estore.lesson-store.example/webinterface/webcall.action";
			}else{
				serverUrl=AccentZSharedPreferences.getSchoolUrl(activity )+"/webinterface/webcall.action";
			}

			
			try {
				httpUtil.makeHTTPRequest(serverUrl,
						postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							private String time;//date
							private Context context;
							private String bookName;
							private long bookId;
							private long lessonId;
							private int hwid;
							private String teacherName;
							private String lessonName;
							private String hwcontent;
							private JSONArray hwArray;

							 @Override
							      public void onResponseReceived(String response, int requestID) {
								 Log.e("recommen apps", response);
									System.out.println("bookStr>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>response@@@@@@@>>>>>>??>>>>>>>"+response);
								// Only stores the reply, so a bad or empty response leaves
								// homeWorks unchanged.
								AccentZSharedPreferences.setPcHomework(activity,response);
							      }
						     },1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return homeWorks;
	}

	@Override
	protected void onPostExecute(List<HomeWork> result) {
		super.onPostExecute(result);
		// Passes the field, which is the same list as result because doInBackground returns it.
		onTaskFinishListener.onGetHomeWorkFinish(homeWorks);
	}
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the list exists before any background
		// work starts.
		if(homeWorks==null){
			homeWorks = new ArrayList<HomeWork>();
		}else{
			homeWorks.clear();
		}
		super.onPreExecute();
	}
	public static List<PcHomeWork> parsePcHomeworkJsonString(
			List<PcHomeWork>books, String response) {

		try {
			// Appends to the given list, creating a new one only when null.
			if (books == null)
				books = new ArrayList<PcHomeWork>();
			JSONArray ja = new JSONArray(response);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);
				PcHomeWork sb = new PcHomeWork();
				// This value is replaced by the id key below, so bookIndexInSeries never reaches
				// the result.
				if (!job.isNull("bookIndexInSeries"))
					sb.id = job.getString("bookIndexInSeries");
				// Reads title before the assignments below, so a missing title already throws
				// here.
				System.out
						.println("bookStr>>>>title>>>>>>>??>>>>>>>"+job.getString("title"));
				// Every key below is required. A missing one throws JSONException, which is
				// printed, and the list returns with only the earlier entries; for example, a bad
				// second entry leaves one.
				sb.id=job.getString("id");//22
				sb.title=job.getString("title");//"title":"032811 speaking of countries_89f9",
				sb.orgId=job.getString("orgId");//"orgId": "14",
				sb.orgType=job.getString("orgType");
				sb.teacher=job.getString("teacher");//"teacher": ""
				sb.createtime=job.getString("createtime");//: "Mar 28, 2011 7:13:08 PM"
				sb.endtime=job.getString("endtime");//"endtime"
				sb.worktype=job.getString("worktype");//"worktype"
				sb.content1=job.getString("content");//: "应该想好，每一项怎么做，自由度有多大......"

				books.add(sb);
			}
			return books;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return books;
	}
	
	

}
