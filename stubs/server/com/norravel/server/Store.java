// Stand-in for the app's backend server: the data it answers from. Tables of JSON rows loaded
// from the seed file (stubs/server/seed.json), keyed as the app reads them, plus what the calls
// add: members, sessions, the salts handed out by System/SystemTime, the SMS codes "sent" and the
// uploaded files. Tests read and change it directly (the server locks it while it answers).
package com.norravel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
	/** A cookie session: the member logged in (0 = none) and what a flow keeps between calls. */
	public static class Session {
		public final String id;
		public int memberId;
		public final Map<String, String> data = new HashMap<String, String>();

		Session(String id) {
			this.id = id;
		}
	}

	/** Seed tables by name ("Members", ...), each a list of rows with the app's JSON keys. */
	public final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	public final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Salts handed out by System/SystemTime, with the time they were handed out. */
	public final Map<String, Long> salts = new HashMap<String, Long>();
	/** The last SMS code "sent" to each mobile. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by name, served under upload/. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** What ver.txt announces. */
	public JsonObject version = new JsonObject();
	/** The server's address, e.g. http://127.0.0.1:4711/ */
	public final String base;
	private final SecureRandom random = new SecureRandom();

	Store(String base) {
		this.base = base;
	}

	/**
	 * Reads the seed, then each seed-*.json beside it (by name): every array becomes a table (or adds
	 * to it), "Version" the announced version; "${base}" in the text stands for the server's address.
	 * A member's "Password" is kept only as the app's hash.
	 */
	static Store load(File seed, String base) throws Exception {
		Store store = new Store(base);
		List<File> seeds = new ArrayList<File>();
		seeds.add(seed);
		File[] more = seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("seed-.*\\.json"));
		if (more != null) {
			Arrays.sort(more);
			seeds.addAll(Arrays.asList(more));
		}
		for (File file : seeds) {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonArray()) {
					List<JsonObject> rows = store.table(e.getKey());
					for (JsonElement row : e.getValue().getAsJsonArray()) {
						rows.add(row.getAsJsonObject());
					}
				} else if (e.getKey().equals("Version")) {
					store.version = e.getValue().getAsJsonObject();
				}
			}
		}
		for (JsonObject m : store.table("Members")) {
			if (m.has("Password")) {
				m.addProperty("PassHash", md5(m.remove("Password").getAsString()).toUpperCase(Locale.US));
			}
		}
		return store;
	}

	public List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of the table whose key holds the value (compared as text). */
	public List<JsonObject> rows(String table, String key, Object value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	public JsonObject find(String table, String key, Object value) {
		List<JsonObject> found = rows(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** One more than the largest id of the table. */
	public int nextId(String table, String key) {
		int max = 0;
		for (JsonObject row : table(table)) {
			max = Math.max(max, row.get(key).getAsInt());
		}
		return max + 1;
	}

	public JsonObject member(int id) {
		return find("Members", "MemberID", id);
	}

	/** The member that logs in with this name: the mobile, or a seeded UserName. */
	public JsonObject memberByAccount(String account) {
		JsonObject m = find("Members", "Mobile", account);
		return m != null ? m : find("Members", "UserName", account);
	}

	/** A new member; passHash is UPPER(md5(password)), the app's first login step. */
	public JsonObject addMember(String mobile, String passHash) {
		JsonObject m = new JsonObject();
		m.addProperty("MemberID", nextId("Members", "MemberID"));
		m.addProperty("Mobile", mobile);
		m.addProperty("NickName", mobile.substring(0, 3) + "****" + mobile.substring(7));
		m.addProperty("Level", "普通会员");
		m.addProperty("Currency", 0);
		m.addProperty("HeadLogo", "");
		m.addProperty("MessageCount", 0);
		m.addProperty("JPushTag", "");
		m.addProperty("PassHash", passHash);
		table("Members").add(m);
		return m;
	}

	public Session newSession() {
		Session s = new Session(new BigInteger(128, random).toString(16));
		sessions.put(s.id, s);
		return s;
	}

	/** "Sends" a new six-digit code to the mobile: it is kept here, where tests read it. */
	public String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		return code;
	}

	/** Keeps an uploaded file and returns its absolute URL. */
	public String saveFile(byte[] data, String extension) {
		String name = (files.size() + 1) + "." + extension;
		files.put(name, data);
		return base + "upload/" + name;
	}

	/** Lower-case hex MD5, as the app's StringUtil.Md5 and FileMd5Utils give it. */
	public static String md5(String text) {
		return md5(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
