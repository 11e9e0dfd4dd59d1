/*
 * Displays a timeline of FootPrintEntity records, each row with a title, description, formatted
 * time and an icon chosen by the record's type. A row shows its date header only when its date key
 * differs from the previous row's, so rows that share a key and sit next to each other appear
 * under one header. The last row hides its connector line. Rows are recycled through a ViewHolder
 * in the view tag.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.FootPrintEntity;
import com.norravel.util.StringUtil;

import java.util.List;

/**
 * @see 足迹Item fragment适配器
 * 
 */

public class FootPrintAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Package-private and held by reference; rows are read from it at each bind.
	 */
	List<FootPrintEntity> list;

	public FootPrintAdapter(Context context, List<FootPrintEntity> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}


	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows are not exposed through getItem or getItemId; both return fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public final class ViewHolder {
		public TextView fp_itme_title;
		public TextView fp_itme_contnet;
		public ImageView fp_itme_img;

		private TextView ft_item_time;
		public LinearLayout fp_isshow;//是否为当天第一次记录
		public LinearLayout fp_item_lastLinear;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.footprint_item,null);
			holder.fp_item_lastLinear = (LinearLayout) convertView.findViewById(R.id.fp_item_lastLinear);
			holder.ft_item_time = (TextView) convertView.findViewById(R.id.ft_item_time);
			holder.fp_isshow = (LinearLayout) convertView.findViewById(R.id.fp_isshow);
			holder.fp_itme_title = (TextView) convertView
					.findViewById(R.id.fp_itme_title);
			holder.fp_itme_contnet = (TextView) convertView
					.findViewById(R.id.fp_itme_contnet);
			holder.fp_itme_img = (ImageView) convertView
					.findViewById(R.id.fp_itme_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getTitle and getEventTime are dereferenced here, so every record must have them set.
		holder.fp_itme_title.setText(list.get(position).getTitle().toString());
		holder.fp_itme_contnet.setText(list.get(position).getDescription());
		System.out.println("time"+list.get(position).getEventTime());
		System.out.println("presData"+StringUtil.presData1(list.get(position).getEventTime().toString()));
		holder.ft_item_time.setText(StringUtil.presData1(list.get(position).getEventTime().toString()));
		// Compares the presData form of this row's and the previous row's event time. Equal keys
		// hide the header, so only the first of adjacent rows with the same key shows it, and row
		// 0 always shows it. Grouping looks only at adjacent rows.
		if(position>0){
			String time=StringUtil.presData(list.get(position).getEventTime().toString());
			String time2=StringUtil.presData(list.get(position-1).getEventTime().toString());
			if(time.equals(time2)){	
				holder.fp_isshow.setVisibility(View.GONE);
			}else{
				holder.fp_isshow.setVisibility(View.VISIBLE);
			}
		}else{//第一条，显示
			holder.fp_isshow.setVisibility(View.VISIBLE);
		}
		// INVISIBLE rather than GONE hides the last row's connector while keeping its layout
		// space.
		if(position==list.size()-1){
			holder.fp_item_lastLinear.setVisibility(View.INVISIBLE);
		}else{
			holder.fp_item_lastLinear.setVisibility(View.VISIBLE);
	
		}

		// Types 1 to 4 each pick a fixed icon; any other value leaves the background as it was.
		switch (list.get(position).getType()) {
		case 4:
			holder.fp_itme_img.setBackgroundResource(R.drawable.jil_mianshi);
			break;
		case 1:
			holder.fp_itme_img.setBackgroundResource(R.drawable.jil_ruzhi);
			break;
		case 2:
			holder.fp_itme_img.setBackgroundResource(R.drawable.jil_baoming);
			break;
		case 3:
			holder.fp_itme_img.setBackgroundResource(R.drawable.jil_luqu);
			break;
		default:
			break;
		}

		return convertView;
	}

	

}
