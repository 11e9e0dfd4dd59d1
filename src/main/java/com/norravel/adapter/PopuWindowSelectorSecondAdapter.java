/*
 * Lists plain strings in a popup selector and colours each row's text so that certain entries
 * stand out. The five-argument constructor supplies a label, a selected position and a flag saying
 * whether that selection applies. The three-argument one only sets isFirst, which colours every
 * row with color_orange_white. getView picks the colour state list for each position on every
 * bind, and each branch sets a colour because a recycled row keeps its previous one.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;

import java.util.List;

public class PopuWindowSelectorSecondAdapter extends BaseAdapter{
	private Context  context;
	private LayoutInflater inflater;
	private List<String> list;
	private String textItem;
	/**
	 * Selected position. With the three-argument constructor it stays -1, so no row matches it.
	 */
	private int  i = -1;
	private boolean isNowItem=false;
	private boolean isFirst = false;
	
	public PopuWindowSelectorSecondAdapter(Context context,List<String> list,String textItem, int i ,boolean IsNowCheckItem) {
		this.context=context;
		this.list=list;
		this.textItem=textItem;
		this.isNowItem = IsNowCheckItem;
		this.i = i;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	public PopuWindowSelectorSecondAdapter(Context context,List<String> list,boolean isFirst) {
		this.context=context;
		this.list=list;
		this.isFirst=isFirst;
		this.inflater = LayoutInflater.from(context);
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
		ViewHolder holder=new ViewHolder();
		
		if(convertView==null){
			convertView=inflater.inflate(R.layout.popuwindow_item_two, null);
			holder.popuwin_two_text=(TextView)convertView.findViewById(R.id.popuwin_two_text);
			convertView.setTag(holder);
		}else
			holder=(ViewHolder) convertView.getTag();
		
		holder.popuwin_two_text.setText(list.get(position));
		
		// isFirst is checked first. The later branches call textItem.equals, and only the
		// five-argument constructor sets textItem.
		if(isFirst){
			holder.popuwin_two_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		}else if(textItem.equals("工种")){
			// For the 工种 label, a leading 不限 entry at position 0 is always coloured
			// color_orange_white, as well as the selected row. With list [不限, A, B], i=2 and
			// isNowItem true, rows 0 and 2 get it and row 1 gets text_black_white.
			if(list.get(position).equals("不限")&&position==0){
				holder.popuwin_two_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
			}
			else{
				if(isNowItem&&i==position){
					holder.popuwin_two_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
				}else{
					holder.popuwin_two_text.setTextColor(context.getResources().getColorStateList(R.color.text_black_white));
				}
			}
		}else{
			if(isNowItem&&i==position){
				holder.popuwin_two_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
				
			}else{
				holder.popuwin_two_text.setTextColor(context.getResources().getColorStateList(R.color.text_black_white));
			}
		}
		
		return convertView;
	}
	
	public final class ViewHolder{
		public  TextView popuwin_two_text;
	}
}
