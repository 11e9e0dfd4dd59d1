/*
 * Shows a paged, pull-to-refresh list of company evaluations, fetched with a Volley POST to
 * Config.Evaluate. The request carries the filters held in fields: area, type, sort order, station
 * and keyword. The keyword comes back from CompanySearch (request 1) and area and type from
 * CompanySort (request 2). The three sort buttons set the order, and the delete bars clear
 * filters. Every filter change calls getdata(true): this resets paging and bumps queryGeneration
 * so that replies to older requests are dropped, while a pull-up calls getdata(false) to append
 * the next page. getdata2 parses a reply or the cached object passed on error. It appends the
 * rows, switches between the list and the empty view, fills the keyword summary and advances the
 * page; if there is neither a reply nor a cache, it shows a retry view.
 */
package com.norravel.ants_second;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.adapter.EvaluateAdapter;
import com.norravel.config.Config;
import com.norravel.entity.CommentConpamy;
import com.norravel.entity.Page;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业评价首页
 *
 */
public class Evaluate extends BaseActivity {
    private PullToRefreshListView commentCompant_list;
    private EvaluateAdapter myAdapter;
    private LoadingDialog loading;
    /**
     * 1-based page number sent as PageIndex; reset to 1 on every new query and incremented only
     * after a reply has been parsed.
     */
    private int PageIndex = 1;
    /**
     * Total count from the reply's "Page" object, shown in the keyword summary line.
     */
    private int num;
    /**
     * Rows of the most recent reply only; getdata2 replaces it with each parsed batch.
     */
    private List<CommentConpamy> list1 = new ArrayList<CommentConpamy>();
    private LinearLayout norecord_linear_go;
    private TextView norecord_text_to;
    private TextView norecord_text_to2;
    private LinearLayout eva_nodata;
    private TextView eva_text_pay;
    private TextView eva_text_eat;
    private TextView eva_text_jh;
    private ImageView eva_image_pay;
    private ImageView eva_image_eat;
    private ImageView eva_image_hj;
    private TextView eva_ishsow_tv;
    private RelativeLayout eva_isshow_ll;
    private LinearLayout eva_linear_delete;
    private LinearLayout eva_ll_t1;
    private LinearLayout eva_ll_t2;
    /**
     * All rows loaded so far for the current query. The adapter is built on this list, and the
     * code only clears and adds to it, never reassigns it.
     */
    private List<CommentConpamy> list = new ArrayList<CommentConpamy>();
    /**
     * Type filter from CompanySort; 0 after the filter is cleared.
     */
    private int TypeID;
    private int AreaID;// 区域
    /**
     * Sort key sent as OrderID: 0 until a sort button is pressed, then 3 for the pay button, 1 for
     * the food button and 2 for the environment button.
     */
    private int OrderID = 0;// 排序
    private int PageSize = 15;
    private LinearLayout ce_linear_back;
    private LinearLayout ce_linear_right;
    private LinearLayout eva_linear_delete1;// 关键字删除选项
    private LinearLayout ce_linear_right1;
    private LinearLayout eva_linear_pay;
    private LinearLayout eva_linear_eat;
    private LinearLayout eva_linear_hj;
    private TextView eva_ishsow_tv1;
    private RelativeLayout eva_isshow_ll1;
    private SharedPreferences fenZhanShared = null;
    /**
     * Station id sent as StationID, read by getShared with a default of 5.
     */
    private int fenzhanId = 0;
    /**
     * Selection indexes passed to CompanySort as extras and read back from its result, 0 when
     * absent.
     */
    private int qy_index = 0;
    private int lx_index = 0;
    /**
     * Keyword sent as OrgName; an empty string is sent when no keyword is set.
     */
    private String OrgName = "";
    private Page page = new Page();
    private Handler handler = new Handler();
    /**
     * Incremented on each reset. Each request keeps the value current when it started, and its
     * reply is ignored if that value no longer matches. For example, pressing the pay sort and
     * then the food sort makes the requests carry 1 and 2, so a late reply to the first request is
     * dropped. A pull-up started before a reset is dropped in the same way, because it does not
     * increment the counter.
     */
    private int queryGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate);
        loading = new LoadingDialog(Evaluate.this);
        // Shown before initView, which starts the first load; getdata2 closes it when the reply is
        // handled.
        loading.show();
        fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
        // The initial area filter is the stored area of the selected station, or 0 if none is
        // stored.
        AreaID = fenZhanShared.getInt("fenzhanAreaId", 0);
        getShared();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // Request 2 is CompanySort. It returns TypeID and AreaID as strings that are parsed to
            // ints, and the label shows the area and type names joined by "丶".
            if (requestCode == 2 && data != null) {

                TypeID = Integer.parseInt(data.getStringExtra("TypeID")
                        .toString());
                AreaID = Integer.parseInt(data.getStringExtra("AreaID")
                        .toString());
                qy_index = data.getIntExtra("qy_index", 0);
                lx_index = data.getIntExtra("lx_index", 0);

                eva_isshow_ll.setVisibility(View.VISIBLE);
                String a = data.getStringExtra("AreaName").toString() + "丶"
                        + data.getStringExtra("TypeName").toString();
                eva_ishsow_tv.setText("筛选结果 : " + a);
                getdata(true);
            }
            // Request 1 is CompanySearch. It returns only the keyword, and the query restarts from
            // page 1 with the area, type and order unchanged.
            if (requestCode == 1 && data != null) {
                System.out.println("---OrgName"
                        + data.getStringExtra("OrgName").toString());

                OrgName = data.getStringExtra("OrgName").toString();
                getdata(true);
                eva_isshow_ll1.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getShared() {// 读取分站
        fenZhanShared = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE);
        fenzhanId = fenZhanShared.getInt("fenzhanId", 5);
    }

    private void initView() {
        eva_ll_t2 = (LinearLayout) findViewById(R.id.eva_ll_t2);
        eva_ll_t1 = (LinearLayout) findViewById(R.id.eva_ll_t1);

        eva_ishsow_tv1 = (TextView) findViewById(R.id.eva_ishsow_tv1);
        eva_isshow_ll1 = (RelativeLayout) findViewById(R.id.eva_isshow_ll1);

        eva_linear_delete = (LinearLayout) findViewById(R.id.eva_linear_delete);
        eva_linear_delete1 = (LinearLayout) findViewById(R.id.eva_linear_delete1);
        eva_linear_delete.setOnClickListener(myClickListenner);
        eva_linear_delete1.setOnClickListener(myClickListenner);

        norecord_linear_go = (LinearLayout) findViewById(R.id.norecord_linear_go);
        norecord_linear_go.setVisibility(View.GONE);
        norecord_text_to = (TextView) findViewById(R.id.norecord_text_to);
        norecord_text_to.setVisibility(View.GONE);
        norecord_text_to2 = (TextView) findViewById(R.id.norecord_text_to2);
        norecord_text_to2.setText("没有对应的企业评价信息");
        eva_nodata = (LinearLayout) findViewById(R.id.eva_nodata);
        eva_nodata.setVisibility(View.GONE);
        eva_text_pay = (TextView) findViewById(R.id.eva_text_pay);
        eva_text_eat = (TextView) findViewById(R.id.eva_text_eat);
        eva_text_jh = (TextView) findViewById(R.id.eva_text_jh);
        eva_image_pay = (ImageView) findViewById(R.id.eva_image_pay);
        eva_image_eat = (ImageView) findViewById(R.id.eva_image_eat);
        eva_image_hj = (ImageView) findViewById(R.id.eva_image_hj);

        eva_ishsow_tv = (TextView) findViewById(R.id.eva_ishsow_tv);
        eva_isshow_ll = (RelativeLayout) findViewById(R.id.eva_isshow_ll);
        ce_linear_back = (LinearLayout) findViewById(R.id.ce_linear_back);
        ce_linear_back.setOnClickListener(myClickListenner);
        ce_linear_right = (LinearLayout) findViewById(R.id.ce_linear_right);
        ce_linear_right.setOnClickListener(myClickListenner);
        ce_linear_right1 = (LinearLayout) findViewById(R.id.ce_linear_right1);
        ce_linear_right1.setOnClickListener(myClickListenner);
        eva_linear_pay = (LinearLayout) findViewById(R.id.eva_linear_pay);
        eva_linear_pay.setOnClickListener(myClickListenner);
        eva_linear_eat = (LinearLayout) findViewById(R.id.eva_linear_eat);
        eva_linear_eat.setOnClickListener(myClickListenner);
        eva_linear_hj = (LinearLayout) findViewById(R.id.eva_linear_hj);
        eva_linear_hj.setOnClickListener(myClickListenner);

        eva_ll_t1 = (LinearLayout) findViewById(R.id.eva_ll_t1);
        eva_ll_t2 = (LinearLayout) findViewById(R.id.eva_ll_t2);

        commentCompant_list = (PullToRefreshListView) findViewById(R.id.commentCompant_list);
        // Both pull directions are enabled. Pulling down only redraws the rows already loaded and
        // does not refetch, while pulling up fetches the next page.
        commentCompant_list.setMode(PullToRefreshBase.Mode.BOTH);

        commentCompant_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Posted to the main handler so that the redraw and onRefreshComplete run on a
                // later pass of the main loop rather than inside the refresh callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        myAdapter.notifyDataSetChanged();
                        commentCompant_list.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getdata(false);
            }
        });

        final ListView actualListView = commentCompant_list.getRefreshableView();
        myAdapter = new EvaluateAdapter(this, list,
                new EvaluateAdapter.OnclickCall() {

                    @Override
                    public void getPingjiaNumClick(boolean isClick,
                                                   View currTextView, final int position) {
                    }
                });

        actualListView.setAdapter(myAdapter);

        // Called after the adapter is attached, because getdata2 notifies that adapter when rows
        // arrive.
        getdata(true);// 获取数据
        backToTop(actualListView);

    }

    private void backToTop(final ListView actualListView) {

        final ImageButton it_top = (ImageButton) findViewById(R.id.it_top);

        it_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myAdapter.notifyDataSetChanged();
                // Jumps to the first row at once, with no smooth scroll.
                actualListView.setSelection(0);
            }
        });

        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滚动超过一屏时显示回到顶部按钮
                if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
                    it_top.setVisibility(View.VISIBLE);
                } else {
                    it_top.setVisibility(View.GONE);
                }

            }
        });

    }

    View.OnClickListener myClickListenner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = null;
            switch (v.getId()) {
                case R.id.ce_linear_back:
                    finish();
                    break;
                case R.id.ce_linear_right:// 公司搜索
                    i = new Intent(Evaluate.this, CompanySearch.class);
                    startActivityForResult(i, 1);
                    break;
                case R.id.ce_linear_right1:// 筛选

                    i = new Intent(Evaluate.this, CompanySort.class);
                    i.putExtra("qy_index", qy_index);
                    i.putExtra("lx_index", lx_index);
                    startActivityForResult(i, 2);
                    break;
                // Each sort case highlights its own text and arrow, resets the other two to the
                // plain style, and reloads from page 1 with the new OrderID.
                case R.id.eva_linear_pay:// 收入
                    OrderID = 3;
                    eva_text_pay.setTextColor(getResources().getColor(
                            R.color.ff9900));
                    eva_text_eat.setTextColor(getResources().getColor(
                            R.color.t333333));
                    eva_text_jh.setTextColor(getResources().getColor(
                            R.color.t333333));
                    eva_image_pay.setBackgroundResource(R.drawable.dh_paixu_y);
                    eva_image_eat.setBackgroundResource(R.drawable.dh_paixu);
                    eva_image_hj.setBackgroundResource(R.drawable.dh_paixu);
                    getdata(true);
                    break;
                case R.id.eva_linear_eat:// 伙食
                    OrderID = 1;
                    eva_text_pay.setTextColor(getResources().getColor(
                            R.color.t333333));
                    eva_text_eat.setTextColor(getResources().getColor(
                            R.color.ff9900));
                    eva_text_jh.setTextColor(getResources().getColor(
                            R.color.t333333));
                    eva_image_pay.setBackgroundResource(R.drawable.dh_paixu);
                    eva_image_eat.setBackgroundResource(R.drawable.dh_paixu_y);
                    eva_image_hj.setBackgroundResource(R.drawable.dh_paixu);
                    getdata(true);
                    break;
                case R.id.eva_linear_hj:// 环境
                    OrderID = 2;
                    eva_text_pay.setTextColor(getResources().getColor(
                            R.color.t333333));
                    eva_text_eat.setTextColor(getResources().getColor(
                            R.color.t333333));
                    eva_text_jh.setTextColor(getResources().getColor(
                            R.color.ff9900));
                    eva_image_pay.setBackgroundResource(R.drawable.dh_paixu);
                    eva_image_eat.setBackgroundResource(R.drawable.dh_paixu);
                    eva_image_hj.setBackgroundResource(R.drawable.dh_paixu_y);
                    getdata(true);
                    break;
                // Clears only the area and type filters, setting AreaID to 0 rather than to the
                // station area read in onCreate; the keyword and the sort order stay.
                case R.id.eva_linear_delete:// 清除筛选条件
                    AreaID = 0;
                    TypeID = 0;
                    eva_isshow_ll.setVisibility(View.GONE);
                    getdata(true);
                    break;
                // Clears only the keyword; the area, type and sort filters stay.
                case R.id.eva_linear_delete1:// 清除关键字
                    OrgName = "";
                    eva_isshow_ll1.setVisibility(View.GONE);
                    getdata(true);
                    break;
                default:
                    break;
            }
        }
    };

    private void getdata(final boolean isReset) {
        // A reset starts a new query: a new generation, page 1 and empty row lists before the
        // request is sent.
        if (isReset) {
            queryGeneration++;
            PageIndex = 1;
            list1.clear();
            list.clear();
        }
        // Captured so that both callbacks can tell whether a newer query has started since this
        // request was sent.
        final int generation = queryGeneration;

        JSONObject param = new JSONObject();
        try {
            param.put("AreaID", AreaID);// 区域
            param.put("TypeID", TypeID);// 类型
            param.put("OrderID", OrderID);// 排序
            param.put("StationID", fenzhanId);// 分站ID
            param.put("OrgName", OrgName);// 关键字
            // For a pull-up this is the page after the last one parsed. For example, after two
            // parsed pages PageIndex is 3, so rows 31 to 45 are requested with PageSize 15.
            param.put("PageIndex", PageIndex);// 页码
            param.put("PageSize", PageSize);// 个数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, Config.Evaluate, param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("============arg0:" + response);
                        if (generation != queryGeneration) {
                            return;
                        }
                        getdata2(response, false, isReset);
                    }

                }, new Response.ErrorListener<JSONObject>() {

            @Override
            public void onErrorResponse(VolleyError error,
                                        JSONObject objectHistoryCache) {
                System.out.println("============error:" + error);
                if (generation != queryGeneration) {
                    return;
                }
                // The error listener receives a cached JSONObject. If it is non-null, getdata2
                // shows the cached rows with a network toast; if it is null, getdata2 shows the
                // retry view.
                getdata2(objectHistoryCache, true, isReset);
            }
        });
        getRequests().add(jsonObjectRequest, this);
    }

    protected void getdata2(JSONObject response, boolean iserror, boolean isReset) {

        Gson gson = new Gson();

        if (response != null) {

            eva_ll_t2.setVisibility(View.VISIBLE);

            // Cleared again here so that rows appended after getdata(true) cleared the lists are
            // not kept for a reset.
            if (isReset) {
                list.clear();
                list1.clear();
            }

            try {
                // "Page" supplies the total shown in the keyword summary. A parse failure ends the
                // load, so the previous page is not appended again.
                Page p = gson.fromJson(response.get("Page").toString(),
                        new com.google.gson.reflect.TypeToken<Page>() {
                        }.getType());
                num = p.getTotalCount();
                // The rows sit under "Orgs" and the paging data under "Page"; a missing key throws
                // JSONException and ends the load.
                list1 = gson.fromJson(response.getJSONArray("Orgs").toString(),
                        new com.google.gson.reflect.TypeToken<List<CommentConpamy>>() {
                        }.getType());

                page = gson.fromJson(response.getJSONObject("Page").toString(),
                        new com.google.gson.reflect.TypeToken<Page>() {
                        }.getType());

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                commentCompant_list.onRefreshComplete();
                loading.close();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                commentCompant_list.onRefreshComplete();
                loading.close();
                return;
            }

            // An empty batch leaves the loaded rows as they are and only shows a toast, but
            // PageIndex still advances below.
            if (list1.size() != 0) {
                for (CommentConpamy c : list1) {
                    list.add(c);
                }
            } else {
                new ToastShow(Evaluate.this, "没有数据了").show();
            }

            System.out.println("==========list:" + list.size());

            // The empty view replaces the list only when the query has no rows at all, not when a
            // later page comes back empty.
            if (list.size() == 0) {
                eva_nodata.setVisibility(View.VISIBLE);
                commentCompant_list.setVisibility(View.GONE);
            } else {
                eva_nodata.setVisibility(View.GONE);
                commentCompant_list.setVisibility(View.VISIBLE);
            }

            myAdapter.notifyDataSetChanged();
            commentCompant_list.onRefreshComplete();

            final String ishaveresume = "<font color='#828282'>共搜索与</font>";
            // The keyword is HTML-encoded before it goes into the markup, so "a&b" becomes
            // "a&amp;b" and displays as typed.
            final String name = "<font color='#0094d4'> " + TextUtils.htmlEncode(OrgName)
                    + " </font>";
            final String number = "<font color='#828282'>相关的</font>";
            final String number2 = "<font color='#DE4747'> " + num
                    + " </font>";
            final String number3 = "<font color='#828282'>条信息</font>";

            // Builds the summary from coloured segments: fixed text, the encoded keyword, fixed
            // text, the total count num, and fixed text.
            final CharSequence charSequence = Html.fromHtml(ishaveresume
                    + name + number + number2 + number3);
            eva_ishsow_tv1.setText(charSequence);
            // Reached only after a successful parse, so a reply that fails to parse leaves
            // PageIndex unchanged and the next pull-up asks for the same page again.
            PageIndex++;
            // Cached rows have already been shown at this point; the toast tells the user they did
            // not come from a live reply.
            if (iserror) {
                new ToastShow(Evaluate.this, "网络异常").show();
            }
            loading.close();
        } else if (response == null && iserror) {
            loading.close();

            // No Net Record
            new NoNetWork(
                    Evaluate.this,
                    eva_ll_t1,
                    eva_ll_t2,
                    "亲，您的网络短路了\n请重新")
                    .showNoRecord(new NoNetWork.IcallAgain() {

                        @Override
                        public void getdataAgain() {
                            getdata(true);
                        }
                    });
        }
    }

}
