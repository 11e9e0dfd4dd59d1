/*
 * Handles the education section of a resume: a single-choice diploma dialog, plus add, update and
 * delete requests sent with Volley. The diploma list is parsed from a JSON file that is read into
 * the static jsonData when the class initialises. When the component is built with a
 * PerEducationsInfo, a diploma choice also updates that entry and sets isChange. saveEdu and
 * delEdu set isSave before sending, and the shared response handler reads it to pick the success
 * toast and to decide whether to reload, so the flag reflects the last request started.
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
import com.norravel.adapter.MyResumeRecordAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.Salary;
import com.norravel.entity.resume.PerEducationsInfo;
import com.norravel.util.DialogUitl;
import com.norravel.util.JsonUtils;
import com.norravel.util.StreamTool;
import com.norravel.util.ToastShow;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeEduComponent {
	private Context context;
	private LayoutInflater inflater;
	private PerEducationsInfo perEducationsInfo;
	/**
	 * Index of the last chosen diploma, -1 before any choice. It is passed to the adapter so a
	 * reopened dialog can mark that row.
	 */
	private int num = -1;
	private List<Salary> recordList;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds the
	 * component.
	 */
	private Handler mHandler = new Handler() {};
	private boolean isSave = false;
	private boolean isChange = false;
	private static String jsonData = StreamTool.readSDFile("GetOptions1pid.json");
	public MyResumeEduComponent(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public MyResumeEduComponent(Context context, PerEducationsInfo perEducationsInfo) {
		this.context = context;
		this.perEducationsInfo = perEducationsInfo;
		inflater = LayoutInflater.from(context);
	}
	public Dialog showDialog(){
		View v = inflater.inflate(R.layout.popuwindow_new_select_one, null);
		DialogUitl dialogUitl = new DialogUitl(context);
		return dialogUitl.DialogShowTowViewButtom(v);
	}
	/**判断用户是否对信息进行了更改*/
	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}
	public boolean getIsChange(){
		return isChange;
	}
	/**获取学历*/
	public void getRecord(final ListView pListView, final Dialog dialog, final TextView textView){
		JsonUtils jsonUtils = new JsonUtils();
		recordList = jsonUtils.getJobByPay(jsonData);
		// The worker thread only posts back to mHandler, so the adapter setup, the item listener
		// and dialog.show all run on the handler's thread.
		new Thread(new Runnable() {

            @Override
            public void run() {
            	mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	final MyResumeRecordAdapter popAdapter = new MyResumeRecordAdapter(context, recordList, num);
            			pListView.setAdapter(popAdapter);
            			setListViewHeight(pListView);
						dialog.show();
						pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// The chosen index is stored in num and the tapped name is put
								// into the text view. In edit mode the name also becomes the
								// entry's diploma name.
								num = arg2;
								popAdapter.setSelectedPosition(num);
								popAdapter.notifyDataSetInvalidated();
								dialog.dismiss();
								textView.setText(recordList.get(arg2).getName());
								if(perEducationsInfo != null){
									perEducationsInfo.setDiplomasName(recordList.get(arg2).getName());
									isChange = true;
								}
							}
						});
                    }
                });
            }
        }).start();
	}
	private void setListViewHeight(ListView listview) {
		ListAdapter listAdapter = listview.getAdapter();
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		if (listAdapter != null) {
			// The height covers at most five rows plus 2 pixels. For example, eight rows of 40
			// pixels each give 2 + 5 × 40 = 202, and three such rows give 122. The new height is
			// written into the list's existing layout params.
			int totalHeight = 2;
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
	
	public void saveEdu(PerEducationsInfo info){
		isSave = true;
		JSONObject params = new JSONObject();
		try {
			params.put("ID", info.getID() + "");
			params.put("SchoolName", info.getSchoolName());
			String jsonData = StreamTool.readSDFile("GetOptions1pid.json");
			JsonUtils jsonUtils = new JsonUtils();
			List<Salary> recordList = jsonUtils.getJobByPay(jsonData);
			// Diplomas is sent as the ID of the item whose name equals the chosen diploma name. If
			// no name matches, the key is left out.
			for (Salary s : recordList) {
				if(info.getDiplomasName().equals(s.getName())){
					params.put("Diplomas", s.getId() + "");
					break;
				}
			}
			params.put("Professional", "");
			// The pattern accepts "yyyy-MM" or an empty string, and both get "-01" appended:
			// "2019-09" becomes "2019-09-01" and "" becomes "-01", which checkData treats as
			// empty. Values in any other form pass through unchanged.
			params.put("StartPeriod", info.getStartPeriod().matches("(\\d+-\\d+)?") ? (info.getStartPeriod() + "-01") : info.getStartPeriod());
			params.put("EndPeriod", info.getEndPeriod().matches("(\\d+-\\d+)?") ? info.getEndPeriod() + "-01" : info.getEndPeriod());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// params is built before validation, but a request is sent only if checkData passes. An ID
		// of 0 means add, and any other ID means update.
		if(checkData(info)){
			if(info.getID() == 0){
				setEdu(Config.ADDPEREDUCATIONS, params);
			}else{
				setEdu(Config.UPDPEREDUCATIONS, params);
			}
		}
	}
	
	public void delEdu(int id){
		isSave = false;
		JSONObject params = new JSONObject();
		try {
			params.put("a", Math.random());
			params.put("ID", id + "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		setEdu(Config.DELPEREDUCATIONS, params);
	}
	
	private void setEdu(String url, JSONObject params){
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				String json = arg0.toString();
		        Gson gson = new Gson();  
		        BackResult backResult = gson.fromJson(json, new TypeToken<BackResult>(){}.getType());  
		        // Result 1 means success. The other listed codes show the server's message in a
		        // tooltip, and unlisted codes are ignored.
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
				case 1:
					// Outside the list screen, the hosting activity finishes with RESULT_OK. On
					// the list screen, a delete reloads the list while a save leaves it as it is.
					if(!context.getClass().getName().equals(MyResumeListActivity.class.getName())){
						Intent intent = new Intent(context, MyResumeListActivity.class);
						((Activity)context).setResult(Activity.RESULT_OK, intent);
						((Activity)context).finish();
					}else if(!isSave){
						((MyResumeListActivity)context).reload();
					}
					if(isSave){
						new ToastShow(context, "保存成功").show();
					}else{
						new ToastShow(context, "删除成功").show();
					}
					break;
				default:
					break;
				}
			}
		},((BaseActivity)context).getDefaultErrorListenerT());
	((BaseActivity)context).getRequests().add(jsonObjectRequest, context);
	}
	private boolean checkData(PerEducationsInfo info){
		String str1 = info.getStartPeriod();
		String str2 = info.getEndPeriod();
		String str3 = info.getSchoolName();
		String str4 = info.getDiplomasName();
		// The school name must be one or more characters with no '<' or '>'. The empty case is
		// already caught by the length check before the pattern is tested.
		Pattern pattern = Pattern.compile("[^<>]+");
		Matcher matcher = pattern.matcher(str3);
		boolean isCommit = false;
		if("-01".equals(str1)){
			this.showTSDialog("开始时间不能为空");
		}else if("-01".equals(str2)){
			this.showTSDialog("结束时间不能为空");
		}else if(str1.compareTo(str2) > 0){
			this.showTSDialog("开始时间不能大于结束时间");
		}else if(str3.length() == 0){
			this.showTSDialog("学校名称不能为空");
		}else if(str3.length() > 30){
			this.showTSDialog("学校名称长度不能大于30个字");
		}else if(!matcher.matches() && !"".equals(str3)){
			this.showTSDialog("学校名称不能包含特殊字符");
		}else if("".equals(str4)){
			this.showTSDialog("学历不能为空");
		}
		else{
			isCommit = true;
		}
		return isCommit;
	}
	
	public void showTSDialog(String msg){
		DialogUitl dialogUitl = new DialogUitl(context, msg);
		Dialog dialog = dialogUitl.DialogShowTooltip();
		dialog.show();
	}
}
