/*
 * Home screen that shows a grid of tiles, each starting a job, search, evaluation or store screen,
 * and keeps the current substation (city) in the title bar. onCreate finds the views, opens the
 * "AntsMain_FenZhan" preferences, sets up a Baidu LocationClient and runs an update check. The
 * first location fix is matched against a substation list parsed with Gson from "Substation.json".
 * On a match the user may be offered a switch; with no match the stored substation is reset to 苏州.
 * onResume starts location while the client exists and refreshes the title and login icon, and
 * onPause stops location.
 */
package com.norravel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.MainPercenterDialog.CallBackDismiss;
import com.norravel.activity.YuYinDialog.ICallBackString;
import com.norravel.activity.job.NearbyJobActivity;
import com.norravel.activity.job.TodayJobActivity;
import com.norravel.activity.job.projob.ProJobActivity;
import com.norravel.activity.job.tempjob.TempJobActivity;
import com.norravel.activity.store.DoorStoreActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.Evaluate;
import com.norravel.ants_second.JobSearch;
import com.norravel.ants_second.R;
import com.norravel.ants_second.Search;
import com.norravel.entity.FenZhan;
import com.norravel.util.ClientUpdate;
import com.norravel.util.ContinuousClick;
import com.norravel.util.DialogUitl;
import com.norravel.util.DialogUitl.CallBackChange;
import com.norravel.util.NetWorkConnected;
import com.norravel.util.ScrollRightRelativeLayout;
import com.norravel.util.ScrollRightRelativeLayout.OnSildingFinishListener;
import com.norravel.util.StreamTool;
import com.norravel.util.ToastShow;

import java.util.List;

public class MainActivity extends BaseActivity {

	/**
	 * Root layout; a finished slide gesture on it opens the same side dialog as the title's right
	 * button.
	 */
	private ScrollRightRelativeLayout main_parent_top;
	/**
	 * Dim overlay that isShowright fades in and out behind the side dialog.
	 */
	private View main_view_touminghui;
	private LinearLayout main_linear_mainlinear;

	private LinearLayout maintitle_linear_right;
	private LinearLayout maintitle_linear_back, maintitle_linear_fenzhan;
	private TextView maintitle_text_fenzhan;
	private ImageView maintitle_image_right;
	
	private LinearLayout main_linear_zhiweisousuo,//职位搜索
			main_linear_jinrizhaopin,//今日招聘
			main_linear_dagongyuyue,//打工约约
			main_linear_fujinzhiwei,//附近职位
			main_linear_qiyepingjia,//企业评价
			main_linear_xianxiafuwu,//线下服务
			main_linear_linshigong,//临时工
			main_linear_qiuzhigonglve,//求职攻略
			main_linear_jigong;//技工

	private EditText main_edit_search;
	private LinearLayout ll_yuyin;
	private Dialog mainDialog;
	/**
	 * Set to null after the first fix, so onPause and onResume stop calling a client that has
	 * already been stopped.
	 */
	private LocationClient mLocationClient = null;
	/**
	 * Holds the chosen substation under fenzhanName, fenzhanId and fenzhanAreaId. It is opened
	 * after initUI, but the listeners only read it on click, after onCreate has returned.
	 */
	private SharedPreferences fenZhanShared=null;
	private List<FenZhan> fenZhanList;// 全部的站点
	/**
	 * Set by isFenZhan to the matching entry and passed to the switch dialog.
	 */
	private FenZhan locationFenZhan;
	/**
	 * Written by the location callback, then trimmed or defaulted in place by isFenZhan.
	 */
	private String cityName;// 定位所在城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		maintitle_linear_back = (LinearLayout) findViewById(R.id.maintitle_linear_back);

		initUI();
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan",
				Context.MODE_PRIVATE);
		
		// This only configures the client and registers the listener; the first start() comes from
		// onResume, which runs after onCreate.
		getLocation();
		new ClientUpdate(MainActivity.this).check();

	}

	private void initUI() {

		main_parent_top = (ScrollRightRelativeLayout) findViewById(R.id.main_parent_top);
		main_view_touminghui = findViewById(R.id.main_view_touminghui);
		main_linear_mainlinear = (LinearLayout) findViewById(R.id.main_linear_mainlinear);

		maintitle_linear_right = (LinearLayout) findViewById(R.id.maintitle_linear_right);
		main_linear_zhiweisousuo=(LinearLayout)findViewById(R.id.main_linear_zhiweisousuo);
		main_linear_jinrizhaopin=(LinearLayout)findViewById(R.id.main_linear_jinrizhaopin);
		main_linear_dagongyuyue=(LinearLayout)findViewById(R.id.main_linear_dagongyuyue);
		main_linear_fujinzhiwei=(LinearLayout)findViewById(R.id.main_linear_fujinzhiwei);
		main_linear_qiyepingjia=(LinearLayout)findViewById(R.id.main_linear_qiyepingjia);
		main_linear_xianxiafuwu=(LinearLayout)findViewById(R.id.main_linear_xianxiafuwu);
		main_linear_linshigong=(LinearLayout)findViewById(R.id.main_linear_linshigong);
		main_linear_qiuzhigonglve=(LinearLayout)findViewById(R.id.main_linear_qiuzhigonglve);
		main_linear_jigong=(LinearLayout)findViewById(R.id.main_linear_jigong);
		
		maintitle_linear_fenzhan = (LinearLayout) findViewById(R.id.maintitle_linear_fenzhan);
		maintitle_text_fenzhan = (TextView) findViewById(R.id.maintitle_text_fenzhan);
		maintitle_image_right = (ImageView) findViewById(R.id.maintitle_image_right);

		main_edit_search = (EditText) findViewById(R.id.main_edit_search);
		ll_yuyin = (LinearLayout) findViewById(R.id.ll_yuyin);
		ll_yuyin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Voice search needs the network; the recognized text reaches Search as the
				// "YuYin" extra.
				if (NetWorkConnected.isNetworkConnected(MainActivity.this)) {

					new YuYinDialog(MainActivity.this,
							new ICallBackString() {

								@Override
								public void getString(String str) {
									Intent i = new Intent(
											getApplicationContext(),
											Search.class);
									i.putExtra("YuYin", str);
									startActivity(i);
								}
							}).show();
				} else {
					new ToastShow(MainActivity.this, "您的网络已断开链接")
							.show();
				}

			}

		});

		main_edit_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Search.class);
				// An empty "YuYin" extra tells Search that no voice text was given, using the same
				// key as the voice path.
				i.putExtra("YuYin", "");
				startActivity(i);
			}
		});

		maintitle_linear_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeated taps are ignored, so only one side dialog is created.
				if (ContinuousClick.isFastDoubleClick()) {

				} else {
					setRightDialog();
				}

			}
		});
		
		main_linear_zhiweisousuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), JobSearch.class);
				startActivity(i);
			}
		});
		
		main_linear_jinrizhaopin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this,TodayJobActivity.class);
				// TodayJobActivity serves two tiles; Type 2 here and Type 3 for the next tile
				// select what it shows.
				i.putExtra("Type", 2);
				startActivity(i);
			}
		});
		
		main_linear_dagongyuyue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this,TodayJobActivity.class);
				i.putExtra("Type", 3);
				startActivity(i);
				
			}
		});
		
		
		main_linear_fujinzhiwei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this,NearbyJobActivity.class);
				startActivity(i);
			}
		});
		
		main_linear_qiyepingjia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), Evaluate.class);
				startActivity(i);
				
			}
		});
		
		main_linear_xianxiafuwu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), DoorStoreActivity.class);
				// Passes the stored substation id, or 5, the id the location callback writes for
				// 苏州, when none is stored.
				i.putExtra("StoreID", fenZhanShared.getInt("fenzhanId", 5));
				startActivity(i);
				
			}
		});
		
		main_linear_linshigong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this,TempJobActivity.class);
				startActivity(i);
			}
		});
		
		main_linear_qiuzhigonglve.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), JobRaiderActivity.class);
				startActivity(i);
			}
		});
		
		main_linear_jigong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this,ProJobActivity.class);
				startActivity(i);
				
			}
		});

		main_parent_top
				.setOnSildingFinishListener(new OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						setRightDialog();
					}
				});

		maintitle_linear_fenzhan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						FenzhanChangeActivity.class));
			}
		});

	}

	/**
	 * Type 1 fades the overlay in and scales the content in; type 2 reverses both; any other value
	 * does nothing. setRightDialog passes 1 after showing the dialog, and the dialog's dismiss
	 * callback passes 2.
	 */
	private void isShowright(int type) {
		if (type == 1) {// 显示右侧边栏
			Animation animation1 = AnimationUtils.loadAnimation(this,
					R.anim.back_touming_in);
			main_view_touminghui.startAnimation(animation1);
			main_view_touminghui.setVisibility(View.VISIBLE);

			Animation animation2 = AnimationUtils.loadAnimation(this,
					R.anim.main_linear_scale_in);
			main_linear_mainlinear.startAnimation(animation2);

		} else if (type == 2) {// 隐藏右侧边栏

			Animation animation1 = AnimationUtils.loadAnimation(this,
					R.anim.main_touming_out);
			main_view_touminghui.startAnimation(animation1);
			main_view_touminghui.setVisibility(View.GONE);

			Animation animation2 = AnimationUtils.loadAnimation(this,
					R.anim.main_linear_scale_out);
			main_linear_mainlinear.startAnimation(animation2);

		}
	}
	
	
	public void getLocation(){
		mLocationClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps

		option.setCoorType("bd09ll"); // 设置坐标类型

		option.setPriority(2);

		option.setProdName("locSDKDemo2"); // 设置产品线名称.自己随便定义的

		// Request interval in milliseconds, but the listener stops the client after the first
		// result, so only one fix is used.
		option.setScanSpan(500);

		// Address type "all" asks for address details, which getCity below relies on.
		option.setAddrType("all");

		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stores the fix app-wide, then stops and drops the client so later lifecycle
				// calls skip it.
				AntsApplication.setLocation(location);
				mLocationClient.stop();
				mLocationClient=null;
				// getCity may return null or empty; isFenZhan then substitutes 苏州.
				cityName = location.getCity();
			
				// isFenZhan also trims cityName and sets locationFenZhan, so it must run before
				// the comparison and the dialog below.
				if (isFenZhan(cityName)) {// 判断是否为分站
					// Example: stored 苏州, located 无锡市, trimmed to 无锡. If 无锡 is in the list, the
					// names differ and the dialog offers a switch; change() then rereads the
					// stored name into the title.
					if (!fenZhanShared.getString("fenzhanName", "苏州").equals(
							cityName)) {// 如果当前定位所在地不等于存储保存的数据
						new DialogUitl(MainActivity.this, cityName)
								.getmainfenZhan(locationFenZhan,
										new CallBackChange() {

											@Override
											public void change() {
												// 刷新数据
												maintitle_text_fenzhan
														.setText(fenZhanShared.getString(
																"fenzhanName", "苏州"));
											}
										}).show();
					}

				} else {
					// When the located city is not a substation, the default substation (苏州, id 5,
					// area 245) is written.
					Editor editor = fenZhanShared.edit();
					editor.putString("fenzhanName", "苏州");
					editor.putInt("fenzhanId", 5);
					editor.putInt("fenzhanAreaId", 245);
					editor.commit();
				}

				// Runs in both branches; while the dialog is open the title still shows the stored
				// name until change() fires.
				maintitle_text_fenzhan.setText(fenZhanShared.getString("fenzhanName", "苏州"));

			}
		});

	}
	
	/**
	 * Reads the JSON text at the given path and parses it; the TypeToken subclass gives Gson the
	 * generic List<FenZhan> type.
	 */
	public List<FenZhan> fenzhanList(String url) {
		String jsonData = StreamTool.readSDFile(url);
		Gson gson = new Gson();
		List<FenZhan> fenzhanList = gson.fromJson(jsonData,
				new TypeToken<List<FenZhan>>() {
				}.getType());
		return fenzhanList;
	}
	
	
	/**
	 * Works on the cityName field, not on the argument, and changes that field as it goes.
	 */
	public boolean isFenZhan(String city) {
		boolean isfenzhan = false;
		if (cityName != null && !cityName.equals("")) {
			if (cityName.contains("市")) {
				// Example: "苏州市" becomes "苏州". The name is trimmed only when the first 市 is the
				// last character, so "X市Y" is left unchanged.
				if(cityName.indexOf("市")==cityName.length()-1){
					cityName = cityName.replace("市", "");
				}
				
			}
		} else {// 城市为空时给定默认分站苏州
			cityName = "苏州";
		}
		// The list is read and parsed again on every call.
		fenZhanList = fenzhanList("Substation.json");
		for (FenZhan f : fenZhanList) {
			// Matching is by exact name and the first match wins; with no match locationFenZhan
			// keeps its previous value.
			if (f.getName().equals(cityName)) {
				isfenzhan = true;
				locationFenZhan=f;
				break;
			}
		}
		return isfenzhan;

	}

	@Override
	protected void onPause() {
		super.onPause();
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
		
		// Reread on every resume, so a substation chosen in FenzhanChangeActivity shows on return.
		String strcity = fenZhanShared.getString("fenzhanName", "苏州");
		maintitle_text_fenzhan.setText(strcity);

		// The logged-in icon needs a current user with a non-null back result whose result is 1;
		// otherwise the logged-out icon is used.
		if (AntsApplication.currentUser != null
				&& AntsApplication.currentUser.getBackResult() != null
				&& AntsApplication.currentUser.getBackResult().getResult() == 1) {

			maintitle_image_right
					.setBackgroundResource(R.drawable.a_yidenglu_dlliaob);
		} else {
			maintitle_image_right.setBackgroundResource(R.drawable.a_yidenglu);
		}
	}

	private void setRightDialog() {
		// A new dialog is built on each call; its dismiss callback plays the hide animation.
		mainDialog = new MainPercenterDialog(MainActivity.this,
				new CallBackDismiss() {

					@Override
					public void dismis() {
						isShowright(2);
					}
				});
		mainDialog.show();
		// The overlay and scale animation start after show(), so they run together with the
		// opening dialog.
		isShowright(1);
	}
}
