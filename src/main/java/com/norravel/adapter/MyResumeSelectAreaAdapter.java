/*
 * Highlights rows by address parts rather than the whole address.
 */
package com.norravel.adapter;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 地区逐级选择列表。当前地址形如“省-市-区”，其中任一级的名称所在行高亮。
 */
public class MyResumeSelectAreaAdapter extends MyResumeOneItemsAdapter {

	public MyResumeSelectAreaAdapter(Context context, List<String> list, String selectItem) {
		super(context, list, selectItem);
	}

	@Override
	protected boolean isSelected(String item) {
		// Each dash-separated part is checked; for example, "A-B-C" splits into A, B and C, so a
		// row reading "B" is highlighted.
		return selectStr != null && Arrays.asList(selectStr.split("-")).contains(item);
	}
}
