// Stand-in for the Baidu map SDK's PopupOverlay: one of its map's overlays; keeps the popup shown at a
// point until hidePop().
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private Bitmap popup;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		mapView.getOverlays().add(this);
	}

	public void showPopup(Bitmap popup, GeoPoint point, int yOffset) {
		this.popup = popup;
		this.point = point;
	}

	public void hidePop() {
		popup = null;
		point = null;
	}
}
