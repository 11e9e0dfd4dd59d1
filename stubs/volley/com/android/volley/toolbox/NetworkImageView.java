// Stand-in for the app's modified Volley library: an ImageView that shows the bitmap of a URL
// loaded through an ImageLoader, the default image while it loads and the error image if it fails.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
	/** The image the layout gave the view, shown when no default or error image is set. */
	private final Drawable placeholder;
	private String url;
	private int defaultImageId;
	private int errorImageId;

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		placeholder = getDrawable();
	}

	public void setDefaultImageResId(int defaultImage) {
		defaultImageId = defaultImage;
	}

	public void setErrorImageResId(int errorImage) {
		errorImageId = errorImage;
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		setImageUrl(url, imageLoader, false);
	}

	/** neverExpire: a cached bitmap of this URL is shown however old it is. */
	public void setImageUrl(String url, ImageLoader imageLoader, boolean neverExpire) {
		this.url = url;
		if (url == null || url.length() == 0) {
			showImage(defaultImageId);
			return;
		}
		Bitmap cached = imageLoader.getCached(url, neverExpire);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		showImage(defaultImageId);
		imageLoader.load(url, new ImageLoader.ImageListener() {
			@Override
			public void onImageLoaded(String loadedUrl, Bitmap bitmap) {
				// the view may have been given another URL meanwhile
				if (!loadedUrl.equals(NetworkImageView.this.url)) {
					return;
				}
				if (bitmap != null) {
					setImageBitmap(bitmap);
				} else {
					showImage(errorImageId != 0 ? errorImageId : defaultImageId);
				}
			}
		});
	}

	private void showImage(int resId) {
		if (resId != 0) {
			setImageResource(resId);
		} else {
			setImageDrawable(placeholder);
		}
	}
}
