/*
 * Builds a JSON request holding fixed header fields, an action and an optional array of string
 * parameters; getRequestMessage then turns it into a Base64 text to send.
 */
package com.raltadex.accentz2.data.result;

import android.content.Context;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Base64;
import com.raltadex.kouyu.TTApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMessage implements Constant {

	JSONObject msgObj; // 请求json对象
	TTApplication mApplication;
	private Context context;

	public HttpMessage(String action, String... paras) {
		try {
			initMessage();
			msgObj.put("action", action);
			// With no arguments paras is an empty array, so "paras" is sent as []; it is left out
			// only when null is passed explicitly.
			if (paras != null) {
				JSONArray ps = new JSONArray();
				for (String pa : paras) {
					ps.put(pa);
				}
				msgObj.put("paras", ps);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initMessage() throws JSONException {
		mApplication = TTApplication.getInstance();
		msgObj = new JSONObject();
		msgObj.put("code", "101");// 内容标识
		msgObj.put("clientVersion",
				AccentZSharedPreferences.getVersioncode(context));// 客户端版本
		msgObj.put("version", "100");
		msgObj.put("device", AccentZSharedPreferences.getMacAddress(context));
		// The school id is read twice; when it is null a fixed value is used for salt1.
		if (AccentZSharedPreferences.getSchoolId(context) != null) {
			msgObj.put("salt1", AccentZSharedPreferences.getSchoolId(context));
		} else {
			msgObj.put("salt1", "23h2");
		}
		msgObj.put("salt2", "2fd1");
	}

	public String getRequestMessage() {
		// Every double quote is swapped for a single quote, including any inside parameter values,
		// before the UTF text is Base64-encoded.
		String msgStr = msgObj.toString().replaceAll("\"", "\'");
		return new String(Base64.encode(msgStr.getBytes()));

	}

}
