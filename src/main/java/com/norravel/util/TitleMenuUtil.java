package com.norravel.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;

/**
 * Binds the back-only title bar (include title_back) in the activity's current layout, like
 * TitleMenuUtilTakeRight without the right button. setContentView must have run first.
 */
public class TitleMenuUtil
{
	private Activity activity;
	private String title;
	private LinearLayout titleback_linear_back;
	private TextView titleback_text_title;

	public TitleMenuUtil(Activity activity,String title)
	{
		this.activity=activity;
		this.title=title;
		titleback_linear_back=(LinearLayout) activity.findViewById(R.id.titleback_linear_back);
		titleback_text_title=(TextView) activity.findViewById(R.id.titleback_text_title);
	}

	/**
	 * Back finishes the activity.
	 */
	public void show()
	{
		titleback_text_title.setText(title);
		titleback_linear_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				activity.finish();
			}
		});
	}
}
