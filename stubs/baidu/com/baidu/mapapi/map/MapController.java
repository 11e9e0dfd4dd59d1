// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView (centre and level only).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
	}

	public void animateTo(GeoPoint point) {
		map.center = point;
	}

	public void setZoom(float level) {
		map.zoom = level;
	}

	public void enableClick(boolean enable) {
	}

	public void setZoomWithTouchEventCenterEnabled(boolean enable) {
	}
}
