// Stand-in for the Baidu map SDK's PopupOverlay: one of its map's overlays; keeps the popup shown at a
// point until hidePop(). Its MapView draws the popup's bitmap centred above the point, yOffset pixels
// up, and a tap on it calls the listener's onClickedPopup(0).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final PopupClickListener listener;
	private Bitmap popup;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
		mapView.getOverlays().add(this);
	}

	public void showPopup(Bitmap popup, GeoPoint point, int yOffset) {
		this.popup = popup;
		this.point = point;
		this.yOffset = yOffset;
	}

	public void hidePop() {
		popup = null;
		point = null;
	}

	/** Where the shown popup lies on the map, or null when none is shown. */
	Rect bounds(MapView map) {
		if (popup == null) {
			return null;
		}
		Point at = map.getProjection().toPixels(point, null);
		int left = at.x - popup.getWidth() / 2, top = at.y - yOffset - popup.getHeight();
		return new Rect(left, top, left + popup.getWidth(), top + popup.getHeight());
	}

	void draw(Canvas canvas, MapView map) {
		Rect at = bounds(map);
		if (at != null) {
			canvas.drawBitmap(popup, at.left, at.top, null);
		}
	}

	/** True when the tap at x, y falls on the shown popup, which then tells its listener. */
	boolean tap(MapView map, int x, int y) {
		Rect at = bounds(map);
		if (at == null || !at.contains(x, y) || listener == null) {
			return false;
		}
		listener.onClickedPopup(0);
		return true;
	}
}
