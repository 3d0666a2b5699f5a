/*
 * Sends a registration message for this install to a web service on a background thread. When the
 * reply is "0" it records in shared preferences that the device is registered. The message is
 * built by CommonUtil.createSendInfo from the app id, stored version code, MAC address, OS
 * release, device brand and model, and package version code, then posted as the "msg" field.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * 用户注册
 *
 */
public class RegisterTask extends AsyncTask<Void, Void, Void> {

	private Activity activity;

	public RegisterTask(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		//上传注册信息
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			// A release of "13" gives "Android13", with no separator.
			String system = "Android" + Build.VERSION.RELEASE;
			String model = Build.BRAND + "," + Build.MODEL;
			String cVersion = String.valueOf(packageInfo.versionCode);
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// The fields are passed by position, so their order must match what createSendInfo
			// expects.
			String base64Str = CommonUtil
					.createSendInfo(activity, new String[] { UrlConstants.APPID,
							String.valueOf(AccentZSharedPreferences.getVersioncode(activity)),
							"100", AccentZSharedPreferences.getMacAddress(activity),
							"23h2", "2fd1",
							"register", system, model, cVersion });
			
			postdata.put("msg", base64Str);
			httpUtil.makeHTTPRequest("http://shop-server.example/estore/webinterface/webcall.action", postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String response,int requestID) {
							// Any other reply, including null, leaves the registered flag
							// unchanged.
							if (response != null
									&& response.equalsIgnoreCase("0")) {
								AccentZSharedPreferences.setIsRegistered(activity, true);
							}
						}
					}, 1);
		} catch (IOException e) {
			// Network and package-lookup failures are only logged; the task still completes with
			// null and nothing is stored.
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
