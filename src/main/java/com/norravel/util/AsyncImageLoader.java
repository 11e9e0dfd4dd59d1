/*
 * Renders a view that is not on screen into a bitmap at the size the view itself asks for.
 */
package com.norravel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class AsyncImageLoader {

	/** 把一个（未加到界面上的）View 按其自身大小画成图片，用作地图气泡 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED with size 0 lets the view choose its own size; it must measure to a non-zero
		// width and height, because createBitmap rejects zero.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		// Layout has to follow measure so that children have positions before the draw.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
