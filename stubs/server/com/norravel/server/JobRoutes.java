// Stand-in for the app's backend server: the job lists (search with the app's filters and paging,
// nearby by distance) and what a member does to a job from a list (collect, apply, share). Jobs and
// companies come from seed-jobs.json; collects, applications and shares are rows of the tables
// Collects, Applies and Shares (ID, MemberID, JobID, AddDate).
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class JobRoutes {
	private final NorravelServer server;
	private final Store store;

	JobRoutes(NorravelServer server) {
		this.server = server;
		this.store = server.store;
		server.on(this::search, "Job/SearchV4");
		server.on(this::nearBy, "Job/NearByV4");
		server.on(call -> act(call, "Collects", "收藏成功", "您已收藏过该职位"), "Job/JobShouCan");
		server.on(call -> act(call, "Applies", "报名成功", "您已报名过该职位"), "Job/JobBaoming");
		server.on(call -> act(call, "Shares", "分享成功", null), "Job/JobShare");
	}

	/**
	 * Type 1 all, 2 报名 jobs (Category not 2), 3 预约 jobs (Category 2), 4 temporary jobs; Keywords in
	 * the job's or the company's name; newest first.
	 */
	private Object search(NorravelServer.Call call) {
		int type = call.num("Type");
		String keywords = call.str("Keywords") == null ? "" : call.str("Keywords").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject job : filtered(call)) {
			int category = job.get("Category").getAsInt();
			if ((type == 2 && category == 2) || (type == 3 && category != 2)
					|| (type == 4 && !"临时工".equals(job.get("EmployeeType").getAsString()))) {
				continue;
			}
			if (!keywords.isEmpty() && !job.get("JobName").getAsString().contains(keywords)
					&& !company(job).get("Name").getAsString().contains(keywords)) {
				continue;
			}
			found.add(job);
		}
		found.sort(Comparator.comparing((JsonObject job) -> job.get("JobDate").getAsString()).reversed());
		return jobs(found, call);
	}

	/** Jobs between DistanceGE and DistanceLE metres of the point BaiduLat, BaiduLng; nearest first. */
	JsonObject nearBy(NorravelServer.Call call) {
		double lat = call.dbl("BaiduLat");
		double lng = call.dbl("BaiduLng");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject job : filtered(call)) {
			double metres = metres(lat, lng, job.get("BaiduLat").getAsDouble(), job.get("BaiduLng").getAsDouble());
			if (metres >= call.num("DistanceGE") && metres <= call.num("DistanceLE")) {
				found.add(job);
			}
		}
		found.sort(Comparator.comparingDouble(job -> metres(lat, lng, job.get("BaiduLat").getAsDouble(), job.get("BaiduLng").getAsDouble())));
		return jobs(found, call);
	}

	/** The filters the lists share: StationID, TypeId, WorkAdd, WagesId, Food, Bus, Clothes, EmployeeType (0 = any). */
	private List<JsonObject> filtered(NorravelServer.Call call) {
		int employeeType = call.num("EmployeeType");
		String employee = employeeType == 1 || employeeType == 66 ? "长期工" : employeeType == 2 || employeeType == 69 ? "临时工" : null;
		String wages = call.str("WagesId");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject job : store.table("Jobs")) {
			if (differs(call, "StationID", job) || differs(call, "Food", job) || differs(call, "Bus", job) || differs(call, "Clothes", job)
					|| (employee != null && !employee.equals(job.get("EmployeeType").getAsString()))
					|| (wages != null && !wages.isEmpty() && !wages.equals("0") && !wages.equals(job.get("WagesId").getAsString()))
					|| !server.within("GetJobType", call.num("TypeId"), job.get("TypeId").getAsInt())
					|| !server.within("GetArae", call.num("WorkAdd"), job.get("WorkAdd").getAsInt())) {
				continue;
			}
			found.add(job);
		}
		return found;
	}

	private static boolean differs(NorravelServer.Call call, String key, JsonObject job) {
		int wanted = call.num(key);
		return wanted != 0 && wanted != job.get(key).getAsInt();
	}

	/** {"Page":{...},"Jobs":[...]}: the page PageIndex (from 1) of PageSize rows, as the lists read them. */
	private JsonObject jobs(List<JsonObject> found, NorravelServer.Call call) {
		JsonObject out = new JsonObject();
		JsonArray rows = new JsonArray();
		for (JsonObject job : page(found, call, out)) {
			rows.add(row(job, call.member()));
		}
		out.add("Jobs", rows);
		return out;
	}

	/** The rows of the page PageIndex (from 1) of PageSize (default 15); puts the "Page" object into out. */
	static <T> List<T> page(List<T> all, NorravelServer.Call call, JsonObject out) {
		return page(all, call.num("PageIndex"), call.num("PageSize") > 0 ? call.num("PageSize") : 15, out);
	}

	/** The rows of page index (from 1) of size rows; puts the "Page" object into out. */
	static <T> List<T> page(List<T> all, int index, int size, JsonObject out) {
		index = Math.max(1, index);
		JsonObject page = new JsonObject();
		page.addProperty("TotalCount", all.size());
		page.addProperty("PageIndex", index);
		page.addProperty("PageSize", size);
		out.add("Page", page);
		int from = Math.min(all.size(), (index - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** A job as a list row (TodayJobs), with its counts and what the member (null = nobody) did. */
	JsonObject row(JsonObject job, JsonObject member) {
		int id = job.get("ID").getAsInt();
		int org = job.get("LibOrgID").getAsInt();
		JsonObject row = new JsonObject();
		for (String key : new String[] { "ID", "JobCount", "JobName", "LibOrgID", "Category", "JobNatureName", "ReginName",
				"WagesName", "EmployeeType", "BaiduLat", "BaiduLng" }) {
			row.add(key, job.get(key));
		}
		row.addProperty("OrgName", company(job).get("Name").getAsString());
		count(row, "Application", store.rows("Applies", "JobID", id), member);
		count(row, "Comment", store.rows("Comments", "LibOrgID", org), member);
		count(row, "Collect", store.rows("Collects", "JobID", id), member);
		return row;
	}

	private static void count(JsonObject row, String name, List<JsonObject> records, JsonObject member) {
		boolean has = false;
		for (JsonObject record : records) {
			has |= member != null && record.get("MemberID").getAsInt() == member.get("MemberID").getAsInt();
		}
		row.addProperty(name + "Cnt", records.size());
		row.addProperty("Has" + name, has);
	}

	JsonObject company(JsonObject job) {
		return store.find("Companies", "ID", job.get("LibOrgID").getAsInt());
	}

	/** Records that the member collected / applied for / shared the job; once only where twice is refused. */
	private Object act(NorravelServer.Call call, String table, String done, String twice) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		int jobId = call.num("JobId");
		if (store.find("Jobs", "ID", jobId) == null) {
			return NorravelServer.result(0, "该职位不存在");
		}
		int memberId = m.get("MemberID").getAsInt();
		if (twice != null) {
			for (JsonObject record : store.rows(table, "JobID", jobId)) {
				if (record.get("MemberID").getAsInt() == memberId) {
					return NorravelServer.result(0, twice);
				}
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("ID", store.nextId(table, "ID"));
		record.addProperty("MemberID", memberId);
		record.addProperty("JobID", jobId);
		record.addProperty("AddDate", now());
		store.table(table).add(record);
		return NorravelServer.result(1, done);
	}

	/** Now as the app's dates read: yyyy-MM-dd HH:mm:ss. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
