// Stand-in for the app's backend server: the map of nearby jobs (Job/NearByMapV4), that is the jobs
// that Job/NearByV4 answers for the same filters, one entry per company: where it is and how many of
// them it offers.
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class MapRoutes {
	private final NorravelServer server;

	MapRoutes(NorravelServer server) {
		this.server = server;
		server.on(this::nearByMap, "Job/NearByMapV4");
	}

	private Object nearByMap(NorravelServer.Call call) {
		JsonObject jobs = server.jobs.nearBy(call);
		Map<Integer, JsonObject> companies = new LinkedHashMap<Integer, JsonObject>();
		for (JsonElement element : jobs.getAsJsonArray("Jobs")) {
			JsonObject job = element.getAsJsonObject();
			JsonObject company = companies.get(job.get("LibOrgID").getAsInt());
			if (company == null) {
				JsonObject org = server.store.find("Companies", "ID", job.get("LibOrgID").getAsInt());
				company = new JsonObject();
				company.add("OrgLibID", job.get("LibOrgID"));
				company.add("OrgName", org.get("Name"));
				company.add("BaiduCoordLat", org.get("BaiduCoordLat"));
				company.add("BaiduCoordLng", org.get("BaiduCoordLng"));
				company.addProperty("JobCount", 0);
				companies.put(job.get("LibOrgID").getAsInt(), company);
			}
			company.addProperty("JobCount", company.get("JobCount").getAsInt() + 1);
		}
		JsonObject out = new JsonObject();
		JsonArray list = new JsonArray();
		companies.values().forEach(list::add);
		out.add("Jobs", list);
		return out;
	}
}
