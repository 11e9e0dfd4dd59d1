// Stand-in for the Baidu map SDK's MKGeneralListener (network and key state). Nothing here calls it:
// the stand-in uses no network and checks no key.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
