/*
 * Shows a list of strings and colours the row that isSelected picks in orange. Every other row is
 * plain black. Rows are recycled through a tagged holder, and subclasses change only which rows
 * count as selected.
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
 * 简历中单项选择的弹出列表(性别、工作年限等)，与当前值相同的一行高亮。
 */
public class MyResumeOneItemsAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	/**
	 * Protected so subclasses can read it in their own isSelected.
	 */
	protected String selectStr;

	public MyResumeOneItemsAdapter(Context context, List<String> list, String selectStr) {
		this.context = context;
		this.list = list;
		this.selectStr = selectStr;
	}

	public final class ViewHolder {
		public TextView myresume_one_text;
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

	/**
	 * 该行是否为当前值。
	 */
	protected boolean isSelected(String item) {
		// Exact string match, so a null selectStr highlights nothing.
		return item.equals(selectStr);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looks up the inflater again on every row.
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myresume_select_one_items, null);
			holder.myresume_one_text = (TextView) convertView.findViewById(R.id.myresume_one_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.myresume_one_text.setText(list.get(position));
		// Both branches set a colour, so a recycled row that was highlighted before is reset.
		if (isSelected(list.get(position))) {
			holder.myresume_one_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		} else {
			holder.myresume_one_text.setTextColor(context.getResources().getColorStateList(R.color.text_black_white));
		}
		return convertView;
	}
}
