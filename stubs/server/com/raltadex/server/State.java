/*
 * Stand-in for the backend's database: the starting data read from seed.json (books, lessons,
 * publishers, theme, products, schools, classes and homework, users, SMS goods, app version)
 * and what users change (accounts, devices, bindings, purchases, orders, cards, scores,
 * downloads), with the rules several areas share (who is asking, which lessons they may have).
 */
package com.raltadex.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class State {

	static final long DAY = 24L * 60 * 60 * 1000;

	// ---- seed.json ----
	static class Seed {
		App app;
		List<Publisher> publishers;
		List<Book> books;
		long theme;
		List<Product> products;
		List<Province> provinces;
		List<SchoolClass> classes;
		List<User> users;
		List<SmsGoods> smsGoods;
		/** Other images by path (ad banners), as a colour. */
		Map<String, String> images;
		String headColor;
	}

	static class App {
		String versionName;
		String apk;
		/** The file served at apk, relative to the project folder. */
		String apkFile;
	}

	static class Publisher {
		String id;
		String typeId;
		String typeName;
		String publisher;
	}

	static class Book {
		long id;
		String name;
		String intro;
		int payModel;
		String prefix;
		String img;
		String img2;
		String color;
		int[] step;
		int[] stepAll;
		/** Price of a bundle by its size ("2", "8", or the stepAll size). */
		Map<String, String> prices;
		boolean listed;
		List<Lesson> lessons;
	}

	static class Product {
		int id;
		long book;
		String name;
		String intro;
		/** Server lesson ids. */
		List<Long> lessons;
		int diamonds;
	}

	static class Province {
		String id;
		List<City> cities;
	}

	static class City {
		String id;
		String name;
		List<School> schools;
	}

	static class School {
		String id;
		String name;
		int type;
	}

	static class SchoolClass {
		String id;
		String school;
		String teacher;
		List<Homework> homework;
		List<PcHomework> pcHomework;
	}

	static class Homework {
		int hwid;
		String content;
		String createDate;
		/** Server lesson ids. */
		List<Long> lessons;
		/** Ids of books set whole, naming no lesson (none when absent). */
		List<Long> books;
	}

	static class PcHomework {
		String id;
		String title;
		String orgType;
		String createtime;
		String endtime;
		String worktype;
		String content;
	}

	static class User {
		int id;
		String name;
		String password;
		String phone;
		String realName;
		String alias;
		/** School id for school accounts, else null. */
		String school;
		String cls;
		/** 1 student, 2 teacher. */
		int userType = 1;
		/** A free-version school account may not practise on the phone. */
		boolean free;
		String trialState = "1";
		String boundMac;
		int diamonds;
	}

	static class SmsGoods {
		String productId;
		String price;
		String goodsId;
		String goodsName;
		String goodsPrice;
		String sendTelNum;
		String msgContent;
		boolean onSale;
	}

	// ---- what users change ----
	static class Device {
		String system;
		String model;
		String versionCode;
	}

	/** Lessons from..to (1-based places) of a book, for a user or for a device. */
	static class Grant {
		Integer userId;
		String mac;
		long bookId;
		int from;
		int to;
		/** 0 = no end. */
		long expires;
	}

	static class Purchase {
		int userId;
		int productId;
		long at;
	}

	static class Order {
		String id;
		String code;
		String mac;
		boolean paid;
	}

	static class Card {
		String code;
		long bookId;
		String usedBy;
	}

	static class TimeCard {
		String subject;
		long deadline;
		long interval;
		long lastActivation;
	}

	static class Score {
		int userId;
		long bookId;
		long lessonId;
		int score;
		int totalChars;
		int right;
		int wrong;
		String time;
	}

	static class Download {
		Integer userId;
		String mac;
		long lessonId;
		long at;
	}

	/** An order code's lessons: "<prefix>.<step %03d><index %03d>" or "<prefix>.all<n>". */
	static class CodeRange {
		Book book;
		int from;
		int to;
	}

	final Seed seed;
	final String baseUrl;
	final List<User> users = new ArrayList<>();
	final Map<String, Device> devices = new HashMap<>();
	/** The user who last proved who they are from a device (its MAC). */
	final Map<String, Integer> deviceUser = new HashMap<>();
	final List<Grant> grants = new ArrayList<>();
	final Map<Long, Integer> buyTimes = new HashMap<>();
	final List<Purchase> purchases = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	/** Store (in-app billing) order ids a test marked paid. */
	final List<String> paidReceipts = new ArrayList<>();
	final List<String> notifiedReceipts = new ArrayList<>();
	final List<Card> cards = new ArrayList<>();
	final List<TimeCard> timeCards = new ArrayList<>();
	final List<Score> scores = new ArrayList<>();
	final List<Download> downloads = new ArrayList<>();
	/** Built packages by lesson id and MAC, so a resumed download gets the same bytes. */
	final Map<String, byte[]> packages = new HashMap<>();
	/** Test-only: the MAC packages are locked to instead of the asking device's; null: the device's. */
	String packageMac;
	private int nextOrder = 1;

	State(Path seedFile, String baseUrl) throws IOException {
		this.seed = new Gson().fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
		this.baseUrl = baseUrl;
		for (Book b : seed.books) {
			for (int i = 0; i < b.lessons.size(); i++) {
				Lesson l = b.lessons.get(i);
				l.bookId = b.id;
				l.bookName = b.name;
				l.index = i + 1;
			}
		}
		users.addAll(seed.users);
	}

	// ---- look-ups ----
	User user(String name) {
		for (User u : users) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	User userById(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** The user when the password is right (and the device is then theirs), else null. */
	User login(String name, String password, String mac) {
		User u = user(name);
		if (u == null || !u.password.equals(password)) {
			return null;
		}
		if (mac != null) {
			deviceUser.put(mac, u.id);
		}
		return u;
	}

	int newUserId() {
		int max = 0;
		for (User u : users) {
			max = Math.max(max, u.id);
		}
		return max + 1;
	}

	Book book(long id) {
		for (Book b : seed.books) {
			if (b.id == id) {
				return b;
			}
		}
		return null;
	}

	Lesson lesson(long id) {
		for (Book b : seed.books) {
			for (Lesson l : b.lessons) {
				if (l.id == id) {
					return l;
				}
			}
		}
		return null;
	}

	School school(String id) {
		for (Province p : seed.provinces) {
			for (City c : p.cities) {
				for (School s : c.schools) {
					if (s.id.equals(id)) {
						return s;
					}
				}
			}
		}
		return null;
	}

	SchoolClass schoolClass(String id) {
		for (SchoolClass c : seed.classes) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Product product(int id) {
		for (Product p : seed.products) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	// ---- who may have what ----
	/** Lessons 1-2 are free; any other needs a grant to the user or the device. */
	boolean mayHave(Integer userId, String mac, long bookId, int index) {
		if (index <= 2) {
			return true;
		}
		long now = System.currentTimeMillis();
		for (Grant g : grants) {
			boolean mine = (userId != null && userId.equals(g.userId)) || (mac != null && mac.equalsIgnoreCase(g.mac));
			if (mine && g.bookId == bookId && g.from <= index && index <= g.to
					&& (g.expires == 0 || g.expires > now)) {
				return true;
			}
		}
		return false;
	}

	boolean covered(Integer userId, String mac, CodeRange r) {
		for (int i = r.from; i <= r.to; i++) {
			if (!mayHave(userId, mac, r.book.id, i)) {
				return false;
			}
		}
		return true;
	}

	void grant(Integer userId, String mac, long bookId, int from, int to, long expires) {
		Grant g = new Grant();
		g.userId = userId;
		g.mac = mac;
		g.bookId = bookId;
		g.from = from;
		g.to = to;
		g.expires = expires;
		grants.add(g);
	}

	/** Counts one purchase of a book (BOOK "buyTimes"). */
	void bought(long bookId) {
		buyTimes.merge(bookId, 1, Integer::sum);
	}

	private static final Pattern CODE = Pattern.compile("(.+)\\.(?:all(\\d+)|(\\d{3})(\\d{3}))", Pattern.CASE_INSENSITIVE);

	/** The lessons an order code stands for (PayActivity.getOrderCode), or null. */
	CodeRange range(String code) {
		if (code == null) {
			return null;
		}
		Matcher m = CODE.matcher(code.trim());
		if (!m.matches()) {
			return null;
		}
		CodeRange r = new CodeRange();
		for (Book b : seed.books) {
			if (b.prefix.equalsIgnoreCase(m.group(1))) {
				r.book = b;
			}
		}
		if (r.book == null) {
			return null;
		}
		int count = r.book.lessons.size();
		if (m.group(2) != null) {
			r.from = 3;
			r.to = Math.min(count, Integer.parseInt(m.group(2)) + 2);
		} else {
			int step = Integer.parseInt(m.group(3));
			int index = Integer.parseInt(m.group(4));
			if (step == 0 || index == 0) {
				return null;
			}
			r.from = step * (index - 1) + 3;
			r.to = Math.min(count, step * index + 2);
		}
		return r.from <= r.to ? r : null;
	}

	/** The price of an order code's bundle, or null. */
	String price(String code) {
		Matcher m = CODE.matcher(code.trim());
		CodeRange r = range(code);
		if (r == null || r.book.prices == null) {
			return null;
		}
		int size = m.matches() && m.group(2) != null ? Integer.parseInt(m.group(2)) : Integer.parseInt(m.group(3));
		return r.book.prices.get(String.valueOf(size));
	}

	String newOrderId() {
		return String.format("%08d", nextOrder++);
	}
}
