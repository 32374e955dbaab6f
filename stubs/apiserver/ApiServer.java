/*
 * Stand-in for the app's API server (base URL http://127.0.0.1:PORT/api_v1_1/) and for the ad SDK's
 * delivery server (/delivery/): a small JDK HTTP server that answers from the seed data in
 * apiserver/seed.json and keeps users, sessions, follows, bookmarks, notify settings, device tokens,
 * install referrers and ad tracking in memory. It also serves the placeholder pictures (/img/) and
 * the small pages (/page/) behind the URLs it hands out.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
	private static final String API = "/api_v1_1/";
	private static final long HOUR = 3600000L, DAY = 24 * HOUR;
	private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)$");
	private static ApiServer instance;

	/** One ad tracking request: the action and the page URL ("p") it was sent with. */
	public static final class AdTrack {
		public final String action;
		public final String page;

		AdTrack(String action, String page) {
			this.action = action;
			this.page = page;
		}

		@Override
		public String toString() {
			return action + " " + page;
		}
	}

	private final HttpServer server;
	private final String seedText;
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

	// seed, parsed again by reset()
	private JSONObject seed;
	private final List<JSONObject> blogs = new ArrayList<JSONObject>(); // newest first
	private final Map<String, JSONObject> blogsById = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> authorsById = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> booksById = new HashMap<String, JSONObject>();
	private int lastBlogId;
	private long now;

	// state
	private JSONObject version;
	private volatile boolean busy;
	private int nextUserId;
	private final Map<String, String> userByFacebookId = new HashMap<String, String>();
	private final Map<String, String> userByToken = new HashMap<String, String>();
	private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> bookmarks = new HashMap<String, Set<String>>();
	private final Map<String, Boolean> notify = new HashMap<String, Boolean>();
	private final List<String> deviceTokens = new ArrayList<String>();
	private final List<String> referrers = new ArrayList<String>();
	private final List<AdTrack> adTracks = new ArrayList<AdTrack>();

	private ApiServer(int port) throws IOException {
		seedText = readSeed();
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ApiServer");
			t.setDaemon(true);
			return t;
		}));
		// started from a daemon thread, so the server's own dispatcher thread is a daemon too and
		// never keeps the JVM alive
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the server on any free port once per JVM (class loader) and returns it. */
	public static synchronized ApiServer start() {
		return start(0);
	}

	public static synchronized ApiServer start(int port) {
		if (instance == null) {
			if (System.getProperty("java.awt.headless") == null)
				System.setProperty("java.awt.headless", "true");
			try {
				instance = new ApiServer(port);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + API;
	}

	public String adServerUrl() {
		return "http://127.0.0.1:" + port() + "/delivery/";
	}

	/** Restores the seed state: no users, sessions, follows, bookmarks or records; version from the seed. */
	public synchronized void reset() {
		try {
			seed = new JSONObject(seedText);
			now = System.currentTimeMillis() / 60000 * 60000;
			blogs.clear();
			blogsById.clear();
			authorsById.clear();
			booksById.clear();
			lastBlogId = 0;
			JSONArray a = seed.getJSONArray("blogs");
			for (int i = 0; i < a.length(); i++) {
				JSONObject b = a.getJSONObject(i);
				blogs.add(b);
				blogsById.put(b.getString("blog_id"), b);
				lastBlogId = Math.max(lastBlogId, b.getInt("blog_id"));
			}
			blogs.sort((x, y) -> y.optInt("blog_id") - x.optInt("blog_id"));
			for (JSONObject o : list(seed.getJSONArray("authors")))
				authorsById.put(o.getString("author_id"), o);
			for (JSONObject o : list(seed.getJSONArray("books")))
				booksById.put(o.getString("book_id"), o);
			version = new JSONObject(seed.getJSONObject("version").toString());
		} catch (JSONException e) {
			throw new IllegalStateException("bad seed.json", e);
		}
		busy = false;
		nextUserId = 1001;
		userByFacebookId.clear();
		userByToken.clear();
		follows.clear();
		bookmarks.clear();
		notify.clear();
		deviceTokens.clear();
		referrers.clear();
		adTracks.clear();
	}

	/** The version system/property answers: app_version and latest_app_version, is_need_update. */
	public synchronized void setVersion(String appVersion, boolean forced) {
		try {
			version.put("app_version", appVersion);
			version.put("latest_app_version", appVersion);
			version.put("is_need_update", forced);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** When busy, every API request is answered with HTTP 503. */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public synchronized List<String> deviceTokens() {
		return new ArrayList<String>(deviceTokens);
	}

	public synchronized List<String> referrers() {
		return new ArrayList<String>(referrers);
	}

	public synchronized List<AdTrack> adTracks() {
		return new ArrayList<AdTrack>(adTracks);
	}

	/** The user id made for a Facebook account id at its first login, or null. */
	public synchronized String userIdFor(String facebookId) {
		return userByFacebookId.get(facebookId);
	}

	public synchronized boolean hasSession(String token) {
		return userByToken.containsKey(token);
	}

	public synchronized Set<String> follows(String userId) {
		return new LinkedHashSet<String>(set(follows, userId));
	}

	/** The user's bookmarked blog ids, newest first. */
	public synchronized List<String> bookmarks(String userId) {
		List<String> ids = new ArrayList<String>(set(bookmarks, userId));
		Collections.reverse(ids);
		return ids;
	}

	/** The notify status stored for a user id, or for "device:" + X-ALLOWED-DEVICE when anonymous; null if never set. */
	public synchronized Boolean notifyStatus(String key) {
		return notify.get(key);
	}

	public static void main(String[] args) throws InterruptedException {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("API server: " + s.baseUrl());
		System.out.println("Ad server:  " + s.adServerUrl());
		Thread.currentThread().join();
	}

	// ---- HTTP

	private static final class Req {
		final String method, host, path, device;
		final Map<String, String> query, body;
		String user, token;

		Req(HttpExchange ex, int port) throws IOException {
			method = ex.getRequestMethod().toLowerCase(Locale.US);
			String h = ex.getRequestHeaders().getFirst("Host");
			host = h == null || h.isEmpty() ? "127.0.0.1:" + port : h;
			path = ex.getRequestURI().getRawPath();
			device = String.valueOf(ex.getRequestHeaders().getFirst("X-ALLOWED-DEVICE"));
			query = parse(ex.getRequestURI().getRawQuery());
			body = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}

		String q(String key, String def) {
			String v = query.get(key);
			return v == null ? def : v;
		}

		String origin() {
			return "http://" + host;
		}
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty())
			return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				m.put(k, v);
			}
		}
		return m;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex, port());
			String p = r.path;
			if (p.startsWith("/img/")) {
				send(ex, 200, "image/png", pictures.computeIfAbsent(p, ApiServer::drawPicture));
			} else if (p.startsWith("/page/") || p.startsWith("/delivery/html/")) {
				String html;
				synchronized (this) {
					html = p.startsWith("/page/") ? page(r) : adPage(r);
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (p.startsWith("/delivery/")) {
				String raw = ex.getRequestURI().getRawQuery(), out;
				synchronized (this) {
					out = delivery(r, raw == null ? "" : raw);
				}
				send(ex, 200, out.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
						out.getBytes(StandardCharsets.UTF_8));
			} else if (p.startsWith(API) && busy) {
				send(ex, 503, "text/plain; charset=utf-8", "busy".getBytes(StandardCharsets.UTF_8));
			} else if (p.startsWith(API)) {
				JSONObject out;
				synchronized (this) {
					out = api(r, p.substring(API.length()));
				}
				send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
						(out == null ? error(404, "找不到這個 API") : out).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	// ---- API

	private JSONObject api(Req r, String path) throws JSONException {
		String u = r.query.get("_u");
		if (u != null) {
			r.token = verify(r, u);
			if (r.token == null)
				return error(1000, "登入逾時，請重新登入");
			r.user = u;
		}
		String[] s = path.split("/");
		switch (path) {
		case "system/property":
			return property(r);
		case "system/install":
			referrers.add(r.q("referrer", ""));
			return ok(new JSONObject());
		case "auth/facebook_login":
			return login(r);
		case "auth/logout":
			if (r.token != null)
				userByToken.remove(r.token);
			return ok(new JSONObject());
		case "notify/update": {
			boolean status = "1".equals(r.q("status", "1"));
			notify.put(notifyKey(r), status);
			return ok(new JSONObject().put("notify", new JSONObject().put("status", status)));
		}
		case "notify/register": {
			String token = r.body.getOrDefault("device_token", "");
			if (!token.isEmpty())
				deviceTokens.add(token);
			return ok(new JSONObject());
		}
		case "category":
			if (!"bookmark".equals(r.q("type", "")))
				return ok(new JSONObject().put("items", seed.getJSONArray("categories")));
			if (r.user == null)
				return error(1000, "請先登入");
			return ok(new JSONObject().put("items", seed.getJSONArray("bookmark_categories")));
		case "blog/latest":
			return blogPage(r, blogs, true);
		case "blog/category": {
			String cat = r.q("cat_id", "");
			return blogPage(r, filter(b -> b.optString("cat_id").equals(cat)), false);
		}
		case "blog/following": {
			Set<String> f = r.user == null ? Collections.<String>emptySet() : set(follows, r.user);
			return blogPage(r, filter(b -> f.contains(b.optString("author_id"))), false);
		}
		case "blog/search":
			return blogPage(r, filter(b -> matches(r.q("keywords", ""), b.optString("title"),
					authorsById.get(b.optString("author_id")))), false);
		case "blog/tag": {
			String tag = r.q("id", "");
			return blogPage(r, filter(b -> strings(b.optJSONArray("tags")).contains(tag)), false);
		}
		case "blog/bookmark": {
			if (r.user == null)
				return error(1000, "請先登入");
			String cat = r.q("cat_id", "");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String id : bookmarks(r.user))
				if (cat.isEmpty() || blogsById.get(id).optString("cat_id").equals(cat))
					list.add(blogsById.get(id));
			return blogPage(r, list, false);
		}
		case "author":
			return authorPage(r);
		case "activity/latest":
			return eventPage(r);
		}
		if (s.length >= 2 && s.length <= 3 && s[0].equals("blog")) {
			JSONObject b = blogsById.get(s[1]);
			if (b == null)
				return error(100, "找不到這篇文章");
			if (s.length == 2)
				return ok(new JSONObject().put("blog", blogJson(r, b))
						.put("author", authorJson(r, authorsById.get(b.optString("author_id")))));
			if (r.user == null)
				return error(1000, "請先登入");
			Set<String> mine = set(bookmarks, r.user);
			if (s[2].equals("bookmark")) {
				if (!mine.add(s[1]))
					return error(51, "已經收藏過這篇文章");
			} else if (s[2].equals("unbookmark")) {
				if (!mine.remove(s[1]))
					return error(52, "這篇文章不在收藏中");
			} else
				return null;
			return ok(new JSONObject().put("blog_id", s[1]));
		}
		if (s.length == 3 && s[0].equals("author")) {
			JSONObject a = authorsById.get(s[1]);
			if (a == null)
				return error(100, "找不到這位部落客");
			if (s[2].equals("blog"))
				return blogPage(r, filter(b -> b.optString("author_id").equals(s[1])), false);
			if (r.user == null)
				return error(1000, "請先登入");
			Set<String> mine = set(follows, r.user);
			if (s[2].equals("follow")) {
				if (!mine.add(s[1]))
					return error(41, "已經關注這位部落客");
			} else if (s[2].equals("unfollow")) {
				if (!mine.remove(s[1]))
					return error(42, "尚未關注這位部落客");
			} else
				return null;
			return ok(new JSONObject().put("author_id", s[1]).put("total_following", "" + mine.size()));
		}
		return null;
	}

	/** The token the request was signed with, or null when the user, the token or _d is wrong. */
	private String verify(Req r, String user) {
		String d = r.q("_d", "");
		String url = r.origin() + r.path, query = encode(r.query), body = "";
		List<String> urls = new ArrayList<String>();
		if (r.method.equals("get")) {
			urls.add(query.isEmpty() ? url : url + "?" + query);
		} else {
			body = encode(r.body);
			urls.add(query.isEmpty() ? url : url + "?" + query);
			if (query.isEmpty())
				urls.add(url + "?");
		}
		for (Map.Entry<String, String> e : userByToken.entrySet())
			if (e.getValue().equals(user))
				for (String signed : urls)
					if (md5(r.method + "$" + signed.toLowerCase() + "$" + body + "$" + e.getKey()).equals(d))
						return e.getKey();
		return null;
	}

	/** The parameters (without _u and _d) the way the app's ApiParams.toString writes them. */
	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().equals("_u") || e.getKey().equals("_d"))
				continue;
			if (sb.length() > 0)
				sb.append('&');
			try {
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8").trim()
						.replace("+", "%20").replace("*", "%2A"));
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.toString();
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject login(Req r) throws JSONException {
		String fbToken = r.body.getOrDefault("facebook_access_token", "");
		if (!fbToken.startsWith("fbtoken-") || fbToken.length() == "fbtoken-".length())
			return error(1001, "Facebook 登入失敗");
		String fbuid = fbToken.substring("fbtoken-".length());
		String user = userByFacebookId.get(fbuid);
		if (user == null) {
			user = "" + nextUserId++;
			userByFacebookId.put(fbuid, user);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		userByToken.put(token, user);
		String device = r.body.getOrDefault("device_token", "");
		if (!device.isEmpty())
			deviceTokens.add(device);
		return ok(new JSONObject().put("user_id", user).put("token", token).put("fbuid", fbuid));
	}

	private String notifyKey(Req r) {
		return r.user != null ? r.user : "device:" + r.device;
	}

	private JSONObject property(Req r) throws JSONException {
		long since = num(r.q("activity_since_time", "0"), 0);
		int count = 0;
		for (JSONObject e : list(seed.getJSONArray("events")))
			if ((now + e.getInt("start_days") * DAY) / 1000 > since)
				count++;
		Boolean status = notify.get(notifyKey(r));
		return ok(new JSONObject().put("version", version)
				.put("notify", new JSONObject().put("status", status == null || status))
				.put("activity", new JSONObject().put("count", count))
				.put("view_optimize", seed.getJSONArray("view_optimize"))
				.put("category", seed.getJSONArray("categories"))
				.put("tag", seed.getJSONArray("tags")));
	}

	// ---- lists

	private List<JSONObject> filter(Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject b : blogs)
			if (test.test(b))
				out.add(b);
		return out;
	}

	private static boolean matches(String keywords, String title, JSONObject author) {
		String text = (title + " " + (author == null ? "" : author.optString("nickname") + " "
				+ author.optString("blog_name"))).toLowerCase();
		String[] words = keywords.trim().toLowerCase().split("\\s+");
		if (words[0].isEmpty())
			return false;
		for (String w : words)
			if (!text.contains(w))
				return false;
		return true;
	}

	/**
	 * One page of blogs: numbered pages (count, page), or when byMaxId the blogs older than max_id.
	 * An empty page is error 100.
	 */
	private JSONObject blogPage(Req r, List<JSONObject> all, boolean byMaxId) throws JSONException {
		int count = (int) num(r.q("count", "20"), 20), page = (int) num(r.q("page", "1"), 1);
		List<JSONObject> rest = all;
		int from = 0;
		long maxId = num(r.q("max_id", "-1"), -1);
		if (byMaxId && maxId > 0) {
			rest = new ArrayList<JSONObject>();
			for (JSONObject b : all)
				if (b.optInt("blog_id") < maxId)
					rest.add(b);
		} else if (!byMaxId) {
			from = Math.max(0, (page - 1) * count);
		}
		if (count <= 0 || from >= rest.size())
			return error(100, "沒有相關文章");
		List<JSONObject> items = rest.subList(from, Math.min(from + count, rest.size()));
		JSONArray array = new JSONArray();
		JSONObject books = new JSONObject(), authors = new JSONObject();
		for (JSONObject b : items) {
			array.put(blogJson(r, b));
			String author = b.optString("author_id"), book = b.optString("book_id");
			authors.put(author, authorJson(r, authorsById.get(author)));
			if (booksById.containsKey(book))
				books.put(book, stringsWithOrigin(r, booksById.get(book)));
		}
		return ok(new JSONObject().put("is_pagination", !byMaxId).put("total_items", all.size())
				.put("next_page", from + count < rest.size() ? page + 1 : -1)
				.put("since_id", items.get(0).optString("blog_id"))
				.put("max_id", items.get(items.size() - 1).optString("blog_id"))
				.put("items", array).put("books", books).put("authors", authors));
	}

	private JSONObject authorPage(Req r) throws JSONException {
		int count = (int) num(r.q("count", "10"), 10), page = (int) num(r.q("page", "1"), 1);
		Set<String> mine = r.user == null ? Collections.<String>emptySet() : set(follows, r.user);
		String keywords = r.q("keywords", ""), following = r.q("is_following", "");
		List<JSONObject> list = new ArrayList<JSONObject>();
		int totalFollowing = 0;
		for (JSONObject a : authorsById.values()) {
			if (!keywords.isEmpty() && !matches(keywords, "", a))
				continue;
			boolean f = mine.contains(a.optString("author_id"));
			if (f)
				totalFollowing++;
			if (following.isEmpty() || following.equals("1") == f)
				list.add(a);
		}
		int from = Math.max(0, (page - 1) * count);
		if (count <= 0 || from >= list.size())
			return error(100, "找不到部落客");
		JSONArray items = new JSONArray();
		for (JSONObject a : list.subList(from, Math.min(from + count, list.size())))
			items.put(authorJson(r, a));
		return ok(new JSONObject().put("is_pagination", true).put("total_items", list.size())
				.put("total_following", totalFollowing)
				.put("next_page", from + count < list.size() ? page + 1 : -1)
				.put("since_id", "-1").put("max_id", "-1").put("items", items));
	}

	private JSONObject eventPage(Req r) throws JSONException {
		int count = (int) num(r.q("count", "10"), 10), page = (int) num(r.q("page", "1"), 1);
		List<JSONObject> events = list(seed.getJSONArray("events"));
		events.sort((x, y) -> y.optInt("start_days") - x.optInt("start_days"));
		int from = Math.max(0, (page - 1) * count);
		if (count <= 0 || from >= events.size())
			return error(100, "沒有找到相關活動");
		JSONArray items = new JSONArray();
		for (JSONObject e : events.subList(from, Math.min(from + count, events.size())))
			items.put(new JSONObject().put("activity_id", e.getString("activity_id"))
					.put("activity_title", e.getString("activity_title"))
					.put("thumb", r.origin() + "/img/event/" + e.getString("activity_id") + "-200x200.jpg")
					.put("start_time", time(now + e.getInt("start_days") * DAY))
					.put("end_time", time(now + e.getInt("end_days") * DAY)));
		return ok(new JSONObject().put("is_pagination", true).put("total_items", events.size())
				.put("next_page", from + count < events.size() ? page + 1 : -1).put("items", items));
	}

	// ---- items

	private JSONObject blogJson(Req r, JSONObject b) throws JSONException {
		String id = b.getString("blog_id");
		String url = r.origin() + "/page/" + authorsById.get(b.getString("author_id")).getString("slug") + "/" + id;
		String time = time(now - (lastBlogId - b.getInt("blog_id") + 1) * 6 * HOUR);
		JSONArray photos = new JSONArray(), sizes = b.getJSONArray("photos");
		for (int i = 0; i < sizes.length(); i++) {
			int w = sizes.getJSONArray(i).getInt(0), h = sizes.getJSONArray(i).getInt(1);
			photos.put(new JSONObject().put("url", r.origin() + "/img/blog/" + id + "-" + i + "-" + w + "x" + h)
					.put("ext", ".jpg").put("width", w).put("height", h));
		}
		return new JSONObject().put("blog_id", id).put("url", url).put("desktop_url", url + "?desktop=1")
				.put("share_url", url + "?share=1").put("title", b.getString("title"))
				.put("author_id", b.getString("author_id")).put("book_id", b.optString("book_id"))
				.put("is_bookmark", r.user != null && set(bookmarks, r.user).contains(id))
				.put("blog_time", time).put("create_time", time).put("photos", photos);
	}

	private JSONObject authorJson(Req r, JSONObject a) throws JSONException {
		String id = a.getString("author_id");
		int total = 0;
		for (JSONObject b : blogs)
			if (b.optString("author_id").equals(id))
				total++;
		return new JSONObject().put("author_id", id).put("nickname", a.getString("nickname"))
				.put("blog_name", a.getString("blog_name")).put("homepage", r.origin() + "/page/" + a.getString("slug"))
				.put("total_blog", "" + total)
				.put("is_following", r.user != null && set(follows, r.user).contains(id))
				.put("avatar", new JSONObject().put("url", r.origin() + "/img/avatar/" + id + "-160x160")
						.put("ext", ".jpg").put("width", 160).put("height", 160));
	}

	/** A copy of a seed object whose string values have "{origin}" replaced by this server's address. */
	private static JSONObject stringsWithOrigin(Req r, JSONObject o) throws JSONException {
		JSONObject copy = new JSONObject();
		for (Iterator<String> keys = o.keys(); keys.hasNext();) {
			String k = keys.next();
			Object v = o.get(k);
			copy.put(k, v instanceof String ? ((String) v).replace("{origin}", r.origin()) : v);
		}
		return copy;
	}

	// ---- ad server

	private String delivery(Req r, String rawQuery) throws JSONException {
		String action = rawQuery.split("&", 2)[0];
		if (action.equals("ad")) {
			String zone = r.query.containsKey("zone") ? r.query.get("zone") : r.body.getOrDefault("zone", "");
			if (ad(zone) == null) // an unknown zone: an error reply, without "item"
				return new JSONObject().put("result", "0").put("status", "error").put("error_msg", "no ad").toString();
			return new JSONObject().put("result", "1").put("status", "success").put("error_msg", "")
					.put("item", stringsWithOrigin(r, ad(zone))).toString();
		}
		int p = rawQuery.indexOf("&p="), end = rawQuery.lastIndexOf("&device=");
		String page = p < 0 ? "" : rawQuery.substring(p + 3, end > p ? end : rawQuery.length());
		adTracks.add(new AdTrack(action, page));
		return "ok";
	}

	/** The ad of a zone; null for an unknown zone. */
	private JSONObject ad(String zone) throws JSONException {
		List<JSONObject> ads = list(seed.getJSONArray("ads"));
		for (JSONObject a : ads)
			if (a.getString("zone").equals(zone))
				return a;
		return null;
	}

	private String adPage(Req r) throws JSONException {
		JSONObject a = stringsWithOrigin(r, ad(r.path.substring("/delivery/html/".length())));
		return html(a.optString("bannerName"), "<a href=\"" + a.optString("bannerUrl") + "\">"
				+ a.optString("bannerName") + "</a>");
	}

	private String page(Req r) throws JSONException {
		String[] s = r.path.substring("/page/".length()).split("/");
		JSONObject b = s.length == 2 ? blogsById.get(s[1]) : null;
		if (b == null)
			return html("FashionBlogs", "<p>" + r.path + "</p>");
		StringBuilder body = new StringBuilder("<p>" + authorsById.get(b.getString("author_id")).getString("blog_name") + "</p>");
		JSONArray photos = blogJson(r, b).getJSONArray("photos");
		for (int i = 0; i < photos.length(); i++)
			body.append("<p><img src=\"").append(photos.getJSONObject(i).getString("url")).append("_f.jpg\" width=\"100%\"></p>");
		return html(b.getString("title"), body.toString());
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	// ---- pictures

	/**
	 * A solid PNG for an /img/ path: the colour comes from the path without its extension and _t/_n/_f suffix, the
	 * size from a trailing "WxH" in the name, scaled for the _t, _n and _f variants.
	 */
	private static byte[] drawPicture(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		char variant = name.matches(".*_[tnf]") ? name.charAt(name.length() - 1) : 'o';
		if (variant != 'o')
			name = name.substring(0, name.length() - 2);
		int w = 100, h = 100;
		Matcher m = SIZE.matcher(name);
		if (m.find()) {
			w = Math.max(1, Math.min(1600, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(1600, Integer.parseInt(m.group(2))));
		}
		double scale = variant == 't' ? 150.0 / Math.max(w, h) : variant == 'n' ? 320.0 / w : variant == 'f' ? 640.0 / w : 1;
		scale = Math.min(1, scale);
		w = Math.max(1, (int) Math.round(w * scale));
		h = Math.max(1, (int) Math.round(h * scale));
		String key = path.substring(0, path.lastIndexOf('/') + 1) + name;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- helpers

	private static JSONObject ok(JSONObject response) throws JSONException {
		return new JSONObject().put("success", 1).put("response", response);
	}

	private static JSONObject error(int code, String message) {
		try {
			return new JSONObject().put("success", 0).put("error_code", code).put("error_message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String time(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
		return f.format(new Date(millis));
	}

	private static long num(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Set<String> set(Map<String, Set<String>> map, String user) {
		return map.computeIfAbsent(user, k -> new LinkedHashSet<String>());
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	private static Set<String> strings(JSONArray a) {
		Set<String> out = new HashSet<String>();
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optString(i));
		return out;
	}

	private static String readSeed() throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
			if (in != null)
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		return new String(Files.readAllBytes(Paths.get("stubs/apiserver/seed.json")), StandardCharsets.UTF_8);
	}
}
