/*
 * Shows the signed-in user's saved jobs as a paged pull-to-refresh list and lets them cancel
 * several at once. onCreate builds the views, then initPullListView loads page one through
 * getMyCollect, whose network or cached reply goes to getJobs to fill the shared list and adapter.
 * An edit button in the title bar slides a bottom bar in or out and swaps in a new adapter with a
 * different mode. The bottom bar sends the job ids held in AntsApplication.mySelectlist to
 * delMyCollect, which drops the matching rows once the server replies with result 1.
 */
package com.norravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.job.TodayJobActivity;
import com.norravel.adapter.CollectItemAdapter;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.CollectList;
import com.norravel.entity.MyJob;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.ListRemoveDuplicate;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.NoRecord;
import com.norravel.util.TitleMenuUtilTakeRight;
import com.norravel.util.ToastShow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyCollectActivity 
 * @Description: 我的收藏职位
 */
public class MyCollectActivity extends BaseActivity {

	private PullToRefreshListView myshare_list;
	private CollectItemAdapter colAdapter;
	private LoadingDialog loading;
	private MyJob myJob;
	private RelativeLayout myshare_linear_top2;
	private LinearLayout myshare_linear_bottom,myshare_linear_top;
	private TextView myshare_text_type;
	/**
	 * Single backing list shared by every adapter built here; pages are appended to it and deleted
	 * rows are removed from it in place.
	 */
	private List<CollectList> list=new ArrayList<CollectList>();// 内容集合
	/**
	 * 1-based page to request next; reset to 1 on a reload and advanced only after a page with a
	 * positive total count is applied.
	 */
	private int pageIndex=1;
	private int pageSize=15;
	private Handler handler=new Handler();
	/**
	 * Set from the total count after each page; when true, pull-up shows a toast instead of
	 * requesting another page.
	 */
	private Boolean isStop=false;
	/**
	 * Millisecond timestamps used only to print the delay from start to request (time2-time1) and
	 * from request to reply (time3-time2).
	 */
	long time1;
	long time2;
	long time3;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Date date1 = new Date();  
		time1 = date1.getTime(); 
		setContentView(R.layout.activity_myshare);
		// The dialog must exist before initPullListView, because its first load calls
		// loading.show() through getMyCollect(true).
		loading=new LoadingDialog(this);
		loading.show();
		// Clears any selection left in the application-wide list from an earlier screen, so the
		// bottom bar never submits stale ids.
		AntsApplication.mySelectlist.clear();
		// initUI must run before initPullListView: the first reply's handler uses
		// myshare_linear_top2 and myshare_linear_top.
		initUI();
		initPullListView();
		myshare_text_type.setText("取消收藏");
		findViewById(R.id.myshare_image).setBackgroundResource(R.drawable.dengl_suocang_y);
		//标题组件
		new TitleMenuUtilTakeRight(this, "我的收藏",R.drawable.denglu_bianji,R.drawable.denglu_wancheng,new TitleMenuUtilTakeRight.RightClick(){			
			@Override
			public void setClick(boolean wtype) {
				// wtype false enters edit mode: the old selection is dropped, and the bar slides
				// up from one full own height below (Y from 1 to 0) over 300 ms, with fillAfter
				// keeping its end position.
				if(!wtype){
					AntsApplication.mySelectlist.clear();
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0f);
					translate.setDuration(300);
					animationSet.addAnimation(translate);
					animationSet.setFillAfter(true);  
					myshare_linear_bottom.startAnimation(animationSet);
					myshare_linear_bottom.setVisibility(ViewGroup.VISIBLE);
					colAdapter = new CollectItemAdapter(MyCollectActivity.this,list,1);
					myshare_list.setAdapter(colAdapter);
				}else{
					dismiss();
					colAdapter = new CollectItemAdapter(MyCollectActivity.this,list,2);
					myshare_list.setAdapter(colAdapter);
				}
			}
		}).show();
		
		myshare_linear_bottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty selection only shows a hint; no request is sent.
				if(AntsApplication.mySelectlist.size()>0){
					delMyCollect(AntsApplication.mySelectlist);
				}else{
					new ToastShow(MyCollectActivity.this, "请选择要取消的职位").show();
				}
			}
		});
	}
	private void initUI() {
		myshare_linear_bottom=(LinearLayout) findViewById(R.id.myshare_linear_bottom);
		myshare_linear_top=(LinearLayout) findViewById(R.id.myshare_linear_top);
		myshare_linear_top2=(RelativeLayout) findViewById(R.id.myshare_linear_top2);
		myshare_text_type=(TextView) findViewById(R.id.myshare_text_type);
	}
	
	private void getMyCollect(boolean isReset) {
		Date date2 = new Date();  
		time2 = date2.getTime(); 
		System.out.println("============初始化间隔："+(time2-time1));
		// A reset shows the dialog and restarts from page 1 with an empty list; a pull-up (false)
		// keeps the rows and asks for pageIndex.
		if(isReset){
			loading.show();
			pageIndex=1;
			list.clear();
		}
		JSONObject param = new JSONObject();
		try {
			param.put("PageIndex", pageIndex);
			param.put("PageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Copied to a final local so the anonymous callbacks can read which kind of load this was.
		final boolean reset=isReset;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.GETMYCOLLECTS, param,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Date date3 = new Date();  
				time3 = date3.getTime(); 
				System.out.println("============获取数据间隔："+(time3-time2));
				getJobs(response, false,reset);
			}
		},new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error,JSONObject historyCache) {
						// On failure the JSON passed as historyCache goes through the same path
						// with iserror true, so it is shown as data along with a network-error
						// toast, or, if null, the retry screen appears.
						getJobs(historyCache, true,reset);
					}
				});

		getRequests().add(jsonObjectRequest, this);
	}

	// 本地数据和网络数据
	private void getJobs(JSONObject response, boolean iserror,boolean isReset) {
		if(response!=null){
			myshare_linear_top2.setVisibility(ViewGroup.VISIBLE);
			Gson gson = new Gson();
			Type type = new TypeToken<MyJob>() {}.getType();
			myJob = gson.fromJson(response.toString(), type);
			// A result other than 1 opens LoginActivity instead of showing rows.
			if(myJob.getBackResult().getResult()==1){
				if(myJob.getPage()!=null&& myJob.getPage().getTotalCount()>0){
					List<CollectList> mlist=myJob.getCollectList();
					if(mlist.size()!=0){
						ListRemoveDuplicate.addToSource2(list, mlist);
					}
					// Reads pageIndex before the increment below, so the check uses the page just
					// loaded; for example total 30, page 2, size 15 is the last page.
					isStop=ClosePullFromEnd.closePull(myJob.getPage().getTotalCount(), pageIndex, pageSize);
					if(iserror){
						new ToastShow(MyCollectActivity.this, "网络异常").show();
					}
					colAdapter.notifyDataSetChanged();
					myshare_list.onRefreshComplete();
					// Incremented only here, so a failed or empty load asks for the same page
					// again.
					pageIndex++;
				}else{
					new NoRecord(MyCollectActivity.this, "我的收藏", myshare_linear_top, "您还没有收藏的职位", TodayJobActivity.class).showNoRecord();
				}
			}else{
				startActivity(new Intent(MyCollectActivity.this, LoginActivity.class));
			}
			loading.close();
		}else if(response==null&&iserror){
			loading.close();
			new NoNetWork(this, myshare_linear_top, myshare_linear_top2, "亲，您的网络短路了\n请重新").showNoRecord( new NoNetWork.IcallAgain(){
				@Override
				public void getdataAgain() {
					getMyCollect(true);
				}
			});
		}else{
			loading.close();
			new NoRecord(MyCollectActivity.this, "我的收藏", myshare_linear_top, "您还没有收藏的职位", TodayJobActivity.class).showNoRecord();
		}
	}
	
	
	private void delMyCollect(final List<String> slist) {
		
		JSONObject params = new JSONObject();
		try {
			// The ids are sent as a JSON array under JobIds, in selection order.
			JSONArray jsArr = new JSONArray();  
			for(String jobId : slist){  
				jsArr.put(jobId);  
			}
			params.put("JobIds", jsArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 设置请求参数
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Config.DELCOLLECTS, params,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Gson gson=new Gson();
				BackResult backResult=gson.fromJson(response.toString(), new TypeToken<BackResult>() {}.getType());
				if(backResult.getResult()==1){
					// For each selected id, the first row whose numeric ID equals it is removed,
					// and the inner loop stops so indexes are not reused after the shift.
					for(String id:slist){
						for(int i=0;i<list.size();i++){
							if(Integer.parseInt(id)==list.get(i).getID()){
								list.remove(i);
								break;
							}
						}
					}
					// A fresh mode-1 adapter keeps the screen in edit mode after deleting; the
					// selection is then cleared for the next round.
					colAdapter = new CollectItemAdapter(MyCollectActivity.this,list,1);
					myshare_list.setAdapter(colAdapter);
					colAdapter.notifyDataSetChanged();
					AntsApplication.mySelectlist.clear();
					new ToastShow(MyCollectActivity.this, "您已经成功取消收藏").show();
				}else{
					// On a non-1 result the server message is shown and both list and selection
					// stay unchanged.
					new ToastShow(MyCollectActivity.this, backResult.getMsg()).show();
				}
			}
		},getDefaultErrorListenerT());

		// 将请求加入到请求队列中，请求路径和参数在Request构造中已经写好。
		getRequests().add(jsonObjectRequest, this);
	}
	
	/* *
	 * @Title: initPullListView
	 * @Description: 滚动Listview加载分页数据
	 */
	protected void initPullListView() {
		myshare_list = (PullToRefreshListView) findViewById(R.id.myshare_list);
		// BOTH lets the user pull from the top and from the bottom; only the bottom pull loads
		// another page.
		myshare_list.setMode(Mode.BOTH);
		myshare_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down does not request data; it redraws the current rows and ends the
				// refresh indicator, posted through the handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						colAdapter.notifyDataSetChanged();
						myshare_list.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(isStop){
					handler.post(new Runnable() {
						@Override
						public void run() {
							new ToastShow(MyCollectActivity.this, "没有数据了").show();
							colAdapter.notifyDataSetChanged();
							myshare_list.onRefreshComplete();
						}
					});
				}else{
					getMyCollect(false);
				}
			}
		});

		ListView actualListView = myshare_list.getRefreshableView();
		// Mode 0 is the adapter used before edit mode is ever entered; it must exist before
		// getMyCollect so getJobs can call notifyDataSetChanged on it.
		colAdapter = new CollectItemAdapter(MyCollectActivity.this,list,0);
		actualListView.setAdapter(colAdapter);
		getMyCollect(true);
		// The scroll listener is set on the inner ListView so it sees the real first visible
		// position.
		backToTop(actualListView);
	}
	

	/* *
	 * @Title: backToTop 
	 * @Description: 回到顶部悬浮按钮 
	 * @param actualListView
	 */
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top = (ImageButton) findViewById(R.id.it_top);
		it_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colAdapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});

		actualListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE: // 当停止滚动范围
					break;
				case OnScrollListener.SCROLL_STATE_FLING: // 当滚动时开始滚动
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Shows the button once the first visible index exceeds the visible count minus
				// that index, for example 6 > 10 - 6, so it is visible; at 3 with 10 visible, 3 >
				// 7 is false and it stays hidden.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(ViewGroup.VISIBLE);
				} else {
					it_top.setVisibility(ViewGroup.GONE);
				}
			}
		});
	}
	/* *
	 * @Title: dismiss 
	 * @Description: 删除隐藏底部功能栏的动画！
	 */
	private void dismiss(){
		AnimationSet animationSet = new AnimationSet(true);
		// Mirror of the show animation: Y moves from 0 to one own height down over 300 ms, and
		// fillAfter holds it off-screen before the view is set GONE.
		TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f, Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,1f);
		translate.setDuration(300);
		animationSet.addAnimation(translate);
		animationSet.setFillAfter(true);  
		myshare_linear_bottom.startAnimation(animationSet);
		myshare_linear_bottom.setVisibility(ViewGroup.GONE);
	}
}
