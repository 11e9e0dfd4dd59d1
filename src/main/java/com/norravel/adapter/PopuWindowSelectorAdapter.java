/*
 * Feeds a selector list of plain strings, one TextView row each, and highlights the row that
 * matches the current choice. In single-list mode the highlight follows the textItem label: row 0
 * for three fixed labels, otherwise every row whose text contains textItem. In two-list mode
 * (isTwo) it follows selectedPosition, which callers change through setSelectedPosition. Rows are
 * recycled through a ViewHolder kept as the view's tag.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norravel.ants_second.R;

import java.util.List;

public class PopuWindowSelectorAdapter extends BaseAdapter {
	private String textItem;
	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	/**
	 * Only read when isTwo is true; it starts at 0, so the first row is highlighted until it is
	 * set.
	 */
	private int selectedPosition = 0;// 选中的位置  
	private boolean isTwo = false;
	
	public PopuWindowSelectorAdapter(Context context,List<String> list,String textItem,boolean isTwo) {
		this.context = context;
		this.list = list;
		this.textItem = textItem;
		this.isTwo = isTwo;
		inflater = LayoutInflater.from(context);
	}
	
	public PopuWindowSelectorAdapter(Context context,List<String> list,String textItem,boolean isTwo,int selectedPosition) {
		this.context = context;
		this.list = list;
		this.textItem = textItem;
		this.isTwo = isTwo;
		this.selectedPosition = selectedPosition;
		inflater = LayoutInflater.from(context);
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
	
	/**
	 * Does not redraw the list; the caller must call notifyDataSetChanged before the new highlight
	 * shows.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but only kept when a row is inflated; for a recycled
		// row it is replaced by the holder in the tag.
		ViewHolder holder = new ViewHolder();
		if(convertView==null)
		{
			convertView = inflater.inflate(
					R.layout.popuwindow_item_one, null);
			holder.popuwin_one_text = (TextView)convertView.findViewById(R.id.popuwin_one_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		// Lets the text take the row's pressed and selected state, so the color state lists follow
		// the row.
		holder.popuwin_one_text.setDuplicateParentStateEnabled(true);
		holder.popuwin_one_text.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View findView, MotionEvent event){
            	// Returning false never consumes the touch, so the row still gets its clicks.
            	return false;
            }
        });
		
		holder.popuwin_one_text.setText(list.get(position));
		// For example, with isTwo false and textItem containing one of the three fixed labels,
		// only row 0 turns orange; with textItem "X", every row whose text contains "X" does.
		if(!isTwo&&textItem.contains("距离")&&position==0){
			holder.popuwin_one_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		}else if(!isTwo&&textItem.contains("区域")&&position==0){
			holder.popuwin_one_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		}else if(!isTwo&&textItem.contains("薪资")&&position==0){
			holder.popuwin_one_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		}else if (!isTwo&&list.get(position).contains(textItem)) {
			holder.popuwin_one_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
		}  
		else {
			// Single-list rows that match nothing also land here and, since isTwo is false, get
			// the black color and no background, which resets a recycled row that was highlighted
			// before.
			if(isTwo &&selectedPosition==position){
				convertView.setBackgroundResource(R.drawable.shaixuan_l_d);
				holder.popuwin_one_text.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
			}else{
				convertView.setBackgroundDrawable(null);
				holder.popuwin_one_text.setTextColor(context.getResources().getColorStateList(R.color.text_black_white));
			}
			
		}
		return convertView;
	}
	
	
	
	public final class ViewHolder {
		public TextView popuwin_one_text;
	}
}
