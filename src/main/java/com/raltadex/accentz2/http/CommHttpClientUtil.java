package com.raltadex.accentz2.http;

import com.raltadex.accentz2.data.result.HttpUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Posts a form and hands the whole response body to the listener before returning.
 */
public class CommHttpClientUtil {

	public interface OnResponseReceivedListener {
		void onResponseReceived(String response, int requestID);
	}

	/**
	 * Runs on the calling thread; a failed request or a non-2xx answer throws IOException, so the
	 * listener never gets null.
	 */
	public void makeHTTPRequest(String url, Map<String, String> postdata, Map<String, String> headers,
			OnResponseReceivedListener listener, int requestID) throws IOException {
		// The request is always a POST and runs on the calling thread, which on Android must not
		// be the main thread.
		String response = new HttpUtil().makeHTTPRequest("post", url, postdata, headers);
		// requestID is passed through unchanged, so one listener can tell its requests apart.
		listener.onResponseReceived(response, requestID);
	}
}
