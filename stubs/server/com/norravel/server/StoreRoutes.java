// Stand-in for the app's backend server: the offline stores of a station, a store's advisors and
// job tabs (the station's seeded jobs: Category 2 = 预约, others = 招聘), an advisor's page with the
// jobs he recommends, the recommended apps (list, detail, download counted with the device that
// asked) and their packages, the package of the announced update, and the pictures of seed-stores.json
// and of the companies. Every ${base} URL there is served: .apk as an installer package stand-in (a zip
// holding only a manifest that names the app), anything else as a plain one-colour picture whose colour
// comes from its address.
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class StoreRoutes {
	private final Store store;

	StoreRoutes(NorravelServer server) {
		this.store = server.store;
		server.on(call -> list(store.rows("Stores", "StationID", call.num("StationID")), call.num("PageIndex"), call.num("PageSize")),
				"DoorStore/Index");
		server.on(this::storeDetail, "DoorStore/GetStoreDetail");
		server.on(this::guider, "DoorStore/GetGuiderDetail");
		server.on(call -> {
			JsonObject out = new JsonObject();
			out.add("AppList", list(store.table("Apps"), call.num("PageIndex"), call.num("PageSize")).get("CommentList"));
			return out;
		}, "AppRecommend/List");
		server.on(call -> {
			JsonObject app = store.find("Apps", "ID", call.num("ID"));
			return app == null ? NorravelServer.result(0, "该应用不存在") : app;
		}, "AppRecommend/Detail");
		server.on(this::download, "AppRecommend/Download");
		for (String table : new String[] { "Stores", "Guiders", "Apps", "DemoImages", "Companies" }) {
			for (JsonObject row : store.table(table)) {
				for (Map.Entry<String, JsonElement> e : row.entrySet()) {
					Iterable<JsonElement> values = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : List.of(e.getValue());
					for (JsonElement value : values) {
						String url = value.isJsonPrimitive() ? value.getAsString() : "";
						if (url.startsWith(store.base)) {
							String path = url.substring(store.base.length());
							server.on(path.endsWith(".apk") ? call -> apk(row.get("Name").getAsString())
									: call -> png(call.exchange.getRequestURI().toString()), path);
						}
					}
				}
			}
		}
		String update = store.version.get("Url").getAsString();
		if (update.startsWith(store.base)) {
			server.on(call -> apk("norravel"), update.substring(store.base.length()));
		}
	}

	/** The store's advisors (PageIndex / PageSize) and its station's jobs, 招聘 and 预约, each paged by its own index. */
	private Object storeDetail(NorravelServer.Call call) throws ParseException {
		JsonObject shop = store.find("Stores", "ID", call.num("id"));
		List<JsonObject> today = new ArrayList<JsonObject>();
		List<JsonObject> reserve = new ArrayList<JsonObject>();
		List<JsonObject> jobs = new ArrayList<JsonObject>(store.rows("Jobs", "StationID", shop == null ? -1 : shop.get("StationID").getAsInt()));
		jobs.sort(Comparator.comparing((JsonObject job) -> job.get("JobDate").getAsString()).reversed());
		for (JsonObject job : jobs) {
			(job.get("Category").getAsInt() == 2 ? reserve : today).add(job(job));
		}
		JsonObject out = new JsonObject();
		out.add("GuiderList", list(store.rows("Guiders", "StoreID", call.num("id")), call.num("PageIndex"), call.num("PageSize")));
		out.add("StoreTodayJobs", list(today, call.num("TodayJobPageIndex"), call.num("TodayJobPageSize")));
		out.add("StoreReserveJobs", list(reserve, call.num("ReserveJobPageIndex"), call.num("ReserveJobPageSize")));
		return out;
	}

	/** The advisor ("info") and the jobs he recommends as a paged "CommentList". */
	private Object guider(NorravelServer.Call call) throws ParseException {
		JsonObject guider = store.find("Guiders", "ID", call.str("id"));
		if (guider == null) {
			return NorravelServer.result(0, "该顾问不存在");
		}
		List<JsonObject> jobs = new ArrayList<JsonObject>();
		for (JsonElement id : guider.getAsJsonArray("JobIDs")) {
			jobs.add(job(store.find("Jobs", "ID", id.getAsInt())));
		}
		JsonObject out = list(jobs, call.num("PageIndex"), call.num("PageSize"));
		out.add("info", guider);
		return out;
	}

	/** Counts a download and keeps the device that asked (table AppDownloads: the call's parameters, AddDate). */
	private Object download(NorravelServer.Call call) {
		JsonObject app = store.find("Apps", "ID", call.num("ID"));
		if (app == null) {
			return NorravelServer.result(0, "该应用不存在");
		}
		app.addProperty("DownCount", app.get("DownCount").getAsInt() + 1);
		JsonObject record = call.params.deepCopy();
		record.addProperty("AddDate", JobRoutes.now());
		store.table("AppDownloads").add(record);
		return NorravelServer.result(1, "");
	}

	/** A seeded job as the store lists read it (StoreJobInfo). */
	private JsonObject job(JsonObject job) throws ParseException {
		JsonObject row = new JsonObject();
		row.addProperty("JobID", job.get("ID").getAsString());
		row.add("JobName", job.get("JobName"));
		row.add("OrgLibName", store.find("Companies", "ID", job.get("LibOrgID").getAsInt()).get("Name"));
		row.add("Area", job.get("ReginName"));
		row.add("RecruitType", job.get("EmployeeType"));
		row.add("Wages", job.get("WagesName"));
		row.add("JobNatureName", job.get("JobNatureName"));
		row.add("BaiduCoordLat", job.get("BaiduLat"));
		row.add("BaiduCoordLng", job.get("BaiduLng"));
		long days = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(job.get("JobDate").getAsString()).getTime()) / 86400000L;
		row.addProperty("AddTimeDiff", days <= 0 ? "今天" : days + "天前");
		return row;
	}

	/** {"CommentList":[page index (from 1) of size rows],"Page":{...}}, as the store screens read a list. */
	private static JsonObject list(List<JsonObject> rows, int index, int size) {
		JsonObject out = new JsonObject();
		JsonArray page = new JsonArray();
		JobRoutes.page(rows, index, size > 0 ? size : 10, out).forEach(page::add);
		out.add("CommentList", page);
		return out;
	}

	private static byte[] png(String address) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.getHSBColor((address.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest label=\"" + name + "\"/>").getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}
}
