// Stand-in for the Baidu map SDK's PopupOverlay: keeps the popup shown at a point until hidePop().
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private Bitmap popup;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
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
