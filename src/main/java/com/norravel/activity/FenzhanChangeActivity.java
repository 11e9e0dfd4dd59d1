/*
 * Lets the user choose a city station from a list parsed from Substation.json, then saves the
 * chosen name, ID and area ID to the AntsMain_FenZhan preferences and closes. onCreate shows a
 * loading dialog, wires the search box, clear and voice buttons, and registers a Baidu location
 * listener; onResume then starts the client. The first location fix sets mCityName and calls
 * getInfo, which builds the list and attaches its click, scroll and A-to-Z index handlers.
 * cityList always holds the rows of the adapter currently shown, so the click and index handlers
 * look up positions in whatever list is displayed.
 */
package com.norravel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.adapter.FenZhanChangeAdapter;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.entity.FenZhan;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NetWorkConnected;
import com.norravel.util.StreamTool;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class FenzhanChangeActivity extends Activity {
	private ListView fenzhanchange_list_view;
	private EditText fenzhanchange_edit_name;
	private LinearLayout fenzhanchose_linear_yuyin,fenzhanchose_linear_delete;
	private RelativeLayout fenzhanchange_relative_toast;
	private TextView fenzhanchange_toast_text;
	private ImageView fenzhanchange_za_button;
	/**
	 * Twenty-seven section letters, '#' then A to Z, indexed 0 to 26 by the index touch handler.
	 */
	private String malphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * City from the location fix; getInfo treats null as the default city.
	 */
	private String mCityName = null;
	/**
	 * Parsed stations; null until getInfo runs.
	 */
	List<FenZhan> mlist = null;
	private boolean isCity = false;
	List<String> cityList = null;
	List<String> searchList = null;
	private SharedPreferences fenZhanShared;
	/****************百度_开始********************/
	private LocationClient mLocationClient = null;
	/****************百度_结束********************/
	private LoadingDialog loading;
	/**
	 * Full unfiltered row list, copied back into cityList when the search text is cleared.
	 */
	private List<String> oldCityList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Closed by getInfo 500 ms after the first location fix.
		loading = new LoadingDialog(FenzhanChangeActivity.this);
		loading.show();
		cityList = new ArrayList<String>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenzhanchose);
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", Context.MODE_PRIVATE);
		initUI();
		new TitleMenuUtil(FenzhanChangeActivity.this, "城市列表").show();
		findViewById(R.id.fenzhanchose_linear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FenzhanChangeActivity.this, FenzhanSearchActivity.class));
			}
		});
		fenzhanchose_linear_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fenzhanchange_edit_name.setText(null);
			}
		});
		
		fenzhanchange_edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					fenzhanchange_edit_name.setBackgroundResource(R.drawable.dengl__sousuo_y);
				}else{
					fenzhanchange_edit_name.setBackgroundResource(R.drawable.dengl__sousuo);
				}
				
			}
		});
		
		
		// Non-empty text filters station names by substring into cityList and shows them through
		// the adapter variant with a true flag; no match shows one fallback row, which the click
		// handler maps to the default city. Empty text restores the full list.
		fenzhanchange_edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()!=0){
					fenzhanchose_linear_delete.setVisibility(View.VISIBLE);
					fenzhanchose_linear_yuyin.setVisibility(View.GONE);
					fenzhanchange_za_button.setVisibility(View.GONE);
					// The same list object is refilled so the click handler's position lookup
					// matches the rows now shown.
					cityList.clear();
					for(FenZhan f : mlist){
						if(f.getName().contains(s)){
							cityList.add(f.getName());
						}
					}
					if(cityList.size()==0){
						cityList.add("没有您搜索的城市分站，点击进入苏州站");
					}
					FenZhanChangeAdapter adapter = new FenZhanChangeAdapter(FenzhanChangeActivity.this, cityList,true);
					fenzhanchange_list_view.setAdapter(adapter);
				}else{
					cityList.clear();
					fenzhanchose_linear_delete.setVisibility(View.GONE);
					fenzhanchose_linear_yuyin.setVisibility(View.VISIBLE);
					fenzhanchange_za_button.setVisibility(View.VISIBLE);
					for (String cit : oldCityList) {
						cityList.add(cit);
					}
					FenZhanChangeAdapter adapter = new FenZhanChangeAdapter(FenzhanChangeActivity.this, cityList);
					fenzhanchange_list_view.setAdapter(adapter);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		fenzhanchose_linear_yuyin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Voice input only opens with a network connection; setting the recognized text
				// fires the watcher above, and the cursor moves to the end.
				if(NetWorkConnected.isNetworkConnected(FenzhanChangeActivity.this)){
					new YuYinDialog(FenzhanChangeActivity.this, new YuYinDialog.ICallBackString() {

						@Override
						public void getString(String str) {
							fenzhanchange_edit_name.setText(str);
							fenzhanchange_edit_name.setFocusable(true);
							fenzhanchange_edit_name.requestFocus();
							fenzhanchange_edit_name.setSelection(str.length());
						}
					}).show();
				}else{
					new ToastShow(FenzhanChangeActivity.this, "您的网络已断开链接").show();
				}
				
			}
		});
		/****************百度_开始********************/
		getLocation();
	}
	/**
	 * Must run after setContentView, since it looks views up in that layout.
	 */
	private void initUI() {
		fenzhanchange_list_view = (ListView) findViewById(R.id.fenzhanchange_list_view);
		fenzhanchange_edit_name = (EditText) findViewById(R.id.fenzhanchange_edit_name);
		fenzhanchose_linear_yuyin = (LinearLayout) findViewById(R.id.fenzhanchose_linear_yuyin);
		fenzhanchose_linear_delete = (LinearLayout) findViewById(R.id.fenzhanchose_linear_delete);
		fenzhanchange_relative_toast = (RelativeLayout) findViewById(R.id.fenzhanchange_relative_toast);
		fenzhanchange_toast_text = (TextView) findViewById(R.id.fenzhanchange_toast_text);
		fenzhanchange_za_button = (ImageView) findViewById(R.id.fenzhanchange_za_button);
	}
	
	/**
	 * Example: a located name "XY市" has 市 only as its last character, so it becomes "XY". A name
	 * whose first 市 is earlier is left unchanged.
	 */
	private void getInfo() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loading.close();
			}
		}, 500);
		if(mCityName==null){
			mCityName = "苏州";
		}else if(mCityName.contains("市")&&mCityName.indexOf("市")==mCityName.length()-1){
			mCityName = mCityName.replace("市", "");
		}
		mlist = fenzhanList("Substation.json");
		for(int i=0;i<mlist.size();i++){
			if(mlist.get(i).getName().equals(mCityName)){
				isCity = true;
			}
			cityList.add(mlist.get(i).getName());
			oldCityList.add(mlist.get(i).getName());
		}
		// Row 0 is either the located city, which also appears in the station rows below, or a
		// fallback message.
		if(isCity){
			cityList.add(0,mCityName);
			oldCityList.add(0,mCityName);
		}else{
			cityList.add(0,"您当前的城市暂无蚂蚁网分站，点击进入苏州站");
			oldCityList.add(0,"您当前的城市暂无蚂蚁网分站，点击进入苏州站");
		}
		FenZhanChangeAdapter adapter = new FenZhanChangeAdapter(FenzhanChangeActivity.this, cityList);
		fenzhanchange_list_view.setAdapter(adapter);
		
		setAlpabetListener();
		fenzhanchange_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cityList directly, header row included.
				String na = cityList.get(position);
				// Defaults kept when no station in mlist has the clicked name.
				int fid = 5;
				int areaid = 245;
				if(na.equals("您当前的城市暂无蚂蚁网分站，点击进入苏州站")||na.equals("没有您搜索的城市分站，点击进入苏州站")){
					na = "苏州";
				}
				for(FenZhan f : mlist){
					if(f.getName().equals(na)){
						fid = f.getID();
						areaid = f.getAreaID();
						break;
					}
				}
				// commit writes synchronously before the activity finishes.
				SharedPreferences.Editor editor = fenZhanShared.edit();
				editor.putString("fenzhanName", na);
				editor.putInt("fenzhanId", fid);
				editor.putInt("fenzhanAreaId", areaid);
				editor.commit();
				FenzhanChangeActivity.this.finish();
			}
		});
		fenzhanchange_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==SCROLL_STATE_IDLE){
					fenzhanchange_relative_toast.setVisibility(View.GONE);
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The letter bubble shows only while the list is scrolled away from both top and
				// bottom, using the pinyin initial of the first visible row.
				if(firstVisibleItem != 0&&view.getLastVisiblePosition()!=totalItemCount-1){
					fenzhanchange_relative_toast.setVisibility(View.VISIBLE);
					String firS = cityList.get(firstVisibleItem).substring(0, 1);
					fenzhanchange_toast_text.setText(getPinYinHeadChar(firS).toUpperCase());
				}else{
					fenzhanchange_relative_toast.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Reads the named file through StreamTool.readSDFile and lets Gson build the station list.
	 */
	public List<FenZhan> fenzhanList(String url) {
		String jsonData = StreamTool.readSDFile(url);
		Gson gson = new Gson();
		List<FenZhan> fenzhanList = gson.fromJson(jsonData, new TypeToken<List<FenZhan>>(){}.getType());
		return fenzhanList;
	}
	
	private void setAlpabetListener() {
		fenzhanchange_za_button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				float alphabetHeight = fenzhanchange_za_button.getHeight();
				float y = event.getY();
				// Example: height 540 and y 110 give 110/540*27 = 5.5, which truncates to 5,
				// letter E. Touches outside the strip are clamped to 0 to 26.
				int sectionPosition = (int) (y / alphabetHeight / (1 / 27f));
				if (sectionPosition < 0) {
					sectionPosition = 0;
				} else if (sectionPosition > 26) {
					sectionPosition = 26;
				}
				String sectionLetter = String.valueOf(malphabet.charAt(sectionPosition));
				int position = 0;
				// Jumps to the first row whose leading character's pinyin initial matches; with no
				// match, position stays 0, the top.
				for (int i = 0; i < cityList.size(); i++) {
					String p = cityList.get(i).substring(0, 1);
					if (getPinYinHeadChar(p).toUpperCase().equals(sectionLetter)) {
						position = i;
						break;
					}
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					fenzhanchange_za_button.setBackgroundResource(R.drawable.dengl_chenshilb_abcd_dj);
					fenzhanchange_list_view.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					fenzhanchange_list_view.setSelection(position);
					break;
				// Release or cancel restores the strip background and hides the bubble; returning
				// true keeps the whole gesture for this view.
				default:
					fenzhanchange_za_button.setBackgroundResource(R.drawable.dengl_chenshilb_abcd);
					fenzhanchange_relative_toast.setVisibility(View.GONE);
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Each Chinese character becomes the first letter of its first pinyin reading, for example 苏
	 * becomes "s", while other characters are kept as they are. The single character 重 is forced
	 * to "c".
	 */
	public static String getPinYinHeadChar(String str) {
		String convert="";
		if(str.equals("重")){
			convert = "c";
		}else{
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		}
		return convert;
	}
	
	
	/****************百度-定位相关_开始********************/
	public void getLocation(){
		// Requests GPS, bd09ll coordinates, network-first fixes every 500 ms and full address
		// data, so location.getCity can be filled. The client is only started in onResume.
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("locSDKDemo2");
		option.setScanSpan(500);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The first fix is stored app-wide and the client is stopped and cleared, so
				// onPause and onResume stop touching it and getInfo runs once.
				AntsApplication.setLocation(location);
				mLocationClient.stop();
				mLocationClient = null;
				mCityName = location.getCity();
				getInfo();
			}
			@Override
			public void onReceivePoi(BDLocation arg0) {

			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The client is null after the first fix and is left alone then.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}
	/****************百度-定位相关_结束********************/
}
