/*
 * Shows job categories in two levels and returns the picked second-level row. onCreate posts code
 * 3 with the parsed first-level rows, and a first-level click runs getTypeTwo, which posts code 4.
 * The title is always "职位", whatever select_name holds. Only codes 3 and 4 are posted in this
 * class, but mHandler also keeps the code 1 and 2 branches.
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
import android.widget.ListView;

import com.norravel.adapter.DicAdapter;
import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;
import com.norravel.util.JsonUtils;
import com.norravel.util.TitleMenuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Same layout, adapter and message codes as DicActivity, without the loading dialog or visibility
 * toggling. Rows appear only after a loader posts its rows with a code to mHandler, which puts them
 * in data.
 */
public class DicAeraActivity extends Activity {
	private ListView lv;
	private DicAdapter myadapter;
	private String fenzhanName;
	private int fenzhanId = 0;
	private int fenzhanAreaId = 0;
	private String select_name;
	/**
	 * Highlighted position, taken from the "select_index" extra and rewritten on first-level
	 * clicks.
	 */
	private int num = 0;
	/**
	 * num2 is never assigned in this class, so it stays 0.
	 */
	private int num1, num2 = 0;
	private int firstTypeId;// 传给二级菜单的时候用
	private int firstTypeId1;
	private String name;

	private SharedPreferences fenZhanShared = null;
	private List<String> data = new ArrayList<String>();

	List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>();
	List<Salary> listSalary = new ArrayList<Salary>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dic);
		lv = (ListView) this.findViewById(R.id.dic_lv);

		// 初始化适配器
		num = Integer.parseInt(getIntent().getStringExtra("select_index"));
		System.out.println("接受到的第一个··选择" + num);

		myadapter = new DicAdapter(DicAeraActivity.this, data, num);

		lv.setAdapter(myadapter);

		// 得到当前分站id 和顶级区域ID(分站城市ID)
		fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
		// Defaults apply when no branch is stored.
		fenzhanName = fenZhanShared.getString("fenzhanName", "苏州");
		fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
		fenzhanAreaId = fenZhanShared.getInt("fenzhanAreaId", 245);

		select_name = this.getIntent().getStringExtra("select_name");

		new TitleMenuUtil(this, "职位").show();
		// 一级目录
		new Thread(new Runnable() {
			@Override
			public void run() {
				// No not-limit row is prepended here, so position 0 is the first parsed category.
				jobCategorylist = new JsonUtils().parseUserFromJson("GetJobType.json");
				List<String> names = new ArrayList<String>();
				for (JobCategory j : jobCategorylist) {
					names.add(j.getName());
				}
				// obtainMessage(3, names) sets what and obj together, matching the code-3 branch
				// of mHandler.
				mHandler.obtainMessage(3, names).sendToTarget();
			}
		}).start();
	}

	/****** ---------------职位-得到二级目录--------******** ***********/

	public void getTypeTwo() {

		// 获取职位类型
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Id 0 yields only a "不限" row. Any other id yields a "全部" row carrying that id,
				// followed by its children.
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
				// Built in a separate list and swapped into data by mHandler, so the previous rows
				// remain until replaced.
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
			// Data is replaced before the code is checked, so the previous level disappears as
			// soon as the next one arrives.
			data.clear();
			data.addAll((List<String>) msg.obj);

			if (msg.what == 1) {

				// --------加载区域----------------
				if (data != null) {

					myadapter.notifyDataSetChanged();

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

				myadapter.notifyDataSetChanged();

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

				myadapter.notifyDataSetChanged();

				// Reinstalled on each code-3 message, so clicks index jobCategorylist while the
				// first level is shown.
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
						// 第一次进入点击到一级num传的0如果第二次点击和第一次点击一样
						// 表示没点击二级过，则需要将所有一级目录返回，否则默认二级全部

						// 传入的是二级菜单的上一个状态位置，如果点击二级后又点击这里这不能起作用
						// 如果num2第二次传入是1 arg2是一
						System.out.println("返回父类···位置" + arg2 + "传递的位置"
								+ num2);
						// Because num2 stays 0 here, both branches set the highlight to row 0 of
						// the coming second level.
						if (num == arg2) {// 如果返回的和传递的回的不是一级目录，链接点外部才是一级目录的原始位置
							num = num2;
						} else {// 这里因为传来的num等于二级所在的则返回的一个作为-1我这直接清0
							num = 0;
						}

						myadapter.setSelectedPosition(num);

						// 第一次点击改变初始化
						// 点击哪个参数值是几小写number和id就是那个item的值string

						firstTypeId1 = Integer.parseInt(jobCategorylist.get(arg2)
								.getId());

						// Replaces this listener once code 4 arrives. Until then, further clicks
						// start more second-level loads.
						getTypeTwo();// 二级目录

					}
				});

			} else if (msg.what == 4) {

				// -------------------------二级菜单

				myadapter.notifyDataSetChanged();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent i = new Intent();

						// 绑定上表示将要在主页面修改的name数据
						i.putExtra("selectzw_name", jobCategorylistTwo.get(
								arg2).getName());

						System.out.println("selectzw_name"

						+ jobCategorylistTwo.get(arg2).getName());

						// 传递num让下次打开能定位哪一项
						i.putExtra("secondNum", arg2);
						System.out.println("secondNum--" + arg2);
						// Parsing the id to an int throws for a non-numeric id, which would happen
						// before setResult.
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
