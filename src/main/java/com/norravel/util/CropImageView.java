package com.norravel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture under a fixed crop frame; the picture is moved with one finger and zoomed with
 * two. The frame has the shape of an ID photo (3 wide, 4 high) and sits in the middle of the view.
 */
public class CropImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private final ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	/**
	 * The frame's height divided by its width.
	 */
	protected float frameRatio() {
		return 4f / 3f;
	}

	private void computeFrame() {
		int w = getWidth() * 4 / 5;
		int h = (int) (w * frameRatio());
		if (h > getHeight() * 4 / 5) {
			h = getHeight() * 4 / 5;
			w = (int) (h / frameRatio());
		}
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		frame.set(left, top, left + w, top + h);
	}

	/**
	 * Scales the picture so it just covers the frame and centres it there.
	 */
	private void fitToFrame() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		computeFrame();
		float scale = Math.max((float) frame.width() / d.getIntrinsicWidth(),
				(float) frame.height() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2,
				frame.centerY() - d.getIntrinsicHeight() * scale / 2);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToFrame();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left on the screen goes on moving the picture from where it is
			int left = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(left);
			lastY = event.getY(left);
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		computeFrame();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(new RectF(frame), paint);
	}

	/**
	 * Cuts the inside of the frame out of a screenshot of the whole window.
	 * 
	 * @param viewLeft
	 *            the view's left edge in the window
	 * @param viewTopOnScreen
	 *            the view's top edge below the status bar
	 * @param statusBarHeight
	 *            the height of the status bar at the top of the screenshot
	 */
	public Bitmap getSubsetBitmap(Bitmap screenShot, int viewLeft, int viewTopOnScreen,
			int statusBarHeight) {
		computeFrame();
		int x = viewLeft + frame.left + 2;
		int y = statusBarHeight + viewTopOnScreen + frame.top + 2;
		x = Math.max(0, Math.min(x, screenShot.getWidth() - 1));
		y = Math.max(0, Math.min(y, screenShot.getHeight() - 1));
		int w = Math.max(1, Math.min(frame.width() - 4, screenShot.getWidth() - x));
		int h = Math.max(1, Math.min(frame.height() - 4, screenShot.getHeight() - y));
		return Bitmap.createBitmap(screenShot, x, y, w, h);
	}
}
