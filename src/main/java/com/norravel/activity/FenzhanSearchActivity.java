/*
 * Lets the user pick a substation city, either from past searches shown when the input gains focus
 * or from live name matches shown while typing. Cities come from a local JSON file and are matched
 * by name to find their ID and area ID. Any pick writes the name, ID and area ID to the private
 * preferences file. A pick from the live matches also appends its name to a comma-separated
 * history in the same file. The history list on screen comes from `array`, which is built once in
 * onCreate.
 */
package com.norravel.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norravel.adapter.FenZhanItemAdapter;
import com.norravel.ants_second.R;
import com.norravel.entity.FenZhan;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明
 *         全称：搜索/ 返回键 / 选择分站城市
 */
public class FenzhanSearchActivity extends Activity {
	private ScrollView fenzhansearch_scroll;//滚动
	private ListView fenzhansearch_list_fenzhan;
	private EditText fenzhansearch_edit_name;//输入框
	private LinearLayout fenzhansearch_linear_nojilu;//无搜索记录
	private LinearLayout fenzhansearch_linear_clear;
	private LinearLayout fenzhansearch_linear_delete;//删除查找的内容
	private LinearLayout fenzhansearch_linear_yuyin;
	
	private final String PREFS_NAME = "AntsMain_FenZhan";//配置文件名称
	private SharedPreferences fenZhanShared = null;
	private List<FenZhan> cityList = null;//全部分站城市集合
	/**
	 * Rebuilt on every non-empty text change; the result click handler reads it by position, so it
	 * must be the list behind the adapter currently set.
	 */
	List<String> recordcityList = null;//搜索城市集合
	/**
	 * Mirrors the stored "serachRecord" value; names are appended in the order they were picked,
	 * so the newest is last.
	 */
	String s1 = "";//搜索记录，逗号分隔
	/**
	 * Filled in onCreate by reading s1 backwards, so "A,B,C" becomes [C, B, A], newest first.
	 */
	ArrayList<String> array = new ArrayList<String>();//倒序排列的搜索记录
	/**
	 * @param savedInstanceState
	 */
	 @Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenzhansearch);
		initUI();		
		// Must be loaded before any listener fires, since filtering and both click handlers loop
		// over it.
		cityList=new FenzhanChangeActivity().fenzhanList("Substation.json");//解析本地路径下的json文件，读取分站集合
		fenZhanShared = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);//获取配置文件
		s1 =fenZhanShared.getString("serachRecord", "");//获取搜索记录
		String [] serach = null;
		if(s1.equals("")){
			fenzhansearch_list_fenzhan.setVisibility(View.GONE);
			fenzhansearch_linear_clear.setVisibility(View.GONE);//隐藏清楚假的
		}else{//有记录
			fenzhansearch_linear_nojilu.setVisibility(View.GONE);
			// A single stored name has no comma and is added as it is.
			if(s1.contains(",")){
				serach = s1.split(",");
				for (int i = serach.length-1; i >=0; i--) {
					array.add(serach[i]);
				}
			}else{
				array.add(s1);
			}
		}
		//清空输入内容
		fenzhansearch_linear_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fenzhansearch_edit_name.setText("");
			}
		});
		//当获取到输入框焦点
		fenzhansearch_edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener(){  
		     @Override  
		     public void onFocusChange(View v, boolean hasFocus) {//获取焦点  
		         if(hasFocus){  
		        	 fenzhansearch_edit_name.setBackgroundResource(R.drawable.dengl__sousuo_y);
		        	 // Each time the field gains focus this swaps in the history adapter and its
		        	 // click handler, so whichever of focusing or typing happened last decides
		        	 // what a tapped row does.
		        	 fenzhansearch_list_fenzhan.setAdapter(new FenZhanItemAdapter(FenzhanSearchActivity.this, array));
		 				setListViewHeightBasedOnChildren(fenzhansearch_list_fenzhan);
		 				fenzhansearch_scroll.smoothScrollTo(0, 0);
		 			fenzhansearch_list_fenzhan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 				@Override
		 				public void onItemClick(AdapterView<?> parent, View view, int position,
		 						long id) {//点击搜索记录
		 					String cityName = array.get(position);
		 					int fenzid = 0;//不存在就传0
		 					int areaid = 0;
		 					// The loop does not break, so if two cities share a name the last one
		 					// wins; a name not in cityList keeps ID and area ID 0.
		 					for (FenZhan fz : cityList) {
				 				if(fz.getName().equals(cityName)){//如果名称等于当前城市
				 					fenzid = fz.getID();
				 					areaid = fz.getAreaID();
				 				}
						 	}
		 					// Only the current selection is written here; the history string
		 					// "serachRecord" is left unchanged for picks from the history list.
		 					SharedPreferences.Editor editor=fenZhanShared.edit();// 获取Editor
		 					editor.putString("fenzhanName", cityName);// 得到Editor后，写入需要保存的数据
		 					editor.putInt("fenzhanId", fenzid);// 得到Editor后，写入需要保存的数据
		 					editor.putInt("fenzhanAreaId", areaid);
		 					editor.commit();//提交保存
		 			}
		 		});
		         }else{//失去焦点
		        	 fenzhansearch_edit_name.setBackgroundResource(R.drawable.dengl__sousuo);
		         }
		     }  
		});  
		 fenzhansearch_edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Clearing the text only swaps the delete and voice buttons back; the last result
				// list stays on screen.
				if(cs.length()!=0){//有输入内容
					recordcityList = new ArrayList<String>();
					fenzhansearch_linear_delete.setVisibility(View.VISIBLE);//显示删除按钮
					fenzhansearch_linear_yuyin.setVisibility(View.GONE);//隐藏语音
					fenzhansearch_linear_clear.setVisibility(View.GONE);//隐藏清楚假的
					fenzhansearch_list_fenzhan.setVisibility(View.VISIBLE);
					fenzhansearch_linear_nojilu.setVisibility(View.GONE);
					for (int i = 0; i < cityList.size(); i++) {
						// Case-sensitive substring match against the typed text, so one typed
						// character matches every city name that contains it.
						if(cityList.get(i).getName().contains(cs)){
							recordcityList.add(cityList.get(i).getName());
						}
					}
					if(recordcityList.size()==0){
						// This placeholder row is not a city, so clicking it saves nothing.
						recordcityList.add("没有当前的分站城市");
					}
					fenzhansearch_list_fenzhan.setAdapter(new FenZhanItemAdapter(FenzhanSearchActivity.this, recordcityList));
					// Called after setAdapter because the helper measures rows from the adapter
					// currently set.
					setListViewHeightBasedOnChildren(fenzhansearch_list_fenzhan);
					fenzhansearch_scroll.smoothScrollTo(0, 0);
					fenzhansearch_list_fenzhan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {//点击搜索结果
							String string= recordcityList.get(position);
							if(string.equals("没有当前的分站城市")){//提示行不是城市
								return;
							}
							int fenzid = 0;//不存在就传0
							int areaid = 0;
							for (FenZhan fz : cityList) {
								if(fz.getName().equals(string)){
									fenzid = fz.getID();
									areaid = fz.getAreaID();
								}
							}
							SharedPreferences.Editor editor=fenZhanShared.edit();				
							editor.putString("fenzhanName", string);// 得到Editor后，写入需要保存的数据
							editor.putInt("fenzhanId", fenzid);// 得到Editor后，写入需要保存的数据
							editor.putInt("fenzhanAreaId", areaid);
							// Wrapping both sides in commas makes this a whole-entry test: with s1
							// "A,AB", picking "B" is not found in ",A,AB," and is appended, giving
							// "A,AB,B".
							if(!("," + s1 + ",").contains("," + string + ",")){
								// The first entry gets no leading comma, so the stored string
								// never starts with one.
								if(s1!= null && !s1.equals("")){
									s1+=","+string;
								}else{
									s1+=string;
								}
								editor.putString("serachRecord", s1);
							}
							editor.commit();//提交保存
						}
					});
				}else{
					fenzhansearch_linear_yuyin.setVisibility(View.VISIBLE);//显示语音
					fenzhansearch_linear_delete.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable cs) {
			}
		});
	}

	/**
	 * Must run after setContentView, or findViewById has no layout to search.
	 */
	private void initUI() {
		fenzhansearch_scroll = (ScrollView) findViewById(R.id.fenzhansearch_scroll);//滚动
		fenzhansearch_list_fenzhan = (ListView) findViewById(R.id.fenzhansearch_list_fenzhan);
		fenzhansearch_edit_name = (EditText) findViewById(R.id.fenzhansearch_edit_name);//输入框
		fenzhansearch_linear_nojilu = (LinearLayout) findViewById(R.id.fenzhansearch_linear_nojilu);//无搜索记录
		fenzhansearch_linear_clear = (LinearLayout) findViewById(R.id.fenzhansearch_linear_clear);
		fenzhansearch_linear_delete = (LinearLayout) findViewById(R.id.fenzhansearch_linear_delete);//删除查找的内容
		fenzhansearch_linear_yuyin = (LinearLayout) findViewById(R.id.fenzhansearch_linear_yuyin);
	}
	 /**
     * 动态设置listview的高度
     * @param listView
     */    
    public void setListViewHeightBasedOnChildren(ListView listView) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            // pre-condition  
            return;  
        }  
  
        int totalHeight = 0;  
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            // Each row is built without a recycled view and measured with 0, which is the
            // unspecified mode, so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();    
        // Dividers sit only between rows, hence count minus one: three rows of 40 px with a 2 px
        // divider give 120 + 4 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);    
    }  
}
