/*
 * Shows the user's shared job postings in a pull-to-refresh list and lets them withdraw several at
 * once. onCreate builds the views, and initPullListView attaches the adapter and calls
 * getMyCollect(true). Each POST reply, or the cached JSON handed to the error listener, goes to
 * getJobs, which merges rows into list, updates the paging state and redraws. The title's right
 * button toggles an edit mode that slides a bottom bar in or out and swaps the adapter. Tapping
 * the bar sends the IDs in AntsApplication.mySelectlist to delMyCollect, which drops the matching
 * rows on success.
 */
package com.norravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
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

public class MySharedActivity extends BaseActivity {
	private PullToRefreshListView myshare_list;
	/**
	 * Rows behind every adapter built here: fetches append to it, a reset clears it and a
	 * successful delete removes from it, so the list view always draws from this one list.
	 */
	private List<CollectList> list = new ArrayList<CollectList>();
	private CollectItemAdapter colAdapter;
	private MyJob myJob;
	/**
	 * One-based index of the next page to request; set back to 1 on a full reload and advanced
	 * only after a page is merged.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	private Handler handler = new Handler();
	/**
	 * Set by the paging check after each merged page; while true, pulling up shows a no-more-data
	 * toast instead of sending a request.
	 */
	private Boolean isStop = false;
	private LoadingDialog loading;
	private LinearLayout myshare_linear_bottom;
	private LinearLayout myshare_linear_top;
	private RelativeLayout myshare_linear_top2;
	private TextView myshare_text_type;
	/**
	 * Millisecond timestamps used only by the timing prints: onCreate start, request start and
	 * reply arrival.
	 */
	long time1;
	long time2;
	long time3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		time1 = new Date().getTime();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshare);

		loading = new LoadingDialog(this);
		loading.show();
		// The selection lives on the application object, so IDs left from an earlier screen are
		// cleared before a delete could send them.
		AntsApplication.mySelectlist.clear();
		initUI();
		initPullListView();
		myshare_text_type.setText("取消分享");
		findViewById(R.id.myshare_image).setBackgroundResource(
				R.drawable.dengl_fenxiang_y);

		new TitleMenuUtilTakeRight(this, "我的分享", R.drawable.denglu_bianji,
				R.drawable.denglu_wancheng,
				new TitleMenuUtilTakeRight.RightClick() {

					@Override
					public void setClick(boolean wtype) {
						// When wtype is false, the selection is emptied and the bar slides up from
						// one own-height below into place (Y from 1 to 0, relative to itself),
						// with fill-after keeping the end position; the adapter is rebuilt in mode
						// 1 over the same list. Otherwise dismiss hides the bar and the adapter is
						// rebuilt in mode 2.
						if (!wtype) {
							AntsApplication.mySelectlist.clear();

							AnimationSet animationSet = new AnimationSet(true);
							TranslateAnimation translate = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 0,
									Animation.RELATIVE_TO_SELF, 1,
									Animation.RELATIVE_TO_SELF, 0);
							translate.setDuration(300);
							animationSet.addAnimation(translate);
							animationSet.setFillAfter(true);
							myshare_linear_bottom.startAnimation(animationSet);

							myshare_linear_bottom.setVisibility(View.VISIBLE);
							colAdapter = new CollectItemAdapter(
									MySharedActivity.this, list, 1);
							myshare_list.setAdapter(colAdapter);
						} else {
							dismiss();
							colAdapter = new CollectItemAdapter(
									MySharedActivity.this, list, 2);
							myshare_list.setAdapter(colAdapter);
						}
					}
				}).show();

		myshare_linear_bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, no request is sent and only a toast appears.
				if (AntsApplication.mySelectlist.size() > 0) {
					delMyCollect(AntsApplication.mySelectlist);
				} else {
					new ToastShow(MySharedActivity.this, "请选择要取消的职位")
							.show();
				}
			}
		});
	}

	private void initUI() {
		myshare_linear_bottom = (LinearLayout) findViewById(R.id.myshare_linear_bottom);
		myshare_linear_top = (LinearLayout) findViewById(R.id.myshare_linear_top);
		myshare_linear_top2 = (RelativeLayout) findViewById(R.id.myshare_linear_top2);
		myshare_text_type = (TextView) findViewById(R.id.myshare_text_type);
	}

	/**
	 * Loads one page. With isReset true it shows the dialog, returns to page 1 and empties list
	 * before building the request, so the reply replaces the old rows. With false it asks for
	 * pageIndex as left by the last merge, for example page 2 after a first page of 15. Both
	 * listeners pass the captured isReset on to getJobs.
	 */
	private void getMyCollect(final boolean isReset) {
		time2 = new Date().getTime();
		System.out.println("============初始化间隔：" + (time2 - time1));
		if (isReset) {
			loading.show();
			pageIndex = 1;
			list.clear();
		}
		JSONObject param = new JSONObject();
		try {
			param.put("PageIndex", pageIndex);
			param.put("PageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Config.MYSHAREJOB, param,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						time3 = new Date().getTime();
						System.out.println("============获取数据间隔："
								+ (time3 - time2));
						getJobs(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject historyCache) {
						getJobs(historyCache, true, isReset);
					}
				});

		getRequests().add(jsonObjectRequest, this);
	}

	/**
	 * A non-null object is parsed into MyJob. Result 1 with totalCount above zero merges the rows,
	 * recomputes isStop, redraws and ends the pull indicator, and only then advances pageIndex, so
	 * the paging check sees the page just loaded. Result 1 with no rows shows the empty-record
	 * view, and any other Result opens LoginActivity.
	 */
	private void getJobs(JSONObject response, boolean iserror, boolean isReset) {
		if (response != null) {
			myshare_linear_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			Type type = new TypeToken<MyJob>() {
			}.getType();
			myJob = gson.fromJson(response.toString(), type);
			if (myJob.getBackResult().getResult() == 1) {

				if (myJob.getPage() != null
						&& myJob.getPage().getTotalCount() > 0) {
					List<CollectList> mlist = myJob.getList();
					if (mlist.size() != 0) {
						ListRemoveDuplicate.addToSource2(list, mlist);
					}
					isStop = ClosePullFromEnd.closePull(myJob.getPage()
							.getTotalCount(), pageIndex, pageSize);
					// Cached rows are still shown; the toast only tells the user the request
					// itself failed.
					if (iserror) {
						new ToastShow(MySharedActivity.this, "网络异常").show();
					}

					colAdapter.notifyDataSetChanged();
					myshare_list.onRefreshComplete();
					pageIndex++;
				} else {
					new NoRecord(this, "我的分享", myshare_linear_top,
							"您还没有分享的职位", TodayJobActivity.class)
							.showNoRecord();
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			loading.close();
		} else {
			// response is already null in this branch, so iserror alone chooses between the retry
			// view and the empty-record view.
			if (response == null && iserror) {
				loading.close();
				new NoNetWork(this, myshare_linear_top, myshare_linear_top2,
						"亲，您的网络短路了\n请重新").showNoRecord(
						new NoNetWork.IcallAgain() {

							@Override
							public void getdataAgain() {
								// A retry is a full reset, so it fetches again from page 1.
								getMyCollect(true);
							}
						});

			} else {
				loading.close();
				new NoRecord(this, "我的分享", myshare_linear_top, "您还没有分享的职位",
						TodayJobActivity.class).showNoRecord();
			}
		}
	};

	/**
	 * Sends the selected IDs as a JobIds JSON array. On Result 1, each ID is parsed to an int and
	 * only the first row with that ID is removed; an ID that matches no row leaves list unchanged.
	 * The adapter is then rebuilt in mode 1 so edit mode stays, and the selection is cleared. Any
	 * other Result shows the server's message, and request failures go to the base class's default
	 * error listener.
	 */
	private void delMyCollect(final List<String> slist) {
		JSONObject params = new JSONObject();
		try {

			JSONArray jsArr = new JSONArray();
			for (String id : slist) {
				jsArr.put(id);
			}
			params.put("JobIds", jsArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Config.DELSHAREJOB,
				params, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						Type type = new TypeToken<BackResult>() {
						}.getType();
						BackResult backResult = gson.fromJson(response
								.toString(), type);
						if (backResult.getResult() == 1) {

							for (String jobId : slist) {
								for (int i = 0; i < list.size(); i++) {
									if (Integer.parseInt(jobId) == list.get(i)
											.getID()) {
										list.remove(i);
										break;
									}
								}
							}
							colAdapter = new CollectItemAdapter(
									MySharedActivity.this, list, 1);
							myshare_list.setAdapter(colAdapter);
							colAdapter.notifyDataSetChanged();
							AntsApplication.mySelectlist.clear();
							new ToastShow(MySharedActivity.this, "您已经成功取消分享")
									.show();
						} else {
							new ToastShow(MySharedActivity.this, backResult
									.getMsg()).show();
						}
					}
				}, getDefaultErrorListenerT());

		getRequests().add(jsonObjectRequest, this);
	}

	protected void initPullListView() {
		myshare_list = (PullToRefreshListView) findViewById(R.id.myshare_list);
		// Pulling down only redraws and ends the indicator without fetching; pulling up loads the
		// next page unless isStop is set.
		myshare_list.setMode(PullToRefreshBase.Mode.BOTH);
		myshare_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Posted to the handler so the indicator is finished after this callback
						// returns, not inside it.
						handler.post(new Runnable() {

							@Override
							public void run() {
								colAdapter.notifyDataSetChanged();
								myshare_list.onRefreshComplete();
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isStop) {
							handler.post(new Runnable() {

								@Override
								public void run() {

									new ToastShow(MySharedActivity.this, "没有数据了")
											.show();
									colAdapter.notifyDataSetChanged();
									myshare_list.onRefreshComplete();
								}
							});

						} else {
							getMyCollect(false);
						}
					}
				});
		final ListView actualListView = myshare_list.getRefreshableView();

		// The adapter must exist before getMyCollect runs, because getJobs and the pull callbacks
		// call notifyDataSetChanged on it.
		colAdapter = new CollectItemAdapter(this, list, 0);

		actualListView.setAdapter(colAdapter);
		getMyCollect(true);

		backToTop(actualListView);

	}

	private void backToTop(final ListView actualListView) {
		final ImageButton it_top = (ImageButton) findViewById(R.id.it_top);
		it_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				colAdapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});

		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button shows when twice firstVisibleItem exceeds visibleItemCount. With 10
				// rows on screen, a first row of 6 gives 6 > 4 and shows it, while a first row of
				// 5 gives 5 > 5 and hides it.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Reverses the edit-mode slide: the bar moves down by its own height (Y from 0 to 1) over 300
	 * ms and is then marked GONE.
	 */
	private void dismiss() {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		translate.setDuration(300);
		animationSet.addAnimation(translate);
		animationSet.setFillAfter(true);
		myshare_linear_bottom.startAnimation(animationSet);
		myshare_linear_bottom.setVisibility(View.GONE);
	}

}
