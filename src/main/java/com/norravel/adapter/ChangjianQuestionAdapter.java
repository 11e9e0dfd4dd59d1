/*
 * Lists common questions, each row showing a question and its answer with the answer block hidden.
 * Every call inflates a new view and ignores convertView, so no state carries over between rows
 * and each answer block starts out GONE.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.Question;

import java.util.List;

/**
 * 常见问题Adapter
 */
public class ChangjianQuestionAdapter extends BaseAdapter {

	private List<Question> list;
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder = null;

	public ChangjianQuestionAdapter(Context context, List<Question> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.changjianquestion_item, null);
		holder.changjianitem_linear_a = (LinearLayout) convertView.findViewById(R.id.changjianitem_linear_a);
		holder.changjianitem_text_q = (TextView) convertView.findViewById(R.id.changjianitem_text_q);
		holder.changjianitem_text_a = (TextView) convertView.findViewById(R.id.changjianitem_text_a);

		holder.changjianitem_linear_a.setVisibility(View.GONE);
		convertView.setTag(holder);
		holder.changjianitem_text_q.setText(list.get(position).getQ());
		holder.changjianitem_text_a.setText(list.get(position).getA());

		LinearLayout.LayoutParams ld = (LinearLayout.LayoutParams) holder.changjianitem_linear_a.getLayoutParams();

		// Changes the answer block's own layout params, so this fixed negative bottom margin
		// applies to every row when it is laid out.
		ld.bottomMargin = -120;

		return convertView;
	}

	public final class ViewHolder {
		public TextView changjianitem_text_q, changjianitem_text_a;
		public LinearLayout changjianitem_linear_a;
	}
}
