// Stand-in for the app's backend server: the member's résumé. Basic info and job intention are a row
// of the table Resumes (MemberID and the ids the app sends); works, educations and trainings are rows
// of PerWorks, PerEducations and PerTrains (ID, MemberID, the app's keys, periods kept as yyyy-MM).
// The names (SexName, ExpOfAddressName, ...) come from the dictionary files; the photo is the
// member's IDPhoto / IDPhotoYT (Member/SetMemberImage). Saving a part sets its *Finish key on the
// member row, which GetMemberEx counts.
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class ResumeRoutes {
	private static final String[] TEXTS = { "TrueName", "Mobile", "IDCardNumber", "QQ", "Weixin", "BirthDate" };
	private static final String[] BASIC_IDS = { "Sex", "Birthplace1", "PersonalAdd", "WorkSeniority", "Marriged", "EduLevel" };
	private static final String[] INTENT_IDS = { "WorkStatus", "ExpOfAddress", "ExpOfTrade", "ExpOfPosition", "ExpOfSalary", "JobNature", "ExpOfJobNature" };
	/** An id key and the dictionary that names it (key + "Name"). */
	private static final String[][] NAMED = { { "Sex", "GetSex" }, { "Marriged", "GetOptions90pid" }, { "WorkSeniority", "GetOptions3pid" },
			{ "EduLevel", "GetOptions1pid" }, { "WorkStatus", "GetOptions150pid" }, { "ExpOfTrade", "GetVocation" },
			{ "ExpOfPosition", "GetJobType" }, { "ExpOfSalary", "GetOptions4pid" }, { "JobNature", "GetOptions65pid" },
			{ "ExpOfJobNature", "GetOptions145pid" } };
	private static final String[] FINISH = { "BasicFinish", "JobIntentFinish", "WorkFinish", "EduFinish", "TrainFinish" };

	private final Store store;
	private final NorravelServer server;

	ResumeRoutes(NorravelServer server) {
		this.server = server;
		store = server.store;
		server.on(this::resume, "Member/GetResume", "Member/GetResumePreview", "Member/GetBasicInfo", "Member/GetJobIntent");
		// SetBasicInfo's "go to login" is 2, the others' -2
		server.on(call -> save(call, TEXTS, BASIC_IDS, "BasicFinish", 2), "Member/SetBasicInfo");
		server.on(call -> save(call, new String[0], INTENT_IDS, "JobIntentFinish", -2), "Member/SetJobIntent");
		server.on(call -> list(call, "PerTrains", "Trains"), "Member/GetPerTrains");
		server.on(call -> list(call, "PerWorks", "Works"), "Member/GetPerWorks");
		server.on(call -> list(call, "PerEducations", "Educations"), "Member/GetPerEducations");
		server.on(call -> setList(call, "PerTrains", "Trains", "TrainFinish"), "Member/SetPerTrains");
		server.on(call -> setList(call, "PerWorks", "Works", "WorkFinish"), "Member/SetPerWorks");
		server.on(call -> education(call, false), "Member/AddPerEducations", "Member/UpdPerEducations");
		server.on(call -> education(call, true), "Member/DelPerEducations");
	}

	/** The whole résumé (ResumePreviewList); BackResult -2 when nobody is logged in. */
	private Object resume(NorravelServer.Call call) {
		JsonObject m = call.member();
		JsonObject out = new JsonObject();
		if (m == null) {
			out.add("BackResult", NorravelServer.result(-2, "请先登录"));
			return out;
		}
		int id = m.get("MemberID").getAsInt();
		JsonObject r = resumeOf(id);
		out.addProperty("ID", id);
		for (String key : TEXTS) {
			out.addProperty(key, text(r, key));
		}
		if (text(r, "Mobile").isEmpty()) {
			out.addProperty("Mobile", text(m, "Mobile"));
		}
		out.addProperty("IDPhoto", text(m, "IDPhoto"));
		out.addProperty("IDPhotoYT", text(m, "IDPhotoYT"));
		for (String[] ids : new String[][] { BASIC_IDS, INTENT_IDS }) {
			for (String key : ids) {
				out.addProperty(key, number(r, key));
			}
		}
		for (String[] named : NAMED) {
			out.addProperty(named[0] + "Name", name(named[1], number(r, named[0])));
		}
		out.addProperty("RecruitTypeName", name("GetOptions65pid", number(r, "JobNature")));
		// a place: the leaf's name, and the path above it ("江苏-苏州")
		for (String key : new String[] { "Birthplace1", "PersonalAdd" }) {
			String path = place(number(r, key));
			String leaf = name("GetArae", number(r, key));
			out.addProperty(key + "Name", leaf);
			out.addProperty(key + "Name2", path.length() > leaf.length() ? path.substring(0, path.length() - leaf.length() - 1) : "");
		}
		out.addProperty("ExpOfAddressName", place(number(r, "ExpOfAddress")));
		for (String key : FINISH) {
			out.addProperty(key, number(m, key));
		}
		out.addProperty("OpenStatus", 1);
		out.add("PerWorks", rows("PerWorks", id));
		out.add("PerEducations", rows("PerEducations", id));
		out.add("PerTrains", rows("PerTrains", id));
		out.add("BackResult", NorravelServer.result(1, ""));
		return out;
	}

	/** Keeps the texts and ids of one part of the résumé and marks the part done. */
	private Object save(NorravelServer.Call call, String[] texts, String[] ids, String finish, int notLoggedIn) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(notLoggedIn, "请先登录");
		}
		JsonObject r = resumeOf(m.get("MemberID").getAsInt());
		for (String key : texts) {
			r.addProperty(key, call.str(key) == null ? "" : call.str(key));
		}
		for (String key : ids) {
			r.addProperty(key, call.num(key));
		}
		m.addProperty(finish, 1);
		return NorravelServer.result(1, "保存成功");
	}

	/** {"BackResult", key: [the member's rows]}. */
	private Object list(NorravelServer.Call call, String table, String key) {
		JsonObject m = call.member();
		JsonObject out = new JsonObject();
		out.add("BackResult", m == null ? NorravelServer.result(-2, "请先登录") : NorravelServer.result(1, ""));
		out.add(key, m == null ? new JsonArray() : rows(table, m.get("MemberID").getAsInt()));
		return out;
	}

	/** Add<key> (new rows), Upd<key> (the member's rows by ID), Del<key> (an ID, as text). */
	private Object setList(NorravelServer.Call call, String table, String key, String finish) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		int id = m.get("MemberID").getAsInt();
		for (String change : new String[] { "Add", "Upd" }) {
			String items = call.str(change + key);
			for (JsonElement item : items == null || !items.startsWith("[") ? new JsonArray() : JsonParser.parseString(items).getAsJsonArray()) {
				JsonObject row = change.equals("Add") ? add(table, id) : own(table, id, item.getAsJsonObject().get("ID").getAsInt());
				if (row != null) {
					fill(row, item.getAsJsonObject());
				}
			}
		}
		String del = call.str("Del" + key);
		boolean deleted = del != null && del.matches("\\d+") && store.table(table).remove(own(table, id, Integer.parseInt(del)));
		m.addProperty(finish, store.rows(table, "MemberID", id).isEmpty() ? 0 : 1);
		return NorravelServer.result(1, deleted ? "删除成功" : "保存成功");
	}

	/** Add (ID 0) or update one education; or delete it. */
	private Object education(NorravelServer.Call call, boolean delete) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		int id = m.get("MemberID").getAsInt();
		JsonObject row = call.num("ID") == 0 ? null : own("PerEducations", id, call.num("ID"));
		if (delete) {
			store.table("PerEducations").remove(row);
		} else {
			fill(row != null ? row : add("PerEducations", id), call.params);
		}
		m.addProperty("EduFinish", store.rows("PerEducations", "MemberID", id).isEmpty() ? 0 : 1);
		return NorravelServer.result(1, delete ? "删除成功" : "保存成功");
	}

	private JsonObject resumeOf(int member) {
		JsonObject r = store.find("Resumes", "MemberID", member);
		if (r == null) {
			r = new JsonObject();
			r.addProperty("MemberID", member);
			store.table("Resumes").add(r);
		}
		return r;
	}

	private JsonArray rows(String table, int member) {
		JsonArray out = new JsonArray();
		for (JsonObject row : store.rows(table, "MemberID", member)) {
			out.add(row);
		}
		return out;
	}

	private JsonObject add(String table, int member) {
		JsonObject row = new JsonObject();
		row.addProperty("ID", store.nextId(table, "ID"));
		row.addProperty("MemberID", member);
		store.table(table).add(row);
		return row;
	}

	/** The member's row of that ID, or null. */
	private JsonObject own(String table, int member, int id) {
		for (JsonObject row : store.rows(table, "ID", id)) {
			if (row.get("MemberID").getAsInt() == member) {
				return row;
			}
		}
		return null;
	}

	/** The item's keys, periods as yyyy-MM, PeriodTimeFrame, and a diploma's name. */
	private void fill(JsonObject row, JsonObject item) {
		for (Map.Entry<String, JsonElement> e : item.entrySet()) {
			if (!e.getKey().equalsIgnoreCase("ID") && !e.getKey().equals("a") && !e.getKey().equals("MemberID")) {
				row.add(e.getKey(), e.getValue());
			}
		}
		for (String key : new String[] { "StartPeriod", "EndPeriod" }) {
			String period = text(row, key);
			row.addProperty(key, period.length() > 7 ? period.substring(0, 7) : period);
		}
		row.addProperty("PeriodTimeFrame", text(row, "StartPeriod") + " 至 " + text(row, "EndPeriod"));
		if (row.has("Diplomas")) {
			row.addProperty("Diplomas", number(row, "Diplomas"));
			row.addProperty("DiplomasName", name("GetOptions1pid", number(row, "Diplomas")));
		}
	}

	private static String text(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}

	private static int number(JsonObject row, String key) {
		try {
			return (int) Double.parseDouble(text(row, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The dictionary entry's Name, or "". */
	private String name(String dictionary, int id) {
		JsonObject entry = server.entry(dictionary, id);
		return entry == null ? "" : entry.get("Name").getAsString();
	}

	/** An area's path from its province, "江苏-苏州-吴中区"; "" for none. */
	private String place(int id) {
		JsonObject entry = server.entry("GetArae", id);
		if (entry == null) {
			return "";
		}
		String above = place(entry.get("ParentID").getAsInt());
		return above.isEmpty() ? entry.get("Name").getAsString() : above + "-" + entry.get("Name").getAsString();
	}

}
