/*
 * Shows a paged list of footprint entries for one job, given by the "JobID" intent extra (0 when
 * it is absent). getdata posts the job ID, page index and page size as JSON to the server through
 * the activity's request queue. On a response whose result is 1, it appends the returned events to
 * the list behind the adapter, keeps the contact name and phone, and builds the call dialog. The
 * right-hand button opens that dialog, so it does nothing until such a response has arrived.
 */
package com.norravel.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.adapter.FootPrintAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.FootPrintEntity;
import com.norravel.entity.FootPrintJsonEntity;
import com.norravel.util.DialogUitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Footprints extends BaseActivity {
	private ListView fp_lv; 
	private FootPrintAdapter myAdapter;
	/**
	 * Shared with the adapter; getdata changes it in place and then calls notifyDataSetChanged.
	 */
	List<FootPrintEntity> list=new ArrayList<FootPrintEntity>();
	private LinearLayout fp_linear_back;//返回上一层页面
	private LinearLayout fp_linear_right;//前面打电话的组件
	/**
	 * Advanced in onResponse and set back to 1 by getdata(true).
	 */
	private int   PageIndex=1; //(这个数值是当前页码,从1开始)
	private int   PageSize=10; //(这个数值是分页的大小)
	private int   JobID=0; // 职位编号
	
	private Dialog    dialogTelephone; //打电话布局
	private BackResult    BackResult;
	private FootPrintJsonEntity    footPrintJsonEntity;
	private String tel;
	private String name;
	@Override
     protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_footprints);
	JobID = getIntent().getIntExtra("JobID", 0);
	System.out.println("JobID```"+JobID);
	
	initView();
	
	getdata(true);
	
}

	private void initView() {
		fp_lv = (ListView) findViewById(R.id.fp_lv);
		myAdapter = new FootPrintAdapter(this, list);
		fp_lv.setAdapter(myAdapter);
		//拨打电话
		fp_linear_right = (LinearLayout) findViewById(R.id.fp_linear_right);
		fp_linear_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Null until the first response with result 1 builds the dialog.
				if (dialogTelephone != null) {
					dialogTelephone.show(); //调用布局
				}
				
			}
		});
		
		//点击当前页面的返回图标，回到上一个页面
		fp_linear_back = (LinearLayout) findViewById(R.id.fp_linear_back);
		fp_linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			//销毁当前页面
				Footprints.this.finish();
			}
		});
	}
	protected void getdata(boolean isReset ) {
		// A reset empties the list before the request is sent; the adapter is only told of the
		// change when a response is handled.
		if(isReset){
			PageIndex = 1;
			list.clear();
		}
		JSONObject object=new JSONObject();
		// If a put throws, the request is still sent with the fields set so far.
		try {
			object.put("JobID", JobID);   
			object.put("PageIndex", PageIndex);
			object.put("PageSize", PageSize); 
			System.out.println(JobID+"《《分站=JobID=服务器请求··"+PageIndex+"PageSize="+PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				 Config.Member_GetApplyDetail, object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject res) {
						// Advanced before parsing, so the page counts as fetched even if parsing
						// fails or the result is not 1.
						PageIndex++; 
						System.out.println("res```"+res.toString());
						//返回浏览足迹——设置Json数据
						Gson gson=new Gson();
						try {
							footPrintJsonEntity=gson.fromJson(res.toString(), new TypeToken<FootPrintJsonEntity>(){}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							// Returns before the adapter is notified, so nothing on screen
							// changes.
							return;
						}
						BackResult=footPrintJsonEntity.getBackResult();
						if(BackResult.getResult()==1) {
							List<FootPrintEntity>    eventList=footPrintJsonEntity.getEvents();
							tel=footPrintJsonEntity.getPhone();
							name=footPrintJsonEntity.getContract();
							//下面是点击后拨打电话的这个布局界面
							dialogTelephone=new DialogUitl(Footprints.this, name, tel).getjobdetailTelephone();
							
							// An empty page is taken as the end of the data and only shows a
							// toast.
							if(eventList.size()!=0) {
								for (FootPrintEntity footPrint : eventList) {
									list.add(footPrint);
								}
							}else {
								Toast.makeText(Footprints.this, "没有数据了", Toast.LENGTH_SHORT).show();
							}
						}else {
							System.out.println("用户···"+BackResult.getMsg());
						}
						
						// Runs whether or not the result is 1, but not after a parse failure.
						myAdapter.notifyDataSetChanged();
					}
				}, getDefaultErrorListener());

		getRequests().add(jsonObjectRequest, this);

	}
}
