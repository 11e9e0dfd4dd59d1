/*
 * Lists the user's job applications in a pull-to-refresh list with paging and a back-to-top
 * button. onCreate finds the two header layouts, sets the title and calls initPullListView, which
 * attaches the adapter and starts getMyApply(true). Each POST reply, or the cached JSON given to
 * the error listener, goes to getJobs, which merges the page into list, updates isStop and
 * pageIndex, and redraws. Pulling up asks for the next page until isStop is set, and onStart
 * redraws the list whenever the screen comes back.
 */
package com.norravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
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
import com.norravel.activity.job.TodayJobActivity;
import com.norravel.adapter.MyApplayAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.CollectList;
import com.norravel.entity.MyJob;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.ListRemoveDuplicate;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.NoRecord;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyapplyActivity extends BaseActivity {
    private PullToRefreshListView myapply_list;
    /**
     * Rows drawn by the adapter; only a reset clears it, and otherwise it grows page by page.
     */
    private List<CollectList> list = new ArrayList<CollectList>();
    private MyApplayAdapter colAdapter;
    private MyJob myJob;
    /**
     * Next page to request, starting at 1; advanced only after a page has been merged.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private Handler handler = new Handler();
    /**
     * While true, a pull-up shows a no-more-data toast instead of fetching.
     */
    private Boolean isStop = false;
    private LoadingDialog loading;
    private LinearLayout myapply_linear_top;
    private LinearLayout myapply_linear_top2;
    /**
     * Millisecond timestamps read only by the timing prints.
     */
    long time1;
    long time2;
    long time3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time1 = new Date().getTime();
        setContentView(R.layout.activity_apply);
        loading = new LoadingDialog(this);
        loading.show();

        myapply_linear_top = (LinearLayout) findViewById(R.id.myapply_linear_top);
        myapply_linear_top2 = (LinearLayout) findViewById(R.id.myapply_linear_top2);
        new TitleMenuUtil(this, "申请记录").show();
        initPullListView();
    }

    protected void initPullListView() {
        myapply_list = (PullToRefreshListView) findViewById(R.id.myapply_list);
        // Pulling down redraws and ends the indicator without a new request; pulling up fetches
        // unless isStop is set.
        myapply_list.setMode(PullToRefreshBase.Mode.BOTH);
        myapply_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Posted so onRefreshComplete runs after this callback has returned.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                colAdapter.notifyDataSetChanged();
                                myapply_list.onRefreshComplete();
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

                                    new ToastShow(MyapplyActivity.this, "没有数据了")
                                            .show();
                                    colAdapter.notifyDataSetChanged();
                                    myapply_list.onRefreshComplete();
                                }
                            });

                        } else {
                            getMyApply(false);
                        }
                    }
                });
        final ListView actualListView = myapply_list.getRefreshableView();

        // Created before getMyApply(true) so that getJobs, the pull callbacks and onStart find a
        // non-null adapter.
        colAdapter = new MyApplayAdapter(this, list);

        actualListView.setAdapter(colAdapter);
        getMyApply(true);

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
                // The button shows when twice firstVisibleItem exceeds visibleItemCount. With 8
                // rows visible, a first row of 5 gives 5 > 3 and shows it, while a first row of 4
                // gives 4 > 4 and hides it.
                if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
                    it_top.setVisibility(View.VISIBLE);
                } else {
                    it_top.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With isReset true it shows the dialog, returns to page 1 and empties list before building
     * PageIndex and PageSize. With false it continues from pageIndex, for example page 3 after two
     * pages of 15 were merged. Both listeners pass the captured isReset on to getJobs.
     */
    private void getMyApply(final boolean isReset) {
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
                Request.Method.POST, Config.GETAPPLY, param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject arg0) {
                        time3 = new Date().getTime();
                        System.out.println("============获取数据间隔："
                                + (time3 - time2));
                        System.out.println("=========arg0:" + arg0);
                        getJobs(arg0, false, isReset);
                    }
                }, new Response.ErrorListener<JSONObject>() {

                    @Override
                    public void onErrorResponse(VolleyError error,
                                                JSONObject historyCache) {
                        System.out.println("=========historyCache:"
                                + historyCache);
                        System.out.println("=========error:" + error.toString());
                        getJobs(historyCache, true, isReset);
                    }
                });

        getRequests().add(jsonObjectRequest, this);
    };

    private void getJobs(JSONObject response, boolean iserror, boolean isReset) {
        if (response != null) {
            myapply_linear_top2.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            Type type = new TypeToken<MyJob>() {
            }.getType();
            // Result 1 with totalCount above zero merges the rows from getApplyList; Result 1 with
            // no rows shows the empty-record view; any other Result opens LoginActivity. In all
            // three cases the dialog is closed afterwards.
            myJob = gson.fromJson(response.toString(), type);
            if (myJob.getBackResult().getResult() == 1) {

                if (myJob.getPage() != null
                        && myJob.getPage().getTotalCount() > 0) {
                    List<CollectList> mlist = myJob.getApplyList();
                    if (mlist.size() != 0) {
                        ListRemoveDuplicate.addToSource2(list, mlist);
                    }
                    // Computed before pageIndex++, so the check receives the number of the page
                    // just loaded, not the next one.
                    isStop = ClosePullFromEnd.closePull(myJob.getPage()
                            .getTotalCount(), pageIndex, pageSize);
                    if (iserror) {
                        new ToastShow(MyapplyActivity.this, "网络异常").show();
                    }

                    colAdapter.notifyDataSetChanged();
                    myapply_list.onRefreshComplete();
                    pageIndex++;
                } else {
                    new NoRecord(this, "申请记录", myapply_linear_top,
                            "您还没有申请记录", TodayJobActivity.class)
                            .showNoRecord();
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            loading.close();
        } else {
            // response is already null here, so iserror alone chooses between the retry view and
            // the empty-record view.
            if (response == null && iserror) {
                loading.close();
                new NoNetWork(this, myapply_linear_top, myapply_linear_top2,
                        "亲，您的网络短路了\n请重新").showNoRecord(
                        new NoNetWork.IcallAgain() {

                            @Override
                            public void getdataAgain() {
                                // Retry restarts from page 1 and replaces the current rows.
                                getMyApply(true);
                            }
                        });

            } else {
                loading.close();
                new NoRecord(this, "申请记录", myapply_linear_top, "您还没有申请记录",
                        TodayJobActivity.class).showNoRecord();
            }
        }
    }

    /**
     * onCreate always runs before onStart, so colAdapter is set here; this redraws rows when the
     * user returns from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        colAdapter.notifyDataSetChanged();
    }

}
