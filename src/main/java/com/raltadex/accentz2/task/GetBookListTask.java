/*
 * Fetches the book list from a remote web-call endpoint and caches the raw response in shared
 * preferences. It parses the response into Book objects and stores books not yet in the local
 * database. The caller builds the task, calls init() and then executes it. onPreExecute may show a
 * blocking progress dialog, and doInBackground posts an encoded request whose response listener
 * fills the books field. onPostExecute dismisses the dialog and hands the list to
 * onLoadBooksFinish. The parser is public and static and needs only an Activity to reach the
 * database.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.AccentZApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBookListTask extends AsyncTask<String, Void, List<Book>> {

    private OnTaskFinishListener onTaskFinishListener;
    private SQLiteDatabase db;

    public GetBookListTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
        db = ((AccentZApplication) activity.getApplication()).getDatabase();
    }

    /**
     * Must run before execute(): onPreExecute reads pageIndex and isPullRefresh, and the response
     * listener calls type.equals, so type must be non-null by then.
     */
    public void init(String type, int pageIndex, int pageLength, boolean isPullRefresh) {
        this.type = type;
        this.pageIndex = pageIndex;
        this.pageLength = pageLength;
        this.isPullRefresh = isPullRefresh;
    }

    private List<Book> books;
    private String serverUrl;
    private int pageIndex;
    private int pageLength;
    private String type;
    private boolean isPullRefresh;
    private ProgressDialog progressDialog;
    private Activity activity;
    private Context mContext;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog appears only for an initial load: pageIndex 1 with isPullRefresh false shows
        // it, while pageIndex 1 during a pull refresh, or pageIndex 2, loads without one. It is
        // not cancelable, so the user waits until onPostExecute dismisses it.
        if (pageIndex == 1 && !isPullRefresh) {
            progressDialog = ProgressDialog.show(activity, "正在加载", "请稍候...");
            progressDialog.setCancelable(false);
        }
        // Reset so the parser starts a new list instead of appending to an earlier result.
        books = null;
    }

    @Override
    protected List<Book> doInBackground(String... strings) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();
        // Builds the encoded msg parameter from the app id, the device MAC, fixed request tokens,
        // the getBooksByDomain action, and the stored user name and password.
        String base64Str = CommonUtil.createSendInfo_lls(activity, new String[]{UrlConstants.llAPPID, null, "100", AccentZSharedPreferences.getMacAddress(activity), "lls", "2fd1", "getBooksByDomain", "lls",
                AccentZSharedPreferences.getUserName(activity), AccentZSharedPreferences.getUserPwd(activity)});
        postdata.put("msg", base64Str);
        serverUrl = "http://012.kouyu100.com/webinterface/webcall.action";
        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(String response, int requestID) {
                    Log.e("sell books", response);
                    // The raw response is cached under "recommend" when type is HOT and under
                    // "online_store" for every other type.
                    if (type.equals("HOT")) {
                        AccentZSharedPreferences.saveBooksRecord(activity, response, "recommend");
                    } else {
                        AccentZSharedPreferences.saveBooksRecord(activity, response, "online_store");
                    }
                    System.out.println("数据=================：");
                    books = parseBooksJsonString(activity, books, response);
                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
            books = null;
        }
        // Holds whatever the listener stored by the time makeHTTPRequest returns, or null after an
        // IOException.
        return books;
    }


    @Override
    protected void onPostExecute(List<Book> books) {
        super.onPostExecute(books);
        // The null check covers runs where no dialog was shown, such as later pages or pull
        // refreshes; clearing the field drops the reference once the dialog is dismissed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        onTaskFinishListener.onLoadBooksFinish(books);
    }

    /**
     * 获取网络中的书籍信息转换为方便读取的列表形使
     * use activity to get db
     *
     */
    public static List<Book> parseBooksJsonString(Activity activity, List<Book> mBooks, String jsonResponse) {
        // Appends to the given list when one is passed and otherwise starts a new one; the same
        // list is returned either way.
        if (mBooks == null) {
            mBooks = new ArrayList<>();
        }
        try {
            JSONArray ja = new JSONArray(jsonResponse);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                Book sb = new Book();
                // id keeps the Book default when bookIndexInSeries is absent or null.
                if (!job.isNull("bookIndexInSeries")) {
                    sb.id = job.getLong("bookIndexInSeries");
                }
                // getString, getInt and getJSONArray throw JSONException on a missing key. That
                // ends the loop: the partly built Book is not added, and the books already added
                // are still returned.
                sb.name = job.getString("bookName");
                sb.description = job.getString("intro");

                sb.countLessons = job.getInt("countLesson");
                sb.payModel = job.getInt("payModel");
                sb.prefix = job.getString("prefix");
                sb.image = job.getString("img");
                sb.imageBig = job.getString("img2");
                sb.isProduct = 1;
                // buyTimes keeps the Book default when the key is absent.
                sb.buyTimes = job.has("buyTimes") ? job.getInt("buyTimes") : sb.buyTimes;
                JSONArray step = job.getJSONArray("step");
                for (int m = 0; m < step.length(); m++) {
                    int stepValue = step.getInt(m);
                    sb.step.add(stepValue);
                }
                JSONArray stepAll = job.getJSONArray("stepAll");
                for (int n = 0; n < stepAll.length(); n++) {
                    int stepAllValue = stepAll.getInt(n);
                    sb.stepAll.add(stepAllValue);
                }
                mBooks.add(sb);
                // Only books whose id is not already in the table are written, so existing rows
                // stay unchanged.
                if (!DatabaseUtil.isBookExist(((AccentZApplication) activity.getApplication()).getDatabase(), sb.id)) {
                    DatabaseUtil.updateBookTable(((AccentZApplication) activity.getApplication()).getDatabase(), sb);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("书籍长度:" + mBooks.size());
        return mBooks;
    }
}
