/*
 * Read-only store record with getters only, so ID and both coordinates read 0 when unset. The
 * coordinates are plain doubles, while the GeoPoints built in RoutePlan take integers scaled by
 * 1e6.
 */
package com.norravel.entity.store;

/**
 * 门店：Url 为门店图片地址，BaiduCoordLat/BaiduCoordLng 为百度坐标。
 */
public class StoreInfo {
	private int ID;
	private String Name;
	private String Phone;
	private String Url;
	private String OpenTime;
	private String Address;
	private double BaiduCoordLat;
	private double BaiduCoordLng;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getUrl() {
		return Url;
	}

	public String getOpenTime() {
		return OpenTime;
	}

	public String getAddress() {
		return Address;
	}

	public double getBaiduCoordLat() {
		return BaiduCoordLat;
	}

	public double getBaiduCoordLng() {
		return BaiduCoordLng;
	}
}
