/*
 * Shows job-guide titles in a pull-to-refresh list, one page at a time. getdata POSTs PageIndex
 * and PageSize to Config.JobGuide_list, and both the success and error callbacks hand off to
 * getdata2. On error, getdata2 gets a cached JSON object that may be null. getdata2 parses the
 * response with Gson, appends titles to the adapter's data list and the full entries to
 * guiderList, and advances PageIndex. Pull-up loads the next page, while pull-down only redraws.
 * If an error comes with no cache, a NoNetWork retry view restarts loading from page 1.
 */
package com.norravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.adapter.ListViewAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.JobGuiderList;
import com.norravel.entity.JobGuides;
import com.norravel.entity.Page;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobRaiderActivity extends BaseActivity{
    private LinearLayout topLayout1,topLayout2;
	private int PageSize = 30;// 每页记录条数
	/**
	 * The 1-based page to request next; getdata(true) resets it to 1 and getdata2 increments it
	 * after each parsed response.
	 */
	private int PageIndex =1;// 索引页码第几页
	private ListViewAdapter myadapter;
	private Handler handler = new Handler();
	private PullToRefreshListView jobra_lv;
	/**
	 * data (titles shown by the adapter) and guiderList are filled and cleared together, so the
	 * same index refers to the same entry in both.
	 */
	private List<String> data = new ArrayList<String>();
	private List<JobGuides> guiderList =  new ArrayList<JobGuides>();
	private JobGuiderList Jobguider =  new JobGuiderList();
	private Page page =  new Page();
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_raider);
		loading = new LoadingDialog(this);
		loading.show();
		topLayout1=(LinearLayout) findViewById(R.id.top1);
		topLayout2=(LinearLayout) findViewById(R.id.top2);
		jobra_lv = (PullToRefreshListView) findViewById(R.id.jobra_lv);
		myadapter = new ListViewAdapter(this, data);
		jobra_lv.setMode(PullToRefreshBase.Mode.BOTH);
		jobra_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down does not refetch; it redraws and ends the refresh indicator, posted so
				// that this runs after the refresh callback returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						myadapter.notifyDataSetChanged();
						jobra_lv.onRefreshComplete();
					}
				});
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getdata(false);
			}
		});
		jobra_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(JobRaiderActivity.this, JobRarderDetailActivity.class);
				// The pull-to-refresh list puts its header at position 0, so list rows are shifted
				// by one: tapping the first title gives position 1 and reads guiderList.get(0).
				intent.putExtra("id", guiderList.get(position-1).getID()+"");
				intent.putExtra("title",guiderList.get(position-1).getTitle());
				System.out.println("title``"+ guiderList.get(position-1).getTitle());
				startActivityForResult(intent, 1);
			}
		});
		TitleMenuUtil titleMenu = new TitleMenuUtil(JobRaiderActivity.this,"求职攻略");
		titleMenu.show();
		ListView actualListView = jobra_lv.getRefreshableView();
		actualListView.setAdapter(myadapter);
		backToTop(actualListView);
		getdata(true);
	}
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top = (ImageButton) findViewById(R.id.it_top);
		it_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myadapter.notifyDataSetChanged();
				// setSelection(0) jumps straight to the first row without scrolling animation.
				actualListView.setSelection(0);
			}
		});
		/**
		 * 监听用户滑动listview，以决定是否将回到顶部按钮显示
		 */
		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button shows when 2 × firstVisibleItem exceeds visibleItemCount. Example
				// with 10 rows visible: a first row of 6 gives 6 > 4 and shows it, while a first
				// row of 5 gives 5 > 5, which is false, and hides it.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});

	}
	
	private void getdata(final boolean isReset) {
		// A reset only rewinds the page and shows the loader; the old rows are cleared in getdata2
		// when a response arrives, so they stay visible if nothing comes back.
		if (isReset) {
			PageIndex = 1;// 重置页码
			loading.show();
		}
		JSONObject param = new JSONObject();
		try {
			param.put("PageIndex",PageIndex);// 页码
			param.put("PageSize",PageSize);// 显示行数
			System.out.println("JobRaiderActivity请求·· "+PageIndex +"PageSize="+PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				Config.JobGuide_list, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						getdata2(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>()
				{
					@Override
					public void onErrorResponse(VolleyError error, JSONObject historyCache) {
						// On failure, any cached response is passed through with iserror true, so
						// it is shown like fresh data and followed by a network toast.
						getdata2(historyCache, true, isReset);
					}
				});
		getRequests().add(jsonObjectRequest, this);
	}
	
	protected void getdata2(JSONObject response, boolean iserror, boolean isReset) {
		if (response != null ) {
			topLayout2.setVisibility(View.VISIBLE);
			// Only a reset clears the lists; pull-up loads append to them.
			if (isReset) {
				data.clear();
				guiderList.clear();
			}
			System.out.println("res``"+response.toString());
            Gson gson = new Gson();
            Jobguider = gson.fromJson(response.toString(), new TypeToken<JobGuiderList>() {}.getType());
			page = Jobguider.getPage();
			System.out.println("page``"+page.getTotalCount());
			List<JobGuides> list = Jobguider.getJobGuides();
			// An empty page shows a "no more data" toast, but PageIndex is still incremented
			// below.
			if (list.size() != 0) {
				for (JobGuides t : list) {
					System.out.println("数据··"+t.getTitle());
					data.add(t.getTitle());
					guiderList.add(t);
				}
			} else {
				new ToastShow(this, "没有数据了").show();
			}
			myadapter.notifyDataSetChanged();
			jobra_lv.onRefreshComplete();
			// Example: after page 1 loads, PageIndex becomes 2, so the next pull-up asks for rows
			// 31–60 at 30 per page.
			PageIndex++;
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			loading.close();
		} else {
			// With no response and no cache, the loader closes and the NoNetWork view offers a
			// retry that reloads from page 1.
			if (response == null && iserror) {
				loading.close();
				new NoNetWork(JobRaiderActivity.this, topLayout1, topLayout2,
						"亲，您的网络短路了\n请重新").showNoRecord(
						new NoNetWork.IcallAgain() {
							@Override
							public void getdataAgain() {
								getdata(true);
							}
						});
			}
		}
	}
}
