/*
 * Sets up app-wide services once at start: cookies, the request queue, the image loader, the
 * location client and push. Screens reach these through the instance or BaseActivity getters.
 * Static fields hold the signed-in member, the IDs picked for deletion and the latest location
 * fix.
 */
package com.norravel.ants_second;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.custom.CookieUtil;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.norravel.entity.CurrentUser;
import com.norravel.util.JPushUtil;
import com.norravel.util.LocationUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：启动时准备 Cookie、请求队列、图片缓存、定位和推送，供各界面共用。
 */
public class AntsApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static AntsApplication instance;
	/** 当前登录的会员，未登录时为 null 或 BackResult 不为 1 */
	public static CurrentUser currentUser;
	/** 收藏、分享列表中选中待删除的职位 ID */
	public static List<String> mySelectlist = new ArrayList<String>();
	/**
	 * Written only through setLocation.
	 */
	private static BDLocation location;

	public LocationClient mLocationClient;
	/** 地图管理器，由第一个打开地图的界面创建 */
	public BMapManager mBMapManager;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything the setup steps call can already use getInstance.
		instance = this;
		// Cookie 须最先就绪，之后的请求才会带上会话
		CookieUtil.setContext(this);
		// Started once here and shared by every screen.
		requestQueue = new RequestQueue();
		requestQueue.start();
		imageLoader = new ImageLoader();
		// Assigned before LocationUtil.initLocation runs.
		mLocationClient = new LocationClient(this);
		LocationUtil.initLocation();
		JPushUtil.Init(this);
	}

	public static AntsApplication getInstance() {
		return instance;
	}

	/** 保存最近一次定位结果 */
	public static void setLocation(BDLocation bdLocation) {
		location = bdLocation;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getDefaultImgLoader() {
		return imageLoader;
	}

	/**
	 * 默认的请求失败处理：只提示网络异常，不使用缓存数据。
	 */
	public <T> Response.ErrorListener<T> getDefaultErrorListenerT() {
		// A new listener on each call; it shows a toast and ignores both the error and the cached
		// data.
		return new Response.ErrorListener<T>() {
			@Override
			public void onErrorResponse(VolleyError error, T historyCache) {
				new ToastShow(AntsApplication.this, "网络异常").show();
			}
		};
	}

	/**
	 * 百度地图的网络与授权状态回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		/**
		 * Both callbacks only print the error code.
		 */
		@Override
		public void onGetNetworkState(int error) {
			System.out.println("百度地图网络错误：" + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			System.out.println("百度地图授权错误：" + error);
		}
	}
}
