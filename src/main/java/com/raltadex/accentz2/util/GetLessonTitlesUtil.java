/*
 * Fetches the lessons of one book from a web endpoint and turns the JSON answer into a
 * LessonTitle. getTitles encodes a request with CommonUtil.createSendInfo_lls from the MAC
 * address, the stored user name and password, and the book id, then posts it as the "msg" field.
 * The listener fills the static lt that getTitles returns, so every instance and call shares that
 * one field.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.LessonTitle;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLessonTitlesUtil {
	private static GetLessonTitlesUtil getLessonTitlesUtil;
	private static LessonTitle lt;
	private String serverUrl;
	private Context context;


	public static GetLessonTitlesUtil getInstance(){
		if(getLessonTitlesUtil==null){
			getLessonTitlesUtil=new GetLessonTitlesUtil();
		}
		return getLessonTitlesUtil;
	}
	
	/**
	 * The HTTP call reports through a listener before makeHTTPRequest returns; an empty, malformed
	 * or failed answer gives an empty title list, never an earlier call's.
	 */
	public  LessonTitle getTitles(long bookid,String mac,String clientversion,final Context context){
		// Resetting first means a null or blank response leaves an empty list.
		lt=new LessonTitle();
		CommHttpClientUtil httpUtil=new CommHttpClientUtil();
		HashMap<String, String> postdata=new HashMap<>();
		// The book id goes last, as its decimal string, for example 12 becomes "12".
		String base64Str=CommonUtil.createSendInfo_lls(context, new String[]{
				"63",
				null,
				"100",
				mac,
				"lls",
				"2fd1",
				"getLLSLessonList",
				"lls",
				AccentZSharedPreferences.getUserName(context),
				AccentZSharedPreferences.getUserPwd(context),
				bookid+""
		});
		 postdata.put("msg", base64Str);
		   serverUrl="http://api.example/webinterface/webcall.action";
		   try {
			httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
				
				@Override
				public void onResponseReceived(String response, int requestID) {
					if(response!=null&&response.trim().length()!=0){
						Log.e("lesson_titles", response);
						try {
							// The response must be a JSON array of lesson objects; a parse error
							// leaves lt empty.
							JSONArray jo1=new JSONArray(response);
							  lt=new LessonTitle();
							for (int i = 0; i < jo1.length(); i++) {
								JSONObject jo=jo1.getJSONObject(i);
								Lesson lesson=new Lesson();
								// Both ids are 1-based positions in the array order, so the third
								// element gets 3; the server's own lessonId goes to logid.
								lesson.uploadid=(i+1);
								lesson.id=i+1;
								// Each '@' in a lesson name is turned back into an apostrophe.
								lesson.name=jo.getString("lessonName").replace("@", "'");
								lesson.logid=jo.getInt("lessonId");
								lesson.isdownload=jo.getInt("isdownload");
								lesson.lessonIndexInBook=jo.getInt("lessonIndexInBook");
								lt.addLesson(lesson);
						     }
						} catch (JSONException e) {
							e.printStackTrace();
							// A missing key partway through also lands here, so any lessons
							// already added are discarded.
							lt=new LessonTitle();
						}
						
					}
				}
			}, 1);
		} catch (IOException e1) {
			lt=new LessonTitle();
			
		}
			return lt;
	}
}
