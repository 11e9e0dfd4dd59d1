package com.norravel.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class MoveBg {

	/** 把 v 从 (startX, startY) 平移到 (toX, toY)，停在终点 */
	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
