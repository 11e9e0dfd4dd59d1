/*
 * Binds saved job entries to rows that show the job name, company, date and a pin icon, with an
 * optional checkbox on each row for choosing several at once. The chosen entries are kept as
 * string IDs in the app-wide AntsApplication.mySelectlist. The constructor empties it, the
 * checkbox listener adds to it and removes from it, and getView reads it back to restore each
 * recycled row's checked state. On every bind, showType decides whether the checkbox is hidden,
 * slid in with a fade, or slid back out. Tapping a row opens the job detail screen only while that
 * row's checkbox is not shown.
 */
package com.norravel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravel.activity.job.JobDetailActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.entity.CollectList;
import com.norravel.util.DateUtil;

import java.util.List;

public class CollectItemAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call, so it only holds the holder of the row currently being
	 * bound.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater;
	private Context context;
	private List<CollectList> list;
	private int showType;//3个值：0：不显示checkbox;1:显示checkbox:2：隐藏checkbox

	public CollectItemAdapter(Context context, List<CollectList> list,int showType) {
		this.context = context;
		this.list = list;
		this.showType = showType;
		// Clearing here gives each new adapter an empty selection, so IDs chosen against an
		// earlier list do not carry over into this one.
		AntsApplication.mySelectlist.clear();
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
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_item, null);
			holder.collectitem_relative_text = (RelativeLayout)convertView.findViewById(R.id.collectitem_relative_text);
			holder.collectitem_check = (CheckBox)convertView.findViewById(R.id.collectitem_check);
			holder.collectitem_text_jobname = (TextView)convertView.findViewById(R.id.collectitem_text_jobname);
			holder.collectitem_text_time = (TextView)convertView.findViewById(R.id.collectitem_text_time);
			holder.collectitem_text_jobcompany = (TextView)convertView.findViewById(R.id.collectitem_text_jobcompany);
			holder.iv_pin = (ImageView)convertView.findViewById(R.id.iv_pin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Category 1 rows show the pin icon and every other category hides it, which also resets a
		// recycled row that had it visible.
		if(list.get(position).getCategory() == 1){
			holder.iv_pin.setVisibility(View.VISIBLE);
		}else{
			holder.iv_pin.setVisibility(View.GONE);
		}
		
		if(showType == 0){
			holder.collectitem_check.setVisibility(View.GONE);
		}else if(showType == 1){
			// For showType 1, the text block slides right by 10% of its own width over 300 ms and
			// stays there because of fillAfter, while the checkbox fades from 0 to full opacity
			// over 400 ms.
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation mytranslateanimleft = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.1f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mytranslateanimleft.setDuration(300);
			animationSet.addAnimation(mytranslateanimleft);
			animationSet.setFillAfter(true);
			holder.collectitem_relative_text.startAnimation(animationSet);
			
			holder.collectitem_check.setVisibility(View.VISIBLE);
			@SuppressWarnings("deprecation")
			AnimationSet animationset = new AnimationSet(true);
			final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
			alphaAnimation.setDuration(400); //设置动画播放时间
			animationset.addAnimation(alphaAnimation);
			animationset.setFillBefore(false);
			animationset.setFillAfter(true);
			holder.collectitem_check.startAnimation(animationset);
		}else if(showType == 2){
			// For showType 2, the slide runs the other way, from 10% back to 0, and the checkbox
			// is hidden at once without a fade.
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation mytranslateanimleft = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.1f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mytranslateanimleft.setDuration(300);
			animationSet.addAnimation(mytranslateanimleft);
			animationSet.setFillAfter(true);
			holder.collectitem_relative_text.startAnimation(animationSet);
			holder.collectitem_check.setVisibility(View.GONE);
		}
		
		 final String id = String.valueOf(list.get(position).getID());  
		 // The listener is set before the setChecked calls below. That way the state-restoring
		 // call fires the listener for this row's id, not the one left on a recycled checkbox from
		 // the row it showed before.
		 holder.collectitem_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   
	            @Override  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
	                if(isChecked){  
	                	AntsApplication.mySelectlist.add(id);
	                }else{  
	                	if(AntsApplication.mySelectlist.contains(id)){  
	                		AntsApplication.mySelectlist.remove(id);
	                    }
	                }  
	            }  
	        });  
		 // The checked state comes from the shared selection and not from the view, so a recycled
		 // checkbox shows this row's state rather than the previous row's.
		 if(AntsApplication.mySelectlist.contains(id)){   
			 holder.collectitem_check.setChecked(true);  
	        }else{   
	       
	        	holder.collectitem_check.setChecked(false);  
	        }  
		holder.collectitem_text_jobname.setText(list.get(position).getJobName());
		holder.collectitem_text_time.setText(DateUtil.changeDate(list.get(position).getAddTimeV4()));
		holder.collectitem_text_jobcompany.setText(list.get(position).getCompanyName());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isShown is false while the checkbox is GONE (showType 0 or 2), so a tap only
				// opens the detail screen when the list is not in selection mode.
				if(!v.findViewById(R.id.collectitem_check).isShown()){
					TextView collectitem_textt_jobname = (TextView) v
							.findViewById(R.id.collectitem_text_jobname);
					// Switches the tapped title to the itemtextcolor_t828282 colour state list
					// before the detail screen opens.
					collectitem_textt_jobname.setTextColor(context.getResources()
							.getColorStateList(R.drawable.itemtextcolor_t828282)); 
					Intent intent = new Intent(context,
							JobDetailActivity.class);
					intent.putExtra("JobId", list.get(position).getJobID());
					// Maps the category to the Type extra for JobDetailActivity: category 1 gives
					// 2, category 2 gives 3, and any other value stays 0. For example, a job with
					// the pin icon (category 1) opens with Type 2.
					int type = 0;
					if(list.get(position).getCategory() == 1){
						type = 2;
					}else if(list.get(position).getCategory() == 2){
						type = 3;
					}
					intent.putExtra("Type", type);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	public final class ViewHolder {
		private RelativeLayout collectitem_relative_text;
		private TextView collectitem_text_jobname;
		private TextView collectitem_text_time;
		private TextView collectitem_text_jobcompany;
		private CheckBox collectitem_check;
		private ImageView iv_pin;
	}
}
