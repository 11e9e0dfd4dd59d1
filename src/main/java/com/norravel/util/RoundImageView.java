package com.norravel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image drawn as a circle (head photos), or as a rounded rectangle once
 * setRectAdius is called (a radius of 0 gives square corners).
 */
public class RoundImageView extends NetworkImageView {
	/** Corner radius in dp; below 0 means a circle. */
	private float radius = -1;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Draws the image as a rectangle with corners of the given radius in dp.
	 */
	public void setRectAdius(int r) {
		radius = r;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius == 0) {
			super.onDraw(canvas);
			return;
		}
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		path.reset();
		if (radius < 0) {
			path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2,
					Path.Direction.CW);
		} else {
			float r = radius * getResources().getDisplayMetrics().density;
			path.addRoundRect(rect, r, r, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
