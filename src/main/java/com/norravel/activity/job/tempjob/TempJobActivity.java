/*
 * Shows a paged, filterable list of temporary jobs and lets the user collect or apply for a job
 * from its row. Loading starts in onCreate with a location request and in onStart with a page-1
 * search. The list adapter is only built in the location callback, so getTempJobs and that
 * callback refresh the list only once both isLocation and isDataOver are true. The area, salary
 * and job-type dropdowns and the "more" popup each set a filter field, clear the list and call
 * getdata(true), which sends every filter plus PageIndex to the search endpoint. Dropdown option
 * lists are built on worker threads and handed to the main thread through mHandler before their
 * popup is shown.
 */
package com.norravel.activity.job.tempjob;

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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.job.CommentActivity;
import com.norravel.adapter.PopuWindowSelectorAdapter;
import com.norravel.adapter.PopuWindowSelectorSecondAdapter;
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

@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class TempJobActivity extends BaseActivity {
	// Selected area and salary names, passed to the dropdown adapters as the current choice;
	// picking the "不限" entry resets them to the placeholder labels.
	private String aname, paname;
	private PopuWindowSelectorSecondAdapter pAdapter;
	// Rows shown by tempJobAdapter and indexed by every row callback. It is cleared on each filter
	// change or reset and grown page by page by getTempJobs.
	private List<TodayJobs> list = new ArrayList<>();
	private PullToRefreshListView tempjob_list;
	private LinearLayout tempjob_top, ll_tempjob_top2;
	private LoadingDialog loading;
	private LocationClient mLocationClient = null;
	private BDLocation mlocation;
	private TempJobAdapter tempJobAdapter;
	// popuWindow
	private LinearLayout ll_tempjob_area, ll_tempjob_job, ll_tempjob_sarary,ll_tempjob_more;
	private ImageView iv_tempjob_salary, iv_tempjob_area, iv_tempjob_job,iv_tempjob_more;
	private TextView tv_tempjob_salary, tv_tempjob_area, tv_tempjob_job,tv_tempjob_more;
	private ListView mList, mTwoList1;

	private ListView mTwoList2;
	private List<Salary> listSalary = new ArrayList<Salary>();
	private List<String> gongzidata = new ArrayList<String>();
	private List<String> data = new ArrayList<String>();
	private List<JobCategory> jobCategorylistTwo = new ArrayList<>();
	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	private SharedPreferences fenZhanShared = null;// 分站SharedPreferences
	private View view, view2;
	private View btnView;
	private PopupWindow popu, popu2;

	// Filter values sent by getdata: WorkAdd is the chosen area id and pay_id the chosen salary
	// id. The start values 0 and "0" match the ids of the prepended "not limited" entries.
	private int WorkAdd = 0;
	private String pay_id = "0";
	private String strText;
	private int fenzhanId = 0, fenzhanAreaId = 0;
	// num is the index picked in the first-level job list and secondNum the index picked in the
	// second-level list. lastnum is the first-level index that was current when secondNum was
	// picked. getTypeTwo passes lastnum == num so the second list can tell whether secondNum
	// belongs to the first-level entry now shown; -1 means nothing picked yet.
	private int num = 0, lastnum = -1, secondNum = -1;
	private String trueName = "不限", name;
	// Id of the chosen first-level category; 0 selects the "不限" branch in getTypeTwo.
	private int firstTypeId = 0;
	// TypeId is the category id actually searched on. PageIndex is the next page to request:
	// getdata(true) resets it to 1 and each parsed response advances it. PageSize rows are asked
	// for per page.
	private int TypeId = 0, PageIndex = 1,PageSize=15;
	private PopupWindow popu3;
	private View view3;
	private RadioGroup popumore_radiogroup_food, popumore_radiogroup_bus, popumore_radiogroup_clothes,
			popumore_radiogroup_type;
	private RadioButton popumore_radiobtn_food_1, popumore_radiobtn_bus_1, popumore_radiobtn_clothes_1,
			popumore_radiobtn_type_1;
	// Codes from the "more" popup, with 0 meaning no restriction; they change only when the user
	// confirms that popup.
	private int Food = 0, Bus = 0, Clothes = 0, EmployeeType = 0;
	private View view_tempjob_toum;
	
	private View tempjob_include_no;//没有数据
	
	// Order matters: popuShow inflates view3 before popuMoreUI looks up its radio groups, and
	// initPullListView must run before getLocation, whose callback uses tempjob_list. The loading
	// dialog shown here stays up until the first response has been handled.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tempjob);
		tempjob_top = (LinearLayout) findViewById(R.id.tempjob_top);
		ll_tempjob_top2 = (LinearLayout) findViewById(R.id.ll_tempjob_top2);
		loading = new LoadingDialog(this);
		loading.show();
		aname = "区域";
		paname = "工资";
		getShared();
		initUI();
		popuShow(this);
		popuMoreUI();
		strText="报名";
		new TitleMenuUtil(this, "临时工").show();
		initPullListView();
		getLocation();
	}

	// isLocation turns true in the location callback and isDataOver on the first response. Both
	// must be true before the list is refreshed, because tempJobAdapter exists only after a
	// location arrives.
	private boolean isLocation, isDataOver;

	// pullToRefreshListView
	protected void initPullListView() {
		// Pull-down only redraws the rows already held and ends the refresh animation, with no new
		// request. Pull-up fetches the next page unless the last page has been reached.
		tempjob_list = (PullToRefreshListView) findViewById(R.id.tempjob_list);
		// 设置两边都可以下拉
		tempjob_list.setMode(PullToRefreshBase.Mode.BOTH);
		tempjob_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (tempJobAdapter != null) {
							tempJobAdapter.notifyDataSetChanged();
						}
						tempjob_list.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// When isStop is true the user gets a "no more data" toast instead of another
				// request.
				if (isStop)
					handler.post(new Runnable() {
						@Override
						public void run() {
							new ToastShow(TempJobActivity.this, "没有数据了").show();
							if (tempJobAdapter != null) {
								tempJobAdapter.notifyDataSetChanged();
							}
							tempjob_list.onRefreshComplete();
						}
					});
				else {
					getdata(false);
				}
			}
		});
	}

	// Recomputed by getTempJobs on every response, including resets, so changing a filter can
	// re-enable pull-up.
	private Boolean isStop = false;

	// Main-thread handler used only to post refresh completions; the popup messages go through
	// mHandler.
	private Handler handler = new Handler();

	// 设置ListView适配器，和子项的监听器
	private void setMyTempJobAdapter() {
		// Called from the location callback, so the adapter is built with the location just
		// received and bound to the shared list.
		final ListView actualListView = tempjob_list.getRefreshableView();
		tempJobAdapter = new TempJobAdapter(this, list, mlocation, new TempJobAdapter.OnclickCall() {

			@Override
			public void getShoucangisClick(boolean isClick, final View v, final int position) {
				// isClick carries the row's collected state, and only uncollected jobs send a
				// request. v is the row view, so the count and icon found in it are the ones
				// updated on success.
				if (isClick) {
					new ToastShow(TempJobActivity.this, "您已经收藏过这个职位了").show();
				} else {
					// collectCnt
					final TextView tv = (TextView) v.findViewById(R.id.tv_tempjob_item_shoucang_num);
					final ImageView im = (ImageView) v.findViewById(R.id.iv_tempjob_item_shoucang);

					// The job object is captured now, so the success handler updates this object
					// even if the list has been cleared meanwhile.
					final TodayJobs job = list.get(position);
					JSONObject params = new JSONObject();
					try {
						params.put("JobId", list.get(position).getID());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Method 1 is a Volley POST with the body {JobId}. Result 1 is success, -2
					// opens LoginActivity, and any other result shows the server's Msg. On success
					// the row shows the old count plus one (4 becomes 5), and the job object is
					// updated so a redrawn row agrees.
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, Config.JOB_JOBSHOUCAN,
							params, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										int result = response.getInt("Result");
										if (result == 1) {
											tv.setVisibility(View.VISIBLE);
											new ToastShow(TempJobActivity.this, "已将该职位加入\"我的收藏\"").show();
											im.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
											tv.setText((job.getCollectCnt() + 1) + "");
											job.setHasCollect(true);
											job.setCollectCnt(job.getCollectCnt() + 1);
										} else if (result == -2) {
											Intent i = new Intent(TempJobActivity.this, LoginActivity.class);
											startActivity(i);
										} else {
											new ToastShow(TempJobActivity.this, response.getString("Msg")).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, getDefaultErrorListenerT());
					getRequests().add(jsonObjectRequest, TempJobActivity.this);
				}
			}

			@Override
			public void getPingjiaisClick(boolean isClick, View v, int position) {
				startActivity(new Intent(TempJobActivity.this, CommentActivity.class));
			}

			@Override
			public void getBaomingisClick(boolean isClick, final View v, final int position) {
				// Same flow as collecting but against Config.JOBBAOMING; strText fills in the
				// toast wording.
				if (isClick) {
					new ToastShow(TempJobActivity.this, "您已经" + strText + "过这个职位了").show();
				} else {
					final TextView tv = (TextView) v.findViewById(R.id.tv_tempjob_item_baoming_num);
					final ImageView im = (ImageView) v.findViewById(R.id.iv_tempjob_item_baoming);
					final TodayJobs job = list.get(position);
					JSONObject params = new JSONObject();
					try {
						params.put("JobId", list.get(position).getID());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, Config.JOBBAOMING,
							params, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {

									try {
										int result = response.getInt("Result");
										if (result == 1) {
											tv.setVisibility(View.VISIBLE);
											new ToastShow(TempJobActivity.this, "恭喜您已经" + strText + "成功该职位").show();
											// Category 1 gets the zhaopin_lieb_baom_y icon, and
											// any other category gets zhaopin_lieb_yuyue_y.
											if (job.getCategory() == 1) {
												im.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
											} else {
												im.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
											}
											tv.setText((job.getApplicationCnt() + 1) + "");
											job.setHasApplication(true);
											job.setApplicationCnt(job.getApplicationCnt() + 1);
										} else if (result == -2) {
											Intent i = new Intent(TempJobActivity.this, LoginActivity.class);
											startActivity(i);
										} else {
											new ToastShow(TempJobActivity.this, response.getString("Msg")).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, getDefaultErrorListenerT());
					getRequests().add(jsonObjectRequest, TempJobActivity.this);
				}
			}
		});
		actualListView.setAdapter(tempJobAdapter);
		backToTop(actualListView);
	}

	/**
	 * 返回顶部效果，listView已经在下滑时才显示这个图片；应该先隐藏，监听到滑动时，让他显示，置顶时让他隐藏
	 */
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top = (ImageButton) findViewById(R.id.it_tempjob_top);
		it_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tempJobAdapter.notifyDataSetChanged(); // 刷新数据
				actualListView.setSelection(0); // 滚到最顶部
			}
		});

		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动状态改变时调用
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// These branches do nothing; the button's visibility is driven only by onScroll.
				switch (scrollState) {
				case SCROLL_STATE_FLING: // 用户在手指离开屏幕之前，由于用力的滑了一下，视图能依靠惯性继续滑动
					break;
				case SCROLL_STATE_IDLE: // 为空闲状态，代表视图已经停止滑动
					break;
				case SCROLL_STATE_TOUCH_SCROLL: // 手指没有离开屏幕，视图正在滑动
					break;
				}
			}

			// 滚动时一直调用
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Shows the button once firstVisibleItem exceeds visibleItemCount minus
				// firstVisibleItem, that is, 2 × first > visible. With 8 rows visible, first index
				// 5 gives 5 > 3 and shows it, while index 3 gives 3 > 5 and hides it.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});
	}

	// Reads the station id and its area parent id saved under AntsMain_FenZhan, falling back to 5
	// and 245 when absent. fenzhanId is sent as StationID, and fenzhanAreaId selects which areas
	// the area dropdown lists.
	private void getShared() {
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", Context.MODE_PRIVATE);
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245);
	}

	private void initUI() {
		view_tempjob_toum=findViewById(R.id.view_tempjob_toum);
		tempjob_include_no=findViewById(R.id.tempjob_include_no);
	}

	/*
	 * 加载PopWindow
	 */
	private void popuShow(Context context) {
		// The area and salary bars share popu and its single list mList; the job bar uses popu2
		// with two lists, and "more" uses popu3. Each bar stores the clicked view in btnView so
		// that the popup shown later on the main thread drops down under it.
		ll_tempjob_area = (LinearLayout) findViewById(R.id.ll_tempjob_area);
		tv_tempjob_area = (TextView) findViewById(R.id.tv_tempjob_area);
		tv_tempjob_area.setText(aname);
		iv_tempjob_area = (ImageView) findViewById(R.id.iv_tempjob_area);
		ll_tempjob_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnView = v;
				gettdata();
			}
		});
		iv_tempjob_salary = (ImageView) findViewById(R.id.iv_tempjob_salary);
		tv_tempjob_salary = (TextView) findViewById(R.id.tv_tempjob_salary);
		ll_tempjob_sarary = (LinearLayout) findViewById(R.id.ll_tempjob_sarary);
		ll_tempjob_sarary.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnView = v;
				getPay();
			}
		});
		// 二级下拉
		ll_tempjob_job = (LinearLayout) findViewById(R.id.ll_tempjob_job);
		iv_tempjob_job = (ImageView) findViewById(R.id.iv_tempjob_job);
		tv_tempjob_job = (TextView) findViewById(R.id.tv_tempjob_job);
		ll_tempjob_job.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnView = v;
				// Both levels load on separate threads, and each posts its own adapter and calls
				// popu2.showAsDropDown, so the popup opens with whichever finishes first.
				getType();
				getTypeTwo();
			}
		});
		//更多
		ll_tempjob_more = (LinearLayout) findViewById(R.id.ll_tempjob_more);
		iv_tempjob_more = (ImageView) findViewById(R.id.iv_tempjob_more);
		tv_tempjob_more = (TextView) findViewById(R.id.tv_tempjob_more);
		ll_tempjob_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_tempjob_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
				tv_tempjob_more.setTextColor(getResources().getColor(R.color.ff9900));
				popu3.showAsDropDown(v);
				backtoumingShow();
			}
		});
		
		view = LayoutInflater.from(context).inflate(R.layout.popuwindow_new_select_one, null);
		view2 = LayoutInflater.from(context).inflate(R.layout.popuwindow_new_select_two, null);
		view3 = LayoutInflater.from(context).inflate(R.layout.popuwindow_more, null);
		mList = (ListView) view.findViewById(R.id.popuwin_selectone_list);
		mTwoList1 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list1);
		mTwoList2 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list2);

		// The true flag makes each popup focusable. A non-null background together with
		// outside-touchable lets a tap outside dismiss the popup, which runs its dismiss listener
		// below.
		popu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popu2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popu3 = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		popu.setAnimationStyle(R.style.PopupWindowAnimation);
		popu2.setAnimationStyle(R.style.PopupWindowAnimation);
		popu3.setAnimationStyle(R.style.PopupWindowAnimation);
		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		popu.setBackgroundDrawable(new BitmapDrawable());
		// popu serves both area and salary, so its dismiss listener restores both bars' icon and
		// text colour and hides the dim overlay.
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_tempjob_area.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				tv_tempjob_area.setTextColor(getResources().getColor(R.color.t333333));
				iv_tempjob_salary.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				tv_tempjob_salary.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden();
			}
		});
		popu2.setFocusable(true);
		popu2.setOutsideTouchable(true);
		popu2.setBackgroundDrawable(new BitmapDrawable());
		popu2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_tempjob_job.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				tv_tempjob_job.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden();
			}
		});
		popu3.setFocusable(true);
		popu3.setOutsideTouchable(true);
		popu3.setBackgroundDrawable(new BitmapDrawable());
		popu3.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_tempjob_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				tv_tempjob_more.setTextColor(getResources().getColor(R.color.t333333));
				backtoumingHiden();
			}
		});
	}
	// Runs after popuShow has inflated view3. setRadio checks the first button of every group, so
	// each group has a checked id when the user confirms; otherwise the lookup on confirm would
	// find no button.
	private void popuMoreUI() {
		popumore_radiogroup_food = (RadioGroup) view3.findViewById(R.id.popumore_radiogroup_food);
		popumore_radiogroup_bus = (RadioGroup) view3.findViewById(R.id.popumore_radiogroup_bus);
		popumore_radiogroup_clothes = (RadioGroup) view3.findViewById(R.id.popumore_radiogroup_clothes);
		popumore_radiogroup_type = (RadioGroup) view3.findViewById(R.id.popumore_radiogroup_type);

		popumore_radiobtn_food_1 = (RadioButton) view3.findViewById(R.id.popumore_radiobtn_food_1);
		popumore_radiobtn_bus_1 = (RadioButton) view3.findViewById(R.id.popumore_radiobtn_bus_1);
		popumore_radiobtn_clothes_1 = (RadioButton) view3.findViewById(R.id.popumore_radiobtn_clothes_1);
		popumore_radiobtn_type_1 = (RadioButton) view3.findViewById(R.id.popumore_radiobtn_type_1);
		setRadio();
		/**
		 * 取消
		 */
		view3.findViewById(R.id.popumore_linear_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the popup without touching Food, Bus, Clothes or EmployeeType; the
				// radio buttons stay as the user left them.
				popu3.dismiss();
				iv_tempjob_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				tv_tempjob_more.setTextColor(getResources().getColor(R.color.t333333));
			}
		});
		/**
		 * 确定后执行的事件
		 */
		view3.findViewById(R.id.popumore_linear_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popu3.dismiss();
				iv_tempjob_more.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				tv_tempjob_more.setTextColor(getResources().getColor(R.color.t333333));
				
				// Each group is mapped by the checked button's text: the two labels tested give 1
				// and 2, and any other label gives 0.
				RadioButton radioButton = (RadioButton) view3.findViewById(popumore_radiogroup_food.getCheckedRadioButtonId());
				if (radioButton.getText().equals("包食宿")) {
					Food = 1;
				} else if (radioButton.getText().equals("不包食宿")) {
					Food = 2;
				} else {
					Food = 0;
				}
				RadioButton radioButton2 = (RadioButton) view3
						.findViewById(popumore_radiogroup_bus.getCheckedRadioButtonId());
				if (radioButton2.getText().equals("有")) {
					Bus = 1;
				} else if (radioButton2.getText().equals("无")) {
					Bus = 2;
				} else {
					Bus = 0;
				}
				RadioButton radioButton3 = (RadioButton) view3
						.findViewById(popumore_radiogroup_clothes.getCheckedRadioButtonId());
				if (radioButton3.getText().equals("有")) {
					Clothes = 1;
				} else if (radioButton3.getText().equals("无")) {
					Clothes = 2;
				} else {
					Clothes = 0;
				}
				RadioButton radioButton4 = (RadioButton) view3
						.findViewById(popumore_radiogroup_type.getCheckedRadioButtonId());
				// Employee type uses the codes 66 and 69 for the two labels and 0 otherwise; the
				// value is sent unchanged as EmployeeType.
				if (radioButton4.getText().equals("长期工")) {
					EmployeeType = 66;
				} else if (radioButton4.getText().equals("临时工")) {
					EmployeeType = 69;
				} else {
					EmployeeType = 0;
				}
				// 获取数据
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

	/**
	 * 蒙版显示
	 * 
	 */
	private void backtoumingShow() {
		// Dims the list behind an open popup; every popup's dismiss listener calls
		// backtoumingHiden to undo it.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_touming_in);
		view_tempjob_toum.startAnimation(animation);
		view_tempjob_toum.setVisibility(View.VISIBLE);
		
	}
	/**
	 * 蒙版隐藏
	 * 
	 */
	private void backtoumingHiden() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_touming_out);
		view_tempjob_toum.startAnimation(animation);
		view_tempjob_toum.setVisibility(View.GONE);
		
	}

	// Parses the first-level categories from GetJobType.json on a worker thread. It prepends a
	// "not limited" entry with id 0, so index 0 always means no filter, then builds the adapter on
	// the main thread.
	private void getType() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				JsonUtils jsonUtils = new JsonUtils();
				final List<JobCategory> typeList = jsonUtils.parseUserFromJson("GetJobType.json");
				// 添加不限字段
				JobCategory item = new JobCategory();
				item.setId("0");
				item.setName(getText(R.string.not_limit).toString());
				typeList.add(0, item);
				final List<String> data = new ArrayList<>(); // 两个线程同时加载时各用各的列表
				for (JobCategory a : typeList) {
					data.add(a.getName());
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// num highlights the previous first-level pick. Clicking a row stores its
						// index, name and id and reloads the second list; no search runs until a
						// second-level row is picked.
						final PopuWindowSelectorAdapter popAdapter = new PopuWindowSelectorAdapter(TempJobActivity.this,
								data, tv_tempjob_salary.getText().toString(), true, num);
						mTwoList1.setAdapter(popAdapter);
						popu2.showAsDropDown(btnView);
						backtoumingShow();
						mTwoList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								num = position;
								popAdapter.setSelectedPosition(num);
								popAdapter.notifyDataSetInvalidated();
								trueName = typeList.get(position).getName();
								firstTypeId = Integer.parseInt(typeList.get(position).getId());
								getTypeTwo();
							}
						});

					}
				});

			}
		}).start();
	}

	// With a first-level id, this loads that id's children and prepends a "全部" entry carrying the
	// parent id, so picking it searches the whole first-level category. With id 0 the list holds
	// only a "不限" entry with id 0. For example, firstTypeId 12 with three children yields four
	// rows, the first with id 12.
	public void getTypeTwo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<JobCategory> listTwo;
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

				final List<String> data = new ArrayList<>();
				for (JobCategory a : listTwo) {
					data.add(a.getName());
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// jobCategorylistTwo is replaced on the main thread, so the click handler
						// below indexes the same list the adapter was built from.
						jobCategorylistTwo = listTwo;
						pAdapter = new PopuWindowSelectorSecondAdapter(TempJobActivity.this, data,
								tv_tempjob_salary.getText().toString(), secondNum, lastnum == num);
						mTwoList2.setAdapter(pAdapter);
						popu2.showAsDropDown(btnView);
						iv_tempjob_job.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
						tv_tempjob_job.setTextColor(getResources().getColor(R.color.ff9900));
						mTwoList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Records which first-level entry this pick was made under, for
								// the lastnum == num check when the list is next built.
								lastnum = num;
								popu2.dismiss();
								iv_tempjob_job.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
								tv_tempjob_job.setTextColor(getResources().getColor(R.color.t333333));
								secondNum = position;
								name = jobCategorylistTwo.get(position).getName();
								// Label rules: the name is first cut to 5 characters. "不限" becomes
								// the placeholder "工种", "全部" becomes the first-level name, and
								// anything still longer than 3 characters is cut to 3 plus "...".
								// A 5-character name therefore shows as its first 3 characters
								// followed by "...".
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
								tv_tempjob_job.setText(name);
								// TypeId takes the row's id: 0 for "不限", the parent id for "全部",
								// otherwise the sub-category id. The list is emptied before the
								// reset fetch so the old rows disappear at once.
								TypeId = Integer.parseInt(jobCategorylistTwo.get(position).getId());
								list.clear();
								if (tempJobAdapter != null) {
									tempJobAdapter.notifyDataSetChanged();
								}
								getdata(true);
							}
						});
					}
				});
			}
		}).start();
	}

	// Reads salary options from GetOptions4pid.json and prepends a "not limited" entry with id
	// "0". It fills listSalary and gongzidata for the what == 2 branch of mHandler.
	private void getPay() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonData = StreamTool.readSDFile("GetOptions4pid.json");
				JsonUtils jsonUtils = new JsonUtils();
				listSalary = jsonUtils.getJobByPay(jsonData);
				Salary salary = new Salary();
				salary.setId("0");
				salary.setName(getText(R.string.not_limit).toString());
				listSalary.add(0, salary);
				gongzidata = new ArrayList<>();
				for (Salary a : listSalary) {
					gongzidata.add(a.getName());
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// Loads the child areas of fenzhanAreaId, prepends "不限" with id 0 and signals what == 1.
	// jobCategorylist and data are replaced rather than appended, so each opening starts from a
	// fresh list.
	private void gettdata() {
		new Thread() {
			@Override
			public void run() {
				jobCategorylist = JsonUtils.getAreaByParentId(fenzhanAreaId);
				// 添加不限字段
				JobCategory item = new JobCategory();
				item.setId("0");
				item.setName("不限");
				jobCategorylist.add(0, item);
				data = new ArrayList<>();
				for (JobCategory a : jobCategorylist) {
					data.add(a.getName());
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// Runs on the main thread, where popups and views may be touched. what 1 fills mList with
	// areas and what 2 with salaries. Both share popu, and each branch sets a new click listener
	// on mList, so a click applies to the kind of list shown last.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (data != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(TempJobActivity.this, data, aname, false));
					popu.showAsDropDown(btnView);
					backtoumingShow();
					iv_tempjob_area.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					tv_tempjob_area.setTextColor(getResources().getColor(R.color.ff9900));
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							popu.dismiss();
							iv_tempjob_area.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							tv_tempjob_area.setTextColor(getResources().getColor(R.color.t333333));
							aname = jobCategorylist.get(position).getName();
							WorkAdd = Integer.parseInt(jobCategorylist.get(position).getId());
							// aname keeps the full name for the adapter's highlight, while the bar
							// shows saname, cut to 3 characters plus "..." when longer. "不限"
							// resets both to "区域", and WorkAdd is then 0.
							String saname = "区域";
							if (aname.equals("不限")) {
								aname = "区域";
							} else if (aname.length() > 3) {
								saname = aname.substring(0, 3) + "...";
							} else {
								saname = aname;
							}
							tv_tempjob_area.setText(saname);
							list.clear();
							if (tempJobAdapter != null) {
								tempJobAdapter.notifyDataSetChanged();
							}
							getdata(true);
						}
					});

				}
			} else if (msg.what == 2) {
				if (gongzidata != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(TempJobActivity.this, gongzidata, paname, false));
					popu.showAsDropDown(btnView);
					backtoumingShow();
					iv_tempjob_salary.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					tv_tempjob_salary.setTextColor(getResources().getColor(R.color.ff9900));
					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							popu.dismiss();
							iv_tempjob_salary.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							tv_tempjob_salary.setTextColor(getResources().getColor(R.color.t333333));
							// Same rules as the area bar; pay_id keeps the salary entry's string
							// id and is sent as WagesId.
							paname = listSalary.get(position).getName();
							pay_id = listSalary.get(position).getId();
							String spaname = "工资";
							if (paname.equals("不限")) {
								paname = "工资";
							} else if (paname.length() > 3) {
								spaname = paname.substring(0, 3) + "...";
							} else {
								spaname = paname;
							}
							tv_tempjob_salary.setText(spaname);
							list.clear();
							if (tempJobAdapter != null) {
								tempJobAdapter.notifyDataSetChanged();
							}
							getdata(true);
						}
					});
				}
			}
		};
	};

	// isReset shows the loading dialog and restarts at page 1. Otherwise the current PageIndex,
	// already advanced by the previous response, fetches the next page. Every filter field is sent
	// on each call, so filters combine: an area pick and a salary pick both apply.
	private void getdata(final boolean isReset) {
		if (isReset) {
			loading.show();
			PageIndex=1;
		}
		JSONObject param = new JSONObject();
		try {
			param.put("Type", 4);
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

		// Success goes to getTempJobs with iserror false. On failure, the error listener's second
		// argument, a cached response or null, goes through the same path with iserror true, so
		// cached data can still fill the list.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, Config.JOB_SEARCHV4, param,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						getTempJobs(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error, JSONObject historyCache) {
						getTempJobs(historyCache, true, isReset);
					}
				});

		getRequests().add(jsonObjectRequest, this);
	}

	// The callback stores the location, sets isLocation and builds the adapter. It refreshes the
	// list only if a response has already set isDataOver; otherwise the later getTempJobs call
	// does it.
	public void getLocation() {
		LocationUtil.getLocation(new Date().getTime(), new LocationUtil.ICallback() {

			@Override
			public void onLocationReceived(BDLocation location) {
				mlocation = location;
				isLocation = true;

				setMyTempJobAdapter();

				if (isLocation && isDataOver) {// gps加载成功
					tempJobAdapter.notifyDataSetChanged();
					tempjob_list.onRefreshComplete();
					loading.close();
				}
			}
		});
	}

	// Reloads page 1 each time the activity becomes visible, so returning from login or another
	// screen refreshes the rows and their counts.
	@Override
	protected void onStart() {
		super.onStart();
		getdata(true);
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	// isDataOver is set before parsing, so it is also true after a null or failed response. A
	// non-null response is parsed with Gson into MyTodayJobs, and on reset the old rows are
	// dropped first. If there are no rows at all, the empty view is shown; new rows are merged
	// through ListRemoveDuplicate.addToSource2; an empty page after earlier rows leaves the list
	// unchanged.
	private void getTempJobs(JSONObject response, boolean iserror, boolean isReset) {
		isDataOver = true;
		Gson gson = new Gson();
		if (response != null) {
			ll_tempjob_top2.setVisibility(View.VISIBLE);
			MyTodayJobs today = gson.fromJson(response.toString(), new TypeToken<MyTodayJobs>() {
			}.getType());
			List<TodayJobs> toList = today.getJobs();
			if (isReset) {
				list.clear();
			}
			if (list.size() <= 0 && toList.size() <= 0) {
				tempjob_include_no.setVisibility(View.VISIBLE);
				tempjob_list.setVisibility(View.GONE);
			} else if (toList.size() > 0) {
				tempjob_include_no.setVisibility(View.GONE);
				tempjob_list.setVisibility(View.VISIBLE);
				ListRemoveDuplicate.addToSource2(list, toList);
			}
			// Judged from the total count (0 when there is no page info), the page just loaded and
			// PageSize, before PageIndex moves on. For example, a total of 12 with PageSize 15
			// fits on page 1.
			isStop = ClosePullFromEnd.closePull(today.getPage()==null ? 0 : today.getPage().getTotalCount(), PageIndex, PageSize);

			if (isLocation && isDataOver) {// gps加载成功,并且是到数据处理完成时处理
				tempJobAdapter.notifyDataSetChanged();
				tempjob_list.onRefreshComplete();
				loading.close();
			}
			// Also advanced for cached data, so the next pull-up asks for the page after the one
			// shown.
			PageIndex++;
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			// Closed here as well because, before a location arrives, the combined check above is
			// false and would otherwise leave the dialog up.
			loading.close();
		} else {
			// Only a failed request with no cached response reaches the no-network view, whose
			// retry calls getdata(true).
			if (response == null && iserror) {
				loading.close();
				new NoNetWork(this, tempjob_top, ll_tempjob_top2, "亲，您的网络短路了\n请重新").showNoRecord(new NoNetWork.IcallAgain() {

					@Override
					public void getdataAgain() {

						getdata(true);
					}
				});
			}
		}
	}

}
