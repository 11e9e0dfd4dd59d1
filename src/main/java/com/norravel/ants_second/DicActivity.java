/*
 * Lists the options for one search filter and returns the chosen row to the calling screen.
 * onCreate reads the intent extras and the stored branch values, then starts the loader for the
 * requested mode. Every loader prepends a catch-all row so that list positions match the rows
 * shown. The row lists are written on worker threads and later read by position in the click
 * listeners. In job mode the screen has two levels: the custom back button reloads the first level
 * instead of finishing while a second level is shown.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.adapter.DicAdapter;
import com.norravel.config.Config;
import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.StreamTool;
import com.norravel.util.TitleMenuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen for one filter, chosen by the "select_name" extra: "区域", "薪资" or "职位". Each loader
 * gathers rows on a worker thread and posts a code to mHandler (1 area, 2 salary, 3 first-level job
 * types, 4 second-level). The handler refreshes the list and installs that mode's click handler,
 * and the chosen row goes back through setResult.
 */
public class DicActivity extends Activity {
	private ListView lv;
	private DicAdapter myadapter;
	private String fenzhanName;
	private int fenzhanId = 0;
	private int fenzhanAreaId = 0;
	/**
	 * select_name picks the mode. selectzw_name holds the first-level job name, which is returned
	 * when the chosen second-level row is a catch-all row.
	 */
	private String select_name, selectzw_name;
	/**
	 * Position that DicAdapter highlights. It starts from the "select_index" extra and is
	 * rewritten when a first-level job row is clicked.
	 */
	private int num = 0;
	/**
	 * num1 is the first-level position last clicked and is returned as "num". num2 is the previous
	 * second-level position, read from the "secondNum" extra.
	 */
	private int num1, num2 = 0;
	private int firstTypeId;// 传给二级菜单的时候用
	/**
	 * Same id as firstTypeId, copied at click time and returned as "firstTypeId".
	 */
	private int firstTypeId1;
	LoadingDialog loading;// 进度条
	// 需要的返回标题栏控件
	private LinearLayout titleback_linear_back;

	private TextView titleback_text_title;
	private String name;

	private SharedPreferences fenZhanShared = null;
	/**
	 * Set false after a first-level click, so the back button reloads the first level instead of
	 * finishing.
	 */
	private Boolean isTopLevel = true;

	/**
	 * True only until the first code-3 message has been handled.
	 */
	private Boolean isfirst = true;

	/**
	 * The list DicAdapter renders. It is changed only on the main thread, by mHandler.
	 */
	private List<String> data = new ArrayList<String>();

	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>();
	List<Salary> listSalary = new ArrayList<Salary>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dic);
		lv = (ListView) this.findViewById(R.id.dic_lv);

		// 进度条
		loading = new LoadingDialog(this);
		loading.show();

		// 初始化适配器
		num = Integer.parseInt(getIntent().getStringExtra("select_index"));
		System.out.println("接受到的第一个··选择" + num);

		myadapter = new DicAdapter(DicActivity.this, data, num);

		lv.setAdapter(myadapter);

		// 得到当前分站id 和顶级区域ID(分站城市ID)
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
		fenzhanName = fenZhanShared.getString("fenzhanName", "苏州");
		// These defaults apply when no branch has been stored in the preferences yet.
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245);

		select_name = this.getIntent().getStringExtra("select_name");

		// The three checks are independent. Any other select_name starts no loader, so the list
		// stays empty and the loading dialog stays open.
		if (select_name.equals("区域")) {

			new TitleMenuUtil(this, "区域").show();

			gettAreaData();

		}
		if (select_name.equals("薪资")) {

			new TitleMenuUtil(this, "薪资").show();
			gettPayData();
		}
		if (select_name.equals("职位")) {

			titleback_text_title = (TextView) findViewById(R.id.titleback_text_title);
			titleback_text_title.setText("职位");
			titleback_linear_back = (LinearLayout) findViewById(R.id.titleback_linear_back);
			titleback_linear_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 是顶级目录
					if (isTopLevel) {
						finish();
					} else {
						// Reloading the first level also restores its click listener, because
						// mHandler installs the listener again for code 3.
						getType();
						isTopLevel = true;
					}
				}
			});
			getType();
		}

	}

	/** --------------------------------------------加载区域--------------------------------------- */
	private void gettAreaData() {

		data.clear();

		new Thread() {
			@Override
			public void run() {
				// 获取当前分站下的区域

				jobCategorylist = JsonUtils.getAreaByParentId(fenzhanAreaId);

				// Prepends a "不限" row carrying the branch area id, so row 0 selects the whole
				// branch and position N maps to jobCategorylist.get(N).
				JobCategory item = new JobCategory();

				item.setId(fenzhanAreaId + "");
				item.setName("不限");
				jobCategorylist.add(0, item);

				List<String> names = new ArrayList<String>();
				for (JobCategory a : jobCategorylist) {

					names.add(a.getName());
					System.out.println("a.getName()" + a.getName());

				}

				// Posted only after names is complete, so the handler refreshes with the full list.
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.obj = names;
				mHandler.sendMessage(msg);

			}

		}.start();

	}

	/** --------------------------------------------加载薪资--------------------------------------- */
	private void gettPayData() {

		data.clear();

		new Thread() {
			@Override
			public void run() {
				Config config = new Config();

				// Salary options are read from a local file rather than fetched over the network.
				String jsonData = StreamTool.readSDFile("GetOptions4pid.json");

				JsonUtils jsonUtils = new JsonUtils();

				listSalary = jsonUtils.getJobByPay(jsonData);

				Salary s = new Salary();

				// The prepended not-limit row uses id "0", which shifts every parsed salary down
				// one position.
				s.setId("0");
				s.setName(getText(R.string.not_limit).toString());
				listSalary.add(0, s);

				List<String> names = new ArrayList<String>();
				for (Salary a : listSalary) {

					names.add(a.getName());
					System.out.println("a.getName()" + a.getName());

				}

				Message msg = mHandler.obtainMessage();
				msg.what = 2;
				msg.obj = names;
				mHandler.sendMessage(msg);

			}

		}.start();

	}

	/****** ---------------职位-处理一级目录的点击---------------------------- ***********/
	private void getType() {

		// 上次选中的是第几条数据
		num2 = this.getIntent().getIntExtra("secondNum", 0);// 这个地方如果第一个数据也是0的话就不能判断是否是第一次，会导致当前传给二级为全部
		// A secondNum of 0 cannot be told apart from no extra, as the comment above notes.
		System.out.println("第二项之前选择的数据默认是0--现在是··" + num2);
		// 获取职位类型
		new Thread(new Runnable() {
			@Override
			public void run() {

				// 获取总工作类型 不需要平台id
				JsonUtils jsonUtils = new JsonUtils();
				Config config = new Config();

				// First-level job types are parsed from the local GetJobType.json.
				jobCategorylist = jsonUtils.parseUserFromJson("GetJobType.json");
				JobCategory jc = new JobCategory();

				// Id "0" marks the not-limit row. getTypeTwo treats firstTypeId 0 as having no
				// children.
				jc.setId("0");
				jc.setName(getText(R.string.not_limit).toString());
				jobCategorylist.add(0, jc);

				List<String> names = new ArrayList<String>();
				// 取出id和name
				for (JobCategory j : jobCategorylist) {

					names.add(j.getName());

				}

				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				msg.obj = names;
				mHandler.sendMessage(msg);

			}
		}).start();

	}

	/****** ---------------职位-得到二级目录--------******** ***********/

	public void getTypeTwo() {

		// 获取职位类型
		new Thread(new Runnable() {
			@Override
			public void run() {

				// For example, first-level id 12 gives a "全部" row with id 12 followed by the
				// children of 12, while id 0 gives a single "不限" row with id 0.
				if (firstTypeId != 0) {
					name = "全部";
					jobCategorylistTwo = JsonUtils.getJobBy(firstTypeId + "");

				} else {
					name = "不限";
					jobCategorylistTwo = new ArrayList<JobCategory>();
				}

				JobCategory job = new JobCategory();

				job.setId(firstTypeId + "");
				job.setName(name);
				jobCategorylistTwo.add(0, job);
				// Built in a separate list and swapped into data by mHandler, so the first-level
				// rows stay in data until they are replaced.
				List<String> names = new ArrayList<String>();
				// 取出id和name
				for (JobCategory j : jobCategorylistTwo) {

					names.add(j.getName());

				}
				System.out.println("index```" + num);

				Message msg = mHandler.obtainMessage();
				msg.what = 4;
				msg.obj = names;
				mHandler.sendMessage(msg);

			}
		}).start();

	}

	/** ------------------------------Handler 动态更新UI------------------------------- */

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message replaces data wholesale before branching, so the list always shows
			// exactly the rows of the last loader that posted.
			data.clear();
			data.addAll((List<String>) msg.obj);

			if (msg.what == 1) {

				// --------加载区域----------------
				if (data != null) {

					loading.close();
					lv.setVisibility(View.GONE);

					myadapter.notifyDataSetChanged();
					lv.setVisibility(View.VISIBLE);

					// The listener is replaced on each message, so clicks always index the backing
					// list of the mode currently shown.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							System.out.println("传递的数据··"
									+ jobCategorylist.get(arg2).getName()
									+ "id" + jobCategorylist.get(arg2).getId()
									+ "位置--》" + arg2);
							Intent i = new Intent();
							i.putExtra("selectqy_name", jobCategorylist.get(
									arg2).getName());
							// Index and id are sent as Strings, not ints.
							i.putExtra("selectqy_index", arg2 + "");
							i.putExtra("selectqy_id", jobCategorylist.get(arg2)
									.getId() + "");
							setResult(RESULT_OK, i);
							finish();
						}

					});

				}

			} else if (msg.what == 2) {

				// --------加载薪资----------------

				// 更新数据
				loading.close();
				lv.setVisibility(View.GONE);

				myadapter.notifyDataSetChanged();
				lv.setVisibility(View.VISIBLE);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						System.out.println("传递的数据··"
								+ listSalary.get(arg2).getName() + "id"
								+ listSalary.get(arg2).getId() + "位置--》" + arg2);
						Intent i = new Intent();
						i.putExtra("selectXz_name", listSalary.get(arg2)
								.getName());
						i.putExtra("selectXz_index", arg2 + "");
						i.putExtra("selectXz_id",
								listSalary.get(arg2).getId() + "");
						setResult(RESULT_OK, i);

						finish();
					}

				});

			} else if (msg.what == 3) {

				// -------------------------一级目录
				// 更新数据

				loading.close();
				// On later first-level renders, for example after back from the second level, the
				// highlight moves to the row last clicked.
				if (!isfirst) {// 点击到二级目录

					num = num1;
					myadapter.setSelectedPosition(num);
					System.out.println("不是第一次··" + num);

				}
				// Flipped after the first render, so later renders highlight num1.
				isfirst = false;
				lv.setVisibility(View.GONE);

				myadapter.notifyDataSetChanged();
				lv.setVisibility(View.VISIBLE);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 到二级目录的时候传这个参数然后二级的全部与点击和这里不同初始化0
						firstTypeId = Integer.parseInt(jobCategorylist.get(arg2)
								.getId());
						System.out.println("二级ID"
								+ jobCategorylist.get(arg2).getId());

						// 点击一级获取二级去选择的时候返回的参数 num二级 num1一级
						num1 = arg2;

						// 传入的是二级菜单的上一个状态位置，如果点击二级后又点击这里这不能起作用
						// 如果num2第二次传入是1 arg2是一
						System.out.println("返回父类···位置" + arg2 + "传递的位置"
								+ num2);
						// Example: opened with select_index 3 and secondNum 2. Clicking row 3
						// highlights row 2 in the coming second level, while clicking row 5
						// highlights row 0.
						if (num == arg2) {// 如果返回的和传递的回的不是一级目录，链接点外部才是一级目录的原始位置
							num = num2;
						} else {// 这里因为传来的num等于二级所在的则返回的一个作为-1我这直接清0
							num = 0;
						}

						myadapter.setSelectedPosition(num);

						//第一次点击改变初始化
						// 点击哪个参数值是几小写number和id就是那个item的值string

						selectzw_name = jobCategorylist.get(arg2).getName();

						firstTypeId1 = Integer.parseInt(jobCategorylist.get(arg2)
								.getId());

						getTypeTwo();// 二级目录

						// 这个值要做一个记录第一次点击为fale以后所有不是一级的进入后都置为

						isTopLevel = false;
					}
				});

			} else if (msg.what == 4) {

				// -------------------------二级菜单

				loading.close();
				lv.setVisibility(View.GONE);
				myadapter.notifyDataSetChanged();
				lv.setVisibility(View.VISIBLE);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent i = new Intent();

						// 判断是不是包含全部字樣
						if (!jobCategorylistTwo.get(arg2).getName()
								.contains("全部")
								&& !jobCategorylistTwo.get(arg2).getName()
										.contains("不限")) {
							selectzw_name = jobCategorylistTwo.get(arg2)
									.getName();
						}
						// 绑定上表示将要在主页面修改的name数据
						i.putExtra("selectzw_name", selectzw_name);

						System.out.println("selectzw_name"
								+ jobCategorylistTwo.get(arg2).getName());

						// 传递num让下次打开能定位哪一项
						i.putExtra("secondNum", arg2);
						System.out.println("secondNum--" + arg2);
						// The id is parsed to an int here, so a non-numeric id would throw before
						// setResult.
						i.putExtra("TypeId", Integer
								.parseInt(jobCategorylistTwo.get(arg2).getId()));
						System.out.println("TypeId--"
								+ jobCategorylistTwo.get(arg2).getId());

						// 传递num和id
						i.putExtra("num", num1);
						System.out.println("num--" + num1);
						i.putExtra("firstTypeId", firstTypeId1);
						System.out.println("firstTypeId--" + firstTypeId1);

						setResult(RESULT_OK, i);
						finish();

						System.out.println("返回的一级目录··" + num1 + "二级目录``"
								+ arg2);
					}
				});
			}

		}
	};
}
