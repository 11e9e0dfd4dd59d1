/*
 * Shows a paged list of jobs near the device's position, filtered by distance, pay, job type and
 * four extra options, and lets the user collect or apply to a job from each row. onCreate builds
 * the filter bar, its three popup windows and the title bar, then asks LocationUtil for a
 * position. When the position arrives the pull-to-refresh list and its adapter are created, and
 * getdata posts the filter fields as a Volley request whose reply, or cached copy on error,
 * getNearJobs merges into the shared list. Each filter choice updates its field (margin, pay_id,
 * TypeId, Food and the like) and calls getdata(true) to reload from page 1. The row list,
 * PageIndex and isStop are shared by paging, the filters and the adapter callbacks.
 */
package com.norravel.activity.job;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import com.norravel.adapter.TodayJobAdapter.OnclickCall;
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
import com.norravel.util.NoNetWork.IcallAgain;
import com.norravel.util.StreamTool;
import com.norravel.util.TitleMenuUtilTakeRight;
import com.norravel.util.TitleMenuUtilTakeRight.RightClick;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近职位界面
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NearbyJobActivity extends BaseActivity {

	/**
	 * btnView holds the filter bar item tapped last; the distance, pay and type popups drop down
	 * under it, so each click handler sets it before the popup is shown.
	 */
	private View btnView, today_include_no;
	private PopupWindow popu, popu2, popu3;
	private ListView mList, mTwoList1, mTwoList2;
	private ImageView todayjob_image_area, todayjob_image_sar,
			todayjob_image_job, todayjob_image_more;
	private TextView todayjob_text_area, todayjob_text_sar, todayjob_text_job,
			todayjob_text_more;
	private LinearLayout todayjob_linear_area, todayjob_linear_sar,
			todayjob_linear_job, todayjob_linear_more;

	private LoadingDialog loading;
	/**
	 * aname and paname keep the full label of the chosen distance and pay and are handed to the
	 * selector adapters when those popups open; name is scratch space for the second-level type
	 * label in getTypeTwo.
	 */
	private String aname, paname, name;
	/**
	 * Passed to the adapter at construction; filters clear it and getNearJobs clears or appends to
	 * it in place, each time followed by notifyDataSetChanged.
	 */
	private List<TodayJobs> list = new ArrayList<TodayJobs>(); // 数据源
	/**
	 * Pay options as loaded by getPay, with the 不限 entry at index 0, so a popup row index is also
	 * an index into this list.
	 */
	private List<Salary> listSalary = new ArrayList<Salary>();
	/**
	 * Labels shown in the pay popup, built from listSalary in the same order.
	 */
	private List<String> gongzidata = new ArrayList<String>();
	/**
	 * Distance labels rebuilt by gettdata; the row index picks the margin value.
	 */
	private List<String> data = new ArrayList<String>();
	/**
	 * Second-level types for the current first-level type, assigned on the main thread just before
	 * the right column's adapter, so a click index matches the shown rows.
	 */
	private List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>();
	/**
	 * First-level job types with a 不限 entry at index 0; replaced by getType's worker thread and
	 * read by the left column's click handler.
	 */
	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	private SharedPreferences fenZhanShared = null;

	/**
	 * Id of the chosen pay option, sent as WagesId; "0" is the id of the 不限 entry getPay adds.
	 */
	private String pay_id = "0";
	/**
	 * TypeId is the type id sent to the server; fenzhanId the station from preferences; num the
	 * highlighted row of the first-level list; secondNum the chosen row of the second-level list;
	 * lastnum the first-level row that secondNum belongs to, -1 before any pick.
	 */
	private int TypeId = 0, fenzhanId = 0, num = 0, lastnum = -1, secondNum = -1;
	/**
	 * Name of the highlighted first-level type, shown on the bar when its 全部 row is picked.
	 */
	private String trueName = "不限";
	/**
	 * Id of the highlighted first-level type; 0 means 不限, for which getTypeTwo shows no subtypes.
	 */
	private int firstTypeId = 0;
	/**
	 * Next page to request: reset to 1 by getdata(true) and raised by one after each reply
	 * getNearJobs handles, so a pull-up asks for the following page.
	 */
	private int PageIndex = 1;
	private int PageSize = 15;
	/**
	 * Food, Bus, Clothes and EmployeeType are set only by the 更多 popup's confirm button; 0 means
	 * no restriction.
	 */
	private int Food = 0;
	private int Bus = 0;
	private int Clothes = 0;
	private int EmployeeType = 0;
	// 定位
	private LocationClient mLocationClient = null;

	// 附近工作
	private int margin = 5000;
	/**
	 * Last position from LocationUtil; null until its first callback, which also creates the list
	 * and adapter.
	 */
	private BDLocation mlocation = null;
	/**
	 * Set by onStart so the location callback knows whether it must start the first load itself.
	 */
	private boolean isStarted;

	// 下拉刷新配置说明
	private PullToRefreshListView todayjob_list;
	private TodayJobAdapter todayAdapter;
	/**
	 * Set from the page totals after every reply; while true a pull-up only shows a toast and
	 * sends no request.
	 */
	private boolean isStop; // 是否停止 从尾部下拉

	// 获取网络数据跳转后的布局
	private LinearLayout todayjob_top;
	// 获取网络数据跳转后的布局
	private LinearLayout todayjob_top2;
	/**
	 * Contents of the three popups: view holds the single list shared by distance and pay, view2
	 * the two-column type picker, view3 the 更多 radio groups.
	 */
	private View view, view2, view3;
	private RadioGroup popumore_radiogroup_food, popumore_radiogroup_bus,
			popumore_radiogroup_clothes, popumore_radiogroup_type;
	private RadioButton popumore_radiobtn_food_1, popumore_radiobtn_bus_1,
			popumore_radiobtn_clothes_1, popumore_radiobtn_type_1;
	/**
	 * Dim overlay shown while any popup is open and hidden from each popup's dismiss listener.
	 */
	private View todayjob_view_toum;

	// testTime
	private long timestart, timeend;
	/**
	 * The order matters: getShared sets fenzhanId before any request, popuShow inflates view3
	 * before popuMoreUI looks up its radio buttons, and the list itself is only built later in the
	 * location callback because the adapter takes the fix. The loading dialog shown here is closed
	 * by getNearJobs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// testTime
				timestart=new Date().getTime();
		setContentView(R.layout.activity_nearbyjob);
		todayjob_top = (LinearLayout) this.findViewById(R.id.todayjob_top);
		todayjob_top2 = (LinearLayout) this.findViewById(R.id.todayjob_top2);

		loading = new LoadingDialog(NearbyJobActivity.this);
		loading.show();

		// Default bar labels; the pay popup highlights its row by comparing against paname and the
		// distance popup against aname.
		aname = "距离";
		paname = "工资";
		getShared();
		initUI();
		popuShow(this);
		popuMoreUI();

		// 大标题栏
		TitleMenuUtilTakeRight title = new TitleMenuUtilTakeRight(
				NearbyJobActivity.this, "附近职位", R.drawable.maps,
				R.drawable.maps, new RightClick() {
					@Override
					public void setClick(boolean wtype) {
						// Opens the map view with the same filters as the list, all as strings;
						// PageIndex 1 with PageSize 1000 asks for one large page instead of the
						// list's pages of 15.
						Intent i = new Intent(NearbyJobActivity.this,
								AroundJobActivity.class);
						i.putExtra("DistanceGE", "0");
						i.putExtra("DistanceLE", margin + "");
						i.putExtra("BaiduLng",
								mlocation.getLongitude() + "");
						i.putExtra("BaiduLat", mlocation.getLatitude()
								+ "");
						i.putExtra("WagesId", pay_id + "");
						i.putExtra("TypeId", TypeId + "");
						i.putExtra("StationID", fenzhanId + "");
						i.putExtra("Food", Food + "");
						i.putExtra("Bus", Bus + "");
						i.putExtra("Clothes", Clothes + "");
						i.putExtra("EmployeeType", EmployeeType + "");
						i.putExtra("PageIndex", "1");
						i.putExtra("PageSize", "1000");
						NearbyJobActivity.this.startActivity(i);
					}
				});
		title.show();
		// Called last: its callback creates the list and, once onStart has run, loads page 1.
		getLocation();
	}

	/**
	 * Runs from the location callback rather than onCreate because the adapter receives the fix.
	 * Pull-down only redraws the rows already held and sends no request; pull-up fetches the next
	 * page unless isStop says the last page was reached.
	 */
	protected void initPullListView() {
		// 获取ListView对象
		todayjob_list = (PullToRefreshListView) this
				.findViewById(R.id.todayjob_list);

		// 设置下拉模式
		todayjob_list.setMode(Mode.BOTH);
		// 设置监听下来刷新
		todayjob_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Posting to mHandler defers onRefreshComplete to a later message on the
						// main thread instead of calling it inside the refresh callback.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								todayAdapter.notifyDataSetChanged();
								todayjob_list.onRefreshComplete();
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isStop) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									new ToastShow(NearbyJobActivity.this, "没有数据了")
											.show();
									todayAdapter.notifyDataSetChanged();
									todayjob_list.onRefreshComplete();
								}
							});
						} else {
							// false keeps PageIndex, so the reply is the next page and is appended
							// to the rows already shown.
							getdata(false);
						}
					}
				});

		// 给ListView设置适配器
		ListView actualListView = todayjob_list.getRefreshableView();
		// The callbacks serve each row's collect, comment and apply buttons; position indexes the
		// shared list.
		todayAdapter = new TodayJobAdapter(this, list, mlocation, 4,
				new OnclickCall() {
					@Override
					public void getShoucangisClick(boolean isClick, final View v,
							final int position) {
						// isClick true means the row is already collected, so only a toast is
						// shown and no request is sent.
						if (isClick) {
							new ToastShow(NearbyJobActivity.this,"您已经收藏过这个职位了").show();
						} else {
							final TextView tv = (TextView) v
									.findViewById(R.id.todayjonitem_text_shoucang_num);
							final ImageView im = (ImageView) v
									.findViewById(R.id.todayjonitem_image_shoucang);
							// The job object is captured so the success handler updates the same
							// row data when the reply arrives.
							final TodayJobs job = list.get(position);
							JSONObject params = new JSONObject();
							try {
								// JobId is the only field; a failed put is only logged and the
								// request is still sent.
								params.put("JobId", list.get(position).getID());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Method.POST, Config.JOB_JOBSHOUCAN,
									params, new Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject arg0) {
											try {
												// Result 1 shows the count, switches the icon and
												// raises both the shown count and the job's own
												// count and flag, so a redraw agrees: CollectCnt 4
												// shows 5 and stores 5. Result -2 opens the login
												// screen; any other result shows the server's Msg.
												int result = arg0
														.getInt("Result");
												if (result == 1) {
													tv.setVisibility(View.VISIBLE);
													new ToastShow(
															NearbyJobActivity.this,
															"已将该职位加入\"我的收藏\"")
															.show();
													im.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
													// 收藏数加1
													tv.setText((job
															.getCollectCnt() + 1)
															+ "");

													job
															.setHasCollect(true);
													job.setCollectCnt(
															job
																	.getCollectCnt() + 1);
												} else if (result == -2) {
													Intent i = new Intent(
															NearbyJobActivity.this,
															LoginActivity.class);
													startActivity(i);
												} else {
													new ToastShow(
															NearbyJobActivity.this,
															arg0.getString("Msg"))
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, getDefaultErrorListenerT());
							getRequests().add(jsonObjectRequest,
									NearbyJobActivity.this);
						}
					}

					@Override
					public void getPingjiaisClick(boolean isClick, View v,
							int position) {
						// Opens CommentActivity without passing the job or its position.
						startActivity(new Intent(NearbyJobActivity.this,
								CommentActivity.class));
					}

					@Override
					public void getBaomingisClick(boolean isClick,
							final View v, final int position) {
						// Category 1 is worded 报名 and every other category 预约. The same word
						// is used for the success toast.
						final String strText;
						if (list.get(position).getCategory() == 1) {
							strText = "报名";
						} else {
							strText = "预约";
						}
						if (isClick) {
							new ToastShow(NearbyJobActivity.this,"您已经"+strText+ "过这个职位了")
									.show();
						} else {
							final TextView tv = (TextView) v
									.findViewById(R.id.todayjonitem_text_baoming_num);
							final ImageView im = (ImageView) v
									.findViewById(R.id.todayjonitem_image_baoming);
							final TodayJobs job = list.get(position);
							JSONObject params = new JSONObject();
							try {
								params.put("JobId", list.get(position).getID());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Method.POST, Config.JOBBAOMING,
									params, new Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject arg0) {
											try {
												int result = arg0
														.getInt("Result");
												if (result == 1) {
													// Same flow as collecting but for applications:
													// CollectCnt is left alone and ApplicationCnt 9
													// becomes 10 both on screen and in the job. The icon
													// follows the category the same way strText does,
													// category 1 getting the 报名 icon and every other
													// category the 预约 icon.
													tv.setVisibility(View.VISIBLE);
													new ToastShow(
															NearbyJobActivity.this,
															"恭喜您已经" + strText
																	+ "成功该职位")
															.show();
													if (job
															.getCategory() == 1) {
														im.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
													} else {
														im.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
													}
													// 报名人数加1
													tv.setText((job
															.getApplicationCnt() + 1)
															+ "");

													job
															.setHasApplication(
																	true);
													job
															.setApplicationCnt(
																	job
																			.getApplicationCnt() + 1);
												} else if (result == -2) {
													Intent i = new Intent(
															NearbyJobActivity.this,
															LoginActivity.class);
													startActivity(i);
												} else {
													new ToastShow(
															NearbyJobActivity.this,
															arg0.getString("Msg"))
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, getDefaultErrorListenerT());

							getRequests().add(jsonObjectRequest,
									NearbyJobActivity.this);
						}

					}
				});
		// The adapter goes on the inner ListView that PullToRefreshListView wraps, obtained from
		// getRefreshableView.
		actualListView.setAdapter(todayAdapter);

		backToTop(actualListView);
	}
	/**
	 * 返回顶部
	 * 
	 * @param actualListView
	 */
	private void backToTop(final ListView actualListView) {
		// The floating button scrolls back to row 0 and is shown or hidden by the scroll listener
		// below.
		final ImageButton it_top = (ImageButton) this
				.findViewById(R.id.it_top);
		// 回到顶部
		it_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				todayAdapter.notifyDataSetChanged();
				actualListView

				.setSelection(0);
			}
		});
		actualListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Visible when 2 × firstVisibleItem exceeds visibleItemCount: with 10 rows on
				// screen, first item 6 gives 6 > 4 and shows it, first item 3 gives 3 > 7 and
				// hides it.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 获取上次记录的工作城市
	 */
	private void getShared() {
		// Reads the station id saved under fenzhanId; when nothing is stored the default 5 is
		// used. It is read only here, so a station change saved elsewhere reaches this screen only
		// on a new onCreate.
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
	}

	private void initUI() {
		todayjob_view_toum = this.findViewById(R.id.todayjob_view_toum);// 透明背景
		today_include_no = this.findViewById(R.id.today_include_no);// 无数据时显示的布局
	}

	private void popuShow(Context context) {
		todayjob_linear_area = (LinearLayout) findViewById(R.id.todayjob_linear_area);
		todayjob_text_area = (TextView) findViewById(R.id.todayjob_text_area);
		todayjob_image_area = (ImageView) findViewById(R.id.todayjob_image_area);
		// Distance options are fixed, so gettdata fills and shows the popup directly on the main
		// thread.
		todayjob_linear_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnView = v;
				gettdata();
			}
		});

		todayjob_image_sar = (ImageView) findViewById(R.id.todayjob_image_sar);
		todayjob_text_sar = (TextView) findViewById(R.id.todayjob_text_sar);
		todayjob_linear_sar = (LinearLayout) findViewById(R.id.todayjob_linear_sar);
		// getPay loads the options on a worker thread and opens the popup through mHandler message
		// 2.
		todayjob_linear_sar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnView = v;
				getPay();
			}
		});

		todayjob_linear_job = (LinearLayout) this
				.findViewById(R.id.todayjob_linear_job);
		todayjob_image_job = (ImageView) findViewById(R.id.todayjob_image_job);
		todayjob_text_job = (TextView) findViewById(R.id.todayjob_text_job);
		todayjob_linear_job.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both loaders run on their own threads and each shows popu2 under btnView when
				// done, so the two columns fill in whichever order the threads finish.
				btnView = v;
				getType();
				getTypeTwo();
			}
		});

		todayjob_linear_more = (LinearLayout) this
				.findViewById(R.id.todayjob_linear_more);
		todayjob_image_more = (ImageView) findViewById(R.id.todayjob_image_more);
		todayjob_text_more = (TextView) findViewById(R.id.todayjob_text_more);
		todayjob_linear_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 更多 popup's content is static, so it opens at once without a loader.
				todayjob_image_more
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
				todayjob_text_more.setTextColor(getResources().getColor(
						R.color.ff9900));
				popu3.showAsDropDown(v);
				backtoumingShow();
			}
		});

		// 地区
		view = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_new_select_one, null);
		// 薪资和工种
		view2 = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_new_select_two, null);
		// 更多
		view3 = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_more, null);
		mList = (ListView) view.findViewById(R.id.popuwin_selectone_list);
		mTwoList1 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list1);
		mTwoList2 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list2);
		// All three popups are full width, as tall as their content and focusable.
		popu = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popu2 = new PopupWindow(view2, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popu3 = new PopupWindow(view3, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popu.setAnimationStyle(R.style.PopupWindowAnimation);
		popu2.setAnimationStyle(R.style.PopupWindowAnimation);
		popu3.setAnimationStyle(R.style.PopupWindowAnimation);

		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		// A PopupWindow needs a background drawable for outside touches and the back key to
		// dismiss it on older platform versions, hence the empty BitmapDrawable.
		popu.setBackgroundDrawable(new BitmapDrawable());
		// popu is shared by the distance and pay pickers, so its dismiss resets both headers
		// whichever one opened it.
		popu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				todayjob_image_area
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_area
						.setTextColor(getResources().getColor(R.color.t333333));
				// 保证显示正常
				todayjob_image_sar
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_sar.setTextColor(getResources().getColor(
						R.color.t333333));
				backtoumingHiden(); // 透明背景
			}
		});

		popu2.setFocusable(true);
		popu2.setOutsideTouchable(true);
		popu2.setBackgroundDrawable(new BitmapDrawable());
		// popu2 only serves the type picker, so just its header and the overlay are reset.
		popu2.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				todayjob_image_job
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_job
						.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden(); // 透明背景
			}
		});

		popu3.setFocusable(true);
		popu3.setOutsideTouchable(true);
		popu3.setBackgroundDrawable(new BitmapDrawable());
		popu3.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				todayjob_image_more
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_more.setTextColor(getResources().getColor(
						R.color.t333333));
				backtoumingHiden(); // 透明背景
			}
		});
	}

	/**
	 * 更多的popu
	 */
	private void popuMoreUI() {
		// Must run after popuShow, which inflates view3.
		popumore_radiogroup_food = (RadioGroup) view3
				.findViewById(R.id.popumore_radiogroup_food);
		popumore_radiogroup_bus = (RadioGroup) view3
				.findViewById(R.id.popumore_radiogroup_bus);
		popumore_radiogroup_clothes = (RadioGroup) view3
				.findViewById(R.id.popumore_radiogroup_clothes);
		popumore_radiogroup_type = (RadioGroup) view3
				.findViewById(R.id.popumore_radiogroup_type);
		popumore_radiobtn_food_1 = (RadioButton) view3
				.findViewById(R.id.popumore_radiobtn_food_1);
		popumore_radiobtn_bus_1 = (RadioButton) view3
				.findViewById(R.id.popumore_radiobtn_bus_1);
		popumore_radiobtn_clothes_1 = (RadioButton) view3
				.findViewById(R.id.popumore_radiobtn_clothes_1);
		popumore_radiobtn_type_1 = (RadioButton) view3
				.findViewById(R.id.popumore_radiobtn_type_1);

		// Checks the first button of each group; the confirm handler reads these groups by the
		// checked button's text.
		setRadio(); // 设置默认值

		view3.findViewById(R.id.popumore_linear_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the popup without reading the radio groups, so Food, Bus,
						// Clothes and EmployeeType keep their previous values.
						popu3.dismiss();
						todayjob_image_more
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
						todayjob_text_more
								.setTextColor(getResources().getColor(
										R.color.t333333));
					}
				});
		view3.findViewById(R.id.popumore_linear_sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popu3.dismiss();
						todayjob_image_more
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
						todayjob_text_more
								.setTextColor(getResources().getColor(
										R.color.t333333));

						// Each group is read by the text of its checked button; any text other
						// than the two named options gives 0.
						RadioButton radioButton = (RadioButton) view3
								.findViewById(popumore_radiogroup_food
										.getCheckedRadioButtonId());
						if (radioButton.getText().equals("包食宿")) {
							Food = 1; // 0-不限,1-包食宿,2-不包食宿
						} else if (radioButton.getText().equals("不包食宿")) {
							Food = 2;
						} else {
							Food = 0;
						}
						radioButton = (RadioButton) view3
								.findViewById(popumore_radiogroup_bus
										.getCheckedRadioButtonId());
						if (radioButton.getText().equals("有")) {
							Bus = 1; // 0-不限,1-有,2-无
						} else if (radioButton.getText().equals("无")) {
							Bus = 2;
						} else {
							Bus = 0;
						}
						radioButton = (RadioButton) view3
								.findViewById(popumore_radiogroup_clothes
										.getCheckedRadioButtonId());
						if (radioButton.getText().equals("有")) {
							Clothes = 1; // 0-不限,1-有,2-无
						} else if (radioButton.getText().equals("无")) {
							Clothes = 2;
						} else {
							Clothes = 0;
						}
						radioButton = (RadioButton) view3
								.findViewById(popumore_radiogroup_type
										.getCheckedRadioButtonId());
						if (radioButton.getText().equals("长期工")) {
							EmployeeType = 66; // 0-不限,66-长期工,69-临时工
						} else if (radioButton.getText().equals("临时工")) {
							EmployeeType = 69;
						} else {
							EmployeeType = 0;
						}

						// Restarts at page 1; unlike the other filters the old rows stay on screen
						// until getNearJobs clears them on reply.
						getdata(true);
					}
				});

	}

	/**
	 * 设置RadioButton默认值
	 */
	private void setRadio() {
		popumore_radiogroup_food.check(popumore_radiobtn_food_1.getId());
		popumore_radiogroup_bus.check(popumore_radiobtn_bus_1.getId());
		popumore_radiogroup_clothes.check(popumore_radiobtn_clothes_1.getId());
		popumore_radiogroup_type.check(popumore_radiobtn_type_1.getId());
	}

	/**
	 * 透明背景显示
	 */
	private void backtoumingShow() {
		// 透明背景
		Animation animation = AnimationUtils.loadAnimation(
				NearbyJobActivity.this, R.anim.back_touming_in);
		// The animation is started before the visibility change so the fade plays as the overlay
		// appears.
		todayjob_view_toum.startAnimation(animation);
		todayjob_view_toum.setVisibility(View.VISIBLE);
	}

	/**
	 * 透明背景隐藏
	 */
	private void backtoumingHiden() {
		// 透明背景
		Animation animation = AnimationUtils.loadAnimation(
				NearbyJobActivity.this, R.anim.back_touming_out);
		todayjob_view_toum.startAnimation(animation);
		todayjob_view_toum.setVisibility(View.GONE);
	}

	/**
	 * 工种
	 */
	private void getType() {
		// Reads the first-level types from GetJobType.json on a worker thread, builds their
		// labels, then on the main thread fills the left column, opens popu2 and binds the row
		// click.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonUtils jsonUtils = new JsonUtils();
				// Reassigned on the worker thread; the click handler bound afterwards on the main
				// thread reads the new list.
				jobCategorylist = jsonUtils
						.parseUserFromJson("GetJobType.json");

				// 作为第一项不限
				JobCategory item = new JobCategory();
				item.setId("0");
				item.setName(getText(R.string.not_limit).toString());
				// The 不限 row has id 0, so choosing it sets firstTypeId 0 and getTypeTwo then shows
				// only a 不限 row.
				jobCategorylist.add(0, item);
				final List<String> data = new ArrayList<String>(); // 两个线程同时加载时各用各的列表
				for (JobCategory jobCategory : jobCategorylist) {
					data.add(jobCategory.getName());
				}
				// 发送消息到主线程
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						final PopuWindowSelectorAdapter popAdapter = new PopuWindowSelectorAdapter(
								NearbyJobActivity.this, data,
								todayjob_text_sar.getText().toString(), true,
								num);
						mTwoList1.setAdapter(popAdapter);
						popu2.showAsDropDown(btnView);
						// 透明背景
						backtoumingShow();
						mTwoList1
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// A left-column click only moves the highlight, records
										// trueName and firstTypeId and reloads the right column;
										// no job request is sent until a second-level row is
										// picked.
										num = arg2;
										popAdapter.setSelectedPosition(num);
										popAdapter.notifyDataSetInvalidated();
										trueName = jobCategorylist.get(arg2)
												.getName();
										firstTypeId = Integer
												.parseInt(jobCategorylist.get(
														arg2).getId());
										getTypeTwo();
									}
								});

					}
				});
			}
		}).start();
	}

	/**
	 * Adapter of the right column, replaced on every getTypeTwo run.
	 */
	private PopuWindowSelectorSecondAdapter pAdapter;

	/**
	 * Builds the right column for firstTypeId: for a nonzero id, its subtypes from
	 * JsonUtils.getJobBy under a 全部 row that carries the parent id; for 0, a single 不限 row with id
	 * 0. Picking 全部 therefore filters by the whole first-level type, and 不限 sends TypeId 0.
	 */
	public void getTypeTwo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<JobCategory> listTwo;
				if (firstTypeId != 0) {
					name = "全部";
					listTwo = JsonUtils.getJobBy(firstTypeId
							+ "");
				} else {
					name = "不限";
					listTwo = new ArrayList<JobCategory>();
				}

				// 作为第一项不限或者全部
				JobCategory job = new JobCategory();
				job.setId(firstTypeId + "");
				job.setName(name); // 不限或全部
				listTwo.add(0, job);

				final List<String> data = new ArrayList<String>();
				for (JobCategory jobCategory : listTwo) {
					data.add(jobCategory.getName());
				}
				// 主线程
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Assigned here on the main thread, next to setAdapter, so the click
						// handler's arg2 indexes the list actually shown.
						jobCategorylistTwo = listTwo;
						pAdapter = new PopuWindowSelectorSecondAdapter(
								NearbyJobActivity.this, data, todayjob_text_sar
										.getText().toString(), secondNum,
								lastnum == num ? true : false);
						mTwoList2.setAdapter(pAdapter);
						popu2.showAsDropDown(btnView);
						todayjob_image_job
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
						todayjob_text_job.setTextColor(getResources().getColor(
								R.color.ff9900));

						// 子类
						mTwoList2
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// Records which first-level row this pick belongs to, for
										// the lastnum == num test on the next open.
										lastnum = num;
										popu2.dismiss();
										todayjob_image_job
												.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
										todayjob_text_job
												.setTextColor(getResources()
														.getColor(
																R.color.t333333));
										secondNum = arg2;
										name = jobCategorylistTwo.get(arg2)
												.getName();
										// The label is cut to 5 characters, then 不限 becomes the
										// default 工种, 全部 becomes the full first-level name, and
										// anything longer than 3 becomes its first 3 characters
										// plus "...": "普工操作员助理" becomes "普工操作员" and then "普工操...".
										if (name.length() > 5) {
											name = name.substring(0, 5);
										}
										if (name.equals("不限")) {
											name = "工种";
										} else if (name.equals("全部")) {
											name = trueName;
										} else {
											if (name.length() > 3)
												name = name
														.substring(0, 3)
														+ "...";
										}
										todayjob_text_job.setText(name);

										// Parsed from the chosen row; for the 全部 row this is the
										// parent's firstTypeId.
										TypeId = Integer
												.parseInt(jobCategorylistTwo
														.get(arg2).getId());

										// Old rows are cleared at once so they vanish while the
										// new request is pending.
										list.clear();
										if (todayAdapter != null)
											todayAdapter.notifyDataSetChanged();
										getdata(true);

									}
								});

					}
				});
			}
		}).start();
	}

	/**
	 * 工资
	 */
	private void getPay() {
		// Reads the pay options from GetOptions4pid.json on a worker thread, prepends a 不限 entry
		// with id "0", builds the labels in the same order, then hands off to the main thread with
		// message 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData = StreamTool
						.readSDFile("GetOptions4pid.json");
				JsonUtils jsonUtils = new JsonUtils();
				listSalary = jsonUtils.getJobByPay(jsonData);

				// 作为第一项不限
				Salary itemSalary = new Salary();
				itemSalary.setId("0");
				itemSalary.setName(getText(R.string.not_limit).toString());
				listSalary.add(0, itemSalary);
				gongzidata = new ArrayList<String>();
				for (Salary salary : listSalary) {
					gongzidata.add(salary.getName());
				}

				// 发送消息到主线程，显示工资列表
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created as a field during construction on the main thread, so both its messages and the
	 * runnables posted to it run on the UI thread; only message 2, pay options ready, is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 2: 工资数据已准备好
			if (msg.what == 2) {
				if (gongzidata != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(
							NearbyJobActivity.this, gongzidata, paname, false));
					popu.showAsDropDown(btnView);
					// 透明背景
					backtoumingShow();
					todayjob_image_sar
							.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					todayjob_text_sar.setTextColor(getResources().getColor(
							R.color.ff9900));

					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							popu.dismiss();
							todayjob_image_sar
									.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							todayjob_text_sar.setTextColor(getResources()
									.getColor(R.color.t333333));
							// gongzidata was built from listSalary in the same order, so arg2
							// indexes both.
							paname = listSalary.get(arg2).getName();
							pay_id = listSalary.get(arg2).getId();
							String spaname = "工资";
							// 不限 resets paname and the bar label to 工资 with pay_id "0"; other
							// names are kept whole in paname for the next highlight, while the bar
							// shows at most 3 characters plus "...": "3000-4000元" shows "300...".
							if (paname.equals("不限")) {
								paname = "工资";
							} else {
								if (paname.length() > 3)
									spaname = paname.substring(0, 3) + "...";
								else
									spaname = paname;
							}
							todayjob_text_sar.setText(spaname);
							list.clear();
							if (todayAdapter != null)
								todayAdapter.notifyDataSetChanged();
							getdata(true);
						}
					});
				}
			}
		}
	};
	/**
	 * 地址
	 */
	private void gettdata() {
		// Rebuilds the six distance labels each time; their order must match the switch on the row
		// index below.
		data.clear();
		data.add("不限");
		data.add("1000米以内");
		data.add("2000米以内");
		data.add("3000米以内");
		data.add("4000米以内");
		data.add("5000米以内");
		mList.setAdapter(new PopuWindowSelectorAdapter(NearbyJobActivity.this,
				data, aname, false));
		popu.showAsDropDown(btnView);
		// 透明背景
		backtoumingShow();
		// 显示颜色处理
		todayjob_image_area
				.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
		todayjob_text_area
				.setTextColor(getResources().getColor(R.color.ff9900));

		// 绑定监听
		mList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Row index to radius in metres: row 2 gives 2000, while 不限 and any unexpected row
				// give 5000, the same as row 5.
				switch (arg2) {
				case 0:
					margin = 5000;
					break;
				case 1:
					margin = 1000;
					break;
				case 2:
					margin = 2000;
					break;
				case 3:
					margin = 3000;
					break;
				case 4:
					margin = 4000;
					break;
				case 5:
					margin = 5000;
					break;
				default:
					margin = 5000;
					break;
				}

				popu.dismiss();
				todayjob_image_area
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_area.setTextColor(getResources().getColor(
						R.color.t333333));
				// Same label rule as pay: "2000米以内" is longer than 3 characters, so the bar shows
				// "200...", while 不限 restores 距离.
				aname = data.get(arg2);
				String saname = "距离";
				if (aname.equals("不限")) {
					aname = "距离";
				} else {
					if (aname.length() > 3)
						saname = aname.substring(0, 3) + "...";
					else
						saname = aname;
				}
				todayjob_text_area.setText(saname);
				list.clear();
				if (todayAdapter != null)
					todayAdapter.notifyDataSetChanged();
				getdata(true);

			}
		});

	}

	/**
	 * @param isReset isReset重置index
	 */
	private void getdata(final boolean isReset) {
		//testTime
		timeend=new Date().getTime();
		// Prints the milliseconds since onCreate's timestart, recorded in timeend for the
		// reply-time print.
		System.out.println("==========时间间隔===="+(timeend-timestart));
		// A reset only rewinds PageIndex and shows the dialog; the rows themselves are cleared by
		// getNearJobs when the reply arrives, or earlier by the filter handlers.
		if (isReset) {
			PageIndex = 1;
			loading.show();
		}

		// 定义请求参数
		JSONObject param = new JSONObject();
		try {
			// The search band is always from 0 to margin metres around the current fix.
			param.put("DistanceGE", 0);
			param.put("DistanceLE", margin);
			param.put("BaiduLng", mlocation.getLongitude());
			param.put("BaiduLat", mlocation.getLatitude());

			param.put("WagesId", pay_id); // wages.Id
			param.put("TypeId", TypeId); // job.Id
			param.put("StationID", fenzhanId);
			param.put("Food", Food); // 0-不限制 1-包食宿 2-不包食宿
			param.put("Bus", Bus); // 0-不限制 1-有 2-无
			param.put("Clothes", Clothes); // 0-不限制 1-有 2-无
			param.put("EmployeeType", EmployeeType); // 0-不限制

			param.put("PageIndex", PageIndex);
			param.put("PageSize", PageSize);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Success and failure both go to getNearJobs; on failure the cached reply given to the
		// error callback, which may be null, is used with iserror true.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
				Config.JOB_NEARBYV4, param,new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						//testTime
						System.out.println("==========获取数据时间间隔===="+(new Date().getTime()-timeend));
						getNearJobs(response, false, isReset);
					}
				},new ErrorListener<JSONObject> () {
					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject historyCache) {
						getNearJobs(historyCache, true, isReset);
					}
				});

		getRequests().add(jsonObjectRequest, this);
	}

	/**
	 * 获取职位列表
	 * 
	 * @param response
	 */
	private void getNearJobs(final JSONObject response, boolean iserror,
			boolean isReset) {
		// A non-null response, fresh or cached, is parsed with Gson into MyTodayJobs, merged into
		// the list and the paging state advanced; a null response on error shows the no-network
		// view with a retry button.
		System.out.println("-----------response:" + response);
		Gson gson = new Gson();
		if (response != null) {
			todayjob_top2.setVisibility(View.VISIBLE);
			MyTodayJobs today = gson.fromJson(response.toString(),
					new TypeToken<MyTodayJobs>() {
					}.getType());
			List<TodayJobs> toList = today.getJobs();
			// Clearing only here, on reset, is what makes pull-up replies append.
			if (isReset) {
				list.clear();
			}
			// 没数据了全部数据都没有
			if (list.size() <= 0 && toList.size() <= 0) {
				today_include_no.setVisibility(View.VISIBLE);
				todayjob_list.setVisibility(View.GONE);
			} else if (toList.size() > 0) {
				today_include_no.setVisibility(View.GONE);
				todayjob_list.setVisibility(View.VISIBLE);
				ListRemoveDuplicate.addToSource2(list, toList);
			}
			// 设置关闭状态，如果为true，则不再加载更多
			isStop = ClosePullFromEnd.closePull(
					today.getPage().getTotalCount(), PageIndex, PageSize);
			todayAdapter.notifyDataSetChanged();
			todayjob_list.onRefreshComplete();
			// Advances for cached replies as well; after a reset the next pull-up asks for page 2.
			PageIndex++;
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			loading.close();
		} else if(response == null && iserror){
				loading.close();
				// 显示其他
				NoNetWork nonetwork = new NoNetWork(NearbyJobActivity.this,
						todayjob_top, todayjob_top2, "亲，您的网络短路了\n请重新");
				nonetwork.showNoRecord(new IcallAgain() {
					@Override
					public void getdataAgain() {
						getdata(true);
					}
				});
		}
	}

	/**
	 * 获取位置
	 */
	public void getLocation() {
		// When a fix arrives it replaces mlocation and builds the list and adapter through
		// initPullListView; the first load happens here only if onStart has already run, otherwise
		// onStart does it.
		LocationUtil.getLocation(new Date().getTime(),
				new LocationUtil.ICallback() {
					@Override
					public void onLocationReceived(final BDLocation location) {
						mlocation = location;
						initPullListView();
						// onStart could not load the list without a fix
						if (isStarted) {
							getdata(true);
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every return to the foreground reloads page 1 with the current filters, once there is a fix.
		isStarted = true;
		if (mlocation != null) {
			getdata(true);
		}
		// 请求位置
		if (mLocationClient != null)
			mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

}
