/*
 * Stand-in for the outside servers the app talks to, none of which can be had here: the web API under /api/
 * (NetConnect), the reverse geocoder under /geocode (SimplesAddressGetter), the shop's deals list under /deals
 * (TehuiActivity), the pictures they name under /img/ (uploads as sent, else a placeholder in one solid colour) and
 * the update download under /files/. State lives in memory, seeded from seed.json beside this file; every answer is
 * computed from it. The side the app has no screens for (doctors, staff, the SMS gateway) is the static calls at the
 * end, also served as GET /staff/<call>?<params>.
 * start() runs it on a free port of this machine and points the app's address settings (system properties
 * moman.api, moman.geocode, moman.tehui, moman.tehui.images) at it; main() runs it by itself.
 */
package apistub;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One loopback server stands in for all the outside hosts at once, each under its own first path
 * segment, and answers one request at a time under a single lock, whereas the app's separate
 * address settings point to separate real hosts.
 */
public class ApiStub implements HttpHandler {
	private static ApiStub stub = null;
	private final HttpServer server;
	private final String base;
	private final JSONObject db, cfg;
	private final Map<String, byte[]> files = new HashMap<>();
	/** key -> {issued at (ms), paramval} */
	private final Map<String, String[]> keys = new HashMap<>();
	/** session id (cookie sid) -> uid */
	private final Map<String, String> sessions = new HashMap<>();
	/** phone -> {code, sent at (ms)} */
	private final Map<String, String[]> sms = new HashMap<>();
	/** uid/weibo_id -> sequence number when uid last opened the topic */
	private final Map<String, Long> views = new HashMap<>();
	private final Random rnd = new Random();
	/** One counter for all new ids, so ids also order things in time. */
	private long seq = 100000;

	/** Starts the stand-in on a free port (once per class loader), points the app's settings at it, returns its base URL. */
	public static String start() {
		return start(0);
	}

	public static synchronized String start(int port) {
		try {
			if (stub == null)
				stub = new ApiStub(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("moman.api", stub.base + "api/");
		System.setProperty("moman.geocode", stub.base + "geocode");
		System.setProperty("moman.tehui", stub.base + "deals");
		System.setProperty("moman.tehui.images", stub.base + "img/");
		return stub.base;
	}

	public static synchronized void stop() {
		if (stub != null)
			stub.server.stop(0);
		stub = null;
	}

	/** Runs the stand-in by itself, on the port in the system property moman.stub.port or a free one. */
	public static void main(String[] args) {
		log("serving at " + start(Integer.getInteger("moman.stub.port", 0)));
	}

	private ApiStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		db = JSON.parseObject(new String(ApiStub.class.getResourceAsStream("seed.json").readAllBytes(), UTF_8).replace("@/", base));
		cfg = db.getJSONObject("config");
		server.createContext("/", this);
		server.start();
	}

	private static void log(String s) {
		System.err.println("[ApiStub] " + s);
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		byte[] body = x.getRequestBody().readAllBytes();
		Map<String, Object> p = new HashMap<>();
		decode(x.getRequestURI().getRawQuery(), p);
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/"))
			multipart(body, type, p);
		else
			decode(new String(body, ISO_8859_1), p);
		String[] s = x.getRequestURI().getPath().split("/", 3);
		Object out;
		synchronized (this) {
			try {
				out = route(x, s.length > 1 ? s[1] : "", s.length > 2 ? s[2] : "", p, body.length > 0);
			} catch (RuntimeException e) {
				out = o("error", e.toString());
			}
		}
		byte[] bytes = out instanceof byte[] ? (byte[]) out : JSON.toJSONString(out, JSONWriter.Feature.EscapeNoneAscii).getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
		x.getResponseHeaders().set("Connection", "close"); // a kept-alive connection waits ~40 ms on delayed ACKs per answer
		x.sendResponseHeaders(200, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	private static void decode(String s, Map<String, Object> p) {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
	}

	/** Text parts become strings, file parts their bytes. */
	private static void multipart(byte[] body, String type, Map<String, Object> p) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !m.find() || m.start() > h)
				continue;
			byte[] v = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
			p.put(m.group(1), part.substring(0, h).contains("filename=") ? v : new String(v, UTF_8));
		}
	}

	private Object route(HttpExchange x, String top, String rest, Map<String, Object> p, boolean hasBody) {
		switch (top) {
		case "api":
			return api(x, rest, p, hasBody);
		case "img":
			return files.containsKey(rest) ? files.get(rest) : png(rest);
		case "files":
			// The download is only zero bytes, as many as the release's size field gives, unlike
			// the real update download, which serves the actual package.
			return new byte[rows("releases", r -> eq(r, "file", rest)).get(0).getIntValue("bytes")];
		case "geocode":
			return geocode(str(p, "latlng").split(","));
		case "deals":
			return t("deals");
		case "staff":
			return staff(rest, p);
		}
		return o("error", "unknown path");
	}

	private static byte[] png(String name) {
		BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int c = Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.35f, 0.9f);
		for (int i = 0; i < 32 * 32; i++)
			im.setRGB(i % 32, i / 32, c);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** The nearest seeded city, with the city fourth among the components as the app reads it. */
	private JSONObject geocode(String[] ll) {
		double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
		// The answer is the nearest seeded city by squared difference in degrees, however far away
		// it is, and the first component only echoes the coordinates back. A real reverse geocoder
		// resolves the address at the point itself.
		JSONObject c = rows("cities", r -> true).stream().min(Comparator.comparingDouble(r -> Math.pow(r.getDoubleValue("lat") - lat, 2)
				+ Math.pow(r.getDoubleValue("lng") - lng, 2))).get();
		String city = c.getString("city"), province = c.getString("province");
		return o("status", "OK", "results", List.of(o("address_components", List.of(
				o("long_name", lat + "," + lng, "short_name", lat + "," + lng, "types", List.of("plus_code")),
				o("long_name", "", "short_name", "", "types", List.of("route")),
				o("long_name", c.getString("district"), "short_name", c.getString("district"), "types", List.of("sublocality_level_1", "political")),
				o("long_name", city + "市", "short_name", city, "types", List.of("locality", "political")),
				o("long_name", province, "short_name", province, "types", List.of("administrative_area_level_1", "political")),
				o("long_name", "中国", "short_name", "CN", "types", List.of("country", "political"))),
				"formatted_address", "中国" + province + (province.startsWith(city) ? "" : city + "市") + c.getString("district"))));
	}

	private Object api(HttpExchange x, String path, Map<String, Object> p, boolean hasBody) {
		int cut = path.lastIndexOf('/') + 1;
		String ep = path.substring(0, cut), key = path.substring(cut);
		long now = System.currentTimeMillis();
		keys.values().removeIf(k -> now - Long.parseLong(k[0]) > cfg.getIntValue("keyMinutes") * 60000L);
		if (ep.equals("auth/login/")) {
			if (!key.equals(cfg.getString("appkey")))
				return o("error", "unknown app key");
			// a token that WeiDigest turns into a five-digit key: main, mul, minus (3 digits), bit = 5
			String token, k;
			do {
				int main = 100000 + rnd.nextInt(900000), mul = 2 + rnd.nextInt(8), minus = rnd.nextInt(1000);
				token = main + "" + mul + String.format("%03d", minus) + "5";
				k = String.valueOf((main - minus) * mul).substring(1, 6);
			} while (keys.containsKey(k));
			keys.put(k, new String[] {"" + now, null});
			return o("token", token);
		}
		String[] k = keys.get(key);
		if (k == null)
			return o("error", "invalid key");
		if (ep.equals("auth/hash/"))
			return o("paramval", k[1] = Long.toHexString(rnd.nextLong()));
		if (hasBody && (k[1] == null || !k[1].equals(p.get("wenhash"))))
			return o("error", "invalid wenhash");
		if (hasBody)
			k[1] = null;
		Matcher c = Pattern.compile("sid=(\\w+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
		String sid = c.find() ? c.group(1) : "", me = sessions.get(sid);
		if (ep.startsWith("fanli/"))
			return me != null && me.equals(str(p, "uid")) && sid.equals(str(p, p.containsKey("session") ? "session" : "session_id")) ? fanli(ep, me, p) : st("001");
		String id = str(p, "id"), qid = str(p, "qid");
		JSONObject u, q, a;
		List<JSONObject> l;
		switch (ep) {
		case "user/signin/":
			u = rows("users", r -> (eq(r, "username", str(p, "username")) || eq(r, "phone", str(p, "username"))) && eq(r, "password", str(p, "password")))
					.stream().findFirst().orElse(null);
			if (u == null)
				return o("ustate", "001");
			sessions.put(sid = Long.toHexString(rnd.nextLong()), u.getString("uid"));
			x.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
			return o("ustate", "000", "uid", u.get("uid"), "username", u.get("username"), "thumb", u.get("thumb"), "session_id", sid);
		case "user/sendsms/": {
			String phone = str(p, "phone");
			String[] last = sms.get(phone);
			if (!phone.matches("1\\d{10}"))
				return st("002");
			if (one("users", "phone", phone) != null)
				return st("066");
			if (last != null && now - Long.parseLong(last[1]) < cfg.getIntValue("smsSeconds") * 1000L)
				return st("022");
			sms.put(phone, new String[] {String.format("%06d", rnd.nextInt(1000000)), "" + now});
			// No text message is sent here. The code is only written to standard error, and
			// smsCode can read it back.
			log("SMS to " + phone + ": code " + sms.get(phone)[0]);
			return st("000");
		}
		case "user/reg/": {
			String phone = str(p, "phone"), pwd = str(p, "password");
			String[] code = sms.get(phone);
			if (one("users", "phone", phone) != null || one("users", "username", str(p, "username")) != null)
				return o("ustate", "066");
			if (code == null || !code[0].equals(str(p, "code")) || now - Long.parseLong(code[1]) > 600000)
				return o("ustate", "033");
			if (!pwd.equals(str(p, "confirmpassword")) || pwd.length() < 6 || pwd.length() > 20)
				return o("ustate", "002");
			sms.remove(phone);
			String uid = next();
			t("users").add(o("uid", uid, "utype", "1", "username", str(p, "username"), "phone", phone, "email", str(p, "email"), "password", pwd,
					"birthday", "0", "sex", "0", "city", "", "thumb", base + "img/a" + uid));
			return o("ustate", "000");
		}
		case "user/logout/":
			sessions.remove(sid);
			return o("sessionClear", "000");
		case "user/getinfo/":
			u = user(str(p, "uid"));
			return u == null ? o("error", "no such user") : o("data", pick(u, "uid", "username", "email", "birthday", "sex", "city", "thumb"));
		case "user/updateuinfo/": {
			if (me == null)
				return st("001");
			u = user(me);
			String name = str(p, "username"), birthday = str(p, "birthday");
			if (name.trim().isEmpty() || !"null".equals(birthday) && !birthday.matches("0|\\d{4}-\\d{1,2}-\\d{1,2}"))
				return st("002");
			if (!"null".equals(name) && one("users", "username", name) != null && !eq(one("users", "username", name), "uid", me))
				return st("066");
			for (String f : List.of("username", "email", "birthday", "city", "sex"))
				if (p.containsKey(f) && !"null".equals(p.get(f)))
					u.put(f, str(p, f));
			if (p.get("attachPic") instanceof byte[])
				files.put("a" + me, (byte[]) p.get("attachPic"));
			return st("000");
		}
		case "user/uState/": {
			if (me == null)
				return o("ustate", "001");
			int n = 0;
			for (JSONObject r : rows("questions", r -> eq(r, "uid", me)))
				for (JSONObject r2 : answers(r.getString("qid")))
					n += unread(r.getString("qid"), r2.getString("doctor"));
			return o("ustate", "000", "data", n);
		}
		case "user/dealState/":
			return st(me == null ? "001" : str(p, "new_answer").matches("\\d+") ? "000" : "002");
		case "topic/flow/":
			return page(newest(rows("topics", r -> items(r).contains(str(p, "tags")) && !arr(r, "pictures").isEmpty()), "weibo_id"), p, 1, r -> topic(r, me));
		case "topic/topicListWithOrder/":
			l = newest(rows("topics", r -> true), "weibo_id");
			if ("2".equals(str(p, "order")))
				l.sort(Comparator.comparingInt((JSONObject r) -> comments(r.getString("weibo_id")).size()).reversed());
			return page(l, p, 1, r -> topic(r, me));
		case "topic/topicList/":
			return page(newest(rows("topics", r -> has(p, "uid") ? eq(r, "uid", str(p, "uid")) : items(r).contains(str(p, "type"))), "weibo_id"), p, 1,
					r -> topic(r, str(p, "uid")));
		case "topic/rtopicList/": {
			Map<String, Long> mine = new HashMap<>();
			for (JSONObject r : rows("comments", r -> eq(r, "uid", str(p, "uid"))))
				mine.merge(r.getString("contentid"), r.getLongValue("id"), Math::max);
			l = rows("topics", r -> mine.containsKey(r.getString("weibo_id")));
			l.sort(Comparator.comparingLong((JSONObject r) -> mine.get(r.getString("weibo_id"))).reversed());
			return page(l, p, 1, r -> topic(r, str(p, "uid")));
		}
		case "topic/topicSearch/": {
			String kw = str(p, "kw");
			return page(newest(rows("topics", r -> !kw.isEmpty() && (r.getString("content").contains(kw) || items(r).contains(kw))), "weibo_id"), p, 1, r -> topic(r, me));
		}
		case "topic/view/": {
			JSONObject r = one("topics", "weibo_id", str(p, "weibo_id"));
			if (r == null)
				return o("error", "no such topic");
			if (me != null)
				views.put(me + "/" + r.getString("weibo_id"), Long.parseLong(next()));
			JSONObject d = topic(r, me);
			JSONArray pics = arr(r, "pictures");
			d.putAll(o("qid", r.get("qid"), "items", r.get("items"), "mutilPic", pics.size() > 1 ? "1" : "0",
					"images", pics.stream().map(v -> o("savepath", v)).collect(Collectors.toList())));
			return o("data", d);
		}
		case "topic/addTopic/":
			if (me == null)
				return st("001");
			if (str(p, "content").trim().isEmpty())
				return st("002");
			return o("state", "000", "weibo_id", addTopic(me, str(p, "content"), str(p, "items"), "0"));
		case "topic/addTopicPic/": {
			JSONObject r = one("topics", "weibo_id", str(p, "weibo_id"));
			if (r == null)
				return st("003");
			if (!eq(r, "uid", me) || !(p.get("attachPic") instanceof byte[]))
				return st(eq(r, "uid", me) ? "002" : "001");
			arr(r, "pictures").add(store(p.get("attachPic")));
			return st("000");
		}
		case "comments/Gcomments/":
			l = rows("comments", r -> eq(r, "contentid", str(p, "contentid")));
			l.sort(Comparator.comparingInt(r -> r.getIntValue("floor")));
			return page(l, p, 1, r -> {
				JSONObject d = new JSONObject(r);
				d.putAll(o("uname", user(r.getString("uid")).get("username"), "thumb", user(r.getString("uid")).get("thumb"), "haspic", r.containsKey("picture") ? "1" : "0"));
				return d;
			});
		case "comments/sendcomment/": {
			if (me == null)
				return st("001");
			String w = str(p, "contentid"), to = str(p, "commentTo");
			if (one("topics", "weibo_id", w) == null || !"0".equals(to) && rows("comments", r -> eq(r, "id", to) && eq(r, "contentid", w)).isEmpty())
				return st("003");
			if (str(p, "comment").trim().isEmpty() && !(p.get("attachPic") instanceof byte[]))
				return st("002");
			JSONObject r = o("id", next(), "contentid", w, "uid", me, "comment", str(p, "comment"), "cTime", now(), "is_delete", "0", "pcid", to,
					"is_reply", "0".equals(to) ? "0" : "1", "floor", rows("comments", v -> eq(v, "contentid", w)).stream().mapToInt(v -> v.getIntValue("floor")).max().orElse(0) + 1);
			if (p.get("attachPic") instanceof byte[])
				r.put("picture", store(p.get("attachPic")));
			t("comments").add(r);
			views.put(me + "/" + w, r.getLongValue("id"));
			return st("000");
		}
		case "items/allItems/":
			return o("data", t("categories"));
		case "items/getItemsWithUser/":
			l = "-1".equals(str(p, "pid")) ? tags(me) : rows("categories", r -> eq(r, "pid", str(p, "pid")));
			return page(l, p, 1, r -> {
				JSONObject d = new JSONObject(r);
				d.put("users", newest(rows("topics", v -> items(v).contains(r.getString("name"))), "weibo_id").stream().map(v -> v.getString("uid"))
						.distinct().limit(6).map(v -> o("picture", user(v).get("thumb"))).collect(Collectors.toList()));
				return d;
			});
		case "items/getItemInfo/":
			return one("categories", "id", id) == null ? o("error", "no such item") : o("data", one("categories", "id", id));
		case "items/getMyTag/":
			return o("data", tags(me).stream().map(r -> o("tagid", r.get("id"))).collect(Collectors.toList()));
		case "sns2/addTag/":
		case "sns2/removeTag/":
			return follow(ep.endsWith("addTag/"), "tagfollows", "tagid", me, one("categories", "id", str(p, "tagid")) == null ? null : str(p, "tagid"));
		case "sns/getstate/":
			return o("follow", rows("follows", r -> eq(r, "uid", me) && eq(r, "followuser", str(p, "followuser"))).isEmpty() ? "0" : "1");
		case "sns/add/":
		case "sns/plus/":
			u = user(str(p, "followuser"));
			return follow(ep.endsWith("add/"), "follows", "followuser", me, u == null || eq(u, "utype", "1") ? null : u.getString("uid"));
		case "sns/myfavorites/":
			l = new ArrayList<>();
			for (JSONObject r : newest(rows("follows", r -> eq(r, "uid", me)), "id"))
				if (eq(user(r.getString("followuser")), "utype", str(p, "type")))
					l.add(user(r.getString("followuser")));
			return page(l, p, 1, this::pro);
		case "doctor/search/":
		case "yiyuan/search/":
		case "yiyuan/simplelist/": {
			String utype = ep.startsWith("doctor") ? "2" : "3";
			l = rows("users", r -> eq(r, "utype", utype) && str(p, "city").replaceAll("市$", "").equals(r.getString("city"))
					&& (!has(p, "company") || eq(r, "company", str(p, "company"))) && (!has(p, "department") || eq(r, "keshi", str(p, "department")))
					&& (!has(p, "dist") || eq(r, "district", str(p, "dist")))
					&& (!has(p, "keys") || String.join(" ", pick(r, "username", "skilled", "company", "position", "address").values().toArray(new String[0])).contains(str(p, "keys"))));
			l.sort(ep.endsWith("simplelist/") ? Comparator.comparing(r -> r.getString("username")) : Comparator.comparingInt(this::grade).reversed());
			return page(l, p, 0, this::pro);
		}
		case "doctor/uinfo/":
		case "yiyuan/infos/": {
			u = user(str(p, ep.startsWith("doctor") ? "uid" : "id"));
			if (u == null || eq(u, "utype", "1"))
				return o("error", "no such doctor or institution");
			String uid = u.getString("uid");
			JSONObject d = new JSONObject(u), dep = one("departments", "id", u.getString("keshi"));
			List<JSONObject> reviews = newest(rows("reviews", r -> eq(r, "target", uid)), "id");
			d.remove("password");
			d.putAll(pro(u));
			d.putAll(o("id", uid, "department", dep == null ? "" : dep.get("name"), "ablum", arr(u, "album"), "hasablum", arr(u, "album").isEmpty() ? "0" : "1",
					"hasreviews", reviews.isEmpty() ? "0" : "1", "reviews", reviews.stream().map(r -> pick(r, "showname", "review", "reviewdate", "score")).collect(Collectors.toList()),
					"qustions", newest(rows("questions", r -> eq(r, "toUid", uid) || answer(r.getString("qid"), uid) != null), "qid").stream()
							.map(r -> o("title", r.get("title"), "cdate", r.get("cdate"), "sex", List.of("", "女", "男").get(user(r.getString("uid")).getIntValue("sex"))))
							.collect(Collectors.toList())));
			return o("data", d);
		}
		case "customer/keshi/":
			return o("data", t("departments"));
		case "customer/ask/": {
			if (me == null)
				return o("postState", "001");
			if (str(p, "description").trim().isEmpty())
				return o("postState", "002");
			if (has(p, "toUid") && !eq(user(str(p, "toUid")), "utype", "2"))
				return o("postState", "003");
			String nq = next();
			q = o("qid", nq, "uid", me, "title", str(p, "title"), "description", str(p, "description"), "position", has(p, "position") ? str(p, "position") : "",
					"toUid", str(p, "toUid"), "share", str(p, "share"), "cdate", now(), "pictures", new JSONArray());
			if ("1".equals(str(p, "share")))
				q.put("weibo_id", addTopic(me, q.getString("description"), q.getString("position"), nq));
			t("questions").add(q);
			return o("postState", "000", "qid", nq);
		}
		case "customer/sendpic/": {
			q = one("questions", "qid", qid);
			if (q == null || !eq(q, "uid", me) || !(p.get("attachPic") instanceof byte[]))
				return o("updatePictureState", "001", "postState", "001");
			String url = store(p.get("attachPic"));
			arr(q, "pictures").add(url);
			if (one("topics", "weibo_id", q.getString("weibo_id")) != null)
				arr(one("topics", "weibo_id", q.getString("weibo_id")), "pictures").add(url);
			return o("updatePictureState", "000", "postState", "000");
		}
		case "userV2/myQuestion/":
			return page(newest(rows("questions", r -> eq(r, "uid", me)), "qid"), p, 1, r -> o("id", r.get("qid"), "title", r.get("title"), "cdate", r.get("cdate"),
					"ans", answers(r.getString("qid")).stream().map(v -> {
						JSONObject d = user(v.getString("doctor"));
						return o("uid", d.get("uid"), "yname", d.get("username"), "thumb", d.get("thumb"), "cdate", v.get("cdate"), "content", v.get("content"),
								"verify", d.get("verify"), "new_comment", unread(v.getString("qid"), d.getString("uid")));
					}).collect(Collectors.toList())));
		case "doctorV2/getAns/": {
			if (!has(p, "fromuid"))
				return o("data", answers(qid).stream().map(r -> o("uid", r.get("doctor"))).collect(Collectors.toList()));
			String doc = str(p, "fromuid");
			q = one("questions", "qid", qid);
			a = answer(qid, doc);
			if (q == null || a == null)
				return o("error", "no such answer");
			JSONObject d = pro(user(doc)), dep = one("departments", "id", user(doc).getString("keshi"));
			d.putAll(o("id", a.get("id"), "uid", doc, "Uname", d.get("username"), "uname", d.get("username"), "department", dep == null ? "" : dep.get("name"),
					"sysgrade", user(doc).get("sysgrade"), "content", a.get("content"), "cdate", a.get("cdate"), "new_comment", unread(qid, doc),
					"is_talk", rows("talks", r -> eq(r, "qid", qid) && eq(r, "doctor", doc)).isEmpty() ? "0" : "1"));
			if (eq(q, "uid", me))
				rows("answers", r -> eq(r, "qid", qid) && eq(r, "doctor", doc)).forEach(r -> r.put("read", "1"));
			return o("data", d, "talks", List.of(o("title", q.get("title"), "cTime", q.get("cdate"), "fuid", q.get("uid")),
					o("content", a.get("content"), "cTime", a.get("cdate"), "fuid", doc)));
		}
		case "doctorV2/gettalks/": {
			boolean asker = one("questions", "qid", qid) != null && eq(one("questions", "qid", qid), "uid", me);
			return page(rows("talks", r -> eq(r, "qid", qid) && eq(r, "doctor", str(p, "uid"))), p, 1, r -> {
				if (asker)
					r.put("read", "1");
				JSONObject d = pick(r, "id", "fuid", "content", "cTime");
				d.put("haspic", r.containsKey("picture") ? "1" : "0");
				if (r.containsKey("picture"))
					d.put("picture", r.get("picture"));
				return d;
			});
		}
		case "doctor/talk/": {
			q = one("questions", "qid", qid);
			String doc = str(p, "touid");
			if (q == null || me == null || !eq(q, "uid", me) && !me.equals(doc))
				return o("postState", "001");
			if (str(p, "comment").trim().isEmpty() && !(p.get("attachpic") instanceof byte[]))
				return o("postState", "002");
			if (answer(qid, doc) == null)
				return o("postState", "003");
			say(qid, doc, me, str(p, "comment"), p.get("attachpic"));
			return o("postState", "000");
		}
		case "message/getlist/":
			return page(newest(rows("letters", r -> eq(r, "to", me)), "id"), p, 1, r -> pick(r, "id", "subject", "created", "is_read"));
		case "message/view/": {
			JSONObject r = one("letters", "id", id);
			if (r == null || !eq(r, "to", me))
				return o("error", "no such letter");
			r.put("is_read", "1");
			return o("data", o("message", r.get("message"), "created", r.get("created"), "uname", r.get("from")));
		}
		case "customer/yuyue/": {
			if (me == null)
				return st("001");
			for (String f : List.of("name", "phone", "yuyueDate", "extraDay"))
				if (str(p, f).trim().isEmpty())
					return st("002");
			if (user(str(p, "yishi")) == null || eq(user(str(p, "yishi")), "utype", "1"))
				return st("003");
			JSONObject r = pick(p, "yishi", "name", "age", "phone", "yuyueDate", "extraDay", "remark");
			r.putAll(o("id", next(), "uid", me, "cdate", now(), "state", "0"));
			t("bookings").add(r);
			log("Booking " + r.get("id") + " by " + me + " with " + r.get("yishi"));
			return st("000");
		}
		case "customerV2/yuyueList/":
			return page(newest(rows("bookings", r -> eq(r, "uid", me)), "id"), p, 1, r -> pick(r, "name", "age", "phone", "yuyueDate", "extraDay", "remark", "cdate", "state"));
		case "info/softInfo/": {
			l = rows("releases", r -> eq(r, "type", str(p, "type")) && eq(r, "extra", str(p, "extra")));
			JSONObject r = (l.isEmpty() ? rows("releases", v -> eq(v, "type", str(p, "type")) && eq(v, "extra", "")) : l).get(0);
			return o("version", r.get("version"), "size", r.get("bytes"), "downurl", base + "files/" + r.get("file"));
		}
		case "index/getBanner/":
			return o("data", rows("banners", r -> eq(r, "tags", str(p, "tags"))).stream().map(r -> pick(r, "id", "picture", "spcid")).collect(Collectors.toList()));
		case "index/info/":
			return one("banners", "id", id) == null ? o("error", "no such banner") : o("data", pick(one("banners", "id", id), "title", "content"));
		}
		return o("error", "unknown endpoint " + ep);
	}

	private Object fanli(String ep, String me, Map<String, Object> p) {
		List<JSONObject> cash = newest(rows("cash", r -> eq(r, "uid", me)), "id");
		double money = cash.stream().filter(r -> eq(r, "fan_status", "1")).mapToDouble(r -> r.getDoubleValue("fanli")).sum()
				- rows("withdrawals", r -> eq(r, "uid", me)).stream().mapToDouble(r -> r.getDoubleValue("amount")).sum();
		switch (ep) {
		case "fanli/get_fanli_list/": {
			JSONObject r = page(cash, p, 1, v -> pick(v, "consum_time", "amount", "fanli", "fan_score", "fan_status"));
			r.put("money", String.format(Locale.ROOT, "%.2f", money));
			r.put("score", "" + cash.stream().filter(v -> eq(v, "fan_status", "1")).mapToInt(v -> v.getIntValue("fan_score")).sum());
			return r;
		}
		case "fanli/upload_process/":
			if (str(p, "user_name").trim().isEmpty() || str(p, "mobile").trim().isEmpty() || str(p, "consum_time").trim().isEmpty()
					|| !str(p, "amount").matches("\\d+(\\.\\d+)?") || Double.parseDouble(str(p, "amount")) <= 0)
				return st("002");
			JSONObject r = pick(p, "user_name", "mobile", "consum_time", "amount", "remark");
			r.putAll(o("id", next(), "uid", me, "fan_status", "0", "fanli", "0.00", "fan_score", "0", "created", now()));
			if (p.get("image") instanceof byte[])
				r.put("image", store(p.get("image")));
			t("cash").add(r);
			return st("000");
		case "fanli/get_account_info/":
			return o("max_money", cfg.get("maxMoney"), "data", rows("withdrawals", v -> eq(v, "uid", me) && eq(v, "type", str(p, "type"))).stream()
					.map(v -> v.getString("card_num")).distinct().map(v -> o("card_num", v)).collect(Collectors.toList()));
		case "fanli/putRecords/":
			String amount = str(p, "amount");
			if (!amount.matches("[1-9]\\d{0,8}") || str(p, "card_num").trim().isEmpty())
				return st("002");
			if (Integer.parseInt(amount) > money)
				return st("008");
			if (Integer.parseInt(amount) > cfg.getIntValue("maxMoney"))
				return st("002");
			r = pick(p, "type", "card_num", "bank", "ac_name", "amount");
			r.putAll(o("id", next(), "uid", me, "created", now()));
			t("withdrawals").add(r);
			return st("000");
		}
		return o("error", "unknown endpoint " + ep);
	}

	// ---- state helpers

	private JSONArray t(String table) {
		return (JSONArray) db.computeIfAbsent(table, k -> new JSONArray());
	}

	private List<JSONObject> rows(String table, Predicate<JSONObject> f) {
		return t(table).stream().map(JSONObject.class::cast).filter(f).collect(Collectors.toList());
	}

	private JSONObject one(String table, String k, String v) {
		return rows(table, r -> eq(r, k, v)).stream().findFirst().orElse(null);
	}

	private static boolean eq(Object r, String k, String v) {
		return r != null && v != null && v.equals(((JSONObject) r).getString(k));
	}

	private static JSONArray arr(JSONObject r, String k) {
		if (r.getJSONArray(k) == null)
			r.put(k, new JSONArray());
		return r.getJSONArray(k);
	}

	private static List<JSONObject> newest(List<JSONObject> l, String id) {
		l.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue(id)).reversed());
		return l;
	}

	private JSONObject user(String uid) {
		return one("users", "uid", uid);
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private String store(Object bytes) {
		String name = "u" + next();
		files.put(name, (byte[]) bytes);
		return base + "img/" + name;
	}

	/** Builds an object from key/value pairs; numbers go as text, null as "". */
	private static JSONObject o(Object... kv) {
		JSONObject r = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1] instanceof Number ? kv[i + 1].toString() : kv[i + 1]);
		return r;
	}

	private static JSONObject st(String state) {
		return o("state", state);
	}

	private static JSONObject pick(Map<String, ?> r, String... ks) {
		JSONObject d = new JSONObject();
		for (String k : ks)
			d.put(k, r.get(k) == null ? "" : String.valueOf(r.get(k)));
		return d;
	}

	private static String str(Map<String, Object> p, String k) {
		return p.get(k) instanceof String ? (String) p.get(k) : "";
	}

	private static boolean has(Map<String, Object> p, String k) {
		return !str(p, k).isEmpty() && !"null".equals(str(p, k));
	}

	/** Page N (counted from first) of the list, each row shown by f. */
	private JSONObject page(List<JSONObject> l, Map<String, Object> p, int first, java.util.function.Function<JSONObject, JSONObject> f) {
		int size = cfg.getIntValue("pageSize"), from = Math.max(0, (Integer.parseInt(str(p, "page")) - first) * size);
		return o("data", l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())).stream().map(f).collect(Collectors.toList()));
	}

	private static List<String> items(JSONObject topic) {
		return List.of(topic.getString("items").split(","));
	}

	private List<JSONObject> comments(String weibo) {
		return rows("comments", r -> eq(r, "contentid", weibo) && eq(r, "is_delete", "0"));
	}

	private String addTopic(String uid, String content, String items, String qid) {
		String w = next();
		t("topics").add(o("weibo_id", w, "uid", uid, "content", content, "items", "null".equals(items) ? "" : items, "qid", qid, "pictures", new JSONArray(),
				"ctime", now(), "favnum", "0"));
		return w;
	}

	/** A topic row with the keys of every topic list; hasnew tells whether others commented since viewer last looked. */
	private JSONObject topic(JSONObject r, String viewer) {
		String w = r.getString("weibo_id");
		JSONObject u = user(r.getString("uid"));
		JSONArray pics = arr(r, "pictures");
		long seen = views.getOrDefault(viewer + "/" + w, 0L);
		for (JSONObject c : comments(w))
			if (eq(c, "uid", viewer))
				seen = Math.max(seen, c.getLongValue("id"));
		long last = seen;
		int n = comments(w).size();
		String content = r.getString("content");
		return o("weibo_id", w, "uid", u.get("uid"), "uname", u.get("username"), "showname", u.get("username"), "thumb", u.get("thumb"), "content", content,
				"title", content.length() > 20 ? content.substring(0, 20) : content, "ctime", r.get("ctime"), "comments", n, "commentnums", n,
				"favnum", r.get("favnum"), "haspic", pics.isEmpty() ? "0" : "1", "url", pics.isEmpty() ? "" : pics.get(0),
				"hasnew", comments(w).stream().anyMatch(c -> !eq(c, "uid", viewer) && c.getLongValue("id") > last) ? "1" : "0");
	}

	private List<JSONObject> tags(String me) {
		return newest(rows("tagfollows", r -> eq(r, "uid", me)), "id").stream().map(r -> one("categories", "id", r.getString("tagid"))).collect(Collectors.toList());
	}

	/** Adds or removes the (me, target) row of a follow table; target null = unknown. */
	private JSONObject follow(boolean add, String table, String k, String me, String target) {
		if (me == null || target == null)
			return st(me == null ? "001" : "003");
		t(table).removeIf(r -> eq(r, "uid", me) && eq(r, k, target));
		if (add)
			t(table).add(o("id", next(), "uid", me, k, target, "created", now()));
		return st("000");
	}

	/** grade: the average review score, else the seeded one. */
	private int grade(JSONObject u) {
		return (int) rows("reviews", r -> eq(r, "target", u.getString("uid"))).stream().mapToInt(r -> r.getIntValue("score")).average().orElse(u.getIntValue("grade"));
	}

	/** A list row for a doctor or an institution, with the keys of every such list. */
	private JSONObject pro(JSONObject u) {
		String uid = u.getString("uid");
		JSONObject d = pick(u, "username", "name", "thumb", "company", "position", "skilled", "address", "tel", "youhui", "suggested", "verify");
		d.putAll(o("user_id", uid, "userid", uid, "thumbUrl", u.get("thumb"), "grade", grade(u), "tconsult", rows("answers", r -> eq(r, "doctor", uid)).size(),
				"replys", rows("reviews", r -> eq(r, "target", uid)).size()));
		return d;
	}

	private List<JSONObject> answers(String qid) {
		return rows("answers", r -> eq(r, "qid", qid));
	}

	private JSONObject answer(String qid, String doctor) {
		return rows("answers", r -> eq(r, "qid", qid) && eq(r, "doctor", doctor)).stream().findFirst().orElse(null);
	}

	/** Entries by the doctor in a conversation that its asker has not opened yet. */
	private int unread(String qid, String doctor) {
		return rows("answers", r -> eq(r, "qid", qid) && eq(r, "doctor", doctor) && eq(r, "read", "0")).size()
				+ rows("talks", r -> eq(r, "qid", qid) && eq(r, "doctor", doctor) && eq(r, "fuid", doctor) && eq(r, "read", "0")).size();
	}

	/** from says text in the conversation of question qid with doctor: a doctor's first word is the answer, the rest talks. */
	private String say(String qid, String doctor, String from, String text, Object picture) {
		JSONObject r = o("id", next(), "qid", qid, "doctor", doctor, "content", text, "read", from.equals(doctor) ? "0" : "1");
		if (answer(qid, doctor) == null) {
			r.put("cdate", now());
			t("answers").add(r);
		} else {
			r.putAll(o("fuid", from, "cTime", now()));
			if (picture instanceof byte[])
				r.put("picture", store(picture));
			t("talks").add(r);
		}
		return r.getString("id");
	}

	// ---- the side the app has no screens for

	private Object staff(String call, Map<String, Object> p) {
		switch (call) {
		case "answer":
			return o("id", answer(str(p, "qid"), str(p, "doctor"), str(p, "content")));
		case "reviewBooking":
			reviewBooking(str(p, "id"), str(p, "state"));
			return st("000");
		case "reviewCash":
			reviewCash(str(p, "uid"), str(p, "status"), str(p, "fanli"), str(p, "score"));
			return st("000");
		case "letter":
			return o("id", letter(str(p, "to"), str(p, "from"), str(p, "subject"), str(p, "message")));
		case "review":
			return o("id", review(str(p, "target"), str(p, "showname"), str(p, "review"), str(p, "score")));
		case "smsCode":
			return o("code", smsCode(str(p, "phone")));
		}
		return o("error", "unknown call");
	}

	/** The doctor answers question qid (the first time) or talks on in its conversation; returns the entry's id. */
	public static String answer(String qid, String doctor, String content) {
		synchronized (stub) {
			if (stub.one("questions", "qid", qid) == null || !eq(stub.user(doctor), "utype", "2"))
				throw new IllegalArgumentException("no such question or doctor");
			return stub.say(qid, doctor, doctor, content, null);
		}
	}

	/** Staff pass ("1") or refuse ("2") a booking. */
	public static void reviewBooking(String id, String state) {
		synchronized (stub) {
			stub.one("bookings", "id", id).put("state", state);
		}
	}

	/** Staff settle the user's oldest pending cash-back claim: status "1" pays fanli and score, "2" refuses it. */
	public static void reviewCash(String uid, String status, String fanli, String score) {
		synchronized (stub) {
			stub.rows("cash", r -> eq(r, "uid", uid) && eq(r, "fan_status", "0")).get(0).putAll(o("fan_status", status, "fanli", fanli, "fan_score", score));
		}
	}

	public static String letter(String to, String from, String subject, String message) {
		synchronized (stub) {
			String id = stub.next();
			stub.t("letters").add(o("id", id, "to", to, "from", from, "subject", subject, "message", message, "created", now(), "is_read", "0"));
			return id;
		}
	}

	/** A review (score 0-50) of a doctor or an institution. */
	public static String review(String target, String showname, String review, String score) {
		synchronized (stub) {
			String id = stub.next();
			stub.t("reviews").add(o("id", id, "target", target, "showname", showname, "review", review, "score", score,
					"reviewdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
			return id;
		}
	}

	/** The code the SMS gateway's stand-in last sent to the phone (also in the log), or null. */
	public static String smsCode(String phone) {
		synchronized (stub) {
			return stub.sms.containsKey(phone) ? stub.sms.get(phone)[0] : null;
		}
	}
}
