/*
 * Shows a swipeable gallery of the image URLs passed in the "mlist" extra, opening on the page
 * named by the "index" extra. The pager adapter inflates one page per URL when it is needed and
 * gives it to a NetworkImageView with the activity's default image loader. Both the page-change
 * listener and the initial setup call showTitle, so the "n/total" title follows the visible page.
 * The back button closes the activity.
 */
package com.norravel.ants_second;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * 企业风采图片浏览：extra "mlist" 为图片地址列表，"index" 为先显示的一张。
 */
public class MatchJob extends BaseActivity {
	private ArrayList<String> mlist;
	private TextView match_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_job);
		mlist = getIntent().getStringArrayListExtra("mlist");
		// A missing extra becomes an empty list, so getCount and showTitle never read null; the
		// pager then has no pages and the title reads 1/0.
		if (mlist == null) {
			mlist = new ArrayList<String>();
		}
		match_title = (TextView) findViewById(R.id.match_title);
		findViewById(R.id.titleback_linear_back1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewPager match_vp = (ViewPager) findViewById(R.id.match_vp);
		match_vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mlist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the inflated view itself, because instantiateItem
				// returns the page it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated without attaching it, then added to the container by hand
				// so the same view can be returned as its key.
				View page = LayoutInflater.from(MatchJob.this).inflate(R.layout.item_pager_image, container, false);
				((NetworkImageView) page.findViewById(R.id.image_match)).setImageUrl(mlist.get(position),
						getDefaultImageLoader());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		match_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// ViewPager keeps an out-of-range index within the existing pages. The title is set
		// directly afterwards because a starting page of 0 reports no selection change.
		match_vp.setCurrentItem(getIntent().getIntExtra("index", 0));
		showTitle(match_vp.getCurrentItem());
	}

	private void showTitle(int position) {
		// Positions start at zero, so position 2 of 5 images shows "3/5".
		match_title.setText((position + 1) + "/" + mlist.size());
	}
}
