/*
 * Shows strings in rows and colours one position orange. That position is given to the constructor
 * or set later, and every other row is black.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;

import java.util.List;

/**
 * 搜索记录、关键字等文字列表，selectedPosition 一行高亮。点击由调用方的 OnItemClickListener 处理。
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	/**
	 * -1 means no row is highlighted, because it never equals a position.
	 */
	private int selectedPosition = -1;

	public SearchAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public SearchAdapter(Context context, List<String> list, int selectedPosition) {
		this.context = context;
		this.list = list;
		this.selectedPosition = selectedPosition;
	}

	public final class ViewHolder {
		public TextView search_item_tv;
	}

	/**
	 * Only records the position; the rows change colour the next time getView runs.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_item, null);
			holder.search_item_tv = (TextView) convertView.findViewById(R.id.search_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a colour, so a recycled row that was highlighted before is reset.
		if (selectedPosition == position) {
			holder.search_item_tv.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		} else {
			holder.search_item_tv.setTextColor(context.getResources().getColorStateList(R.color.text_black_white));
		}
		holder.search_item_tv.setText(list.get(position));
		return convertView;
	}
}
