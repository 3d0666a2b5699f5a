/*
 * Stand-in for the app's backend (the estore / lls / school web servers, the image and update
 * hosts). A JDK HttpServer on a free loopback port, reached through the JVM's HTTP proxy
 * setting, so every fixed host name the app calls lands here. Requests whose path ends in
 * webcall.action are decoded (Request) and dispatched on their action to the area classes;
 * other paths are static files named by the data (covers, head images, ad banners, the APK).
 * Every answer comes from the State that seed.json starts.
 */
package com.raltadex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ReplacementServer {

	/** The starting data, relative to the project folder (the working directory of a run). */
	static final Path SEED = Paths.get("stubs/server/com/raltadex/server/seed.json");

	interface Action {
		Reply handle(Request request) throws Exception;
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	final State state;
	/** The one dispatch registry: action name to handler, filled by the area classes. */
	private final Map<String, Action> actions = new HashMap<>();
	/** Static files by path. */
	final Map<String, byte[]> files = new HashMap<>();
	private static final Pattern HEAD = Pattern.compile(".*/head/(\\d+)\\.png");

	private ReplacementServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		state = new State(SEED, "http://127.0.0.1:" + http.getAddress().getPort());
		new AccountActions(state).register(actions);
		new CatalogueActions(state).register(actions);
		new DownloadActions(state).register(actions);
		new ScoreActions(state).register(actions);
		new PurchaseActions(state).register(actions);
		new UpdateActions(state).register(actions, files);
		for (State.Book b : state.seed.books) {
			files.put(b.img, png(b.color));
			files.put(b.img2, png(b.color));
		}
		for (Map.Entry<String, String> e : state.seed.images.entrySet()) {
			files.put(e.getKey(), png(e.getValue()));
		}
		http.createContext("/", this::exchange);
		http.setExecutor(pool);
	}

	/** Starts a server with the seed's data and points the JVM's HTTP proxy at it. */
	public static ReplacementServer start() throws IOException {
		ReplacementServer s = new ReplacementServer();
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.http.getAddress().getPort()));
		return s;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		http.stop(0);
		pool.shutdownNow();
	}

	/** This server's own address, as given for a school's url. */
	public String baseUrl() {
		return state.baseUrl;
	}

	// ---- test-only setters (only a test's own call may use these) ----
	public void setDiamonds(String userName, int diamonds) {
		synchronized (state) {
			state.user(userName).diamonds = diamonds;
		}
	}

	/** Binds a device (its MAC) to an account, as a school's binding does. */
	public void bindDevice(String userName, String mac) {
		synchronized (state) {
			state.user(userName).boundMac = mac;
		}
	}

	/** Marks an order (creatOrder) paid, or records a paid in-app billing order id. */
	public void markOrderPaid(String orderId) {
		synchronized (state) {
			for (State.Order o : state.orders) {
				if (o.id.equals(orderId) && !o.paid) {
					o.paid = true;
					State.CodeRange r = state.range(o.code);
					state.grant(null, o.mac, r.book.id, r.from, r.to, 0);
					state.bought(r.book.id);
					return;
				}
			}
			state.paidReceipts.add(orderId);
		}
	}

	/** The version the update service offers; null: the service does not answer. */
	public void setLastVersion(String versionName) {
		synchronized (state) {
			state.seed.app.versionName = versionName;
		}
	}

	/** Adds an unused activation code (createOrderBySNPay) for a book. */
	public void addActivationCard(String code, long bookId) {
		synchronized (state) {
			State.Card c = new State.Card();
			c.code = code;
			c.bookId = bookId;
			state.cards.add(c);
		}
	}

	/** Adds a time card (isAllow, createOrderByTimeCard) for a subject, valid until deadline. */
	public void addTimeCard(String subject, long deadline, long intervalMillis) {
		synchronized (state) {
			State.TimeCard t = new State.TimeCard();
			t.subject = subject;
			t.deadline = deadline;
			t.interval = intervalMillis;
			state.timeCards.add(t);
		}
	}

	/** Takes every book off the catalogue (getBooksByDomain answers an empty list). */
	public void unlistBooks() {
		synchronized (state) {
			for (State.Book b : state.seed.books) {
				b.listed = false;
			}
		}
	}

	/** The user has lessons from..to (1-based places) of a book, as if bought elsewhere. */
	public void grantLessons(String userName, long bookId, int from, int to) {
		synchronized (state) {
			state.grant(state.user(userName).id, null, bookId, from, to, 0);
		}
	}

	/** Gives a class a homework (hwid) of whole books, naming no lesson. */
	public void addBookHomework(String classId, int hwid, long... bookIds) {
		synchronized (state) {
			State.Homework h = new State.Homework();
			h.hwid = hwid;
			h.content = "作业要求：Read the whole book.";
			h.createDate = "2024-03-15 08:00:00";
			h.lessons = new ArrayList<Long>();
			h.books = new ArrayList<Long>();
			for (long id : bookIds) {
				h.books.add(id);
			}
			state.schoolClass(classId).homework.add(h);
		}
	}

	/** Lesson packages served from now on are locked to this MAC, as another device's would be. */
	public void lockPackagesTo(String mac) {
		synchronized (state) {
			state.packageMac = mac;
		}
	}

	// ---- HTTP ----
	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] in = ex.getRequestBody().readAllBytes();
			Reply reply;
			if (path.endsWith("webcall.action")) {
				reply = webcall(ex.getRequestURI().getRawQuery(), new String(in, StandardCharsets.UTF_8));
			} else {
				byte[] f = file(path);
				reply = f == null ? Reply.refused(404, "no such file") : Reply.bytes(type(path), f);
			}
			send(ex, reply, ex.getRequestHeaders().getFirst("Range"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, Reply.refused(500, String.valueOf(e)), null);
		} finally {
			ex.close();
		}
	}

	private Reply webcall(String query, String body) throws Exception {
		Request r = Request.decode(query, body);
		if (r == null || r.action == null) {
			return Reply.refused(400, "no msg");
		}
		if ("downloadImg".equals(r.action)) {
			String path = r.para(0);
			byte[] f = path == null ? null : file(path);
			return f == null ? Reply.refused(404, "no image " + path) : Reply.bytes(type(path), f);
		}
		Action a = actions.get(r.action);
		if (a == null) {
			return Reply.refused(404, "unknown action " + r.action);
		}
		synchronized (state) {
			return a.handle(r);
		}
	}

	/** A static file whose path ends the requested one (covers come with a "/zh" prefix). */
	private byte[] file(String path) {
		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			if (path.endsWith(e.getKey())) {
				return e.getValue();
			}
		}
		Matcher m = HEAD.matcher(path);
		synchronized (state) {
			if (m.matches() && state.userById(Integer.parseInt(m.group(1))) != null) {
				return png(state.seed.headColor);
			}
		}
		return null;
	}

	private static String type(String path) {
		return path.endsWith(".png") ? "image/png"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	/** Writes the reply; a 200 with a "bytes=N-[M]" range goes out as 206 with that slice. */
	private static void send(HttpExchange ex, Reply reply, String range) throws IOException {
		int status = reply.status;
		byte[] body = reply.body;
		ex.getResponseHeaders().set("Content-Type", reply.type);
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (status == 200 && m != null && m.matches()) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(m.group(2)));
			if (from >= body.length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				status = 416;
				body = new byte[0];
			} else {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
				status = 206;
				body = Arrays.copyOfRange(body, from, to + 1);
			}
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** A plain square of one colour ("#rrggbb"). */
	static byte[] png(String color) {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.decode(color).getRGB();
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
