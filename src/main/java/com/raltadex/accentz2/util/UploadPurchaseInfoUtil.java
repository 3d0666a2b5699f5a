/*
 * Reports a completed purchase to a remote web call and tells the caller whether the report must
 * be retried. upload packs fixed fields, the version code, the MAC address, the order and the
 * product into one encoded message. It posts the message and reads the result field of the JSON
 * reply into backResult. A null return means the server answered SUCCESS or EXIST; otherwise the
 * order and product ids come back for a later retry.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.util.Log;

import com.raltadex.accentz2.http.CommHttpClientUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPurchaseInfoUtil
{
    /**
     * Shared by the call and its response callback, and reset at the start of each upload.
     */
    private String backResult;
    private static UploadPurchaseInfoUtil uploadPurchaseInfoUtil = null;
    private static final String FAILD = "FAILD";
    private static final String SUCCESS = "SUCCESS";
    private static final String EXIST = "EXIST";

    public static UploadPurchaseInfoUtil getInstance()
    {
        if (uploadPurchaseInfoUtil == null)
        {
            uploadPurchaseInfoUtil = new UploadPurchaseInfoUtil();
        }
        return uploadPurchaseInfoUtil;
    }

    public UploadPurchaseInfoUtil()
    {

    }

    public String[] upload(final Context mContext, String orderId, String productId)
    {
        // Starting from failure means that an absent or unreadable reply yields the retry array.
        backResult = FAILD;
        CommHttpClientUtil httpUtil = new CommHttpClientUtil();

        HashMap<String, String> postdata = new HashMap<String, String>();
        String base64Str = CommonUtil.createSendInfo(mContext, new String[] { "42",
                String.valueOf(AccentZSharedPreferences.getVersioncode(mContext)), "100",
                AccentZSharedPreferences.getMacAddress(mContext), "23h2", "2fd1", "notifyPayment",
                orderId, productId });
        postdata.put("msg", base64Str);
        try
        {
            httpUtil.makeHTTPRequest(
                    "http://api.example/estore/webinterface/webcall.action", postdata, null,
                    new CommHttpClientUtil.OnResponseReceivedListener()
                    {
                        public void onResponseReceived(String response, int requestID)
                        {
                            JSONObject jo = null;
                            Log.i("upload_response", response);
                            try
                            {
                                jo = new JSONObject(response);
                                // getString throws JSONException when result is missing, which
                                // leaves backResult at FAILD.
                                backResult = jo.getString("result");

                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }, 1);
            // Compared case-insensitively against whatever the callback wrote before
            // makeHTTPRequest returned, so an EXIST reply counts as done, like SUCCESS.
            if (backResult.equalsIgnoreCase(EXIST) || backResult.equalsIgnoreCase(SUCCESS))
            {
                return null;
            }
        }
        catch (IOException e)
        {
            // A network failure also returns the ids for retry.
            e.printStackTrace();
        }
        return new String[] { orderId, productId };
    }

}
