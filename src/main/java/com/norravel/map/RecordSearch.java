/*
 * Resolves a history-record keyword into a chosen place with coordinates and returns it to the
 * calling activity. onCreate sets up the views and adapter and makes sure the shared map manager
 * exists. It then registers a search listener, and getdata sends a suggestion search for the
 * keyword passed in the "CName" extra. Suggestions fill three parallel lists, and a handler
 * message refreshes the list and turns on item clicks. A click saves the choice into the "poiStr"
 * preference and geocodes it. The geocode callback returns the name, latitude and longitude as
 * strings through setResult and finishes.
 */
package com.norravel.map;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.norravel.adapter.SearchAdapter;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

public class RecordSearch extends Activity {
	private ListView lv;
	private Button titleback;
	private Button titleright;
	private TextView title;

	private TextView recordshow_tvName;
	private TextView tv;
	private AntsApplication app;
	MKSearch mSearch = null;
	private String CName;
	private String lat;
	private String lng;
	private String key;
	private String mytext;// 存储条数
	private SharedPreferences mySharedPreferences = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Comma-joined names already chosen, loaded from the "MyLocation" preferences and extended
	 * each time a new name is clicked.
	 */
	private String poiStr = "";
	private SearchAdapter searchAdapter;
	/**
	 * Display strings (city followed by key) that back the adapter; index i here matches index i
	 * in key1 and city1.
	 */
	private List<String> data = new ArrayList<String>();
	List<String> key1 = new ArrayList<String>();// 存储关键字
	List<String> city1 = new ArrayList<String>();// 存储所在城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordshow);
		System.out.println("RecordSearch------onCreate");
		// Must run before the search is set up, because it assigns app and creates the map manager
		// that init receives.
		initWidget();

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					new ToastShow(RecordSearch.this, "请选择其他条件搜索").show();
				} else {
					// Coordinates arrive as integer millionths of a degree: a latitudeE6 of
					// 31298886 divided by 1E6 gives "31.298886".
					lat = res.geoPt.getLatitudeE6() / 1E6 + "";
					lng = res.geoPt.getLongitudeE6() / 1E6 + "";

					Intent i = new Intent();
					i.putExtra("myLocationName", CName);
					i.putExtra("myLocationLat", lat);
					i.putExtra("myLocationLng", lng);
					System.out.println("数据："
							+ res.geoPt.getLatitudeE6()/1E6 + CName);
					// The caller reads the three extras from the result intent; finishing here
					// ends the screen after one successful geocode.
					RecordSearch.this.setResult(RESULT_OK, i);
					RecordSearch.this.finish();
				}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
				System.out.println("onGetSuggestionResult");
				// On an error or a null result the lists stay as they were and no message is
				// posted, so the list never gets a click handler.
				if (error != 0 || res == null) {
					Toast.makeText(RecordSearch.this, "抱歉，历史记录未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					int index = res.getSuggestionNum();
					mytext = " " + index + " ";
					System.out.println(mytext);
					tv.setText(mytext);

					// Each suggestion appends to all three lists together, which keeps the clicked
					// position valid for key1 and city1.
					for (int i = 0; i < index; i++) {
						data.add(res.getSuggestion(i).city + res.getSuggestion(i).key);
						key1.add(res.getSuggestion(i).key);
						city1.add(res.getSuggestion(i).city);
						System.out.println(res.getSuggestion(i).city + "<--城市");
						System.out.println(res.getSuggestion(i).key + "<--其他");
					}
					// The adapter refresh goes through mHandler, which belongs to the thread that
					// built the activity, instead of running inside the callback.
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
			}
		});

		// Called only after mSearch exists, since it starts the suggestion search.
		getdata();

		new TitleMenuUtil(RecordSearch.this, "搜索结果").show();

	}

	private void initWidget() {
		recordshow_tvName = (TextView) findViewById(R.id.recordshow_tvName);
		tv = (TextView) findViewById(R.id.recordshow_tv);
		lv = (ListView) findViewById(R.id.recordshow_LV);

		searchAdapter = new SearchAdapter(getApplicationContext(), data);
		lv.setAdapter(searchAdapter);

		mySharedPreferences = getSharedPreferences("MyLocation",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		poiStr = mySharedPreferences.getString("poiStr", "");

		app = (AntsApplication) this.getApplication();

		app = (AntsApplication) getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);

			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new AntsApplication.MyGeneralListener());

		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				searchAdapter.notifyDataSetChanged();
				lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						System.out.println("123");
						CName = data.get(position);
						System.out.println("点击选择的历史记录名字··"+ CName);
						
						// Wrapping both sides in commas matches whole entries only: with poiStr
						// "A,B", "B" is skipped and "C" gives "A,B,C"; an empty poiStr becomes
						// just "C".
						if (!("," + poiStr + ",").contains("," + CName + ",")) {
							if (poiStr != null && !poiStr.equals(""))
								poiStr = poiStr + "," + CName;
							else
								poiStr = poiStr + CName;
							editor.putString("poiStr", poiStr);
							editor.commit();// 写入poiStr
						}
						// Geocodes with the separate key and city of the clicked row; the answer
						// arrives in onGetAddrResult.
						mSearch.geocode(key1.get(position), city1.get(position));
					}
				});
			}

		};
	};

	private void getdata() {
		key = getIntent().getStringExtra("CName");

		// Labels longer than 10 characters show only their first 9 characters followed by an
		// ellipsis.
		if (key.length() > 10) {
			recordshow_tvName.setText("个<" + key.substring(0, 9) + "···>");
		} else {
			recordshow_tvName.setText("个<" + key + ">");
		}
		System.out.println("反地理编码---关键字"+key);
		if (key == null || key.equals("")) {
			Toast.makeText(getApplicationContext(), "无效历史记录", 1000).show();
		} else {
			// Only the text before the first hyphen is searched, so "12-xyz" becomes "12".
			if (key.contains("-")) {
				System.out.println("-去除公交车");
				key = key.split("-")[0];
				System.out.println("new --" + key);
			}
			// The suggestion search is fixed to the city "苏州"; results come back in
			// onGetSuggestionResult.
			mSearch.suggestionSearch(key, "苏州");
		}
	}
}
