/*
 * Shows job listings with name, area, recruit type, date and wage, and hides the currency label
 * when the wage text contains 面议. Tapping a row finishes the current screen and opens
 * JobDetailActivity for that job, with category 1 mapped to Type 2 and every other category to
 * Type 3. The Context passed in must be an Activity, because the click handler casts it to one.
 */
package com.norravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravel.activity.job.JobDetailActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.SameJobs;
import com.norravel.util.DateUtil;

import java.util.List;

public class CompanyNeedAdapter extends BaseAdapter {

	private ViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private List<SameJobs> list;

	public CompanyNeedAdapter(Context context, List<SameJobs> list) {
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
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jobneed_item, null);
			holder.jobdetailitem2_text_jobname = (TextView) convertView.findViewById(R.id.jobdetailitem2_text_jobname);
			holder.jobdetailitem2_text_area = (TextView) convertView.findViewById(R.id.jobdetailitem2_text_area);
			holder.jobdetailitem2_text_jobtype = (TextView) convertView.findViewById(R.id.jobdetailitem2_text_jobtype1);
			holder.jobdetailitem2_text_salaryname = (TextView) convertView.findViewById(R.id.jobdetailitem2_text_salaryname);
			holder.jobdetailitem2_text_yuan = (TextView) convertView.findViewById(R.id.jobdetailitem2_text_yuan);
			holder.jobdetailitem2_text_time = (TextView) convertView.findViewById(R.id.jobdetailitem2_text_time);
			holder.todayjobitem_image_pin = (ImageView) convertView.findViewById(R.id.todayjobitem_image_pin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.jobdetailitem2_text_jobname.setText(list.get(position).getName());
		holder.jobdetailitem2_text_area.setText(list.get(position).getArea());
		holder.jobdetailitem2_text_jobtype.setText(list.get(position).getRecruitType());
		// Only writes to standard output; the view above shows getRecruitType, not this name.
		System.out.println("mlist.get(position).getRecruitTypeName()"+list.get(position).getRecruitTypeName());
		holder.jobdetailitem2_text_time.setText(DateUtil.changeDateToDay(list.get(position).getJobDate()));
		holder.jobdetailitem2_text_salaryname.setText(list.get(position).getWages());
		// When the wage text contains 面议 the yuan label is hidden; otherwise it is made visible
		// again, which also resets a recycled row. getWages must not return null here.
		if(list.get(position).getWages().contains("面议")){
			holder.jobdetailitem2_text_yuan.setVisibility(View.GONE);
		}else{
			holder.jobdetailitem2_text_yuan.setVisibility(View.VISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int type = 0;
				// Unlike CollectItemAdapter, every category other than 1 maps to 3, so no row is
				// sent with Type 0. For example, category 2 gives 3 and category 0 also gives 3.
				if (list.get(position).getCategory() == 1) {
					type = 2;
				} else {
					type = 3;
				}
				((Activity) context).finish();
				Intent intent = new Intent(context, JobDetailActivity.class);
				// The listing's own getID is passed as JobId, whereas CollectItemAdapter passes
				// getJobID.
				intent.putExtra("JobId", list.get(position).getID());
				intent.putExtra("Type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated and reused on every
	 * rebind.
	 */
	public final class ViewHolder {
		public ImageView todayjobitem_image_pin;
		public TextView jobdetailitem2_text_jobname;
		public TextView jobdetailitem2_text_area;
		public TextView jobdetailitem2_text_jobtype;
		public TextView jobdetailitem2_text_company;
		public TextView jobdetailitem2_text_time;
		public TextView jobdetailitem2_text_salaryname;
		public TextView jobdetailitem2_text_yuan;
	}
}
