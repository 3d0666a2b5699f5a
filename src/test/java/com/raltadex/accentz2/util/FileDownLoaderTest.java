/*
 * Runs FileDownLoader.downloadFile against a local HttpServer, which receives the requests because
 * the JVM's http proxy properties point at it; those properties are saved before each test and
 * restored after it. The server decodes the request and records its Range header. It answers in
 * one of three modes: the whole package from the requested offset, a body cut off at 3000 of 5000
 * declared bytes, or no body at all. Messages sent to the test handler are captured as (what,
 * arg1, arg2) triples instead of being delivered. The download log in the database shows what is
 * kept for resuming.
 */
package com.raltadex.accentz2.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The package request goes to the fixed store host; the JVM proxy setting sends it to a local
 * server that answers with the package bytes, honouring Range.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownLoaderTest {

	private static final String NAME = "all007003";
	/**
	 * Filled in setUp so that byte i holds (byte) i, which makes a misplaced offset show up as a
	 * content mismatch.
	 */
	private final byte[] pkg = new byte[5000];
	private HttpServer server;
	private DatabaseHelper helper;
	private SQLiteDatabase db;
	private File dir;
	/**
	 * Selects how the server answers: "full" (the default), "cut" or "empty".
	 */
	private String mode = "full";
	private String request;
	private String range;
	private final List<int[]> messages = new ArrayList<int[]>();
	private Handler handler;
	private String oldProxyHost;
	private String oldProxyPort;

	@Before
	public void setUp() throws IOException {
		for (int i = 0; i < pkg.length; i++)
			pkg[i] = (byte) i;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		oldProxyHost = System.getProperty("http.proxyHost");
		oldProxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "accentz_zh_data", null,
				DatabaseHelper.DATABASE_VERSION);
		db = helper.getWritableDatabase();
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packages");
		// Handler's send methods all end in sendMessageAtTime, so overriding it records each
		// message synchronously and never queues it.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				messages.add(new int[] { msg.what, msg.arg1, msg.arg2 });
				return true;
			}
		};
	}

	@After
	public void tearDown() {
		restore("http.proxyHost", oldProxyHost);
		restore("http.proxyPort", oldProxyPort);
		server.stop(0);
		helper.close();
	}

	private static void restore(String key, String value) {
		// System.setProperty rejects a null value, so a property that was unset before the test is
		// cleared instead.
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	private void serve(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// substring(4) drops the four-character "msg=" prefix. The rest is URL-decoded and then
		// Base64-decoded into the request text.
		request = new String(Base64.decode(URLDecoder.decode(body.substring(4), "UTF-8")),
				StandardCharsets.UTF_8);
		range = ex.getRequestHeaders().getFirst("Range");
		// Every non-digit is stripped, so "bytes=2000-" gives 2000 and "bytes=0-" gives 0.
		int from = Integer.parseInt(range.replaceAll("\\D", ""));
		OutputStream out = ex.getResponseBody();
		if (mode.equals("empty")) {
			// With length -1 the JDK server sends only headers and no body.
			ex.sendResponseHeaders(200, -1);
		} else if (mode.equals("cut")) {
			ex.sendResponseHeaders(200, pkg.length);
			// Declares 5000 bytes but writes only 3000 before closing, so the client sees a
			// truncated body.
			out.write(pkg, 0, 3000);
		} else {
			// Status 206 marks a resumed range. The length is what remains after the offset, for
			// example 3000 for offset 2000.
			ex.sendResponseHeaders(from == 0 ? 200 : 206, pkg.length - from);
			out.write(pkg, from, pkg.length - from);
		}
		out.close();
	}

	private int download(String... params) {
		// The params before the directory and the file name become the request's paras, as the two
		// request assertions show.
		return FileDownLoader.getInstance().downloadFile(db, "AA:BB", "137", handler, params);
	}

	@Test
	public void downloadsThePackageAndReportsProgress() throws IOException {
		assertEquals(21, download("1201", dir.getPath(), NAME));
		assertArrayEquals(pkg, Files.readAllBytes(new File(dir, NAME).toPath()));
		assertTrue(request, request.contains("'action':'downloadEncryptedByIndex','paras':['1201']"));
		// Progress messages carry the bytes downloaded in arg1 and the total of 5000 in arg2, from
		// 0 in the first message to 5000 in the last.
		assertArrayEquals(new int[] { 23, 0, 5000 }, messages.get(0));
		assertArrayEquals(new int[] { 22, 5000, 5000 }, messages.get(messages.size() - 1));
		// Index 2 of the log is 0 once the download has finished.
		assertEquals(0, DatabaseUtil.getDownloadedLength(db, NAME)[2]);
	}

	@Test
	public void resumesFromTheLoggedLength() throws IOException {
		dir.mkdirs();
		FileOutputStream part = new FileOutputStream(new File(dir, NAME));
		part.write(pkg, 0, 2000);
		part.close();
		// A 2000-byte partial file plus a log entry of 2000 of 5000 makes the downloader request
		// bytes=2000- and append the remaining 3000 bytes.
		DatabaseUtil.saveDownloadLength(db, NAME, 2000, 5000);

		assertEquals(21, download("7", "1201", dir.getPath(), NAME));
		assertEquals("bytes=2000-", range);
		assertTrue(request, request.contains("'paras':['7','1201']"));
		assertArrayEquals(pkg, Files.readAllBytes(new File(dir, NAME).toPath()));
	}

	@Test
	public void cutOffBodyFailsAndKeepsItsLengthForResume() {
		mode = "cut";
		assertEquals(20, download("1201", dir.getPath(), NAME));
		int[] logged = DatabaseUtil.getDownloadedLength(db, NAME);
		assertEquals(5000, logged[1]);
		// Only the bytes actually received, at most the 3000 sent, are logged, and the 5000 total
		// is kept for a later resume.
		assertTrue(logged[0] > 0 && logged[0] <= 3000);
	}

	@Test
	public void unknownSizeReturnsZero() {
		mode = "empty";
		// A response with no body and no known size makes downloadFile return 0 rather than 20 or
		// 21.
		assertEquals(0, download("1201", dir.getPath(), NAME));
	}
}
