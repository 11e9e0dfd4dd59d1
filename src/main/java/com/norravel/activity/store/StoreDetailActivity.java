/*
 * Shows one service station's detail screen: a horizontal row of guiders above a two-page pager of
 * today's jobs and reservable jobs. Building the UI waits for the first location fix from the
 * Baidu LocationClient, which is started in onStart; that fix triggers initUI, which wires the
 * pager and pull-to-refresh lists and sends the first getData request. Each POST asks for the
 * guider page and one page of each job list at once. getStoreDetailInfo routes the reply to
 * getResponseData, which parses it with Gson, appends both job pages and advances both page
 * indexes. The flag field and onPageSelected keep the tab colors, the sliding indicator and the
 * visible page in step.
 */
package com.norravel.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.MainActivity;
import com.norravel.adapter.JobDetailViewPagerAdapter;
import com.norravel.adapter.StoreGuiderAdapter;
import com.norravel.adapter.StoreJobAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.store.GuiderInfo;
import com.norravel.entity.store.StoreGetStoreDetail;
import com.norravel.entity.store.StoreJobInfo;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.LoadingDialog;
import com.norravel.util.MoveBg;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class: 服务站详情
 **/
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView ssZhaoping;
	private TextView ssYuyue;
	/**
	 * Screen width in pixels, set in initUI. The tab indicator uses the positions 0 and screenW /
	 * 2; on a 1080-pixel screen these are 0 and 540.
	 */
	static int screenW;
	private ImageView ss_image_move;
	private PullToRefreshHorizontalScrollView storeGuiderContent;
	private RelativeLayout storeGuiderRelativeLayout;
	private PullToRefreshListView storeTodayJobs, storeReserveJobs;
	private LinearLayout storeNoTodayJobs, storeNoReserveJobs;
	private StoreJobAdapter storeTodayJobAdapter = null, storeReserveJobAdapter = null;
	private LoadingDialog loading;
	private List<GuiderInfo> guiderInfoList = new ArrayList<GuiderInfo>();
	/**
	 * Station id read from the "JobId" extra and sent as "id" in every request.
	 */
	private int jobId;
	private StoreGetStoreDetail storeGetStoreDetail;
	private List<StoreJobInfo> todayJobsList = new ArrayList<StoreJobInfo>();
	private List<StoreJobInfo> reserveJobsList = new ArrayList<StoreJobInfo>();
	private StoreGuiderAdapter storeGuiderAdapter;
	private LocationClient mLocationClient = null; // 声明LocatoinClient类
	/**
	 * Location from the first fix, passed to each StoreJobAdapter. initUI runs only from the
	 * location callback, so this is set before any adapter is built.
	 */
	private BDLocation mlocation;

	/**
	 * Guider paging never changes, so every request asks for page 1 with up to 50 guiders.
	 */
	private int pageIndex = 1;
	private int pageSize = 50;
	/**
	 * Job page indexes start at 1 and advance after each parsed reply.
	 */
	private int todayJobPageIndex = 1;
	private int todayJobPageSize = 10;
	private int reserveJobPageIndex = 1;
	private int reserveJobPageSize = 10;
	/**
	 * 0 while the today page is current, 1 for the reserve page; only showStoreTodayJob and
	 * showStoreReserveJob change it.
	 */
	private int flag = 0;
	/**
	 * Becomes 1 after the first parsed reply, so the guider row is built only once.
	 */
	private int toRefreshGuider = 0;
	/**
	 * Neither refresh flag is reassigned, so every reply appends a page to both job lists.
	 */
	private boolean refreshToday = true;
	private boolean refreshReserve = true;
	/**
	 * Recomputed on each reply; when true, pull-up shows a toast instead of requesting more.
	 */
	private boolean isStop1 = false;
	private boolean isStop2 = false;
	/**
	 * Set by getData and cleared in getStoreDetailInfo, so calls made while a request is in flight
	 * are dropped.
	 */
	private boolean isRequesting = false;
	private Handler handler = new Handler();
	private ViewPager storeJobsViewPager;
	private List<View> viewLists;
	private View storereserveJobsVP;
	private View storeTodayJobsVP;
	private LinearLayout store_guider_top, store_guider_top2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view lookups in findViewById need the layout set first.
		setContentView(R.layout.service_station);
		findViewById();
		loading = new LoadingDialog(this);
		loading.show();
		// getLocation only registers a listener. The client starts in onStart, and the rest of the
		// UI is built from the location callback.
		getLocation();
		super.onCreate(savedInstanceState);
		ImageButton it_backmain = (ImageButton)findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StoreDetailActivity.this,MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
				// activities above it, this one included, are finished.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				StoreDetailActivity.this.startActivity(i);
				
			}
		});

	}

	private void findViewById() {
		ssZhaoping = ((TextView) findViewById(R.id.ss_zhaoping));
		ssYuyue = ((TextView) findViewById(R.id.ss_yuyue));
		ss_image_move = (ImageView) findViewById(R.id.ss_image_move);
		storeGuiderContent = (PullToRefreshHorizontalScrollView) findViewById(R.id.store_guider_list);
		storeGuiderRelativeLayout = (RelativeLayout) findViewById(R.id.store_guider_l_c);

		// Reads the launch extras; "Name" becomes the title bar text.
		Intent intent = this.getIntent();
		Bundle bl = intent.getExtras();
		String name = bl.getString("Name");
		jobId = bl.getInt("JobId");
		new TitleMenuUtil(StoreDetailActivity.this, name).show();
	}

	private void initUI() {
		store_guider_top = (LinearLayout) findViewById(R.id.store_guider_top);
		store_guider_top2 = (LinearLayout) findViewById(R.id.store_guider_top2);
		// 获得手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StoreDetailActivity.screenW = dm.widthPixels;
		ssZhaoping.setOnClickListener(this);
		ssYuyue.setOnClickListener(this);
		// Must run before the next lines, because both job lists live inside the pages
		// InitViewPager inflates.
		InitViewPager();
		storeTodayJobs = (PullToRefreshListView) storeTodayJobsVP.findViewById(R.id.store_today_jobs);
		storeReserveJobs = (PullToRefreshListView) storereserveJobsVP.findViewById(R.id.store_reserve_jobs);
		storeNoTodayJobs = (LinearLayout) storeTodayJobsVP.findViewById(R.id.store_no_today_jobs);
		storeNoReserveJobs = (LinearLayout) storereserveJobsVP.findViewById(R.id.store_no_reserve_jobs);
		// The first request is sent here. Its reply is handled later in getStoreDetailInfo.
		getData();
		/**
		 * pull相关
		 */
		initPullListView();
		initStoreGuiderContent();
	}

	private void InitViewPager() {
		storeJobsViewPager = (ViewPager) findViewById(R.id.store_jobs_viewpager);
		viewLists = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		storereserveJobsVP = mInflater.inflate(R.layout.viewpager_store_reservejobs, null);
		storeTodayJobsVP = mInflater.inflate(R.layout.viewpager_store_todayjobs, null);
		// The add order fixes the page positions: 0 is today, 1 is reserve. onClick and
		// onPageSelected depend on these indexes.
		viewLists.add(storeTodayJobsVP);
		viewLists.add(storereserveJobsVP);
		storeJobsViewPager.setAdapter(new JobDetailViewPagerAdapter(viewLists));
		storeJobsViewPager.setCurrentItem(0);
		storeJobsViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void initPullListView() {
		/**
		 * 底部列表初始化
		 */
		storeTodayJobs.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新底部页面
		storeTodayJobs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down does not reload anything; it only redraws the current list and ends
				// the refresh animation.
				handler.post(new Runnable() {
					@Override
					public void run() {
						storeTodayJobAdapter.notifyDataSetChanged();
						storeTodayJobs.onRefreshComplete();
					}
				});
			}

			/**
			 * 上拉刷新底部页面
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// isStop1 comes from the most recent reply.
				if (isStop1) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new ToastShow(StoreDetailActivity.this, "没有数据了").show();
							storeTodayJobAdapter.notifyDataSetChanged();
							storeTodayJobs.onRefreshComplete();
						}
					});
				} else {
					// getData requests the next page of both lists, not only this one.
					getData();
				}
			}
		});

		storeReserveJobs.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新底部页面
		storeReserveJobs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						storeReserveJobAdapter.notifyDataSetChanged();
						storeReserveJobs.onRefreshComplete();
					}
				});
			}

			/**
			 * 上拉刷新底部页面
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isStop2) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new ToastShow(StoreDetailActivity.this, "没有数据了").show();
							storeReserveJobAdapter.notifyDataSetChanged();
							storeReserveJobs.onRefreshComplete();
						}
					});
				} else {
					getData();
				}
			}
		});
	}

	private void initStoreGuiderContent() {
		// With DISABLED, pull gestures on the guider row never reach the listener registered
		// below.
		storeGuiderContent.setMode(PullToRefreshBase.Mode.DISABLED);
		storeGuiderContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HorizontalScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<HorizontalScrollView> refreshView) {
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ss_zhaoping:
				// Tapping the tab that is already current does nothing. flag is not changed here;
				// it flips in onPageSelected when setCurrentItem changes the page.
				if (1 == flag) {
					MoveBg.moveFrontBg(ss_image_move, screenW / 2, 0, 0, 0);
					storeJobsViewPager.setCurrentItem(0);
				}
			break;
			case R.id.ss_yuyue:
				if (flag == 0) {
					MoveBg.moveFrontBg(ss_image_move, 0, screenW / 2, 0, 0);
					storeJobsViewPager.setCurrentItem(1);
				}
			break;
			default:
			break;
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					if (1 == flag) {
						MoveBg.moveFrontBg(ss_image_move, screenW / 2, 0, 0, 0);
						storeJobsViewPager.setCurrentItem(0);
						showStoreTodayJob();
					}
				break;
				case 1:
					if (flag == 0) {
						MoveBg.moveFrontBg(ss_image_move, 0, screenW / 2, 0, 0);
						storeJobsViewPager.setCurrentItem(1);
						showStoreReserveJob();
					}
				break;
				default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 显示可在职位
	 */
	private void showStoreTodayJob() {
		// Each selection builds a new adapter over the same list and replaces the one set before.
		flag = 0;
		storeTodayJobAdapter = new StoreJobAdapter(StoreDetailActivity.this, todayJobsList, mlocation);
		storeTodayJobs.setAdapter(storeTodayJobAdapter);
		ssZhaoping.setTextColor(getResources().getColor(R.color.ff9900));
		ssYuyue.setTextColor(getResources().getColor(R.color.t333333));
	}

	/**
	 * 在这里预约
	 */
	private void showStoreReserveJob() {
		flag = 1;
		storeReserveJobAdapter = new StoreJobAdapter(StoreDetailActivity.this, reserveJobsList, mlocation);
		storeReserveJobs.setAdapter(storeReserveJobAdapter);
		ssZhaoping.setTextColor(getResources().getColor(R.color.t333333));
		ssYuyue.setTextColor(getResources().getColor(R.color.ff9900));
	}

	private void getData() {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		JSONObject params = new JSONObject();
		try {
		
					// All three page index/size pairs travel in one body, so one reply updates the
					// guiders and both job lists.
					params.put("id", jobId);
					params.put("PageIndex", pageIndex);
					params.put("PageSize", pageSize);
					params.put("TodayJobPageIndex", todayJobPageIndex);
					params.put("TodayJobPageSize", todayJobPageSize);
					params.put("ReserveJobPageIndex", reserveJobPageIndex);
					params.put("ReserveJobPageSize", reserveJobPageSize);
                 		
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, 
				Config.DOORSTOREDETAIL,
				params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Success and error replies both go through getStoreDetailInfo; an error
						// that still carries a body is parsed like a success.
						getStoreDetailInfo(response, false);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject response) {
						getStoreDetailInfo(response, true);
					}
				});
		getRequests().add(jsonObjectRequest, this);
	}

	private void getStoreDetailInfo(JSONObject response, boolean isError) {
		// Cleared before parsing so that a retry or the next pull-up can send again.
		isRequesting = false;
		if (response != null) {
			getResponseData(response, isError);
		} else if (response == null && isError) {
			loading.close();
			// Shows the no-network view in the guider areas; its retry button calls getData again.
			new NoNetWork(this, store_guider_top, store_guider_top2, getResources().getString(R.string.nonetwork)).showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getData();
				}
			});
		}
	}

	/**
	 * 解析顾问列表和职位列表
	 */
	private void getResponseData(JSONObject response, boolean isError) {
		String json = response.toString();
		// Made visible on every parsed reply.
		store_guider_top2.setVisibility(View.VISIBLE);
		Gson gson = new Gson();
		Type type = new TypeToken<StoreGetStoreDetail>() {
		}.getType();
		storeGetStoreDetail = gson.fromJson(json, type);
		// Uses the page index before it is incremented, that is, the page that just returned. For
		// the first reply, closePull gets index 1 and size 10.
		isStop1 = ClosePullFromEnd.closePull(storeGetStoreDetail.getStoreTodayJobs().getPage().getTotalCount(), todayJobPageIndex,
				todayJobPageSize);
		isStop2 = ClosePullFromEnd.closePull(storeGetStoreDetail.getStoreReserveJobs().getPage().getTotalCount(), reserveJobPageIndex,
				reserveJobPageSize);
		if (refreshToday) {
			// Advances even when the page was empty, so the next pull-up asks for the following
			// page.
			todayJobPageIndex++;
			adapterTodayJobs();
			if (storeTodayJobAdapter != null) {
				storeTodayJobAdapter.notifyDataSetChanged();
			}
			storeTodayJobs.onRefreshComplete();
		}

		if (refreshReserve) {
			reserveJobPageIndex++;
			adapterReserveJobs();
			if (storeReserveJobAdapter != null) {
				storeReserveJobAdapter.notifyDataSetChanged();
			}
			storeReserveJobs.onRefreshComplete();
		}

		// Later replies carry the same guider page 1, so rebuilding here would add every guider
		// view a second time.
		if (toRefreshGuider == 0) {
			adapterGuiderInfo();
			storeGuiderContent.onRefreshComplete();
			toRefreshGuider = 1;
		}

		// Closes the dialog opened in onCreate once a reply has been parsed.
		loading.close();
		if (isError) {
			new ToastShow(StoreDetailActivity.this, "网络异常").show();
		}
	}

	/**
	 * @method: 获取本省位置信息
	 */
	public void getLocation() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 设置定位优先级
		option.setProdName("locSDKDemo2"); // 设置产品线名称
		// A fix every 5000 ms is requested, but the listener stops the client after the first one.
		option.setScanSpan(5000); // 设置定时定位的时间间隔。单位ms
		option.setAddrType("all");
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// mlocation is stored before initUI so that the job adapters built from later
				// replies receive it.
				mlocation = location;
				initUI();
				// Stopping and nulling the client keeps initUI from running again. It also stops
				// onStart from restarting location when the activity returns.
				mLocationClient.stop();
				mLocationClient = null;
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
	}

	/**
	 * 向下滚动布局初始化
	 */
	private void adapterGuiderInfo() {
		LinearLayout l = null;
		// An empty guider page adds nothing and leaves the row empty.
		List<GuiderInfo> temp = storeGetStoreDetail.getGuiderList().getCommentList();
		if (temp.size() != 0) {
			guiderInfoList.addAll(temp);
			storeGuiderAdapter = new StoreGuiderAdapter(this, guiderInfoList, getDefaultImageLoader());
			// This runs once per activity, so guiderInfoList holds exactly the first page here.
			for (int i = 0; i < guiderInfoList.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, -1);
				l = null;
				View v = storeGuiderAdapter.getView(i, null, storeGuiderRelativeLayout);
				// Ids start at 1 because RelativeLayout treats an anchor of 0 as no rule. View i
				// gets id i + 1 and is placed right of id i, which is view i - 1; for example, i =
				// 2 gets id 3 and sits right of view 1.
				v.setId(i + 1);
				if ((v instanceof LinearLayout)) {
					l = (LinearLayout) v;
				}
				if (i == 0) {
					lp.addRule(9, -1);
					// The first guider is 15dp from the left edge; each later one sits 30dp after
					// the view before it.
					lp.leftMargin = (int) getResources().getDimension(R.dimen.margin_15dp);
				} else {
					lp.addRule(RelativeLayout.RIGHT_OF, i);
					lp.leftMargin = (int) getResources().getDimension(R.dimen.margin_30dp);
				}
				storeGuiderRelativeLayout.addView(l, lp);
			}
		}

	}

	private void adapterTodayJobs() {
		List<StoreJobInfo> temp = storeGetStoreDetail.getStoreTodayJobs().getCommentList();
		// Pages accumulate: the adapter is set once over the whole list. The empty view shows only
		// when no page has returned any job.
		todayJobsList.addAll(temp);

		if (todayJobsList.size() == 0) {
			storeNoTodayJobs.setVisibility(View.VISIBLE);
			storeTodayJobs.setVisibility(View.GONE);
		} else if (storeTodayJobAdapter == null) {
			storeTodayJobAdapter = new StoreJobAdapter(this, todayJobsList, mlocation);
			storeTodayJobs.setAdapter(storeTodayJobAdapter);
		}
	}

	private void adapterReserveJobs() {
		List<StoreJobInfo> temp = storeGetStoreDetail.getStoreReserveJobs().getCommentList();
		// Reserve jobs follow the today-job pattern: each page is appended, and the adapter is
		// created once the list is non-empty.
		reserveJobsList.addAll(temp);
		if (reserveJobsList.size() == 0) {
			storeNoReserveJobs.setVisibility(View.VISIBLE);
			storeReserveJobs.setVisibility(View.GONE);
		} else if (storeReserveJobAdapter == null) {
			storeReserveJobAdapter = new StoreJobAdapter(this, reserveJobsList, mlocation);
			storeReserveJobs.setAdapter(storeReserveJobAdapter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The client is non-null only until the first fix, so location starts here only before
		// that fix.
		if (mLocationClient != null) {
			mLocationClient.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client when the activity ends before any fix arrived.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
}
