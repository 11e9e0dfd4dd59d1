// Stand-in for the Baidu map SDK's MyLocationOverlay: holds the own position and its marker.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
	private LocationData data;
	private Drawable marker;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** Called when the own position is tapped; true when the tap is handled. */
	protected boolean dispatchTap() {
		return false;
	}
}
