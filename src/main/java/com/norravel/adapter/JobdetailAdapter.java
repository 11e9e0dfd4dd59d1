/*
 * Binds each SameJobs entry to a jobdetail_item row showing date, name, area, recruit type,
 * company, wages and the straight-line distance from the BDLocation given at construction to the
 * job's Baidu coordinates. getView reuses recycled rows through a ViewHolder kept as the view's
 * tag, then refills every field and visibility, because a recycled row still shows the previous
 * item's state. getlength turns both coordinate pairs into GeoPoint microdegrees and asks
 * DistanceUtil for the distance in metres. Tapping a row finishes the hosting Activity and opens
 * JobDetailActivity with the job's ID and a type taken from its category.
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

import com.baidu.location.BDLocation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.SameJobs;
import com.norravel.util.DateUtil;

import java.util.List;

public class JobdetailAdapter extends BaseAdapter {

	private Context context;
	private List<SameJobs> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only refers to the current row during that call.
	 */
	private ViewHolder holder = null;
	private BDLocation location;
	/**
	 * Overwritten on every tap before it is sent, so the initial 2 is never what a click uses
	 * unless category 1 sets it again.
	 */
	private int type=2;

	public JobdetailAdapter(Context context, List<SameJobs> list,BDLocation location) {
		this.context = context;
		this.list = list;
		this.location = location;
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
		// A new row is inflated only when the list has no recycled view to offer; otherwise the
		// holder stored by setTag is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jobdetail_item, null);
			holder.jobdetailitem_text_long = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_long);
			holder.jobdetailitem_text_jobname = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_jobname);
			holder.jobdetailitem_text_area = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_area);
			holder.jobdetailitem_text_jobtype = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_jobtype);
			holder.jobdetailitem_text_company = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_company);
			holder.jobdetailitem_text_salaryname = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_salaryname);
			holder.jobdetailitem_text_yuan = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_yuan);
			holder.jobdetailitem_text_time = (TextView) convertView
					.findViewById(R.id.jobdetailitem_text_time);
			holder.jobdetailitem_image_pin = (ImageView) convertView
					.findViewById(R.id.jobdetailitem_image_pin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.jobdetailitem_text_time.setText(DateUtil.changeDateToDay(list
				.get(position).getJobDate()));
		holder.jobdetailitem_text_jobname.setText(list.get(position)
				.getName());
		holder.jobdetailitem_text_area
				.setText(list.get(position).getArea());
		holder.jobdetailitem_text_jobtype.setText(list.get(position)
				.getRecruitType());
		holder.jobdetailitem_text_company.setText(list.get(position)
				.getCompanyName());
		/**
		 * 计算距离
		 */
		double length = getlength(location.getLatitude(),
				location.getLongitude(), list.get(position).getBaiduCoordLat(),
				list.get(position).getBaiduCoordLng());
		// The location from the constructor must be non-null, since its latitude and longitude are
		// read for every row. length is in metres: above 1000 it is shown in kilometres truncated,
		// not rounded, to one decimal, e.g. 2567 gives 25.67, cast to 25, divided by 10.0 gives
		// 2.5 公里; otherwise the metres are truncated, so 999.9 shows 999 米.
		if (length > 1000) {
			holder.jobdetailitem_text_long.setText((int) ((length / 1000) * 10)
					/ 10.0 + "公里");
		} else {
			holder.jobdetailitem_text_long.setText((int) length + "米");
		}
		// Wages must be non-null, because the following check calls contains on it.
		holder.jobdetailitem_text_salaryname.setText(list.get(position)
				.getWages());
		// 薪资为面议时隐藏“元”
		if (list.get(position).getWages().contains("面议")) {
			holder.jobdetailitem_text_yuan.setVisibility(View.GONE);
		} else {
			// Visibility is restored here because a recycled row may have had the unit hidden for
			// a previous item.
			holder.jobdetailitem_text_yuan.setVisibility(View.VISIBLE);
		}
		// 判断是否显示大头针
		if (list.get(position).getCategory() == 1) {
			holder.jobdetailitem_image_pin.setVisibility(View.VISIBLE);
		} else {
			// Both branches set the pin explicitly for the same reason: recycled rows keep the
			// earlier item's visibility.
			holder.jobdetailitem_image_pin.setVisibility(View.GONE);
		}
		// The listener casts context to Activity, so the adapter must be built with an Activity
		// context.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Category 1 sends Type 2; every other category sends 3.
				if(list.get(position).getCategory()==1){
					type = 2;
				}else{
					type = 3;
				}
				((Activity) context).finish();
				Intent i = new Intent(context, JobDetailActivity.class);
				i.putExtra("JobId", list.get(position).getID());
				i.putExtra("Type", type);
				context.startActivity(i);
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public TextView jobdetailitem_text_long;
		public TextView jobdetailitem_text_jobname;
		public TextView jobdetailitem_text_area;
		public TextView jobdetailitem_text_jobtype;
		public TextView jobdetailitem_text_company;
		public TextView jobdetailitem_text_salaryname;
		public TextView jobdetailitem_text_yuan;
		public TextView jobdetailitem_text_time;
		public ImageView jobdetailitem_image_pin;
	}

	/**
	 * 计算距离
	 */
	public double getlength(double beginx, double beginy, double endx,
			double endy) {
		// getView passes latitudes as beginx and endx and longitudes as beginy and endy. Degrees
		// are scaled by 1e6 and truncated to int microdegrees, e.g. 39.915 becomes 39915000,
		// because GeoPoint takes integers; DistanceUtil returns the distance in metres.
		GeoPoint p1LL = new GeoPoint((int) (beginx * 1e6), (int) (beginy * 1e6));
		GeoPoint p2LL = new GeoPoint((int) (endx * 1e6), (int) (endy * 1e6));
		return DistanceUtil.getDistance(p1LL, p2LL);
	}

}
