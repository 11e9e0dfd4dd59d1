/*
 * Binds a list of StoreInfo records to list rows, one store per row, showing its picture, name,
 * phone, opening hours and a tappable address line. getView reuses each row's ViewHolder through
 * the view tag, fills the fields from the list, and builds the address text with getImageString.
 * Taps on the phone icon, on the header area and on the icon after the address all go to the
 * OnClickCall given to the constructor, along with the row position. The holder field is
 * overwritten on every getView call, so it refers to the row bound last.
 */
package com.norravel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.norravel.ants_second.R;
import com.norravel.entity.store.StoreInfo;
import com.norravel.util.DensityUtil;
import com.norravel.util.RoundImageView;

import java.util.List;

/**
 * 上门面试门店适配器
 * */
public class DoorStoreAdapter extends BaseAdapter {  
	private LayoutInflater inflater;
	private Context context;
	private ViewHolder holder = null;
	/**
	 * Held by reference and read on every call; its size sets the row count and decides which row
	 * is last.
	 */
	private  List<StoreInfo> list;  
	private ImageLoader imageLoader;
	/**
	 * Must be non-null: the row listeners and the address span call it without a check.
	 */
	private OnClickCall onClick;

	public DoorStoreAdapter(Context context, List<StoreInfo> list,ImageLoader imageLoader,OnClickCall onClick) {  
		this.context = context;  
		this.list = list;
		this.imageLoader = imageLoader;
		this.onClick=onClick;
	}

	public final class ViewHolder {  
		public RoundImageView image_doorStore_Store;
		public TextView text_doorStore_Name;
		public TextView text_doorStore_Phone;
		public RoundImageView image_doorStore_phone;
		public TextView text_doorStore_OpenTime;
		public View phy_store_view_Bottom_line;
		public TextView text_doorStore_ContectAdress;
		public RelativeLayout relateve_address;
		public TextView text_doorstore_contactaddresstitle;
		public RelativeLayout liner_header_All;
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

	public View getView(final int position, View convertView, ViewGroup parent) {  
		inflater = LayoutInflater.from(context); 

		if (convertView == null) {
			holder = new ViewHolder(); 
			// Views are looked up only when a row is first inflated. Recycled rows get them back
			// from the tag, so setRectAdius(3) is also applied once per row view.
			convertView = inflater.inflate(R.layout.activity_doorstore_items, null);
			holder.image_doorStore_Store =(RoundImageView) convertView.findViewById(R.id.image_doorstore_head_store);
			holder.image_doorStore_Store.setRectAdius(3);
			holder.image_doorStore_phone =(RoundImageView) convertView.findViewById(R.id.image_doorstore_phone);
			holder.text_doorStore_Name =(TextView)convertView.findViewById(R.id.txt_doorstore_Name);
			holder.text_doorStore_Phone =(TextView)convertView.findViewById(R.id.txt_doorstore__phone);
			holder.text_doorStore_OpenTime =(TextView)convertView.findViewById(R.id.txt_doorstore_OpenTime);
			holder.text_doorStore_ContectAdress  =(TextView)convertView.findViewById(R.id.txt_doorstore_contactaddress); 
			holder.text_doorstore_contactaddresstitle =(TextView)convertView.findViewById(R.id.txt_doorstore_contactaddresstitle);
			holder.phy_store_view_Bottom_line =(View)convertView.findViewById(R.id.phy_store_view_Bottom_line);
			holder.relateve_address = (RelativeLayout)convertView.findViewById(R.id.relativeLayout_address);
			holder.liner_header_All=(RelativeLayout)convertView.findViewById(R.id.liner_header_All);
			convertView.setTag(holder);               
		}else{                  
			holder = (ViewHolder)convertView.getTag();         
		} 
		// Every field is reset on each bind, because a recycled row still shows the previous
		// store's data.
		holder.image_doorStore_Store.setImageUrl(
				list.get(position).getUrl(), imageLoader);
		holder.text_doorStore_Name.setText(list.get(position).getName());
		holder.text_doorStore_Phone.setText(list.get(position).getPhone());
		holder.text_doorStore_OpenTime.setText(list.get(position).getOpenTime());
		SpannableString spannableString = getImageString(position);
		
			holder.text_doorStore_ContectAdress.setText(spannableString);
			// LinkMovementMethod routes taps on the text to the ClickableSpan in the address;
			// without it the trailing icon would not respond.
			holder.text_doorStore_ContectAdress.setMovementMethod(LinkMovementMethod.getInstance());
		// The final position is captured, so each listener reports the row it was bound for.
		// Rebinding a row replaces its listener.
		holder.image_doorStore_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClick.getPhoneClick(v,position);
			}
		});
		holder.liner_header_All.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				onClick.getitemClick(v,position);
			}
		});
		// Only the last row hides its bottom divider: with 5 stores, position 4 gets GONE and
		// positions 0 to 3 get VISIBLE. The else branch restores the divider on recycled rows.
		if(list.size()==position+1){
			holder.phy_store_view_Bottom_line.setVisibility(View.GONE);
		}else{
			holder.phy_store_view_Bottom_line.setVisibility(View.VISIBLE);
		}
		return convertView;  
	}  
 /**
  * 获取图片spannableString
  * @param position 第几条
  * @return spannableString
  */
private SpannableString getImageString(final int position) {
	// Reports only the position; the receiver looks up the address itself.
	ClickableSpan click_span = new ClickableSpan() {
		@Override
		public void onClick(View widget) {	
			onClick.getAddressClick(position);
		}
	};
	Drawable drawable= context.getResources().getDrawable(R.drawable.store_baidu_icon);
	// An ImageSpan needs bounds to size its drawable; here it is drawn at its intrinsic size.
	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
    ImageSpan imageSpan = new ImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);		
    ForegroundColorSpan colorspan=new ForegroundColorSpan(context.getResources().getColor(R.color.t333333));
	// The trailing T is a placeholder character that the icon span covers. For the address "A1",
	// the text is the 5-character label, then "A1", then T, for a length of 8.
	SpannableString spannableString = new SpannableString("联系地址："+list.get(position).getAddress()+"T");
	// Offsets 0 to 5 cover exactly the label, so only the label takes the color.
	spannableString.setSpan(colorspan,0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
	// The image span and the click span share the last character, so tapping the drawn icon fires
	// the address callback while the label and address text stay inert.
	spannableString.setSpan(imageSpan,spannableString.length()-1,
			spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	spannableString.setSpan(click_span,spannableString.length()-1,
			spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //click_span点击效果
    return spannableString;
}
/**
 * 计算地址一行可容纳的字数
 * */
private int countTextSize(){
	// Estimates how many address characters fit on one line: screen width minus a 30 dp margin
	// minus room for five label characters, divided by one character width. With a 1080 px width,
	// a 90 px margin and 42 px text, (1080 - 90 - 210) / 42 = 18 after integer division. It reads
	// the text size through holder, so getView must have run first.
	DisplayMetrics dm = context.getResources().getDisplayMetrics();
	int s_widht_px = dm.widthPixels;
	int emptyValue_px = DensityUtil.dip2px(context, 30);
	int textSize_px = (int) holder.text_doorStore_ContectAdress.getPaint().getTextSize();
	int temp = (int) (s_widht_px - emptyValue_px - textSize_px * 5)/textSize_px;
	return temp;
	
}
/***
 * 回调函数，用于监听上门面试子条目的事件
 * */
public interface OnClickCall{
	/**
	 * Tap on a row's header area.
	 */
	void getitemClick(View v,int position);
	void getAddressClick(int position);
	/**
	 * Tap on the phone icon; v is the icon itself.
	 */
	void getPhoneClick(View v,int position);	
}

}
