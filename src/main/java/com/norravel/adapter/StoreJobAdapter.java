/*
 * Shows a store's jobs in a list, one row per entry with area, name, company, recruit type, wage
 * and distance from a given location, and opens job details on a tap. getView keeps the row's text
 * views in a ViewHolder set as the view's tag. The unit label is the exception: getView looks it
 * up by ID on each bind. The distance comes from getlength in metres and is shown as whole metres,
 * or as kilometres to one truncated decimal.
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

public class StoreJobAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound, reassigned on every getView call.
     */
    private ViewHolder holder = null;
    private List<StoreJobInfo> list;
    private Context context;
    private DecimalFormat df = new DecimalFormat("#.#");
    private BDLocation location;

    public StoreJobAdapter(Context context, List<StoreJobInfo> list, BDLocation location) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.doorstore_job_item, null);
            holder.area = (TextView) convertView.findViewById(R.id.doorstorejobitem_area);
            holder.jobName = (TextView) convertView.findViewById(R.id.doorstorejobitem_jobname);
            holder.orgLibName = (TextView) convertView.findViewById(R.id.doorstorejobitem_company);
            holder.recruitType = (TextView) convertView.findViewById(R.id.doorstorejobitem_recruitType);
            holder.wages = (TextView) convertView.findViewById(R.id.doorstorejobitem_wages);
            holder.distance = (TextView) convertView.findViewById(R.id.doorstorejobitem_long);
          
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.area.setText(list.get(position).getArea());
        holder.jobName.setText(list.get(position).getJobName());
        holder.orgLibName.setText(list.get(position).getOrgLibName());
        holder.recruitType.setText(list.get(position).getRecruitType());
        
        String vages = list.get(position).getWages();
        
        holder.wages.setText(list.get(position).getWages());
        
        // The unit label next to the wage is hidden for 面议 wages and shown otherwise, so a
        // recycled row never keeps the other state.
        if (vages.contains("面议")) {
            TextView mTextView = (TextView)convertView.findViewById(R.id.doorstorejobitem_dangwei);
            mTextView.setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.doorstorejobitem_dangwei).setVisibility(View.VISIBLE);
        }
        
        // Latitude comes before longitude for both the stored location and the entry's
        // coordinates.
        double length = getlength(location.getLatitude(), location.getLongitude(), list.get(position).getBaiduCoordLat(), list.get(position)
                .getBaiduCoordLng());
        
        int len = (int) length;
        
        String mylength = null;
        // Above 1000 m, kilometres are truncated to one decimal: 12345 gives 123.45, cast to 123,
        // shown as 12.3公里. 1000 m or less shows whole metres, such as 437米.
        if (length > 1000) {
            double len2 = (int) (length / 1000 * 10) / 10.0;
            mylength = len2 + "公里";
        } else {
            mylength = len + "米";
        }
        holder.distance.setText(mylength);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, JobDetailActivity.class);
                // The string job ID is parsed on tap, so one that is not an integer throws
                // NumberFormatException. Type is always 2 here.
                i.putExtra("JobId", Integer.parseInt(list.get(position).getJobID()));//传递当前点击“职位id”
                i.putExtra("Type", 2);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Caches the six text views found once per inflated row.
     */
    public final class ViewHolder {
        public TextView area;
        public TextView jobName;
        public TextView orgLibName;
        public TextView recruitType;
        public TextView wages;
        public TextView distance;
    }

    // 算距离的方法
    public double getlength(double beginx, double beginy, double endx, double endy) {
        // Degrees are scaled by 1E6 and truncated to integer microdegrees, so precision finer than
        // one millionth of a degree is dropped before measuring.
        GeoPoint p1LL = new GeoPoint((int) (beginx * 1E6), (int) (beginy * 1E6));
        GeoPoint p2LL = new GeoPoint((int) (endx * 1E6), (int) (endy * 1E6));
        double distance = DistanceUtil.getDistance(p1LL, p2LL);// 获得两点之间的距离
        return distance;
    }


}
