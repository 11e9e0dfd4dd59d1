/*
 * Binds a list of TodayJobs into list rows, one tempjob_item layout per entry, and reuses row
 * views through a ViewHolder kept as the view tag. For each row, getView fills in the texts and
 * shows or hides the counters. It marks the category through setBiaoShi and shows the
 * straight-line distance from the BDLocation given at construction, which getlength computes.
 * Clicks on the apply and collect areas go to the host's OnclickCall, while clicks on the comment
 * area and on the whole row start activities directly. IDs of opened rows are kept in joblist so
 * their titles stay grey when rows are redrawn.
 */
package com.norravel.activity.job.tempjob;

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
import com.norravel.entity.TodayJobs;

import java.util.ArrayList;
import java.util.List;

// 临时工的adapter

public class TempJobAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and read live by getCount and getView, so the host must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<TodayJobs> list;
	private Context context;

	private LayoutInflater inflater;
	/**
	 * Reassigned to the current row's holder on every getView call; setBiaoShi reads it instead of
	 * taking a parameter, so it is only meaningful during getView.
	 */
	private ViewHolder holder = null;
	/**
	 * Origin for every row's distance; must be non-null before rows are drawn, and this class
	 * never updates it after construction.
	 */
	private BDLocation location;
	private OnclickCall onClick;
	/**
	 * IDs of jobs opened from this adapter; they live only as long as the adapter instance, so a
	 * new adapter starts with every title dark again.
	 */
	private List<Integer> joblist = new ArrayList<Integer>();

	public TempJobAdapter(Context context, List<TodayJobs> list,
			BDLocation location, OnclickCall onClick) {
		this.onClick = onClick;
		this.context = context;
		this.list = list;
		this.location = location;
		joblist.clear();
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
		// The row position doubles as the ID, so IDs do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		// A null convertView means a fresh row, so it is inflated and every child is looked up
		// once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tempjob_item, null);

			holder.tv_tempjob_item_jobname = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_jobname);
			holder.tv_tempjob_item_salaryname = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_salaryname);
			holder.tv_tempjob_item_yuan = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_yuan);
			holder.tv_tempjob_item_area = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_area);
			holder.tv_tempjob_item_jobtype = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_jobtype);
			holder.tv_tempjob_item_company = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_company);

			holder.tv_tempjob_item_baoming_num = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_baoming_num);
			holder.tv_tempjob_item_pingjia_num = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_pingjia_num);
			holder.tv_tempjob_item_shoucang_num = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_shoucang_num);
			holder.tv_tempjob_item_long = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_long);
			holder.tv_tempjob_item_baoming = (TextView) convertView
					.findViewById(R.id.tv_tempjob_item_baoming);

			holder.ll_tempjob_item_baoming = (LinearLayout) convertView
					.findViewById(R.id.ll_tempjob_item_baoming);
			holder.ll_tempjob_item_pingjia = (LinearLayout) convertView
					.findViewById(R.id.ll_tempjob_item_pingjia);
			holder.ll_tempjob_item_shoucang = (LinearLayout) convertView
					.findViewById(R.id.ll_tempjob_item_shoucang);

			holder.iv_tempjob_item_baoming = (ImageView) convertView
					.findViewById(R.id.iv_tempjob_item_baoming);
			holder.iv_tempjob_item_pingjia = (ImageView) convertView
					.findViewById(R.id.iv_tempjob_item_pingjia);
			holder.iv_tempjob_item_shoucang = (ImageView) convertView
					.findViewById(R.id.iv_tempjob_item_shoucang);
			holder.iv_tempjob_item_pin = (ImageView) convertView
					.findViewById(R.id.iv_tempjob_item_pin);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// setBiaoShi writes through the shared holder field, so it must run after holder points at
		// this row's views. Categories other than 1, 2, 3 and 4 change nothing, so the pin and button
		// text stay as the recycled row left them.
		setBiaoShi(list.get(position).getCategory());
		holder.tv_tempjob_item_jobname.setText(list.get(position).getJobName());
		holder.tv_tempjob_item_salaryname.setText(list.get(position)
				.getWagesName());

		// Salaries containing 面议 hide the unit view; the else branch is needed because a recycled
		// row may still carry GONE from an earlier entry.
		if (list.get(position).getWagesName().contains("面议")) {
			holder.tv_tempjob_item_yuan.setVisibility(View.GONE);
		} else {
			holder.tv_tempjob_item_yuan.setVisibility(View.VISIBLE);
		}

		holder.tv_tempjob_item_area
				.setText(list.get(position).getReginName());
		holder.tv_tempjob_item_jobtype.setText(list.get(position)
				.getEmployeeType());
		holder.tv_tempjob_item_company.setText(list.get(position).getOrgName());

		// A zero or negative count hides the number but keeps its space (INVISIBLE), so the icons
		// do not shift; the same rule applies to comments and collections below.
		if (list.get(position).getApplicationCnt() <= 0) {
			holder.tv_tempjob_item_baoming_num.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_tempjob_item_baoming_num.setVisibility(View.VISIBLE);
			holder.tv_tempjob_item_baoming_num.setText(list.get(position)
					.getApplicationCnt() + "");
		}

		if (list.get(position).getCommentCnt() <= 0) {
			holder.tv_tempjob_item_pingjia_num.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_tempjob_item_pingjia_num.setVisibility(View.VISIBLE);
			holder.tv_tempjob_item_pingjia_num.setText(list.get(position)
					.getCommentCnt() + "");
		}

		if (list.get(position).getCollectCnt() <= 0) {
			holder.tv_tempjob_item_shoucang_num.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_tempjob_item_shoucang_num.setVisibility(View.VISIBLE);
			holder.tv_tempjob_item_shoucang_num.setText(list.get(position)
					.getCollectCnt() + "");
		}

		double liat = location.getLatitude();
		double liong = location.getLongitude();
		double lat = list.get(position).getBaiduLat();
		double lng = list.get(position).getBaiduLng();
		double length = getlength(liat, liong, lat, lng);
		int len = (int) (length);
		String mylength = "";
		// Above 1000 metres the distance shows as kilometres truncated to one decimal: 2345.6
		// gives 2345.6/1000*10 = 23.456, cast to 23, divided by 10 = 2.3公里. At exactly 1000 or
		// below it shows whole metres, so 999.9 becomes 999米.
		if (length > 1000) {
			mylength = ((double) ((int) (length / 1000 * 10)) / 10) + "公里";
		} else {
			mylength = len + "米";
		}

		holder.tv_tempjob_item_long.setText(mylength);

		// Picks one of four backgrounds: category 4 uses the yuyue images and every other category
		// the baom images, each in an applied and a not-applied form.
		if (list.get(position).isHasApplication()) {
			if (list.get(position).getCategory() == 4) {
				holder.iv_tempjob_item_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
			} else {
				holder.iv_tempjob_item_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
			}
		} else {
			if (list.get(position).getCategory() == 4) {
				holder.iv_tempjob_item_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue);
			} else {
				holder.iv_tempjob_item_baoming
						.setBackgroundResource(R.drawable.zhaopin_lieb_baom_w);
			}
		}

		if (list.get(position).isHasComment()) {
			holder.iv_tempjob_item_pingjia
					.setBackgroundResource(R.drawable.zhaopin_lieb_pingj_y);
		} else {
			holder.iv_tempjob_item_pingjia
					.setBackgroundResource(R.drawable.zhaopin_lieb_pingj_w);
		}

		if (list.get(position).isHasCollect()) {
			holder.iv_tempjob_item_shoucang
					.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
		} else {
			holder.iv_tempjob_item_shoucang
					.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_w);
		}

		// Listeners are set again on every bind so a recycled row never fires for the entry it
		// showed before; position is captured as final for the same reason.
		holder.ll_tempjob_item_baoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the entry's current applied flag with the clicked view and position; this
				// adapter changes no state of its own here.
				onClick.getBaomingisClick(list.get(position)
						.isHasApplication(), v, position);
			}
		});

		holder.ll_tempjob_item_pingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts CommentActivity directly rather than through OnclickCall, sending the
				// entry's LibOrgID as JobId and its OrgName as JobName.
				Intent i = new Intent(context, CommentActivity.class);
				// 跳转到评价
				i.putExtra("JobId", list.get(position).getLibOrgID());
				i.putExtra("JobName", list.get(position).getOrgName());
				context.startActivity(i);

			}
		});

		holder.ll_tempjob_item_shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClick.getShoucangisClick(list.get(position).isHasCollect(),
						v, position);
			}
		});

		// Title colour is chosen from joblist on every bind, since a recycled row would otherwise
		// keep the grey or dark colour of its previous entry.
		if (joblist.contains(list.get(position).getID())) {
			holder.tv_tempjob_item_jobname.setTextColor(context.getResources()
					.getColorStateList(R.drawable.itemtextcolor_t828282));
		} else {
			holder.tv_tempjob_item_jobname.setTextColor(context.getResources()
					.getColorStateList(R.drawable.itemtextcolor_t333333));
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The contains check keeps each ID in the list only once.
				if (!joblist.contains(list.get(position).getID())) {
					joblist.add(list.get(position).getID());
				}

				// Recolours the title at once, because getView does not run again for this row
				// until the list redraws.
				TextView tv = (TextView) v
						.findViewById(R.id.tv_tempjob_item_jobname);
				tv.setTextColor(context.getResources().getColorStateList(
						R.drawable.itemtextcolor_t828282));

				Intent i = new Intent(context, JobDetailActivity.class);
				// 传递的信息
				i.putExtra("JobId", list.get(position).getID());
				context.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, found once at inflation, so recycled rows skip findViewById.
	 */
	public final class ViewHolder {

		public TextView tv_tempjob_item_jobname;
		public TextView tv_tempjob_item_salaryname;
		public TextView tv_tempjob_item_yuan;
		public TextView tv_tempjob_item_area;
		public TextView tv_tempjob_item_jobtype;
		public TextView tv_tempjob_item_company;
		public TextView tv_tempjob_item_baoming_num;
		public TextView tv_tempjob_item_pingjia_num;
		public TextView tv_tempjob_item_shoucang_num;
		public TextView tv_tempjob_item_long;
		public TextView tv_tempjob_item_baoming;

		public LinearLayout ll_tempjob_item_baoming;
		public LinearLayout ll_tempjob_item_pingjia;
		public LinearLayout ll_tempjob_item_shoucang;

		public ImageView iv_tempjob_item_baoming;
		public ImageView iv_tempjob_item_pingjia;
		public ImageView iv_tempjob_item_shoucang;
		public ImageView iv_tempjob_item_pin;
	}

	// 计算距离
	public double getlength(double beginx, double beginy, double endx,
			double endy) {
		// Converts degrees to the integer micro-degree units GeoPoint takes, dropping digits
		// beyond six decimals; getView passes latitude first, then longitude, for each point and
		// treats the result as metres.
		GeoPoint p1LL = new GeoPoint((int) (beginx * 1e6), (int) (beginy * 1e6));
		GeoPoint p2LL = new GeoPoint((int) (endx * 1e6), (int) (endy * 1e6));
		double distance = DistanceUtil.getDistance(p1LL, p2LL);
		return distance;
	}

	// 接口
	public interface OnclickCall {
		/**
		 * Called by the apply-area listener in getView with the entry's current applied flag, the
		 * clicked view and the row position.
		 */
		public abstract void getBaomingisClick(boolean baoming, View contview,
				int position);

		public abstract void getPingjiaisClick(boolean pingjia, View contview,
				int position);

		/**
		 * Called by the collect-area listener with the entry's current collected flag, plus the
		 * same view and position arguments as getBaomingisClick.
		 */
		public abstract void getShoucangisClick(boolean shuocang,
				View contview, int position);
	}

	// 按分类设置标识和报名按钮文字
	private void setBiaoShi(int bs) {
		switch (bs) {
		case 1:
			holder.iv_tempjob_item_pin.setVisibility(View.VISIBLE);
			holder.tv_tempjob_item_baoming.setText("报名");
			break;
		// Categories 2 and 4 share one branch: no pin and the 预约 label.
		case 2:
		case 4:
			holder.iv_tempjob_item_pin.setVisibility(View.GONE);
			holder.tv_tempjob_item_baoming.setText("预约");
			break;
		case 3:
			holder.iv_tempjob_item_pin.setVisibility(View.GONE);
			holder.tv_tempjob_item_baoming.setText("报名");
			break;
		default:
			break;
		}
	}
}
