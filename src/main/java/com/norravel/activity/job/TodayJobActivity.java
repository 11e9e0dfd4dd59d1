/*
 * Shows a paged, filterable list of jobs fetched by POST from a search endpoint, with header
 * buttons that open popups for area, wage, a two-level job type and extra options. onCreate reads
 * the station ids from preferences, builds the popups and the pull-to-refresh list, and asks for a
 * location; onStart then loads page 1. Filter options are loaded on worker threads and handed to
 * the UI thread through mHandler or posted runnables. A pick stores an id in a field and calls
 * getdata(true), which posts every filter field with PageIndex. getTodayJobs merges each response
 * into list, and the adapter is refreshed and the loading dialog closed once both the location and
 * the data have arrived.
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

import com.android.volley.Request.Method;
import com.android.volley.Response;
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
import com.norravel.util.LocationUtil.ICallback;
import com.norravel.util.NoNetWork;
import com.norravel.util.NoNetWork.IcallAgain;
import com.norravel.util.StreamTool;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warnings raised by the anonymous Handler subclass and by inlined API
 * constants in this class.
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class TodayJobActivity extends BaseActivity {
	private PullToRefreshListView todayjob_list;
	private ListView mList, mTwoList1, mTwoList2;
	private TodayJobAdapter todayAdapter;
	private LinearLayout todayjob_linear_area, todayjob_linear_sar,
			todayjob_linear_job, todayjob_linear_more;
	private LinearLayout todayjob_top, todayjob_top2;
	private TextView todayjob_text_area, todayjob_text_sar, todayjob_text_job,
			todayjob_text_more;
	// The same list object is handed to TodayJobAdapter, so it is cleared and refilled in place
	// and never replaced.
	private List<TodayJobs> list = new ArrayList<TodayJobs>();
	// Wage options from getPay; row 0 is the "不限" entry with id "0". gongzidata holds their names
	// at the same indices.
	private List<Salary> listSalary = new ArrayList<Salary>();
	private List<String> gongzidata = new ArrayList<String>();
	// Area names, index-aligned with jobCategorylist, rebuilt by gettdata.
	private List<String> data = new ArrayList<String>();
	// Second-level job types shown in the right-hand list; click positions index into this list.
	private List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>();
	// Area options from gettdata; row 0 is "不限" with id "0".
	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	private ImageView todayjob_image_area, todayjob_image_sar,
			todayjob_image_job, todayjob_image_more;
	private SharedPreferences fenZhanShared = null;
	// Area id sent as WorkAdd; 0 until an area other than "不限" is picked.
	private int WorkAdd = 0;
	// Wage id sent as WagesId, kept as the String returned by Salary.getId.
	private String pay_id = "0";
	// num is the selected left-hand job-type row, secondNum the selected right-hand row, and
	// lastnum the value num had at the last right-hand pick; -1 means nothing picked yet. The two
	// station ids are overwritten in getShared.
	private int fenzhanId = 0, fenzhanAreaId = 0, num = 0, lastnum = -1,
			secondNum = -1;
	// aname and paname hold the picked area and wage names, or the header label when "不限" was
	// picked; trueName is the left-hand name shown when the right-hand "全部" row is chosen.
	private String aname, paname, name, trueName = "不限";
	// firstTypeId chooses which right-hand list loads, TypeId is what the server receives.
	// PageIndex is the next page to request, starting at 1.
	private int firstTypeId = 0, TypeId = 0, PageIndex = 1, PageSize = 15;
	private View view, view2, view3, btnView, todayjob_view_toum,
			today_include_no;
	private PopupWindow popu, popu2, popu3;
	private PopuWindowSelectorSecondAdapter pAdapter;
	// Read from the Intent's "Type" extra (default 2); it picks the title and wording, is posted
	// as Type and is passed to the adapter.
	private int witchActivity;
	private RadioGroup popumore_radiogroup_food, popumore_radiogroup_bus,
			popumore_radiogroup_clothes, popumore_radiogroup_type;
	private RadioButton popumore_radiobtn_food_1, popumore_radiobtn_bus_1,
			popumore_radiobtn_clothes_1, popumore_radiobtn_type_1;
	private String strText;
	// Codes set by the More popup's Sure button; 0 means no restriction on that option.
	private int Food = 0, Bus = 0, Clothes = 0, EmployeeType = 0;
	// Both flags must be true before the adapter is refreshed and the dialog closed, because the
	// adapter only exists after the location arrives.
	private boolean isLocation, isDataOver;
	private LocationClient mLocationClient = null;
	private BDLocation mlocation;
	private LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todayjob);
		todayjob_top = (LinearLayout) findViewById(R.id.todayjob_top);
		todayjob_top2 = (LinearLayout) findViewById(R.id.todayjob_top2);
		loading = new LoadingDialog(this);
		loading.show();
		// 2 gives the 报名 wording, 3 the 预约 wording; any other value keeps 报名 and shows no title
		// bar.
		witchActivity = this.getIntent().getIntExtra("Type", 2);
		aname = "区域";
		paname = "工资";
		// Station ids are read before anything can call getdata, which posts fenzhanId and queries
		// areas under fenzhanAreaId.
		getShared();
		initUI();
		// popuShow must run before popuMoreUI because it inflates view3, which popuMoreUI
		// searches.
		popuShow(this);
		popuMoreUI();
		if (witchActivity == 2) {
			strText = "报名";
			new TitleMenuUtil(this, "火热招聘").show();
		} else if (witchActivity == 3) {
			new TitleMenuUtil(this, "打工预约").show();
			strText = "预约";
		} else {
			strText = "报名";
		}
		// The list is set up before getLocation, since the location callback reads todayjob_list
		// when it builds the adapter.
		initPullListView();
		getLocation();

	}

	protected void initPullListView() {
		todayjob_list = (PullToRefreshListView) findViewById(R.id.todayjob_list);
		todayjob_list.setMode(Mode.BOTH);// 上拉,下拉都有
		todayjob_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down does not refetch; it only redraws the current rows and ends
						// the refresh animation, posted so it runs after this callback returns.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (todayAdapter != null)
									todayAdapter.notifyDataSetChanged();
								todayjob_list.onRefreshComplete();
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// getTodayJobs sets isStop from the total count; once true, pull-up only
						// shows "没有数据了" and ends the animation.
						if (isStop) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									new ToastShow(TodayJobActivity.this,
											"没有数据了").show();
									if (todayAdapter != null)
										todayAdapter.notifyDataSetChanged();
									todayjob_list.onRefreshComplete();
								}
							});
						} else
							getdata(false);
					}
				});
	}

	// 为 ListView 设置 Adapter
	private void setMyTodayJobAdapter() {
		// Called from the location callback so the adapter receives mlocation; each new fix builds
		// and sets a fresh adapter over the same list.
		final ListView actualListView = todayjob_list.getRefreshableView();
		todayAdapter = new TodayJobAdapter(TodayJobActivity.this, list,
				mlocation, witchActivity, new OnclickCall() {

					@Override
					public void getShoucangisClick(boolean isClick, View v,
							final int position) {
						// isClick is true when the row is already collected, so no request is
						// sent.
						if (isClick) {
							new ToastShow(TodayJobActivity.this, "您已经收藏过这个职位了")
									.show();
						} else {
							final TextView tv = (TextView) v
									.findViewById(R.id.todayjonitem_text_shoucang_num);
							final ImageView im = (ImageView) v
									.findViewById(R.id.todayjonitem_image_shoucang);
							// The job is captured now so the callback updates this TodayJobs even
							// if list is cleared or reloaded before the response.
							final TodayJobs job = list.get(position);
							JSONObject params = new JSONObject();
							try {
								params.put("JobId",
										list.get(position).getID());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Method.POST,
									Config.JOB_JOBSHOUCAN,
									params,
									new Listener<JSONObject>() {
										@Override
										public void onResponse(
												JSONObject response) {
											try {
												// Result 1 means success, -2 opens LoginActivity,
												// and any other value shows the server's Msg text.
												int result = response
														.getInt("Result");
												if (result == 1) {
													tv.setVisibility(View.VISIBLE);
													new ToastShow(
															TodayJobActivity.this,
															"已将该职位加入\"我的收藏\"")
															.show();
													im.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
													// The label is set to the old count plus one before
													// the model is incremented, so row and model agree:
													// a count of 4 shows "5" and collectCnt becomes 5.
													tv.setText((job
															.getCollectCnt() + 1)
															+ "");
													job
															.setHasCollect(true);
													job
															.setCollectCnt(
																	job
																			.getCollectCnt() + 1);
												} else if (result == -2) {
													Intent i = new Intent(
															TodayJobActivity.this,
															LoginActivity.class);
													startActivity(i);
												} else {
													new ToastShow(
															TodayJobActivity.this,
															response.getString("Msg"))
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, getDefaultErrorListenerT());
							getRequests().add(jsonObjectRequest,
									TodayJobActivity.this);
						}
					}

					@Override
					public void getPingjiaisClick(boolean isClick, View v,
							int position) {
						// Opens CommentActivity without passing the job or its position.
						Intent i = new Intent(TodayJobActivity.this,
								CommentActivity.class);
						startActivity(i);
						return;
					}

					@Override
					public void getBaomingisClick(boolean isClick, View v,
							final int position) {
						if (isClick) {
							// strText makes the message match the screen's wording, 报名 or 预约.
							new ToastShow(TodayJobActivity.this, "您已经"+strText+"过这个职位了")
									.show();
						} else {
							final TextView tv = (TextView) v
									.findViewById(R.id.todayjonitem_text_baoming_num);
							final ImageView im = (ImageView) v
									.findViewById(R.id.todayjonitem_image_baoming);
							final TodayJobs job = list.get(position);
							JSONObject params = new JSONObject();
							try {
								params.put("JobId",
										list.get(position).getID());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Method.POST,
									Config.JOBBAOMING,
									params,
									new Listener<JSONObject>() {
										@Override
										public void onResponse(
												JSONObject response) {
											try {
												int result = response
														.getInt("Result");
												if (result == 1) {
													tv.setVisibility(View.VISIBLE);
													new ToastShow(
															TodayJobActivity.this,
															"恭喜您已经"
																	+ strText
																	+ "成功该职位")
													.show();
													// Category 1 jobs get one "done" icon and all other
													// categories the other.
													if (job
															.getCategory() == 1) {
														im.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
													} else {
														im.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
													}
													// As with favourites, the text uses the old count
													// plus one and the model is then raised to match.
													tv.setText((job.getApplicationCnt() + 1)
															+ "");
													job
															.setHasApplication(true);
													job
															.setApplicationCnt(
																	job
																			.getApplicationCnt() + 1);
												} else if (result == -2) {
													Intent i = new Intent(
															TodayJobActivity.this,
															LoginActivity.class);
													startActivity(i);
												} else {
													new ToastShow(
															TodayJobActivity.this,
															response.getString("Msg"))
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, getDefaultErrorListenerT());
							getRequests().add(jsonObjectRequest,
									TodayJobActivity.this);
						}
					}

				});
		actualListView.setAdapter(todayAdapter);

		backToTop(actualListView);

	}

	// Wires the back-to-top button and shows it only after the list has scrolled down.
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top = (ImageButton) findViewById(R.id.it_top);
		it_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button redraws the rows and jumps to position 0.
				todayAdapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});
		actualListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with 10 rows visible and the first visible at 6, 6 > 4 shows the
				// button; at 3, 3 > 7 fails and it is hidden.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});
	}

	// Falls back to station 5 and area parent 245 when nothing has been stored under these keys.
	private void getShared() {
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan",
				Context.MODE_PRIVATE);
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245);
	}

	private void initUI() {
		todayjob_view_toum = findViewById(R.id.todayjob_view_toum);
		today_include_no = findViewById(R.id.today_include_no);
	}

	// Binds the four header buttons and builds three popups: popu is shared by area and wage,
	// popu2 holds the two job-type lists side by side, popu3 the More options.
	private void popuShow(Context context) {
		// 区域
		todayjob_linear_area = (LinearLayout) findViewById(R.id.todayjob_linear_area);
		todayjob_text_area = (TextView) findViewById(R.id.todayjob_text_area);
		todayjob_text_area.setText(aname);
		todayjob_image_area = (ImageView) findViewById(R.id.todayjob_image_area);
		todayjob_linear_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {// 区域
				btnView = arg0;
				// The clicked header is stored in btnView so the popup, opened later from the
				// handler, can anchor below it.
				gettdata();
			}
		});
		// 工资
		todayjob_image_sar = (ImageView) findViewById(R.id.todayjob_image_sar);
		todayjob_text_sar = (TextView) findViewById(R.id.todayjob_text_sar);
		todayjob_linear_sar = (LinearLayout) findViewById(R.id.todayjob_linear_sar);
		todayjob_linear_sar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {// 工资
				btnView = arg0;
				getPay();
			}
		});
		// 工种
		todayjob_linear_job = (LinearLayout) findViewById(R.id.todayjob_linear_job);
		todayjob_image_job = (ImageView) findViewById(R.id.todayjob_image_job);
		todayjob_text_job = (TextView) findViewById(R.id.todayjob_text_job);
		todayjob_linear_job.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {// 工种
				btnView = arg0;
				// Both loads run in parallel and each shows popu2 when done; getType fills the
				// left list and getTypeTwo the right one for the current firstTypeId.
				getType();
				getTypeTwo();
			}
		});
		// 更多
		todayjob_linear_more = (LinearLayout) findViewById(R.id.todayjob_linear_more);
		todayjob_image_more = (ImageView) findViewById(R.id.todayjob_image_more);
		todayjob_text_more = (TextView) findViewById(R.id.todayjob_text_more);
		todayjob_linear_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				todayjob_image_more
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
				todayjob_text_more.setTextColor(getResources().getColor(
						R.color.ff9900));
				// More needs no loading, so its popup opens at once.
				popu3.showAsDropDown(v);
				backtoumingShow();
			}
		});

		view = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_new_select_one, null);
		view2 = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_new_select_two, null);
		view3 = LayoutInflater.from(context).inflate(R.layout.popuwindow_more,
				null);
		mList = (ListView) view.findViewById(R.id.popuwin_selectone_list);
		mTwoList1 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list1);// 左侧
		mTwoList2 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list2);// 右侧
		// popu serves both area and wage; its adapter and click listener are replaced each time it
		// is opened.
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
		// A background drawable is set so touches outside close the window; on older Android
		// releases setOutsideTouchable has no effect without one.
		popu.setBackgroundDrawable(new BitmapDrawable());
		popu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Both area and wage headers are reset because this one window serves both.
				todayjob_image_area
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_area.setTextColor(getResources().getColor(
						R.color.t333333));
				todayjob_image_sar
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_sar.setTextColor(getResources().getColor(
						R.color.t333333));

				backtoumingHiden();
			}
		});
		popu2.setFocusable(true);
		popu2.setOutsideTouchable(true);
		popu2.setBackgroundDrawable(new BitmapDrawable());
		popu2.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				todayjob_image_job
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				todayjob_text_job.setTextColor(getResources().getColor(
						R.color.t333333));
				backtoumingHiden();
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
				backtoumingHiden();
			}
		});

	}

	private void popuMoreUI() {
		// 取得控件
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

		// Each group starts with its first button checked, so getCheckedRadioButtonId on Sure
		// always finds a button.
		setRadio();

		view3.findViewById(R.id.popumore_linear_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes the popup and leaves the filter codes unchanged.
						popu3.dismiss();
						todayjob_image_more
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
						todayjob_text_more.setTextColor(getResources()
								.getColor(R.color.t333333));
					}
				});
		view3.findViewById(R.id.popumore_linear_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popu3.dismiss();
						todayjob_image_more
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
						todayjob_text_more.setTextColor(getResources()
								.getColor(R.color.t333333));
						RadioButton radioButton = (RadioButton) view3
								.findViewById(popumore_radiogroup_food
										.getCheckedRadioButtonId());
						// Matches on the button text: 包食宿 gives 1, 不包食宿 gives 2, anything else 0.
						// The bus and clothes groups below map 有 to 1 and 无 to 2 the same way.
						if (radioButton.getText().equals("包食宿")) {
							Food = 1;
						} else if (radioButton.getText().equals("不包食宿")) {
							Food = 2;
						} else {
							Food = 0;
						}

						RadioButton radioButton2 = (RadioButton) view3
								.findViewById(popumore_radiogroup_bus
										.getCheckedRadioButtonId());
						if (radioButton2.getText().equals("有")) {
							Bus = 1;
						} else if (radioButton2.getText().equals("无")) {
							Bus = 2;
						} else {
							Bus = 0;
						}

						RadioButton radioButton3 = (RadioButton) view3
								.findViewById(popumore_radiogroup_clothes
										.getCheckedRadioButtonId());
						if (radioButton3.getText().equals("有")) {
							Clothes = 1;
						} else if (radioButton3.getText().equals("无")) {
							Clothes = 2;
						} else {
							Clothes = 0;
						}

						RadioButton radioButton4 = (RadioButton) view3
								.findViewById(popumore_radiogroup_type
										.getCheckedRadioButtonId());
						if (radioButton4.getText().equals("长期工")) {
							// The job-type codes 66 and 69 are sent to the server unchanged.
							EmployeeType = 66;
						} else if (radioButton4.getText().equals("临时工")) {
							EmployeeType = 69;
						} else {
							EmployeeType = 0;
						}
						// Restarts at page 1; here the old rows stay until the response arrives
						// and getTodayJobs clears them.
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

	// Fades in the overlay behind an open popup; each popup's dismiss listener fades it out.
	private void backtoumingShow() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.back_touming_in);
		todayjob_view_toum.startAnimation(animation);
		todayjob_view_toum.setVisibility(View.VISIBLE);
	}

	private void backtoumingHiden() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.back_touming_out);
		todayjob_view_toum.startAnimation(animation);
		todayjob_view_toum.setVisibility(View.GONE);
	}

	// Loads the left-hand job types from GetJobType.json through JsonUtils on a worker thread,
	// then builds the list and its click handling on the UI thread.
	private void getType() {
		new Thread(new Runnable() {
			public void run() {
				JsonUtils jsonUtils = new JsonUtils();
				final List<JobCategory> typeList = jsonUtils
						.parseUserFromJson("GetJobType.json");
				JobCategory item = new JobCategory();
				item.setId("0");
				item.setName(getText(R.string.not_limit).toString());
				// Row 0 is a "不限" entry with id "0", the value the filter fields start at. It
				// keeps positions in data and typeList aligned, so the click handler can
				// index the list with the row position.
				typeList.add(0, item);

				final List<String> data = new ArrayList<String>(); // 两个线程同时加载时各用各的列表
				for (JobCategory jobCategory : typeList) {
					data.add(jobCategory.getName());
				}
				mHandler.post(new Runnable() {
					public void run() {
						// num is passed so the row picked last time is highlighted when the popup
						// opens again.
						final PopuWindowSelectorAdapter popAdapter = new PopuWindowSelectorAdapter(
								TodayJobActivity.this, data,
								todayjob_text_sar.getText().toString(), true,
								num);
						mTwoList1.setAdapter(popAdapter);
						popu2.showAsDropDown(btnView);
						backtoumingShow();

						mTwoList1
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// Picking a left row stores its name and id and reloads
										// the right list for it; the popup stays open until a
										// right row is picked.
										num = arg2;
										popAdapter.setSelectedPosition(num);
										popAdapter.notifyDataSetInvalidated();
										trueName = typeList.get(arg2)
												.getName();
										firstTypeId = Integer
												.parseInt(typeList.get(
														arg2).getId());
										getTypeTwo();
									}
								});
					}
				});
			}
		}).start();
	}

	// Builds the right-hand list for firstTypeId on a worker thread and shows it in popu2; a pick
	// here sets TypeId and reloads page 1.
	public void getTypeTwo() {
		new Thread(new Runnable() {
			public void run() {
				final List<JobCategory> listTwo;
				// Example: firstTypeId 12 loads its children and prepends "全部" with id "12", so
				// picking "全部" filters by the parent; firstTypeId 0 gives a single "不限" row with
				// id "0".
				if (firstTypeId != 0) {
					name = "全部";
					listTwo = JsonUtils.getJobBy(firstTypeId + "");
				} else {
					name = "不限";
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
					public void run() {

						// Assigned on the UI thread just before the adapter is set, so click
						// positions index the list being shown.
						jobCategorylistTwo = listTwo;
						pAdapter = new PopuWindowSelectorSecondAdapter(
								TodayJobActivity.this, data,
								todayjob_text_sar.getText().toString(),
								secondNum, lastnum == num ? true : false);
						mTwoList2.setAdapter(pAdapter);
						popu2.showAsDropDown(btnView);
						todayjob_image_job
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
						todayjob_text_job.setTextColor(getResources().getColor(
								R.color.ff9900));
						mTwoList2
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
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
										// Labels are cut to 5 chars, then "不限" becomes the header
										// "工种", "全部" shows the left name, and longer names show 3
										// chars plus "...": "餐饮服务员" shows "餐饮服...".
										if (name.length() > 5) {
											name = name.substring(0, 5);
										}
										if (name.equals("不限")) {
											name = "工种";
										} else if (name.equals("全部")) {
											name = trueName;
										} else if (name.length() > 3) {
											name = name.substring(0, 3) + "...";
										}
										todayjob_text_job.setText(name);
										// The row id becomes TypeId: 0 for "不限", the parent id for
										// "全部", or the child's own id.
										TypeId = Integer
												.parseInt(jobCategorylistTwo
														.get(arg2).getId());
										// Rows are cleared at once so old results vanish while
										// page 1 loads.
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

	// Reads wage options from GetOptions4pid.json on a worker thread, prepends "不限" with id "0",
	// and sends message 2 so the UI thread opens the list.
	private void getPay() {
		new Thread(new Runnable() {
			public void run() {
				String jsonData = StreamTool
						.readSDFile("GetOptions4pid.json");
				JsonUtils jsonUtils = new JsonUtils();
				listSalary = jsonUtils.getJobByPay(jsonData);
				Salary salary = new Salary();
				salary.setId("0");
				salary.setName(getText(R.string.not_limit).toString());
				listSalary.add(0, salary);
				gongzidata = new ArrayList<String>();
				for (Salary listSalaryItem : listSalary) {
					gongzidata.add(listSalaryItem.getName());
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// Loads areas under fenzhanAreaId on a worker thread, prepends "不限" with id "0", and sends
	// message 1 so the UI thread opens the list.
	private void gettdata() {
		new Thread() {
			public void run() {
				jobCategorylist = JsonUtils
						.getAreaByParentId(fenzhanAreaId);
				JobCategory item = new JobCategory();
				item.setId("0");
				item.setName("不限");
				jobCategorylist.add(0, item);
				data = new ArrayList<String>();
				for (JobCategory jobCategory : jobCategorylist) {
					data.add(jobCategory.getName());
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// Message 1 opens popu with the area list and message 2 with the wage list; both share mList
	// and attach a new click listener each time.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (data != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(
							TodayJobActivity.this, data, aname, false));
					popu.showAsDropDown(btnView);
					backtoumingShow();
					todayjob_image_area
							.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					todayjob_text_area.setTextColor(getResources().getColor(
							R.color.ff9900));
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							popu.dismiss();
							todayjob_image_area
									.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							todayjob_text_area.setTextColor(getResources()
									.getColor(R.color.t333333));
							// aname keeps the full name, used as the selected text next time; the
							// header shows saname. "不限" resets both to "区域", and a name longer
							// than 3 chars shows its first 3 plus "...".
							aname = jobCategorylist.get(arg2).getName();
							WorkAdd = Integer.parseInt(jobCategorylist.get(
									arg2).getId());
							String saname = "区域";
							if (aname.equals("不限")) {
								aname = "区域";
							} else if (aname.length() > 3) {
								saname = aname.substring(0, 3) + "...";
							} else {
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
			} else if (msg.what == 2) {
				if (gongzidata != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(
							TodayJobActivity.this, gongzidata, paname, false));
					popu.showAsDropDown(btnView);
					backtoumingShow();
					todayjob_image_sar
							.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					todayjob_text_sar.setTextColor(getResources().getColor(
							R.color.ff9900));
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							popu.dismiss();
							todayjob_image_sar
									.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							todayjob_text_sar.setTextColor(getResources()
									.getColor(R.color.t333333));
							// Same rules as the area list; picking "不限" sends pay_id "0".
							paname = listSalary.get(arg2).getName();
							pay_id = listSalary.get(arg2).getId();
							String spaname = "工资";
							if (paname.equals("不限")) {
								paname = "工资";
							} else if (paname.length() > 3) {
								spaname = paname.substring(0, 3) + "...";
							} else {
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

	/*************************** 加载加载work数据开始 ***********************/

	private void getdata(boolean isReset) {
		// A reset shows the dialog and restarts at page 1; the old rows are cleared when the
		// response arrives.
		if(isReset){
			loading.show();
			PageIndex=1;
		}
		JSONObject param = new JSONObject();
		try {
			// Every filter field is sent on each request, with 0 or "0" where nothing is picked.
			param.put("Type", witchActivity);
			param.put("TypeId", TypeId);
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
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Method.POST, Config.JOB_SEARCHV4, param,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("==========arg0:" + response);
						getTodayJobs(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError arg0,
							JSONObject historyCache) {
						getTodayJobs(historyCache, true, isReset);
					}
				});
		getRequests().add(jsonObjectRequest, this);
	}

	// Starts a location request; the callback builds the adapter, so no rows are drawn until a
	// location arrives.
	public void getLocation() {
		LocationUtil.getLocation(new Date().getTime(),
				new ICallback() {
					@Override
					public void onLocationReceived(BDLocation location) {
						mlocation = location;
						isLocation = true;
						setMyTodayJobAdapter();
						// If the data came first, this is where the rows are first drawn and the
						// dialog closed.
						if (isLocation && isDataOver) {
							todayAdapter.notifyDataSetChanged();
							todayjob_list.onRefreshComplete();
							loading.close();
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs whenever the activity becomes visible, for example after returning from
		// LoginActivity, so page 1 is reloaded each time.
		getdata(true);
		if (mLocationClient != null)
			mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null)
			mLocationClient.stop();
	}

	// True once the pages fetched so far cover the total count; read by pull-up to stop paging.
	private Boolean isStop = false;
	private Handler handler = new Handler();

	// Merges a response into list and updates empty state, paging and the dialog; a null response
	// with iserror shows the retry view, and null without error does nothing.
	private void getTodayJobs(JSONObject response, boolean iserror,
			boolean isReset) {
		// Set before anything else so the check below can draw the rows as soon as the location is
		// also in.
		isDataOver = true;
		Gson gson = new Gson();
		if (response != null) {
			todayjob_top2.setVisibility(View.VISIBLE);
			MyTodayJobs today = gson.fromJson(response.toString(),
					new TypeToken<MyTodayJobs>() {
					}.getType());
			List<TodayJobs> toList = today.getJobs();
			// A reset clears here, so the old rows are swapped for page 1 in a single redraw.
			if(isReset){
				list.clear();
			}
			// The empty view shows only when there are no rows at all; an empty later page leaves
			// the current rows visible.
			if (list.size() <=0&&toList.size()<=0) {
				today_include_no.setVisibility(View.VISIBLE);
				todayjob_list.setVisibility(View.GONE);
			} else if(toList.size()>0){
				today_include_no.setVisibility(View.GONE);
				todayjob_list.setVisibility(View.VISIBLE);
				ListRemoveDuplicate.addToSource2(list, toList);
			}
			// A missing page object counts as a total of 0.
			isStop = ClosePullFromEnd.closePull(today.getPage()==null ? 0 : today.getPage().getTotalCount(),
					PageIndex, PageSize);
			// isLocation is only set after the adapter is built, so todayAdapter is not null here.
			if (isLocation && isDataOver) {
				todayAdapter.notifyDataSetChanged();
				todayjob_list.onRefreshComplete();
				loading.close();
			}
			// PageIndex advances after every non-null response, cached ones included, so the next
			// pull-up asks for the following page.
			PageIndex++;
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			loading.close();
		} else if (response == null && iserror) {
			loading.close();
			new NoNetWork(this, todayjob_top,
					todayjob_top2, "亲，您的网络短路了\n请重新")
					.showNoRecord(new IcallAgain() {
						@Override
						public void getdataAgain() {
							getdata(true);
						}
					});
		}
	}

}
