/*
 * Requests course products for the value passed as the first execute() argument, parses them into
 * CorusProduct objects and delivers them to onGetThisCoursList. doInBackground sends an encoded
 * lessonProductList request that includes the stored user name and password. The response listener
 * parses the reply into the corusProducts field, which doInBackground returns and onPostExecute
 * forwards. Nothing is written to the database.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.CorusProduct;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCoruseProduct extends AsyncTask<String, Void, List<CorusProduct>> {
    private OnTaskFinishListener onTaskFinishListener;
    private Activity activity;
    private List<CorusProduct> corusProducts;
    private String serverUrl;

    public GetCoruseProduct(Activity activity, OnTaskFinishListener onTaskFinishListener) {
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;

    }

    @Override
    protected List<CorusProduct> doInBackground(String... strings) {
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();
        HashMap<String, String> postdata = new HashMap<String, String>();
        // strings[0] is appended after the credentials, so execute() needs at least one argument;
        // otherwise this line throws ArrayIndexOutOfBoundsException, which is not caught here.
        String base64Str = CommonUtil.createSendInfo_lls(activity, new String[]{UrlConstants.llAPPID, null, "100",
                AccentZSharedPreferences.getMacAddress(activity), "lls", "2fd1", "lessonProductList", "lls",
                AccentZSharedPreferences.getUserName(activity), AccentZSharedPreferences.getUserPwd(activity),strings[0]});
        postdata.put("msg", base64Str);

        serverUrl = "http://012.kouyu100.com/webinterface/webcall.action";

        try {
            httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(String response, int requestID) {
                    corusProducts = parseStringCorusList(corusProducts, response);
                }
            }, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null if the request threw IOException before any response was parsed.
        return corusProducts;
    }
    @Override
	protected void onPostExecute(List<CorusProduct> result) {
		super.onPostExecute(result);
		// 通知UI更新
		onTaskFinishListener.onGetThisCoursList(result);
	}

    /**
     * Appends to the passed list, or creates one if it is null. Every key is required: a missing
     * key throws JSONException, which ends parsing and returns the products collected so far. The
     * parameter shadows the field, so the result is stored only by the assignment inside the
     * listener.
     */
    private List<CorusProduct> parseStringCorusList(List<CorusProduct> corusProducts, String response) {
        try {
            if (corusProducts == null) {
                corusProducts = new ArrayList<CorusProduct>();
            }

            JSONArray ja = new JSONArray(response);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                CorusProduct sb = new CorusProduct();
                sb.productId = job.getInt("productId");
                sb.productName = job.getString("productName");
                sb.productIntro = job.getString("productIntro");
                sb.phoneBookId = job.getInt("phoneBookId");
                sb.phoneLessonIds = job.getString("phoneLessonIds");
                sb.diamondQuantity = job.getInt("diamondQuantity");
                // purchased is read as an int, not a boolean.
                sb.purchased = job.getInt("purchased");
                corusProducts.add(sb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return corusProducts;
    }
}
