/*
 * Shows a short toast whose view is inflated from a custom layout and holds the given text; each
 * call to show builds a new toast.
 */
package com.norravel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norravel.ants_second.R;

public class ToastShow 
{
	private Context context;
	private String text;
	
	public ToastShow(Context context,String text)
	{
		this.context=context;
		this.text=text;
	}
	
	
	public void show()
	{
		View view=LayoutInflater.from(context).inflate(R.layout.toast_btom, null);
		TextView toastbtom_text=(TextView) view.findViewById(R.id.toastbtom_text);
		toastbtom_text.setText(text);
		Toast toast=new Toast(context);
		// 0 is the value of Toast.LENGTH_SHORT.
		toast.setDuration(0);
		toast.setView(view);
		toast.show();
		
	}
	
}
