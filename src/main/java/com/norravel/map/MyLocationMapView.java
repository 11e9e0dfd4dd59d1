package com.norravel.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

/**
 * The map of MapSearch: touching it hides the popup shown on it.
 */
public class MyLocationMapView extends MapView {
	/** The popup of the map's screen, set by MapSearch. */
	public static PopupOverlay pop;

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (pop != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			pop.hidePop();
		}
		return super.dispatchTouchEvent(event);
	}
}
