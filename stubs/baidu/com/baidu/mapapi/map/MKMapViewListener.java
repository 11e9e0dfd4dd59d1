// Stand-in for the Baidu map SDK's map event listener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onMapLoadFinish();

	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap map);

	void onMapAnimationFinish();
}
