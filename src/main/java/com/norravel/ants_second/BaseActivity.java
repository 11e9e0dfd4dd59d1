/*
 * Gives each screen short access to the application's shared request queue, image loader and
 * default error listener.
 */
package com.norravel.ants_second;

import android.app.Activity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;

/**
 * 各界面的基类：取用 AntsApplication 中共用的请求队列、图片加载器和默认的失败处理。
 */
public class BaseActivity extends Activity {

	public RequestQueue getRequests() {
		return getApp().getRequestQueue();
	}

	public ImageLoader getDefaultImageLoader() {
		return getApp().getDefaultImgLoader();
	}

	public <T> Response.ErrorListener<T> getDefaultErrorListenerT() {
		return getApp().getDefaultErrorListenerT();
	}

	/**
	 * Same as getDefaultErrorListenerT.
	 */
	public <T> Response.ErrorListener<T> getDefaultErrorListener() {
		return getApp().getDefaultErrorListenerT();
	}

	private AntsApplication getApp() {
		// Works only because the manifest's application class is AntsApplication; otherwise the
		// cast fails.
		return (AntsApplication) getApplication();
	}
}
