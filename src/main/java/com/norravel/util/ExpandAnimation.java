package com.norravel.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 展开或收起 LinearLayout 中的一个 View：隐藏时（底边距为负）展开到底边距 0，
 * 显示时收起到底边距为负的自身高度，结束后隐藏。
 */
public class ExpandAnimation extends Animation {
	private View view;
	private LinearLayout.LayoutParams params;
	private int marginStart, marginEnd;
	private boolean wasVisible;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		params = (LinearLayout.LayoutParams) view.getLayoutParams();
		wasVisible = view.getVisibility() == View.VISIBLE;
		marginStart = params.bottomMargin;
		marginEnd = marginStart == 0 ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
		} else {
			params.bottomMargin = marginEnd;
			if (wasVisible) {
				view.setVisibility(View.GONE);
			}
		}
		view.requestLayout();
	}
}
