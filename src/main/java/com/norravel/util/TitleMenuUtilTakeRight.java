/*
 * Wires up a title bar in an activity's layout: the title text, a back area and a right-hand image
 * button that switches between two background images. The constructors look up the views at once
 * through create, so the activity's content view must already hold those ids. show or showSure
 * then sets the title and installs the click handlers. show finishes the activity on back, while
 * showSure passes back clicks to LeftClick. Both right-hand handlers share the wtype toggle state.
 */
package com.norravel.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;

public class TitleMenuUtilTakeRight 
{
	private Activity activity;
	private String title;
	private LinearLayout titlebackright_linear_back,titlebackright_linear_right;
	private ImageView titlebackright_image_right;
	private TextView titlebackright_text_title;
	private Dialog dialog;
	private int resid;
	private int anthorid;
	/**
	 * false shows resid and true shows anthorid; it starts false.
	 */
	private boolean wtype;
	private RightClick rightClick;
	private LeftClick leftClick;
	
	public TitleMenuUtilTakeRight(Activity activity,String title,int resid,int anthorid,RightClick rightClick)
	{
		this.activity=activity;
		this.title=title;
		this.resid=resid;
		this.anthorid=anthorid;
		this.rightClick=rightClick;
		wtype=false;
		create();
	}
	
	/**
	 * Only this constructor sets leftClick, which showSure's back handler calls.
	 */
	public TitleMenuUtilTakeRight(Activity activity,String title,int resid,int anthorid,RightClick rightClick,LeftClick leftClick)
	{
		this.activity=activity;
		this.title=title;
		this.resid=resid;
		this.anthorid=anthorid;
		this.rightClick=rightClick;
		this.leftClick=leftClick;
		wtype=false;
		create();
	}
	
	public void create()
	{
		
		// findViewById returns null for an id that is missing from the current layout, and show
		// would then fail with a NullPointerException.
		titlebackright_linear_back=(LinearLayout) activity.findViewById(R.id.titlebackright_linear_back);
		titlebackright_linear_right=(LinearLayout) activity.findViewById(R.id.titlebackright_linear_right);
		titlebackright_text_title=(TextView) activity.findViewById(R.id.titlebackright_text_title);
		titlebackright_image_right=(ImageView) activity.findViewById(R.id.titlebackright_image_right);
	}
	
	public void show()
	{
		titlebackright_text_title.setText(title);
		titlebackright_image_right.setBackgroundResource(resid);
		
		titlebackright_linear_back.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				activity.finish();
			}
		});
		
		titlebackright_linear_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The callback gets the state before it toggles: the first click passes false,
				// then the image changes to anthorid.
				rightClick.setClick(wtype);
				wtype = !wtype;
				if (wtype) {
					titlebackright_image_right.setBackgroundResource(anthorid);
				}
				else {
					titlebackright_image_right.setBackgroundResource(resid);
				}
				
			}
		});
	}
	
	public void showSure()
	{
		titlebackright_text_title.setText(title);
		titlebackright_image_right.setBackgroundResource(resid);
		
		titlebackright_linear_back.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Passes the current toggle state and leaves closing the activity to the callback.
				leftClick.setBackClick(wtype);
			}
		});
		
		titlebackright_linear_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				rightClick.setClick(wtype);
				wtype = !wtype;
				if (wtype) {
					titlebackright_image_right.setBackgroundResource(anthorid);
				}
				else {
					titlebackright_image_right.setBackgroundResource(resid);
				}
				
			}
		});
	}
	
	public interface RightClick
	{
		public void setClick(boolean wtype);
	}
	
	public interface LeftClick
	{
		public void setBackClick(boolean wtype);
	}
	
}
