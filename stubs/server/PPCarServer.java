/*
 * Stand-in for the app's own HTTP backend (PPCarBMapApiApp.serverUrl), which can't be had: a small working
 * replacement on the JDK's com.sun.net.httpserver with its data in memory, serving the endpoints as the app's
 * request classes use them (shared/gaps/server-api.md). Pushes go to the XMPP server through server.XmppPusher.
 * Seed data (ads, car types) comes from data.properties, an optional newer app version from version.properties,
 * both in stubs/server/ (or the directory named by -Dppcar.server.dir). Start: main(port), or start(0) in tests.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static server.Json.m;

public class PPCarServer implements HttpHandler {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Map<String, String> MOBILE_CODES = new ConcurrentHashMap<String, String>();
	private static final String[] PROFILE = { "nickname", "signature", "email", "current_email", "company",
			"career", "industry", "car_type", "car_brand", "car_model", "car_status", "driving_years", "birthday",
			"mobilephone", "user_type", "last_city" };
	private static final String[] EVENT = { "event_mode", "event_type_code", "event_sub_type_code", "car_type",
			"car_brand", "car_model", "start_time", "end_time", "departure", "dep_latitude", "dep_longitude",
			"destination", "dest_latitude", "dest_longitude", "max_people_count", "period", "remark" };
	private static final String[] ROUTE = { "name", "event_sub_type_code", "departure", "dep_longitude",
			"dep_latitude", "destination", "dest_longitude", "dest_latitude" };
	private static final int GRID = 4;

	static class Err extends RuntimeException {
		final String code;

		Err(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class User {
		int code;
		String password, hash;
		Map<String, String> f = new HashMap<String, String>();
		List<String> photos = new ArrayList<String>();
		Set<Integer> follows = new LinkedHashSet<Integer>(), black = new LinkedHashSet<Integer>();
		Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();

		String g(String key) {
			String v = f.get(key);
			return v == null ? "" : v;
		}
	}

	static class Item {
		String code;
		int owner;
		Map<String, String> f = new HashMap<String, String>();
		Set<Integer> fav = new HashSet<Integer>();

		String g(String key) {
			String v = f.get(key);
			return v == null ? "" : v;
		}

		double d(String key) {
			try {
				return Double.parseDouble(g(key));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	private final HttpServer http;
	private final File dir;
	private final String domain = XmppPusher.domain;
	private final SecureRandom random = new SecureRandom();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<String, Item> events = new LinkedHashMap<String, Item>();
	private final Map<String, Item> routes = new LinkedHashMap<String, Item>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final Map<String, Set<Integer>> contactWatchers = new HashMap<String, Set<Integer>>();
	final List<Map<String, Object>> talks = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	private int nextUser = 10001, nextEvent = 1001, nextRoute = 1, nextPhoto = 1;

	private PPCarServer(int port) throws IOException {
		String d = System.getProperty("ppcar.server.dir");
		dir = new File(d != null ? d : "stubs/server");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public static PPCarServer start(int port) {
		try {
			return new PPCarServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the server on port " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public static String lastMobileCode(String mobile) {
		return MOBILE_CODES.get(mobile);
	}

	public static void main(String[] args) {
		PPCarServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.err.println("PPCar server listening on " + s.url());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			if (r.path.startsWith("/photos/") || r.path.startsWith("/assist/images/")
					|| r.path.startsWith("/assist/apk/")) {
				serveFile(ex, r.path);
				return;
			}
			Map<String, Object> reply;
			try {
				synchronized (this) {
					reply = route(r);
				}
			} catch (Err e) {
				reply = m("result", "error", "error_code", e.code, "error_message", e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = m("result", "error", "error_code", "E000000001", "error_message", "服务器内部错误");
			}
			send(ex, "application/json; charset=utf-8", Json.write(reply).getBytes(UTF8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] body = null;
		String type = "image/jpeg";
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/photos/")) {
			synchronized (this) {
				body = photos.get(path);
			}
		} else if (path.startsWith("/assist/images/")) {
			body = placeholder(name);
			type = "image/png";
		} else if (new File(dir, name).isFile() && !name.startsWith(".")) {
			body = Req.readAll(new FileInputStream(new File(dir, name)));
			type = "application/vnd.android.package-archive";
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			send(ex, type, body);
		}
	}

	/** A plain one-colour square, the colour taken from the name, for the seed data's images. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private Map<String, Object> route(Req r) {
		String p = r.path.startsWith("/") ? r.path.substring(1) : r.path;
		if (p.endsWith(".json")) {
			p = p.substring(0, p.length() - 5);
		}
		String[] parts = p.split("/");
		String key = p;
		if (parts.length == 3 && (parts[0].equals("users") || parts[0].equals("user_accounts"))) {
			r.pathCode = parts[1];
			key = parts[0] + "/*/" + parts[2];
		} else if (parts.length == 2 && parts[0].equals("events") && !Arrays.asList("nearby_search",
				"nearby_map_search", "recommend", "finish_event", "delete_event", "total_event_count").contains(parts[1])) {
			r.pathCode = parts[1];
			key = "events/*";
		}
		if (key.equals("events") && r.method.equals("POST")) {
			key = "events/create";
		}
		switch (key) {
		case "users/login":
			return login(r);
		case "users/login_by_weibo":
			return loginByWeibo(r);
		case "users/register":
			return register(r);
		case "users/logout":
			return ok();
		case "users/auth_mobilephone": {
			String code = String.format("%06d", random.nextInt(1000000));
			MOBILE_CODES.put(r.get("mobilephone"), code);
			System.err.println("code for " + r.get("mobilephone") + ": " + code);
			return ok();
		}
		case "users/check_mobile_auth_key":
			if (r.get("auth_key").isEmpty() || !r.get("auth_key").equals(MOBILE_CODES.get(r.get("mobilephone")))) {
				throw new Err("E001006001", "验证码错误");
			}
			return ok();
		case "users/modify_pwd": {
			User me = me(r);
			if (!me.password.equals(r.get("old_password"))) {
				throw new Err("E001007001", "原密码错误");
			}
			setPassword(me, r.get("new_password"));
			return ok();
		}
		case "users/forgot_pwd": {
			User u = findUser(r.get("email"));
			if (u == null) {
				throw new Err("E001009001", "该邮箱尚未注册");
			}
			setPassword(u, String.format("%06d", random.nextInt(1000000)));
			System.err.println("new password for " + r.get("email") + ": " + u.password);
			return ok();
		}
		case "users/*/profile":
			return profile(r);
		case "users/*/upload": {
			User me = me(r);
			if (r.files.isEmpty()) {
				throw new Err("E001000002", "请求参数错误");
			}
			String url = storePhoto(r.files.values().iterator().next());
			me.photos.add(0, url);
			return ok("user_photo", m("photo_thumbnail_url", url, "photo_url", url));
		}
		case "users/find_friend": {
			User me = optMe(r);
			User u = findUser(r.get("find_value"));
			for (User x : users.values()) {
				if (u == null && !r.get("find_value").isEmpty() && x.g("nickname").equals(r.get("find_value"))) {
					u = x;
				}
			}
			if (u == null) {
				throw new Err("E001012001", "查找的用户不存在");
			}
			return ok("user", user(u, me));
		}
		case "users/nearby":
			return nearbyUsers(r);
		case "users/add_friend":
		case "users/remove_friend": {
			User me = me(r);
			User u = user(r.get("friend_code"));
			if (key.equals("users/remove_friend")) {
				me.follows.remove(u.code);
			} else if (u.black.contains(me.code)) {
				throw new Err("E001019002", "对方已将您加入黑名单，无法进行此操作");
			} else if (me.follows.add(u.code) && u != me) {
				push(u, m("type", "add_friend", "friend_code", String.valueOf(me.code), "created_at", now(),
						"nickname", me.g("nickname"), "title", name(me) + " 关注了你", "photo_thumbnail_url", avatar(me)));
			}
			return ok("relation", relation(me, u), "friend_code", String.valueOf(u.code));
		}
		case "users/all_friends": {
			User me = me(r);
			List<Object> list = new ArrayList<Object>();
			for (int code : me.follows) {
				list.add(user(users.get(code), me));
			}
			return ok("users", page(list, r, 1000));
		}
		case "users/find_friends_by_weibo":
			return weiboFriends(r);
		case "users/find_friends_by_address_book":
			return addressBook(r);
		case "users/*/blacklist": {
			User me = me(r);
			List<Object> list = new ArrayList<Object>();
			for (int code : me.black) {
				list.add(user(users.get(code), me));
			}
			return ok("users", page(list, r, 16));
		}
		case "users/*/blacklist_add":
			me(r).black.add(user(r.get("friend_code")).code);
			return ok();
		case "users/*/blacklist_recover": {
			User me = me(r);
			for (String code : r.get("friend_code").split("\\|")) {
				try {
					me.black.remove(Integer.parseInt(code.trim()));
				} catch (NumberFormatException e) {
					// an empty entry
				}
			}
			return ok();
		}
		case "users/accusation_add": {
			User me = me(r);
			User u = user(r.get("friend_code"));
			reports.add(m("usercode", me.code, "friend_code", u.code, "reason", r.get("reason"), "created_at", now()));
			System.err.println("report from " + me.code + " about " + u.code + ": " + r.get("reason"));
			return ok();
		}
		case "users/suggestion_add": {
			User me = me(r);
			feedback.add(m("usercode", me.code, "content", r.get("content"), "created_at", now()));
			System.err.println("feedback from " + me.code + ": " + r.get("content"));
			return ok();
		}
		case "user_accounts/*/add": {
			User me = me(r);
			Map<String, String> acc = new LinkedHashMap<String, String>();
			for (String k : new String[] { "account_type", "access_token", "expire_time", "user_or_open_id",
					"refresh_token", "name", "open_key" }) {
				acc.put(k, r.get("account[" + k + "]"));
			}
			me.accounts.put(acc.get("account_type"), acc);
			return ok();
		}
		case "user_accounts/*/remove":
			me(r).accounts.remove(r.get("account[account_type]"));
			return ok();
		case "users/*/add_favorite_events":
			event(r.get("event_code")).fav.add(me(r).code);
			return ok();
		case "users/*/remove_favorite_events":
			event(r.get("event_code")).fav.remove(me(r).code);
			return ok();
		case "users/*/favorite_routes":
			return routes(r);
		case "users/*/route_add": {
			User me = me(r);
			Item route = new Item();
			route.code = String.valueOf(nextRoute++);
			route.owner = me.code;
			for (String k : ROUTE) {
				route.f.put(k, r.get("route[" + k + "]"));
			}
			route.f.put("updated_at", now());
			routes.put(route.code, route);
			return ok("route_code", route.code);
		}
		case "users/*/route_remove":
			routes.remove(myRoute(r).code);
			return ok();
		case "users/*/route_change_name": {
			Item route = myRoute(r);
			route.f.put("name", r.get("new_name"));
			route.f.put("updated_at", now());
			return ok();
		}
		case "events/nearby_search":
			return nearbyEvents(r);
		case "events/nearby_map_search":
			return mapEvents(r);
		case "events":
			return eventList(r);
		case "events/create":
			return createEvent(r);
		case "events/*": {
			Item e = event(r.pathCode);
			return ok("event", event(e, optMe(r)));
		}
		case "events/recommend":
			return r.has("event_code") ? recommend(r) : routes(r);
		case "events/finish_event": {
			Item e = myEvent(r, false);
			e.f.put("status", "CLOSE");
			e.f.put("updated_at", now());
			for (int code : e.fav) {
				if (code != e.owner) {
					push(users.get(code), m("type", "owner_finish_event", "title", "您收藏的拼车已结束: "
							+ e.g("departure") + " - " + e.g("destination"), "created_at", now(), "event_code", e.code));
				}
			}
			return ok();
		}
		case "events/delete_event":
			myEvent(r, true).f.put("status", "DELETE");
			return ok();
		case "events/total_event_count": {
			int n = 0;
			for (Item e : events.values()) {
				n += e.g("status").equals("DELETE") ? 0 : 1;
			}
			return ok("event_count", n);
		}
		case "user_talks/send_text":
		case "user_talks/send_position":
			return talk(r, key.endsWith("position"));
		case "assist/check_version":
			return version(r);
		case "assist/ad_list": {
			List<Object> list = new ArrayList<Object>();
			for (String[] ad : data("ad", 2)) {
				list.add(m("image", ad[0], "url", ad[1]));
			}
			return ok("ad_list", list);
		}
		case "assist/car_types": {
			List<Object> list = new ArrayList<Object>();
			for (String[] car : data("car", 4)) {
				list.add(m("title", car[0], "image", car[1], "pinyin", car[2], "type", car[3]));
			}
			return ok("car_types", list);
		}
		default:
			throw new Err("E001000002", "请求参数错误: " + r.method + " " + r.path);
		}
	}

	// ---- users ----

	private Map<String, Object> login(Req r) {
		User u = findUser(r.get("email_or_usercode"));
		if (u == null) {
			throw new Err("E001001001", "用户不存在");
		}
		String time;
		try {
			time = new String(Base64.getMimeDecoder().decode(r.get("login_time")), UTF8);
		} catch (IllegalArgumentException e) {
			throw new Err("E001000002", "请求参数错误");
		}
		if (!md5("Dolphin-" + time + "-" + u.password).equalsIgnoreCase(r.get("hash"))) {
			throw new Err("E001001002", "密码错误");
		}
		located(u, r);
		u.f.put("device_token", r.get("token"));
		push(u, m("type", "user_login", "usercode", String.valueOf(u.code), "title", "您的账号已在设备上登录",
				"created_at", now(), "hash", u.hash, "device_token", r.get("token")));
		return ok("user", session(u, false));
	}

	private Map<String, Object> loginByWeibo(Req r) {
		String type = r.get("type"), uid = r.get("uid");
		if (uid.isEmpty()) {
			throw new Err("E001000002", "请求参数错误");
		}
		User u = null;
		for (User x : users.values()) {
			Map<String, String> acc = x.accounts.get(type);
			if (acc != null && uid.equals(acc.get("user_or_open_id"))) {
				u = x;
			}
		}
		if (u == null) {
			u = newUser(new java.math.BigInteger(40, random).toString(36));
		}
		Map<String, String> acc = u.accounts.get(type);
		if (acc == null) {
			acc = new LinkedHashMap<String, String>();
			acc.put("name", "");
			acc.put("open_key", "");
			u.accounts.put(type, acc);
		}
		acc.put("account_type", type);
		acc.put("access_token", r.get("access_token"));
		acc.put("expire_time", r.get("expire_time"));
		acc.put("user_or_open_id", uid);
		acc.put("refresh_token", r.get("refresh_token"));
		located(u, r);
		return ok("user", session(u, true));
	}

	private Map<String, Object> register(Req r) {
		String mobile = r.get("user[mobilephone]");
		if (mobile.isEmpty() || r.get("user[password]").isEmpty()) {
			throw new Err("E001000002", "请求参数错误");
		}
		if (findUser(mobile) != null) {
			throw new Err("E001003001", "该手机号码已注册");
		}
		User u = newUser(r.get("user[password]"));
		fields(u, r);
		Set<Integer> watchers = contactWatchers.remove(mobile);
		for (int code : watchers == null ? Collections.<Integer>emptySet() : watchers) {
			push(users.get(code), m("type", "register", "title", "您的通讯录好友 " + mobile + " 加入了拼拼车",
					"friend_code", String.valueOf(u.code), "photo_thumbnail_url", avatar(u), "created_at", now()));
		}
		return ok("login_hash", u.hash, "usercode", u.code, "user", session(u, false));
	}

	private User newUser(String password) {
		User u = new User();
		u.code = nextUser++;
		u.password = password;
		u.hash = md5(u.code + "-" + System.nanoTime() + "-" + random.nextLong());
		u.f.put("updated_at", now());
		users.put(u.code, u);
		try {
			XmppPusher.createAccount(String.valueOf(u.code), password);
		} catch (Throwable t) {
			System.err.println("xmpp account " + u.code + ": " + t);
		}
		return u;
	}

	private void setPassword(User u, String password) {
		if (password.isEmpty()) {
			throw new Err("E001007002", "新密码不能为空");
		}
		u.password = password;
		try {
			XmppPusher.changePassword(String.valueOf(u.code), password);
		} catch (Throwable t) {
			System.err.println("xmpp password " + u.code + ": " + t);
		}
	}

	/** Sets every user[...] and user_profile[...] value sent, except the password. */
	private static void fields(User u, Req r) {
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			String k = e.getKey();
			int open = k.indexOf('[');
			if (open > 0 && k.endsWith("]") && (k.startsWith("user[") || k.startsWith("user_profile["))) {
				String name = k.substring(open + 1, k.length() - 1);
				if (!name.equals("password")) {
					u.f.put(name, e.getValue().trim());
				}
			}
		}
		u.f.put("updated_at", now());
	}

	private Map<String, Object> profile(Req r) {
		User me = me(r);
		fields(me, r);
		if (r.has("photos")) {
			List<String> list = new ArrayList<String>();
			for (String entry : r.get("photos").split("\\|")) {
				entry = entry.trim();
				String base = entry.substring(entry.lastIndexOf('/') + 1);
				if (photos.containsKey(entry) || entry.startsWith("http")) {
					list.add(entry);
					continue;
				}
				for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
					String n = file.getKey(), fn = r.fileNames.get(n);
					if (n.equals(entry) || fn.equals(entry) || n.endsWith("/" + base) || fn.endsWith("/" + base)) {
						list.add(storePhoto(file.getValue()));
						break;
					}
				}
			}
			me.photos = list;
		}
		return ok("user", user(me, me));
	}

	private String storePhoto(byte[] data) {
		String url = "/photos/" + nextPhoto++ + ".jpg";
		photos.put(url, data);
		return url;
	}

	private Map<String, Object> nearbyUsers(Req r) {
		final User me = optMe(r);
		final double lng = r.getDouble("longitude"), lat = r.getDouble("latitude");
		List<User> found = new ArrayList<User>();
		for (User u : users.values()) {
			if (u != me && (!r.has("car_type") || r.get("car_type").equals("ALL") || r.get("car_type").equals(u.g("car_type")))
					&& (!r.has("gender") || r.get("gender").equals("ALL") || r.get("gender").equals(gender(u)))) {
				found.add(u);
			}
		}
		Collections.sort(found, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return Double.compare(km(lng, lat, num(a.g("longitude")), num(a.g("latitude"))),
						km(lng, lat, num(b.g("longitude")), num(b.g("latitude"))));
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (User u : page(found, r, 60)) {
			list.add(user(u, me));
		}
		return ok("users", list);
	}

	private Map<String, Object> weiboFriends(Req r) {
		User me = me(r);
		List<Object> list = new ArrayList<Object>();
		if (me.accounts.containsKey(r.get("type"))) {
			// the Weibo friends of a bound account, from the setting ppcar.weibo.friends: <type>:<uid>=<name>,...;...
			// need_user "no" lists those not on the app, to invite; otherwise those bound to an app user
			for (String group : System.getProperty("ppcar.weibo.friends", "").split(";")) {
				String[] t = group.split(":", 2);
				for (String f : t[0].equals(r.get("type")) && t.length > 1 ? t[1].split(",") : new String[0]) {
					String[] friend = f.split("=", 2);
					boolean bound = false;
					for (User u : users.values()) {
						Map<String, String> acc = u.accounts.get(r.get("type"));
						if (acc != null && friend[0].equals(acc.get("user_or_open_id"))) {
							bound = true;
							if (u != me && !r.get("need_user").equals("no")) {
								list.add(m("usercode", String.valueOf(u.code), "uid", friend[0], "name", acc.get("name"),
										"nickname", u.g("nickname"), "photo_thumbnail_url", avatar(u),
										"profile_image_url", "", "relation", relation(me, u)));
							}
						}
					}
					if (!bound && r.get("need_user").equals("no")) {
						list.add(m("uid", friend[0], "name", friend[1], "nickname", friend[1], "profile_image_url", ""));
					}
				}
			}
		}
		List<Object> shown = page(list, r, 16);
		return ok("users", shown, "next_start", r.getInt("start", 0) + shown.size());
	}

	private Map<String, Object> addressBook(Req r) {
		User me = me(r);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> entry : Json.readObjects(r.params.get("addresses"))) {
			String mobile = entry.containsKey("mobilephone") ? entry.get("mobilephone").replace("+86", "").replace(" ", "") : "";
			String email = entry.containsKey("email") ? entry.get("email").trim() : "";
			User u = null;
			for (User x : users.values()) {
				if ((!mobile.isEmpty() && mobile.equals(x.g("mobilephone"))) || (!email.isEmpty() && email.equals(x.g("email")))) {
					u = x;
				}
			}
			if (u != null && u != me) {
				list.add(m("usercode", String.valueOf(u.code), "nickname", u.g("nickname"), "photo_thumbnail_url",
						avatar(u), "index", entry.get("index"), "email", u.g("email"), "mobilephone",
						u.g("mobilephone"), "relation", relation(me, u)));
			} else if (u == null && !mobile.isEmpty()) {
				if (!contactWatchers.containsKey(mobile)) {
					contactWatchers.put(mobile, new LinkedHashSet<Integer>());
				}
				contactWatchers.get(mobile).add(me.code);
			}
		}
		return ok("users", list);
	}

	/** The user object that login, register and the Sina/QQ logins return. */
	private Map<String, Object> session(User u, boolean withPassword) {
		Map<String, Object> o = user(u, u);
		o.put("login_hash", u.hash);
		if (withPassword) {
			o.put("password", u.password);
		}
		if (!u.accounts.isEmpty()) {
			o.put("accounts", new ArrayList<Object>(u.accounts.values()));
		}
		return o;
	}

	private Map<String, Object> user(User u, User me) {
		Map<String, Object> o = m("usercode", u.code, "jid", u.code + "@" + domain);
		for (String k : PROFILE) {
			o.put(k, u.g(k));
		}
		int eventCount = 0, added = 0;
		for (Item e : events.values()) {
			eventCount += e.owner == u.code && !e.g("status").equals("DELETE") ? 1 : 0;
		}
		for (User x : users.values()) {
			added += x.follows.contains(u.code) ? 1 : 0;
		}
		List<Object> list = new ArrayList<Object>();
		for (String url : u.photos) {
			list.add(m("photo_thumbnail_url", url, "photo_url", url));
		}
		String brand = brandImage(u.g("car_brand"));
		o.putAll(m("gender", gender(u), "longitude", num(u.g("longitude")), "latitude", num(u.g("latitude")),
				"photo_thumbnail_url", avatar(u), "photos", list, "car_brand_url", brand, "small_car_brand_url", brand,
				"event_count", eventCount, "added_count", added, "present_count", 0, "not_present_count", 0,
				"digg_count", 0, "not_digg_count", 0, "relation", relation(me, u), "updated_at", u.g("updated_at")));
		return o;
	}

	private User findUser(String account) {
		account = account.trim();
		for (User u : users.values()) {
			if (!account.isEmpty() && (account.equals(String.valueOf(u.code)) || account.equals(u.g("email"))
					|| account.equals(u.g("mobilephone")))) {
				return u;
			}
		}
		return null;
	}

	private User user(String code) {
		try {
			User u = users.get(Integer.parseInt(code.trim()));
			if (u != null) {
				return u;
			}
		} catch (NumberFormatException e) {
			// not a user code
		}
		throw new Err("E001001001", "用户不存在");
	}

	/** The signed-in user: by hash, or by the user code when the hash is empty (a session restored after a restart). */
	private User me(Req r) {
		String hash = r.get("hash");
		if (!hash.isEmpty()) {
			for (User u : users.values()) {
				if (u.hash.equals(hash)) {
					return u;
				}
			}
			throw new Err("E001000001", "登录已失效，请重新登录");
		}
		for (String k : new String[] { "usercode", "user_code" }) {
			if (!r.get(k).isEmpty() && !r.get(k).equals("0")) {
				return user(r.get(k));
			}
		}
		if (r.pathCode != null && r.path.startsWith("/user")) {
			return user(r.pathCode);
		}
		throw new Err("E001000001", "登录已失效，请重新登录");
	}

	private User optMe(Req r) {
		try {
			return me(r);
		} catch (Err e) {
			return null;
		}
	}

	private static void located(User u, Req r) {
		if (r.has("longitude") && r.has("latitude")) {
			u.f.put("longitude", r.get("longitude"));
			u.f.put("latitude", r.get("latitude"));
		}
	}

	private static String relation(User me, User u) {
		return me != null && me.follows.contains(u.code) ? "1" : "0";
	}

	private static String avatar(User u) {
		return u.photos.isEmpty() ? "" : u.photos.get(0);
	}

	private static String gender(User u) {
		return u.g("gender").isEmpty() ? "M" : u.g("gender");
	}

	private static String name(User u) {
		return u.g("nickname").isEmpty() ? String.valueOf(u.code) : u.g("nickname");
	}

	private void push(User to, Map<String, Object> body) {
		try {
			XmppPusher.push(String.valueOf(to.code), Json.write(body));
		} catch (Throwable t) {
			System.err.println("xmpp push to " + to.code + ": " + t);
		}
	}

	// ---- routes ----

	private Map<String, Object> routes(Req r) {
		User me = me(r);
		List<Object> list = new ArrayList<Object>();
		List<Item> mine = new ArrayList<Item>(routes.values());
		Collections.reverse(mine);
		for (Item route : mine) {
			if (route.owner == me.code) {
				Map<String, Object> o = m("usercode", String.valueOf(route.owner), "route_code", route.code,
						"updated_at", route.g("updated_at"));
				for (String k : ROUTE) {
					o.put(k, route.g(k));
				}
				list.add(o);
			}
		}
		return ok("favorite_route", page(list, r, 16));
	}

	private Item myRoute(Req r) {
		User me = me(r);
		Item route = routes.get(r.get("route_code"));
		if (route == null || route.owner != me.code) {
			throw new Err("E001024001", "常用路线不存在");
		}
		return route;
	}

	// ---- events ----

	private Item event(String code) {
		Item e = events.get(code);
		if (e == null || e.g("status").equals("DELETE")) {
			throw new Err("E002001001", "拼车事件不存在");
		}
		return e;
	}

	private Item myEvent(Req r, boolean delete) {
		Item e = event(r.get("event_code"));
		if (e.owner != me(r).code) {
			throw delete ? new Err("E002004001", "只有发布者才能删除该拼车事件") : new Err("E002003001", "只有发布者才能结束该拼车事件");
		}
		return e;
	}

	private Map<String, Object> event(Item e, User me) {
		User s = users.get(e.owner);
		Map<String, Object> o = m("event_code", e.code, "sponsor", e.owner, "sponsor_gender", gender(s),
				"nickname", s.g("nickname"), "photo_thumbnail_url", avatar(s), "company", s.g("company"),
				"birthday", s.g("birthday"), "dep_longitude", e.d("dep_longitude"), "dep_latitude", e.d("dep_latitude"),
				"dest_longitude", e.d("dest_longitude"), "dest_latitude", e.d("dest_latitude"), "data_source", "",
				"max_people_count", (int) e.d("max_people_count"), "current_people_count", 0, "room_jid", "",
				"is_member", "0", "is_favorite", me != null && e.fav.contains(me.code) ? "1" : "0",
				"relation", relation(me, s), "small_car_brand_url", brandImage(e.g("car_brand")),
				"car_brand_url", brandImage(e.g("car_brand")), "mobilephone", s.g("mobilephone"),
				"telephone", s.g("mobilephone"), "telephone_image_url", "", "middle_stop", "");
		for (String k : new String[] { "event_mode", "car_type", "event_type_code", "event_sub_type_code",
				"start_time", "end_time", "departure", "destination", "status", "updated_at", "period", "car_brand",
				"car_model", "remark" }) {
			o.put(k, e.g(k));
		}
		return o;
	}

	private List<Object> events(List<Item> list, Req r, User me) {
		List<Object> out = new ArrayList<Object>();
		for (Item e : page(list, r, 10)) {
			out.add(event(e, me));
		}
		return out;
	}

	/** The search filters that the list and map searches send. */
	private boolean matches(Item e, Req r, User me) {
		String sub = r.get("event_sub_type_code"), type = e.g("event_sub_type_code");
		String text = r.get("text");
		User s = users.get(e.owner);
		return e.g("status").equals("OPEN")
				&& (sub.isEmpty() || sub.equals("ALL") || sub.equals(type) || (sub.equals("WORK") && type.endsWith("_WORK"))
						|| (sub.equals("GO_AIRPORT") && type.endsWith("_AIRPORT")))
				&& (r.get("event_mode").isEmpty() || r.get("event_mode").equals("ALL") || r.get("event_mode").equals(e.g("event_mode")))
				&& (r.get("car_type").isEmpty() || r.get("car_type").equals("ALL") || r.get("car_type").equals(e.g("car_type"))
						|| e.g("car_type").equals("ALL"))
				&& (r.get("gender").isEmpty() || r.get("gender").equals("ALL") || r.get("gender").equals(gender(s)))
				&& (text.isEmpty() || e.g("departure").contains(text) || e.g("destination").contains(text)
						|| e.g("remark").contains(text) || s.g("nickname").contains(text))
				&& e.g("departure").contains(r.get("departure")) && e.g("destination").contains(r.get("destination"))
				&& (!r.get("source").equals("ADDED") || (me != null && me.follows.contains(e.owner)));
	}

	private List<Item> byDistance(List<Item> list, final double lng, final double lat) {
		Collections.sort(list, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				return Double.compare(km(lng, lat, a.d("dep_longitude"), a.d("dep_latitude")),
						km(lng, lat, b.d("dep_longitude"), b.d("dep_latitude")));
			}
		});
		return list;
	}

	private Map<String, Object> nearbyEvents(Req r) {
		User me = optMe(r);
		List<Item> found = new ArrayList<Item>();
		for (Item e : events.values()) {
			if (matches(e, r, me)) {
				found.add(e);
			}
		}
		return ok("events", events(byDistance(found, r.getDouble("longitude"), r.getDouble("latitude")), r, me));
	}

	/** The map view is cut into GRID x GRID cells from its left-top corner to the mirror of it around the centre. */
	private Map<String, Object> mapEvents(Req r) {
		User me = optMe(r);
		double lng = r.getDouble("longitude"), lat = r.getDouble("latitude");
		double halfW = Math.abs(lng - r.getDouble("left_top_longitude")), halfH = Math.abs(r.getDouble("left_top_latitude") - lat);
		halfW = halfW < 1e-6 ? 0.05 : halfW;
		halfH = halfH < 1e-6 ? 0.05 : halfH;
		Map<Integer, List<Item>> cells = new LinkedHashMap<Integer, List<Item>>();
		for (Item e : events.values()) {
			int col = (int) Math.floor((e.d("dep_longitude") - (lng - halfW)) / (2 * halfW) * GRID);
			int row = (int) Math.floor((lat + halfH - e.d("dep_latitude")) / (2 * halfH) * GRID);
			if (col >= 0 && col < GRID && row >= 0 && row < GRID && matches(e, r, me)) {
				if (!cells.containsKey(row * GRID + col)) {
					cells.put(row * GRID + col, new ArrayList<Item>());
				}
				cells.get(row * GRID + col).add(e);
			}
		}
		if (r.has("grid_index")) {
			List<Item> cell = cells.get(r.getInt("grid_index", -1));
			return ok("events", events(cell == null ? new ArrayList<Item>() : cell, r, me), "grid_index", r.getInt("grid_index", -1));
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, List<Item>> cell : cells.entrySet()) {
			double sumLng = 0, sumLat = 0;
			for (Item e : cell.getValue()) {
				sumLng += e.d("dep_longitude");
				sumLat += e.d("dep_latitude");
			}
			int n = cell.getValue().size();
			Map<String, Object> o = m("grid_index", cell.getKey(), "event_count", n, "dep_longitude", sumLng / n,
					"dep_latitude", sumLat / n);
			if (n == 1) {
				o.put("event_code", cell.getValue().get(0).code);
				o.put("photo_thumbnail_url", avatar(users.get(cell.getValue().get(0).owner)));
			}
			list.add(o);
		}
		return ok("events", list);
	}

	private Map<String, Object> eventList(Req r) {
		User me = me(r);
		int friend = r.get("friend_code").isEmpty() ? me.code : user(r.get("friend_code")).code;
		boolean fav = r.get("type").equals("FAVORITE");
		List<Item> list = new ArrayList<Item>();
		for (Item e : events.values()) {
			if (!e.g("status").equals("DELETE") && (fav ? e.fav.contains(friend) : e.owner == friend)) {
				list.add(0, e);
			}
		}
		return ok("events", events(list, r, me));
	}

	private Map<String, Object> createEvent(Req r) {
		User me = me(r);
		Item e = new Item();
		e.code = String.valueOf(nextEvent++);
		e.owner = me.code;
		for (String k : EVENT) {
			e.f.put(k, r.get("event[" + k + "]"));
		}
		e.f.put("status", "OPEN");
		e.f.put("updated_at", now());
		events.put(e.code, e);
		if (r.get("add_to_favorite_route").equals("1")) {
			Item route = new Item();
			route.code = String.valueOf(nextRoute++);
			route.owner = me.code;
			for (String k : ROUTE) {
				route.f.put(k, e.g(k));
			}
			route.f.put("name", e.g("departure") + " - " + e.g("destination"));
			route.f.put("updated_at", now());
			routes.put(route.code, route);
		}
		if (r.get("should_update_car_info").equals("true")) {
			me.f.put("car_brand", e.g("car_brand"));
			me.f.put("car_model", e.g("car_model"));
		}
		for (Item other : events.values()) {
			if (other.owner != me.code && other.g("status").equals("OPEN") && !other.g("event_mode").equals(e.g("event_mode"))
					&& km(e.d("dep_longitude"), e.d("dep_latitude"), other.d("dep_longitude"), other.d("dep_latitude")) < 5
					&& km(e.d("dest_longitude"), e.d("dest_latitude"), other.d("dest_longitude"), other.d("dest_latitude")) < 5) {
				push(users.get(other.owner), m("type", "recommend_events", "title", "有新的拼车与您的行程匹配: "
						+ e.g("departure") + " - " + e.g("destination"), "created_at", now(), "event_code", other.code));
			}
		}
		return ok("event_code", e.code);
	}

	/** Open events of the other mode (driver for a passenger and back), nearest first by departure plus destination. */
	private Map<String, Object> recommend(Req r) {
		User me = optMe(r);
		final Item base = event(r.get("event_code"));
		List<Item> list = new ArrayList<Item>();
		for (Item e : events.values()) {
			if (e.owner != base.owner && e.g("status").equals("OPEN") && !e.g("event_mode").equals(base.g("event_mode"))) {
				list.add(e);
			}
		}
		Collections.sort(list, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				return Double.compare(gap(base, a), gap(base, b));
			}
		});
		return ok("events", events(list, r, me));
	}

	private static double gap(Item a, Item b) {
		return km(a.d("dep_longitude"), a.d("dep_latitude"), b.d("dep_longitude"), b.d("dep_latitude"))
				+ km(a.d("dest_longitude"), a.d("dest_latitude"), b.d("dest_longitude"), b.d("dest_latitude"));
	}

	// ---- chat ----

	private Map<String, Object> talk(Req r, boolean position) {
		User me = me(r);
		User peer = user(r.has("user_talk[friend_code]") ? r.get("user_talk[friend_code]") : r.get("friend_code"));
		Map<String, Object> msg = m("type", "user_talk", "message_type", position ? "position" : "chat",
				"usercode", String.valueOf(me.code), "content", r.get("user_talk[content]"), "created_at", now(),
				"photo_thumbnail_url", avatar(me));
		if (position) {
			msg.put("longitude", r.get("user_talk[longitude]"));
			msg.put("latitude", r.get("user_talk[latitude]"));
		}
		Map<String, Object> stored = new LinkedHashMap<String, Object>(msg);
		stored.put("friend_code", String.valueOf(peer.code));
		talks.add(stored);
		if (!peer.black.contains(me.code)) {
			push(peer, msg);
		}
		return ok();
	}

	// ---- assist ----

	private Map<String, Object> version(Req r) {
		String client = r.get("version");
		Properties v = load("version.properties");
		if (v != null && compareVersions(v.getProperty("version", ""), client) > 0) {
			String url = v.getProperty("url", "");
			if (url.isEmpty() && !v.getProperty("apk", "").isEmpty()) {
				url = url() + "/assist/apk/" + v.getProperty("apk");
			}
			return ok("version", v.getProperty("version"), "url", url, "release_notes",
					v.getProperty("release_notes", ""), "force_upgrade", Boolean.parseBoolean(v.getProperty("force_upgrade")));
		}
		return ok("version", client, "url", "", "release_notes", "", "force_upgrade", false);
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? (int) num(x[i]) : 0, i < y.length ? (int) num(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** Rows prefix.1, prefix.2, ... of data.properties, each split on '|' into n columns. */
	private List<String[]> data(String prefix, int n) {
		List<String[]> rows = new ArrayList<String[]>();
		Properties p = load("data.properties");
		for (int i = 1; p != null && p.getProperty(prefix + "." + i) != null; i++) {
			rows.add(Arrays.copyOf((p.getProperty(prefix + "." + i) + "| | | ").split("\\|"), n));
			for (int j = 0; j < n; j++) {
				rows.get(rows.size() - 1)[j] = rows.get(rows.size() - 1)[j].trim();
			}
		}
		return rows;
	}

	private String brandImage(String brand) {
		for (String[] car : data("car", 4)) {
			if (!brand.isEmpty() && car[0].equals(brand)) {
				return car[1];
			}
		}
		return "";
	}

	private Properties load(String name) {
		try {
			File file = new File(dir, name);
			InputStream in = file.isFile() ? new FileInputStream(file) : PPCarServer.class.getResourceAsStream(name);
			if (in == null) {
				return null;
			}
			Properties p = new Properties();
			try {
				p.load(new InputStreamReader(in, UTF8));
			} finally {
				in.close();
			}
			return p;
		} catch (IOException e) {
			return null;
		}
	}

	// ---- helpers ----

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> o = m(kv);
		Map<String, Object> reply = m("result", "ok");
		reply.putAll(o);
		return reply;
	}

	private static <T> List<T> page(List<T> list, Req r, int size) {
		int start = Math.max(0, r.getInt("start", 0));
		int end = Math.min(list.size(), start + Math.max(1, r.getInt("page_size", size)));
		return start >= end ? new ArrayList<T>() : new ArrayList<T>(list.subList(start, end));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double km(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
