/*
 * Downloads the user's homework assignments, stores new ones in the local database, and notifies
 * when an assignment is newer than the latest stored one. The stored HomeWork rows go back to
 * onGetHomeWorkFinish. onPreExecute prepares the homeWorks list, and doInBackground posts an
 * encoded getHomeWorks request to the saved school server, or to a default server when none is
 * saved. The anonymous response listener does all parsing, database writes, title fetches and
 * notifications, appending to homeWorks as it goes. It keeps per-item values in its own fields,
 * which are reused across loop iterations.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.ScoreManagerActivity;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.GetLessonTitlesUtil;
import com.raltadex.kouyu.AccentZApplication;
import com.dradenor.liulishuo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeWorkTask extends AsyncTask<String, Void, List<HomeWork>> {

    private String MESSAGE = "com.raltadex.accentz2.MYRECEIVER";
    private OnTaskFinishListener onTaskFinishListener;
    private Activity activity;
    private NotificationManager nm;
    private Notification n;
    private List<HomeWork> homeWorks;
    private String serverUrl;

    public GetHomeWorkTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
    }

    @Override
    protected List<HomeWork> doInBackground(String... strings) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();
        // The request carries the app id, version code, MAC, fixed tokens, the getHomeWorks
        // action, the school id, the user name and password, and a trailing "5".
        String base64Str = CommonUtil.createSendInfo_app(activity, new String[]{UrlConstants.APPID, String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), "100", AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1", "getHomeWorks"
                , AccentZSharedPreferences.getSchoolId(activity), AccentZSharedPreferences.getUserName(activity),
                AccentZSharedPreferences.getUserPwd(activity),"5"});
        postdata.put("msg", base64Str);

        // A saved school URL gets /webinterface/webcall.action appended; without one the default
        // server address is used.
        if (AccentZSharedPreferences.getSchoolUrl(activity) == null) {
            serverUrl = "http://estore.ky100.cc/webinterface/webcall.action";
        } else {
            serverUrl = AccentZSharedPreferences.getSchoolUrl(activity) + "/webinterface/webcall.action";
        }
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                // These fields outlive a single iteration. hwArray keeps the previous item's array
                // when an item has no homework key, but it is read only when that key is present.
                private JSONArray hwArray;
                private int hwid;
                private String hwcontent;
                private String time;
                private String teacherName;
                private Context context = activity;
                private long bookId;
                private String bookName;
                private long lessonId;
                private String lessonName;

                @Override
                public void onResponseReceived(String response, int requestID) {
                    Log.e("recommen apps", response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Book ids already passed to getTitles during this response, so titles are
                        // fetched once per book even when several assignments share it.
                        ArrayList<Long> books = new ArrayList<Long>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            hwid = jo.getInt("hwid");
                            System.out.println("..........................get homeworkid:" + hwid);
                            hwcontent = jo.getString("content");
                            // Removes the literal label 作业要求： wherever it appears in the content,
                            // not only at the start.
                            if (hwcontent != null) {
                                hwcontent = hwcontent.replace("作业要求：", "");
                            }
                            System.out.println("hw:" + hwcontent);
                            time = jo.getString("createDate");
                            teacherName = jo.getString("teacher");
                            if (!jo.isNull("homework")) {
                                hwArray = jo.getJSONArray("homework");
                            }

                            	try{
                            		// Reads the latest stored homework. If getHWid(0) throws
                            		// IndexOutOfBoundsException, the empty catch below skips the
                            		// notification and this item is still processed.
                            		HomeWork hwids = DatabaseUtil.getHomeWorkId(((AccentZApplication) activity.getApplication()).getDatabase());
                            		// notify only when this homework is newer than the latest stored one
                            		if(hwid > hwids.getHWid(0)){
                            			// Example: with a stored id of 40, an incoming hwid of 42
                            			// posts a notification, while 40 or 38 does not.
                            			n = new Notification();
                            			nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                            			int icon = R.drawable.ic_launcher;
                            			long times = System.currentTimeMillis();
                            			String mess="您有新的作业";
                        				n.icon = icon;
                        				n.when = times;
                        				n.tickerText = mess;
                        				Intent intent = new Intent(activity,ScoreManagerActivity.class );
                        				// Tapping the notification opens ScoreManagerActivity.
                        				PendingIntent pIntent=PendingIntent.getActivity(activity, 0, intent, 0);
                        				n.setLatestEventInfo(activity, "老师："+teacherName, hwcontent, pIntent);

                        				// The fixed id 1 makes each new notification replace the
                        				// one still shown rather than stack with it.
                        				nm.notify(1, n);
                            		}

                            	}catch( IndexOutOfBoundsException  e){
                            	}

                            String userName = "accentzUser";
                            // Only the first array element's id is saved as the hwid preference.
                            if (i == 0) {
                                AccentZSharedPreferences.setHwid(context, hwid);
                            }
                            System.out.println("........set hwid:" + hwid);
                            // Existing rows are not overwritten. hw == null marks an assignment
                            // seen for the first time, and it also gates the per-lesson inserts
                            // below.
                            HomeWork hw = DatabaseUtil.getHomeWorks(((AccentZApplication) activity.getApplication()).getDatabase(), context, hwid);
                            if (hw == null) {
                                DatabaseUtil.saveHomeWork(((AccentZApplication) activity.getApplication()).getDatabase(), context, hwcontent, teacherName, time, hwid, userName);
                            }
                            // Read again after saving, so the list holds the database version of
                            // every assignment, new or old.
                            homeWorks.add(DatabaseUtil.getHomeWorks(((AccentZApplication) activity.getApplication()).getDatabase(), context, hwid));
                            // Lesson entries are saved only for new assignments, so repeated
                            // downloads do not insert them twice.
                            if (hw == null && !jo.isNull("homework")) {
                                for (int j = 0; j < hwArray.length(); j++) {
                                    JSONObject josub = hwArray.getJSONObject(j);
                                    bookId = josub.getLong("bookId");
                                    if (!books.contains(new Long(bookId))) {
                                        System.out.println("...777777777777777777777777777777-----------"+bookId);
                                        GetLessonTitlesUtil.getInstance().getTitles(bookId, AccentZSharedPreferences.getMacAddress(activity), String.valueOf(AccentZSharedPreferences.getVersioncode(activity)), activity);
                                        books.add(new Long(bookId));
                                    }
                                    // "@" in names is turned back into an apostrophe before
                                    // storing.
                                    bookName = josub.getString("bookName").replace("@", "'");
                                    // lessonId 0 and an empty lessonName are stored when the
                                    // entry's lessonId or lessonName is null.
                                    lessonId = 0;
                                    lessonName = "";
                                    if (!josub.isNull("lessonId")) {
                                        lessonId = josub.getLong("lessonId");
                                    }
                                    if (!josub.isNull("lessonName")) {
                                        lessonName = josub.getString("lessonName").replace("@", "'");
                                    }
                                    DatabaseUtil.saveHWork(((AccentZApplication) activity.getApplication()).getDatabase(), context, bookId, lessonId, bookName, lessonName, hwid, userName);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // A JSONException ends processing; items handled before it stay saved and
                        // remain in homeWorks.
                        e.printStackTrace();
                    }
                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return homeWorks;
    }

    @Override
    protected void onPostExecute(List<HomeWork> result) {
        super.onPostExecute(result);
        // Passes the field, which is the same list doInBackground returned.
        onTaskFinishListener.onGetHomeWorkFinish(homeWorks);
    }

    @Override
    protected void onPreExecute() {
        // The list must exist before doInBackground runs, because the listener appends to it
        // without a null check.
        if (homeWorks == null) {
            homeWorks = new ArrayList<HomeWork>();
        } else {
            homeWorks.clear();
        }
        super.onPreExecute();
    }
}
