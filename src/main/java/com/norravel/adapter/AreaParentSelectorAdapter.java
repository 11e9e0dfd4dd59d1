/*
 * Fills the first-level list of an area picker and marks the selected row with the highlighted
 * background and orange text, leaving the others plain. Three inputs decide the highlight: the
 * full address string, the two-level flag and the selected position; setters can change the last
 * two before the list is redrawn. While the address still equals the "select" string, only the
 * position counts, and only outside two-level mode. Otherwise, in two-level mode, every row that
 * contains the text before the address's first dash is highlighted.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;

import java.util.List;

/**
 * 地区选择Adapter
 */
public class AreaParentSelectorAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;
	/**
	 * Index of the highlighted row; setSelectedPosition changes it, but the caller must refresh
	 * the list afterwards.
	 */
	private int selectedPosition = 0;
	private LayoutInflater inflater;
	private String totaladdress;
	private boolean isTwo;

	public AreaParentSelectorAdapter(Context context, List<String> list, int selectedPosition, String add,
			boolean isTwo) {
		this.context = context;
		this.list = list;
		this.selectedPosition = selectedPosition;
		this.inflater = LayoutInflater.from(context);
		this.totaladdress = add;

		this.isTwo = isTwo;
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

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setSelectedisTwo(Boolean p) {

		this.isTwo = p;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, but for a recycled view it is replaced by the one
		// stored in the view's tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popuwindow_item_one, null);
			holder.popuwin_one_text = (TextView) convertView.findViewById(R.id.popuwin_one_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.popuwin_one_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		holder.popuwin_one_text.setText((String) list.get(position));

		if (totaladdress.equals(context.getResources().getString(R.string.select))) {
			if (!isTwo && selectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.shaixuan_l_d);
				holder.popuwin_one_text.setTextColor(context.getResources().getColor(R.color.ff9900));
			} else {
				convertView.setBackgroundResource(R.drawable.shaixuan_l_c);
				holder.popuwin_one_text.setTextColor(context.getResources().getColor(R.color.t333333));
			}
		} else {
			// An address other than the "select" string must contain a dash; for example
			// "Beijing-Chaoyang" gives "Beijing", and in two-level mode every row containing it is
			// highlighted.
			String temp = totaladdress.substring(0, totaladdress.indexOf("-"));
			if (isTwo && list.get(position).contains(temp)) {

				convertView.setBackgroundResource(R.drawable.shaixuan_l_d);

				holder.popuwin_one_text.setTextColor(context.getResources().getColor(R.color.ff9900));
			} else if (!isTwo && selectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.shaixuan_l_d);
				holder.popuwin_one_text.setTextColor(context.getResources().getColor(R.color.ff9900));
			} else {
				convertView.setBackgroundResource(R.drawable.shaixuan_l_c);
				holder.popuwin_one_text.setTextColor(context.getResources().getColor(R.color.t333333));
			}
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView popuwin_one_text;
	}
}
