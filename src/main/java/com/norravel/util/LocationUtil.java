/*
 * Wraps the Baidu location client held by the application. initLocation configures the client and
 * registers one listener. The listener stops the client, caches the fix and its time, and hands
 * the fix to the stored callback when isDown is set. getLocation stores the caller's callback and
 * starts the client. initLocation must run first, or no listener receives the results.
 */
package com.norravel.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norravel.ants_second.AntsApplication;

import java.util.Date;

public class LocationUtil{
	/**
	 * True while the current caller still waits for a fix that the listener must deliver.
	 */
	private static boolean isDown = false;
	private static long startLocTime = 0;
	private static BDLocation location=null;
	/**
	 * A single static slot: a later getLocation call replaces it, so only the latest caller
	 * receives a pending fix.
	 */
	private static ICallback iLocReceiveCallback;
	public interface ICallback{
		void onLocationReceived(BDLocation location);
	}
	public static void getLocation(long time ,ICallback iCall)
	{
		iLocReceiveCallback = iCall;
		// Times are in milliseconds; a last fix older than 300000 ms (five minutes), e.g. time =
		// startLocTime + 400000, requires a fresh fix and ignores the cache.
		if(time -startLocTime >5*60*1000){			
			isDown= true;
			AntsApplication.getInstance().mLocationClient.start();
		}else{
			isDown= false;
			// Within five minutes and with a cached fix, the caller is answered at once and isDown
			// stays false, so the restart below only refreshes the cache.
			if(location!=null)
			{
				iLocReceiveCallback.onLocationReceived(location);
			}
			else{
				// No fix has arrived yet, so the listener must answer this caller.
				isDown= true;
			}
			AntsApplication.getInstance().mLocationClient.start();
		}
	}
	public LocationClient getLocationClient()
	{
		return AntsApplication.getInstance().mLocationClient;
	}
	
	public static void initLocation(){
		// Stamping the time at init means a getLocation within five minutes takes the recent
		// branch and waits on the listener via isDown.
		startLocTime = new Date().getTime();
		LocationClientOption option = new LocationClientOption();

		
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("locSDKDemo2");
		int span = 500;
		// A 500 ms scan span asks for repeated updates, but the listener stops the client after
		// the first result, so each start gives one fix.
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为500ms
		option.disableCache(false);// 可选，默认false,禁止启用缓存定位
		option.setAddrType("all");
		AntsApplication.getInstance().mLocationClient.setLocOption(option);
		AntsApplication.getInstance().mLocationClient
				.registerLocationListener(new BDLocationListener() {
					
					@Override
					public void onReceivePoi(BDLocation arg0) {
						
					}

					@Override
					public void onReceiveLocation(BDLocation bdLocation) {

						// Stopping first makes every start() a single request, and the stored time
						// marks how fresh the cache is.
						AntsApplication.getInstance().mLocationClient.stop();						
						startLocTime = new Date().getTime();
						location = bdLocation;						
						if(isDown){
							iLocReceiveCallback.onLocationReceived(bdLocation);
						}				
					}
				});
	}
	
}
