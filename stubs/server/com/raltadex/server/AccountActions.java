/*
 * Stand-in for the backend's account actions: lls accounts (register4App, login4LLS), the device
 * registration (register), school accounts and device binding (login4App, bind, reBind,
 * getBindRecord) and the school picker (getCities, getDomainsByCity).
 */
package com.raltadex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class AccountActions {

	private final State st;

	AccountActions(State st) {
		this.st = st;
	}

	void register(Map<String, ReplacementServer.Action> r) {
		r.put("register4App", this::register4App);
		r.put("login4LLS", this::login4LLS);
		r.put("register", this::registerDevice);
		r.put("getBindRecord", this::getBindRecord);
		r.put("login4App", this::login4App);
		r.put("bind", this::bind);
		r.put("reBind", this::reBind);
		r.put("getCities", this::getCities);
		r.put("getDomainsByCity", this::getDomainsByCity);
	}

	/** ["lls", name, password, phone]: "1" created, "0" name taken, "-1" refused. */
	private Reply register4App(Request q) {
		String name = q.para(1);
		String password = q.para(2);
		JsonObject o = new JsonObject();
		if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
			o.addProperty("result", "-1");
		} else if (st.user(name) != null) {
			o.addProperty("result", "0");
		} else {
			State.User u = new State.User();
			u.id = st.newUserId();
			u.name = name;
			u.password = password;
			u.phone = q.para(3);
			u.realName = name;
			u.alias = name;
			st.users.add(u);
			st.login(name, password, q.device);
			o.addProperty("result", "1");
		}
		return Reply.json(o);
	}

	/** ["lls", name, password]: 0 ok, -1 no such user, -2 wrong password. */
	private Reply login4LLS(Request q) {
		State.User u = st.user(q.para(1));
		JsonObject o = new JsonObject();
		if (u == null) {
			o.addProperty("result", "-1");
		} else if (st.login(q.para(1), q.para(2), q.device) == null) {
			o.addProperty("result", "-2");
		} else {
			o.addProperty("result", "0");
			o.addProperty("alias", u.alias);
			o.addProperty("realName", u.realName);
			o.addProperty("userId", u.id);
			o.addProperty("userType", u.userType);
			State.School s = u.school == null ? null : st.school(u.school);
			if (s != null) {
				o.addProperty("domain", s.id);
				o.addProperty("domainName", s.name);
				o.addProperty("schoolType", s.type);
			}
		}
		return Reply.json(o);
	}

	/** [system, model, versionCode] from the device in the header: bare "0" once stored. */
	private Reply registerDevice(Request q) {
		if (q.device == null || q.device.isEmpty()) {
			return Reply.text("-1");
		}
		State.Device d = new State.Device();
		d.system = q.para(0);
		d.model = q.para(1);
		d.versionCode = q.para(2);
		st.devices.put(q.device, d);
		return Reply.text("0");
	}

	/** The account this device is bound to: result 0 and its fields, or -1. */
	private Reply getBindRecord(Request q) {
		State.User bound = null;
		for (State.User u : st.users) {
			if (q.device != null && q.device.equalsIgnoreCase(u.boundMac)) {
				bound = u;
			}
		}
		JsonObject o = new JsonObject();
		State.School s = bound == null || bound.school == null ? null : st.school(bound.school);
		o.addProperty("result", bound == null ? -1 : 0);
		o.addProperty("trialState", bound == null ? "" : bound.trialState);
		o.addProperty("stuName", bound == null ? "" : bound.realName);
		o.addProperty("stuId", bound == null ? "" : String.valueOf(bound.id));
		o.addProperty("domainName", s == null ? "" : s.name);
		o.addProperty("domainId", s == null ? "" : s.id);
		o.addProperty("domainUrl", s == null ? "" : st.baseUrl);
		o.addProperty("schoolType", s == null ? "" : String.valueOf(s.type));
		return Reply.json(o);
	}

	/** The school account [schoolId, name, password] names, or null. */
	private State.User schoolUser(Request q) {
		State.User u = st.user(q.para(1));
		return u != null && u.school != null && u.school.equals(q.para(0)) ? u : null;
	}

	/**
	 * [schoolId, name, password]: -1 no such user at that school, -2 wrong password, -4 not a
	 * student, -8 free version; else 0 bound to this device, 1 not bound, 2 bound to another.
	 */
	private Reply login4App(Request q) {
		State.User u = schoolUser(q);
		String result;
		if (u == null) {
			result = "-1";
		} else if (st.login(u.name, q.para(2), q.device) == null) {
			result = "-2";
		} else if (u.userType != 1) {
			result = "-4";
		} else if (u.free) {
			result = "-8";
		} else if (u.boundMac == null) {
			result = "1";
		} else {
			result = u.boundMac.equalsIgnoreCase(q.device) ? "0" : "2";
		}
		return Reply.json(account(u, result));
	}

	/** [schoolId, name, password]: binds this device; 2 when the account is bound elsewhere. */
	private Reply bind(Request q) {
		State.User u = schoolUser(q);
		String result;
		if (u == null || st.login(u.name, q.para(2), q.device) == null || q.device == null) {
			result = "-1";
		} else if (u.boundMac != null && !u.boundMac.equalsIgnoreCase(q.device)) {
			result = "2";
		} else {
			bindTo(u, q.device);
			result = "0";
		}
		return Reply.json(account(u, result));
	}

	/** [schoolId, name, password]: moves the account's binding to this device. */
	private Reply reBind(Request q) {
		State.User u = schoolUser(q);
		String result;
		if (u == null || st.login(u.name, q.para(2), q.device) == null || q.device == null) {
			result = "-1";
		} else {
			bindTo(u, q.device);
			result = "0";
		}
		return Reply.json(account(u, result));
	}

	/** One account per device: whoever was bound here before loses it. */
	private void bindTo(State.User u, String mac) {
		for (State.User other : st.users) {
			if (mac.equalsIgnoreCase(other.boundMac)) {
				other.boundMac = null;
			}
		}
		u.boundMac = mac;
	}

	/** The result, and for an account that got in, the fields the app stores. */
	private JsonObject account(State.User u, String result) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		if (!result.startsWith("-")) {
			State.School s = st.school(u.school);
			o.addProperty("realName", u.realName);
			o.addProperty("userId", String.valueOf(u.id));
			o.addProperty("domain", s.id);
			o.addProperty("domainName", s.name);
			o.addProperty("schoolType", String.valueOf(s.type));
			o.addProperty("cls", u.cls);
		}
		return o;
	}

	/** [provinceId]: {info:[{id,name}]}. */
	private Reply getCities(Request q) {
		JsonArray info = new JsonArray();
		for (State.Province p : st.seed.provinces) {
			if (p.id.equals(q.para(0))) {
				for (State.City c : p.cities) {
					JsonObject o = new JsonObject();
					o.addProperty("id", c.id);
					o.addProperty("name", c.name);
					info.add(o);
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("info", info);
		return Reply.json(o);
	}

	/** [cityId]: {info:[{id,name,url}]}, url being this server. */
	private Reply getDomainsByCity(Request q) {
		JsonArray info = new JsonArray();
		for (State.Province p : st.seed.provinces) {
			for (State.City c : p.cities) {
				if (c.id.equals(q.para(0))) {
					for (State.School s : c.schools) {
						JsonObject o = new JsonObject();
						o.addProperty("id", s.id);
						o.addProperty("name", s.name);
						o.addProperty("url", st.baseUrl);
						info.add(o);
					}
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("info", info);
		return Reply.json(o);
	}
}
