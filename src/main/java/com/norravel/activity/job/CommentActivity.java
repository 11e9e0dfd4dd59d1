/*
 * Loads and shows the paged comments for one organization ID taken from the launching intent,
 * under a header of overall score, three ratings and the comment total, and lets the user add a
 * comment of their own. onCreate reads the extras and sets the page state, initUI binds the header
 * and empty-state views, and initPullListView attaches the header and adapter and starts the first
 * load. getData posts one page request through Volley, and both its success and error listeners
 * hand their JSON to getComment. getComment parses it with Gson, merges it into the list the
 * adapter shows, fills the header through setData and advances PageIndex. onActivityResult puts a
 * newly posted comment at the top of that list without fetching again.
 */
package com.norravel.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.MainActivity;
import com.norravel.adapter.CommentListAdapter;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.CompanyAssess;
import com.norravel.ants_second.CompanyInfo;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.CommentList;
import com.norravel.entity.GetComment;
import com.norravel.entity.Replays;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.ListRemoveDuplicate;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {

	private PullToRefreshListView companycomment_list;
	private CommentListAdapter commentListAdapter;
	private View viewHead;
	private TextView companycomment_text_zonghepingfen, companycomment_text_toatalpinglun;
	private RatingBar companycomment_ratingbar_huoshi, companycomment_ratingbar_huanjing, companycomment_ratingbar_xinzi;
	private LinearLayout ll_recoder, companycomment_linear_qiyepingjia, companycomment_linear_fabiaopinglun;
	/**
	 * Backing list shared with the adapter: cleared and merged by getComment, and prepended to by
	 * onActivityResult, so each change is followed by notifyDataSetChanged.
	 */
	private List<CommentList> list = new ArrayList<CommentList>();
	/**
	 * PageIndex is the next page to request. It starts at 1 and rises by one after each handled
	 * response.
	 */
	private int PageIndex, PageSize, LibOrgID;
	private LoadingDialog loading;
	private LinearLayout companycomment_top, companycomment_top2;
	/**
	 * Last parsed response. setData and onActivityResult read its OrgInfo and Page.
	 */
	private GetComment getComment;
	private String name;
	private int witchCome;
	/**
	 * Set from the total count after each response. While true, pulling up shows a toast instead
	 * of requesting another page.
	 */
	private boolean isStop = false;
	private TextView norecord_text_to, norecord_text_to2, norecord_text_to3;
	private LinearLayout norecord_linear_go, in_norecord;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading = new LoadingDialog(this);
		// The dialog is shown before the layout is set and is closed from getComment, after data
		// or a network failure arrives.
		loading.show();
		setContentView(R.layout.activity_company_comment);
		companycomment_top = (LinearLayout) findViewById(R.id.companycomment_top);
		companycomment_top2 = (LinearLayout) findViewById(R.id.companycomment_top2);
		ImageButton it_backmain = (ImageButton) findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CommentActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});
		// A missing "JobId" extra gives 0, and that value is sent as LibOrgID in every request.
		LibOrgID = getIntent().getIntExtra("JobId", 0);
		name = getIntent().getStringExtra("JobName");
		// WitchCome 0 hides the company-info entry in the header; any other value shows it.
		witchCome = getIntent().getIntExtra("WitchCome", 0);
		PageIndex = 1;
		PageSize = 15;
		initUI();
		new TitleMenuUtil(this, name).show();
		initPullListView();
	}

	public void initUI() {
		// The header is inflated on its own, so its views must be found through viewHead, not the
		// activity. It must exist before initPullListView adds it to the list.
		viewHead = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_comment_hearder1, null);
		companycomment_text_toatalpinglun = (TextView) viewHead.findViewById(R.id.companycomment_text_toatalpinglun);
		norecord_text_to3 = (TextView) findViewById(R.id.norecord_text_to3);
		norecord_text_to3.setText("去抢沙发...");
		norecord_text_to = (TextView) findViewById(R.id.norecord_text_to);
		norecord_text_to.setText("还没有相关的评论");
		norecord_text_to2 = (TextView) findViewById(R.id.norecord_text_to2);
		norecord_text_to2.setVisibility(View.GONE);
		norecord_linear_go = (LinearLayout) findViewById(R.id.norecord_linear_go);
		norecord_linear_go.setVisibility(View.VISIBLE);
		norecord_linear_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes to login only when a current user exists with a back result that is not 1.
				// A null user or a null back result falls through to the comment screen.
				if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult() != null && AntsApplication.currentUser.getBackResult().getResult() != 1) {
					startActivity(new Intent(CommentActivity.this, LoginActivity.class));
				} else {
					Intent i = new Intent(CommentActivity.this, CompanyAssess.class);
					i.putExtra("ID", LibOrgID);
					i.putExtra("Name", name);
					// Request code 8888 is the case handled in onActivityResult.
					startActivityForResult(i, 8888);
				}
			}
		});
		ll_recoder = (LinearLayout) viewHead.findViewById(R.id.ll_record);
		in_norecord = (LinearLayout) findViewById(R.id.in_norecord);
		companycomment_text_zonghepingfen = (TextView) viewHead.findViewById(R.id.companycomment_text_zonghepingfen);
		companycomment_ratingbar_huoshi = (RatingBar) viewHead.findViewById(R.id.companycomment_ratingbar_huoshi);
		companycomment_ratingbar_huanjing = (RatingBar) viewHead.findViewById(R.id.companycomment_ratingbar_huanjing);
		companycomment_ratingbar_xinzi = (RatingBar) viewHead.findViewById(R.id.companycomment_ratingbar_xinzi);
		companycomment_list = (PullToRefreshListView) findViewById(R.id.companycomment_list);
		companycomment_linear_qiyepingjia = (LinearLayout) viewHead.findViewById(R.id.companycomment_linear_qiyepingjia);
		if (witchCome == 0) {
			companycomment_linear_qiyepingjia.setVisibility(View.GONE);
		} else {
			companycomment_linear_qiyepingjia.setVisibility(View.VISIBLE);
		}
		companycomment_linear_qiyepingjia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CommentActivity.this, CompanyInfo.class);
				i.putExtra("companyName", name);
				i.putExtra("companyID", LibOrgID);
				startActivity(i);
			}
		});
		companycomment_linear_fabiaopinglun = (LinearLayout) this.findViewById(R.id.companycomment_linear_fabiao);
		companycomment_linear_fabiaopinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult() != null && AntsApplication.currentUser.getBackResult().getResult() != 1) {
					startActivity(new Intent(CommentActivity.this, LoginActivity.class));
				} else {
					Intent i = new Intent(getApplicationContext(), CompanyAssess.class);
					i.putExtra("ID", LibOrgID);
					i.putExtra("Name", name);
					startActivityForResult(i, 8888);
				}
			}
		});
	}

	protected void initPullListView() {
		companycomment_list = (PullToRefreshListView) this.findViewById(R.id.companycomment_list);
		// BOTH enables pull-down and pull-up. Pull-down does not fetch again; it only redraws and
		// ends the refresh animation.
		companycomment_list.setMode(PullToRefreshBase.Mode.BOTH);
		companycomment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting defers the completion call to a later pass of the main thread's message
				// loop, instead of running it inside the listener call.
				handler.post(new Runnable() {
					@Override
					public void run() {
						commentListAdapter.notifyDataSetChanged();
						companycomment_list.onRefreshComplete();
					}
				});

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isStop) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							new ToastShow(CommentActivity.this, "没有数据了").show();
							commentListAdapter.notifyDataSetChanged();
							companycomment_list.onRefreshComplete();
						}
					});
				} else {
					getData(false);
				}
			}
		});
		ListView actualListView = companycomment_list.getRefreshableView();
		// The header is added before setAdapter, since ListView on older platforms rejects header
		// views added after an adapter is set.
		actualListView.addHeaderView(viewHead);
		commentListAdapter = new CommentListAdapter(this, list, getDefaultImageLoader());
		actualListView.setAdapter(commentListAdapter);
		// The first load resets to page 1 and shows the loading dialog.
		getData(true);
	}

	private void getData(final boolean isReset) {
		if (isReset)
			loading.show();
		// A reset always asks for page 1. Otherwise PageIndex already holds the page after the
		// last one handled. For example, after the first load it is 2, so the next pull-up
		// requests page 2.
		PageIndex = isReset ? 1 : PageIndex;
		JSONObject param = new JSONObject();
		try {
			param.put("LibOrgID", LibOrgID);
			param.put("PageIndex", PageIndex);
			param.put("PageSize", PageSize);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// POSTs a JSON body with LibOrgID, PageIndex and PageSize to the comment-list URL.
		JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, Config.GETCOMMENTLIST, param, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				getComment(response, false, isReset);
			}
		}, new Response.ErrorListener<JSONObject>() {

			@Override
			public void onErrorResponse(VolleyError error, JSONObject historyCache) {
				// The error listener passes its cached JSON, which may be null, with iserror set,
				// so cached data is shown as if fresh, followed by a warning toast.
				getComment(historyCache, true, isReset);

			}
		});
		getRequests().add(request, this);
	}

	private void getComment(JSONObject response, boolean iserror, boolean isReset) {

		// Either a fresh response or cached data from the error path.
		if (response != null) {
			companycomment_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			getComment = gson.fromJson(response.toString(), new TypeToken<GetComment>() {
			}.getType());
			List<CommentList> commentList = getComment.getCommentList();
			// A reset drops earlier pages before the new one is merged.
			if (isReset)
				list.clear();
			// The empty state is used only when nothing is loaded and the new page is empty. An
			// empty later page leaves the existing list and header untouched.
			if (list.size() <= 0 && commentList.size() <= 0) {
				companycomment_linear_fabiaopinglun.setVisibility(View.GONE);
				in_norecord.setVisibility(View.VISIBLE);
				companycomment_list.setVisibility(View.GONE);
			} else if (commentList.size() > 0) {
				in_norecord.setVisibility(View.GONE);
				companycomment_linear_fabiaopinglun.setVisibility(View.VISIBLE);
				companycomment_list.setVisibility(View.VISIBLE);
				ListRemoveDuplicate.addToSource2(list, commentList);
				// The header is refreshed only from a response with comments, so it always
				// reflects a non-empty page.
				setData();
			}
			// A response without Page counts as a total of 0.
			isStop = ClosePullFromEnd.closePull(getComment.getPage() == null ? 0 : getComment.getPage().getTotalCount(), PageIndex, PageSize);
			commentListAdapter.notifyDataSetChanged();
			companycomment_list.onRefreshComplete();
			// The index advances even for a cached response on the error path, so the next pull-up
			// asks for the following page.
			PageIndex++;
			if (iserror)
				new ToastShow(this, "网络异常").show();
			// The dialog closes 500 ms after the views are updated.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loading.close();
				}
			}, 500);
		} else if (response == null && iserror) {
			// The retry view swaps the two top containers and calls getData(true) to start again
			// from page 1.
			NoNetWork netUntil = new NoNetWork(this, companycomment_top, companycomment_top2, "亲，您的网络短路了\n请重新");
			netUntil.showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getData(true);
				}
			});
			loading.close();
		}

	}

	/**
	 * Requires getComment, with non-null OrgInfo and Page. It is called only after a page that
	 * contains comments.
	 */
	private void setData() {
		// 综合评分
		companycomment_text_zonghepingfen.setText(getComment.getOrgInfo().getComprehensiveEvaluate() + "");
		// 薪资評分
		companycomment_ratingbar_xinzi.setRating(getComment.getOrgInfo().getEvaluate3());
		// 环境評分
		companycomment_ratingbar_huanjing.setRating(getComment.getOrgInfo().getEvaluate2());
		// 伙食评分
		companycomment_ratingbar_huoshi.setRating(getComment.getOrgInfo().getEvaluate1());
		// 評論數量
		companycomment_text_toatalpinglun.setText(getComment.getPage().getTotalCount() + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and data must then be non-null.
		if (resultCode == Activity.RESULT_OK) {
			data.getStringExtra("myscore");
			switch (requestCode) {
			case 8888:
				ll_recoder.setVisibility(View.VISIBLE);
				companycomment_list.setVisibility(View.VISIBLE);
				companycomment_linear_fabiaopinglun.setVisibility(View.VISIBLE);
				in_norecord.setVisibility(View.GONE);
				CommentList comm = new CommentList();
				// The comment screen must return "ComprehensiveEvaluate" and "CommentID" as
				// numeric strings, since they are parsed here without a check.
				comm.setComprehensiveEvaluate(Float.parseFloat(data.getStringExtra("ComprehensiveEvaluate")));
				comm.setCommentID(Integer.parseInt(data.getStringExtra("CommentID")));
				comm.setAddDate(data.getStringExtra("AddDate"));
				comm.setContent(data.getStringExtra("Content"));
				// Without a current user, the head logo, nickname and replies of the new entry
				// stay unset.
				if (AntsApplication.currentUser != null) {
					comm.setHeadLogo(AntsApplication.currentUser.getHeadLogo());
					comm.setNickName(AntsApplication.currentUser.getNickName());
					List<Replays> rep = new ArrayList<Replays>();
					comm.setReplays(rep);
				}
				// The new comment is shown locally at the top without reloading. The total shown
				// is the last loaded total plus one (one while no total has loaded).
				list.add(0, comm);
				companycomment_text_toatalpinglun.setText(((getComment != null && getComment.getPage() != null ? getComment.getPage().getTotalCount() : 0) + 1) + "");
				commentListAdapter.notifyDataSetChanged();
				// Ends any refresh animation still running so the list shows the inserted entry.
				companycomment_list.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}
}
