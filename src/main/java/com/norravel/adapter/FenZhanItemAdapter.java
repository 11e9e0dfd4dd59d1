/*
 * Passes the city list with the flag true to FenZhanChangeAdapter.
 */
package com.norravel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 分站搜索列表：只显示城市名，不带“定位城市”“热门城市”标题。
 */
public class FenZhanItemAdapter extends FenZhanChangeAdapter {

	public FenZhanItemAdapter(Context context, List<String> cityList) {
		super(context, cityList, true);
	}
}
