// Stand-in for the app's backend server: a small HTTP server (JDK HttpServer, Gson) that answers
// the app's calls from the data in Store. It answers on the path alone, case-insensitively and
// without a trailing '/', whatever the host; a POST's parameters are the JSON object of its body.
// Identity is a cookie session. It has its own RSA key pair: the app encrypts passwords with the
// public modulus, which start() publishes in the system property norravel.rsa.modulus, next to
// norravel.path (this server's address). Run by itself: java com.norravel.server.NorravelServer [port]
package com.norravel.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

public class NorravelServer {
	/** The cookie that carries the session. */
	public static final String COOKIE = "NorravelSession";
	/** The dictionary files, in the order of the app's index (UpdateDictionary.nameFile). */
	static final String[] DICTIONARIES = { "AppQA", "CustomService", "GetArae", "GetJobType", "GetOption2pid",
			"GetOptions145pid", "GetOptions150pid", "GetOptions1pid", "GetOptions3pid", "GetOptions4pid",
			"GetOptions65pid", "GetOptions90pid", "GetSex", "GetVocation", "Substation" };
	/** How long a salt from System/SystemTime stays good for one login. */
	static final long SALT_MILLIS = 10 * 60 * 1000;

	interface Route {
		Object answer(Call call) throws Exception;
	}

	private static NorravelServer running;

	public final Store store;
	/** This server's address, e.g. http://127.0.0.1:4711/ */
	public final String base;
	/** The public modulus, Base64, as util/RSAEncryption reads it. */
	public final String modulus;
	private final KeyPair keys;
	private final File assets;
	private final HttpServer http;
	/** The job lists, which other parts answer from too. */
	final JobRoutes jobs;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, JsonArray> dictionaries = new HashMap<String, JsonArray>();
	private final Gson gson = new Gson();

	/**
	 * Starts the server once per JVM on a free loopback port and points the app at it (system
	 * properties norravel.path and norravel.rsa.modulus); later calls return the same server.
	 */
	public static synchronized NorravelServer start() {
		if (running == null) {
			try {
				running = new NorravelServer(0);
			} catch (Exception e) {
				throw new IllegalStateException("stubs/server did not start", e);
			}
			System.setProperty("norravel.path", running.base);
			System.setProperty("norravel.rsa.modulus", running.modulus);
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		NorravelServer server = new NorravelServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("-Dnorravel.path=" + server.base);
		System.out.println("-Dnorravel.rsa.modulus=" + server.modulus);
	}

	/**
	 * The seed file and the dictionary folder are read from the system properties
	 * norravel.server.seed (default stubs/server/seed.json) and norravel.server.assets (default
	 * src/main/assets), relative to the project root.
	 */
	public NorravelServer(int port) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		modulus = Base64.getEncoder().encodeToString(((RSAPublicKey) keys.getPublic()).getModulus().toByteArray());
		assets = new File(System.getProperty("norravel.server.assets", "src/main/assets"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		store = Store.load(new File(System.getProperty("norravel.server.seed", "stubs/server/seed.json")), base);

		on(this::systemTime, "System/SystemTime");
		on(this::login, "System/Login");
		on(this::register, "system/reg");
		on(this::member, "Member/GetMemberEx", "Member/GetMember");
		on(this::logout, "system/logout");
		on(this::dictionaryIndex, "json/dic_indexV4.txt");
		on(call -> store.version, "ver.txt"); // what util/ClientUpdate reads: VersionCode, VersionName, Note, Force, Url
		on(this::setMemberImage, "Member/SetMemberImage");
		jobs = new JobRoutes(this);
		new AccountRoutes(this);
		new SearchRoutes(this);
		new DetailRoutes(this);
		new MapRoutes(this);
		new ReviewRoutes(this);
		new ResumeRoutes(this);
		new StoreRoutes(this);

		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubs-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	void on(Route route, String... paths) {
		for (String path : paths) {
			routes.put(path.toLowerCase(Locale.ROOT), route);
		}
	}

	// ---- account

	/** The salt of the next login: handed out, remembered for SALT_MILLIS, good once. */
	private Object systemTime(Call call) {
		long now = System.currentTimeMillis();
		for (Iterator<Long> it = store.salts.values().iterator(); it.hasNext();) {
			if (now - it.next() > SALT_MILLIS) {
				it.remove();
			}
		}
		String time = String.valueOf(now);
		store.salts.put(time, now);
		return json("time", time);
	}

	/** password = md5(UPPER(md5(plain)) + salt), the salt being one System/SystemTime handed out. */
	private Object login(Call call) {
		JsonObject m = store.memberByAccount(call.str("username"));
		String password = call.str("password");
		String salt = null;
		if (m != null && password != null) {
			for (String s : store.salts.keySet()) {
				if (Store.md5(m.get("PassHash").getAsString() + s).equalsIgnoreCase(password)) {
					salt = s;
				}
			}
		}
		if (salt == null) {
			JsonObject out = result(0, "用户名或密码错误");
			out.addProperty("MemberID", 0);
			out.addProperty("JPushTag", "");
			return out;
		}
		store.salts.remove(salt);
		call.login(m.get("MemberID").getAsInt());
		JsonObject out = result(1, "登录成功");
		out.addProperty("MemberID", m.get("MemberID").getAsInt());
		out.addProperty("JPushTag", m.get("JPushTag").getAsString());
		return out;
	}

	/** mobile, password = RSA(md5(plain)) with this server's key, EntryRefId; logs the new member in. */
	private Object register(Call call) {
		String mobile = call.str("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return result(0, "请输入11位手机号");
		}
		if (store.memberByAccount(mobile) != null) {
			return result(0, "该手机号已注册");
		}
		String md5 = decrypt(call.str("password"));
		if (md5 == null || !md5.matches("[0-9a-fA-F]{32}")) {
			return result(0, "密码无效，请重新输入");
		}
		JsonObject m = store.addMember(mobile, md5.toUpperCase());
		m.addProperty("EntryRefId", call.str("EntryRefId"));
		call.login(m.get("MemberID").getAsInt());
		return result(1, "注册成功");
	}

	/** The member of the session as entity/CurrentUser reads it; BackResult -1 when nobody is logged in. */
	private Object member(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			JsonObject out = new JsonObject();
			out.add("BackResult", result(-1, "未登录"));
			return out;
		}
		JsonObject out = new JsonObject();
		out.add("BackResult", result(1, ""));
		for (String key : new String[] { "MemberID", "NickName", "Currency", "Level", "HeadLogo", "MessageCount",
				"JPushTag", "Mobile" }) {
			out.add(key, m.get(key));
		}
		int id = m.get("MemberID").getAsInt();
		int finished = 0;
		for (String key : new String[] { "BasicFinish", "JobIntentFinish", "WorkFinish", "EduFinish", "TrainFinish" }) {
			finished += m.has(key) && m.get(key).getAsInt() != 0 ? 1 : 0;
		}
		out.addProperty("ResumePercent", finished * 20 + "%");
		out.addProperty("CollectCnt", store.rows("Collects", "MemberID", id).size());
		out.addProperty("ShareCnt", store.rows("Shares", "MemberID", id).size());
		out.addProperty("ApplyCnt", store.rows("Applies", "MemberID", id).size());
		return out;
	}

	/** Ends the session and expires its cookie (CookieUtil then deletes it). */
	private Object logout(Call call) {
		if (call.session != null) {
			store.sessions.remove(call.session.id);
		}
		call.exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/");
		return result(1, "注销成功");
	}

	/** ByteString = Base64 JPEG; IsPhoto 1 = the résumé photo, else the avatar (HeadLogo). */
	private Object setMemberImage(Call call) {
		JsonObject m = call.member();
		String data = call.str("ByteString");
		byte[] image = data == null ? new byte[0] : Base64.getMimeDecoder().decode(data);
		JsonObject out = m == null ? result(-1, "请先登录") : image.length == 0 ? result(0, "图片为空") : result(1, "上传成功");
		String url = "";
		if (m != null && image.length > 0) {
			url = store.saveFile(image, "jpg");
			for (String key : call.num("IsPhoto") == 1 ? new String[] { "IDPhoto", "IDPhotoYT" } : new String[] { "HeadLogo" }) {
				m.addProperty(key, url);
			}
		}
		out.addProperty("Url", url);
		return out;
	}

	// ---- dictionaries

	/** The dictionary index: per file (in the app's order) the MD5 of the JSON and the URL of its zip. */
	private Object dictionaryIndex(Call call) throws Exception {
		JsonArray index = new JsonArray();
		for (String name : DICTIONARIES) {
			JsonObject entry = json("Name", name + ".json");
			entry.addProperty("Md5", Store.md5(Files.readAllBytes(new File(assets, name + ".json").toPath())));
			entry.addProperty("Url", base + "json/" + name + ".zip");
			index.add(entry);
		}
		return index;
	}

	/** json/<name>.zip: a zip holding <name>.json at its root. */
	private byte[] dictionaryZip(String file) throws Exception {
		for (String name : DICTIONARIES) {
			if (file.equalsIgnoreCase(name + ".zip")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				zip.putNextEntry(new ZipEntry(name + ".json"));
				zip.write(Files.readAllBytes(new File(assets, name + ".json").toPath()));
				zip.close();
				return bytes.toByteArray();
			}
		}
		return null;
	}

	/** The entries of the dictionary file (e.g. GetArae), read once. */
	JsonArray dictionary(String name) {
		JsonArray entries = dictionaries.get(name);
		if (entries == null) {
			try {
				entries = JsonParser.parseString(new String(Files.readAllBytes(new File(assets, name + ".json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			dictionaries.put(name, entries);
		}
		return entries;
	}

	/** The dictionary's entry with this Id, or null (also for id 0). */
	JsonObject entry(String dictionary, int id) {
		for (JsonElement entry : dictionary(dictionary)) {
			if (id != 0 && entry.getAsJsonObject().get("Id").getAsString().equals(String.valueOf(id))) {
				return entry.getAsJsonObject();
			}
		}
		return null;
	}

	/** Whether the dictionary's entry value is id or lies under it (Id / ParentID); id 0 holds all. */
	boolean within(String dictionary, int id, int value) {
		for (int step = 0; value != 0 && step < 10; step++) {
			if (value == id || id == 0) {
				return true;
			}
			JsonObject entry = entry(dictionary, value);
			value = entry == null ? 0 : entry.get("ParentID").getAsInt();
		}
		return id == 0;
	}

	// ---- plumbing

	/** Decrypts RSA (PKCS#1 v1.5, Base64 with line breaks) made with the published modulus; null if it cannot. */
	String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	static JsonObject json(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return o;
	}

	static JsonObject result(int result, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", result);
		o.addProperty("Msg", msg);
		return o;
	}

	private void handle(HttpExchange exchange) {
		int status = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			String key = path.toLowerCase(Locale.ROOT);
			Route route = routes.get(key);
			Object answer = null;
			synchronized (store) {
				Call call = new Call(exchange);
				if (route != null) {
					answer = route.answer(call);
				} else if (key.startsWith("json/")) {
					answer = dictionaryZip(path.substring(5));
					type = "application/zip";
				} else if (key.startsWith("upload/")) {
					answer = store.files.get(path.substring(7));
					type = URLConnection.guessContentTypeFromName(path) == null ? "application/octet-stream" : URLConnection.guessContentTypeFromName(path);
				}
			}
			if (answer == null) {
				status = 404;
				type = "application/json; charset=utf-8";
				answer = result(0, "没有此接口: " + path);
			}
			out = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = gson.toJson(result(0, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		try {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, out.length);
			OutputStream body = exchange.getResponseBody();
			body.write(out);
			body.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	/** One request: its JSON parameters (keys looked up case-insensitively) and its session. */
	class Call {
		final HttpExchange exchange;
		final JsonObject params;
		Store.Session session;

		Call(HttpExchange exchange) throws Exception {
			this.exchange = exchange;
			InputStream in = exchange.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			JsonElement parsed = body.startsWith("{") ? JsonParser.parseString(body) : new JsonObject();
			params = parsed.getAsJsonObject();
			List<String> cookies = exchange.getRequestHeaders().get("Cookie");
			for (String header : cookies == null ? List.<String> of() : cookies) {
				for (String pair : header.split(";")) {
					String[] kv = pair.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(COOKIE)) {
						session = store.sessions.get(kv[1]);
					}
				}
			}
		}

		/** The parameter as text, or null when absent. */
		String str(String key) {
			for (Map.Entry<String, JsonElement> e : params.entrySet()) {
				if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
					return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
				}
			}
			return null;
		}

		/** The parameter as a number (numeric text too); 0 when absent or not a number. */
		int num(String key) {
			try {
				return (int) Double.parseDouble(str(key).trim());
			} catch (Exception e) {
				return 0;
			}
		}

		/** The parameter as a decimal number; 0 when absent or not a number. */
		double dbl(String key) {
			try {
				return Double.parseDouble(str(key).trim());
			} catch (Exception e) {
				return 0;
			}
		}

		/** The logged-in member, or null. */
		JsonObject member() {
			return session == null || session.memberId == 0 ? null : store.member(session.memberId);
		}

		/** Starts a session of the member and sets its cookie. */
		void login(int memberId) {
			if (session != null) {
				store.sessions.remove(session.id);
			}
			session = store.newSession();
			session.memberId = memberId;
			exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; path=/");
		}
	}
}
