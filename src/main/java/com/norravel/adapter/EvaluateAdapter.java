/*
 * Shows company reviews, one CommentConpamy per row: the company name, a review count with an icon
 * whose picture depends on whether a review exists, a star rating, a formatted time and the latest
 * review text. Long names and review texts are cut to a fixed length. Tapping the count goes to
 * the OnclickCall callback, while tapping elsewhere on the row opens CommentActivity for that
 * company directly. Row views are recycled through a ViewHolder stored in the view tag.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.norravel.activity.job.CommentActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.CommentConpamy;
import com.norravel.util.DateUtil;

import java.util.List;

/**
 * @see 公司点评
 * 
 */

public class EvaluateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder = null;
	private List<CommentConpamy> list;
	/**
	 * Called from the count listener without a null check, so it must be supplied.
	 */
	private OnclickCall onClick;

	public EvaluateAdapter(Context context, List<CommentConpamy> list,
			OnclickCall onClick) {
		this.onClick = onClick;
		this.context = context;
		this.list = list;

	}

	public final class ViewHolder {
		public TextView companypj_text_jobname;
		public ImageView companypj_image_pingjia;
		public TextView companypj_text_pingjia_num;
		private RatingBar companypj_rb_xz;
		public LinearLayout eva_itme_ll;
		public TextView companypj_text_time;
		public TextView companypj_text_pingjia;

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
			convertView = inflater.inflate(R.layout.company_evaluate_item,
					null);
			holder.companypj_text_jobname = (TextView) convertView
					.findViewById(R.id.companypj_text_jobname);
			holder.companypj_image_pingjia = (ImageView) convertView
					.findViewById(R.id.companypj_image_pingjia);
			holder.companypj_text_pingjia_num = (TextView) convertView
					.findViewById(R.id.companypj_text_pingjia_num);
			holder.companypj_rb_xz = (RatingBar) convertView
					.findViewById(R.id.companypj_rb_xz);
			holder.eva_itme_ll = (LinearLayout) convertView
					.findViewById(R.id.eva_itme_ll);
			holder.companypj_text_time = (TextView) convertView
					.findViewById(R.id.companypj_text_time);
			holder.companypj_text_pingjia = (TextView) convertView
					.findViewById(R.id.companypj_text_pingjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Names longer than 14 characters keep their first 13, followed by an ellipsis. A
		// 20-character name shows 13 characters plus the dots, and a 14-character name is shown
		// whole. A null name shows empty text.
		if(list.get(position).getOrgName()!=null&&list.get(position).getOrgName().length()>14){
			System.out.println("企业名称··"+list.get(position).getOrgName());
		holder.companypj_text_jobname.setText(list.get(position).getOrgName().substring(0, 13)+ "···");
		}else if(list.get(position).getOrgName()==null){
			holder.companypj_text_jobname.setText("");
		}else{
			holder.companypj_text_jobname.setText(list.get(position).getOrgName());
		}
		// A count of zero hides both the icon and the number. Otherwise both are made visible
		// again, so a recycled row does not stay hidden.
		if (list.get(position).getCommontCount() == 0) {
			holder.companypj_image_pingjia.setVisibility(View.GONE);
			holder.companypj_text_pingjia_num.setVisibility(View.GONE);
		} else {
			holder.companypj_image_pingjia.setVisibility(View.VISIBLE);
			holder.companypj_text_pingjia_num.setVisibility(View.VISIBLE);
			// The icon picture depends on getHasComment, not on the size of the count.
			if (list.get(position).getHasComment()) {
				holder.companypj_image_pingjia
						.setBackgroundResource(R.drawable.eva_item_imga2);
			} else { 
				holder.companypj_image_pingjia
						.setBackgroundResource(R.drawable.eva_item_imga);
			}
		}

		System.out.println("````" + list.get(position).getCommontCount());
		// Appending an empty string turns the count into text; passing the int alone would be read
		// as a string resource id.
		holder.companypj_text_pingjia_num.setText(list.get(position)
				.getCommontCount() + "");
		holder.companypj_rb_xz.setRating(list.get(position)
				.getComprehensiveEvaluate());
		holder.companypj_text_time.setText(DateUtil.changeDate(list.get(
				position).getCommentTime()));
		if(list.get(position).getLastComment()!=null){
		// Texts over 16 characters are cut to 13 plus an ellipsis, so a 17-character text shows 13
		// characters. Texts of 15 or 16 characters are shown in full.
		if (list.get(position).getLastComment().length() > 16) {
			String str = list.get(position).getLastComment().substring(0, 13)
					+ "···";
			holder.companypj_text_pingjia.setText(str);
		} else {
			holder.companypj_text_pingjia.setText(list.get(position)
					.getLastComment());
		}
		}else{
			holder.companypj_text_pingjia.setText("");
		}
		// 点评数量
		holder.companypj_text_pingjia_num
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the row's getHasComment value along with the tapped view and row
						// position, so the callback can branch on it.
						onClick.getPingjiaNumClick(
								list.get(position).getHasComment(), v, position);

					}
				});
		// 点击整个item
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the review screen with the company id, the full untruncated name and the
				// source flag 1, which marks entry from this list.
				Intent i = new Intent(context, CommentActivity.class);
				i.putExtra("JobId", list.get(position).getLibOrgID());
				i.putExtra("JobName", list.get(position).getOrgName());
				i.putExtra("WitchCome", 1);// 点评列表页进去，点评跳转时标识
				context.startActivity(i);
				System.out.println("企业点评列表页···点击···");

			}
		});
		// Only logs focus changes; it has no effect on display.
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus)
					System.out.println("hasFocus");

				else
					System.out.println("noFocus");
			}
		});

		return convertView;
	}

	/***
	 * 回调函数，用于监听点评数量的点击事件
	 * */
	public interface OnclickCall {
		/**
		 * ispingjia carries the row's getHasComment value.
		 */
		void getPingjiaNumClick(boolean ispingjia, View v, int position);
	}

}
