/*
 * Stand-in for the backend's purchase actions: diamonds and lesson products (queryDiamondAccount,
 * lessonProductList, purchaseLessosProduct), orders for a book's lesson bundles (getPrice,
 * creatOrder, checkPayStatus, checkPayStation, getGoodsInfo4ump, notifyPayment) and cards
 * (createOrderBySNPay, isAllow, createOrderByTimeCard). Nothing is paid here: balances, paid
 * orders, store receipts and cards come only from a test's call to ReplacementServer.
 */
package com.raltadex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class PurchaseActions {

	private final State st;

	PurchaseActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r) {
		r.put("queryDiamondAccount", this::queryDiamondAccount);
		r.put("lessonProductList", this::lessonProductList);
		r.put("purchaseLessosProduct", this::purchaseLessosProduct);
		r.put("getPrice", this::getPrice);
		r.put("creatOrder", this::creatOrder);
		r.put("checkPayStatus", q -> payStatus(q, "thirdId"));
		r.put("checkPayStation", q -> payStatus(q, "orderId"));
		r.put("getGoodsInfo4ump", this::getGoodsInfo4ump);
		r.put("notifyPayment", this::notifyPayment);
		r.put("createOrderBySNPay", this::createOrderBySNPay);
		r.put("isAllow", this::isAllow);
		r.put("createOrderByTimeCard", this::createOrderByTimeCard);
	}

	/** ["lls", name, password]: {result: balance}, -1 when the account is not known. */
	private Reply queryDiamondAccount(Request q) {
		State.User u = st.login(q.para(1), q.para(2), q.device);
		JsonObject o = new JsonObject();
		o.addProperty("result", u == null ? -1 : u.diamonds);
		return Reply.json(o);
	}

	private boolean purchased(State.User u, int productId) {
		for (State.Purchase p : st.purchases) {
			if (u != null && p.userId == u.id && p.productId == productId
					&& p.at + 365 * State.DAY > System.currentTimeMillis()) {
				return true;
			}
		}
		return false;
	}

	/** ["lls", name, password, bookId]: the book's products, purchased 1 when the user has it. */
	private Reply lessonProductList(Request q) {
		State.User u = st.login(q.para(1), q.para(2), q.device);
		long bookId = q.longPara(3, -1);
		JsonArray a = new JsonArray();
		for (State.Product p : st.seed.products) {
			if (p.book == bookId) {
				StringBuilder ids = new StringBuilder();
				for (long id : p.lessons) {
					ids.append(ids.length() == 0 ? "" : ",").append(id);
				}
				JsonObject o = new JsonObject();
				o.addProperty("productId", p.id);
				o.addProperty("productName", p.name);
				o.addProperty("productIntro", p.intro);
				o.addProperty("phoneBookId", p.book);
				o.addProperty("phoneLessonIds", ids.toString());
				o.addProperty("diamondQuantity", p.diamonds);
				o.addProperty("purchased", purchased(u, p.id) ? 1 : 0);
				a.add(o);
			}
		}
		return Reply.json(a);
	}

	/**
	 * ["lls", name, password, productId]: "1" when the balance covered it (diamonds taken, its
	 * lessons the user's for 365 days); "0" balance too low; "-1" unknown user or product.
	 */
	private Reply purchaseLessosProduct(Request q) {
		State.User u = st.login(q.para(1), q.para(2), q.device);
		State.Product p = st.product((int) q.longPara(3, -1));
		String result;
		if (u == null || p == null) {
			result = "-1";
		} else if (purchased(u, p.id)) {
			result = "1";
		} else if (u.diamonds < p.diamonds) {
			result = "0";
		} else {
			long now = System.currentTimeMillis();
			u.diamonds -= p.diamonds;
			State.Purchase pu = new State.Purchase();
			pu.userId = u.id;
			pu.productId = p.id;
			pu.at = now;
			st.purchases.add(pu);
			for (long id : p.lessons) {
				Lesson l = st.lesson(id);
				st.grant(u.id, null, l.bookId, l.index, l.index, now + 365 * State.DAY);
			}
			st.bought(p.book);
			result = "1";
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		return Reply.json(o);
	}

	/** [codes joined by '#']: [{price, thirdId}] for the codes that have a price. */
	private Reply getPrice(Request q) {
		JsonArray a = new JsonArray();
		for (String code : String.valueOf(q.para(0)).split("#")) {
			String price = st.price(code);
			if (price != null) {
				JsonObject o = new JsonObject();
				o.addProperty("price", price);
				o.addProperty("thirdId", code);
				a.add(o);
			}
		}
		return Reply.json(a);
	}

	/** [orderCode]: a new unpaid order for this device, {orderId}; {} for an unknown code. */
	private Reply creatOrder(Request q) {
		JsonObject o = new JsonObject();
		if (st.range(q.para(0)) != null && q.device != null) {
			State.Order order = new State.Order();
			order.id = st.newOrderId();
			order.code = q.para(0);
			order.mac = q.device;
			st.orders.add(order);
			o.addProperty("orderId", order.id);
		}
		return Reply.json(o);
	}

	/**
	 * [orderCode]: status 1 when this device (or its user) has every lesson of the code, 0 (with
	 * the order id) when it has an unpaid order for it, 2 when not bought, -1 for an unknown code.
	 */
	private Reply payStatus(Request q, String idKey) {
		State.CodeRange r = st.range(q.para(0));
		JsonObject o = new JsonObject();
		if (r == null) {
			o.addProperty("status", -1);
			o.addProperty(idKey, "");
			return Reply.json(o);
		}
		if (st.covered(st.deviceUser.get(q.device), q.device, r)) {
			o.addProperty("status", 1);
			o.addProperty(idKey, "thirdId".equals(idKey) ? q.para(0) : "");
			return Reply.json(o);
		}
		State.Order pending = null;
		for (State.Order order : st.orders) {
			// LessonsActivity and PayActivity spell the same bundle differently (all6 / all004)
			State.CodeRange o2 = st.range(order.code);
			if (!order.paid && order.mac.equalsIgnoreCase(q.device)
					&& o2.book == r.book && o2.from == r.from && o2.to == r.to) {
				pending = order;
			}
		}
		o.addProperty("status", pending != null ? 0 : 2);
		o.addProperty(idKey, pending != null ? pending.id : "");
		return Reply.json(o);
	}

	/** [price, productId]: status 0 and the SMS to send, 1 off sale, 2 no such goods. */
	private Reply getGoodsInfo4ump(Request q) {
		JsonObject o = new JsonObject();
		for (State.SmsGoods g : st.seed.smsGoods) {
			if (g.productId.equals(q.para(1)) && g.price.equals(q.para(0))) {
				o.addProperty("status", g.onSale ? 0 : 1);
				o.addProperty("goodsId", g.goodsId);
				o.addProperty("goodsName", g.goodsName);
				o.addProperty("goodsPrice", g.goodsPrice);
				o.addProperty("sendTelNum", g.sendTelNum);
				o.addProperty("msgContent", g.msgContent);
				return Reply.json(o);
			}
		}
		o.addProperty("status", 2);
		return Reply.json(o);
	}

	/**
	 * [orderId, productId (an order code)]: an in-app billing receipt. "SUCCESS" when a test marked
	 * that order paid (the device then has the code's lessons), "EXIST" when already taken,
	 * "FAILD" otherwise.
	 */
	private Reply notifyPayment(Request q) {
		String orderId = q.para(0);
		State.CodeRange r = st.range(q.para(1));
		String result;
		if (st.notifiedReceipts.contains(orderId)) {
			result = "EXIST";
		} else if (st.paidReceipts.contains(orderId) && r != null && q.device != null) {
			st.notifiedReceipts.add(orderId);
			st.grant(null, q.device, r.book.id, r.from, r.to, 0);
			st.bought(r.book.id);
			result = "SUCCESS";
		} else {
			result = "FAILD";
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		return Reply.json(o);
	}

	/**
	 * [sn, bookId]: an unused card for that book activates lessons 3..n for this device
	 * ("SUCCESS"); the same device again gets "EXIST"; an unknown or used card "FAILD".
	 */
	private Reply createOrderBySNPay(Request q) {
		long bookId = q.longPara(1, -1);
		State.Book b = st.book(bookId);
		String result = "FAILD";
		for (State.Card c : st.cards) {
			if (c.code.equals(q.para(0)) && c.bookId == bookId && b != null && q.device != null) {
				if (c.usedBy == null) {
					c.usedBy = q.device;
					st.grant(null, q.device, bookId, 3, b.lessons.size(), 0);
					st.bought(bookId);
					result = "SUCCESS";
				} else if (c.usedBy.equalsIgnoreCase(q.device)) {
					result = "EXIST";
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		return Reply.json(o);
	}

	private State.TimeCard timeCard(String subject) {
		for (State.TimeCard t : st.timeCards) {
			if (t.subject.equals(subject)) {
				return t;
			}
		}
		return null;
	}

	/** Why the subject's time card may not activate now, or null when it may. */
	private String timeCardError(String subject) {
		State.TimeCard t = timeCard(subject);
		long now = System.currentTimeMillis();
		if (t == null) {
			return "no_exist";
		}
		if (t.deadline < now) {
			return "deadline";
		}
		if (t.lastActivation + t.interval > now) {
			return "interval";
		}
		return null;
	}

	/** [subject]: {isAllow:"true"} or {isAllow:"false", ERROR: no_exist | deadline | interval}. */
	private Reply isAllow(Request q) {
		String error = timeCardError(q.para(0));
		JsonObject o = new JsonObject();
		o.addProperty("isAllow", String.valueOf(error == null));
		if (error != null) {
			o.addProperty("ERROR", error);
		}
		return Reply.json(o);
	}

	/** [subject, orderCode]: status 1 when the time card activated the code's lessons, else 2. */
	private Reply createOrderByTimeCard(Request q) {
		State.CodeRange r = st.range(q.para(1));
		JsonObject o = new JsonObject();
		if (r == null || q.device == null || timeCardError(q.para(0)) != null) {
			o.addProperty("status", 2);
		} else {
			timeCard(q.para(0)).lastActivation = System.currentTimeMillis();
			st.grant(null, q.device, r.book.id, r.from, r.to, 0);
			o.addProperty("status", 1);
		}
		return Reply.json(o);
	}
}
