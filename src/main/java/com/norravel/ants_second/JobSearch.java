/*
 * Builds a job search screen that loads hot company and hot job names for a station id read from
 * shared preferences and lays them out as wrapping rows of buttons. onCreate wires the views in
 * initView, adds one empty row to each hot-word container, then calls getdata, whose Volley
 * callbacks pass the JSON to getRes, which fills the name lists and hands them to addView. Area,
 * salary and job filters are chosen in DicActivity with request codes 1, 2 and 3, and
 * onActivityResult writes them into fields. The search box click later reads those fields and
 * sends them to SerachResultActivity.
 */
package com.norravel.ants_second;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.YuYinDialog;
import com.norravel.activity.job.NearbyJobActivity;
import com.norravel.activity.job.SerachResultActivity;
import com.norravel.activity.job.TodayJobActivity;
import com.norravel.adapter.SearchAdapter;
import com.norravel.config.Config;
import com.norravel.entity.Company;
import com.norravel.entity.HotWords;
import com.norravel.entity.Job;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NetWorkConnected;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobSearch extends BaseActivity {
	private LoadingDialog loading;// 加载中...
	private ListView lv;
	private Button zt_tj;
	private Button zt_zw;
	private Button zt_bs;
	private Button btn;
	private LinearLayout L1, L2;

	/**
	 * Read from the "AntsMain_FenZhan" preferences in onCreate and sent as the only field of the
	 * hot-words request body.
	 */
	private int StationId;// 分站id
	private DisplayMetrics dm;
	private String SearchStr;

	// UI
	private LinearLayout is_llShow;
	private ImageView xx, yy;
	private LinearLayout search_llxx, search_llyy;
	private RelativeLayout search_rl_search;// 搜索框
	private RelativeLayout js_rl_qu, js_rl_xz, js_rl_zw;
	private LinearLayout rmqy, rmzw;
	private TextView search_tv_delete;
	private int screenHeight;
	private int screenWidth;
	private SearchAdapter searchAdapter;

	// data
	private int btn_padding = 10;
	private int btn_margin = 10;

	private List<String> list_rmqy = new ArrayList<String>();
	private List<String> list_rmzw = new ArrayList<String>();

	/**
	 * Running pixel width of the row addView is filling; reset to 0 at the start of each addView
	 * call.
	 */
	private int sumSize = 0;// 当前行已占用的宽度
	/**
	 * Holds the buttons addView creates, indexed by list position, so each call overwrites the
	 * entries the previous call made.
	 */
	private Button[] Btn = new Button[6];
	private SharedPreferences.Editor editor;
	private SharedPreferences mySharedPreferences = null;
	private TextView js_tv_qy, js_tv_xz, js_tv_zw;
	private EditText search_edit_name;
	private LinearLayout search_linear_yuyin;

	private String areaId = "";// 地区ID
	private String salId = "";// 薪资id
	private String jobId = "";// 职位id

	private String select_name;

	/**
	 * Picker positions kept as strings because they arrive as string extras; they are sent back to
	 * DicActivity so it can reopen on the previous choice.
	 */
	private String selectqy_index = "0";
	private String selectXz_index = "0";
	private String selectZw_index = "0";
	private String selectqy_index_two = "0";
	// 分站id
	private SharedPreferences fenZhanShared = null;

	private int index;
	private LinearLayout layout2;
	private LinearLayout layout3;

	private int Type = 0;

	// 热门职位和企业
	private HotWords hw;

	// 选中
	private String aname = "不限";
	/**
	 * "不限" is the default label for each filter and is sent to the result screen until the user
	 * picks something else.
	 */
	private String pname = "不限";
	private String name = "不限";
	private int num = 0;
	private int secondNum = 0;
	private String Keywords = "";
	// 搜索
	private int firstTypeId = 0;
	private int TypeId = 0;
	private String WagesId = "";
	private int WorkAdd = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_search);
		new TitleMenuUtil(this, "职位搜索").show();
		loading = new LoadingDialog(this);
		loading.show();
		// 获取分站id
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
		// Falls back to station 5 when no station id has been stored.
		StationId = fenZhanShared.getInt("fenzhanId", 5);
		initView();
		// 热门企业
		rmqy = (LinearLayout) findViewById(R.id.search_ll_rmqy);
		// An empty horizontal row is added before any data arrives, so addView always has a first
		// row to append buttons to; its height is 36dp, the same as the rows addView adds later.
		layout2 = new LinearLayout(JobSearch.this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		rmqy.addView(layout2, LinearLayout.LayoutParams.WRAP_CONTENT,
				dip2px(36f));
		// 热门职位
		rmzw = (LinearLayout) findViewById(R.id.search_ll_rmzw);
		layout3 = new LinearLayout(JobSearch.this);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		rmzw.addView(layout3, LinearLayout.LayoutParams.WRAP_CONTENT,
				dip2px(36f));
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("屏幕的宽度是···" + dm.widthPixels);
		zt_bs = (Button) findViewById(R.id.zt_bs);
		Log.e("SYS", "屏幕的宽度是···" + dm.widthPixels + "高度··" + dm.heightPixels);
		// 热门职位&企业
		getdata(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, leaves every filter field
		// unchanged.
		if (resultCode == RESULT_OK) {
			System.out.println("onActivityResult" + requestCode + "resultCode=="
					+ resultCode);
			if (requestCode == 1) {
				if (data != null) {
					System.out.println("---selectqy_name"
							+ data.getStringExtra("selectqy_name").toString());
					System.out.println("---selectqy_index"
							+ data.getStringExtra("selectqy_index").toString());
					System.out.println("---selectqy_id"
							+ data.getStringExtra("selectqy_id").toString());
					this.aname = data.getStringExtra("selectqy_name").toString();
					// Integer.parseInt throws NumberFormatException if the returned area id is not
					// a decimal integer.
					this.WorkAdd = Integer.parseInt(data
							.getStringExtra("selectqy_id").toString());
					// 显示内容
					areaId = data.getStringExtra("selectqy_id").toString();
					js_tv_qy.setText(data.getStringExtra("selectqy_name")
							.toString());
					selectqy_index = data
							.getStringExtra("selectqy_index").toString();
				}
			}
			if (requestCode == 2) {
				if (data != null) {
					System.out.println("---selectXz_id"
							+ data.getStringExtra("selectXz_id").toString());
					System.out.println("---selectXz_name"
							+ data.getStringExtra("selectXz_name").toString());
					System.out.println("---selectXz_index"
							+ data.getStringExtra("selectXz_index").toString());

					// WagesId and salId get the same id; the search click sends WagesId.
					this.WagesId = data.getStringExtra("selectXz_id")
							.toString();
					this.pname = data.getStringExtra("selectXz_name")
							.toString();
					salId = data.getStringExtra("selectXz_id").toString();
					js_tv_xz.setText(data.getStringExtra("selectXz_name")
							.toString());
					selectXz_index = data
							.getStringExtra("selectXz_index").toString();
				}
			}
			if (requestCode == 3) {
				if (data != null) {
					System.out.println("back``---selectzw_name"
							+ data.getStringExtra("selectzw_name").toString());
					// Each int extra falls back to 0 when the picker did not set it, which matches
					// the field defaults.
					this.num = data.getIntExtra("num", 0);
					this.secondNum = data.getIntExtra("secondNum", 0);
					this.TypeId = data.getIntExtra("TypeId", 0);
					System.out.println("back``TypeId````" + TypeId);

					this.firstTypeId = data.getIntExtra("firstTypeId", 0);
					// 显示内容
					this.name = data.getStringExtra("selectzw_name").toString();
					js_tv_zw.setText(data.getStringExtra("selectzw_name")
							.toString());
					System.out.println("back``返回的一级目录··" + num + "二级目录``"
							+ secondNum);
				}
			}
		}
	}

	/** 获取热门职位和热门企业 **/
	private void getdata(final boolean isReset) {
		// isReset only decides whether the loading dialog is shown again; onCreate has already
		// shown it before the first call.
		if (isReset) {
			loading.show();
		}
		// The request body is {"StationId": n}; put can only throw for a null key or a non-finite
		// number, so the catch is not reached with an int value.
		JSONObject json = new JSONObject();
		try {
			json.put("StationId", StationId);// 分站id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Config.Job_HotWords, json,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						getRes(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject historyCache) {
						getRes(historyCache, true, isReset);
					}
				});
		// Queues the request through the base activity's getRequests(), passing this activity
		// along with it.
		getRequests().add(jsonObjectRequest, this);
	}

	// 获取响应
	protected void getRes(JSONObject json, boolean iserror, boolean isReset) {
		Gson gson = new Gson();
		if (json != null) {
			L2.setVisibility(View.VISIBLE);
			try {
				hw = gson.fromJson(json.toString(),
						new TypeToken<HotWords>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				loading.close();
				return;
			}// 获取热门职位、企业

			// Names are appended to the existing lists in server order; companies fill list_rmqy
			// and jobs fill list_rmzw.
			if (hw.getCompanys().size() != 0) {
				for (Company e : hw.getCompanys()) {
					System.out.println("getCompanys==" + e.getName());
					list_rmqy.add(e.getName());
				}
			}
			if (hw.getJobs().size() != 0) {
				for (Job e : hw.getJobs()) {
					System.out.println("getCompanys==" + e.getName());
					list_rmzw.add(e.getName());
				}
			}
			// Rows are built only after both lists are filled, each into its own container
			// starting from its first row.
			addView(list_rmqy, rmqy, layout2);
			addView(list_rmzw, rmzw, layout3);
			if (iserror) {
				new ToastShow(JobSearch.this, "网络异常").show();
			}
			loading.close();
		} else if (json == null && iserror) {
			loading.close();
			// Retry calls getdata(true), so the loading dialog reappears and the whole load runs
			// again.
			new NoNetWork(JobSearch.this, L1, L2, "亲，您的网络短路了\n请重新").showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getdata(true);
				}
			});
		}
	}

	private void initView() {
		L1 = (LinearLayout) findViewById(R.id.top1);
		L2 = (LinearLayout) findViewById(R.id.top2);
		zt_tj = (Button) findViewById(R.id.zt_tj);
		zt_tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 今日荐考
				Intent i = new Intent(JobSearch.this, TodayJobActivity.class);
				startActivity(i);
			}
		});
		zt_zw = (Button) findViewById(R.id.zt_zw);
		zt_zw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 附近职位
				Intent i = new Intent(JobSearch.this, NearbyJobActivity.class);
				startActivity(i);
			}
		});

		is_llShow = (LinearLayout) findViewById(R.id.is_llShow);
		search_rl_search = (RelativeLayout) findViewById(R.id.search_rl_clear);
		// 获取屏幕尺寸
		screenWidth = getWindowManager().getDefaultDisplay().getWidth() - 30;
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Log.e("SYS ", "screenWidth=" + screenWidth + "; screenHeight="
				+ screenHeight);
		search_llyy = (LinearLayout) findViewById(R.id.search_linear_yuyin);
		search_llxx = (LinearLayout) findViewById(R.id.search_linear_delete);
		js_tv_qy = (TextView) findViewById(R.id.js_tv_qy);
		js_tv_xz = (TextView) findViewById(R.id.js_tv_xz);
		js_tv_zw = (TextView) findViewById(R.id.js_tv_zw);
		this.search_edit_name = (EditText) findViewById(R.id.search_edit_name);
		search_llyy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Voice input opens only when a network connection exists; the recognised text
				// replaces the box contents and the cursor moves to its end.
				if (NetWorkConnected.isNetworkConnected(JobSearch.this)) {
					new YuYinDialog(JobSearch.this,
							new YuYinDialog.ICallBackString() {

								@Override
								public void getString(String result) {
									search_edit_name.setText(result);
									search_edit_name.setFocusable(true);
									search_edit_name.requestFocus();
									search_edit_name.setSelection(result
											.length());
								}

							}).show();
				} else {
					new ToastShow(JobSearch.this, "您的网络已断开链接").show();
				}

			}
		});
		search_llxx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edit_name.setText("");
			}
		});
		search_edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					search_edit_name.setBackgroundResource(R.drawable.dengl__sousuo_y);
				} else {
					search_edit_name.setBackgroundResource(R.drawable.dengl__sousuo);
				}
			}
		});
		search_edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the voice icon while the box is empty and the clear icon once it has any
				// text, so only one of the two is visible.
				if (s.length() > 0) {
					search_llyy.setVisibility(View.GONE);
					search_llxx.setVisibility(View.VISIBLE);
				} else {
					search_llxx.setVisibility(View.GONE);
					search_llyy.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		lv = (ListView) findViewById(R.id.search_lv);
		// Sends all current filter values plus the trimmed keyword, with Type 1 and witchCome 2,
		// and request code 5, which onActivityResult does not handle.
		search_rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JobSearch.this, SerachResultActivity.class);
				Keywords = JobSearch.this.search_edit_name
						.getText().toString().trim();
				i.putExtra("aname", aname);
				i.putExtra("pname", pname);
				i.putExtra("num", num);
				i.putExtra("secondNum", secondNum);
				i.putExtra("name", name);
				i.putExtra("Keywords", Keywords);
				i.putExtra("firstTypeId", firstTypeId);
				i.putExtra("TypeId", TypeId);
				i.putExtra("WagesId", WagesId);
				i.putExtra("WorkAdd", WorkAdd);
				i.putExtra("Type", 1);
				i.putExtra("witchCome", 2);
				startActivityForResult(i, 5);
			}
		});
		js_rl_qu = (RelativeLayout) findViewById(R.id.js_rl_qu);
		// Request code 1 opens the area picker; the chosen name, id and index come back in
		// onActivityResult.
		js_rl_qu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JobSearch.this, DicActivity.class);
				select_name = "区域";
				i.putExtra("select_name", select_name);
				i.putExtra("select_index", selectqy_index);
				i.putExtra("item_one_two", selectqy_index_two);
				System.out.println(" <one>```" + selectqy_index + "<two>"
						+ selectqy_index_two);
				startActivityForResult(i, 1);
			}
		});
		js_rl_xz = (RelativeLayout) findViewById(R.id.js_rl_xz);
		js_rl_xz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JobSearch.this, DicActivity.class);
				select_name = "薪资";
				i.putExtra("select_name", select_name);
				i.putExtra("select_index", selectXz_index);
				startActivityForResult(i, 2);
			}
		});
		js_rl_zw = (RelativeLayout) findViewById(R.id.js_rl_zw);
		// num is sent as a string under "select_index" to match the other pickers, while secondNum
		// is sent as an int.
		js_rl_zw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JobSearch.this, DicActivity.class);
				select_name = "职位";
				i.putExtra("select_name", select_name);
				i.putExtra("select_index", num + "");
				i.putExtra("secondNum", secondNum);
				System.out.println("传递值··<one>·" + num + "<two>" + secondNum);
				startActivityForResult(i, 3);
			}
		});
	}

	/**
	 * Lays out the names as buttons in horizontal rows and starts a new 36dp row when the next
	 * button would reach the width limit. The row parameter is reassigned to each new row, so
	 * later buttons go into the newest row. For example, with screenWidth 1050 and a 10dp margin
	 * of 30px, three 300px buttons make sumSize 330, 660 and 990, all under 1020; a fourth makes
	 * 1320, so it starts a new row and sumSize becomes 330.
	 */
	private void addView(List<String> list, LinearLayout L, LinearLayout L2) {// 传过来不同的线性布局
		sumSize = 0;
		if (list == null || list.size() == 0) {
			return;
		} else {
			for (int i = 0; i < list.size(); i++) {
				index = i;
				// Inflated with no parent, so the layout params are set explicitly on the next
				// lines.
				Btn[i] = (Button) LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.search_btn, null);
				Btn[i].setText(list.get(i));
				Btn[i].setTextSize(16f);
				Btn[i].setTextColor(getResources().getColor(R.color.t828282));// 字体颜色
				Btn[i].setBackgroundResource(R.drawable.normalbtn);
				LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				LP.rightMargin = dip2px(10f);
				Btn[i].setLayoutParams(LP);
				Btn[i].setPadding(dip2px(10f), 0, dip2px(10f), 0);
				// A hot-word tap searches with every filter reset to "不限" or 0, uses the button
				// text as the keyword, and uses request code 6.
				Btn[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("btn``" + ((Button) v).getText());
						Intent i = new Intent(JobSearch.this, SerachResultActivity.class);
						Keywords = JobSearch.this.search_edit_name
								.getText().toString();
						i.putExtra("aname", "不限");
						i.putExtra("pname", "不限");
						i.putExtra("num", 0);
						i.putExtra("secondNum", 0);
						i.putExtra("name", "不限");
						i.putExtra("Keywords", ((Button) v).getText()
								.toString());
						i.putExtra("Type", 1);
						i.putExtra("witchCome", 2);
						startActivityForResult(i, 6);
					}
				});
				// Padding is set before this measurement, so the measured width includes it; the
				// 10dp added matches the right margin set above.
				sumSize = sumSize + getWidth(Btn[i]) + dip2px(10f);
				System.out.println("sumSiz----`" + sumSize + "--- screenWidth ---"
						+ screenWidth);
				if (sumSize < (screenWidth - dip2px(10f))) {
					System.out.println("未超过屏幕大小，添加···" + sumSize);
					L2.addView(Btn[i]);
				} else {
					System.out.println("超过屏幕大小，开始换行···" + sumSize);
					// A new row's running width starts with just this button's width plus its
					// margin.
					sumSize = getWidth(Btn[i]) + dip2px(10f);
					L2 = new LinearLayout(JobSearch.this);
					L2.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(36f));
					// A 10dp top margin separates each wrapped row from the one above it.
					LP1.topMargin = dip2px(10f);
					L2.setLayoutParams(LP1);
					L.addView(L2);
					L2.addView(Btn[i]);
				}
			}
		}
	}

	/**
	 * 测量 View的宽度
	 */
	@SuppressWarnings("deprecation")
	public static int getWidth(View view) {
		// Measures with UNSPECIFIED specs, so the result is the view's natural width with no
		// parent limit, taken before the view is attached.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return (view.getMeasuredWidth());
	}

	/**
	 * 测量 View的高度
	 */
	@SuppressWarnings("deprecation")
	public static int getHeight(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return (view.getMeasuredHeight());
	}

	public int dip2px(float dpValue) {
		final float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 36dp at density 2.625 gives
		// 94.5 + 0.5 = 95.
		return (int) (dpValue * scale + 0.5f);
	}

}
