/*
 * Replaces a container's content with an empty-record layout and sets the screen title through
 * TitleMenuUtil. The no-argument showNoRecord keeps the go button, which starts the aim activity
 * and finishes the current one. showNoRecord(boolean) hides that button. v must be a ViewGroup for
 * the casts.
 */
package com.norravel.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;

public class NoRecord {

	private String textTitle;
	private String textWitch;
	private TextView norecord_text_to;
	private Activity context;
	private View v;
	private Class<?> aim;
	
	public NoRecord(Activity context,String textTitle,View v,String textWitch,Class<?> aim){
		this.context=context;
		this.textTitle=textTitle;
		this.textWitch=textWitch;
		this.v=v;
		this.aim=aim;
	}
	
	
	public void showNoRecord(){
		RelativeLayout linear = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.no_record, null);
		((ViewGroup)v).removeAllViews();
		((ViewGroup)v).addView(linear);
		// Only this variant sets the white background.
		v.setBackgroundColor(context.getResources().getColor(R.color.ffffff));
		TitleMenuUtil title = new TitleMenuUtil(context, textTitle);
		title.show();
		norecord_text_to = (TextView) linear.findViewById(R.id.norecord_text_to);
		norecord_text_to.setText(textWitch);
			 linear.findViewById(R.id.norecord_linear_go).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// The current activity is finished after starting aim, so Back does not
						// return to the empty screen.
						context.startActivity(new Intent(context, aim));
						context.finish();
				}
			});
			
	}
	public void showNoRecord(boolean ishow){
		RelativeLayout linear = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.no_record, null);
		((ViewGroup)v).removeAllViews();
		((ViewGroup)v).addView(linear);
			TitleMenuUtil title = new TitleMenuUtil(context, textTitle);
			title.show();
		norecord_text_to = (TextView) linear.findViewById(R.id.norecord_text_to);
		norecord_text_to.setText(textWitch);
		View go=linear.findViewById(R.id.norecord_linear_go);
		// In this variant the go button is hidden, so no click handler is attached.
		go.setVisibility(View.GONE);
	}

}
