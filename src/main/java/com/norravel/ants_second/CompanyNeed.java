/*
 * Shows the open positions of one company, whose ID arrives as the "ID" intent extra, in a
 * pull-to-refresh list filled page by page from Config.ORGJOBS. onCreate wires the views and
 * starts with getdata(true). Pulling up asks for the next page through getdata(false) until isStop
 * is set, while pulling down only redraws the rows already held. Every reply, success or error,
 * goes to getdata2, which appends the parsed jobs to the list the adapter shares, updates isStop
 * and advances PageIndex. An error with no body brings up a retry screen that reloads from page
 * one.
 */
package com.norravel.ants_second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.MainActivity;
import com.norravel.adapter.CompanyNeedAdapter;
import com.norravel.config.Config;
import com.norravel.entity.Page;
import com.norravel.entity.SameJobs;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNeed extends BaseActivity {
	
	private PullToRefreshListView companyneed_list;
	/**
	 * The adapter holds this same list object, so the field is only cleared and appended to, and
	 * each change is followed by notifyDataSetChanged.
	 */
	private List<SameJobs> list=new ArrayList<SameJobs>();
	/**
	 * Jobs parsed from the latest reply only; each reply replaces it before its items are copied
	 * into list.
	 */
	private List<SameJobs> L1=new ArrayList<SameJobs>();
	/**
	 * Paging info from the latest reply; its total count feeds the isStop decision.
	 */
	private Page page=new Page();
	SameJobs SameJobs1=new SameJobs();
	/**
	 * Number of the page the next request asks for. The 0 here is never sent: getdata(true) sets
	 * it to 1 first, and getdata2 adds one after each page that parses.
	 */
	private int PageIndex=0;
	private int PageSize=30;
	private Handler handler=new Handler();
	/**
	 * Once set, pulling up only shows a no-more-data toast instead of requesting another page.
	 */
	private boolean isStop=false;
	private CompanyNeedAdapter myadapter;
	private LoadingDialog loading;
	private String ID;
	private LinearLayout top1,top2,norecord_linear_go,comneed_nodata;
	private TextView norecord_text_to,norecord_text_to2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_need);
		// getdata2 closes the dialog once a reply is parsed, fails to parse, or arrives as an
		// error without a body.
		loading=new LoadingDialog(this);
		loading.show();
		
		ImageButton it_backmain=(ImageButton)findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(CompanyNeed.this,MainActivity.class);
				// If a MainActivity is already in the task, CLEAR_TOP closes the screens above it,
				// this one included, instead of stacking another copy on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		
        
        norecord_linear_go=(LinearLayout)findViewById(R.id.norecord_linear_go);
        norecord_linear_go.setVisibility(View.GONE);
        norecord_text_to=(TextView)findViewById(R.id.norecord_text_to);
        norecord_text_to.setVisibility(View.GONE);
        norecord_text_to2=(TextView)findViewById(R.id.norecord_text_to2);
        norecord_text_to2.setText("没有该公司的在招职位");
		
		comneed_nodata=(LinearLayout)findViewById(R.id.comneed_nodata);
		comneed_nodata.setVisibility(View.GONE);
		top1=(LinearLayout)findViewById(R.id.top1);
		top2=(LinearLayout)findViewById(R.id.top2);
		
		// Company ID sent with every page request.
		ID=getIntent().getStringExtra("ID");
		
		new TitleMenuUtil(this, "在招职位").show();
		
		companyneed_list=(PullToRefreshListView)findViewById(R.id.companyneed_list);
		// BOTH enables pulling down at the top and pulling up at the bottom; the two callbacks
		// below handle each direction.
		companyneed_list.setMode(PullToRefreshBase.Mode.BOTH);
		companyneed_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down fetches nothing; it only redraws the held rows and ends the
				// spinner. Posting makes onRefreshComplete run after this callback has returned.
				handler.post(new Runnable() {

					@Override
					public void run() {
						myadapter.notifyDataSetChanged();
						companyneed_list.onRefreshComplete();
					}
				});
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(isStop){
					handler.post(new Runnable() {

						@Override
						public void run() {
							new ToastShow(CompanyNeed.this, "没有数据了").show();
							myadapter.notifyDataSetChanged();
							companyneed_list.onRefreshComplete();
						}
					});
				}else{
					// isReset false keeps the rows already loaded and requests page PageIndex,
					// which getdata2 advanced after the last page that parsed.
					getdata(false);
				}
			}
		});
		
		myadapter=new CompanyNeedAdapter(this,list);
		ListView actualListView = companyneed_list.getRefreshableView();
		actualListView.setAdapter(myadapter);
		
		backToTop(actualListView);
        
        // First load: page 1 into an empty list.
        getdata(true);
	}
	
	/**
	 * Wires the scroll-to-top button and shows it only once the list is scrolled some way down.
	 */
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top=(ImageButton)findViewById(R.id.it_top);
		it_top.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myadapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});
		
		actualListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						break;
					default:
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// The test amounts to 2 * first > visible. With 10 rows visible, first index 6
				// gives 6 > 4 and shows the button; first index 5 gives 5 > 5, which is false, and
				// hides it.
				if(firstVisibleItem>(visibleItemCount-firstVisibleItem)){
					it_top.setVisibility(View.VISIBLE);
				}else{
					it_top.setVisibility(View.GONE);;
				}
			}            
		});
	}
	
	private void getdata(final boolean isReset) {
		// A reset starts again from page 1 and empties the list, so the reply's rows replace the
		// old ones rather than extend them.
		if(isReset){
			PageIndex=1;
			list.clear();
		}
		JSONObject param=new JSONObject();
		try {
			//公司ID
			param.put("ID", ID);
			//页码，初始值为1
			param.put("PageIndex", PageIndex);
			//每页条数
			param.put("PageSize", PageSize);
			
			System.out.println(ID+"《《分站=ID=服务器请求··"+PageIndex+"PageSize="+PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both listeners pass isReset on unchanged. This error listener also receives a body, so
		// an error that still carries JSON is shown like a success, followed by a toast.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST,Config.ORGJOBS, param,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						getdata2(response, false, isReset);
					}
				},new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error,JSONObject res) {
						getdata2(res, true, isReset);
					}
				});
		// Sends the request through the request queue that BaseActivity supplies, passing this
		// activity along with it.
		getRequests().add(jsonObjectRequest, this);
	}

	/**
	 * Turns one reply into screen state. A non-null body is parsed and shown whether or not
	 * iserror is set. A null body matters only together with iserror, which shows the retry
	 * screen; a null body without iserror changes nothing.
	 */
	protected void getdata2( JSONObject response,boolean iserror,boolean isReset) {
		Gson gson=new Gson();
		if(response!=null){
			top2.setVisibility(View.VISIBLE);
			try {
				System.out.println("res``23333`"+response);
				// Jobs must be an array of SameJobs and Page an object. If either is missing or
				// malformed, the catches below end the spinner, close the dialog and leave list
				// and PageIndex as they were, so the next pull asks for the same page.
				L1=gson.fromJson(response.getJSONArray("Jobs").toString(), new TypeToken<List<SameJobs>>(){}.getType());
				page=gson.fromJson(response.getJSONObject("Page").toString(), new TypeToken<Page>(){}.getType());
				System.out.println("getJSONArray( Jobs )"+response.getJSONArray("Jobs").toString());
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				companyneed_list.onRefreshComplete();
				loading.close();
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				companyneed_list.onRefreshComplete();
				loading.close();
				return;
			}
			// An empty page swaps the list out for the no-data panel; a non-empty one appends its
			// jobs and shows the list.
			if(L1.size()!=0){
				for(SameJobs t:L1){
					System.out.println("List add =="+t.getCompanyName()+t.getID());
					list.add(t);
				}
				
				comneed_nodata.setVisibility(View.GONE);
				companyneed_list.setVisibility(View.VISIBLE);
			}else {
				comneed_nodata.setVisibility(View.VISIBLE);
				companyneed_list.setVisibility(View.GONE);
				
			}
			// closePull gets the total and the page just loaded, before PageIndex is advanced; its
			// result is what stops further pull-ups.
			isStop=ClosePullFromEnd.closePull(page.getTotalCount(), PageIndex, PageSize);
			myadapter.notifyDataSetChanged();
			companyneed_list.onRefreshComplete();
			// Advanced only after a reply that parsed, so a failed parse repeats the same page.
			PageIndex++;
			if(iserror){
				new ToastShow(this, "网络异常").show();
			}
			loading.close();
		}else if(response==null&&iserror){
			loading.close();
			new NoNetWork(CompanyNeed.this, top1, top2, "亲，您的网络短路了\n请重新").showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getdata(true);
				}
			});
		}
	}

}
