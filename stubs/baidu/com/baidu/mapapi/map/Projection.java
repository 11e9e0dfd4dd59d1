// Stand-in for the Baidu map SDK's Projection: screen pixels to points, from the MapView's centre and
// level (at level z a pixel is 2^(18 - z) metres).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
	private static final double METRES_PER_DEGREE = 111320;
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	public GeoPoint fromPixels(int x, int y) {
		double metres = Math.pow(2, 18 - map.zoom);
		double lat = map.center.getLatitudeE6() / 1e6;
		double lng = map.center.getLongitudeE6() / 1e6;
		double dx = (x - map.getWidth() / 2) * metres;
		double dy = (y - map.getHeight() / 2) * metres;
		return new GeoPoint((int) ((lat - dy / METRES_PER_DEGREE) * 1e6),
				(int) ((lng + dx / (METRES_PER_DEGREE * Math.cos(Math.toRadians(lat)))) * 1e6));
	}
}
