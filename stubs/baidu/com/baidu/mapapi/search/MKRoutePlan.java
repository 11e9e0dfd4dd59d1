// Stand-in for the Baidu search SDK's MKRoutePlan: a walking or driving plan, its length in metres,
// its time in seconds and its routes.
package com.baidu.mapapi.search;

public class MKRoutePlan {
	private final int distance;
	private final int time;
	private final MKRoute[] routes;

	MKRoutePlan(int distance, int time, MKRoute... routes) {
		this.distance = distance;
		this.time = time;
		this.routes = routes;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}

	public int getNumRoutes() {
		return routes.length;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}
}
