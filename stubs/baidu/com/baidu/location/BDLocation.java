// Stand-in for the Baidu location SDK's BDLocation: a fix read from settings, not from a device.
// System properties: norravel.latitude and norravel.longitude (degrees), norravel.radius (metres),
// norravel.direction (degrees), norravel.address, norravel.city. The default is a point in Suzhou.
package com.baidu.location;

public class BDLocation {
	private double latitude = Double.parseDouble(System.getProperty("norravel.latitude", "31.30"));
	private double longitude = Double.parseDouble(System.getProperty("norravel.longitude", "120.62"));
	private float radius = Float.parseFloat(System.getProperty("norravel.radius", "0"));
	private float direction = Float.parseFloat(System.getProperty("norravel.direction", "0"));
	private String address = System.getProperty("norravel.address", "江苏省苏州市姑苏区人民路");
	private String city = System.getProperty("norravel.city", "苏州市");

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return direction;
	}

	public String getAddrStr() {
		return address;
	}

	public String getCity() {
		return city;
	}
}
