/*
 * Lists city names as strings for a city picker. Rows 0 and 1 also carry a section header, one
 * labelled for the located city and one for popular cities; all later rows hide it. In search mode
 * every header part is hidden, so only the name shows. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.norravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;

import java.util.List;

/**
 * @see 选择城市中分站适配器
 * 
 */

public class FenZhanChangeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder = null;
	private  List<String> list;
	/**
	 * Set only by the three-argument constructor; it stays false with the two-argument one.
	 */
	private boolean isSearch = false;

	public FenZhanChangeAdapter(Context context, List<String> cityList) {  
		this.context = context;  
		this.list = cityList; 

	} 

	public FenZhanChangeAdapter(Context context, List<String> cityList,boolean isSearch) {  
		this.context = context;  
		this.list = cityList; 
		this.isSearch = isSearch;

	} 

	public final class ViewHolder {  
		public LinearLayout citychose_linear_1 ;
		public TextView citychose_text_1;
		public TextView citychose_text_2;
		public View citychose_view_1;
		public View citychose_view_2;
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

	public View getView(int position, View convertView, ViewGroup parent) {  
		inflater = LayoutInflater.from(context); 
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = inflater.inflate(R.layout.citychose_item, null);
			holder.citychose_linear_1 = (LinearLayout) convertView.findViewById(R.id.citychose_linear_1);
			holder.citychose_text_1 = (TextView) convertView.findViewById(R.id.citychose_text_1);
			holder.citychose_text_2 = (TextView) convertView.findViewById(R.id.citychose_text_2);
			holder.citychose_view_1 = (View) convertView.findViewById(R.id.citychose_view_1);
			holder.citychose_view_2 = (View) convertView.findViewById(R.id.citychose_view_2);
			
			convertView.setTag(holder);               
		}else{                  
			holder = (ViewHolder)convertView.getTag();         
		} 
		
		// Rows 0 and 1 show the header with their own section label, and every row from 2 on hides
		// it. Visibility is set on each bind because recycled rows keep their old state.
		if(position==0){
			holder.citychose_view_1.setVisibility(View.VISIBLE);
			holder.citychose_view_2.setVisibility(View.VISIBLE);
			holder.citychose_linear_1.setVisibility(View.VISIBLE);
			holder.citychose_text_1.setText("定位城市");
		}else if(position==1){
			holder.citychose_view_1.setVisibility(View.VISIBLE);
			holder.citychose_view_2.setVisibility(View.VISIBLE);
			holder.citychose_linear_1.setVisibility(View.VISIBLE);
			holder.citychose_text_1.setText("热门城市");
		}else{
			holder.citychose_view_1.setVisibility(View.GONE);
			holder.citychose_view_2.setVisibility(View.GONE);
			holder.citychose_linear_1.setVisibility(View.GONE);
		}
		// Runs after the position check and overrides it, also hiding the label text itself.
		if(isSearch==true){
			holder.citychose_text_1.setVisibility(View.GONE);
			holder.citychose_view_1.setVisibility(View.GONE);
			holder.citychose_view_2.setVisibility(View.GONE);
			holder.citychose_linear_1.setVisibility(View.GONE);
		}
		// The city name is set on every row, header rows included.
		holder.citychose_text_2.setText(list.get(position));
		return convertView;  
	}   

}
