// Stand-in for the Baidu map SDK's listener of taps on a popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
