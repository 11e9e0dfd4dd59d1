/*
 * Drives the work-experience part of a resume: a two-level job picker shown in a bottom dialog,
 * plus add, update and delete requests for work entries. getJobType fills the first list with
 * categories under a given ID; tapping one records its position in num, resets secondNum and calls
 * getJob, which fills the second list for firstTypeId. Tapping a second-level item closes the
 * dialog and writes the job name into the TextView from setText and into the PerWorksInfo given to
 * the constructor. saveWork, deleteWork, setPerWorks and checkData follow the same request, reply
 * and validation flow as the training component, with company and job rules instead. The context
 * must be an Activity extending BaseActivity, and setText must be called before a job is picked.
 */
package com.norravel.activity.resume.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.resume.MyResumeListActivity;
import com.norravel.adapter.MyResumeJobTypeAdapter;
import com.norravel.adapter.MyResumeJobsAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.JobCategory;
import com.norravel.entity.resume.PerWorksInfo;
import com.norravel.entity.resume.ResumeWorkDto;
import com.norravel.util.DialogUitl;
import com.norravel.util.JsonUtils;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 简历_工作经验 Component
public class MyResumeWorksComponent {
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Currently selected category, passed to both adapters; when set, its parent ID becomes the
	 * initial firstTypeId in getJobType.
	 */
	private JobCategory jobCategory;

	private TextView text;

	/**
	 * Entry being edited; null with the one-argument constructor, in which case a picked job name
	 * goes only to the TextView.
	 */
	private PerWorksInfo info;

	// 职位类别
	private List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
	// 职位名称
	private List<JobCategory> jobCategorylist1 = new ArrayList<JobCategory>();

	/**
	 * ID of the first-level category whose children getJob loads; set in getJobType and again on
	 * each first-level tap.
	 */
	private int firstTypeId = 0;

	/**
	 * Position picked in the first-level list, kept across calls and passed to
	 * MyResumeJobTypeAdapter.
	 */
	private int num = 0;

	/**
	 * Position picked in the second-level list, -1 meaning none; reset to -1 on each first-level
	 * tap, because the second list then changes.
	 */
	private int secondNum = -1;

	// 工作经验实体类
	private ResumeWorkDto resumeWorkDto;

	public MyResumeWorksComponent(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public MyResumeWorksComponent(Context context, PerWorksInfo info) {
		this.context = context;
		this.info = info;
		inflater = LayoutInflater.from(context);

	}

	public void setText(TextView text) {
		this.text = text;
	}

	/**
	 * Turns true once a job is picked; passed to both adapters through setisFirstCheck, and
	 * callers can read or reset it.
	 */
	private boolean isChange = false;

	public boolean getIsChange() {
		return isChange;
	}

	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}

	public void setjobCategory(JobCategory jobCategory) {
		this.jobCategory = jobCategory;
	}

	/**
	 * 向上滑动dialog
	 */
	public Dialog showJobTypeDialog() {
		// Inflated with no parent; the returned dialog is meant for getJobType, which shows it
		// once the first list is ready.
		View myView = inflater.inflate(R.layout.popuwindow_new_select_two,
				null);

		DialogUitl dialogUitl = new DialogUitl(context);
		Dialog mDialog = dialogUitl.DialogShowTowViewButtom(myView);

		return mDialog;
	}

	// 联动【职位类别】
	public void getJobType(final ListView pListView, final ListView cListView,
			final int CategoryID, final Dialog dialog) {

		// Runs synchronously on the calling thread; if jobCategory is null the list must be
		// non-empty, or get(0) throws.
		jobCategorylist = JsonUtils
				.getJobBy(String.valueOf(CategoryID));

		if (jobCategory != null) {
			firstTypeId = Integer.parseInt(jobCategory.getParentID());
		} else {

			firstTypeId = Integer.parseInt(jobCategorylist.get(0).getId());
		}

		// The worker thread only posts to mHandler, so adapter setup, height sizing and
		// dialog.show() all run on the handler's looper thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						final MyResumeJobTypeAdapter popAdapter = new MyResumeJobTypeAdapter(
								context, jobCategorylist, num, jobCategory);
						pListView.setAdapter(popAdapter);
						popAdapter.setisFirstCheck(isChange);
						// Sized after the adapter is set, because setListViewHeight measures the
						// adapter's rows.
						setListViewHeight(pListView);
						dialog.show();
						// 一级类别
						pListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										num = arg2;
										popAdapter.setSelectedPosition(num);
										popAdapter.setisFirstCheck(true);
										popAdapter.notifyDataSetInvalidated();
										if (-1 != secondNum) {
											secondNum = -1;
										}

										// Uses the tapped category's own ID as parent for the
										// second list: tapping position 2 loads the children of
										// jobCategorylist.get(2).
										firstTypeId = Integer
												.parseInt(jobCategorylist.get(
														arg2).getId());
										getJob(cListView, dialog);
									}
								});

					}
				});
			}
		}).start();

	}

	// 联动【职位名称】
	public void getJob(final ListView cListView, final Dialog dialog) {
		// Also a synchronous lookup before the thread; the adapter then gets secondNum, which is
		// -1 right after a first-level change.
		jobCategorylist1 = JsonUtils
				.getJobBy(String.valueOf(firstTypeId));
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						final MyResumeJobsAdapter popAdapter = new MyResumeJobsAdapter(
								context, jobCategorylist1, secondNum,
								jobCategory);
						cListView.setAdapter(popAdapter);
						popAdapter.setisFirstCheck(isChange);
						setListViewHeight(cListView);
						cListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// The dialog closes before the pick is recorded; text must
										// have been set through setText, or the setText call below
										// throws NullPointerException.
										dialog.dismiss();
										secondNum = arg2;
										popAdapter.notifyDataSetInvalidated();
										text.setText(jobCategorylist1
												.get(arg2).getName());
										if (info != null) {

											info.setJobName(jobCategorylist1
													.get(arg2).getName());
										}

										isChange = true;
									}
								});

					}
				});
			}
		}).start();
	}

	// 动态设置listview高度
	private void setListViewHeight(ListView listview) {
		// Sums the measured heights of at most five rows plus 2 pixels and writes the total to the
		// list's layout params: three rows of 40 pixels give 2 + 120 = 122, while eight rows are
		// capped at 2 + 5 × 40 = 202. Each row comes from getView with no recycled view and is
		// measured with unspecified specs via measure(0, 0). With no adapter the height stays
		// unchanged.
		ListAdapter listAdapter = listview.getAdapter(); // get listview's
															// adapter
		ViewGroup.LayoutParams params = listview.getLayoutParams(); // get layout params
		int height = 0;
		if (listAdapter != null) {

			// Counts 0 to 5 measure every row; from 6 on, only the first five rows are measured.
			if (listAdapter.getCount() < 6) {

				int totalHeight = 2;
				for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()
																	// return
																	// data
																	// size
					View listItem = listAdapter.getView(i, null, listview);
					listItem.measure(0, 0); // measure child view
					totalHeight += listItem.getMeasuredHeight(); // get sub view
																	// height
				}
				height = totalHeight;
			} else {
				// 最多按5项计算高度
				int totalHeight = 2;
				for (int i = 0; i < 5; i++) {
					View listItem = listAdapter.getView(i, null, listview);
					listItem.measure(0, 0); // measure child view
					totalHeight += listItem.getMeasuredHeight(); // get sub view
																	// height
				}
				height = totalHeight;
			}

			params.height = height;
		}

	}

	// UI加载JobType 联动效果
	private static Handler mHandler = new Handler() {

	};

	// true 添加和修改 false 删除
	private boolean isSave = false;

	/**
	 * 添加和修改 工作经验 接口
	 */
	public void saveWork(List<PerWorksInfo> list) {

		// Set before the request so the reply handler shows the save toast and, on the list
		// screen, does not reload.
		isSave = true;

		JSONObject params = new JSONObject();
		resumeWorkDto = new ResumeWorkDto();
		for (PerWorksInfo tmp : list) {
			// Same normalisation as for training: "2021-03" becomes "2021-03-01" and an empty
			// period becomes "-01", which checkData reports as missing; entries are changed in
			// place, and a value that already has a day is left alone.
			if (tmp.getStartPeriod().matches("(\\d+-\\d+)?")) {
				tmp.setStartPeriod(tmp.getStartPeriod() + "-01");
			}
			if (tmp.getEndPeriod().matches("(\\d+-\\d+)?")) {
				tmp.setEndPeriod(tmp.getEndPeriod() + "-01");
			}

			if (tmp.getID() == 0) {//ID为0表示新添加的工作经验
				resumeWorkDto.getAddWorks().add(tmp);
			} else {
				resumeWorkDto.getUpdWorks().add(tmp);
			}
		}
		Gson gson = new Gson();
		try {
			params.put("AddWorks",
					new JSONArray(gson.toJson(resumeWorkDto.getAddWorks())));
			params.put("UpdWorks",
					new JSONArray(gson.toJson(resumeWorkDto.getUpdWorks())));
			params.put("DelWorks",
					new JSONArray(gson.toJson(resumeWorkDto.getDelWorks())));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The params are built first, but they are sent only when every entry passes validation.
		if (checkData(list)) {
			setPerWorks(params);
		}

	}

	/**
	 * 删除 工作经验
	 */
	public void deleteWork(int id) {
		// Deletion skips checkData and flags the reply as a delete, so the list screen reloads and
		// the delete toast shows.
		isSave = false;

		JSONObject params = new JSONObject();

		Gson gson = new Gson();
		resumeWorkDto = new ResumeWorkDto();
		try {
			params.put("AddWorks",
					new JSONArray(gson.toJson(resumeWorkDto.getAddWorks())));
			params.put("UpdWorks",
					new JSONArray(gson.toJson(resumeWorkDto.getUpdWorks())));
			// DelWorks carries the ID as a string rather than an array, and "a" adds a random
			// number to the body.
			params.put("DelWorks", id + "");
			params.put("a", Math.random());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		setPerWorks(params);

	}

	// 上传保存
	private void setPerWorks(JSONObject params) {
		// Same reply handling as the training component, posting to Config.SETPERWORKS: -1, 0 and
		// 3 to 7 show the server message; 1 finishes a separate editing screen with RESULT_OK, or
		// reloads the list after a delete; other codes are ignored.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST,
				Config.SETPERWORKS, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String json = arg0.toString();
						Gson gson = new Gson();
						BackResult backResult = gson.fromJson(json,
								new TypeToken<BackResult>() {
								}.getType());
						switch (backResult.getResult()) {
						case -1:

						case 0:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:

							showTSDialog(backResult.getMsg());
							break;
						case 1:// 成功
							if (!context.getClass().getName()
									.equals(MyResumeListActivity.class.getName())) {
								Intent intent = new Intent(context,
										MyResumeListActivity.class);
								((Activity) context).setResult(
										Activity.RESULT_OK, intent);
								((Activity) context).finish();
							} else if (!isSave) {
								((MyResumeListActivity) context).reload();
							}

							if (isSave) {
								new ToastShow(context, "保存成功").show();
							} else {
								new ToastShow(context, "删除成功").show();
							}

							break;
						}

					}
				}, ((BaseActivity) context).getDefaultErrorListenerT());
		((BaseActivity) context).getRequests().add(jsonObjectRequest, context);
	}

	/**
	 * Stops at the first failing rule and shows its message, returning true for an empty list;
	 * dates compare as strings, the company name must be 1 to 30 characters without < or >, and
	 * the job name must be non-empty, with no character check.
	 */
	private boolean checkData(List<PerWorksInfo> list) {
		boolean flag = true;
		for (PerWorksInfo temp : list) {
			String tStartPeriod = temp.getStartPeriod();
			String tEndPeriod = temp.getEndPeriod();
			String companyName = temp.getCompanyName();
			String jobName = temp.getJobName();
			String PATTERN = "[^<>]+";
			Pattern pattern = Pattern.compile(PATTERN);
			Matcher isNum = pattern.matcher(companyName);
			if ("-01".equals(tStartPeriod)) {
				showTSDialog("开始时间不能为空");
				flag = false;
				break;
			} else if ("-01".equals(tEndPeriod)) {
				showTSDialog("结束时间不能为空");
				flag = false;
				break;
			} else if (tStartPeriod.compareTo(tEndPeriod) > 0) {
				showTSDialog("开始时间不能大于结束时间");
				flag = false;
				break;
			} else if (companyName.length() == 0) {
				showTSDialog("企业名称不能为空");
				flag = false;
				break;
			} else if (companyName.length() > 30) {
				showTSDialog("公司名称长度不能大于30个字");
				flag = false;
				break;
			} else if (!isNum.matches() && !"".equals(companyName)) {
				showTSDialog("公司名称不能包含特殊字符");
				flag = false;
				break;
			} else if ("".equals(jobName)) {
				showTSDialog("职位不能为空");
				flag = false;
				break;
			}

		}

		return flag;

	}

	/**
	 * 提示框
	 */
	public void showTSDialog(String strMsg) {
		// Each call builds and immediately shows a new tooltip dialog; setPerWorks also uses it
		// for server error messages.
		DialogUitl dialogUitl = new DialogUitl(context, strMsg);
		Dialog mDialog = dialogUitl.DialogShowTooltip();
		mDialog.show();
	}

}
