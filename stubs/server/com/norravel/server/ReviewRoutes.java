// Stand-in for the app's backend server: the company review list (the companies of a station with
// the averages of their comments, filtered by area, company type and name, sorted by food,
// environment or pay), a company's page and its open jobs, and the job-hunting guides (table
// JobGuides of seed-reviews.json: ID, Title, Summary, QAs [{Q, A}], read in ID order).
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ReviewRoutes {
	private final NorravelServer server;
	private final Store store;

	ReviewRoutes(NorravelServer server) {
		this.server = server;
		this.store = server.store;
		server.on(call -> orgs(call, "Orgs"), "Comment/IndexV4");
		server.on(call -> orgs(call, "Companys"), "Comment/IndexV4Search");
		server.on(this::detail, "Org/Detail");
		server.on(this::jobs, "Org/Jobs");
		server.on(this::guides, "JobGuide/List");
		server.on(this::guide, "JobGuide/detail");
	}

	/**
	 * A page of the companies of the station StationID (0 = all) in the area AreaID (0 = all, a city
	 * = its districts), of the type TypeID (0 = any), whose name holds OrgName; OrderID 1 / 2 / 3 puts
	 * the best average food / environment / pay (Evaluate1 / 2 / 3) first.
	 */
	private Object orgs(NorravelServer.Call call, String key) throws Exception {
		String name = call.str("OrgName") == null ? "" : call.str("OrgName").trim();
		int station = station(call.num("StationID"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : store.table("Companies")) {
			int area = c.get("AreaID").getAsInt();
			if (server.within("GetArae", station, area) && server.within("GetArae", call.num("AreaID"), area)
					&& (call.num("TypeID") == 0 || call.num("TypeID") == c.get("TypeID").getAsInt())
					&& c.get("Name").getAsString().contains(name)) {
				found.add(org(c, call.member()));
			}
		}
		int order = call.num("OrderID");
		if (order >= 1 && order <= 3) {
			found.sort(Comparator.comparingDouble((JsonObject o) -> o.get("Evaluate" + order).getAsDouble()).reversed());
		}
		JsonObject out = new JsonObject();
		JsonArray rows = new JsonArray();
		JobRoutes.page(found, call, out).forEach(rows::add);
		out.add(key, rows);
		return out;
	}

	/** The AreaID of the station (Substation.json), 0 for none. */
	private int station(int id) {
		for (JsonElement s : server.dictionary("Substation")) {
			if (id != 0 && s.getAsJsonObject().get("ID").getAsInt() == id) {
				return s.getAsJsonObject().get("AreaID").getAsInt();
			}
		}
		return 0;
	}

	/** A company as a review row (CommentConpamy) with the averages of its comments and its latest one. */
	private JsonObject org(JsonObject c, JsonObject member) {
		List<JsonObject> comments = store.rows("Comments", "LibOrgID", c.get("ID").getAsInt());
		comments.sort(Comparator.comparing((JsonObject x) -> x.get("AddDate").getAsString()));
		JsonObject row = new JsonObject();
		row.add("LibOrgID", c.get("ID"));
		row.add("OrgName", c.get("Name"));
		boolean has = false;
		for (JsonObject x : comments) {
			has |= member != null && x.get("MemberID").getAsInt() == member.get("MemberID").getAsInt();
		}
		for (String key : new String[] { "ComprehensiveEvaluate", "Evaluate1", "Evaluate2", "Evaluate3" }) {
			double sum = 0;
			for (JsonObject x : comments) {
				sum += x.get(key).getAsDouble();
			}
			row.addProperty(key, comments.isEmpty() ? 0 : sum / comments.size());
		}
		JsonObject last = comments.isEmpty() ? null : comments.get(comments.size() - 1);
		row.addProperty("CommentTime", last == null ? "" : last.get("AddDate").getAsString());
		row.addProperty("LastComment", last == null ? null : last.get("Content").getAsString());
		row.addProperty("CommontCount", comments.size());
		row.addProperty("HasComment", has);
		return row;
	}

	/** The company ID with its number of open jobs; Pics always an array. */
	private Object detail(NorravelServer.Call call) {
		JsonObject c = store.find("Companies", "ID", call.num("ID"));
		JsonObject out = c == null ? new JsonObject() : c.deepCopy();
		out.addProperty("JobCount", store.rows("Jobs", "LibOrgID", call.num("ID")).size());
		if (!out.has("Pics")) {
			out.add("Pics", new JsonArray());
		}
		return out;
	}

	/** A page of the company's jobs (ID), newest first, as SameJobs rows. */
	private Object jobs(NorravelServer.Call call) {
		List<JsonObject> found = store.rows("Jobs", "LibOrgID", call.num("ID"));
		found.sort(Comparator.comparing((JsonObject job) -> job.get("JobDate").getAsString()).reversed());
		JsonObject out = new JsonObject();
		JsonArray rows = new JsonArray();
		for (JsonObject job : JobRoutes.page(found, call, out)) {
			JsonObject row = new JsonObject();
			row.add("ID", job.get("ID"));
			row.add("Name", job.get("JobName"));
			row.add("JobName", job.get("JobName"));
			row.add("Area", job.get("ReginName"));
			row.add("RecruitType", job.get("EmployeeType"));
			row.add("RecruitTypeName", job.get("EmployeeType"));
			row.add("JobDate", job.get("JobDate"));
			row.add("Wages", job.get("WagesName"));
			row.add("Category", job.get("Category"));
			rows.add(row);
		}
		out.add("Jobs", rows);
		return out;
	}

	/** A page of the guides' IDs and titles. */
	private Object guides(NorravelServer.Call call) {
		JsonObject out = new JsonObject();
		JsonArray rows = new JsonArray();
		for (JsonObject guide : JobRoutes.page(store.table("JobGuides"), call, out)) {
			rows.add(titleId(guide));
		}
		out.add("JobGuides", rows);
		return out;
	}

	/** The guide ID: its summary and questions, and the guides before and after it (null at the ends). */
	private Object guide(NorravelServer.Call call) {
		List<JsonObject> all = store.table("JobGuides");
		JsonObject out = new JsonObject();
		out.add("QAs", new JsonArray());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).get("ID").getAsInt() == call.num("ID")) {
				out.add("Prev", i > 0 ? titleId(all.get(i - 1)) : null);
				out.add("Next", i + 1 < all.size() ? titleId(all.get(i + 1)) : null);
				out.add("Summary", all.get(i).get("Summary"));
				out.add("QAs", all.get(i).get("QAs"));
			}
		}
		return out;
	}

	private static JsonObject titleId(JsonObject guide) {
		JsonObject t = new JsonObject();
		t.add("ID", guide.get("ID"));
		t.add("Title", guide.get("Title"));
		return t;
	}
}
