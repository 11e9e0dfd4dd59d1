// Stand-in for the Baidu map SDK's MapView: a plain view that draws no map. It keeps its overlays,
// its centre and its level, which its MapController sets and a drag moves; lifting the finger after a
// drag tells the listener that the move is finished.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
	private MKMapViewListener listener;
	private float touchX, touchY;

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

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			center = getProjection().fromPixels(getWidth() / 2 - (int) (event.getX() - touchX),
					getHeight() / 2 - (int) (event.getY() - touchY));
		} else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onMapMoveFinish();
		}
		touchX = event.getX();
		touchY = event.getY();
		return true;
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
