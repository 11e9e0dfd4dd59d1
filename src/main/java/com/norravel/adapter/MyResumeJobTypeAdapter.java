/*
 * Adapts a list of JobCategory entries to popuwindow_item_one rows that show each name and
 * highlight one of them. Without a jobCategory, the row at selectedPosition gets the orange text
 * colour. With a jobCategory, the highlight follows selectedPosition only after
 * setisFirstCheck(true); before that it marks the row whose id equals the category's parent ID,
 * and highlighted rows also get the shaixuan_l_d background. The setters only store values, so
 * rows change only when getView runs again.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.JobCategory;

import java.util.List;

public class MyResumeJobTypeAdapter extends BaseAdapter {
	private List<JobCategory> list;
	private LayoutInflater inflater;
	/**
	 * A value matching no position, such as -1, leaves every row unhighlighted.
	 */
	private int selectedPosition = 0;
	private Context context;
	private ViewHolder holder = null;
	private JobCategory jobCategory;
	/**
	 * Switches the jobCategory branch from matching the parent ID to using selectedPosition.
	 */
	private boolean isFirstCheck = false;

	public MyResumeJobTypeAdapter(Context context, List<JobCategory> list,
			int selectedPosition, JobCategory jobCategory) {
		this.list = list;
		this.context = context;
		this.selectedPosition = selectedPosition;
		this.jobCategory = jobCategory;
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

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setisFirstCheck(Boolean isFirstCheck) {
		this.isFirstCheck = isFirstCheck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.popuwindow_item_one,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.popuwin_one_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(list.get(position).getName());
		// This branch sets only text colours and never touches the row background.
		if (jobCategory == null) {
			if (selectedPosition == position) {
				holder.textView.setTextColor(context.getResources()
						.getColorStateList(R.color.color_orange_white));
			} else {
				holder.textView.setTextColor(context.getResources()
						.getColorStateList(R.color.text_black_white));
			}
		} else {
			// E.g. with isFirstCheck true and selectedPosition 3, only row 3 is highlighted and
			// the parent-ID match is ignored.
			if (isFirstCheck && selectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.shaixuan_l_d);
				holder.textView.setTextColor(context.getResources()
						.getColorStateList(R.color.color_orange_white));
			} else if (jobCategory.getParentID().equals(
					list.get(position).getId()) && !isFirstCheck) {
				// getParentID must be non-null, because equals is called on it for every row in
				// this branch.
				convertView.setBackgroundResource(R.drawable.shaixuan_l_d);
				holder.textView.setTextColor(context.getResources()
						.getColorStateList(R.color.color_orange_white));
			} else {
				// The background is cleared explicitly because a recycled row may still carry the
				// highlight drawable from an earlier position.
				convertView.setBackgroundDrawable(null);
				holder.textView.setTextColor(context.getResources()
						.getColorStateList(R.color.text_black_white));
			}

		}
		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

}
