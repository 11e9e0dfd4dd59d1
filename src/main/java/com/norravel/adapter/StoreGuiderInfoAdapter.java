/*
 * Binds store job entries to list rows with name, area, type, company, wage and distance from a
 * given location, and opens the job detail screen on a tap. getView reuses a ViewHolder stored as
 * each row's tag and fills it from the entry at that position. It then formats the distance from
 * getlength in metres or kilometres. Tapping a row parses the entry's string job ID to an int and
 * starts JobDetailActivity with Type 2.
 */
package com.norravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.store.StoreJobInfo;

import java.text.DecimalFormat;
import java.util.List;

public class StoreGuiderInfoAdapter extends BaseAdapter {
 
 private LayoutInflater inflater;
 private Context context;
 private BDLocation location;
 private List<StoreJobInfo> CommentList;
 /**
  * Holder for the row currently being bound, replaced on each getView call.
  */
 private ViewHolder viewHoler = null;
 private DecimalFormat df = new DecimalFormat("#.#");
 
 public StoreGuiderInfoAdapter(Context context,List<StoreJobInfo> CommentList,BDLocation location){
  this.context=context;
  this.CommentList=CommentList;
  this.location = location;
 }
  
 public int getCount() {
  return CommentList.size();
 }

 public Object getItem(int position) {
  return CommentList.get(position);
 }

 public long getItemId(int position) {
   return position;
 }

 public View getView(final int position, View contextView, ViewGroup viewGroup) {
  inflater=LayoutInflater.from(context);
  if(contextView==null){
   viewHoler=new  ViewHolder();
   contextView = inflater.inflate(R.layout.jobdetail_item, null);
   viewHoler.text_jobdetailitem_jobname=(TextView)contextView.findViewById(R.id.jobdetailitem_text_jobname);
   viewHoler.text_jobdetailitem__area=(TextView)contextView.findViewById(R.id.jobdetailitem_text_area);
   viewHoler.text_jobdetailitem_jobtype=(TextView)contextView.findViewById(R.id.jobdetailitem_text_jobtype);
   viewHoler.text_jobdetailitem_company=(TextView)contextView.findViewById(R.id.jobdetailitem_text_company);
   viewHoler.text_jobdetailitem_time=(TextView)contextView.findViewById(R.id.jobdetailitem_text_time);
   viewHoler.text_jobdetailitem_salaryname=(TextView)contextView.findViewById(R.id.jobdetailitem_text_salaryname);
   viewHoler.text_jobdetailitem_long=(TextView)contextView.findViewById(R.id.jobdetailitem_text_long);
   viewHoler.text_jobdetailitem_text_yuan=(TextView)contextView.findViewById(R.id.jobdetailitem_text_yuan);
   contextView.setTag(viewHoler);
  }else{
   viewHoler=(ViewHolder)contextView.getTag();
  }
  viewHoler.text_jobdetailitem_jobname.setText(CommentList.get(position).getJobName());//名称
  viewHoler.text_jobdetailitem__area.setText(CommentList.get(position).getArea());//地址
  viewHoler.text_jobdetailitem_jobtype.setText(CommentList.get(position).getRecruitType());//工种
  viewHoler.text_jobdetailitem_company.setText(CommentList.get(position).getOrgLibName());//公司
  // The time view is hidden on every bind, so the text set next is kept but not displayed.
  viewHoler.text_jobdetailitem_time.setVisibility(View.GONE);
  viewHoler.text_jobdetailitem_time.setText(CommentList.get(position).getAddTimeDiff());//时间
  
  viewHoler.text_jobdetailitem_salaryname.setText(CommentList.get(position).getWages());//工资
  
  // The stored location is read for each row, with latitude before longitude for both points.
  double length=getlength(location.getLatitude(), location.getLongitude(),
		  CommentList.get(position).getBaiduCoordLat(),
		  CommentList.get(position).getBaiduCoordLng());
  
  int len=(int) length;
  String mylength = null;
  // Kilometres are truncated to one decimal: 1580 gives 15.8, cast to 15, so 1.5公里. Distances of
  // 1000 or less show whole metres; for example, 999.9 gives 999米.
  if(length>1000){
   double len2 = (int)(length/1000*10)/10.0;
   mylength =  len2+"公里";
  }else{
   mylength = len + "米";
  }
  viewHoler.text_jobdetailitem_long.setText(mylength);
  
  String variblity = CommentList.get(position).getWages();
  // Wages containing 面议 hide the unit label. The else branch brings it back for recycled rows.
  if (variblity.contains("面议")) {
	  viewHoler.text_jobdetailitem_text_yuan.setVisibility(View.GONE);
  }else{
	  viewHoler.text_jobdetailitem_text_yuan.setVisibility(View.VISIBLE);
  }
  contextView.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    Intent i=new Intent(context,JobDetailActivity.class);
    // getJobID is a String, so a non-numeric ID throws NumberFormatException when the row is
    // tapped.
    i.putExtra("JobId", Integer.parseInt(CommentList.get(position).getJobID()));//传递当前点击“职位id”
    i.putExtra("Type", 2);
    context.startActivity(i);
   }
  });
   
  return contextView;
 }

 private final class ViewHolder{
  public TextView text_jobdetailitem_salaryname;
  public TextView text_jobdetailitem_long;//距离
  public TextView text_jobdetailitem_jobname;
  public TextView text_jobdetailitem__area;
  public TextView text_jobdetailitem_jobtype;
  public TextView text_jobdetailitem_company;
  public TextView text_jobdetailitem_time;
  public TextView text_jobdetailitem_text_yuan;
 }
 
 //算距离的方法
 public double getlength(double beginx,double beginy,double endx,double endy)
 {
  // Scales degrees by 1E6 and truncates them to int before DistanceUtil measures the two points.
  GeoPoint p1LL= new GeoPoint((int)(beginx*1E6), (int)(beginy*1E6));
  GeoPoint p2LL= new GeoPoint((int)(endx*1E6), (int)(endy*1E6));
  double distance = DistanceUtil.getDistance(p1LL,p2LL);//获得两点之间的距离 
  return distance;
 }
}
