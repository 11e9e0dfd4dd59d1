/*
 * Binds each list entry to a three-field row. getView takes three strings from texts and puts them
 * in order into the company, period and job TextViews. Subclasses override texts to show other
 * entry types in the same layout.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerWorksInfo;

import java.util.List;

/**
 * 简历预览中的工作经历：公司、时间段、职位。
 */
public class MyResumePerWorksAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept untyped so subclasses can pass other entry types; only texts knows the real type.
	 */
	private List<?> list;
	private LayoutInflater inflater;
	private ViewHolder holder = null;

	public MyResumePerWorksAdapter(Context context, List<PerWorksInfo> list) {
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
		// A new row is inflated and its three TextViews are looked up once, then stored in the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_resumeinfo_items_persorks, null);
			holder.text_resumeinfo_items_CompanyName = (TextView) convertView
					.findViewById(R.id.text_resumeinfo_items_CompanyName);
			holder.text_resumeinfo_items_PeriodTimeFrame = (TextView) convertView
					.findViewById(R.id.text_resumeinfo_items_PeriodTimeFrame);
			holder.text_resumeinfo_items_JobName = (TextView) convertView
					.findViewById(R.id.text_resumeinfo_items_JobName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// texts must return at least three strings, or the lines below throw.
		String[] texts = texts(list.get(position));
		holder.text_resumeinfo_items_CompanyName.setText(texts[0]);
		holder.text_resumeinfo_items_PeriodTimeFrame.setText(texts[1]);
		holder.text_resumeinfo_items_JobName.setText(texts[2]);
		return convertView;
	}

	/** 一行的三段文字：公司、时间段、职位 */
	protected String[] texts(Object item) {
		// The cast fails if this class is handed entries that are not PerWorksInfo without
		// overriding texts.
		PerWorksInfo work = (PerWorksInfo) item;
		return new String[] { work.getCompanyName(), work.getPeriodTimeFrame(), work.getJobName() };
	}

	public final class ViewHolder {
		public TextView text_resumeinfo_items_CompanyName;
		public TextView text_resumeinfo_items_PeriodTimeFrame;
		public TextView text_resumeinfo_items_JobName;
	}
}
