/*
 * Shows a paged job list that the user narrows with four filter headers (area, job category,
 * salary and a "more" panel), posts those filters to a search endpoint, and appends further pages
 * as the user pulls up. Each filter choice is stored in a field, clears the list and calls
 * getdata(true). Every response, success or error, goes through getProJobs, which merges the jobs
 * and advances PageIndex. Area, category and salary choices are built on worker threads and handed
 * to the main thread through mHandler before their popups open. The list adapter exists only after
 * the location callback, so isLocation and isDataOver together decide when the list is redrawn and
 * the loading dialog closed.
 */
package com.norravel.activity.job.projob;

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

import com.android.volley.Request;
import com.android.volley.Response;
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
import com.norravel.activity.job.CommentActivity;
import com.norravel.adapter.PopuWindowSelectorAdapter;
import com.norravel.adapter.PopuWindowSelectorSecondAdapter;
import com.norravel.adapter.ProJobAdapter;
import com.norravel.adapter.ProJobAdapter.OnclickCall;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.JobCategory;
import com.norravel.entity.MyProJobs;
import com.norravel.entity.ProJobs;
import com.norravel.entity.Salary;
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
 * 职位列表的界面
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class ProJobActivity extends BaseActivity {
	private View view; // 地区标题的布局界面
	private View view2; // 类别标题的布局界面
	// popuwindow的类别
	private PopupWindow popu;
	private PopupWindow popu2;
	private PopupWindow popu3;

	// 区域选择的item大部分控件
	private LinearLayout projob_linear_location;
	private ImageView projob_image_location;
	private TextView projob_tv_location;
	// 类别选择的item大部分控件
	private LinearLayout projob_linear_job;
	private ImageView projob_image_job;
	private TextView projob_tv_job;
	// 薪资
	private LinearLayout projob_linear_sal;
	private ImageView projob_image_sal;
	private TextView projob_tv_sal;
	// 分类
	private LinearLayout projob_linear_more;
	private ImageView projob_image_more;
	private TextView projob_tv_more;
	// 数据对象的列表
	private PullToRefreshListView projob_list;
	// Backing list shared with ProJobAdapter; it is cleared on filter changes and pages are merged
	// into it, all from click handlers and Volley callbacks on the main thread.
	private List<ProJobs> list = new ArrayList<ProJobs>();
	// Salary options for the salary popup; position 0 is the "no limit" entry prepended in getPay,
	// so popup positions index this list directly.
	private List<Salary> listSalary = new ArrayList<Salary>();
	// Display names matching listSalary one to one, written on a worker thread in getPay and read
	// by mHandler on message 2.
	private List<String> gongzidata = new ArrayList<String>();
	// Area names matching jobCategorylist one to one, filled by gettdata and read by mHandler on
	// message 1.
	private List<String> data = new ArrayList<String>();
	// Second-level categories shown in mTwoList2, replaced on the main thread just before its
	// adapter so item clicks index the same list the adapter shows.
	private List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>();
	// Areas under the station's area, with an id "0" "no limit" entry at position 0.
	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	// 列表的list，main的参数，半透明的背景
	private ListView mList, mTwoList1, mTwoList2;
	private SharedPreferences fenZhanShared = null;
	// 下拉刷新的二级listview的适配器
	private PopuWindowSelectorSecondAdapter pAdapter;
	// 这个view是原本数据的适配器
	private ProJobAdapter proAdapter;

	// 下拉刷新的view和半透明的view
	private View projob_view_toum;
	// 薪资的工资名和id，地区名和id，类别的名和id
	private String paname, strText;
	// Area id sent as WorkAdd; 0 comes from the "no limit" entry.
	private int WorkAdd = 0;
	// Salary option id sent as WagesId, kept as the string the Salary entry holds.
	private String pay_id = "0";
	// Station ids read in getShared; fenzhanId is sent as StationID with every search and
	// fenzhanAreaId selects which areas gettdata loads.
	private int fenzhanId = 0, fenzhanAreaId = 0;
	// Full name of the chosen area, passed to the area adapter as the current selection; picking
	// "no limit" resets it to the header default.
	private String aname;
	// 按住那个点击，点击的那个位置
	private View btnView;
	// 是否是第一次点击
	private int num = 0, lastnum = -1;
	// 点击一级菜单
	private String name;
	// 点击一级菜单
	private String trueName = "不限";
	// 一级菜单另外一个赋值的名字
	private int firstTypeId = 0, typeId = 0;
	// Position picked in the second-level list, -1 until one is picked.
	private int secondNum = -1;
	// 父布局和无记录页面
	private LinearLayout projob_top, projob_top2;
	private View projob_include_no;
	// isLocation is set when the location arrives and isDataOver once any search response is
	// handled; the adapter is notified and the dialog closed only when both are true.
	private boolean isLocation, isDataOver;
	private BDLocation mlocation;
	private LocationClient mLocationClient = null;
	// 页数
	private int PageIndex = 1;
	// PageIndex is the next page to request; getdata(true) resets it to 1 and each handled
	// response adds one.
	private int PageSize = 15;

	// popamore的选中属性
	private int Food = 0, Bus = 0, Clothes = 0, EmployeeType = 0;

	// popamore的界面
	private View view3;
	private RadioGroup popumore_radiogroup_food;// 首先是radioGroup
	private RadioGroup popumore_radiogroup_bus;
	private RadioGroup popumore_radiogroup_clothes;
	private RadioGroup popumore_radiogroup_type;

	private RadioButton popumore_radiobtn_food_1;// 首先是radioButton
	private RadioButton popumore_radiobtn_bus_1;
	private RadioButton popumore_radiobtn_clothes_1;
	private RadioButton popumore_radiobtn_type_1;
    private LoadingDialog loading;
	// Screen variant from the "Type" extra, default 1; sent as Type, passed to the adapter, and
	// chooses the title and the action word in application toasts.
	private int witchActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projob);
        projob_top = (LinearLayout) findViewById(R.id.projob_top);
        projob_top2 = (LinearLayout) findViewById(R.id.projob_top2);
        loading = new LoadingDialog(this);
        // The dialog stays open until getProJobs or the location callback closes it.
        loading.show();
        Intent intent = getIntent();
		witchActivity = intent.getIntExtra("Type", 1);
		aname = "区域";
		paname = "工资";
		// Station ids must be read before any popup or request uses them.
		getShared();

		initUI();
		// popuShow inflates view3, so it must run before popuMoreUI looks up the radio buttons
		// inside it.
		popuShow(this);
        popuMoreUI();
		// Types 1 and 3 set a title and their action word; any other type keeps the default word
		// and sets no title.
		if (witchActivity == 1) {
            strText = "报名";
            new TitleMenuUtil(this, "技工").show();
		} else if (witchActivity == 3) {
            new TitleMenuUtil(this, "打工预约").show();
            strText = "预约";
        } else {
            strText = "报名";
        }
		initPullListView();
		// The list adapter is created only once the location callback fires.
		getLocation();
	}

    protected void initPullListView() {
        projob_list = (PullToRefreshListView) findViewById(R.id.projob_list);

        // BOTH enables pull-down and pull-up on the same list.
        projob_list.setMode(Mode.BOTH);

        projob_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {

                // Pull-down sends no request; it only redraws the current list and ends the
                // refresh indicator.
                handler.post(new Runnable() {
                    public void run() {
                        if (proAdapter != null)
                            proAdapter.notifyDataSetChanged();
                        projob_list.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {

                /**
                 * 刷新
                 */
                if (isStop) {
                    handler.post(new Runnable() {
                        public void run() {

                            new ToastShow(ProJobActivity.this, "没有数据了")
                                    .show();
                            if (proAdapter != null)
                                proAdapter.notifyDataSetChanged();
                            projob_list.onRefreshComplete();
                        }
                    });

                } else {
                    // Appends the page held in PageIndex without clearing the list.
                    getdata(false);
                }
            }
        });
    }

    private void setMyProJobAdapter() {
		// Each location callback builds a new adapter with the latest location over the same
		// shared list.
		final ListView actualListView = projob_list.getRefreshableView();
		// 填充数据的适配器
		proAdapter = new ProJobAdapter(this, list, mlocation, witchActivity,
				new OnclickCall() {
					@Override
					public void getShoucangisClick(boolean isClick, View v,
							final int position) {
						// isClick true means the job is already marked as collected, so no request
						// is sent.
						if (isClick) {
							new ToastShow(ProJobActivity.this, "您已经收藏过这个职位了")
									.show();
						} else {
							final TextView tv = (TextView) v
									.findViewById(R.id.pro_tv_shoucang_num);
							final ImageView im = (ImageView) v
									.findViewById(R.id.pro_image_shoucang);
							// The clicked job object is captured now so the response updates that
							// object instead of looking the position up again.
							final ProJobs job = list.get(position);
							JSONObject p = new JSONObject();
							try {
								// The request body carries only the job id.
								p.put("JobId", list.get(position).getID());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// 收藏职位的post请求
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Request.Method.POST,
									Config.JOB_JOBSHOUCAN, p,
									new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(JSONObject response) {
											try {
												int result = response
														.getInt("Result");
												// Result 1 is success, -2 opens the login screen and
												// leaves the row unchanged, any other value shows
												// the server's Msg.
												if (result == 1) {
													tv.setVisibility(View.VISIBLE);
													new ToastShow(
															ProJobActivity.this,
															"已将该职位加入\"我的收藏\"")
															.show();
													im.setBackgroundResource(R.drawable.zhaopin_lieb_shouc_y);
													// The shown count and the model's flag and count are
													// raised locally, so the row keeps its new state
													// when the adapter redraws it, without refetching.
													tv.setText(job
															.getCollectCnt()
															+ 1 + "");
													job
															.setHasCollect(
																	true);
													job
													.setCollectCnt(job.getCollectCnt()+1);
												} else if (result == -2) {
													Intent i = new Intent(
															ProJobActivity.this,
															LoginActivity.class);
													startActivity(i);

												} else {
													new ToastShow(
															ProJobActivity.this,
															response.getString("Msg"))
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, getDefaultErrorListenerT());
							getRequests().add(jsonObjectRequest,
									ProJobActivity.this);

						}
					}

					@Override
					public void getPingjiaisClick(boolean isClick, View v, int position) {
						// Opens the comment screen without passing which job was clicked.
						startActivity(new Intent(ProJobActivity.this, CommentActivity.class));
						
					}

					@Override
					public void getBaomingisClick(boolean isClick, View v, final int position) {
						// Same flow as collecting, against the application endpoint; strText
						// supplies the action word for the toasts.
						if (isClick) {
							new ToastShow(ProJobActivity.this, "您已经"+strText+"过这个职位了")
									.show();
						} else {
							final TextView tv = (TextView) v
									.findViewById(R.id.pro_tv_baoming_num);
							final ImageView im = (ImageView) v
									.findViewById(R.id.pro_image_baoming);
							final ProJobs job = list.get(position);
							JSONObject p = new JSONObject();
							try {
								p.put("JobId", list.get(position).getID());
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// 报名职位的post请求
							JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
									Request.Method.POST,
									Config.JOBBAOMING, p,
									new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(JSONObject response) {
											try {
												int result = response
														.getInt("Result");
												if (result == 1) {
													tv.setVisibility(View.VISIBLE);
													new ToastShow(
															ProJobActivity.this,
															"恭喜您已经"+strText+"成功该职位").show();
                                                    // Category 1 jobs get one highlighted icon and all
                                                    // other categories another.
                                                    if(job.getCategory()==1){
                                                        im.setBackgroundResource(R.drawable.zhaopin_lieb_baom_y);
                                                    }else{
                                                        im.setBackgroundResource(R.drawable.zhaopin_lieb_yuyue_y);
                                                    }

													tv.setText(job
															.getApplicationCnt()
															+ 1 + "");
													job
															.setHasApplication(true);
													job
													.setApplicationCnt(job.getApplicationCnt()+1);
												} else if (result == -2) {
													Intent i = new Intent(
															ProJobActivity.this,
															LoginActivity.class);
													startActivity(i);

												} else {
													new ToastShow(
															ProJobActivity.this,
															response.getString("Msg"))
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}, getDefaultErrorListenerT());
							getRequests().add(jsonObjectRequest,
									ProJobActivity.this);

						}
					}
				});

		// The adapter is attached before backToTop wires the button whose click notifies
		// proAdapter.
		actualListView.setAdapter(proAdapter);
		backToTop(actualListView);

	}

	/**
	 * 到顶部的函数
	 * 
	 * @param actualListView
	 */
	private void backToTop(final ListView actualListView) {
		final ImageButton projob_image_top = (ImageButton) findViewById(R.id.projob_image_top);
		projob_image_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Redraws the list before jumping to the first row.
				proAdapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});
		actualListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:

					break;

				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button shows once the first visible index exceeds the visible row count
				// minus that index; with 10 rows visible, first row 6 gives 6 > 4 and shows it,
				// first row 5 gives 5 > 5 and hides it.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					projob_image_top.setVisibility(View.VISIBLE);
				} else {
					projob_image_top.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 获取Shared储存的信息
	 */
	private void getShared() {
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan",
				Context.MODE_PRIVATE);
		// 5 and 245 are used when the preference keys are absent.
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245);
	}

	/**
	 * 
	 * 获取控件，和对控件赋值
	 */
	private void initUI() {
		projob_view_toum = findViewById(R.id.projob_view_toum);
		projob_include_no = findViewById(R.id.projob_include_no);
	}

	/**
	 * 初始化popuwindow
	 * 
	 * @param context
	 */
	private void popuShow(Context context) {
		// 首先对当前页面上的筛选栏进行设置
		projob_linear_location = (LinearLayout) findViewById(R.id.projob_linear_location);
		projob_tv_location = (TextView) findViewById(R.id.projob_tv_location);
		projob_tv_location.setText(aname);
		projob_image_location = (ImageView) findViewById(R.id.projob_image_location);
		projob_linear_location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked header is kept as the anchor for the popup that opens once its list
				// is ready.
				btnView = v;
				gettdata();

			}

		});
		// 工资
		projob_image_sal = (ImageView) findViewById(R.id.projob_image_sal);
		projob_tv_sal = (TextView) findViewById(R.id.projob_tv_sal);
		projob_linear_sal = (LinearLayout) findViewById(R.id.projob_linear_sal);
		projob_linear_sal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnView = v;
				getPay();
			}

		});
		// 类型的
		projob_linear_job = (LinearLayout) findViewById(R.id.projob_linear_job);
		projob_image_job = (ImageView) findViewById(R.id.projob_image_job);
		projob_tv_job = (TextView) findViewById(R.id.projob_tv_job);
		projob_linear_job.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btnView = v;
				// Both loaders run on their own threads and each shows popu2 when it finishes, so
				// the first-level and second-level lists fill independently.
				getType();
				getTypeTwo();
			}
		});
		// 更多
		projob_linear_more = (LinearLayout) findViewById(R.id.projob_linear_more);
		projob_image_more = (ImageView) findViewById(R.id.projob_image_more);
		projob_tv_more = (TextView) findViewById(R.id.projob_tv_more);
		projob_linear_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This header highlights at once because popu3 needs no data loading before it
				// opens.
				projob_image_more
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
				projob_tv_more.setTextColor(getResources().getColor(
						R.color.ff9900));
				popu3.showAsDropDown(v);
				backtoumingShow();
			}
		});
		// 第一个区域布局view
		view = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_new_select_one, null);
		// 第二类的布局
		view2 = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_new_select_two, null);
		// 更多的布局
		view3 = LayoutInflater.from(context)
				.inflate(R.layout.popuwindow_more, null);

		mList = (ListView) view.findViewById(R.id.popuwin_selectone_list);// 地区
		mTwoList1 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list1);// 第一个
		mTwoList2 = (ListView) view2.findViewById(R.id.popuwin_selecttwo_list2);

		/**
		 * 新建PopupWindow
		 */
		popu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popu2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		popu3 = new PopupWindow(view3, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popu.setAnimationStyle(R.style.PopupWindowAnimation);
		popu2.setAnimationStyle(R.style.PopupWindowAnimation);
		popu3.setAnimationStyle(R.style.PopupWindowAnimation);
		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		// A background drawable is set so touches outside the popup dismiss it.
		popu.setBackgroundDrawable(new BitmapDrawable());
		// 点击条目之后移除消失返回
		popu.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				projob_image_location
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				projob_tv_location.setTextColor(getResources().getColor(
						R.color.t333333));

				// 薪资的
				projob_image_sal
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				projob_tv_sal.setTextColor(getResources().getColor(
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

				// 类别
				projob_image_job
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				projob_tv_job.setTextColor(getResources().getColor(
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

				// 更多
				projob_image_more
						.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
				projob_tv_more.setTextColor(getResources().getColor(
						R.color.t333333));
				backtoumingHiden();

			}
		});

	}

	/**
	 * 获取更多view的控件，要在显示栏显示数据
	 */
	private void popuMoreUI() {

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
		// Each group starts with its first button checked, so the confirm handler always finds a
		// checked button.
		setRadio();

		// 首先设置点击监听
		// 取消的的监听
		view3.findViewById(R.id.popumore_linear_cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel leaves the radio choices as checked but keeps the previous filter
						// codes, since codes are read only on confirm.
						popu3.dismiss();
						projob_image_more
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
						projob_tv_more.setTextColor(getResources().getColor(
								R.color.t333333));
					}
				});
		// 确认的监听
		view3.findViewById(R.id.popumore_linear_sure).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						popu3.dismiss();
						projob_image_more
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
						projob_tv_more.setTextColor(getResources().getColor(
								R.color.t333333));
						// Each group's checked button is looked up in view3 and its text mapped to
						// the code sent to the server.
						RadioButton rbtn = (RadioButton) view3
								.findViewById(popumore_radiogroup_food
										.getCheckedRadioButtonId());
						// "包食宿" gives 1, "不包食宿" gives 2, any other text 0.
						if (rbtn.getText().equals("包食宿")) {
							Food = 1;
						} else if (rbtn.getText().equals("不包食宿")) {
							Food = 2;
						} else {
							Food = 0;
						}
						rbtn = (RadioButton) view3
								.findViewById(popumore_radiogroup_bus
										.getCheckedRadioButtonId());
						// Bus and Clothes both map "有" to 1 and "无" to 2, any other text to 0.
						if (rbtn.getText().equals("有")) {
							Bus = 1;
						} else if (rbtn.getText().equals("无")) {
							Bus = 2;
						} else {
							Bus = 0;
						}
						rbtn = (RadioButton) view3
								.findViewById(popumore_radiogroup_clothes
										.getCheckedRadioButtonId());
						if (rbtn.getText().equals("有")) {
							Clothes = 1;
						} else if (rbtn.getText().equals("无")) {
                            Clothes = 2;
						} else {
                            Clothes = 0;
						}
						rbtn = (RadioButton) view3
								.findViewById(popumore_radiogroup_type
										.getCheckedRadioButtonId());
						// Employment type maps to 66 or 69 as written, any other text to 0.
						if (rbtn.getText().equals("长期工")) {
							EmployeeType = 66;
						} else if (rbtn.getText().equals("临时工")) {
                            EmployeeType = 69;
						} else {
                            EmployeeType = 0;
						}
						// Reloads page 1 with the new codes and the other current filters.
						getdata(true);

					}
				});

	}

	/**
	 * 赋值radio
	 */
	private void setRadio() {
		popumore_radiogroup_food.check(popumore_radiobtn_food_1.getId());
		popumore_radiogroup_bus.check(popumore_radiobtn_bus_1.getId());
		popumore_radiogroup_clothes.check(popumore_radiobtn_clothes_1.getId());
		popumore_radiogroup_type.check(popumore_radiobtn_type_1.getId());
	}

	/**
	 * 半透明的view显示出来
	 */
	private void backtoumingShow() {
		Animation animation = AnimationUtils.loadAnimation(ProJobActivity.this,
				R.anim.back_touming_in);
		// The dim overlay fades in while a popup is open; every popup's dismiss listener hides it
		// again.
		projob_view_toum.startAnimation(animation);
		projob_view_toum.setVisibility(View.VISIBLE);
	}

	/**
	 * 半透明的view背景消失
	 */
	private void backtoumingHiden() {
		Animation animation = AnimationUtils.loadAnimation(ProJobActivity.this,
				R.anim.back_touming_out);
		projob_view_toum.startAnimation(animation);
		projob_view_toum.setVisibility(View.GONE);
	}

	/**
	 * 获取职业分类的方法
	 */
	private void getType() {
		new Thread(new Runnable() {
			public void run() {
				// 获取json数据的方法
				JsonUtils jsonUtils = new JsonUtils();
				// Runs off the main thread because it parses a JSON file.
				final List<JobCategory> typeList = jsonUtils.parseUserFromJson("GetJobType.json");
				JobCategory j = new JobCategory();
				// The id "0" entry at position 0 means no category; picking it makes getTypeTwo
				// show only a "no limit" entry.
				j.setId("0");
				//*************国际化************************
				j.setName(getText(R.string.not_limit).toString());
                typeList.add(0, j);

				final List<String> data = new ArrayList<String>(); // 两个线程同时加载时各用各的列表
				for (JobCategory jobCategory : typeList) {
					data.add(jobCategory.getName());
				}
				// Adapter and popup work is posted to the main thread.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						final PopuWindowSelectorAdapter adapter = new PopuWindowSelectorAdapter(
								ProJobActivity.this, data,
								projob_tv_sal.getText().toString(), true, num);

						mTwoList1.setAdapter(adapter);
						popu2.showAsDropDown(btnView);
						backtoumingShow();
						mTwoList1
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int position, long id) {
										// Records the first-level pick and reloads the second list
										// for it; no search is sent until a second-level item is
										// picked.
										num = position;
										adapter.setSelectedPosition(num);
										adapter.notifyDataSetInvalidated();
										trueName = typeList.get(position).getName();
										// Category ids are parsed as int, so they must be numeric
										// strings.
										firstTypeId = Integer
												.parseInt(typeList
														.get(position).getId());
										getTypeTwo();
									}

								});

					}
				});
			}
		}).start();

	}

	public void getTypeTwo() {
		new Thread(new Runnable() {
			public void run() {
				// 获取json数据的方法

				final List<JobCategory> listTwo;
				// A real first-level id loads its children and prepends an "all" entry carrying
				// the parent id; 0 yields a list holding only a "no limit" entry with id 0.
				if (firstTypeId != 0) {
					name="全部";
					listTwo = JsonUtils.getJobBy(firstTypeId + "");
				} else {
					name="不限";
					listTwo = new ArrayList<JobCategory>();
				}
				JobCategory j = new JobCategory();
				j.setId(firstTypeId + "");
                j.setName(name);
                listTwo.add(0, j);
				final List<String> data = new ArrayList<String>();
				for (JobCategory jobCategory : listTwo) {
					data.add(jobCategory.getName());
				}

				mHandler.post(new Runnable() {

					@Override
					public void run() {
                        jobCategorylistTwo = listTwo;
                        pAdapter = new PopuWindowSelectorSecondAdapter(
								ProJobActivity.this, data,
								projob_tv_sal.getText().toString(), secondNum,
								lastnum == num);

						mTwoList2.setAdapter(pAdapter);
						popu2.showAsDropDown(btnView);

						// 类别
						projob_image_job
								.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
						projob_tv_job.setTextColor(getResources().getColor(
								R.color.ff9900));
						mTwoList2
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View v,
											int position, long id) {
										lastnum = num;
										popu2.dismiss();
										// 类别
										projob_image_job
												.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
										projob_tv_job
												.setTextColor(getResources()
														.getColor(
																R.color.t333333));
										secondNum = position;
										name = jobCategorylistTwo
												.get(position).getName();
										// Header label: the name is cut to 5 characters, "no
										// limit" shows the category placeholder, "all" shows the
										// first-level name, and anything else over 3 characters
										// becomes 3 plus "..."; "Warehouse" becomes "Wareh", then
										// "War...".
										if (name.length() > 5) {
											name = name.substring(0, 5);
										}
										if (name.equals("不限")) {
                                            name="工种";
                                        }else if(name.equals("全部")){
											name=trueName;
										} else if (name.length() > 3) {
                                            name = name.substring(0, 3) + "...";
                                        }
										projob_tv_job.setText(name);
										// "all" sends the parent id and "no limit" sends 0, which
										// getdata replaces with 34.
										typeId = Integer
												.parseInt(jobCategorylistTwo
														.get(position).getId());
										// Clears before the fetch so old results never show under
										// the new filter.
										list.clear();
										if (proAdapter != null)
											proAdapter.notifyDataSetChanged();
										// 正式请求网络
										getdata(true);
									}

								});

					}

				});
			}
		}).start();

	}

	/**
	 * 工资的
	 */
	private void getPay() {
		new Thread(new Runnable() {
			public void run() {
				// 获取json数据的方法
				String data = StreamTool.readSDFile("GetOptions4pid.json");
				JsonUtils jsonUtils = new JsonUtils();
				listSalary = jsonUtils.getJobByPay(data);
				Salary s = new Salary();
				s.setId("0");
                //*************国际化************************
                s.setName(getText(R.string.not_limit).toString());
                listSalary.add(0, s);
				gongzidata = new ArrayList<String>();
				for (Salary jobCategory : listSalary) {
					gongzidata.add(jobCategory.getName());
				}
				// Message 2 tells mHandler to fill the shared list with salary names.
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获取地区的方法
	 */
	private void gettdata() {
		new Thread() {
			public void run() {
				// Loads areas whose parent is the station's area id.
				jobCategorylist = JsonUtils.getAreaByParentId(fenzhanAreaId);
				JobCategory j = new JobCategory();
				j.setId("0");
				//*************国际化************************
				j.setName("不限");
				jobCategorylist.add(0, j);
				// ---传送--数据集合
				data = new ArrayList<String>();
				for (JobCategory jobCategory : jobCategorylist) {
					data.add(jobCategory.getName());
				}
				// Message 1 tells mHandler to fill the shared list with area names.
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		/**
		 * 地区
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (data != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(ProJobActivity.this,
							data, aname, false));
					popu.showAsDropDown(btnView);
					backtoumingShow();

					// 区域
					projob_image_location
							.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					projob_tv_location.setTextColor(getResources().getColor(
							R.color.ff9900));
					mList.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							popu.dismiss();
							// 区域
							projob_image_location
									.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							projob_tv_location.setTextColor(getResources()
									.getColor(R.color.t333333));
							// "Downtown" shows "Dow..." in the header while aname keeps the full
							// name; "no limit" shows the default label and resets aname.
							aname = jobCategorylist.get(position).getName();
							WorkAdd = Integer.parseInt(jobCategorylist.get(
									position).getId());
							String saname = "区域";
							if (aname.equals("不限")) {
                                aname = "区域";
							} else if (aname.length() > 3) {
								saname = aname.substring(0, 3) + "...";
							} else {
                                saname = aname;
                            }
							projob_tv_location.setText(saname);
							list.clear();
							if (proAdapter != null)
								proAdapter.notifyDataSetChanged();
							// 正式请求网络
							getdata(true);

						}
					});
				}
			} else if (msg.what == 2) {
				// 要判断是否是地区点击的，因为返回的key值一样
				if (gongzidata != null) {
					mList.setAdapter(new PopuWindowSelectorAdapter(ProJobActivity.this,
							gongzidata, paname, false));
					popu.showAsDropDown(btnView);
					backtoumingShow();

					// 工资
					projob_image_sal
							.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj_y);
					projob_tv_sal.setTextColor(getResources().getColor(
							R.color.ff9900));

					mList.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							popu.dismiss();
							projob_image_sal
									.setBackgroundResource(R.drawable.zhaopin_lieb_xialaj);
							projob_tv_sal.setTextColor(getResources().getColor(
									R.color.t333333));
							// Same label rules as areas; pay_id keeps the option's id string for
							// the request.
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
							projob_tv_sal.setText(spaname);
							list.clear();
							if (proAdapter != null)
								proAdapter.notifyDataSetChanged();
							// 正式请求网络
							getdata(true);

						}
					});
				}
			}
		}
	};
	// Set by getProJobs after each response and checked on pull-up.
	private Boolean isStop = false;
	// Handler for posting pull-refresh completions back onto the main thread.
	private Handler handler = new Handler();

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so returning from login or comments reloads
		// page 1 with the current filters.
		getdata(true);
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	/**
	 * 
	 * 按当前筛选条件请求获取列表的方法
	 */
	private void getdata(final boolean isReset) {
		if (isReset){
        	// A reset shows the dialog and restarts at page 1; an append keeps the PageIndex left
        	// by the last response.
        	loading.show();
			PageIndex = 1;
		}
		JSONObject p = new JSONObject();
		try {
			p.put("Type", witchActivity);
			// typeId 0, from no pick or "no limit", is sent as 34.
			p.put("TypeId", typeId == 0 ? 34 : typeId);
			p.put("WagesId", pay_id);
			p.put("WorkAdd", WorkAdd);
			p.put("StationID", fenzhanId);
			p.put("Food", Food);
			p.put("Bus", Bus);
			p.put("Clothes", Clothes);
			p.put("EmployeeType", EmployeeType);
			p.put("PageIndex", PageIndex);
			p.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 搜索职位的post请求，出错时使用缓存数据
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Config.JOB_SEARCHV4, p,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// isReset is passed through so getProJobs knows whether to clear before
						// merging.
						getProJobs(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject response) {
						// This error listener also receives a JSONObject; a non-null one is
						// rendered with a network notice, a null one leads to the retry view.
						getProJobs(response, true, isReset);

					}
				});
		getRequests().add(jsonObjectRequest, this);

	}

	public void getLocation() {
		LocationUtil.getLocation(new Date().getTime(), new LocationUtil.ICallback(){

            @Override
            public void onLocationReceived(BDLocation location) {
                mlocation = location;
                isLocation = true;
                // This callback is the only place the adapter is built.
                setMyProJobAdapter();
                // isLocation was just set, so this finishes loading only if a response already
                // arrived; otherwise getProJobs does it.
                if (isLocation && isDataOver) {
                    proAdapter.notifyDataSetChanged();
                    projob_list.onRefreshComplete();
                    loading.close();
                }

            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	private void getProJobs(JSONObject response, boolean iserror,
			boolean isReset) {
		// Marked before parsing so a later location callback can complete loading.
		isDataOver = true;
		Gson gson = new Gson();
		if (response != null) {
            projob_top2.setVisibility(View.VISIBLE);
			MyProJobs pro = gson.fromJson(response.toString(),
					new TypeToken<MyProJobs>() {
					}.getType());
			List<ProJobs> toList = pro.getJobs();
			// A reset clears here as well, so stale rows never mix with page 1.
			if (isReset) {
				list.clear();
			}
			// 加载首页或者下加载更多

			if (list.size() <= 0 && toList.size() <= 0) {
				projob_include_no.setVisibility(View.VISIBLE);
				projob_list.setVisibility(View.GONE);

			} else if (toList.size() > 0) {

				projob_include_no.setVisibility(View.GONE);
				projob_list.setVisibility(View.VISIBLE);
				ListRemoveDuplicate.addToSource2(list, toList);

			}
			// A missing page object counts as a total of 0.
			isStop = ClosePullFromEnd.closePull(pro.getPage()==null ? 0 : pro.getPage().getTotalCount(),
					PageIndex, PageSize);

			// proAdapter exists only after the location callback, so redraw waits for both flags.
			if (isLocation && isDataOver) {
				proAdapter.notifyDataSetChanged();
				projob_list.onRefreshComplete();
				loading.close();

			}
			// Advances after every handled response, including empty pages and error responses
			// with data; a reset requests page 1, leaves PageIndex at 2, and the next pull-up
			// requests page 2.
			PageIndex++;
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
            // Closes the dialog even when location has not arrived yet.
            loading.close();
        } else if(response == null && iserror){
            loading.close();
            new NoNetWork(this,projob_top, projob_top2,"亲，您的网络短路了\n请重新").showNoRecord(new NoNetWork.IcallAgain() {
                @Override
                public void getdataAgain() {
                    getdata(true);
                }
            });
        }
	}

}
