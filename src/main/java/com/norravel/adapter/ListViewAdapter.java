/*
 * Shows titles through SearchAdapter's two-argument constructor, so no row is highlighted.
 */
package com.norravel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 求职攻略标题列表，行与搜索列表相同，不高亮。
 */
public class ListViewAdapter extends SearchAdapter {

	public ListViewAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
