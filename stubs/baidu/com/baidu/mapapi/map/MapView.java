// Stand-in for the Baidu map SDK's MapView: a plain view that draws no map. It keeps its overlays,
// its centre and its level, which its MapController sets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public float getZoomLevel() {
		return zoom;
	}

	/** Nothing moves the map but its controller, so the listener is never called. */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putIntArray("mapview_center", new int[] { center.getLatitudeE6(), center.getLongitudeE6() });
		outState.putFloat("mapview_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		int[] saved = savedInstanceState.getIntArray("mapview_center");
		if (saved != null) {
			center = new GeoPoint(saved[0], saved[1]);
			zoom = savedInstanceState.getFloat("mapview_zoom", zoom);
		}
	}
}
