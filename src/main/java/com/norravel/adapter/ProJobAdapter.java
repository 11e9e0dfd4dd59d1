/*
 * Binds job postings to list rows, showing name, wage, region, type, company, distance from a
 * given location and counts of sign-ups, comments and saves. getView fills a ViewHolder kept on
 * each recycled row, then calls setBiaoShi. setBiaoShi reads the same holder field, so that call
 * must come after the holder is assigned. Sign-up and save taps go back through the OnclickCall
 * passed to the constructor, together with the row's current flag, while the comment tap and the
 * row tap start activities themselves. Rows the user has opened are remembered by job ID in
 * joblist, and their titles are drawn with the grey text state list.
 */
package com.norravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norravel.activity.job.CommentActivity;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.ProJobs;

import java.util.ArrayList;
import java.util.List;

public class ProJobAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holder of the row being bound. It is shared with setBiaoShi rather than passed to it, so it
	 * only refers to the right row during getView.
	 */
	private ViewHolder holder = null;
	private List<ProJobs> list;
	private Context context;
	private BDLocation location;
	/**
	 * IDs of jobs whose row was tapped. Entries are added once and kept for the adapter's life, so
	 * the grey title survives scrolling and recycling.
	 */
	private List<Integer> joblist = new ArrayList<Integer>();
	private OnclickCall onClick;

	public ProJobAdapter(Context context, List<ProJobs> list,
			BDLocation location, int type,OnclickCall ocall) {
		this.onClick=ocall;
		this.context = context;
		this.list = list;
		this.location = location;
		joblist.clear();
	}

	/**
	 * Receives the current flag of a row's action along with the tapped view and position, so the
	 * caller can act on that row's present state.
	 */
	public interface OnclickCall {
		public void getBaomingisClick(boolean flag, View v, int position);

		public void getPingjiaisClick(boolean flag, View v, int position);

		public void getShoucangisClick(boolean flag, View v, int position);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pro_listitem, null);
			holder.pro_tv_job = (TextView) convertView
					.findViewById(R.id.pro_tv_job);// 职位名称
			holder.pro_tv_sal = (TextView) convertView
					.findViewById(R.id.pro_tv_sal);// 薪资
			holder.pro_tv_yyue = (TextView) convertView
					.findViewById(R.id.pro_tv_yyue);// 元月

			holder.pro_tv_location = (TextView) convertView
					.findViewById(R.id.pro_tv_location);// 位置
			holder.pro_tv_jobtype = (TextView) convertView
					.findViewById(R.id.pro_tv_jobtype);// 工种
			holder.pro_tv_complay = (TextView) convertView
					.findViewById(R.id.pro_tv_complay);// 公司

			holder.pro_tv_distance = (TextView) convertView
					.findViewById(R.id.pro_tv_distance);// 距离
			holder.pro_tv_baoming_num = (TextView) convertView
					.findViewById(R.id.pro_tv_baoming_num);// 报名人数
			holder.pro_tv_pingjia_num = (TextView) convertView
					.findViewById(R.id.pro_tv_pingjia_num);// 评价人数
			holder.pro_tv_shoucang_num = (TextView) convertView
					.findViewById(R.id.pro_tv_shoucang_num);// 收藏人数
			holder.pro_tv_baoming=(TextView) convertView.findViewById(R.id.pro_tv_baoming);
			//线性布局
			holder.pro_linear_baoming=(LinearLayout) convertView.findViewById(R.id.pro_linear_baoming);
			holder.pro_linear_pingjia=(LinearLayout) convertView.findViewById(R.id.pro_linear_pingjia);
			holder.pro_linear_shoucang=(LinearLayout) convertView.findViewById(R.id.pro_linear_shoucang);
			//图标
			holder.pro_image_baoming = (ImageView) convertView				
					.findViewById(R.id.pro_image_baoming);// 点击报名
			holder.pro_image_pingjia = (ImageView) convertView
					.findViewById(R.id.pro_image_pingjia);// 进行点评
			holder.pro_image_shoucang = (ImageView) convertView
					.findViewById(R.id.pro_image_shoucang);// 点击收藏

			holder.pro_image_pin = (ImageView) convertView
					.findViewById(R.id.pro_image_pin);// 加号
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 给表示符赋值
		setBiaoShi(list.get(position).getCategory());
		// 给组件赋值
		holder.pro_tv_job.setText(list.get(position).getJobName());
		holder.pro_tv_sal.setText(list.get(position).getWagesName());

		// Wages containing 面议 hide the per-month unit label. The else branch restores the label
		// for recycled rows.
		if (list.get(position).getWagesName().contains("面议")) {
			holder.pro_tv_yyue.setVisibility(View.GONE);
		} else {
			holder.pro_tv_yyue.setVisibility(View.VISIBLE);
		}
		holder.pro_tv_location.setText(list.get(position).getReginName());
		holder.pro_tv_jobtype.setText(list.get(position).getEmployeeType());
		holder.pro_tv_complay.setText(list.get(position).getOrgName());

		// 人数显示与设置
		if (list.get(position).getApplicationCnt() <= 0) {
			holder.pro_tv_baoming_num.setVisibility(View.INVISIBLE);
		} else {
			holder.pro_tv_baoming_num.setVisibility(View.VISIBLE);
			holder.pro_tv_baoming_num.setText(list.get(position)
					.getApplicationCnt()
					+ "");
		}

		if (list.get(position).getCommentCnt() <= 0) {
			holder.pro_tv_pingjia_num.setVisibility(View.INVISIBLE);
		} else {
			holder.pro_tv_pingjia_num.setVisibility(View.VISIBLE);
			holder.pro_tv_pingjia_num.setText(list.get(position)
					.getCommentCnt()
					+ "");
		}

		if (list.get(position).getCollectCnt() <= 0) {
			holder.pro_tv_shoucang_num.setVisibility(View.INVISIBLE);
		} else {
			holder.pro_tv_shoucang_num.setVisibility(View.VISIBLE);
			holder.pro_tv_shoucang_num.setText(list.get(position)
					.getCollectCnt()
					+ "");
		}

		// The stored location is read on every bind, with latitude before longitude for both
		// points. getlength's result is treated as metres below.
		double length = getlength(location.getLatitude(),
				location.getLongitude(), list.get(position).getBaiduLat(),
				list.get(position).getBaiduLng());

		int len = (int) length;

		String mylength = null;

		// Above 1000 m the value is truncated, not rounded, to one decimal in km. For example,
		// 2345.6 gives 2345.6/1000*10 = 23.456, cast to 23, then 2.3公里. Values of 850.7 or exactly
		// 1000 fall through and show 850米 or 1000米.
		if (length > 1000) {

			double len2 = (int) (length / 1000 * 10) / 10.0;

			mylength = len2 + "公里";

		} else {

			mylength = len + "米";

		}
		holder.pro_tv_distance.setText(mylength);

		// Four icons cover the two flags. Category 2 uses the yuyue pair and every other category
		// the baom pair, each with a _y variant once the user has applied.
		if (list.get(position).isHasApplication()) {
			if (list.get(position).getCategory() == 2) {
				holder.pro_image_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);

			} else {
				holder.pro_image_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
			}
		} else {
			if (list.get(position).getCategory() == 2) {
				holder.pro_image_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue);
			} else {
				holder.pro_image_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_baom_w);
			}
		}

		if (list.get(position).isHasComment()) {
			holder.pro_image_pingjia
					.setBackgroundResource(R.drawable.zhaopin_lieb_pingj_y);
		} else {
			holder.pro_image_pingjia
					.setBackgroundResource(R.drawable.zhaopin_lieb_pingj_w);
		}

		if (list.get(position).isHasCollect()) {
			holder.pro_image_shoucang
					.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
		} else {
			holder.pro_image_shoucang
					.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_w);
		}

		// 点击事件报名
		holder.pro_linear_baoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.getBaomingisClick(
						list.get(position).isHasApplication(), v, position);
			}
		});

		// 点击事件评价
		holder.pro_linear_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comment row does not go through OnclickCall. It sends the posting's LibOrgID
				// under JobId and OrgName under JobName.
				Intent i = new Intent(context, CommentActivity.class);
				i.putExtra("JobId", list.get(position).getLibOrgID());
				i.putExtra("JobName", list.get(position).getOrgName());
				context.startActivity(i);
			}
		});

		// 点击事件收藏
		holder.pro_linear_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick.getShoucangisClick(list.get(position).isHasCollect(),
						v, position);
			}
		});

		// Colour is set both ways on every bind because a recycled view may carry the grey colour
		// from another job.
		if (joblist.contains(list.get(position).getID())) {
			holder.pro_tv_job.setTextColor(context.getResources()
					.getColorStateList(R.drawable.itemtextcolor_t828282));
		} else {
			holder.pro_tv_job.setTextColor(context.getResources()
					.getColorStateList(R.drawable.itemtextcolor_t333333));
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking contains first keeps joblist free of duplicate IDs.
				if (!joblist.contains(list.get(position).getID())) {
					joblist.add(list.get(position).getID());

				}
				// v is the row itself, so this finds its own title and greys it at once without
				// rebinding the list.
				TextView text = (TextView) v.findViewById(R.id.pro_tv_job);
				text.setTextColor(context.getResources().getColorStateList(R.drawable.itemtextcolor_t828282));// 记录点击灰色

				Intent it = new Intent(context, JobDetailActivity.class);
				it.putExtra("JobId", list.get(position).getID());

				// Category 2 (预约) opens details with Type 3, and any other category with Type 2.
				int witchtype = list.get(position).getCategory() == 2 ? 3 : 2;

				it.putExtra("Type", witchtype);

				context.startActivity(it);
			}
		});
		return convertView;
	}

	/**
	 * Sets the sign-up label and pin icon from the category. Category 1 shows the pin with 报名, 2
	 * hides it with 预约, and 3 hides it with 报名. Other values change nothing, leaving whatever the
	 * recycled row last showed.
	 */
	private void setBiaoShi(int bs) {
		switch (bs) {
		case 1:
			holder.pro_image_pin.setVisibility(View.VISIBLE);
			holder.pro_tv_baoming.setText("报名");
			break;
		case 2:
			holder.pro_image_pin.setVisibility(View.GONE);
			holder.pro_tv_baoming.setText("预约");
			break;
		case 3:
			holder.pro_image_pin.setVisibility(View.GONE);
			holder.pro_tv_baoming.setText("报名");
			break;
		default:
			break;
		}
	}

	public final class ViewHolder {
		public TextView pro_tv_job;
		public TextView pro_tv_sal;// 元月薪资
		public TextView pro_tv_baoming;
		public TextView pro_tv_yyue;// 每月

		public TextView pro_tv_location;
		public TextView pro_tv_jobtype;// 工种
		public TextView pro_tv_complay;

		public TextView pro_tv_distance;
		public TextView pro_tv_baoming_num;
		public TextView pro_tv_pingjia_num;
		public TextView pro_tv_shoucang_num;

		public LinearLayout pro_linear_baoming;
		public LinearLayout pro_linear_pingjia;
		public LinearLayout pro_linear_shoucang;

		public ImageView pro_image_baoming;
		public ImageView pro_image_pingjia;
		public ImageView pro_image_shoucang;

		public ImageView pro_image_pin;

	}

	// 算距离的方法
	public double getlength(double beginx, double beginy, double endx,
			double endy) {
		// Degrees are scaled by 1E6 and truncated to int microdegrees before measuring with
		// DistanceUtil; for example, 39.9151236 becomes 39915123.
		GeoPoint p1LL = new GeoPoint((int) (beginx * 1E6), (int) (beginy * 1E6));
		GeoPoint p2LL = new GeoPoint((int) (endx * 1E6), (int) (endy * 1E6));
		double distance = DistanceUtil
				.getDistance(p1LL, p2LL);// 获得两点之间的距离
		return distance;
	}
}
