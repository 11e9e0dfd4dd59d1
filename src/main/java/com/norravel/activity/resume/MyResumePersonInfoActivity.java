/*
 * Edits the personal-information part of a resume. onCreate binds the views and calls getData,
 * whose response goes through getPersonInfo(JSONObject, boolean) into setData to fill the form.
 * The user then types into text fields or picks values from several sources: lists read from local
 * files (getPersonInfo(String, int) and then mHandler), a date wheel (showDatePicker) and a region
 * picker activity whose result comes back in onActivityResult. Picked values are kept as ID
 * strings in fields, and the title's confirm button runs checkPersonInputInfo, which calls
 * setBasicInfo to post everything when all checks pass. isChanged records unsaved edits for the
 * exit prompt, and sexInput/birthdayInput stop the ID-number watcher from overwriting values that
 * were already set.
 */
package com.norravel.activity.resume;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.LoginActivity;
import com.norravel.adapter.MyResumeOneItemsAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.DicPositionActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.Salary;
import com.norravel.entity.resume.ResumePreviewList;
import com.norravel.util.DialogUitl;
import com.norravel.util.IDCardNumberUtil;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.SIMCardInfo;
import com.norravel.util.StreamTool;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtilTakeRight;
import com.norravel.util.ToastShow;
import com.norravel.util.date.JudgeDate;
import com.norravel.util.date.ScreenInfo;
import com.norravel.util.date.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumePersonInfoActivity extends BaseActivity implements View.OnClickListener{
	private ListView mList;
	private LinearLayout resume_person_top,resume_person_top2,deleteIDCardNumber,resume_deleteweixin ,resume_deleteqq,deleteName,deletephone;	
	/**
	 * Replaced with null in onCreate and only refilled by parsing the server response in
	 * getPersonInfo.
	 */
	private ResumePreviewList resumePreviewList = new ResumePreviewList();
	private BackResult backResult;
	private TextView personinfo_sex, personinfo_BirthplaceName, 
					 personinfo_PersonalAddName, personinfo_BirthDate,
					 personinfo_WorkSeniorityName,personinfo_MarrigedName ,
					 personinfo_phone;
	private EditText personinfo_name,personinfo_IDCardNumber,edit_personinfo_qq ,edit_personinfo_weixin;
	//传递保存的信息
	private String SelectItem,Birthplace1,PersonalAdd,SexID,WorkSeniorityNameID,MarrigedNameID,temp;
	private LoadingDialog loading;
	private String SelectTextView;
	private Dialog dialog;
	private View view;
	/**
	 * Names shown in the pick-one dialog, swapped for a fresh list each time local options are
	 * loaded; its order must match the options list the item clicks index into.
	 */
	private List<String> selectdata = new ArrayList<String>();
	/**
	 * Set by user edits and picks, and also by the value the picker activity returns; when true,
	 * leaving the screen asks for confirmation instead of finishing.
	 */
	private boolean isChanged = false;
	/**
	 * The four flags that start true each absorb the first text change of their field, so filling
	 * the form from the server is not counted as an edit; sexInput and birthdayInput start false
	 * and become true once a sex or birthday comes from the server or the user.
	 */
	private boolean cardID = true,Name = true,sexInput=false,birthdayInput=false,qq = true,weixin=true;
	@Override
	protected void onCreate(Bundle savedInstraceState) {
		super.onCreate(savedInstraceState);
		// The loading dialog is shown before the layout is set and is closed in getPersonInfo once
		// the response is handled.
		loading = new LoadingDialog(this);
		loading.show();
		setContentView(R.layout.my_resume_personalinfo);
		resumePreviewList = null;
		// initText must run before initEditText, because initEditText attaches a listener to
		// personinfo_phone, which initText looks up.
		initText();
		initEditText();
		// Runs after the text watchers are attached but before any text changes; the watchers use
		// the delete buttons found here, and text only changes once the response arrives.
		initLinearLayout();
		getData();
		new TitleMenuUtilTakeRight(this, "个人信息", R.drawable.denglu_wancheng, R.drawable.denglu_wancheng,
				new TitleMenuUtilTakeRight.RightClick() {
					@Override
					public void setClick(boolean wtype) {
						checkPersonInputInfo();
					}
				}, new TitleMenuUtilTakeRight.LeftClick() {
					@Override
					public void setBackClick(boolean wtype) {
						// Same choice as onBackPressed: prompt while there are unsaved changes,
						// otherwise close at once.
						if (isChanged) {
							new DialogUitl(MyResumePersonInfoActivity.this).showSureDialog(MyResumePersonInfoActivity.this,
									"您还没保存当前内容", "确定要退出吗？");
						}else {
							finish();
						}
					}
				}).showSure();
	}
	private void setBasicInfo(){
	    // Collects the form into one JSON body; sex, regions, seniority and marriage are sent as
	    // the IDs kept in fields, while name, phone, ID number, QQ, Weixin and birth date are read
	    // from the views.
	    JSONObject params =new JSONObject();
		try {
			params.put("TrueName", personinfo_name.getText().toString());
			params.put("Mobile", personinfo_phone.getText().toString());
			params.put("Sex", SexID);
			params.put("Birthplace1", Birthplace1);
			params.put("PersonalAdd", PersonalAdd);
			params.put("IDCardNumber", personinfo_IDCardNumber.getText().toString());
			params.put("QQ", edit_personinfo_qq.getText().toString());
			params.put("Weixin", edit_personinfo_weixin.getText().toString());
			params.put("BirthDate", personinfo_BirthDate.getText().toString());
			params.put("WorkSeniority", WorkSeniorityNameID);
			params.put("Marriged", MarrigedNameID);
			// Sent as a fixed value, whatever the form holds.
			params.put("EduLevel", "41");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.SETBASICINFO, params, new  Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String json = response.toString();
				Gson gson = new Gson();
				backResult = gson.fromJson(json, new TypeToken<BackResult>() {}.getType());
				// Result 1 hands RESULT_OK back to the caller and closes; 2 sends the user to
				// login; any other code only shows the server's message and keeps the form open.
				switch (backResult.getResult()) {
				case 1:
					new ToastShow(MyResumePersonInfoActivity.this, "保存成功").show();
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
					break;
				case 2:
					Intent ilogin = new Intent(MyResumePersonInfoActivity.this, LoginActivity.class);
					startActivity(ilogin);
					finish();
					break;
				default: 
					new ToastShow(MyResumePersonInfoActivity.this, backResult.getMsg()).show();
					break;
				}
			}
		}, getDefaultErrorListenerT());
		// Queued with this activity as its tag; errors go to the base class's default listener.
		getRequests().add(request, this);
	}

	//界面数据初始化
	private void initText() {
		personinfo_sex = (TextView) findViewById(R.id.text_personinfo_sex);
		personinfo_BirthplaceName = (TextView) findViewById(R.id.text_personinfo_BirthplaceName);
		personinfo_PersonalAddName = (TextView) findViewById(R.id.text_personinfo_PersonalAddName);
		personinfo_BirthDate = (TextView) findViewById(R.id.text_personinfo_BirthDate);
		personinfo_WorkSeniorityName =(TextView) findViewById(R.id.text_personinfo_WorkSeniorityName);
		personinfo_MarrigedName = (TextView) findViewById(R.id.text_personinfo_MarrigedName);
		personinfo_phone = (TextView) findViewById(R.id.edit_personinfo_phone);
        
		//设置监听事件
		personinfo_sex.setOnClickListener(this);
		personinfo_BirthplaceName.setOnClickListener(this);
		personinfo_PersonalAddName.setOnClickListener(this);
		personinfo_BirthDate.setOnClickListener(this);
		personinfo_WorkSeniorityName.setOnClickListener(this);
		personinfo_MarrigedName.setOnClickListener(this);
	}
	private void initEditText() {
		personinfo_name = (EditText) findViewById(R.id.edit_personinfo_Name);
		personinfo_IDCardNumber = (EditText) findViewById(R.id.edit_personinfo_IDCardNumber);
		edit_personinfo_qq = (EditText) findViewById(R.id.edit_personinfo_qq);
		edit_personinfo_weixin = (EditText) findViewById(R.id.edit_personinfo_weixin);
		
		// The click listeners on the edit fields fall through to the default case of onClick,
		// which does nothing.
		personinfo_name.setOnClickListener(this);
		personinfo_phone.setOnClickListener(this);
		personinfo_IDCardNumber.setOnClickListener(this);
		edit_personinfo_qq.setOnClickListener(this);
		edit_personinfo_weixin.setOnClickListener(this);
		personinfo_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					deleteName.setVisibility(View.VISIBLE);
				}else {
					deleteName.setVisibility(View.GONE);
				}
				if (Name) {
					Name = false;
				}else {
					isChanged=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		edit_personinfo_weixin.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					resume_deleteweixin.setVisibility(View.VISIBLE);
				}else {
					resume_deleteweixin.setVisibility(View.GONE);
				}
				if (weixin) {
					weixin = false;
				}else {
					isChanged=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		edit_personinfo_qq.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					resume_deleteqq.setVisibility(View.VISIBLE);
				}else {
					resume_deleteqq.setVisibility(View.GONE);
				}
				if (qq) {
					qq = false;
				}else {
					isChanged=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		personinfo_IDCardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()>0) {
					deleteIDCardNumber.setVisibility(View.VISIBLE);
					if (s.length() == 18 ||s.length() == 15) {
						if (!sexInput) {
							SexID = IDCardNumberUtil.getSexID(s.toString());
							temp = IDCardNumberUtil.getSexStr(s.toString());
							personinfo_sex.setText(temp);	
						}
						if (!birthdayInput) {
							temp = IDCardNumberUtil.getBirthDay(s.toString());
							personinfo_BirthDate.setText(temp);
						}

					}
				}else {
					deleteIDCardNumber.setVisibility(View.GONE);
				}
				// Same first-change rule as the name field, so loading the saved number is not
				// counted as an edit.
				if (cardID) {
					cardID = false;
				}else {
					isChanged=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
			
	}
	private void initLinearLayout(){
		resume_person_top = (LinearLayout) findViewById(R.id.resume_person_top);
		resume_person_top2 = (LinearLayout) findViewById(R.id.resume_person_top2);
		deleteIDCardNumber = (LinearLayout) findViewById(R.id.resume_deleteIDCardNumber);
		resume_deleteweixin = (LinearLayout) findViewById(R.id.resume_deleteweixin);  
		resume_deleteqq=(LinearLayout) findViewById(R.id.resume_deleteqq);
		deleteName  = (LinearLayout) findViewById(R.id.resume_deleteName);  
		deletephone = (LinearLayout) findViewById(R.id.resume_deletephone);  
		deleteIDCardNumber.setOnClickListener(this);
		resume_deleteqq.setOnClickListener(this);
		resume_deleteweixin.setOnClickListener(this);
		deleteName.setOnClickListener(this);
		deletephone.setOnClickListener(this);
	}
	/**
	 * 弹出listView显示
	 */
	private void initDialogShow(String selectStr) {
		view = LayoutInflater.from(this).inflate(R.layout.myresume_select_one, null);
		mList = (ListView) view.findViewById(R.id.myresume_selectone_list);
		mList.setAdapter(new MyResumeOneItemsAdapter(this, selectdata, selectStr));
		setListViewHeight(mList);
		dialog = new DialogUitl(this).DialogShowTowViewButtom(view);
		dialog.show();
	}
	private void getData() {
		// Called with 0 before the request, and its return value is not used.
		JsonUtils.getAreaByParentId(0);
		JSONObject params =new JSONObject();
		try {
			// A new random number each time, so no two request bodies are the same.
			params.put("temp", Math.random());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.GETBASICINFO, params, new  Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("==========111response:"+response.toString());
				getPersonInfo(response, false);
			}
		}, new Response.ErrorListener<JSONObject>() {
			@Override
			public void onErrorResponse(VolleyError error, JSONObject response) {
				getPersonInfo(response, true);
			}
			
		});
		getRequests().add(request, this);
	}
	/**
	 * Handles both success and error replies. With a body, result 1 fills the form and closes the
	 * loading dialog after StringUtil.DELAY_MILLIS; -2 opens login; anything else shows the server
	 * message. If the reply came through the error path, a network toast is added. With no body
	 * and an error, a no-network view with a retry that calls getData again is shown. With no body
	 * and no error, neither branch runs.
	 */
	private void getPersonInfo(JSONObject response,boolean isError){
		if (response != null) {	
			resume_person_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			resumePreviewList = gson.fromJson(response.toString(), new TypeToken<ResumePreviewList>() {}.getType());
			if (resumePreviewList.getBackResult().getResult() == 1) {
				setData();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loading.close();
					}
				}, StringUtil.DELAY_MILLIS);
			}else if (resumePreviewList.getBackResult().getResult() == -2) {
				loading.close();
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}else {
				loading.close();
				new ToastShow(this, resumePreviewList.getBackResult().getMsg()).show();
			}
			if(isError){
				new ToastShow(this, "网络异常").show();
			}
		} else if(response == null &&  isError){
			loading.close();
			new NoNetWork(this, resume_person_top, resume_person_top2, getResources().getString(R.string.nonetwork)).showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getData();		
				}
			});
		}
	}
 /*
  * 填充获取的数据
  * */
	private void setData() {
		// A sex code of 0 leaves the text empty and sexInput false, so a complete ID number can
		// still fill in the sex.
		if (resumePreviewList.getSex() != 0) {
			personinfo_sex.setText(resumePreviewList.getSexName());
			sexInput = true;
		}
		// Shows only the outer region name when the inner one is empty, otherwise joins them as
		// outer-inner, e.g. "A" and "B" become "A-B".
		if (resumePreviewList.getBirthplace1Name() == null 	|| "".equals(resumePreviewList.getBirthplace1Name())) {
			personinfo_BirthplaceName.setText(resumePreviewList.getBirthplace1Name2());
		}else {
			personinfo_BirthplaceName.setText(resumePreviewList.getBirthplace1Name2()+"-"+resumePreviewList.getBirthplaceName());
		}
		if (resumePreviewList.getPersonalAddName() == null 	|| "".equals(resumePreviewList.getPersonalAddName())) {
			personinfo_PersonalAddName.setText(resumePreviewList.getPersonalAddName2());
		}else {
			personinfo_PersonalAddName.setText(resumePreviewList.getPersonalAddName2()+"-"+resumePreviewList.getPersonalAddName());
		}
	 // birthdayInput is set before the ID number is put into its field below, so the watcher that
	 // fires on that setText keeps the server's birthday rather than replacing it with one from
	 // the ID number.
	 if (!"".equals(resumePreviewList.getBirthDate()) && resumePreviewList.getBirthDate()!=null ) {
		 birthdayInput = true;
	}
		personinfo_BirthDate.setText(resumePreviewList.getBirthDate());
		personinfo_WorkSeniorityName.setText(resumePreviewList.getWorkSeniorityName());
		personinfo_MarrigedName.setText(resumePreviewList.getMarrigedName());
		personinfo_name.setText(resumePreviewList.getTrueName());
		// With no saved mobile number, the phone number read by SIMCardInfo is shown instead.
		if (!"".equals(resumePreviewList.getMobile()) && resumePreviewList.getMobile()!=null) {
			personinfo_phone.setText(resumePreviewList.getMobile());
		}else{
			SIMCardInfo sm = new SIMCardInfo(this);
			personinfo_phone.setText(sm.getPhoneNumber());
		}
		// Numeric IDs become strings, so an unset sex is sent back as "0" unless the user changes
		// it.
		SexID = resumePreviewList.getSex()+"";
		// Must come after the sexInput and birthdayInput steps above, since this setText triggers
		// the ID-number watcher.
		personinfo_IDCardNumber.setText(resumePreviewList.getIDCardNumber());
		edit_personinfo_qq.setText(resumePreviewList.getQQ());
		edit_personinfo_weixin.setText(resumePreviewList.getWeixin());
		
		Birthplace1 = resumePreviewList.getBirthplace1()+"";
		PersonalAdd = resumePreviewList.getPersonalAdd()+"";
		WorkSeniorityNameID = resumePreviewList.getWorkSeniority()+"";
		MarrigedNameID =resumePreviewList.getMarriged()+"";
		
	}

   @Override
   public void onClick(View v) {
	   Intent i ;
	   switch (v.getId()) {
	case R.id.resume_deleteName:
		personinfo_name.setText("");
		break;
	case R.id.resume_deleteIDCardNumber:
		personinfo_IDCardNumber.setText("");
		break;
	case R.id.text_personinfo_sex:
		// Each list case loads a local options file in the background; the number passed in tells
		// mHandler which field the pick goes to (1 sex, 2 work seniority, 3 marriage).
		getPersonInfo("GetSex.json",1);
		break;
	case R.id.resume_deletephone:
		personinfo_phone.setText("");
		break;
	case R.id.resume_deleteqq:
		edit_personinfo_qq.setText("");
		break;
	case R.id.resume_deleteweixin:
		edit_personinfo_weixin.setText("");
		break;	
	case R.id.text_personinfo_BirthplaceName:
		// Both region cases start the same picker with the current text and isChanged;
		// activityType tells the picker which field it is for, and the reply is routed by its
		// SelectTextView extra, not by the request code.
		SelectItem = personinfo_BirthplaceName.getText().toString();
		i = new Intent(this, DicPositionActivity.class);
		i.putExtra("SelectItem", SelectItem);
		i.putExtra("isChanged", isChanged);
		i.putExtra("activityType", "1");
		startActivityForResult(i, 1);
		break;
	case R.id.text_personinfo_PersonalAddName:
		SelectItem = personinfo_PersonalAddName.getText().toString();
		Intent intent = new Intent(this, DicPositionActivity.class);
		intent.putExtra("SelectItem", SelectItem);
		intent.putExtra("isChanged", isChanged);
		intent.putExtra("activityType", "2");
		startActivityForResult(intent, 2);
		break;
	case R.id.text_personinfo_BirthDate:
		dialog = showDatePicker(personinfo_BirthDate);
		dialog.show();
		break;
	case R.id.text_personinfo_WorkSeniorityName:
		getPersonInfo("GetOptions3pid.json",2);
		break;
	case R.id.text_personinfo_MarrigedName:
		getPersonInfo("GetOptions90pid.json",3);
		break;
	default:
		break;
	}

}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// isChanged is replaced by the picker's returned value, so the picker decides whether
			// the form counts as edited.
			isChanged = data.getBooleanExtra("isChanged", false);
			SelectItem = data.getStringExtra("SelectItem");
			// Removes the last character of the returned text, e.g. "abcde" becomes "abcd", so the
			// picker must return at least one character.
			SelectItem = SelectItem.substring(0, SelectItem.length() - 1);
			SelectTextView = data.getStringExtra("SelectTextView");
			if (SelectTextView.equals("1")) {
				// The returned ID is stored for setBasicInfo, and the name, without its last
				// character, is shown.
				Birthplace1 = data.getStringExtra("SelectItemID");
				personinfo_BirthplaceName.setText(SelectItem);
			}else if (SelectTextView.equals("2")) {
				PersonalAdd = data.getStringExtra("SelectItemID");
				personinfo_PersonalAddName.setText(SelectItem);
			}
		}
		}
	 /**
	  * Sizes the list to its first rows, at most five. For example, three rows of 40 px give 2 +
	  * 120 = 122 px, and eight rows of 40 px count only five, giving 202 px, so the rest scroll.
	  * With no adapter the height is left unchanged.
	  */
	 private void setListViewHeight(ListView listview) {
			ListAdapter listAdapter = listview.getAdapter();
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			int totalHeight = 2;
			if (listAdapter != null) {
				if (listAdapter.getCount() < 6) {
					for (int i = 0; i < listAdapter.getCount(); i++) {
						View listItem = listAdapter.getView(i, null, listview);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
				} else {
					for (int i = 0; i < 5; i++) {
						View listItem = listAdapter.getView(i, null, listview);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
				}

				params.height = totalHeight;
			}
		}
	 /**
	  * Runs on the main thread: getPersonInfo(String, int) posts a Runnable that calls
	  * handleMessage directly with the message code and the options list. It shows the dialog
	  * marked with the current text and binds clicks for that field.
	  */
	 private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				final List<Salary> options = (List<Salary>) msg.obj;
				if (msg.what == 1) {
					if (selectdata != null) {
						initDialogShow(personinfo_sex.getText().toString());
						mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								isChanged = true;
								// The clicked position indexes the options read for this dialog.
								// This relies on selectdata being built from them in the same order.
								SexID = options.get(arg2).getId(); //ID选项
								sexInput = true;
								personinfo_sex.setText(options.get(arg2).getName());
								dialog.dismiss();
							}
						});
					}
				}else if (msg.what == 2) {
					if (selectdata != null) {
						initDialogShow(personinfo_WorkSeniorityName.getText().toString());
						mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								isChanged = true;
								// Work seniority and marriage picks store the option ID and name
								// the same way the sex pick does, but set no guard flag, since the
								// ID-number watcher never writes those fields.
								WorkSeniorityNameID = options.get(arg2).getId(); //ID选项
								personinfo_WorkSeniorityName.setText(options.get(arg2).getName());
								dialog.dismiss();
							}
						});
					}
				}else if (msg.what == 3) {
					if (selectdata != null) {
						initDialogShow(personinfo_MarrigedName.getText().toString());
						mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								isChanged = true;
								MarrigedNameID =options.get(arg2).getId(); //ID选项
								personinfo_MarrigedName.setText(options.get(arg2).getName());
								dialog.dismiss();
							 }
						});
					}
				}
			};
		};
		// 读取本地选项数据
		private void getPersonInfo(final String path, final int what) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonData = null;
					jsonData = StreamTool.readSDFile(path);
					JsonUtils jsonUtils = new JsonUtils();
					final List<Salary> options = jsonUtils.getJobByPay(jsonData);
					// A new list is built rather than the old one being cleared, and it is handed over
					// with the options on the main thread right before this dialog is shown.
					final List<String> names = new ArrayList<String>();
					for (Salary salary: options) {
						names.add(salary.getName());
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							selectdata = names;
							mHandler.handleMessage(mHandler.obtainMessage(what, options));
						}
					});
				}
			}).start();
		}
		  /**
		   * Checks fields in a fixed order and shows a tooltip for the first one that fails; only
		   * when all pass does setBasicInfo post the data. The two region fields are checked only
		   * for empty text.
		   */
		  private void checkPersonInputInfo() {//判断输入结果是否有效
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				if (personinfo_name.getText().toString().equals(null) || personinfo_name.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, getResources().getString(R.string.realname)).DialogShowTooltip();
					dialog.show();
				}else if (personinfo_sex.getText().toString().equals(null) || personinfo_sex.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, getResources().getString(R.string.sex)).DialogShowTooltip();
					dialog.show();
				}else if (personinfo_phone.getText().toString().equals(null) || personinfo_phone.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, getResources().getString(R.string.phoneNum)).DialogShowTooltip();
					dialog.show();
				}else if (personinfo_BirthplaceName.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, "请填写出生地").DialogShowTooltip();
					dialog.show();
				}else if (personinfo_PersonalAddName.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, "请填写现居地").DialogShowTooltip();
					dialog.show();
				}else if (personinfo_BirthDate.getText().toString().equals(null) || personinfo_BirthDate.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, "请填写生日").DialogShowTooltip();
					dialog.show();
				}else if(personinfo_BirthDate.getText().toString().compareTo(format.format(new Date())) >= 0){//日期大于当前日期 
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, "生日日期设置不正确，请重新设置").DialogShowTooltip();
					dialog.show();
				}else if (personinfo_WorkSeniorityName.getText().toString().equals(null) || personinfo_WorkSeniorityName.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, "请填写工作年限").DialogShowTooltip();
					dialog.show();
				}else if (personinfo_MarrigedName.getText().toString().equals(null) || personinfo_MarrigedName.getText().toString().equals("")) {
					dialog = new DialogUitl(MyResumePersonInfoActivity.this, "请填写婚姻状况").DialogShowTooltip();
					dialog.show();
				}else {
					setBasicInfo();
				}
			}
		  @Override
			public void onBackPressed() {
		    	   // Same exit rule as the title's back button: confirm if there are unsaved
		    	   // edits, otherwise finish.
		    	   if (isChanged) {
		    		   new DialogUitl(MyResumePersonInfoActivity.this).showSureDialog(MyResumePersonInfoActivity.this, "您还没保存当前内容", "确定要退出吗？");
		    	   }else {
		    		   finish();
		    	   }
			}
 /*
  *时间选择器 
  */
	@SuppressLint("SimpleDateFormat")
	public Dialog showDatePicker(final TextView text) {
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		LayoutInflater inflater = LayoutInflater.from(this);
		View timepickerview = inflater.inflate(R.layout.dialog_date_picker, null);
		LinearLayout liner_cancel = (LinearLayout) timepickerview.findViewById(R.id.datepick_cancel);
		LinearLayout liner_sure = (LinearLayout) timepickerview.findViewById(R.id.datepicker_sure);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview, false, true);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = text.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Starts the wheel on the field's current date when it parses as yyyy-MM-dd, otherwise on
		// today's date from Calendar.getInstance().
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so January reaches initDateTimePicker as 0.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		final Dialog dialog = new Dialog(this, R.style.TanChuangDialog);
		dialog.setContentView(timepickerview);
		liner_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		liner_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming sets birthdayInput so a later ID number will not replace this date;
				// it does not set isChanged.
				text.setText(wheelMain.getTime());
				birthdayInput = true;
				dialog.dismiss();
			}
		});
		return dialog;
	}

}
