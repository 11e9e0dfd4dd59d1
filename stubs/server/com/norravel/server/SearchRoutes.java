// Stand-in for the app's backend server: the hot words of the job search screen, the station's most
// applied-for jobs and their companies (the search itself is Job/SearchV4 in JobRoutes).
package com.norravel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SearchRoutes {
	private final Store store;

	SearchRoutes(NorravelServer server) {
		this.store = server.store;
		server.on(this::hotWords, "Job/HotWords");
	}

	/** {"Companys":[{"Name"}],"Jobs":[{"Name"}]}: at most 6 of each, from the StationId's jobs, most applications first. */
	private Object hotWords(NorravelServer.Call call) {
		List<JsonObject> jobs = new ArrayList<JsonObject>(store.rows("Jobs", "StationID", call.num("StationId")));
		jobs.sort(Comparator.comparingInt((JsonObject job) -> -store.rows("Applies", "JobID", job.get("ID").getAsInt()).size())
				.thenComparing(job -> job.get("JobDate").getAsString(), Comparator.reverseOrder()));
		Set<String> companies = new LinkedHashSet<String>();
		Set<String> names = new LinkedHashSet<String>();
		for (JsonObject job : jobs) {
			companies.add(store.find("Companies", "ID", job.get("LibOrgID").getAsInt()).get("Name").getAsString());
			names.add(job.get("JobName").getAsString());
		}
		JsonObject out = new JsonObject();
		out.add("Companys", names(companies));
		out.add("Jobs", names(names));
		return out;
	}

	private static JsonArray names(Set<String> names) {
		JsonArray out = new JsonArray();
		for (String name : names) {
			if (out.size() < 6) {
				out.add(NorravelServer.json("Name", name));
			}
		}
		return out;
	}
}
