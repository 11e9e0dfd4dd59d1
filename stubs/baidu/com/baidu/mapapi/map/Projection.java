// Stand-in for the Baidu map SDK's Projection: screen pixels to points and back, from the MapView's
// centre and level (at level z a pixel is 2^(18 - z) metres).
package com.baidu.mapapi.map;

import android.graphics.Point;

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

	public Point toPixels(GeoPoint point, Point out) {
		double metres = Math.pow(2, 18 - map.zoom);
		double lat = map.center.getLatitudeE6() / 1e6;
		double dy = (lat - point.getLatitudeE6() / 1e6) * METRES_PER_DEGREE;
		double dx = (point.getLongitudeE6() - map.center.getLongitudeE6()) / 1e6 * METRES_PER_DEGREE
				* Math.cos(Math.toRadians(lat));
		if (out == null) {
			out = new Point();
		}
		out.set(map.getWidth() / 2 + (int) Math.round(dx / metres), map.getHeight() / 2 + (int) Math.round(dy / metres));
		return out;
	}
}
