/*
 * Shows a read-only list of training entries, putting each PerTrainsInfo's organization name,
 * period, certificate and content into a row inflated from my_resume_items_pertrains. Rows are
 * recycled: the first time a row is built, its four TextViews are looked up once and kept in a
 * ViewHolder stored as the view's tag, and later calls read them back from that tag.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerTrainsInfo;

import java.util.List;

public class MyResumePerTrainsAdapter extends BaseAdapter{
	private Context context;
	private List<PerTrainsInfo> list;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	public MyResumePerTrainsAdapter(Context context,List<PerTrainsInfo> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		// Only a fresh row needs inflating and lookups; a recycled convertView already carries its
		// holder as its tag, and the setTag call below is what lets the else branch find it.
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.my_resume_items_pertrains, null);
			holder.text_resume_OrgName = (TextView) convertView
					.findViewById(R.id.text_resume_OrgName);
			holder.text_resume_PeriodTimeFrame = (TextView) convertView
					.findViewById(R.id.text_resume_PeriodTimeFrame);
			holder.text_resume_Certificate = (TextView) convertView
					.findViewById(R.id.text_resume_Certificate);
			holder.text_resume_TrainContent = (TextView) convertView
					.findViewById(R.id.text_resume_TrainContent);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// All four texts are set on every call, recycled or not, because a reused row would
		// otherwise still show the entry it held before.
		holder.text_resume_OrgName.setText(list.get(position).getOrgName());
		holder.text_resume_PeriodTimeFrame.setText(list.get(position).getPeriodTimeFrame());
		holder.text_resume_Certificate.setText(list.get(position).getCertificate());
		holder.text_resume_TrainContent.setText(list.get(position).getTrainContent());
		return convertView;
	}
	
	
	/**
	 * Caches the four TextViews of one row so findViewById runs only when that row is first
	 * inflated.
	 */
	public final class ViewHolder {
		public TextView text_resume_OrgName;
		public TextView text_resume_PeriodTimeFrame;
		public TextView text_resume_Certificate;
		public TextView text_resume_TrainContent;
	}
}
