package com.norravel.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CropImageView with a square frame, for head photos.
 */
public class CropImageViewSquare extends CropImageView {

	public CropImageViewSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float frameRatio() {
		return 1f;
	}
}
