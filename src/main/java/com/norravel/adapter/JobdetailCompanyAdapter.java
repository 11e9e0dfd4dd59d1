/*
 * Binds each SameJobs entry to a jobdetail_item_2_64dp row showing job name, area, recruit type
 * name, date and wages, with a pin image only for category 1 and no distance. getView reuses
 * recycled rows through a ViewHolder kept in the view's tag and resets every text and visibility
 * on each call. Tapping a row finishes the hosting Activity, so the context must be an Activity,
 * and then opens JobDetailActivity with the job ID and a type of 2 for category 1 or 3 for any
 * other category.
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

public class JobdetailCompanyAdapter extends BaseAdapter {

	private Context context;
	private List<SameJobs> list;
	private LayoutInflater inflater;
	/**
	 * Overwritten on each getView call; it is only meaningful for the row currently being bound.
	 */
	private ViewHolder holder = null;

	public JobdetailCompanyAdapter(Context context, List<SameJobs> list) {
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
		// Inflation and view lookups happen only for a new row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jobdetail_item_2_64dp,
					null);
			holder.jobdetailitem2_text_jobname = (TextView) convertView
					.findViewById(R.id.jobdetailitem2_text_jobname);
			holder.jobdetailitem2_text_area = (TextView) convertView
					.findViewById(R.id.jobdetailitem2_text_area);
			holder.jobdetailitem2_text_jobtype = (TextView) convertView
					.findViewById(R.id.jobdetailitem2_text_jobtype);
			holder.jobdetailitem2_text_salaryname = (TextView) convertView
					.findViewById(R.id.jobdetailitem2_text_salaryname);
			holder.jobdetailitem2_text_yuan = (TextView) convertView
					.findViewById(R.id.jobdetailitem2_text_yuan);
			holder.jobdetailitem2_text_time = (TextView) convertView
					.findViewById(R.id.jobdetailitem2_text_time);
			holder.todayjobitem_image_pin = (ImageView) convertView
					.findViewById(R.id.todayjobitem_image_pin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the pin because a recycled row would otherwise keep the previous
		// item's visibility.
		if (list.get(position).getCategory() == 1) {
			holder.todayjobitem_image_pin.setVisibility(View.VISIBLE);
		} else {
			holder.todayjobitem_image_pin.setVisibility(View.GONE);
		}
		holder.jobdetailitem2_text_jobname.setText(list.get(position)
				.getJobName());
		holder.jobdetailitem2_text_area.setText(list.get(position).getArea());
		holder.jobdetailitem2_text_jobtype.setText(list.get(position)
				.getRecruitTypeName());
		holder.jobdetailitem2_text_time.setText(DateUtil.changeDateToDay(list
				.get(position).getJobDate()));
		// getWages must be non-null, since contains is called on it right after.
		holder.jobdetailitem2_text_salaryname.setText(list.get(position)
				.getWages());
		// 薪资若为面议，则隐藏掉最后元这个
		if (list.get(position).getWages().contains("面议")) {
			holder.jobdetailitem2_text_yuan.setVisibility(View.GONE);
		} else {
			// Restoring visibility undoes a GONE left on a recycled row by an earlier 面议 item.
			holder.jobdetailitem2_text_yuan.setVisibility(View.VISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按岗位类别决定详情页类型
				int type;
				if (list.get(position).getCategory() == 1) {
					type = 2;
				} else {
					type = 3;
				}
				((Activity) context).finish();
				// The hosting Activity was finished just before, so it is removed from the back
				// stack and going back from the detail screen does not return to it.
				Intent i = new Intent(context, JobDetailActivity.class);
				i.putExtra("JobId", list.get(position).getID());
				i.putExtra("Type", type);
				context.startActivity(i);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views found once at inflation, so reused rows skip findViewById.
	 */
	public final class ViewHolder {
		public TextView jobdetailitem2_text_jobname;
		public TextView jobdetailitem2_text_company;
		public TextView jobdetailitem2_text_area;
		public TextView jobdetailitem2_text_jobtype;
		public TextView jobdetailitem2_text_salaryname;
		public TextView jobdetailitem2_text_yuan;
		public TextView jobdetailitem2_text_time;
		public ImageView todayjobitem_image_pin;
	}
}
