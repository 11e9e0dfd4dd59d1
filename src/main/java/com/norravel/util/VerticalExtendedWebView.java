/*
 * Adds a public check of whether the page can still scroll up or down, built from WebView's
 * protected vertical scroll measures.
 */
package com.norravel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VerticalExtendedWebView extends WebView {

	public VerticalExtendedWebView(Context context) {
		super(context);
	}
	
	public VerticalExtendedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * A negative direction means up. With a range of 500, an offset of 499 returns false for down,
	 * so the last pixel counts as the end.
	 */
	public boolean canScrollVertical(int direction) {
		final int offset = computeVerticalScrollOffset();
		final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
		if (range == 0) {
			return false;
		}
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range-1;
		}
	}
	
}
