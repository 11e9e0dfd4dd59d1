// Stand-in for the app's backend server: a job's detail (with the member's match score), the company
// of a job, a company's comments (written and replied to by members), reporting a job, the match
// test (questions from seed-detail.json, scored by each question's wanted answer) and the member's
// own lists: applications with their events, collects and shares (tables Applies, Collects, Shares
// that JobRoutes fills), and deleting collects and shares.
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DetailRoutes {
	private final Store store;
	private final NorravelServer server;

	DetailRoutes(NorravelServer server) {
		this.server = server;
		this.store = server.store;
		server.on(this::detail, "Job/Detail");
		server.on(call -> company(call.num("JobID")), "Org/DetailByJobID");
		server.on(call -> comments(call, job(call.num("JobID")) == null ? 0 : job(call.num("JobID")).get("LibOrgID").getAsInt()),
				"Comment/GetCommentListByJobID");
		server.on(call -> comments(call, call.num("LibOrgID")), "Comment/GetCommentList");
		server.on(this::comment, "Comment/SetCommentV4");
		server.on(this::reply, "Comment/SetReply");
		server.on(this::report, "Job/SetReport");
		server.on(this::exam, "Job/exam");
		server.on(this::examResult, "Job/ExamResult");
		server.on(call -> myJobs(call, "Applies", "ApplyList"), "Member/GetApply");
		server.on(call -> myJobs(call, "Collects", "CollectList"), "Member/GetMyCollects");
		server.on(call -> myJobs(call, "Shares", "List"), "Member/MyShareJob");
		server.on(call -> delete(call, "Collects"), "Member/DelCollects");
		server.on(call -> delete(call, "Shares"), "Member/DelShareJob");
		server.on(this::applyDetail, "Member/GetApplyDetail");
	}

	private JsonObject job(int id) {
		return store.find("Jobs", "ID", id);
	}

	/** The bare job as entity/Job reads it; ExamResult is the member's last score, "0%" when none. */
	private Object detail(NorravelServer.Call call) {
		JsonObject job = job(call.num("ID"));
		if (job == null) {
			return NorravelServer.result(0, "该职位不存在");
		}
		JsonObject out = job.deepCopy();
		out.add("Name", job.get("JobName"));
		out.add("Wages", job.get("WagesName"));
		out.add("WorkAddArea", job.get("ReginName"));
		out.addProperty("RecruitNum", job.get("JobCount").getAsInt() + "人");
		JsonObject score = call.member() == null ? null : score(call.member(), job.get("ID").getAsInt());
		out.addProperty("ExamResult", (score == null ? 0 : score.get("Score").getAsInt()) + "%");
		JsonArray same = new JsonArray();
		String parent = jobType(job).get("ParentID").getAsString();
		for (JsonObject other : store.table("Jobs")) {
			if (other != job && other.get("StationID").equals(job.get("StationID")) && jobType(other).get("ParentID").getAsString().equals(parent)) {
				same.add(sameJob(other));
			}
		}
		out.add("SameJobs", same);
		return out;
	}

	/** The GetJobType.json entry of the job's type. */
	private JsonObject jobType(JsonObject job) {
		JsonObject type = server.entry("GetJobType", job.get("TypeId").getAsInt());
		return type != null ? type : NorravelServer.json("ParentID", "0");
	}

	/** A job as a SameJobs row (the similar jobs and the company's other jobs read different names). */
	private JsonObject sameJob(JsonObject job) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "ID", "JobName", "Category", "JobNatureName", "JobDate" }) {
			row.add(key, job.get(key));
		}
		row.add("Name", job.get("JobName"));
		row.add("Area", job.get("ReginName"));
		row.add("Wages", job.get("WagesName"));
		row.add("RecruitType", jobType(job).get("Name"));
		row.add("RecruitTypeName", jobType(job).get("Name"));
		row.add("CompanyName", store.find("Companies", "ID", job.get("LibOrgID").getAsInt()).get("Name"));
		row.add("BaiduCoordLat", job.get("BaiduLat"));
		row.add("BaiduCoordLng", job.get("BaiduLng"));
		return row;
	}

	/** The bare company of the job with its other jobs. */
	private Object company(int jobId) {
		JsonObject job = job(jobId);
		if (job == null) {
			return NorravelServer.result(0, "该职位不存在");
		}
		JsonObject out = store.find("Companies", "ID", job.get("LibOrgID").getAsInt()).deepCopy();
		JsonArray others = new JsonArray();
		List<JsonObject> jobs = store.rows("Jobs", "LibOrgID", job.get("LibOrgID").getAsInt());
		for (JsonObject other : jobs) {
			if (other != job) {
				others.add(sameJob(other));
			}
		}
		out.addProperty("JobCount", jobs.size());
		out.add("OtherJobs", others);
		return out;
	}

	/** GetComment of a company: its scores (OrgInfo) and a page of its comments, newest first. */
	private Object comments(NorravelServer.Call call, int org) {
		List<JsonObject> all = store.rows("Comments", "LibOrgID", org);
		all.sort(Comparator.comparing((JsonObject c) -> c.get("AddDate").getAsString()).reversed());
		JsonObject out = new JsonObject();
		JsonArray rows = new JsonArray();
		for (JsonObject c : JobRoutes.page(all, call, out)) {
			JsonObject row = new JsonObject();
			for (String key : new String[] { "CommentID", "MemberID", "AddDate", "ComprehensiveEvaluate", "Content" }) {
				row.add(key, c.get(key));
			}
			named(row, "", c.get("MemberID").getAsInt());
			JsonArray replays = new JsonArray();
			for (JsonElement r : c.getAsJsonArray("Replays")) {
				JsonObject replay = r.getAsJsonObject().deepCopy();
				replay.add("CommentID", c.get("CommentID"));
				named(replay, "From", replay.get("FromID").getAsInt());
				named(replay, "To", replay.get("ToID").getAsInt());
				replays.add(replay);
			}
			row.addProperty("Count", replays.size());
			row.add("Replays", replays);
			rows.add(row);
		}
		out.add("CommentList", rows);
		JsonObject company = store.find("Companies", "ID", org);
		if (company != null) {
			JsonObject info = new JsonObject();
			info.addProperty("ID", org);
			info.add("CNName", company.get("Name"));
			info.addProperty("JobCount", store.rows("Jobs", "LibOrgID", org).size());
			for (String key : new String[] { "ComprehensiveEvaluate", "Evaluate1", "Evaluate2", "Evaluate3" }) {
				double sum = 0;
				for (JsonObject c : all) {
					sum += c.get(key).getAsDouble();
				}
				info.addProperty(key, all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10.0);
			}
			for (int star = 1; star <= 5; star++) {
				int n = 0;
				for (JsonObject c : all) {
					n += Math.round(c.get("ComprehensiveEvaluate").getAsFloat()) == star ? 1 : 0;
				}
				info.addProperty("Star" + star, n);
			}
			out.add("OrgInfo", info);
		}
		return out;
	}

	/** Puts the member's NickName and HeadLogo under prefix + key ("" when there is no such member). */
	private void named(JsonObject row, String prefix, int memberId) {
		JsonObject m = store.member(memberId);
		row.addProperty(prefix + "NickName", m == null ? "" : m.get("NickName").getAsString());
		row.addProperty(prefix + "HeadLogo", m == null ? "" : m.get("HeadLogo").getAsString());
	}

	/** A member's comment on a company: three 1-5 ratings and 4-200 characters. */
	private Object comment(NorravelServer.Call call) {
		JsonObject out = new JsonObject();
		JsonObject m = call.member();
		String content = call.str("Content") == null ? "" : call.str("Content");
		int[] ratings = { call.num("Evaluate1"), call.num("Evaluate2"), call.num("Evaluate3") };
		boolean rated = true;
		for (int r : ratings) {
			rated &= r >= 1 && r <= 5;
		}
		if (m == null) {
			out.add("BackResult", NorravelServer.result(-2, "请先登录"));
		} else if (store.find("Companies", "ID", call.num("CompanyID")) == null) {
			out.add("BackResult", NorravelServer.result(0, "该公司不存在"));
		} else if (!rated || content.length() < 4 || content.length() > 200) {
			out.add("BackResult", NorravelServer.result(0, "请为三项打分并输入4-200个字"));
		} else {
			JsonObject c = new JsonObject();
			c.addProperty("CommentID", store.nextId("Comments", "CommentID"));
			c.addProperty("LibOrgID", call.num("CompanyID"));
			c.add("MemberID", m.get("MemberID"));
			c.addProperty("AddDate", JobRoutes.now());
			c.addProperty("Content", content);
			for (int i = 0; i < 3; i++) {
				c.addProperty("Evaluate" + (i + 1), ratings[i]);
			}
			c.addProperty("ComprehensiveEvaluate", Math.round((ratings[0] + ratings[1] + ratings[2]) / 3.0 * 10) / 10.0);
			c.add("Replays", new JsonArray());
			store.table("Comments").add(c);
			out.add("BackResult", NorravelServer.result(1, "点评成功"));
			for (String key : new String[] { "CommentID", "AddDate", "ComprehensiveEvaluate" }) {
				out.add(key, c.get(key));
			}
		}
		return out;
	}

	/** A member's reply to a comment; the app names no one it answers, so it is kept as a reply to the comment. */
	private Object reply(NorravelServer.Call call) {
		JsonObject m = call.member();
		JsonObject c = store.find("Comments", "CommentID", call.num("CommentID"));
		String content = call.str("Content") == null ? "" : call.str("Content").trim();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		if (c == null || content.isEmpty()) {
			return NorravelServer.result(0, c == null ? "该评论不存在" : "请输入回复内容");
		}
		JsonObject replay = new JsonObject();
		replay.addProperty("IsRootReplay", true);
		replay.add("FromID", m.get("MemberID"));
		replay.addProperty("ToID", 0);
		replay.addProperty("Content", content);
		c.getAsJsonArray("Replays").add(replay);
		return NorravelServer.result(1, "回复成功");
	}

	/** A report on a job: ReportType 1-4 and at least 5 characters; kept in the table Reports. */
	private Object report(NorravelServer.Call call) {
		String content = call.str("ReportContent") == null ? "" : call.str("ReportContent").trim();
		if (job(call.num("JobID")) == null) {
			return NorravelServer.result(0, "该职位不存在");
		}
		if (call.num("ReportType") < 1 || call.num("ReportType") > 4 || content.length() < 5) {
			return NorravelServer.result(0, "请选择举报类型并输入至少5个字");
		}
		JsonObject r = new JsonObject();
		r.addProperty("ID", store.nextId("Reports", "ID"));
		r.addProperty("JobID", call.num("JobID"));
		r.addProperty("ReportType", call.num("ReportType"));
		r.addProperty("Mobile", call.str("Mobile"));
		r.addProperty("ReportContent", content);
		r.addProperty("MemberID", call.member() == null ? 0 : call.member().get("MemberID").getAsInt());
		r.addProperty("AddDate", JobRoutes.now());
		store.table("Reports").add(r);
		return NorravelServer.result(1, "举报成功");
	}

	/** The match test of a job: its questions (table ExamQuestions); HasSex when some question is for one sex only; the member's Sex. */
	private Object exam(NorravelServer.Call call) {
		JsonArray questions = new JsonArray();
		boolean hasSex = false;
		for (JsonObject q : store.rows("ExamQuestions", "JobID", call.num("JobID"))) {
			hasSex |= q.get("Sex").getAsInt() != 0;
			questions.add(q);
		}
		JsonObject out = new JsonObject();
		out.addProperty("HasSex", hasSex);
		JsonObject m = call.member();
		JsonObject resume = m == null ? null : store.find("Resumes", "MemberID", m.get("MemberID").getAsInt());
		// the résumé's sex (GetSex: 1 男, 2 女); 男 when there is none
		out.addProperty("Sex", resume != null && resume.has("Sex") && resume.get("Sex").getAsInt() == 2 ? 2 : 1);
		out.add("Questions", questions);
		return out;
	}

	/**
	 * Scores the answers: the share of answered questions met (a choice equal to Right, a value within
	 * Min..Max). The member's score is kept (table ExamResults) and ranked among the job's applicants tested.
	 */
	private Object examResult(NorravelServer.Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-2, "请先登录");
		}
		int jobId = call.num("JobId");
		int asked = 0, met = 0;
		for (JsonElement a : JsonParser.parseString(call.str("Answers") == null ? "[]" : call.str("Answers")).getAsJsonArray()) {
			JsonObject answer = a.getAsJsonObject();
			for (JsonObject q : store.rows("ExamQuestions", "JobID", jobId)) {
				if (q.get("Id").getAsInt() == answer.get("Id").getAsInt()) {
					double value = Double.parseDouble(answer.get("Selected").getAsString());
					asked++;
					met += q.has("Right") ? (value == q.get("Right").getAsInt() ? 1 : 0)
							: (value >= q.get("Min").getAsDouble() && value <= q.get("Max").getAsDouble() ? 1 : 0);
				}
			}
		}
		if (asked == 0) {
			return NorravelServer.result(0, "没有此职位的相关的匹配");
		}
		JsonObject score = score(m, jobId);
		if (score == null) {
			score = new JsonObject();
			score.add("MemberID", m.get("MemberID"));
			score.addProperty("JobID", jobId);
			store.table("ExamResults").add(score);
		}
		score.addProperty("Score", Math.round(met * 100f / asked));
		int rank = 1;
		List<JsonObject> tested = store.rows("ExamResults", "JobID", jobId);
		for (JsonObject other : tested) {
			rank += other.get("Score").getAsInt() > score.get("Score").getAsInt() ? 1 : 0;
		}
		JsonObject out = NorravelServer.result(1, "");
		out.add("Score", score.get("Score"));
		out.addProperty("Rank", rank);
		out.addProperty("FankCount", tested.size());
		return out;
	}

	private JsonObject score(JsonObject member, int jobId) {
		for (JsonObject s : store.rows("ExamResults", "JobID", jobId)) {
			if (s.get("MemberID").equals(member.get("MemberID"))) {
				return s;
			}
		}
		return null;
	}

	/** The member's rows of the table, newest first. */
	private List<JsonObject> mine(JsonObject m, String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>(store.rows(table, "MemberID", m.get("MemberID").getAsInt()));
		rows.sort(Comparator.comparing((JsonObject r) -> r.get("AddDate").getAsString()).reversed());
		return rows;
	}

	/** MyJob: a page of the member's applications / collects / shares under the list key; BackResult -1 when nobody is logged in. */
	private Object myJobs(NorravelServer.Call call, String table, String key) {
		JsonObject out = new JsonObject();
		JsonObject m = call.member();
		out.add("BackResult", m == null ? NorravelServer.result(-1, "请先登录") : NorravelServer.result(1, ""));
		JsonArray rows = new JsonArray();
		for (JsonObject r : m == null ? new ArrayList<JsonObject>() : JobRoutes.page(mine(m, table), call, out)) {
			JsonObject job = job(r.get("JobID").getAsInt());
			JsonObject row = new JsonObject();
			row.add("ID", r.get("ID"));
			row.add("JobID", r.get("JobID"));
			row.add("JobName", job.get("JobName"));
			row.add("CompanyName", store.find("Companies", "ID", job.get("LibOrgID").getAsInt()).get("Name"));
			row.add("Category", job.get("Category"));
			for (String date : new String[] { "AddTimeV4", "ApplyTime", "ApplyDate", "AddTime" }) {
				row.add(date, r.get("AddDate"));
			}
			row.addProperty("Newmsg", 0);
			rows.add(row);
		}
		out.add(key, rows);
		return out;
	}

	/** Deletes the member's records whose ID is in JobIds (the record ids, as strings). */
	private Object delete(NorravelServer.Call call, String table) {
		JsonObject m = call.member();
		if (m == null) {
			return NorravelServer.result(-1, "请先登录");
		}
		String ids = call.str("JobIds") == null ? "[]" : call.str("JobIds");
		for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
			store.table(table).removeIf(r -> r.get("ID").getAsString().equals(id.getAsString()) && r.get("MemberID").equals(m.get("MemberID")));
		}
		return NorravelServer.result(1, "");
	}

	/** The events of the member's application to JobID (its 报名), with the job's contact to call. */
	private Object applyDetail(NorravelServer.Call call) {
		JsonObject out = new JsonObject();
		JsonObject m = call.member();
		JsonObject job = job(call.num("JobID"));
		List<JsonObject> events = new ArrayList<JsonObject>();
		for (JsonObject r : m == null ? new ArrayList<JsonObject>() : mine(m, "Applies")) {
			if (r.get("JobID").getAsInt() == call.num("JobID")) {
				JsonObject event = new JsonObject();
				event.addProperty("Title", "报名成功");
				event.addProperty("Description", "您已报名" + job.get("JobName").getAsString());
				event.add("EventTime", r.get("AddDate"));
				event.addProperty("Type", 2);
				events.add(event);
			}
		}
		out.add("BackResult", m == null ? NorravelServer.result(-1, "请先登录")
				: events.isEmpty() ? NorravelServer.result(0, "没有该职位的申请记录") : NorravelServer.result(1, ""));
		JsonArray rows = new JsonArray();
		for (JsonObject event : JobRoutes.page(events, call, out)) {
			rows.add(event);
		}
		out.add("Events", rows);
		if (job != null) {
			out.add("Contract", job.get("Contract"));
			out.add("Phone", job.get("Phone"));
		}
		return out;
	}
}
