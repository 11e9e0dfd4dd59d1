// Stand-in for the app's modified Volley library: loads bitmaps by URL on worker threads and keeps
// them in a memory cache. A cached bitmap older than MAX_AGE_MS is loaded again unless the caller
// asks for it never to expire.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {
	public interface ImageListener {
		/** Called on the main thread with the bitmap, or null when it could not be loaded. */
		void onImageLoaded(String url, Bitmap bitmap);
	}

	private static final long MAX_AGE_MS = 30 * 60 * 1000;
	private static final int TIMEOUT_MS = 15000;

	private static class Entry {
		final Bitmap bitmap;
		final long loadedAt = System.currentTimeMillis();

		Entry(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	private final LruCache<String, Entry> cache = new LruCache<String, Entry>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Entry entry) {
			return entry.bitmap.getByteCount();
		}
	};
	private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The cached bitmap of url, or null when there is none or it has expired. */
	public Bitmap getCached(String url, boolean neverExpire) {
		Entry entry = cache.get(url);
		if (entry == null || (!neverExpire && System.currentTimeMillis() - entry.loadedAt > MAX_AGE_MS)) {
			return null;
		}
		return entry.bitmap;
	}

	/** Loads url off the main thread, caches it and hands it to the listener on the main thread. */
	public void load(final String url, final ImageListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap != null) {
					cache.put(url, new Entry(bitmap));
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onImageLoaded(url, bitmap);
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			if (VolleyLog.DEBUG) {
				VolleyLog.d("image %s failed: %s", url, e);
			}
			return null;
		}
	}
}
