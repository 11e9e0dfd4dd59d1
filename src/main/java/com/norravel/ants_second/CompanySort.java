/*
 * Lets the user pick an area and a salary type from two lists and hands the choices back to the
 * calling screen. onCreate reads the previously chosen positions from the intent and the branch
 * ids from shared preferences, then loads the salary options on a worker thread. Both loaders post
 * their lists to mHandler, which refills the name lists shown by the adapters and reselects the
 * remembered position. The first salary result also starts the area load. The two tab clicks each
 * reload one list, and confirm puts ids, names and positions into the result intent.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norravel.adapter.SearchAdapter;
import com.norravel.config.Config;
import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;
import com.norravel.util.JsonUtils;
import com.norravel.util.MoveBg;
import com.norravel.util.StreamTool;

import java.util.ArrayList;
import java.util.List;

/** 公司分类筛选界面 */
public class CompanySort extends Activity {

	private View view;
	private View view2;
	private View view3;
	private ListView mList;
	/**
	 * Set from the display width in onCreate; half of it is passed to MoveBg when switching tabs.
	 */
	static int screenW;

	private PopupWindow popu;
	private PopupWindow popu2;
	private PopupWindow popu3;
	private View v1;
	private LinearLayout l1;
	private LinearLayout l2;
	private ImageView cs_image_move;
	private View cs_view_toum;
	private View btnView;
	private String name;
	private String aname;
	private LinearLayout ce_linear_ok, ce_linear_finish;
	private TextView cs_quyu, cs_type;
	private ListView company_sotr_lv;
	private ListView company_sotr_lv2;
	private SearchAdapter searchAdapter;
	private SearchAdapter searchAdapter2;
	/**
	 * fenzhanAreaId is the parent id for the area query and also the id given to the prepended
	 * "不限" area entry.
	 */
	private int fenzhanId = 0, fenzhanAreaId = 0;
	private SharedPreferences fenZhanShared = null;
	static int startLeft;
	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	private List<Salary> listSalary = new ArrayList<Salary>();
	private List<String> data = new ArrayList<String>();
	/**
	 * Positions in jobCategorylist and listSalary, received from and returned to the caller so the
	 * screen reopens on the same choice; mHandler indexes the loaded lists with them, so a
	 * passed-in position past the list end throws.
	 */
	private int qy_index = 0;// 主界面记忆索引
	private int lx_index = 0;
	private int item_index = 0;
	private int item_index2 = 0;
	private String AreaName = "不限";
	private String TypeName = "不限";// 传递参数

	private List<String> data2 = new ArrayList<String>();
	/**
	 * Stay "0" until a list loads or an item is tapped; mHandler then overwrites them with the id
	 * at the remembered position.
	 */
	private String AreaID = "0";
	private String TypeID = "0";
	/**
	 * Makes the area request run only once, chained after the first salary result.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_sort);
		// 接受上个界面的index
		qy_index = getIntent().getIntExtra("qy_index", 0);
		// Both extras default to 0, which is the prepended "不限" entry in each list.
		lx_index = getIntent().getIntExtra("lx_index", 0);

		System.out.println("lx_index``" + lx_index + "``qy_index" + qy_index);
		startLeft = 0;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels; // 获取分辨率宽度
		// Missing preferences fall back to the defaults given here.
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245);
		initView();
		// Only the salary list is requested here; the area list is requested from mHandler after
		// it arrives.
		getPay();
	}

	private void initView() {
		cs_image_move = (ImageView) findViewById(R.id.cs_image_move);
		ce_linear_ok = (LinearLayout) findViewById(R.id.ce_linear_ok);
		ce_linear_finish = (LinearLayout) findViewById(R.id.ce_linear_finish);
		ce_linear_ok.setOnClickListener(myClickListenner);
		ce_linear_finish.setOnClickListener(myClickListenner);

		cs_quyu = (TextView) findViewById(R.id.cs_quyu);
		cs_type = (TextView) findViewById(R.id.cs_type);
		l1 = (LinearLayout) findViewById(R.id.cs_l_qu);
		l2 = (LinearLayout) findViewById(R.id.cs_l_lx);
		l1.setOnClickListener(myClickListenner);
		l2.setOnClickListener(myClickListenner);
		// 区域
		company_sotr_lv = (ListView) findViewById(R.id.company_sotr_lv1);
		searchAdapter = new SearchAdapter(this, data, item_index);
		company_sotr_lv.setAdapter(searchAdapter);
		company_sotr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the position and AreaID change here; AreaName is looked up from qy_index
				// when confirming.
				qy_index = arg2;
				item_index = arg2;
				searchAdapter.setSelectedPosition(item_index);
				searchAdapter.notifyDataSetChanged();
				AreaID = jobCategorylist.get(arg2).getId();
				System.out.println("AreaID`" + AreaID);
			}
		});
		// 类型
		company_sotr_lv2 = (ListView) findViewById(R.id.company_sotr_lv2);
		searchAdapter2 = new SearchAdapter(this, data2, item_index2);
		company_sotr_lv2.setAdapter(searchAdapter2);
		company_sotr_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				lx_index = arg2;
				item_index2 = arg2;
				searchAdapter2.setSelectedPosition(item_index2);
				searchAdapter2.notifyDataSetChanged();
				// TypeName set here is replaced on confirm by the name at lx_index, which is the
				// same entry.
				TypeName = listSalary.get(arg2).getName();
				TypeID = listSalary.get(arg2).getId();
				System.out.println("TypeID`" + TypeID + "选择··" + data2.get(arg2));
			}
		});
	}

	View.OnClickListener myClickListenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cs_l_qu:
				System.out.println("```点击 L1");
				// Moves the indicator image between the two tab halves, passing half the screen
				// width as one of the positions.
				MoveBg.moveFrontBg(cs_image_move, CompanySort.screenW / 2, 0, 0,
						0);
				getquyu();
				break;
			case R.id.cs_l_lx:
				System.out.println("```点击 L2");

				MoveBg.moveFrontBg(cs_image_move, 0, CompanySort.screenW / 2, 0,
						0);
				// Each tab click starts a fresh request and rebuilds that list, rather than
				// reusing the loaded one.
				getPay();
				break;
			case R.id.ce_linear_ok:
				// Guards against confirming before a list has loaded; the name then keeps its "不限"
				// default while the id stays "0".
				if (jobCategorylist.size() != 0) {
					AreaName = jobCategorylist.get(qy_index).getName();
				}
				if (listSalary.size() != 0) {
					TypeName = listSalary.get(lx_index).getName();
				}
				Intent i = new Intent();
				i.putExtra("AreaID", AreaID);
				i.putExtra("AreaName", AreaName);
				i.putExtra("TypeID", TypeID);
				i.putExtra("TypeName", TypeName);
				i.putExtra("qy_index", qy_index);
				i.putExtra("lx_index", lx_index);
				System.out.println(" 回传的参数··+AreaID+" + AreaID + "TypeID=" + TypeID
						+ "```qy_index" + qy_index + "`lx_index" + lx_index);
				System.out.println(" 回传的参数··+AreaName+" + AreaName + "TypeName="
						+ TypeName);
				// Only confirm sets a result; the cancel button finishes without one, so the
				// caller sees a cancelled result.
				setResult(RESULT_OK, i);
				finish();
				break;
			case R.id.ce_linear_finish:
				finish();
				break;
			default:
				break;
			}

		}
	};

	/** 子线程请求地区 **/
	private void getquyu() {

		new Thread() {
			@Override
			public void run() {

				// Runs off the main thread; the list is only handed to the UI through mHandler,
				// never touched from here.
				List<JobCategory> areas = JsonUtils.getAreaByParentId(fenzhanAreaId);

				JobCategory item = new JobCategory();
				item.setId(fenzhanAreaId + "");
				item.setName("不限");
				// Inserted at index 0 with the parent id, so position 0 means the whole parent
				// area. For example, with fenzhanAreaId 245, choosing "不限" returns AreaID "245".
				areas.add(0, item);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = areas;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void getPay() {
		new Thread(new Runnable() {
			public void run() {
				Config config = new Config();
				// Options are read from a local file rather than requested, then parsed by
				// JsonUtils.
				String Paystring = StreamTool.readSDFile("GetOption2pid.json");
				JsonUtils jsonUtils = new JsonUtils();
				List<Salary> salaries = jsonUtils.getJobByPay(Paystring);
				Salary salary = new Salary();
				salary.setId("0");
				salary.setName(getText(R.string.not_limit).toString());
				// Same pattern as the area list: position 0 is the unrestricted entry with id "0".
				salaries.add(0, salary);
				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.obj = salaries;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// 更新主界面
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// 区域
				jobCategorylist = (List<JobCategory>) msg.obj;
				// data is the same list the area adapter holds, so it is refilled in place here on
				// the main thread before notifyDataSetChanged.
				data.clear();
				for (JobCategory area : jobCategorylist) {
					data.add(area.getName());
				}
				searchAdapter.setSelectedPosition(qy_index);

				// Throws if the remembered position is beyond the freshly loaded list.
				AreaID = jobCategorylist.get(qy_index).getId();

				System.out.println("刷新界面··L1·");
				// Showing one list hides the other, so the last branch handled decides which list
				// is visible.
				company_sotr_lv.setVisibility(View.VISIBLE);
				company_sotr_lv2.setVisibility(View.GONE);
				searchAdapter.notifyDataSetChanged();
			}
			else if(msg.what==2){
				// 职位月薪
				listSalary = (List<Salary>) msg.obj;
				data2.clear();
				for (Salary esalary : listSalary) {
					data2.add(esalary.getName());
				}
				// Throws if lx_index is beyond the loaded salary list.
				TypeID = listSalary.get(lx_index).getId();
				searchAdapter2.setSelectedPosition(lx_index);

				company_sotr_lv2.setVisibility(View.VISIBLE);
				company_sotr_lv.setVisibility(View.GONE);
				System.out.println("刷新界面··L2·");
				// On startup this triggers the area load, whose branch later hides this list, so
				// the area list ends up shown.
				if(isFirst){
					getquyu();
					isFirst = false;
				}
				searchAdapter2.notifyDataSetChanged();
			}
			
		}
	};

}
