/*
 * Checks CommHttpClientUtil.makeHTTPRequest against a JDK HttpServer on a free loopback port,
 * started before each test and stopped after it. The server records the method and raw body of the
 * last request in received and always answers {"result":"0"}. It returns status 500 for the /fail
 * path and 200 for any other path. The listeners copy what they are given into response.
 */
package com.raltadex.accentz2.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CommHttpClientUtilTest {

	private HttpServer server;
	private String received;
	private String response;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the OS pick a free port, and url() reads that port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			received = exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = "{\"result\":\"0\"}".getBytes(StandardCharsets.UTF_8);
			int status = exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200;
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void postsFormAndHandsBodyToListenerBeforeReturning() throws IOException {
		HashMap<String, String> postdata = new HashMap<String, String>();
		// The '+' and '=' characters show whether the body is form-encoded: they must arrive as
		// %2B and %3D.
		postdata.put("msg", "a+b=");
		new CommHttpClientUtil().makeHTTPRequest(url("/webinterface/webcall.action"), postdata, null,
				new CommHttpClientUtil.OnResponseReceivedListener() {
					@Override
					public void onResponseReceived(String r, int requestID) {
						response = r + "#" + requestID;
					}
				}, 1);
		// Both values are already set right after the call, so the request is sent and the
		// listener is run synchronously, with request ID 1 passed through.
		assertEquals("POST msg=a%2Bb%3D", received);
		assertEquals("{\"result\":\"0\"}#1", response);
	}

	@Test
	public void failedStatusThrowsAndListenerIsNotCalled() {
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("msg", "x");
		try {
			new CommHttpClientUtil().makeHTTPRequest(url("/fail"), postdata, null,
					new CommHttpClientUtil.OnResponseReceivedListener() {
						@Override
						public void onResponseReceived(String r, int requestID) {
							response = r;
						}
					}, 1);
			// Reached only if the 500 response does not raise IOException.
			fail("no IOException");
		} catch (IOException expected) {
		}
		assertEquals(null, response);
	}
}
