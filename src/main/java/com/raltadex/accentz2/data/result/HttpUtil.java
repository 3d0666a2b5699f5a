/*
 * Makes one blocking HTTP request and returns the body as UTF-8 text, with a 10 s limit to connect
 * and a 20 s limit to read. The data map is URL-encoded into key=value pairs joined by &. For GET
 * the pairs go on the url; for POST they are written as the body after connecting. The finally
 * block disconnects the connection whether the request succeeds or throws.
 */
package com.raltadex.accentz2.data.result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * One HTTP exchange over HttpURLConnection: "get" sends the data as the query, "post" as a form.
 */
public class HttpUtil {

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/**
	 * Returns the whole body as UTF-8 text. A connect time-out throws ConnectTimeoutException; any
	 * other failure, or a status outside 2xx, throws IOException.
	 */
	public String makeHTTPRequest(String method, String url, Map<String, String> data,
			Map<String, String> header) throws IOException {
		// Any method other than "post", in any letter case, is sent as GET.
		boolean post = "post".equalsIgnoreCase(method);
		String form = encodeForm(data);
		if (!post && form.length() > 0) {
			// Uses & when the url already has a query, so "a?x=1" with form "y=2" becomes
			// "a?x=1&y=2".
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(post ? "POST" : "GET");
			if (header != null) {
				for (Map.Entry<String, String> e : header.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
			}
			try {
				conn.connect();
			} catch (SocketTimeoutException e) {
				// Only a time-out while connecting becomes ConnectTimeoutException; a time-out
				// while reading escapes as a plain SocketTimeoutException.
				throw new ConnectTimeoutException("connect to " + url + " timed out");
			}
			if (post) {
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes(StandardCharsets.UTF_8));
				os.close();
			}
			int code = conn.getResponseCode();
			// Integer division keeps only the hundreds digit: codes 200 to 299 pass, and 404 gives
			// 4 and throws.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			is.close();
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	private static String encodeForm(Map<String, String> data) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty string, so a GET url is left unchanged and a POST sends an
		// empty body.
		if (data != null) {
			for (Map.Entry<String, String> e : data.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
