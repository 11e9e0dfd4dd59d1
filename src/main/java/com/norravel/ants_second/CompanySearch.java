/*
 * Lets the user pick a company name, typed, spoken or chosen from a saved search history, and
 * returns it to the calling screen as the OrgName extra with RESULT_OK. The history lives in the
 * MyCompanyRecomment3 preferences under poiStr as one comma-joined string. onCreate loads it
 * newest first into data, the list the adapter shows. Both the confirm button and a tap on a row
 * add the chosen name to the history before finishing. The text watcher keeps the right-hand
 * button in step with the input, and getdata can post the typed name to Config.IndexV4Search and
 * append the company names it returns to the same list.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.search.MKSearch;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.YuYinDialog;
import com.norravel.config.Config;
import com.norravel.entity.CommentConpamy;
import com.norravel.util.NetWorkConnected;
import com.norravel.util.StringUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySearch extends BaseActivity{
	private Button back,titleright;
	private TextView CS_yes_no,tvtv;
	private EditText et;
	private ListView lv;
	private myAdapter searchAdapter;
	private LinearLayout search_linear_delete,search_linear_yuyin;
	private RelativeLayout ets_rl_clear,ets_rl_r1;
	private TextView ets_histvshow;
	private Button etsbtn_clear;
	
	private SharedPreferences.Editor editor;
	/**
	 * Name taken from a tapped history row; it is returned as OrgName.
	 */
	private String CName;
	private String destinationLat,destinationLng,OrgName;
	private String lat,lng;
	private int StationID;
	private String sss="没有数据";
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_search);
        
        // History store kept across visits; the editor made here is the one the confirm button and
        // the row taps write through.
        mySharedPreferences=getSharedPreferences("MyCompanyRecomment3", Activity.MODE_PRIVATE); 
        editor=mySharedPreferences.edit();
        
        et=(EditText)findViewById(R.id.mylocation_editText);
        
        
        search_linear_delete=(LinearLayout)findViewById(R.id.search_linear_delete);
        search_linear_yuyin=(LinearLayout)findViewById(R.id.search_linear_yuyin);
        
        search_linear_yuyin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(NetWorkConnected.isNetworkConnected(CompanySearch.this)){
        			// Voice input is offered only while a network is connected. The recognized
        			// text fills the box, and the cursor is placed after its last character.
        			new YuYinDialog(CompanySearch.this, new YuYinDialog.ICallBackString() {
						
						@Override
						public void getString(String str) {
							et.setText(str);
        		        	et.setFocusable(true);
        		        	et.requestFocus();
        		        	
        		        	et.setSelection(str.length());
						}
					}).show();
        			
        		}else{
        			new ToastShow(CompanySearch.this, "您的网络已断开链接").show();
        		}
			}
		});
        
        
        search_linear_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires the text watcher below, which updates the buttons and
				// the label to match.
				et.setText("");
			}
		});
        // An absent key reads as the empty string, which the check below treats as no history.
        poiStr=mySharedPreferences.getString("poiStr", "");
        
        lv=(ListView)findViewById(R.id.mylocation_lv);
        searchAdapter=new myAdapter(this, data);
        lv.setAdapter(searchAdapter);
        
        destinationLat=getIntent().getStringExtra("destinationLat");
        destinationLng=getIntent().getStringExtra("destinationLng");
        
        
        
        etsbtn_clear=(Button)findViewById(R.id.etsbtn_clear);
        ets_rl_r1=(RelativeLayout)findViewById(R.id.ets_rl_r1);
        ets_rl_clear=(RelativeLayout)findViewById(R.id.ets_rl_clear);
        ets_rl_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Wipes the saved history and the shown rows together, then hides the clear row
				// and disables its click.
				editor=mySharedPreferences.edit();
    			editor.putString("poiStr", "");
    			editor.commit();
    			poiStr = "";

    			data.clear();
    			searchAdapter.notifyDataSetChanged();
    			
    			ets_rl_clear.setClickable(false);
    			ets_rl_r1.setVisibility(View.GONE);
    			etsbtn_clear.setVisibility(View.GONE);
    			ets_histvshow.setText("没有搜索记录···");
			}
		});
        
        
        ets_histvshow=(TextView)findViewById(R.id.ets_histvshow);
        if(poiStr!=null&&!poiStr.equals("")){
        	System.out.println("加载历史记录··4··"+poiStr.toString());
        	
        	ets_rl_clear.setClickable(true);
    		ets_rl_r1.setVisibility(View.VISIBLE);
			etsbtn_clear.setVisibility(View.VISIBLE);
			ets_histvshow.setText("清空历史记录");
				

        	// Entries are read from last to first, so the most recently added name comes first,
        	// and historyCount caps them at 7. For example, "a,b,c" loads as c, b, a, and with ten
        	// entries only the newest seven are shown.
        	if(poiStr.contains(",")){
    			String[] serach=poiStr.split(",");
    			for(int i=serach.length-1;i>=0;i--){
    				if(historyCount!=7){
    					data.add(serach[i].toString());
    					historyCount++;
    				}
    			}
    		}else{
				// A single stored name has no comma and is shown as it is.
				data.add(poiStr);
			}
            
            searchAdapter.notifyDataSetChanged();
        }else{
        	ets_rl_clear.setClickable(false);
    		ets_rl_r1.setVisibility(View.GONE);
			etsbtn_clear.setVisibility(View.GONE);
			ets_histvshow.setText("没有搜索记录···");
        	
    		System.out.println(" 没有历史记录 ");
		}
        
        
        
        CS_yes_no=(TextView)findViewById(R.id.CS_yes_no);
        CS_yes_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label decides the action: the cancel label closes the screen without setting
				// a result, and any other label confirms the typed text.
				if(CS_yes_no.getText().equals("取消")){
					System.out.println("CS_yes_no取消···");
					finish();
				}else{
					System.out.println("CS_yes_no确认搜索···");
					String names=et.getText().toString();
					// The name is matched against whole stored entries. A name equal to an entry
					// already stored is not added again. A name with a comma in it will later load
					// as two entries.
					if(!("," + poiStr + ",").contains("," + names + ",")){
						// Only a non-empty history gets a separating comma, so the string never
						// starts with one. For example, with history "abc,de", the name "de" is
						// found in ",abc,de," and skipped, while "d" is not found and is appended.
						if(poiStr!=null&&!poiStr.equals("")){
							poiStr+=","+names;
						}else{
							poiStr+=names;
						}
						editor.putString("poiStr", poiStr);
					}
					// commit runs even when nothing was put; it writes any pending change
					// synchronously before the screen finishes.
					editor.commit();
					
					// The caller reads the chosen name from the OrgName extra.
					Intent i=new Intent();
					i.putExtra("OrgName", names);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
        
        et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println("onTextChanged");
				// Text counts as present only if something of it is left after
				// StringUtil.replaceBlank.
				if(StringUtil.replaceBlank(s.toString()).length()>0){
					search_linear_yuyin.setVisibility(View.GONE);
					search_linear_delete.setVisibility(View.VISIBLE);
        			CS_yes_no.setText("确定");
				}else{
					search_linear_delete.setVisibility(View.GONE);
					search_linear_yuyin.setVisibility(View.VISIBLE);
					CS_yes_no.setText("取消");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("beforeTextChanged");
			}
			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("afterTextChanged");
			}
		});
    }
    
    
    
    /**
     * Shows the strings of the list it is given, here the activity's data list, and finishes the
     * activity with the tapped string as its result.
     */
    public class myAdapter extends BaseAdapter{
    	private Context context;
		private List<String> list;
		private LayoutInflater inflater;
		TextView buttonText = null;
		/**
		 * Holder of the row being bound; each getView sets it, either new or from the recycled
		 * row's tag, before the views are filled.
		 */
		private ViewHolder holder = null;
		/**
		 * Row drawn in the highlight color. -1 matches no position, so every row uses the normal
		 * color until setSelectedPosition is called.
		 */
		private int selectedPosition = -1;

		public final class ViewHolder {
		    public LinearLayout search_rl_tiem;
		    public TextView search_item_tv;
		}
		
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		
		public myAdapter(Context context,List<String> list, int selectedPosition){
			this.context=context;
			this.list=list;
		}
		public myAdapter(Context context,List<String> list){
			this.context=context;
			this.list=list;
		}
		
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(context);
			// A recycled row already carries its ViewHolder in its tag, so its views are looked up
			// only when a row is first inflated.
			if(convertView == null){
				holder=new ViewHolder();  
				convertView = inflater.inflate(R.layout.search_item, null);
				holder.search_item_tv=(TextView)convertView.findViewById(R.id.search_item_tv);
				holder.search_rl_tiem=(LinearLayout)convertView.findViewById(R.id.search_rl_tiem);
				// 设置标签Tag
	            convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();  
			}
			
			// The color is set on every bind because a recycled row may have been the highlighted
			// one.
			if (selectedPosition == position) {
				holder.search_item_tv.setTextColor(context.getResources().getColorStateList(R.color.color_orange_white));
			} else {
				holder.search_item_tv.setTextColor(context.getResources().getColorStateList(R.color.text_black_white));
			}
			holder.search_item_tv.setText(list.get(position).toString());
			 
			
			// The listener is replaced on each bind, so it always uses the position of this
			// binding.
			holder.search_rl_tiem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads from the activity's data list by position; this adapter was built on
					// that same list.
					CName=data.get(position);
					
					// Uses the same whole-entry rule as the confirm button.
					if(!("," + poiStr + ",").contains("," + CName + ",")){
						if(poiStr!=null&&!poiStr.equals("")){
							poiStr+=","+CName;
						}else{
							poiStr+=CName;
						}
						editor.putString("poiStr", poiStr);
					}
					editor.commit();
					
					Intent i=new Intent();
					i.putExtra("OrgName", CName);
					setResult(RESULT_OK, i);
					finish();
				}
			});
			return convertView;
		}
    }
    
    
    
    

    /**
     * Paging state for getdata; it starts at page 1.
     */
    private int PageIndex=1;
    private int PageSize=20;
    
    /**
     * Searches companies by the text in the box. With isReset the page number goes back to 1 and
     * the shown rows are cleared first; otherwise results are appended after them.
     */
    private void getdata(final boolean isReset) {
    	OrgName=et.getText().toString();
    	if(isReset){
			PageIndex=1;
			data.clear();
		}
		JSONObject param=new JSONObject();
		try {
			//公司名称
			param.put("OrgName", OrgName);
			
			
			//站id
			param.put("StationID", StationID);
			
			//页码，初始值为1
			param.put("PageIndex", PageIndex);
			//每页条数
			param.put("PageSize", PageSize);
			System.out.println(StationID+"《《分站=Evaluate=服务器请求··");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST,Config.IndexV4Search, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The page number is advanced as soon as a reply arrives, before parsing,
						// so the next call asks for the following page whether or not this one
						// parsed.
						PageIndex=PageIndex+1;
						Gson gson=new Gson();
						System.out.println("res````"+response+"```````````SHIJ");
						try {
							System.out.println("``````getJSONArray"+response.getJSONArray("Companys").toString());
							// Companys must be an array of CommentConpamy entries.
							list1=gson.fromJson(response.getJSONArray("Companys").toString(), new TypeToken<List<CommentConpamy>>(){}.getType());
							System.out.println("``````getJSONArray1");
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println("``````OVER");
						// Each company adds its name to data and its LibOrgID to ids, in the same
						// order; an empty page only shows a toast.
						if(list1.size()!=0){
							for(CommentConpamy t:list1){
								data.add(t.getOrgName());
								ids.add(t.getLibOrgID());
							}
							
						}else {
							new ToastShow(CompanySearch.this, "没有数据了").show();
						}
						searchAdapter.notifyDataSetChanged();
					}
				},getDefaultErrorListener());
		getRequests().add(jsonObjectRequest, this);
	}
    
    
    
    /**
     * Rows the adapter shows: history names from onCreate and any search results.
     */
    List<String> data=new ArrayList<String>();
    List<String> key=new ArrayList<String>();
    //用来存储列表的城市信息  
    List<String> city=new ArrayList<String>();
    /**
     * LibOrgIDs of search results, appended in step with their names.
     */
    List<Integer> ids=new ArrayList<Integer>();
    List<CommentConpamy> list1=new ArrayList<CommentConpamy>();
    private SharedPreferences mySharedPreferences=null;
    private static int REQUEST_CODE=0;
    MKSearch mSearch=null;
    /**
     * Count of history rows loaded; the loop in onCreate stops adding rows once it reaches 7.
     */
    private int historyCount=0;
    /**
     * Saved history as one comma-joined string with the oldest name first, updated together with
     * the poiStr preference whenever a name is added or the history is cleared.
     */
    String poiStr="";
}
