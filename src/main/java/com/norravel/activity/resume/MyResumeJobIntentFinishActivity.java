/*
 * Loads, shows and saves the job intention of a résumé. On create it posts to Config.GETJOBINTENT,
 * parses the reply into a ResumePreviewList, and fills seven text fields and their matching IDs.
 * Tapping a field picks a new value in one of three ways: a local options file read on a worker
 * thread and shown as a one-choice list through mHandler, DicPositionActivity for the address, or
 * the job-category dialog of MyResumeWorksComponent. Each pick updates an ID field and sets
 * isChanged, which makes leaving ask for confirmation. The title's right button posts the IDs to
 * Config.SETJOBINTENT, and getResultCase handles the result code for both the load and the save.
 */
package com.norravel.activity.resume;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.resume.component.MyResumeWorksComponent;
import com.norravel.adapter.MyResumeOneItemsAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.DicPositionActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;
import com.norravel.entity.resume.ResumePreviewList;
import com.norravel.util.DialogUitl;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.NoNetWork.IcallAgain;
import com.norravel.util.StreamTool;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtilTakeRight;
import com.norravel.util.TitleMenuUtilTakeRight.LeftClick;
import com.norravel.util.TitleMenuUtilTakeRight.RightClick;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyResumeJobIntentFinishActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * The initial instance is discarded: onCreate sets this to null, and it is replaced only when
	 * the load reply is parsed.
	 */
	private ResumePreviewList resumePreviewList = new ResumePreviewList();
	private TextView jobintention_WorkStatus;
	private TextView jobintention_ExpOfAddress;
	private TextView jobintention_ExpOfPositionName;
	private TextView jobintention_ExpOfSalary;
	private TextView jobintention_JobNature;
	private TextView jobintention_ExpOfTrade;
	private TextView jobintention_ExpOfJobNatureName;
	/**
	 * Holds the current text of the tapped field; the option adapter uses it to mark the current
	 * choice, and it is passed to DicPositionActivity.
	 */
	private String SelectItem;
	/**
	 * Names shown in the one-choice dialog, in the same order as the Salary list that getItems
	 * passes with the message, so a list position indexes both.
	 */
	private List<String> itemsdata = new ArrayList<String>();
	private ListView mList, pListView, cListView;
	private View view;
	private Dialog dialog;
	/**
	 * The ID fields below are what the save sends; setData seeds them from the server and the
	 * pickers overwrite them.
	 */
	private int WorkStatusID;
	private int ExpOfAddressID;
	private int ExpOfTradeID;
	private int ExpOfPositionID;
	private int ExpOfSalaryID;
	private int JobNatureID;
	private int ExpOfJobNatureID;
	private LoadingDialog loading;
	private MyResumeWorksComponent myResumeWorksComponent;
	/**
	 * Set by any pick, or on opening the position dialog; while true, both back paths show a
	 * confirm dialog instead of finishing.
	 */
	private boolean isChanged = false;
	private JobCategory jobCategory;
	private BackResult backResult;
	// 布局
	private LinearLayout liner_resume_jobintent_top;
	private LinearLayout liner_resume_jobintent_top2;

	/**
	 * Dispatches on msg.what as chosen in onClick: 1 work status, 3 trade, 4 salary, 5 job nature,
	 * 6 expected job nature. Each branch opens a fresh dialog and binds a click that writes one ID
	 * and one TextView.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the Salary list that getItems parsed from the options file; each click
			// listener below captures it.
			final List<Salary> listSelected = (List<Salary>) msg.obj; // this dialog's own options
			if (msg.what == 1) {
				if (itemsdata != null) {
					setAdapterData(MyResumeJobIntentFinishActivity.this,
							SelectItem);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							isChanged = true;
							// getId() is a string; a non-numeric id would throw
							// NumberFormatException here.
							WorkStatusID = Integer.parseInt(listSelected.get(
									position).getId());
							jobintention_WorkStatus.setText(listSelected.get(
									position).getName());
							// This is the dialog just created by setAdapterData in this branch,
							// because each call replaces the field.
							dialog.dismiss();
						}
					});
				}
			} else if (msg.what == 3) {
				if (itemsdata != null) {
					setAdapterData(MyResumeJobIntentFinishActivity.this,
							SelectItem);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							isChanged = true;
							ExpOfTradeID = Integer.parseInt(listSelected.get(
									position).getId());
							jobintention_ExpOfTrade.setText(listSelected.get(
									position).getName());
							dialog.dismiss();
						}
					});
				}
			} else if (msg.what == 4) {
				if (itemsdata != null) {
					setAdapterData(MyResumeJobIntentFinishActivity.this,
							SelectItem);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							isChanged = true;
							ExpOfSalaryID = Integer.parseInt(listSelected.get(
									position).getId());
							jobintention_ExpOfSalary.setText(listSelected.get(
									position).getName());
							dialog.dismiss();
						}
					});
				}
			} else if (msg.what == 5) {
				if (itemsdata != null) {
					setAdapterData(MyResumeJobIntentFinishActivity.this,
							SelectItem);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							isChanged = true;
							JobNatureID = Integer.parseInt(listSelected.get(
									position).getId());
							jobintention_JobNature.setText(listSelected.get(
									position).getName());
							dialog.dismiss();
						}
					});
				}
			} else if (msg.what == 6) {
				if (itemsdata != null) {
					setAdapterData(MyResumeJobIntentFinishActivity.this,
							SelectItem);
					mList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							isChanged = true;
							ExpOfJobNatureID = Integer.parseInt(listSelected
									.get(position).getId());
							jobintention_ExpOfJobNatureName
									.setText(listSelected.get(position)
											.getName());
							dialog.dismiss();
						}
					});
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstraceState) {
		super.onCreate(savedInstraceState);
		// The loading dialog is shown before the layout is set; it is closed by getResultCase or
		// by the no-network path.
		loading = new LoadingDialog(this);
		loading.show();
		setContentView(R.layout.my_resume_jobintention);
		resumePreviewList = null;
		initText();
		getData();

		/* 标题部分 */
		new TitleMenuUtilTakeRight(MyResumeJobIntentFinishActivity.this, "求职意向",
				R.drawable.denglu_wancheng, R.drawable.denglu_wancheng,
				new RightClick() {
					@Override
					public void setClick(boolean wtype) {
						// The right title button saves the current selections.
						checkPersonInputInfo();
					}
				}, new LeftClick() {
					@Override
					public void setBackClick(boolean wtype) {
						// Same rule as onBackPressed: unsaved changes ask before leaving.
						if (isChanged == true) {
							new DialogUitl(
									MyResumeJobIntentFinishActivity.this)
									.showSureDialog(
											MyResumeJobIntentFinishActivity.this,
											"您还没保存当前内容",
											"确定要退出吗？");
						} else {
							MyResumeJobIntentFinishActivity.this.finish();
						}
					}
				}).showSure();
	}

	/**
	 * 请求求职意向信息
	 */
	private void getData() {
		JsonUtils.getAreaByParentId(0);
		JsonUtils.getAreaByParentId(0);
		JSONObject params = new JSONObject();
		try {
			// A random value is the only parameter, so each load request body differs.
			params.put("temp", Math.random());
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Config.GETJOBINTENT, params,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						getJobIntentInfo(response, false);
					}

				}, new ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject response) {
						// An error may still carry a response body; it is parsed like a success,
						// and only a null body leads to the no-network view.
						getJobIntentInfo(response, true);
					}
				});
		getRequests().add(request, this);
	}

	/**
	 * 处理求职意向信息的返回结果
	 */
	private void getJobIntentInfo(JSONObject response, boolean isError) {
		// The success path and the error path with a body both land here, and the result code then
		// decides what happens.
		if (response != null) {
			liner_resume_jobintent_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			// Gson fills the preview; its embedded BackResult feeds getResultCase(false), which
			// calls setData only when the result is 1.
			resumePreviewList = gson.fromJson(response.toString(),new TypeToken<ResumePreviewList>() {}.getType());
			backResult = resumePreviewList.getBackResult();
			getResultCase(false);
		} else if (response == null && isError == true) {
			loading.close();
			// Replaces the content area with a no-network message whose retry callback repeats the
			// whole load.
			new NoNetWork(this, liner_resume_jobintent_top,
					liner_resume_jobintent_top2, getResources().getString(
							R.string.nonetwork)).showNoRecord(new IcallAgain() {

				@Override
				public void getdataAgain() {
					getData();
				}
			});

		}
	}

	/**
	 * 给控件设置信息
	 */
	private void setData() {
		// Display names and numeric IDs come from the same reply, so the view and the later save
		// start in agreement.
		jobintention_WorkStatus.setText(resumePreviewList.getWorkStatusName());
		jobintention_ExpOfAddress.setText(resumePreviewList.getExpOfAddressName());
		jobintention_ExpOfJobNatureName.setText(resumePreviewList
				.getExpOfJobNatureName());
		jobintention_ExpOfPositionName.setText(resumePreviewList
				.getExpOfPositionName());
		jobintention_ExpOfSalary.setText(resumePreviewList.getExpOfSalaryName());
		jobintention_JobNature.setText(resumePreviewList.getJobNatureName());
		jobintention_ExpOfTrade.setText(resumePreviewList.getExpOfTradeName());

		this.WorkStatusID = resumePreviewList.getWorkStatus();
		this.ExpOfAddressID = resumePreviewList.getExpOfAddress();
		this.ExpOfTradeID = resumePreviewList.getExpOfTrade();
		this.ExpOfPositionID = resumePreviewList.getExpOfPosition();
		this.ExpOfSalaryID = resumePreviewList.getExpOfSalary();
		this.JobNatureID = resumePreviewList.getJobNature();
		this.ExpOfJobNatureID = resumePreviewList.getExpOfJobNature();
		// The empty-string check comes first, and "".equals(null) is false, so the null check also
		// guards the lookup; both empty and null skip it.
		if (!("").equals(resumePreviewList.getExpOfPositionName())&& resumePreviewList.getExpOfPositionName() != null) {
			jobCategory =JsonUtils.getJobCategory(resumePreviewList.getExpOfPositionName());
		}
	}

	/**
	 * 初始化textView控件
	 */
	private void initText() {
		//布局
		liner_resume_jobintent_top = (LinearLayout) findViewById(R.id.liner_resume_jobintent_top);
		liner_resume_jobintent_top2 = (LinearLayout) findViewById(R.id.liner_resume_jobintent_top2);
		
		jobintention_WorkStatus = (TextView) findViewById(R.id.text_jobintention_WorkStatus);
		jobintention_ExpOfAddress = (TextView) findViewById(R.id.text_jobintention_ExpOfAddress);
		jobintention_ExpOfPositionName = (TextView) findViewById(R.id.text_jobintention_ExpOfPositionName);
		jobintention_ExpOfSalary = (TextView) findViewById(R.id.text_jobintention_ExpOfSalary);
		jobintention_JobNature = (TextView) findViewById(R.id.text_jobintention_JobNature);
		jobintention_ExpOfJobNatureName = (TextView) findViewById(R.id.text_jobintention_ExpOfJobNatureName);
		jobintention_ExpOfTrade = (TextView) findViewById(R.id.text_jobintention_ExpOfTrade);

		// The component is handed the position TextView that its job-category dialog works with.
		myResumeWorksComponent = new MyResumeWorksComponent(this);
		myResumeWorksComponent.setText(jobintention_ExpOfPositionName);

		jobintention_WorkStatus.setOnClickListener(this);
		jobintention_ExpOfAddress.setOnClickListener(this);
		jobintention_ExpOfJobNatureName.setOnClickListener(this);
		jobintention_ExpOfPositionName.setOnClickListener(this);
		jobintention_ExpOfSalary.setOnClickListener(this);
		jobintention_JobNature.setOnClickListener(this);
		jobintention_ExpOfTrade.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_jobintention_WorkStatus:
			SelectItem = jobintention_WorkStatus.getText().toString();
			// The file path and the what code travel together; the code picks the handler branch
			// that knows which field to update.
			getItems("GetOptions150pid.json", 1);
			break;
		case R.id.text_jobintention_ExpOfAddress:
			SelectItem = jobintention_ExpOfAddress.getText().toString();
			Intent i = new Intent(this, DicPositionActivity.class);
			i.putExtra("SelectItem", SelectItem);
			i.putExtra("isChanged", isChanged);
			i.putExtra("activityType", "3");
			// Request code 3 is not checked; onActivityResult switches only on the result code.
			startActivityForResult(i, 3);
			break;
		case R.id.text_jobintention_ExpOfTrade:
			SelectItem = jobintention_ExpOfTrade.getText().toString();
			getItems("GetVocation.json", 3);
			break;
		case R.id.text_jobintention_ExpOfPositionName:
			// 使用职位类别选择框
			dialog =myResumeWorksComponent.showJobTypeDialog();
			pListView = (ListView) dialog.findViewById(R.id.popuwin_selecttwo_list1);
			cListView = (ListView) dialog.findViewById(R.id.popuwin_selecttwo_list2);
			// The category is looked up from the text shown now, so the dialog starts at the
			// current position.
			jobCategory =JsonUtils.getJobCategory(jobintention_ExpOfPositionName.getText().toString());
			myResumeWorksComponent.setjobCategory(jobCategory);
			myResumeWorksComponent.getJobType(pListView, cListView, 0, dialog);
			myResumeWorksComponent.getJob(cListView, dialog);
			// isChanged is set as soon as the dialog opens, before any choice is made.
			isChanged = true;
			break;
		case R.id.text_jobintention_ExpOfSalary:
			SelectItem = jobintention_ExpOfSalary.getText().toString();
			getItems("GetOptions4pid.json", 4);
			break;
		case R.id.text_jobintention_ExpOfJobNatureName:
			SelectItem = jobintention_ExpOfJobNatureName.getText().toString();
			getItems("GetOptions145pid.json", 6);
			break;
		case R.id.text_jobintention_JobNature:
			SelectItem = jobintention_JobNature.getText().toString();
			getItems("GetOptions65pid.json", 5);
			break;
		}
	}

	/**
	 * 绑定数据给ListView Item项
	 * 
	 * @param context
	 *            上下文
	 * @param temp
	 *            当前值
	 */
	private void setAdapterData(Context context, String temp) {
		// Each call inflates a new view and replaces mList and dialog, so the handler's click
		// listener attaches to the list just created.
		view = LayoutInflater.from(this).inflate(R.layout.myresume_select_one,
				null);
		mList = (ListView) view.findViewById(R.id.myresume_selectone_list);
		mList.setAdapter(new MyResumeOneItemsAdapter(context, itemsdata, temp));
		setListViewHeight();
		dialog = new DialogUitl(context).DialogShowTowViewButtom(view);
		dialog.show();
	}

	/**
	 * 控制Dialog弹出框的高度
	 */
	private void setListViewHeight() {
		ListAdapter listAdapter = mList.getAdapter();
		ViewGroup.LayoutParams params = mList.getLayoutParams();
		// The list's height is 2 plus the measured heights of at most five rows. For example,
		// eight rows of 60 px give 2 + 5×60 = 302, three rows give 2 + 180 = 182, and an empty
		// adapter gives 2.
		int totalHeight = 2;
		if (listAdapter != null) {
			// Below six rows every row is measured, so exactly five rows fits without a cap either
			// way.
			if (listAdapter.getCount() < 6) {
				for (int i = 0; i < listAdapter.getCount(); i++) {
					View listItem = listAdapter.getView(i, null, mList);
					// measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its
					// natural height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			} else {
				for (int i = 0; i < 5; i++) {
					View listItem = listAdapter.getView(i, null, mList);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			params.height = totalHeight;
		}
	}

	/**
	 * 从本地文件读取基础数据
	 * 
	 * @param path
	 *            路径
	 * @param what
	 *            消息类型
	 */
	private void getItems(final String path, final int what) {
		// File reading and parsing run off the main thread; only the result is handed back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData = StreamTool.readSDFile(path);
				JsonUtils jsonUtils = new JsonUtils();
				// The options file is parsed as a Salary list whatever field it belongs to; each
				// entry supplies an id and a name.
				final List<Salary> selected = jsonUtils.getJobByPay(jsonData);
				final List<String> items = new ArrayList<String>();
				for (Salary salary : selected) {
					items.add(salary.getName());
				}
				// The runnable runs on mHandler's thread, so itemsdata is replaced there and not
				// on the worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						itemsdata = items;
						// handleMessage is called directly inside the posted runnable, so the
						// message runs at once and is not queued a second time.
						mHandler.handleMessage(mHandler.obtainMessage(what, selected));
					}
				});
			}
		}).start();
	}

	/**
	 * 当点击完成时，保存求职意向
	 */
	private void checkPersonInputInfo() {
		SetJobIntent();
	}

	private void SetJobIntent() {
		// The position is sent as JsonUtils.getJobByName of the displayed text, not as
		// ExpOfPositionID.
		String temp = JsonUtils.getJobByName(jobintention_ExpOfPositionName
				.getText().toString());
		JSONObject params = new JSONObject();
		try {
			// Numeric IDs are sent as strings through + "".
			params.put("ExpOfAddress", ExpOfAddressID + "");
			params.put("ExpOfPosition", temp);
			params.put("ExpOfTrade", ExpOfTradeID + "");
			params.put("ExpOfSalary", ExpOfSalaryID + "");
			params.put("JobNature", JobNatureID + "");
			params.put("WorkStatus", WorkStatusID + "");
			params.put("ExpOfJobNature", ExpOfJobNatureID + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Config.SETJOBINTENT, params,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String json = response.toString();
						Gson gson = new Gson();
						// The save reply holds only a BackResult; getResultCase(true) then
						// finishes or reports.
						backResult = gson.fromJson(json,
								new TypeToken<BackResult>() {
						}.getType());
						getResultCase(true);
					}
				}, getDefaultErrorListenerT());
		getRequests().add(request, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any RESULT_OK return with data is taken as an
		// address pick.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				// The returned flag overwrites isChanged, so a child that returns false clears
				// earlier unsaved changes.
				isChanged = data.getBooleanExtra("isChanged", false);
				SelectItem = data.getStringExtra("SelectItem");
				// The last character of the returned text is removed before it is shown, so a
				// five-character value displays as four.
				SelectItem = SelectItem.substring(0, SelectItem.length() - 1);
				ExpOfAddressID = Integer.parseInt(data
						.getStringExtra("SelectItemID"));
				jobintention_ExpOfAddress.setText(SelectItem);
			}
			break;
		}
	}
	
	/**
	 * isSave tells a save reply (finish with RESULT_OK) from a load reply (fill the fields); both
	 * use the same code table.
	 */
	private void getResultCase(boolean isSave) {
		switch (backResult.getResult()) {
		case 1:
			if (isSave) {
				new ToastShow(this, "保存成功").show();
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				// The caller receives RESULT_OK with an empty intent after a save.
				finish();
			} else {
				setData();
				// After the fields are filled, the loading dialog stays up for
				// StringUtil.DELAY_MILLIS more before it closes.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loading.close();
					}
				}, StringUtil.DELAY_MILLIS);
			}
			break;
		// -2 opens LoginActivity and closes this screen for both load and save.
		case -2:
			// 需要重新登录
			loading.close();
			Intent ilogin = new Intent(this, LoginActivity.class);
			startActivity(ilogin);
			finish();
			break;
		// Any other code shows the server's message and keeps the screen open.
		default:// 以上都不是，全是错
			loading.close();
			new ToastShow(this, backResult.getMsg()).show();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; leaving happens only through finish or the confirm
		// dialog.
		if (isChanged == true) {
			new DialogUitl(MyResumeJobIntentFinishActivity.this).showSureDialog(
					MyResumeJobIntentFinishActivity.this,"您还没保存当前内容", "确定要退出吗？");
		} else {
			MyResumeJobIntentFinishActivity.this.finish();
		}
	}

}
