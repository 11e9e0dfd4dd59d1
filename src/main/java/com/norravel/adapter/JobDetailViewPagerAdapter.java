/*
 * Each page is the caller's prepared View, taken from the list by position.
 */
package com.norravel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页是调用方已经加载好的 View，按列表顺序显示。
 */
public class JobDetailViewPagerAdapter extends PagerAdapter {
	private List<View> listViews;

	public JobDetailViewPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's key is the View itself, because instantiateItem returns the added view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added to the container and also returned, so destroyItem can later remove
		// it.
		container.addView(listViews.get(position));
		return listViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the list still holds it, so paging back reuses it.
		container.removeView((View) object);
	}
}
