/*
 * Shows a paged list of job search results that can be narrowed by area, salary, job type and
 * extra options, and lets the user favourite or apply to each job from its row. onCreate reads the
 * incoming filters from the Intent and builds the header labels, and onStart requests page 1
 * through getdata. getTodayJobs then merges each returned page into the shared list that
 * TodayJobAdapter renders. Filter choices are read from local JSON files on worker threads and
 * handed back to the main thread through mHandler to fill the popup lists. Picking an item updates
 * the filter fields, clears the list and requests page 1 again; the list is only refreshed once
 * both the location and a response have arrived.
 */
package com.norravel.activity.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.adapter.PopuWindowSelectorAdapter;
import com.norravel.adapter.PopuWindowSelectorSecondAdapter;
import com.norravel.adapter.TodayJobAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.JobCategory;
import com.norravel.entity.MyTodayJobs;
import com.norravel.entity.Salary;
import com.norravel.entity.TodayJobs;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.JsonUtils;
import com.norravel.util.ListRemoveDuplicate;
import com.norravel.util.LoadingDialog;
import com.norravel.util.LocationUtil;
import com.norravel.util.NoNetWork;
import com.norravel.util.StreamTool;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass stored in mHandler, among
 * others.
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class SerachResultActivity extends BaseActivity {
	private TodayJobAdapter todayAdapter; //适配器
	private View view,view2,view3,btnView,todayjob_view_toum; //popuwindow的视图
	// Shared result list: the adapter renders it, getTodayJobs appends each page to it, and every
	// filter change clears it before page 1 is requested again.
	private List<TodayJobs> list= new ArrayList<TodayJobs>(); //解析的数据都放到这里
	private PullToRefreshListView todayjob_list; //截取的listview
	private LoadingDialog loading; //自定义加载
	private LinearLayout todayjob_top,todayjob_top2,todayjob_linear_shaixuan,todayjob_linear_xianshi,todayjob_linear_area,todayjob_linear_sar,
	todayjob_linear_job,todayjob_linear_more; //顶部4个线性，一个为设置距离父布局的top
	private View today_include_no; //没数据显示的view
	private ImageView todayjob_image_area,todayjob_image_sar,todayjob_image_job,todayjob_image_more;//顶部图案
	private TextView todayjob_text_xianshi,todayjob_text_area,todayjob_text_sar,todayjob_text_job,todayjob_text_more;//顶部文字
	private PopuWindowSelectorAdapter popAdapter;
	private PopuWindowSelectorSecondAdapter pAdapter;
	private SharedPreferences fenZhanShared = null;
	private List<Salary> listSalary = new ArrayList<Salary>();// 解析返回薪资类
	private List<String> gongzidata = new ArrayList<String>();
	private List<String> data = new ArrayList<String>(); //数据
	private List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>(); //职位的二级数据
	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	// popu is used for both the area list and the salary list through the same mList, so only one
	// of them can be open at a time; popu2 holds the two-level job type lists and popu3 the
	// extra-filters form.
	private PopupWindow popu,popu2,popu3; //区域和薪资、工种、更多筛选
	// witchCome picks the header behaviour: 1 shows a keyword result count filled in by
	// getTodayJobs, 2 builds the header from the chosen filters; witchActivity is only passed on
	// to the adapter.
	private int witchActivity,witchCome;
	private String aname=null;
	private String paname=null;
	// Sent as WorkAdd in every search; onCreate replaces this default with the Intent extra, and
	// an area pick replaces it with the chosen row's id.
	private int WorkAdd=0;   //区域ID
	private String pay_id="0";   //薪资ID
	private String name, Keywords;
	private String textString;
	private int fenzhanId = 0; //分站ID
	private int fenzhanAreaId = 0; //分站所在区域ID
	
	// num is the row index of the first-level type currently highlighted; lastnum is the
	// first-level index in force when a second-level row was last confirmed, so comparing the two
	// tells the second-level adapter whether secondNum belongs to the list now shown.
	private int num =0;  //工种一级栏目选中
	private int lastnum=-1; //辅助popuwindow判断
	private int secondNum = -1;// 职位二级栏目item选择判断
	private String trueName = "不限";// 选中的一级工种名称
	
	private int firstTypeId = 0; //一级工种ID
	private int TypeId = 0; //工种ID，传0不做限制
	// One-based page number: getdata(true) resets it to 1 and getTodayJobs increments it after
	// each parsed response, so the next pull-up asks for the following page.
	private int PageIndex = 1;//传哪页的数据
	private int PageSize = 15;//传每页的数据条数
	
	private BDLocation mlocation;
	// isLocation and isDataOver are both checked before refreshing the list, in the location
	// callback and in getTodayJobs, because either one may finish first and the adapter only
	// exists after the location arrives.
	private boolean isLocation; //定位结果
	// Set from the total count after each page; while true, pull-up shows a toast instead of
	// requesting another page.
	private boolean isStop; //是否到尽头了
	private boolean isDataOver;// 数据是否都返回了

	
	
	//更多筛选相关控件
	private RadioGroup popumore_radiogroup_food,popumore_radiogroup_bus,popumore_radiogroup_clothes,popumore_radiogroup_type;
	private RadioButton popumore_radiobtn_food_1,popumore_radiobtn_bus_1,popumore_radiobtn_clothes_1,popumore_radiobtn_type_1;
	// These four values are derived from the selected radio button labels in popuMoreUI and sent
	// unchanged in getdata.
	private int Food = 0; //包食宿(0:不限，1:包，2：不包)
	private int Bus = 0; //是否有班车(0:不限，1:有,2:无)
	private int Clothes = 0; //是否有工作服(0:不限，1:有，2：无)
	private int EmployeeType = 0; //用工类型(0:不限，1:长期，2：临时)
	//更多筛选相关控件结束
	
	private ListView mList, mTwoList1, mTwoList2; // popuwindow中的列表
	
	//定位
	private LocationClient mLocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todayjob);
		
		// Both top layouts are also handed to NoNetWork when a request fails with no cached data.
		todayjob_top = (LinearLayout)findViewById(R.id.todayjob_top);
		todayjob_top2 = (LinearLayout)findViewById(R.id.todayjob_top2);
		
		// The dialog shown here is closed by getTodayJobs once a response or a cached fallback
		// comes back.
		loading = new LoadingDialog(SerachResultActivity.this); //自定义加载_start
		loading.show();
		
		getShared();//从本地取出
		initUI();//初始化控件
		// popuShow must run before popuMoreUI, because popuMoreUI looks up its controls inside
		// view3, which popuShow inflates.
		popuShow(SerachResultActivity.this);//popuwindow 事件控制，控件初始化
		popuMoreUI();//更多筛选写控件初始化
		
		witchCome=getIntent().getIntExtra("witchCome", 0);
		witchActivity = getIntent().getIntExtra("Type", 0); // 从哪个activity跳过来的
		//判断从哪个页面过来的，传回相应参数，我们要显示相应数据
		aname = getIntent().getStringExtra("aname");
		paname = getIntent().getStringExtra("pname");
		num=getIntent().getIntExtra("num", 0);
		// Defaults to 0 here, i.e. the first second-level row, while the field itself starts at
		// -1.
		secondNum =getIntent().getIntExtra("secondNum", 0);
		name = getIntent().getStringExtra("name");
		Keywords=getIntent().getStringExtra("Keywords");
		
		firstTypeId = getIntent().getIntExtra("firstTypeId", 0);
		TypeId = getIntent().getIntExtra("TypeId", 0);
		pay_id = getIntent().getStringExtra("WagesId");
		WorkAdd = getIntent().getIntExtra("WorkAdd", 0);
		// For a search from the home page the header text is written later in getTodayJobs, once
		// the total count is known.
		if (witchCome==1) {
			//从首页搜索过来的，判断哪个条件
		 textString = getIntent().getStringExtra("Keywords");
		 System.out.println("=================textString:"+textString);
		}else if(witchCome==2){
			//从三大类首页过来的
			StringBuffer strBuf = new StringBuffer();
			// Each non-empty condition is appended with a trailing separator; for example Keywords
			// "A", aname "B", paname "不限", name "C" gives "A、B、C、", and the last separator is then
			// cut to give "A、B、C".
			if(Keywords!=null && !Keywords.equals("")){
				strBuf.append(Keywords+"、");
			} 
			if(!aname.equals("不限")){
				strBuf.append(aname+"、");
			} 
			if(!paname.equals("不限")){
				strBuf.append(paname+"、");
			} 
			if(!name.equals("不限")){
				strBuf.append(name+"、");
			}
			// The buffer is empty only when there is no keyword and all three filters are "不限", in
			// which case the header reads "所有职位".
			if(strBuf == null || strBuf.toString().equals("")) {
				strBuf.append("所有职位");				
			}
			String title;
			if (strBuf.toString().endsWith("、")) {
				title = strBuf.substring(0, strBuf.length() - 1);
			}else{
				title = strBuf.toString();
			}
			todayjob_text_xianshi.setText(title);
		}
		
		
		String mysname,myasaname,myworkname;
		// Tab labels longer than three characters are cut to their first three plus "...", so a
		// five-character area name shows as three characters and "...".
		if (aname.length()>3) {
			mysname=aname.substring(0, 3)+"...";
		}else{
			mysname=aname;
		}
		if (paname.length()>3) {
			myasaname=paname.substring(0, 3)+"...";
		}else{
			myasaname=paname;
		}
		if (name.length()>3) {
			myworkname=name.substring(0, 3)+"...";
		}else{
			myworkname=name;
		}
		todayjob_text_area.setText(mysname);
		todayjob_text_sar.setText(myasaname);
		todayjob_text_job.setText(myworkname);
		
		// Starting with lastnum equal to num makes the second-level adapter highlight secondNum
		// from the Intent on the first opening.
		lastnum = num;
		
		new TitleMenuUtil(SerachResultActivity.this, "搜索结果").show();//加载左右上角
		
		// The adapter is not set here; getLocation's callback creates it, and the first page
		// request is made in onStart.
		initPullListView();
		getLocation();
	}

	protected void initPullListView() {
		todayjob_list = (PullToRefreshListView) findViewById(R.id.todayjob_list);//获取该控件
		// Both gestures are enabled, but pull-down only ends the refresh animation without
		// reloading, while pull-up loads the next page.
		todayjob_list.setMode(Mode.BOTH);//设置上拉和下拉
		todayjob_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						todayjob_list.onRefreshComplete();
					}
				});
			}

			// Pull-up calls getdata(false), which keeps the current items and asks for PageIndex;
			// when isStop is set it shows a no-more-data toast and ends the refresh instead.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				if (isStop) {
					// Posted to the main-thread handler so onRefreshComplete runs after the
					// current pull callback has returned.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							new ToastShow(SerachResultActivity.this, "没有数据了").show();
							if (todayAdapter != null) {
								todayAdapter.notifyDataSetChanged();
							}
							todayjob_list.onRefreshComplete();
						}
					});
				} else {
					getdata(false);
				}
			}
		});
	}

	// Wires the floating back-to-top button to the inner list; setMySearchAdapter calls this on
	// every location callback, replacing the previous listeners each time.
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top;
		it_top = (ImageButton) findViewById(R.id.it_top);
		//点击事件，从下拉表到第一项
		it_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				todayAdapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});
		//滑到下方时显示向上button
		actualListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:

					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//滚到尽头
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});
	}
	
	// Builds a new TodayJobAdapter over the shared list with the current location and attaches it
	// to the inner list; the callbacks below handle favourite, comment and apply taps for a row.
	private void setMySearchAdapter() {
		ListView actualListView = todayjob_list.getRefreshableView();
		todayAdapter = new TodayJobAdapter(this, list, mlocation,witchActivity, new TodayJobAdapter.OnclickCall() {

			@Override
			public void getShoucangisClick(boolean isClick, View v, final int position) { //收藏接口
				//收藏
				if (isClick) {
					new ToastShow(SerachResultActivity.this, "您已经收藏过这个职位了").show();
				} else {
					// The count text and icon are taken from the tapped row view v and captured,
					// so the response updates that row directly without a full list refresh.
					final TextView tv = (TextView) v.findViewById(R.id.todayjonitem_text_shoucang_num);
					final ImageView im = (ImageView)v.findViewById(R.id.todayjonitem_image_shoucang);
					final TodayJobs job = list.get(position);
					JSONObject params = new JSONObject();
					try {
						params.put("JobId",list.get(position).getID());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//收藏网络请求
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.JOBSHOUCAN, params, new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								int result = response.getInt("Result");
								// Result 1 means success: the shown count is the old count plus
								// one (7 becomes 8) and the model is updated too, so the row keeps
								// the new state when it is rebound; -2 opens LoginActivity, and
								// any other code shows the server's Msg.
								if (result == 1) {
									tv.setVisibility(View.VISIBLE);
									new ToastShow(SerachResultActivity.this, "已将该职位加入\"我的收藏\"").show();
									im.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
									tv.setText((job.getCollectCnt())+1+"");
									job.setHasCollect(true);
									job.setCollectCnt(job.getCollectCnt()+1);
								} else if(result==-2){
									Intent i = new Intent(SerachResultActivity.this,LoginActivity.class);
									startActivity(i);
								}else {
									new ToastShow(SerachResultActivity.this, response.getString("Msg")).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, getDefaultErrorListenerT());
					// Queued through the base activity's request queue with this activity passed
					// along, like every request here.
					getRequests().add(jsonObjectRequest, SerachResultActivity.this);
				}
			}

			@Override
			public void getPingjiaisClick(boolean isClick, View v, int position) {//评价接口
				startActivity(new Intent(SerachResultActivity.this,CommentActivity.class));
			}

			@Override
			public void getBaomingisClick(boolean isClick, View v, final int position) {//报名接口
				final TextView tv = (TextView) v.findViewById(R.id.todayjonitem_text_baoming_num);
				final ImageView im = (ImageView)v.findViewById(R.id.todayjonitem_image_baoming);
				
				final TodayJobs job = list.get(position);
				JSONObject params = new JSONObject();
				try {
					params.put("JobId",list.get(position).getID());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//报名网络请求
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.JOBBAOMING, params, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int result = response.getInt("Result");
							// On success Category 1 gets the 报名 wording and icon, and any other
							// category the 预约 ones; the count and model are updated the same way
							// as for favourites.
							if (result == 1) {
								tv.setVisibility(View.VISIBLE);
								String strText = "";
								if (job.getCategory() == 1) {
									strText = "报名";
									im.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
								} else {
									strText = "预约";
									im.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
								}
								new ToastShow(SerachResultActivity.this, "恭喜您已经" + strText + "成功该职位").show();
								tv.setText((job.getApplicationCnt())+1+"");
							    job.setHasApplication(true);
							    job.setApplicationCnt(job.getApplicationCnt()+1);
							} else if(result==-2){
								Intent i = new Intent(SerachResultActivity.this,LoginActivity.class);
								startActivity(i);
							}else {
								new ToastShow(SerachResultActivity.this, response.getString("Msg")).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, getDefaultErrorListenerT());
				getRequests().add(jsonObjectRequest, SerachResultActivity.this);

			}
		});
		actualListView.setAdapter(todayAdapter); //Listview绑定适配器
		backToTop(actualListView); //我们通过点击向上popuwindow到第一项，当滑到下面，就非常容易
	}

	private void getShared() {
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", Context.MODE_PRIVATE);
		// Falls back to 5 and 245 when no substation has been saved; fenzhanId goes out as
		// StationID, and fenzhanAreaId is the parent used to list areas.
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);  //获取分站ID
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245); //获取分站所在区域ID
	}

	private void initUI() { //初始化控件
		today_include_no = (View)findViewById(R.id.today_include_no);
		todayjob_view_toum = (View)findViewById(R.id.todayjob_view_toum);
		todayjob_linear_shaixuan = (LinearLayout)findViewById(R.id.todayjob_linear_shaixuan);
		todayjob_linear_xianshi = (LinearLayout)findViewById(R.id.todayjob_linear_xianshi);
		// This screen shows the text header instead of the filter summary bar.
		todayjob_linear_shaixuan.setVisibility(View.GONE);
		todayjob_linear_xianshi.setVisibility(View.VISIBLE);
		todayjob_text_xianshi=(TextView)findViewById(R.id.todayjob_text_xianshi);
	}

	private void popuShow(Context context) { 

		todayjob_linear_area = (LinearLayout)findViewById(R.id.todayjob_linear_area); //包裹地址的view
		todayjob_text_area = (TextView)findViewById(R.id.todayjob_text_area); // 区域
		todayjob_image_area = (ImageView)findViewById(R.id.todayjob_image_area); // 区域图标
		//地址点击事件
		todayjob_linear_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped tab is kept as the anchor for the popup, which is only shown once the
				// area data has been loaded on the worker thread.
				btnView = v;
				gettdata();//获取地址区域
			}
		});
		
		todayjob_image_sar = (ImageView)findViewById(R.id.todayjob_image_sar); // 薪资图标
		todayjob_text_sar = (TextView)findViewById(R.id.todayjob_text_sar); // 薪资
		todayjob_linear_sar=(LinearLayout)findViewById(R.id.todayjob_linear_sar); //包裹薪资线性
		todayjob_linear_sar.setOnClickListener(new OnClickListener() { //薪资项点击事件

			@Override
			public void onClick(View v) { //薪资点击事件
				btnView = v;
				getPay(); //请求薪资接口
			}
		});

		todayjob_linear_job = (LinearLayout)findViewById(R.id.todayjob_linear_job);//包裹工种的线性
		todayjob_image_job = (ImageView)findViewById(R.id.todayjob_image_job);
		todayjob_text_job = (TextView)findViewById(R.id.todayjob_text_job);
		todayjob_linear_job .setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnView = v;
				// Both calls start their own worker threads, and each posts its own list fill and
				// popu2.showAsDropDown, so the two lists may be filled in either order.
				getType(); //第一步现获取所有类型
				getTypeTwo(); //第二步根据所选类型，获取二级数据，具体看API
			}
		});
		
		todayjob_linear_more = (LinearLayout)findViewById(R.id.todayjob_linear_more);
		todayjob_image_more = (ImageView)findViewById(R.id.todayjob_image_more);
		todayjob_text_more = (TextView)findViewById(R.id.todayjob_text_more);
		todayjob_linear_more .setOnClickListener(new OnClickListener() {//更多筛选
			@Override
			public void onClick(View v) {
				// The extra-filters form needs no data loading, so it is highlighted and shown at
				// once.
				todayjob_image_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
				todayjob_text_more.setTextColor(getResources().getColor(R.color.ff9900));

				popu3.showAsDropDown(v);
				backtoumingShow();
			}
		});

		//解析选择的popuwindow布局view
		view = LayoutInflater.from(context).inflate(R.layout.popuwindow_new_select_one, null);
		view2=LayoutInflater.from(context).inflate(R.layout.popuwindow_new_select_two, null);
		view3=LayoutInflater.from(context).inflate(R.layout.popuwindow_more, null);
		mList = (ListView) view.findViewById(R.id.popuwin_selectone_list); //地址
		mTwoList1=(ListView)view2.findViewById(R.id.popuwin_selecttwo_list1);
		mTwoList2=(ListView)view2.findViewById(R.id.popuwin_selecttwo_list2);
		popu = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);//将布局填充到popuwindow
		popu2=new PopupWindow(view2, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popu3=new PopupWindow(view3, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popu.setAnimationStyle(R.style.PopupWindowAnimation); //设置出现和呼出的动画
		popu2.setAnimationStyle(R.style.PopupWindowAnimation);
		popu3.setAnimationStyle(R.style.PopupWindowAnimation);
		popu.setFocusable(true); //设置获取焦点
		popu.setOutsideTouchable(true);//设置popuwindow以外的地方可以点
		// A background drawable is set so that touches outside the popup dismiss it; older
		// platform versions ignore outside touches on popups without one.
		popu.setBackgroundDrawable(new BitmapDrawable()); //设置背景图片为BitmapDrawable
		// popu serves both the area and salary lists, so dismissing it resets both tabs to their
		// normal icon and colour.
		popu.setOnDismissListener(new OnDismissListener() { //popuwindow的隐藏监听

			@Override
			public void onDismiss() {
				todayjob_image_area.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_area.setTextColor(getResources().getColor(R.color.t333333));
				
				todayjob_image_sar.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_sar.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden();
			}
		});
		
		popu2.setFocusable(true); //设置获取焦点
		popu2.setOutsideTouchable(true);//设置popuwindow以外的地方可以点
		popu2.setBackgroundDrawable(new BitmapDrawable()); //设置背景图片为BitmapDrawable
		popu2.setOnDismissListener(new OnDismissListener() { //popuwindow的隐藏监听

			@Override
			public void onDismiss() {
				todayjob_image_job.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_job.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden();
			}
		});
		
		popu3.setFocusable(true); //设置获取焦点
		popu3.setOutsideTouchable(true);//设置popuwindow以外的地方可以点
		popu3.setBackgroundDrawable(new BitmapDrawable()); 
		popu3.setOnDismissListener(new OnDismissListener() { //popuwindow的隐藏监听

			@Override
			public void onDismiss() {
				todayjob_image_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_more.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden();
			}
		});
	}

	private void popuMoreUI() {
		//事件的都是select的点击效果，点击确认后弹出到主页面相应为
		popumore_radiogroup_food = (RadioGroup) view3.findViewById(R .id.popumore_radiogroup_food);
		popumore_radiogroup_bus = (RadioGroup) view3.findViewById(R .id.popumore_radiogroup_bus);
		popumore_radiogroup_clothes = (RadioGroup) view3.findViewById(R .id.popumore_radiogroup_clothes);
		popumore_radiogroup_type = (RadioGroup) view3.findViewById(R .id.popumore_radiogroup_type);
		popumore_radiobtn_food_1 =  (RadioButton) view3.findViewById(R .id.popumore_radiobtn_food_1);
		popumore_radiobtn_bus_1 =  (RadioButton) view3.findViewById(R .id.popumore_radiobtn_bus_1);
		popumore_radiobtn_clothes_1 =  (RadioButton) view3.findViewById(R .id.popumore_radiobtn_clothes_1);
		popumore_radiobtn_type_1 =  (RadioButton) view3.findViewById(R .id.popumore_radiobtn_type_1);
		// Pre-checking one button per group means getCheckedRadioButtonId below always returns a
		// real id, since the user cannot uncheck a radio group.
		setRadio(); //默认选中每组的第一项
		view3.findViewById(R.id.popumore_linear_cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the form; Food, Bus, Clothes and EmployeeType keep their
				// previous values, while the buttons stay as the user left them.
				popu3.dismiss();
				todayjob_image_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_more.setTextColor(getResources().getColor(R.color.t333333));
			}
		});
		
		view3.findViewById(R.id.popumore_linear_sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { //提交
				popu3.dismiss();
				todayjob_image_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_more.setTextColor(getResources().getColor(R.color.t333333));
				
				// The filter codes come from the label text: "包食宿" gives 1 and "不包食宿" 2; bus and
				// clothes map "有" to 1 and "无" to 2; type maps "长期工" to 1 and "临时工" to 2; any
				// other label gives 0.
				RadioButton radioButton = (RadioButton) view3.findViewById(popumore_radiogroup_food.getCheckedRadioButtonId());
				if (radioButton.getText().equals("包食宿")) {
					Food = 1;
				}else if (radioButton.getText().equals("不包食宿")) {
					Food = 2;
				}else {
					Food = 0;
				}
				radioButton = (RadioButton) view3.findViewById(popumore_radiogroup_bus.getCheckedRadioButtonId());
				if (radioButton.getText().equals("有")) {
					Bus = 1;
				}else if (radioButton.getText().equals("无")) {
					Bus = 2;
				}else {
					Bus = 0;
				}
				radioButton = (RadioButton) view3.findViewById(popumore_radiogroup_clothes.getCheckedRadioButtonId());
				if (radioButton.getText().equals("有")) {
					Clothes = 1;
				}else if (radioButton.getText().equals("无")) {
					Clothes = 2;
				}else {
					Clothes = 0;
				}
				
				radioButton = (RadioButton) view3.findViewById(popumore_radiogroup_type.getCheckedRadioButtonId());
				if (radioButton.getText().equals("长期工")) {
					EmployeeType = 1;
				}else if (radioButton.getText().equals("临时工")) {
					EmployeeType = 2;
				}else {
					EmployeeType = 0;
				}
				// getdata(true) restarts at page 1, and getTodayJobs clears the old list when that
				// response arrives.
				getdata(true);
			}
		});
		
	}
	
	private void setRadio() {
		popumore_radiogroup_food.check(popumore_radiobtn_food_1.getId());  
		popumore_radiogroup_bus.check(popumore_radiobtn_bus_1.getId());  
		popumore_radiogroup_clothes.check(popumore_radiobtn_clothes_1.getId());  
		popumore_radiogroup_type.check(popumore_radiobtn_type_1.getId());  
	}

	// Fades in the dimming overlay behind an open popup; backtoumingHiden fades it out again when
	// a popup is dismissed.
	private void backtoumingShow() {//popuwindow出现，背黑暗
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_touming_in);
		todayjob_view_toum.startAnimation(animation);
		todayjob_view_toum.setVisibility(View.VISIBLE);
	}

	private void backtoumingHiden() {//popuwindow隐藏
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_touming_out);
		todayjob_view_toum.startAnimation(animation);
		todayjob_view_toum.setVisibility(View.GONE);
	}

	private void getType() {
		//new一个新线程，子线程
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//读取本地第一步
				JsonUtils jsonUtils = new JsonUtils();
				//获取第一步的职位类别
				final List<JobCategory> typeList = jsonUtils.parseUserFromJson("GetJobType.json");
				JobCategory item = new JobCategory();
				item.setId("0");
				item.setName(getText(R.string.not_limit).toString());
				typeList.add(0, item);
				final List<String> data = new ArrayList<String>(); // 两个线程同时加载时各用各的列表
				
				for (JobCategory jobCategory : typeList) {
					data.add(jobCategory.getName());
				}
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The adapter highlights row num, so reopening the popup shows the last
						// chosen first-level category.
						popAdapter = new PopuWindowSelectorAdapter(SerachResultActivity.this, data, todayjob_text_sar.getText().toString(),true,num);
						mTwoList1.setAdapter(popAdapter);
						popu2.showAsDropDown(btnView);
						backtoumingShow();
						
						mTwoList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							//listviewItem点击事件
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								// A first-level tap only updates num, trueName and firstTypeId and
								// reloads the second list; the popup stays open and no search is
								// made until a second-level row is chosen.
								num=position;
								popAdapter.setSelectedPosition(num);
								popAdapter.notifyDataSetInvalidated();
								trueName = typeList.get(position).getName();
								// Category ids must be numeric strings, since parseInt throws on
								// anything else.
								firstTypeId = Integer.parseInt(typeList.get(position).getId());  //第一级列表的ID（总目录）
								
								getTypeTwo();//再次获取第二级列表
							}
						});
					}
				});
			}
		}).start();
	}
	
	/**
	 * 加载二级栏目并处理点击事件
	 * 
	 */
	public void getTypeTwo() {
		//子线程
		new Thread(new Runnable() {

			@Override
			public void run() {

				final List<JobCategory> listTwo;
				// For firstTypeId 0 the second list holds only a "不限" row with id 0; otherwise it
				// lists the children plus a leading "全部" row carrying the parent id, so choosing
				// it filters by the whole first-level category.
				if (firstTypeId != 0) {
					// This writes the shared name field, which the item-click handler later
					// replaces with the tab label.
					name = "全部";// 这里显示我们选的一级栏目
					listTwo = JsonUtils.getJobBy(firstTypeId + "");
				} else {
					name = "不限";// 这里显示我们选的一级栏目
					listTwo = new ArrayList<JobCategory>();
				}

				JobCategory job = new JobCategory();
				job.setId(firstTypeId + "");
				job.setName(name);
				listTwo.add(0, job);
				final List<String> data = new ArrayList<String>();
				
				for (JobCategory jobCategory : listTwo) {
					data.add(jobCategory.getName());
				}
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Assigned on the main thread before the click listener is set, so the
						// handler indexes the same list whose names are shown.
						jobCategorylistTwo = listTwo;
						// lastnum==num tells the adapter whether secondNum belongs to the
						// first-level list now shown and so should be highlighted.
						pAdapter = new PopuWindowSelectorSecondAdapter(SerachResultActivity.this, data,todayjob_text_sar.getText().toString(),secondNum,lastnum==num);
						mTwoList2.setAdapter(pAdapter);
						popu2.showAsDropDown(btnView);
						todayjob_image_job.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
						todayjob_text_job.setTextColor(getResources().getColor(R.color.ff9900));
						
						mTwoList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								lastnum=num;
								popu2.dismiss();
								todayjob_image_job.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
								todayjob_text_job.setTextColor(getResources().getColor(R.color.t333333));
								secondNum = position;// 第二个栏目点击效果
								name = jobCategorylistTwo.get(position).getName(); //截取第二级别的名字
								// The label is first cut to five characters; "不限" then shows as
								// "工种" and "全部" as the first-level name trueName, and any other
								// name over three characters becomes three plus "...", e.g.
								// "ABCDEF" turns into "ABCDE", then "ABC...".
								if(name.length()>5){
									name = name.substring(0, 5);
								}
								if(name.equals("不限")){
									name = "工种";
								}else if(name.equals("全部")){
									name = trueName;
								}else{
									if (name.length()>3) {
										name = name.substring(0, 3)+"...";
									} 
								}
								todayjob_text_job.setText(name); //工种的名字
								// TypeId is the chosen row's id: the parent id for "全部" and 0 for
								// "不限".
								TypeId = Integer.parseInt(jobCategorylistTwo.get(position).getId());//重新给控件获取数据，然后重联网，查询当前条件的职位
								list.clear();
								if (todayAdapter != null) {
									todayAdapter.notifyDataSetChanged();
								}
								getdata(true);

							}
						});
						
					}
				});

			}
		}).start();
	}
	
	private void getPay() { // 获取薪资栏目
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Reads salary options from the local file, then puts a "not limit" row with id
				// "0" first, so that row sends WagesId "0".
				String jsonData = StreamTool.readSDFile("GetOptions4pid.json");
				
				//数据部分解析
				JsonUtils jsonUtils = new JsonUtils();
				listSalary = jsonUtils.getJobByPay(jsonData);
				Salary salary = new Salary();
				salary.setId("0");
				salary.setName(getText(R.string.not_limit).toString()); // 加入文字----不限
				listSalary.add(0, salary);
				
				// listSalary and gongzidata are replaced on this worker thread and read by
				// mHandler case 2 after the message below is handled.
				gongzidata = new ArrayList<String>();
				for (Salary salarys : listSalary) { //薪资类主要是有一个id和name
					gongzidata.add(salarys.getName());
				}
				Message msg=mHandler.obtainMessage();
				msg.what=2;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private void gettdata() {
		new Thread() {
			@Override
			public void run() {
				// Lists the sub-areas under the substation's area; the leading "不限" row carries
				// fenzhanAreaId itself as its id, so choosing no area still limits the search to
				// the substation's area.
				jobCategorylist =JsonUtils.getAreaByParentId(fenzhanAreaId);
				//重新加入不限，因为分站所在的地址条件不限，int值传子省份
				JobCategory item = new JobCategory();
				item.setId(fenzhanAreaId + "");
				item.setName("不限");
				jobCategorylist.add(0, item);
				data = new ArrayList<String>();
				
				for (JobCategory jobCategory : jobCategorylist) {
					data.add(jobCategory.getName());
				}
				// Message 1 makes mHandler fill and show the area popup from data and
				// jobCategorylist.
				Message msg=mHandler.obtainMessage();
				msg.what=1;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	// Runs on the main thread: what 1 shows the area list and what 2 the salary list, both in
	// mList inside popu, each setting a new item listener so taps go to the filter that opened the
	// popup.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(data!=null){					
					mList.setAdapter(new PopuWindowSelectorAdapter(SerachResultActivity.this, data,aname,false));
					popu.showAsDropDown(btnView);
					backtoumingShow();
					todayjob_image_area.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					todayjob_text_area.setTextColor(getResources().getColor(R.color.ff9900));
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override 
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							popu.dismiss();
							todayjob_image_area.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							todayjob_text_area.setTextColor(getResources().getColor(R.color.t333333));
							// The chosen row gives both the tab label and WorkAdd; "不限" is shown
							// as "区域", and labels over three characters are cut to three plus
							// "...".
							aname = jobCategorylist.get(position).getName();  //这里获取主地址的名称
							WorkAdd = Integer.parseInt(jobCategorylist.get(position).getId());
							String saname = "";
							if(aname.equals("不限")){
								aname = "区域";
							}
							if (aname.length()>3) {
								saname=aname.substring(0, 3)+"...";
							}else{
								saname =aname;
							}
							todayjob_text_area.setText(saname);
							// Clearing before getdata(true) empties the screen while the new page
							// 1 loads.
							list.clear();
							if (todayAdapter != null) {
								todayAdapter.notifyDataSetChanged();
							}
							getdata(true);
						}
					});
				}
				break;
			case 2:
				if (gongzidata != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(SerachResultActivity.this, gongzidata,paname,false));
					popu.showAsDropDown(btnView);
					backtoumingShow();
					todayjob_image_sar.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					todayjob_text_sar.setTextColor(getResources().getColor(R.color.ff9900));
					
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							popu.dismiss();
							todayjob_image_sar.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							todayjob_text_sar.setTextColor(getResources().getColor(R.color.t333333));
							// pay_id takes the row's string id, so the "不限" row sends "0"; its
							// label is shown as "工资".
							paname = listSalary.get(position).getName();
							pay_id =listSalary.get(position).getId();
							
							String spaname = "";
							if(paname.equals("不限")){
								paname = "工资";
							}
							if (paname.length()>3) {
								spaname=paname.substring(0, 3)+"...";
							}else{
								spaname = paname;
							}
							todayjob_text_sar.setText(spaname);
							list.clear();
							if (todayAdapter != null) {
								todayAdapter.notifyDataSetChanged();
							}
							getdata(true);
						}
					});
				}
				break;
			}
		};
	};
	
	// isReset true shows the loading dialog and restarts at page 1; false keeps PageIndex so the
	// next page is fetched. Every current filter field goes into the POST body, with Type fixed at
	// 1.
	private void getdata(boolean isReset) {
		if(isReset){
			loading.show();
			PageIndex = 1;
		}
		
		JSONObject param = new JSONObject();
		try {
			param.put("Type", 1);
			param.put("TypeId", TypeId);
			param.put("Keywords", Keywords);
			param.put("WagesId", pay_id);
			param.put("WorkAdd", WorkAdd);
			param.put("StationID", fenzhanId);
			param.put("Food", Food);
			param.put("Bus", Bus);
			param.put("Clothes", Clothes);
			param.put("EmployeeType", EmployeeType);
			param.put("PageIndex", PageIndex);
			param.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.JOB_SEARCHV4, param,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Success responses are parsed with the error flag off.
						getTodayJobs(response,false,isReset);
					}
				}, new ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error,JSONObject historyCache) {
						//网络较差时
						getTodayJobs(historyCache,true,isReset);
					}
				});
		getRequests().add(jsonObjectRequest, this);
	}
	
	// Asks LocationUtil for a location, passing the current time; the callback stores it, sets
	// isLocation and builds the adapter, and refreshes the list at once only if a response has
	// already arrived.
	public void getLocation(){
		LocationUtil.getLocation(new Date().getTime(), new LocationUtil.ICallback() {
			
			@Override
			public void onLocationReceived(BDLocation location) {
				mlocation = location;
				isLocation = true;
				setMySearchAdapter(); //数据加载，几个条件后都重新加载，还有从首页其他按钮重新加载，还有上拉下拉重新加载
				//位置信息和数据加载成功后，进行刷新
				if(isLocation && isDataOver){
					todayAdapter.notifyDataSetChanged();
					todayjob_list.onRefreshComplete();
				}
			}
		});
	}
	@Override
	protected void onStart() {
		// Runs on every start, including when returning from LoginActivity or CommentActivity, so
		// results are reloaded from page 1 each time.
		getdata(true);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	// Parses one page of results into the shared list and updates the empty view, header count,
	// end-of-data flag and page number; a null response with the error flag shows the retry view.
	private void getTodayJobs(JSONObject response,boolean iserror,boolean isReset) {
		Gson gson = new Gson();
		// Set before the null check, so even a failed request lets a later location callback
		// refresh the list.
		isDataOver = true;
		if(response!=null){
			todayjob_top2.setVisibility(View.VISIBLE);
			// Gson maps the whole response onto MyTodayJobs; getJobs must return a list, because
			// its size is read below.
			MyTodayJobs today = gson.fromJson(response.toString(),new TypeToken<MyTodayJobs>() {}.getType());
			List<TodayJobs> toList = today.getJobs();
			if (isReset) {
				list.clear();
			}
			// The empty view is shown only when both the current list and the new page are empty;
			// an empty later page leaves the existing items on screen.
			if(list.size()<=0 && toList.size()<=0){
				today_include_no.setVisibility(View.VISIBLE);
				todayjob_list.setVisibility(View.GONE);
			}else if(toList.size()>0){
				today_include_no.setVisibility(View.GONE);
				todayjob_list.setVisibility(View.VISIBLE);
				// A non-empty page is added to the shared list through
				// ListRemoveDuplicate.addToSource2.
				ListRemoveDuplicate.addToSource2(list, toList);
			}
			
			if(witchCome==1){
				// Used for keyword searches; a missing page block counts as a total of 0.
				todayjob_text_xianshi.setText("共搜到与\""+textString+ "\"相关的职位共 " + 
			        (today.getPage()==null ? 0 : today.getPage().getTotalCount()) + " 条");
			}
			
			// Computed from the total count, the page just loaded (PageIndex has not yet been
			// incremented) and PageSize; a missing page block counts as a total of 0.
			isStop = ClosePullFromEnd.closePull(today.getPage()==null ? 0 : today.getPage().getTotalCount(), PageIndex, PageSize);
			// isLocation true means setMySearchAdapter has already run on the main thread, so
			// todayAdapter exists here.
			if (isLocation && isDataOver) {
				todayAdapter.notifyDataSetChanged(); //刷新数据
				todayjob_list.onRefreshComplete();
			}
			
			// Advanced for cached responses too, so the next pull-up asks for the following page.
			PageIndex++;
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			loading.close();
		}else{
			// A null response without the error flag does nothing here and the loading dialog
			// stays open; with the flag the dialog closes and NoNetWork offers a retry that calls
			// getdata(true).
			if(response==null && iserror){
				loading.close();
				new NoNetWork(SerachResultActivity.this, todayjob_top,todayjob_top2,"亲，您的网络短路了\n请重新").showNoRecord(new NoNetWork.IcallAgain() {

					@Override
					public void getdataAgain() {
						//网络较差时，点击重新加载按钮
						getdata(true);
					}
				});
			}
		}
	}
}
