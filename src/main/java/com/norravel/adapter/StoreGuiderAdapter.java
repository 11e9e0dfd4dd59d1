/*
 * Lists guiders with a photo, name and rating. Each row's click opens StoreGuiderInfoActivity with
 * that guider's name and ID. Rows are recycled through a tagged holder, and photos load through
 * the ImageLoader the caller passes in.
 */
package com.norravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.norravel.activity.store.StoreGuiderInfoActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.store.GuiderInfo;
import com.norravel.util.RoundImageView;

import java.util.List;

/**
 * 门店详情中的顾问：头像、姓名、评分。点击打开该顾问的详情。
 */
public class StoreGuiderAdapter extends BaseAdapter {
	private Context context;
	private List<GuiderInfo> list;
	/**
	 * Provided by the caller and used for every row's photo.
	 */
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private ViewHolder holder = null;

	public StoreGuiderAdapter(Context context, List<GuiderInfo> list, ImageLoader imageLoader) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
	}

	public final class ViewHolder {
		public LinearLayout guider_linear;
		public RoundImageView guider_photo;
		public TextView guider_name;
		public RatingBar guider_score;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looks up the inflater again on every row.
		inflater = LayoutInflater.from(context);
		// A new row is inflated and its four views are looked up once, then stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.store_guider_item, null);
			holder.guider_linear = (LinearLayout) convertView.findViewById(R.id.guider_linear);
			holder.guider_photo = (RoundImageView) convertView.findViewById(R.id.guider_photo);
			holder.guider_name = (TextView) convertView.findViewById(R.id.guider_name);
			holder.guider_score = (RatingBar) convertView.findViewById(R.id.guider_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's guider.
		final GuiderInfo guider = list.get(position);
		// Called on every bind, so a recycled row switches to the current guider's photo.
		holder.guider_photo.setImageUrl(guider.getPhotoUrl(), imageLoader);
		holder.guider_name.setText(guider.getName());
		// The rating comes straight from getGuiderScore with no scaling.
		holder.guider_score.setRating(guider.getGuiderScore());
		// A new listener replaces the old one on every bind, so a recycled row opens the guider it
		// now shows.
		holder.guider_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, StoreGuiderInfoActivity.class);
				// The name and ID are the extras StoreGuiderInfoActivity receives.
				i.putExtra("name", guider.getName());
				i.putExtra("guiderId", guider.getID());
				context.startActivity(i);
			}
		});
		return convertView;
	}
}
