/*
 * Shows a no-network panel inside a container. showNoRecord hides view2, adds the inflated
 * no_network layout to view and sets the given text. Tapping refresh calls getdataAgain and then
 * removes the panel. view must be a ViewGroup for the casts to succeed.
 */
package com.norravel.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;

public class NoNetWork {

	private String textWitch;
	private TextView tv_text;
	private Activity context;
	private View view;
	private View view2;
	public NoNetWork(Activity context,View v,View v2,String textWitch){
		this.context=context;
		this.textWitch=textWitch;
		this.view=v;
		this.view2=v2;
	}
	
	
	public void showNoRecord(final IcallAgain icall){
		final LinearLayout linear = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.no_network, null);
		// The refresh handler removes only the panel; view2 stays GONE.
		view2.setVisibility(View.GONE);
		((ViewGroup)view).addView(linear);
		view.setBackgroundColor(context.getResources().getColor(R.color.ffffff));
		tv_text = (TextView) linear.findViewById(R.id.tv_text);
		tv_text.setText(textWitch);
			 linear.findViewById(R.id.tv_shuaxin).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//重新联网
					icall.getdataAgain();
					((ViewGroup)view).removeView(linear);
				}
			});
			
	}
	
	public interface IcallAgain{
		public void getdataAgain();
	}

}
