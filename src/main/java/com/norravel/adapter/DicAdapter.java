/*
 * Passes the list and the selected row to PopuWindowSelectorAdapter, along with fixed empty-string
 * and true arguments.
 */
package com.norravel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 字典选择列表：选中的一行高亮，与弹出选择框的行相同。
 */
public class DicAdapter extends PopuWindowSelectorAdapter {

	public DicAdapter(Context context, List<String> list, int selectedPosition) {
		super(context, list, "", true, selectedPosition);
	}
}
