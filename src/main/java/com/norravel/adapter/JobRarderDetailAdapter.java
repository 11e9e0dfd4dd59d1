/*
 * Binds each question-and-answer entry to a row of two TextViews. Rows come from the recycled
 * convertView when there is one, and the holder is kept on the row's tag.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.QAs;

import java.util.List;

/**
 * 求职攻略详情中的问答列表，每行显示问题和答案。
 */
public class JobRarderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<QAs> list;
	private LayoutInflater inflater;
	/**
	 * Shared across getView calls and reassigned on each one, so it only ever points at the row
	 * being bound.
	 */
	private ViewHolder holder = null;

	public JobRarderDetailAdapter(Context context, List<QAs> list) {
		this.context = context;
		this.list = list;
	}

	public final class ViewHolder {
		public TextView jrd_tv_ask;
		public TextView jrd_tv_ans;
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
		// Looks up the inflater again on every row.
		inflater = LayoutInflater.from(context);
		// A new row is inflated and its two TextViews are looked up once, then stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jrd_lv_item, null);
			holder.jrd_tv_ask = (TextView) convertView.findViewById(R.id.jrd_tv_ask);
			holder.jrd_tv_ans = (TextView) convertView.findViewById(R.id.jrd_tv_ans);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the TextViews found when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never shows an older entry.
		holder.jrd_tv_ask.setText(list.get(position).getQ());
		holder.jrd_tv_ans.setText(list.get(position).getA());
		return convertView;
	}
}
