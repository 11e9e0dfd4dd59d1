/*
 * Passes the views to JobDetailViewPagerAdapter, so pages are shown in list order.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 竖向引导页的适配器，分页方式与 JobDetailViewPagerAdapter 相同。
 */
public class YinDaoVerticalViewPagerAdapter extends JobDetailViewPagerAdapter {

	public YinDaoVerticalViewPagerAdapter(Context context, List<View> listViews) {
		super(listViews);
	}
}
