package com.norravel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

/**
 * A panel that follows the finger to the right; let go past a third of its width, it slides out
 * and reports it, else it slides back.
 */
public class SildingFinishLayout extends ScrollRightRelativeLayout {
	private final Scroller scroller;
	private boolean finishing;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected int direction() {
		return 1;
	}

	@Override
	protected void onDrag(int distance) {
		scrollTo(-distance, 0);
	}

	@Override
	protected void onRelease(int distance) {
		finishing = distance > getWidth() / 3;
		int to = finishing ? -getWidth() : 0;
		scroller.startScroll(getScrollX(), 0, to - getScrollX(), 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (finishing) {
			finishing = false;
			finish();
		}
	}
}
