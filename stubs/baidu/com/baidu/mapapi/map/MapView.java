// Stand-in for the Baidu map SDK's MapView: a plain view that draws no map, only the bitmaps of the
// popups shown on it, each at its point. It keeps its overlays, its centre and its level, which its
// MapController sets and a drag moves; lifting the finger after a drag tells the listener that the
// move is finished, and a tap (down and up without a drag) on a shown popup tells that popup's listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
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
	private float downX, downY;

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
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			center = getProjection().fromPixels(getWidth() / 2 - (int) (event.getX() - touchX),
					getHeight() / 2 - (int) (event.getY() - touchY));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean tap = Math.hypot(event.getX() - downX, event.getY() - downY) <= ViewConfiguration.get(getContext())
					.getScaledTouchSlop();
			if (!(tap && tapPopup((int) event.getX(), (int) event.getY())) && listener != null) {
				listener.onMapMoveFinish();
			}
		}
		touchX = event.getX();
		touchY = event.getY();
		return true;
	}

	/** Gives the tap to the topmost shown popup under it; true when there is one. */
	private boolean tapPopup(int x, int y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof PopupOverlay && ((PopupOverlay) overlays.get(i)).tap(this, x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (Overlay overlay : overlays) {
			if (overlay instanceof PopupOverlay) {
				((PopupOverlay) overlay).draw(canvas, this);
			}
		}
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
