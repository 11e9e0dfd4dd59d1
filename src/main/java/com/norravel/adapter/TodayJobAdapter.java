/*
 * Binds a list of TodayJobs into list rows and reuses each inflated row through a ViewHolder kept
 * in its tag. For each row it fills text and counts, picks icons from the job's flags and
 * category, and shows the distance from the stored BDLocation to the job. Sign-up and favourite
 * taps go to the OnclickCall callback, and the comment tap opens CommentActivity. A row tap
 * records the job ID in joblist so the name stays greyed, then opens JobDetailActivity. getView
 * assigns the shared holder field before setBiaoShi reads it, so that call order must be kept.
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
import com.norravel.entity.TodayJobs;

import java.util.ArrayList;
import java.util.List;

public class TodayJobAdapter extends BaseAdapter {
	private Context context;
	private List<TodayJobs> list;
	private LayoutInflater inflater;

	private BDLocation location;
	/**
	 * Holds the holder of the row currently being bound; setBiaoShi writes through it, so it is
	 * valid only after getView has assigned it.
	 */
	private ViewHolder holder = null;
	private OnclickCall onClick;
	private int type;

	/**
	 * IDs of jobs whose rows were tapped while this adapter lives; getView reads it to grey the
	 * job name, and the row click adds to it without duplicates.
	 */
	private List<Integer> joblist=new ArrayList<>();
	/**
	 * Each callback receives the job's current flag, the tapped view and the row position, and the
	 * receiver decides what the tap does.
	 */
	public interface OnclickCall{
		void  getBaomingisClick(boolean isclick,View cView,int position);
		void getPingjiaisClick(boolean b,View cView,int position);
		void getShoucangisClick(boolean b,View cView,int position);
	}

	/**
	 * The list and location are kept by reference, and both must be non-null because getCount and
	 * getView dereference them.
	 */
	public TodayJobAdapter(Context context, List<TodayJobs> list,
			BDLocation location,int type,OnclickCall onClick) {
		this.onClick=onClick;
		this.context = context;
		this.list = list;
		this.location = location;
		this.type = type;
		joblist.clear();
		
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The row position doubles as the item ID, so IDs follow list order rather than job identity.
	 */
	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.todayjob_item, null);
			holder.todayjobitem_text_jobname=(TextView) convertView .findViewById(R.id.todayjobitem_text_jobname);
			holder.todayjobitem_text_salaryname=(TextView) convertView .findViewById(R.id.todayjobitem_text_salaryname);
			holder.todayjobitem_text_yuan=(TextView) convertView .findViewById(R.id.todayjobitem_text_yuan);
			holder.todayjobitem_text_area=(TextView) convertView .findViewById(R.id.todayjobitem_text_area);
			holder.todayjobitem_text_jobtype=(TextView) convertView .findViewById(R.id.todayjobitem_text_jobtype);
			holder.todayjobitem_text_company=(TextView) convertView .findViewById(R.id.todayjobitem_text_company);
			holder.todayjonitem_text_baoming_num=(TextView) convertView .findViewById(R.id.todayjonitem_text_baoming_num);
			holder.todayjonitem_text_pingjia_num=(TextView) convertView .findViewById(R.id.todayjonitem_text_pingjia_num);
			holder.todayjonitem_text_shoucang_num=(TextView) convertView .findViewById(R.id.todayjonitem_text_shoucang_num);
			holder.todayjonitem_text_baoming=(TextView) convertView .findViewById(R.id.todayjonitem_text_baoming);
			holder.todayjobitem_text_long=(TextView) convertView .findViewById(R.id.todayjobitem_text_long);
			
			holder.todayjobitem_linear_baoming=(LinearLayout) convertView .findViewById(R.id.todayjobitem_linear_baoming);
			holder.todayjobitem_linear_pingjia=(LinearLayout) convertView .findViewById(R.id.todayjobitem_linear_pingjia);
			holder.todayjobitem_linear_shoucang=(LinearLayout) convertView .findViewById(R.id.todayjobitem_linear_shoucang);
			
			holder.todayjonitem_image_baoming=(ImageView) convertView .findViewById(R.id.todayjonitem_image_baoming);
			holder.todayjonitem_image_pingjia=(ImageView) convertView .findViewById(R.id.todayjonitem_image_pingjia);
			holder.todayjonitem_image_shoucang=(ImageView) convertView .findViewById(R.id.todayjonitem_image_shoucang);
			
			holder.todayjobitem_image_pin=(ImageView) convertView .findViewById(R.id.todayjobitem_image_pin);
			
			// Storing the holder in the tag lets a recycled row skip all the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
//		标识
		setBiaoShi(list.get(position).getCategory());
		holder.todayjobitem_text_jobname.setText(list.get(position).getJobName());
		holder.todayjobitem_text_salaryname.setText(list.get(position).getWagesName());
		// A wage name containing 面议 hides the unit label; any other wage name shows it.
		if(list.get(position).getWagesName().contains("面议")){
			holder.todayjobitem_text_yuan.setVisibility(View.GONE);
		}else{
			holder.todayjobitem_text_yuan.setVisibility(View.VISIBLE);
		}
		holder.todayjobitem_text_area.setText(list.get(position).getReginName());
		holder.todayjobitem_text_jobtype.setText(list.get(position).getEmployeeType());
		holder.todayjobitem_text_company.setText(list.get(position).getOrgName());
		
		// A count of zero or less uses INVISIBLE rather than GONE, so the empty badge still keeps
		// its space in the row.
		if(list.get(position).getApplicationCnt()<=0){
			holder.todayjonitem_text_baoming_num.setVisibility(View.INVISIBLE);
		}else{
			holder.todayjonitem_text_baoming_num.setVisibility(View.VISIBLE);
			holder.todayjonitem_text_baoming_num.setText(list.get(position).getApplicationCnt()+"");
		}
		
		if(list.get(position).getCommentCnt()<=0){
			holder.todayjonitem_text_pingjia_num.setVisibility(View.INVISIBLE);
		}else{
			holder.todayjonitem_text_pingjia_num.setVisibility(View.VISIBLE);
			holder.todayjonitem_text_pingjia_num.setText(list.get(position).getCommentCnt()+"");
		}
		
		if(list.get(position).getCollectCnt()<=0){
			holder.todayjonitem_text_shoucang_num.setVisibility(View.INVISIBLE);
		}else{
			holder.todayjonitem_text_shoucang_num.setVisibility(View.VISIBLE);
			holder.todayjonitem_text_shoucang_num.setText(list.get(position).getCollectCnt()+"");
		}
		
		
		
//        计算地理位置，距离
		double length=getlength(location.getLatitude(), location.getLongitude(), list.get(position).getBaiduLat(), list.get(position).getBaiduLng());
		// DistanceUtil gives metres. For 1234.7 the value is over 1000, so g = 1.2347 and
		// (int)(12.347)/10 = 1.2, giving "1.2公里". For 850.9 the result is "850米", and exactly 1000
		// still gives "1000米".
		int len=(int) length;
		String mylength = "";
		if(length>1000){
			double g=length/1000d;
			g=(int)(g*10)/10d;
			mylength=g+"公里";
		}else{
			mylength=len+"米";
		}
		holder.todayjobitem_text_long.setText(mylength);
		
	
//		判断是否报名
		if(list.get(position).isHasApplication()){
			// Category 2 uses the reservation icons and every other category uses the sign-up
			// icons; the _y variant shows when the job has an application.
			if(list.get(position).getCategory()==2){
				holder.todayjonitem_image_baoming.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
			}else{
			holder.todayjonitem_image_baoming.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
			}
		}else{
			if(list.get(position).getCategory()==2){
				holder.todayjonitem_image_baoming.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue);
			}else{
				holder.todayjonitem_image_baoming.setBackgroundResource(R.drawable.zhaopin_lieb_baom_w);
			}
		}
		
//		评价
		if(list.get(position).isHasComment()){
			holder.todayjonitem_image_pingjia.setBackgroundResource(R.drawable.zhaopin_lieb_pingj_y);
		}else{
			holder.todayjonitem_image_pingjia.setBackgroundResource(R.drawable.zhaopin_lieb_pingj_w);
		}
//       收藏
		if(list.get(position).isHasCollect()){
			holder.todayjonitem_image_shoucang.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
		}else{
			holder.todayjonitem_image_shoucang.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_w);
		}
		// Listeners are set again on every bind and capture the final position, so a recycled row
		// acts on the job it now shows.
		holder.todayjobitem_linear_baoming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClick.getBaomingisClick(list.get(position).isHasApplication(),v,position);
			}
		});  
//		进入点评页面
		holder.todayjobitem_linear_pingjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The comment screen receives the LibOrgID under "JobId" and the organisation name
				// under "JobName".
				Intent i=new Intent(context,CommentActivity.class);
				i.putExtra("JobId", list.get(position).getLibOrgID());
				i.putExtra("JobName", list.get(position).getOrgName());
				context.startActivity(i);
			}
		});
		holder.todayjobitem_linear_shoucang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClick.getShoucangisClick(list.get(position).isHasCollect(),v,position);
			}
		});
		
		// Both branches set a colour because a recycled row may still carry the grey from a
		// visited job.
		if(joblist.contains(list.get(position).getID())){
			holder.todayjobitem_text_jobname.setTextColor(context.getResources().
					getColorStateList(R.drawable.itemtextcolor_t828282));
		}else{
			holder.todayjobitem_text_jobname.setTextColor(context.getResources().
					getColorStateList(R.drawable.itemtextcolor_t333333));
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The contains check keeps each job ID in joblist only once, however often the row
				// is tapped.
				if(!joblist.contains(list.get(position).getID())){
					joblist.add(list.get(position).getID());
				}
				// The row is recoloured at once, since a later getView would only apply the grey
				// when it rebinds this row.
				TextView todayjobitem_text_jobname=(TextView) v .findViewById(R.id.todayjobitem_text_jobname);
				todayjobitem_text_jobname.setTextColor(context.getResources().
						getColorStateList(R.drawable.itemtextcolor_t828282));
				Intent i=new Intent(context,JobDetailActivity.class);
				i.putExtra("JobId", list.get(position).getID());
				int witchtype;
				// Category 2 sends Type 3 to the detail screen and every other category sends Type
				// 2.
				if(list.get(position).getCategory()==2){
					witchtype=3;
				}else {
					witchtype=2;
				}
				i.putExtra("Type", witchtype);
				context.startActivity(i);
			}
		});
		
		return convertView;
	}

	/**
	 * At the only call site beginx and endx are latitudes and beginy and endy are longitudes. Each
	 * is multiplied by 1E6 and truncated to an int, so precision below one millionth of a degree
	 * is dropped before the distance is measured.
	 */
	public double getlength(double beginx, double beginy, double endx,
			double endy) {
		GeoPoint p1LL = new GeoPoint((int) (beginx * 1E6), (int) (beginy * 1E6));
		GeoPoint p2LL = new GeoPoint((int) (endx * 1E6), (int) (endy * 1E6));
		double distance = DistanceUtil.getDistance(p1LL, p2LL);
		return distance;
	}

	/**
	 * Caches the row's child views so that each bind sets values without looking the views up
	 * again.
	 */
	public final class ViewHolder {
		public TextView todayjobitem_text_jobname;
		public TextView todayjobitem_text_salaryname;
		public TextView todayjobitem_text_yuan;
		public TextView todayjobitem_text_area;
		public TextView todayjobitem_text_jobtype;
		public TextView todayjobitem_text_company;
		public TextView todayjonitem_text_baoming_num;
		public TextView todayjonitem_text_pingjia_num;
		public TextView todayjonitem_text_shoucang_num;
		public TextView todayjonitem_text_baoming;
		public TextView todayjobitem_text_long;
		
		public LinearLayout todayjobitem_linear_baoming;
		public LinearLayout todayjobitem_linear_pingjia;
		public LinearLayout todayjobitem_linear_shoucang;
		
		public ImageView todayjonitem_image_baoming;
		public ImageView todayjonitem_image_pingjia;
		public ImageView todayjonitem_image_shoucang;
		public ImageView todayjobitem_image_pin;
		
	}

	/**
	 * Category 1 shows the pin with a 报名 label, category 2 hides the pin with a 预约 label, and
	 * category 3 hides the pin with a 报名 label.
	 */
	private void setBiaoShi(int bs) {
		// 按类别设置图钉标识和报名/预约文字
		switch (bs) {
		case 1:
			holder.todayjobitem_image_pin.setVisibility(View.VISIBLE);
			holder.todayjonitem_text_baoming.setText("报名");
			break;
		case 2:
			holder.todayjobitem_image_pin.setVisibility(View.GONE);
			holder.todayjonitem_text_baoming.setText("预约");
			break;
		case 3:
			holder.todayjobitem_image_pin.setVisibility(View.GONE);
			holder.todayjonitem_text_baoming.setText("报名");
			break;
		default:
			break;
		}
	}
}
