/*
 * Lists the user's applications (CollectList entries) as apply_item rows with job name, formatted
 * apply time, company, a new-message marker and a pin for category 1. getView reuses recycled rows
 * through a ViewHolder tag and resets both visibilities on every bind. A tap greys the job name,
 * clears the entry's new-message count and opens Footprints with the job ID and a type: 2 for
 * category 1, 3 for category 2 and 0 for any other. Clearing the count changes only the in-memory
 * entry; the marker on the tapped row changes only when that row is bound again.
 */
package com.norravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravel.activity.Footprints;
import com.norravel.ants_second.R;
import com.norravel.entity.CollectList;
import com.norravel.util.DateUtil;

import java.util.List;

public class MyApplayAdapter extends BaseAdapter {

    private Context context;
    private List<CollectList> list;
    private LayoutInflater inflater;
    /**
     * Reassigned per getView call and only valid for the row being bound.
     */
    private ViewHolder holder = null;

    public MyApplayAdapter(Context context, List<CollectList> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.apply_item, null);
            holder.applyitem_text_jobname = (TextView) convertView
                    .findViewById(R.id.applyitem_text_jobname);
            holder.applyitem_text_time = (TextView) convertView
                    .findViewById(R.id.applyitem_text_time);

            holder.applyitem_text_jobcompany = (TextView) convertView
                    .findViewById(R.id.applyitem_text_jobcompany);
            holder.applyitem_text_news = (TextView) convertView
                    .findViewById(R.id.applyitem_text_news);
            holder.iv_pin = (ImageView) convertView.findViewById(R.id.iv_pin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position).getCategory() == 1) {
            holder.iv_pin.setVisibility(View.VISIBLE);
        } else {
            holder.iv_pin.setVisibility(View.GONE);
        }
        // Captured as a final local so the listener sends the job ID of the entry bound at this
        // moment.
        final int id = list.get(position).getJobID();
        holder.applyitem_text_jobname.setText(list.get(position).getJobName());
        holder.applyitem_text_time.setText(DateUtil.changeDate(list.get(position)
                .getApplyTime()));
        holder.applyitem_text_jobcompany.setText(list.get(position).getCompanyName());
        // 如果有新消息显示
        if (!(list.get(position).getNewmsg() == 0)) {
            // Any non-zero count, including a negative one, shows the marker; only exactly 0 hides
            // it.
            holder.applyitem_text_news.setVisibility(View.VISIBLE);
        } else {
            holder.applyitem_text_news.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                ((TextView) v.findViewById(R.id.applyitem_text_jobname))
                        .setTextColor(context.getResources().getColorStateList(
                                R.drawable.itemtextcolor_t828282));

                // The name view is found from v, the tapped row itself, rather than from holder,
                // which may by now point at another row's views.
                Intent i = new Intent(context, Footprints.class);
                i.putExtra("JobID", id);
                // Categories other than 1 and 2 leave the type at 0.
                int type = 0;
                if (list.get(position).getCategory() == 1) {
                    type = 2;
                } else if (list.get(position).getCategory() == 2) {
                    type = 3;
                }
                i.putExtra("Type", type);
                // Zeroing the entry means the marker is hidden the next time this position is
                // bound.
                list.get(position).setNewmsg(0);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views found once at inflation so reused rows skip findViewById.
     */
    public final class ViewHolder {
        private TextView applyitem_text_jobname;

        private TextView applyitem_text_time;

        private TextView applyitem_text_jobcompany;

        private TextView applyitem_text_news;

        private ImageView iv_pin;
    }

}
