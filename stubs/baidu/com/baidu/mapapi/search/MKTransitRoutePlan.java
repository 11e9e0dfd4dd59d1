// Stand-in for the Baidu search SDK's MKTransitRoutePlan: a transit plan, its length in metres, its
// time in seconds and its text.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
	private final int distance;
	private final int time;
	private final String content;

	MKTransitRoutePlan(int distance, int time, String content) {
		this.distance = distance;
		this.time = time;
		this.content = content;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
