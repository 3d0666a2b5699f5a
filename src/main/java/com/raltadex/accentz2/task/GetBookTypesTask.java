/*
 * Downloads the list of publishers as BookType objects and passes it to onLoadBookTypeFinish.
 * doInBackground posts an encoded getPublisher request. The response listener converts each
 * element of the JSON array to a BookType with the application's shared Gson and collects the
 * results in a field. The task's result type is Void, so data reaches onPostExecute only through
 * that field.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.kouyu.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetBookTypesTask extends AsyncTask<Void,Void,Void> {

    private OnTaskFinishListener onTaskFinishListener;
    private Activity activity;
    private List<BookType> bookTypeArray;

    public GetBookTypesTask(Activity activity,OnTaskFinishListener onTaskFinishListener) {
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();
        // The request carries the app id, version code, device MAC, fixed tokens and the
        // getPublisher action, but no user credentials.
        String base64Str = CommonUtil.createSendInfo(activity, new String[]{UrlConstants.APPID, String.valueOf(AccentZSharedPreferences.getVersioncode(activity)) , "100", AccentZSharedPreferences.getMacAddress(activity), "23h2", "2fd1", "getPublisher"});
        postdata.put("msg", base64Str);
        try {
            httpUtil.makeHTTPRequest("http://estore.ky100.cc/estore/webinterface/webcall.action", postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(String response, int requestID) {
                    Log.e("book types",response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is serialized back to a JSON string with
                            // toString, then parsed by Gson into a BookType.
                            BookType bookType = ((AccentZApplication) activity.getApplication()).getGson().fromJson(jsonArray.get(i).toString(), BookType.class);
                            // The list is created lazily, so it stays null when the array is
                            // empty, the response is not a JSON array, or the request fails; the
                            // listener must accept null.
                            if(bookTypeArray==null){
                                bookTypeArray = new ArrayList<BookType>();
                            }
                            bookTypeArray.add(bookType);
                        }
                    } catch (JSONException e) {
                        // A JSONException keeps the types parsed before it, and they are still
                        // delivered.
                        e.printStackTrace();
                    }
                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        onTaskFinishListener.onLoadBookTypeFinish(bookTypeArray);
    }
}
