// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span matters here:
// the fix always comes from settings (see BDLocation), so the other options have no effect.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}

	public void setAddrType(String addrType) {
	}
}
