/*
 * Displays one job's details on a three-page ViewPager: job information, company information, and
 * a paged list of company comments. onCreate builds all three pages, then starts a location lookup
 * and the job, comment and company requests without waiting for any of them. isLocation,
 * isGetJobData and isGetCompanyReady record which of these have arrived. The job page is filled
 * only when both the job data and the location are present, and the normal loading-dialog close
 * waits for all three flags. Responses are parsed with Gson into Job, Company and GetComment and
 * drawn by setJobData, setCompanyData and setCommentData. Action buttons post requests keyed by
 * JobId, and the results of the matching-test and comment screens come back through
 * onActivityResult.
 */
package com.norravel.activity.job;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.MainActivity;
import com.norravel.adapter.CommentListAdapter;
import com.norravel.adapter.JobDetailViewPagerAdapter;
import com.norravel.adapter.JobdetailAdapter;
import com.norravel.adapter.JobdetailCompanyAdapter;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.CompanyAssess;
import com.norravel.ants_second.JobTest;
import com.norravel.ants_second.MatchJob;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.CommentList;
import com.norravel.entity.Company;
import com.norravel.entity.GetComment;
import com.norravel.entity.Job;
import com.norravel.entity.Replays;
import com.norravel.map.RoutePlan;
import com.norravel.util.ClosePullFromEnd;
import com.norravel.util.DialogUitl;
import com.norravel.util.DialogUitl.CallBackChange;
import com.norravel.util.ListRemoveDuplicate;
import com.norravel.util.LoadingDialog;
import com.norravel.util.LocationUtil;
import com.norravel.util.LocationUtil.ICallback;
import com.norravel.util.NoNetWork;
import com.norravel.util.NoNetWork.IcallAgain;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JobId and Type from the launching Intent. Type 3 relabels the apply button and is
 * forwarded to the apply dialogs. All fields are touched on the main thread, in listeners and in
 * the request callbacks.
 */
public class JobDetailActivity extends BaseActivity {
	/**
	 * Defaults to 0 when the Intent carries no JobId extra. The job, company, comment, apply,
	 * share, favorite, report and matching requests all send this value.
	 */
	private int JobId;
	private ImageView jobdetail_image_xuanxiangtiao;
	private TextView jobdetail_text_zhiweixiangqing;
	private TextView jobdetail_text_gongsixinxi;
	private TextView jobdetail_text_qiyepingjia;
	private ViewPager jobdetail_viewpager;
	/**
	 * Pixel width of the tab-indicator bitmap. It is combined with offset to place the indicator
	 * under each third of the screen.
	 */
	private int bmpW;
	/**
	 * Stops a second no-network view from being stacked when the job, company and comment requests
	 * all fail. The retry callback clears it again.
	 */
	private boolean isShowNoNet;

	// 职位详情
	private LinearLayout jobdetail_linear_back;
	private LinearLayout jobdetail_linear_fenxiang;
	private LinearLayout jobdetail_linear_jubao;
	private LinearLayout jobdetail_linear_shengqing;
	private LinearLayout jobdetail_linear_phone;
	private LinearLayout jobdetail_linear_sms;
	private LinearLayout jobdetail_linear_moregengduo;
	private View jobdetai_view_touminghui;
	private LinearLayout jobdetail_linear_gengduo;
	private Button jobdetail_button_shengqing;
	/**
	 * Display density, multiplied by dp values in dip2px.
	 */
	private float scale;
	private int screenW;
	/**
	 * Wall-clock stamps printed by the System.out timing lines. time10 is set by the location
	 * callback and time11 to time13 are set around the requests.
	 */
	long time1;
	long time2;
	long time3;
	long time4;
	long time5;
	long time6;
	long time7;
	long time8;
	long time9;
	long time10;
	long time11;
	long time12;
	long time13;

	// 企业评价
	private PullToRefreshListView vpcomment_list;

	// 底部布局是电话招聘还是预约
	private int type;

	// 标题 变色和关联布局
	private View viewpager_jobdetail;
	private View viewpager_companyinfo;
	private View viewpager_comment;

	// 职位详情布局
	private LinearLayout vpjobdetail_linear_zhiweipipei;
	private LinearLayout vpjobdetail_ll_pipei;
	private LinearLayout jobvp_ll_d7;
	private RelativeLayout vp_rl_xiangguan;
	private TextView vpjobdetail_text_jobname;
	private TextView vpjobdetail_text_sar;
	private TextView vpjobdetail_text_yuan;
	private TextView vpjobdetail_text_pipeizhi;
	private TextView vpjobdetail_text_zhaopingtiaojianneirong;
	private TextView vpjobdetail_text_zhaopingrenshuneirong;
	private TextView vpjobdetail_text_gongzuodidianneirong;
	private TextView vpjobdetail_text_shijianneirong;
	private TextView vpjobdetail_text_zhiweimiaoshu_neirong;
	private TextView vpjobdetail_text_xinzimiaoshu_neirong;
	private TextView vpjobdetail_text_ganhuomiaoshu_neirong;
	private TextView vpjobdetail_text_yaoqiumiaoshu_neirong;
	private TextView vpjobdetail_text_shisumiaoshu_neirong;
	private TextView vpjobdetail_text_fulidaiyumiaoshu_neirong;
	private RelativeLayout vpjobdetail_relaitive_zhiweimiaoshu;
	private RelativeLayout vpjobdetail_relaitive_xinzimiaoshu;
	private RelativeLayout vpjobdetail_relaitive_ganhuomiaoshu;
	private RelativeLayout vpjobdetail_relaitive_yaoqiumiaoshu;
	private RelativeLayout vpjobdetail_relaitive_shisumiaoshu;
	private RelativeLayout vpjobdetail_relaitive_fulidaiyumiaoshu;
	private ListView vpjobdetail_list;
	/**
	 * Request code for JobTest. onActivityResult matches it through the literal case 888, so both
	 * must change together.
	 */
	private final int ID = 888;
	private Dialog dialogTelephone;
	private Dialog dialogBaoming;
	private List<View> listViews;// Tab页面列表
	/**
	 * Match result text shown on the job page. The apply button treats "0%" on a job that has an
	 * exam as never tested and offers the test first.
	 */
	private String zhiweipipei = "0%";
	/**
	 * Left inset that centres the indicator bitmap inside the first third of the screen width, set
	 * in InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page the indicator currently sits under. onPageSelected reads it to pick the
	 * start of the slide, then updates it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private LoadingDialog loading;
	private Job job;
	/**
	 * True while the dropdown action menu and its dimming overlay are shown. The menu button
	 * toggles it; the overlay touch and the share, favorite and report actions reset it to false.
	 */
	private boolean isClick = false;
	private Company company;
	private Button vpjobdetail_btn_to;
	private RelativeLayout vpcompanyinfo_relative_otherjob;
	private LinearLayout vp_ll_d7;
	// 公司详情
	private ListView vpcompanyinfo_list_jobdetail;
	private RelativeLayout vpcompanyinfo_relative_2;
	private RelativeLayout vpcompanyinfo_relative_1;
	private TextView vpcompanyinfo_text_jobname;
	private TextView vpcompanyinfo_text_jobarea;
	private TextView vpcompanyinfo_text_hangyeleixingneirong;
	private TextView vpcompanyinfo_text_hangyexingzhineirong;
	private TextView vpcompanyinfo_text_gongsiguimoneirong;
	private TextView vpcompanyinfo_text_guanfangwangzhanneirong;
	private TextView vpcompanyinfo_text_zhiweiyaoqiu_neirong;
	private NetworkImageView vpcompanyinfo_image_1;
	private NetworkImageView vpcompanyinfo_image_2;
	private LinearLayout vpcompanyinfo_linear_companyimage;

	private LinearLayout vpcompanyinfo_linear_to;
	// jobdetail标题栏下拉
	private LinearLayout jobdetail_top;
	private LinearLayout jobdetail_top2;

	private GetComment getComment;
	private CommentListAdapter commentListAdapter;
	private View viewHead;

	// 评论相关信息
	private TextView vpcomment_text_zonghepingfen;
	private TextView vpcomment_text_toatalpinglun;
	private RatingBar vpcomment_ratingbar_huoshi;
	private RatingBar vpcomment_ratingbar_huanjing;
	private RatingBar vpcomment_ratingbar_xinzi;
	private LinearLayout vpcomment_linear_fabiaopinglun;

	// 无评论情况
	private LinearLayout in_norecord;
	private LinearLayout ll_record;
	private TextView norecord_text_to;
	private TextView norecord_text_to2;
	private TextView norecord_text_to3;
	private LinearLayout norecord_linear_go;
	/**
	 * The next three flags are set once their data arrives. Whichever of job data and location
	 * arrives second calls setJobData, and whichever of the three arrives last closes the loading
	 * dialog.
	 */
	private boolean isGetCompanyReady;
	private boolean isLocation;
	private boolean isGetJobData;
	/**
	 * Last received location, passed to JobdetailAdapter for the similar-jobs list. It stays null
	 * until the location callback runs.
	 */
	private BDLocation mlocation;

	private RelativeLayout vpjobdetail_relative_youhui;
	/**
	 * Tag texts shown as chips. setJobData replaces this reference with job.getTags() before
	 * addYouHui lays them out.
	 */
	private List<String> youhuiList = new ArrayList<String>();
	/**
	 * Next comment page to request. It is reset to 1 on a reset load and incremented after every
	 * non-null comment response.
	 */
	private int PageIndex = 1;
	private int PageSize = 15;
	private LocationClient mLocationClient = null;// 定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start stamp for the timing printouts that follow each setup step.
		time1 = new Date().getTime();
		loading = new LoadingDialog(this);
		// The dialog is shown before any layout work so it covers the screen until the requests
		// report back.
		loading.show();
		setContentView(R.layout.activity_jobdetai);
		jobdetail_top = (LinearLayout) findViewById(R.id.jobdetail_top);
		jobdetail_top2 = (LinearLayout) findViewById(R.id.jobdetail_top2);
		ImageButton it_backmain = (ImageButton) findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JobDetailActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		youhuiList.clear();
		// Read before initUI, which calls startActivityForResult and builds request bodies from
		// it.
		JobId = getIntent().getIntExtra("JobId", 0);
		this.scale = getApplicationContext().getResources().getDisplayMetrics().density;
		// Must be read before initUI, which picks the apply button label from type.
		this.type = getIntent().getIntExtra("Type", 0);
		PageIndex = 1;
		PageSize = 15;
		time2 = new Date().getTime();
		System.out.println("=============location时间：" + (time2 - time1));

		// 初始化UI
		initUI();
		time3 = new Date().getTime();
		System.out.println("=============UI时间：" + (time3 - time2));

		// 初始化标题栏动画
		InitImageView();

		time4 = new Date().getTime();
		System.out.println("=============ImageView时间：" + (time4 - time3));

		// 初始化标题栏文本
		InitTextView();
		time5 = new Date().getTime();
		System.out.println("=============TextView时间：" + (time5 - time4));

		// ViewPager
		InitViewPager();

		time6 = new Date().getTime();
		System.out.println("=============ViewPager时间：" + (time6 - time5));

		// 初始化第一个界面
		this.initUIView1();

		time7 = new Date().getTime();
		System.out.println("=============UI1时间：" + (time7 - time6));

		// 初始化第二个界面
		this.initUIView2();
		time8 = new Date().getTime();
		System.out.println("=============UI2时间：" + (time8 - time7));

		// 初始化第三个界面
		this.initUIView3();

		time9 = new Date().getTime();
		System.out.println("=============UI3时间：" + (time9 - time8));

		// The location request runs alongside the data requests. Its callback may come before or
		// after the job data, and both orders end in setJobData.
		this.getLocation();
		time11 = new Date().getTime();

		// 获取Job请求
		this.getJobData();
		time12 = new Date().getTime();

		// Must follow initUIView3, and must come before any comment response can arrive, because
		// jobCommentDetail uses vpcomment_list and commentListAdapter.
		initPullListView();

		time13 = new Date().getTime();

		// 获取Company请求
		this.getCompanyData();

	}

	/**
	 * Sets up the comment list so that only a pull at the bottom fetches the next page, without
	 * resetting. The header is added before setAdapter, which older ListView versions require. The
	 * adapter is built over the list field, so in-place changes to list followed by
	 * notifyDataSetChanged refresh the rows. The first page is then requested with reset, which
	 * also shows the loading dialog.
	 */
	protected void initPullListView() {
		vpcomment_list = (PullToRefreshListView) viewpager_comment.findViewById(R.id.vpcomment_list);
		vpcomment_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		vpcomment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCommentData(false);
			}
		});
		ListView actualListView = vpcomment_list.getRefreshableView();
		actualListView.addHeaderView(viewHead);
		commentListAdapter = new CommentListAdapter(this, list, getDefaultImageLoader());
		actualListView.setAdapter(commentListAdapter);
		getCommentData(true);
	}

	/**
	 * Binds the title bar and the bottom bar and attaches their click handlers. The handlers read
	 * job and company, so they rely on those responses having been parsed before the user taps.
	 */
	private void initUI() {
		jobdetail_linear_back = (LinearLayout) findViewById(R.id.jobdetail_linear_back);
		jobdetail_linear_fenxiang = (LinearLayout) findViewById(R.id.jobdetail_linear_fenxiang);
		// The field for this view is declared further down, next to jobDetail.
		jobdetail_linear_shouc = (LinearLayout) findViewById(R.id.jobdetail_linear_shouc);
		jobdetail_linear_jubao = (LinearLayout) findViewById(R.id.jobdetail_linear_jubao);
		jobdetail_linear_shengqing = (LinearLayout) findViewById(R.id.jobdetail_linear_shengqing);
		jobdetail_button_shengqing = (Button) findViewById(R.id.jobdetail_button_shengqing);// 申请职位按钮
		if (type == 2) {
			jobdetail_button_shengqing.setText("申请职位");
		} else if (type == 3) {
			jobdetail_button_shengqing.setText("预约职位");
		} else {
			jobdetail_button_shengqing.setText("申请职位");
		}
		jobdetail_linear_phone = (LinearLayout) findViewById(R.id.jobdetail_linear_phone);
		jobdetail_linear_sms = (LinearLayout) findViewById(R.id.jobdetail_linear_sms);
		jobdetail_linear_moregengduo = (LinearLayout) findViewById(R.id.jobdetail_linear_moregengduo);
		jobdetai_view_touminghui = (View) findViewById(R.id.jobdetai_view_touminghui);
		jobdetail_linear_gengduo = (LinearLayout) findViewById(R.id.jobdetail_linear_gengduo);

		// Each tap flips between opening (1) and closing (2) the dropdown menu, keeping isClick in
		// step with what is on screen.
		jobdetail_linear_gengduo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isClick) {
					setAnimation(1);
					isClick = true;
				} else {
					setAnimation(2);
					isClick = false;

				}

			}
		});

		// 短信
		jobdetail_linear_sms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// 申请职位
		jobdetail_linear_shengqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes the local match text from the parsed job, which onActivityResult may
				// have updated after a test.
				zhiweipipei = job.getExamResult();
				// The apply flow runs when there is no current user, when the user has no back
				// result, or when that result equals 1. Any other result sends the user to
				// LoginActivity instead.
				if (AntsApplication.currentUser == null || AntsApplication.currentUser.getBackResult() == null
						|| AntsApplication.currentUser.getBackResult().getResult() == 1) {
					// A job with an exam and a "0%" result gets the match dialog first. Its change
					// callback opens JobTest, whose result comes back under request code ID.
					if (zhiweipipei.equals("0%") && job.isHasExam()) {

						// 从来没有职位匹配
						Dialog pipei = new DialogUitl(JobDetailActivity.this, "10000000000")
								.getjobdetailPiPei(type, JobId, new CallBackChange() {
									@Override
									public void change() {
										Intent i = new Intent(JobDetailActivity.this, JobTest.class);
										i.putExtra("JobID", JobId);
										startActivityForResult(i, ID);
									}
								});
						pipei.show();
						// 显示匹配
					} else {
						// 申请接口
						JSONObject params = new JSONObject();
						try {
							params.put("JobId", JobId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
								Config.JOBBAOMING, params,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject arg0) {
										try {
											// Result 1 shows the sign-up dialog for this type, -2
											// opens login, and any other code shows the server's
											// Msg. A missing key throws JSONException, which is
											// printed and ignored.
											int result = arg0.getInt("Result");
											if (result == 1) {
												dialogBaoming = new DialogUitl(JobDetailActivity.this,
														"10000000000").getjobdetailBaoming(type);
												dialogBaoming.show();
											} else if (result == -2) {

												Intent i = new Intent(JobDetailActivity.this, LoginActivity.class);
												startActivity(i);

											} else {
												new ToastShow(JobDetailActivity.this, arg0.getString("Msg")).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, getDefaultErrorListenerT());
						getRequests().add(jsonObjectRequest, JobDetailActivity.this);

					}
				} else {

					Intent i = new Intent(JobDetailActivity.this, LoginActivity.class);
					startActivity(i);
				}

			}
		});
		// 职位详情返回
		jobdetail_linear_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 拨打电话
		jobdetail_linear_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is filled from the job's contact and phone fields, so job must
				// already be parsed.
				dialogTelephone = new DialogUitl(JobDetailActivity.this, job.getContract(), job.getPhone())
						.getjobdetailTelephone();
				dialogTelephone.show();
			}
		});
		// 点击黑色透明
		jobdetai_view_touminghui.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the dimmed overlay closes the menu. Returning true consumes the touch
				// so it does not reach the views underneath.
				setAnimation(2);
				isClick = false;
				return true;
			}
		});

		// 职位分享
		jobdetail_linear_fenxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share request with the same {"JobId"} body. Result 1 toasts success, -2 opens
				// login, and any other code shows Msg.
				JSONObject params = new JSONObject();
				try {
					params.put("JobId", JobId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
						Config.JOBSHARE, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject arg0) {
								try {
									int result = arg0.getInt("Result");
									if (result == 1) {
										new ToastShow(JobDetailActivity.this, "已将该职位加入\"我的分享\"").show();
									} else if (result == -2) {
										startActivity(new Intent(JobDetailActivity.this, LoginActivity.class));
									} else {
										new ToastShow(JobDetailActivity.this, arg0.getString("Msg")).show();
									}
									// The menu is closed after any response that parses; a
									// JSONException leaves it open.
									setAnimation(2);
									isClick = false;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, getDefaultErrorListenerT());
				getRequests().add(jsonObjectRequest, JobDetailActivity.this);

			}
		});
		// 职位收藏
		jobdetail_linear_shouc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favorite request, handled the same way as share apart from its endpoint and
				// success text.
				JSONObject params = new JSONObject();
				try {
					params.put("JobId", JobId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
						Config.JOBSHOUCAN, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject arg0) {
								try {
									int result = arg0.getInt("Result");
									if (result == 1) {
										new ToastShow(JobDetailActivity.this, "已将该职位加入\"我的收藏\"").show();
									} else if (result == -2) {
										startActivity(new Intent(JobDetailActivity.this, LoginActivity.class));
									} else {
										new ToastShow(JobDetailActivity.this, arg0.getString("Msg")).show();
									}
									setAnimation(2);
									isClick = false;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, getDefaultErrorListenerT());
				getRequests().add(jsonObjectRequest, JobDetailActivity.this);

			}
		});
		// Opens the report screen for this JobId and closes the menu straight away, without
		// waiting for any result.
		jobdetail_linear_jubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转举报页面
				Intent i = new Intent(JobDetailActivity.this, JuBaoActivity.class);
				i.putExtra("JobId", JobId);
				startActivity(i);
				setAnimation(2);
				isClick = false;

			}
		});

	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		// Places the indicator under the first tab. With integer division, a 1080 px wide screen
		// and a 120 px bitmap give offset = (360 - 120) / 2 = 120.
		jobdetail_image_xuanxiangtiao = (ImageView) findViewById(R.id.jobdetail_image_xuanxiangtiao);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.huad_a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		jobdetail_image_xuanxiangtiao.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化标题栏
	 */
	private void InitTextView() {
		// Each title tap only changes the pager page; the colour and the indicator then follow
		// through onPageSelected.
		jobdetail_text_zhiweixiangqing = (TextView) findViewById(R.id.jobdetail_text_zhiweixiangqing);
		jobdetail_text_gongsixinxi = (TextView) findViewById(R.id.jobdetail_text_gongsixinxi);
		jobdetail_text_qiyepingjia = (TextView) findViewById(R.id.jobdetail_text_qiyepingjia);

		jobdetail_text_zhiweixiangqing.setOnClickListener(new MyOnClickListener(0));
		jobdetail_text_gongsixinxi.setOnClickListener(new MyOnClickListener(1));
		jobdetail_text_qiyepingjia.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// Page order 0 job, 1 company, 2 comments. The title listeners and the indicator
		// arithmetic depend on this order.
		jobdetail_viewpager = (ViewPager) findViewById(R.id.jobdetail_viewpager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		viewpager_jobdetail = mInflater.inflate(R.layout.viewpager_jobdetail, null);
		viewpager_companyinfo = mInflater.inflate(R.layout.viewpager_companyinfo, null);
		viewpager_comment = mInflater.inflate(R.layout.viewpager_comment, null);
		listViews.add(viewpager_jobdetail);
		listViews.add(viewpager_companyinfo);
		listViews.add(viewpager_comment);
		jobdetail_viewpager.setAdapter(new JobDetailViewPagerAdapter(listViews));
		jobdetail_viewpager.setCurrentItem(0);
		jobdetail_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 标题栏被点击事件
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Pager page that this title tab selects, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			jobdetail_viewpager.setCurrentItem(index);
		}
	}

	/**
	 * Highlights the selected title in ff9900 and draws the other two in t333333. An index outside
	 * 0 to 2 changes nothing.
	 */
	private void setTitleTextColor(int i) {
		switch (i) {
		case 0:
			jobdetail_text_zhiweixiangqing.setTextColor(getResources().getColor(R.color.ff9900));
			jobdetail_text_gongsixinxi.setTextColor(getResources().getColor(R.color.t333333));
			jobdetail_text_qiyepingjia.setTextColor(getResources().getColor(R.color.t333333));
			break;

		case 1:
			jobdetail_text_zhiweixiangqing.setTextColor(getResources().getColor(R.color.t333333));
			jobdetail_text_gongsixinxi.setTextColor(getResources().getColor(R.color.ff9900));
			jobdetail_text_qiyepingjia.setTextColor(getResources().getColor(R.color.t333333));
			break;
		case 2:
			jobdetail_text_zhiweixiangqing.setTextColor(getResources().getColor(R.color.t333333));
			jobdetail_text_gongsixinxi.setTextColor(getResources().getColor(R.color.t333333));
			jobdetail_text_qiyepingjia.setTextColor(getResources().getColor(R.color.ff9900));
			break;
		}
	}

	/**
	 * ViewPager事件监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * Evaluated when InitViewPager constructs the listener. With offset 120 and bmpW 120, one
		 * = 360 (the distance to the second tab) and two = 720 (the distance to the third).
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		/**
		 * 页面被选中时触发
		 */
		public void onPageSelected(int arg0) {
			Animation animation = null;

			// The start and end positions come from the page being left (currIndex) and the page
			// being entered (arg0). For example, going from page 0 to page 2 slides from offset
			// 120 to two 720.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}

			// Colours are updated and currIndex is advanced before the animation starts, so the
			// next selection measures from this page.
			setTitleTextColor(arg0);
			currIndex = arg0;
			// Fill-after keeps the indicator at the end of the slide, since the translation is not
			// applied to its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			jobdetail_image_xuanxiangtiao.startAnimation(animation);

		}

		/**
		 * 页面滚动时触发
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 滑动状态改变时触发
		 */
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Argument 1 slides the menu in from the top and fades the overlay in; any other value
	 * reverses both. Visibility is set right after each animation starts, so hidden views end up
	 * GONE.
	 */
	private void setAnimation(int i) {
		if (i == 1) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_in_from_top);
			jobdetail_linear_moregengduo.startAnimation(animation);
			jobdetail_linear_moregengduo.setVisibility(View.VISIBLE);
			Animation huianimation = AnimationUtils.loadAnimation(this, R.anim.back_touming_in);
			jobdetai_view_touminghui.startAnimation(huianimation);
			jobdetai_view_touminghui.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_out_to_top);
			jobdetail_linear_moregengduo.startAnimation(animation);
			jobdetail_linear_moregengduo.setVisibility(View.GONE);
			Animation huianimation = AnimationUtils.loadAnimation(this, R.anim.back_touming_out);
			jobdetai_view_touminghui.startAnimation(huianimation);
			jobdetai_view_touminghui.setVisibility(View.GONE);
		}

	}

	/**
	 * Lays the tag chips out as wrapping rows inside a RelativeLayout. Each chip gets id i + 888
	 * so the next chip can be placed RIGHT_OF or BELOW the previous one. withSum adds up the
	 * measured widths of the chips in the current row. With a usable width of 1000 and chips 300,
	 * 400 and 350 wide, the second chip sits beside the first (total 700) and the third wraps
	 * below (total 1050), with withSum reset to 350.
	 */
	private void addYouHui() {
		// Usable row width is the screen width minus 30 dp of page padding.
		int Scrw = screenW - dip2px(30);
		int withSum = 0;
		for (int i = 0; i < youhuiList.size(); i++) {
			LinearLayout youhuiLinearLayout = new LinearLayout(this);
			youhuiLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			youhuiLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			youhuiLinearLayout.setId(i + 888);

			TextView youhuiText = new TextView(this);
			youhuiText.setTextColor(getResources().getColor(R.color.t828282));
			youhuiText.setTextSize(14);
			youhuiText.setText(youhuiList.get(i));

			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.zhiweixiangq_gouxuan);

			youhuiLinearLayout.addView(youhuiText);
			LinearLayout.LayoutParams linePar = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			linePar.setMargins(dip2px(5), 0, dip2px(15), 0);
			youhuiLinearLayout.addView(image, linePar);

			// Measured before the chip is attached, through getWidth, so the wrap decision uses
			// the chip's natural size including its text and icon.
			withSum += getWidth(youhuiLinearLayout);
			if (i == 0) {
				// 第一个 加在最左边
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				vpjobdetail_relative_youhui.addView(youhuiLinearLayout);

			} else if (withSum <= Scrw) {
				// 宽度之和未超出时 加在前一个右边
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rl.addRule(RelativeLayout.RIGHT_OF, i + 888 - 1);
				rl.addRule(RelativeLayout.ALIGN_TOP, i + 888 - 1);
				vpjobdetail_relative_youhui.addView(youhuiLinearLayout, rl);

			} else {
				// 宽度超出时 换行
				withSum = getWidth(youhuiLinearLayout);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rl.addRule(RelativeLayout.BELOW, i + 888 - 1);
				rl.setMargins(0, dip2px(8), 0, 0);
				vpjobdetail_relative_youhui.addView(youhuiLinearLayout, rl);

			}
		}

	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. At density 1.5, 5 dp gives (int) (7.5
	 * + 0.5) = 8.
	 */
	public int dip2px(float dpValue) {
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Measures with UNSPECIFIED specs in both directions, giving the view's natural width even
	 * while it has no parent.
	 */
	public int getWidth(View view) {
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	/**
	 * 初始化职位界面
	 */
	private void initUIView1() {
		vpjobdetail_btn_to = (Button) viewpager_jobdetail.findViewById(R.id.vpjobdetail_btn_to);
		vpjobdetail_linear_zhiweipipei = (LinearLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_linear_zhiweipipei);
		vpjobdetail_ll_pipei = (LinearLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_ll_pipei);
		jobvp_ll_d7 = (LinearLayout) viewpager_jobdetail.findViewById(R.id.jobvp_ll_d7);
		vp_rl_xiangguan = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vp_rl_xiangguan);

		vpjobdetail_relaitive_fulidaiyumiaoshu = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relaitive_fulidaiyumiaoshu);
		vpjobdetail_relaitive_shisumiaoshu = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relaitive_shisumiaoshu);
		vpjobdetail_relaitive_yaoqiumiaoshu = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relaitive_yaoqiumiaoshu);
		vpjobdetail_relaitive_ganhuomiaoshu = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relaitive_ganhuomiaoshu);
		vpjobdetail_relaitive_zhiweimiaoshu = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relaitive_zhiweimiaoshu);
		vpjobdetail_relaitive_xinzimiaoshu = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relaitive_xinzimiaoshu);

		vpjobdetail_relative_youhui = (RelativeLayout) viewpager_jobdetail.findViewById(R.id.vpjobdetail_relative_youhui);

		vpjobdetail_text_jobname = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_jobname);
		vpjobdetail_text_sar = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_sar);
		vpjobdetail_text_yuan = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_yuan);
		vpjobdetail_text_pipeizhi = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_pipeizhi);
		vpjobdetail_text_zhaopingtiaojianneirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_zhaopingtiaojianneirong);
		vpjobdetail_text_zhaopingrenshuneirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_zhaopingrenshuneirong);
		vpjobdetail_text_gongzuodidianneirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_gongzuodidianneirong);
		vpjobdetail_text_shijianneirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_shijianneirong);
		vpjobdetail_text_zhiweimiaoshu_neirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_zhiweimiaoshu_neirong);
		vpjobdetail_text_xinzimiaoshu_neirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_xinzimiaoshu_neirong);
		vpjobdetail_text_ganhuomiaoshu_neirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_ganhuomiaoshu_neirong);
		vpjobdetail_text_yaoqiumiaoshu_neirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_yaoqiumiaoshu_neirong);
		vpjobdetail_text_shisumiaoshu_neirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_shisumiaoshu_neirong);
		vpjobdetail_text_fulidaiyumiaoshu_neirong = (TextView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_text_fulidaiyumiaoshu_neirong);
		vpjobdetail_list = (ListView) viewpager_jobdetail.findViewById(R.id.vpjobdetail_list);

		vpjobdetail_btn_to.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), RoutePlan.class);
				i.putExtra("type", "1");
				i.putExtra("CName", company.getName());
				i.putExtra("destinationLat", company.getBaiduCoordLat() + "");
				i.putExtra("destinationLng", company.getBaiduCoordLng() + "");
				startActivity(i);

			}
		});

		// 跳转至职位匹配
		vpjobdetail_linear_zhiweipipei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (AntsApplication.currentUser == null || AntsApplication.currentUser.getBackResult() == null
						|| AntsApplication.currentUser.getBackResult().getResult() == 1) {
					Intent i = new Intent(getApplicationContext(), JobTest.class);
					i.putExtra("JobID", JobId);
					startActivityForResult(i, ID);
				} else {
					Intent i = new Intent(JobDetailActivity.this, LoginActivity.class);
					startActivity(i);
				}

			}
		});

	}

	/**
	 * 初始化企业信息
	 */
	private void initUIView2() {
		vpcompanyinfo_linear_to = (LinearLayout) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_linear_to);
		vpcompanyinfo_text_jobname = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_jobname);
		vpcompanyinfo_text_jobarea = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_jobarea);
		vpcompanyinfo_text_hangyeleixingneirong = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_hangyeleixingneirong);
		vpcompanyinfo_text_hangyexingzhineirong = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_hangyexingzhineirong);
		vpcompanyinfo_text_gongsiguimoneirong = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_gongsiguimoneirong);
		vpcompanyinfo_text_guanfangwangzhanneirong = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_guanfangwangzhanneirong);
		vpcompanyinfo_text_zhiweiyaoqiu_neirong = (TextView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_text_zhiweiyaoqiu_neirong);
		vp_ll_d7 = (LinearLayout) viewpager_companyinfo.findViewById(R.id.vp_ll_d7);
		vpcompanyinfo_relative_otherjob = (RelativeLayout) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_relative_otherjob);
		vpcompanyinfo_linear_companyimage = (LinearLayout) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_linear_companyimage);
		vpcompanyinfo_image_1 = (NetworkImageView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_image_1);
		vpcompanyinfo_image_2 = (NetworkImageView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_image_2);
		vpcompanyinfo_relative_2 = (RelativeLayout) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_relative_2);
		vpcompanyinfo_relative_1 = (RelativeLayout) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_relative_1);
		vpcompanyinfo_list_jobdetail = (ListView) viewpager_companyinfo.findViewById(R.id.vpcompanyinfo_list_jobdetail);

		vpcompanyinfo_linear_to.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), RoutePlan.class);
				i.putExtra("type", "1");
				i.putExtra("CName", company.getName());
				i.putExtra("destinationLat", company.getBaiduCoordLat() + "");
				i.putExtra("destinationLng", company.getBaiduCoordLng() + "");
				startActivity(i);

			}
		});

		// 点击进入公司企业风采2
		vpcompanyinfo_relative_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), MatchJob.class);
				// The picture list is passed with start index 1 for the second tile and 0 for the
				// first. Gson builds List fields as ArrayList, which is what this cast needs.
				ArrayList<String> array = (ArrayList<String>) company.getPics();
				i.putExtra("index", 1);
				i.putStringArrayListExtra("mlist", array);
				startActivity(i);

			}
		});
		// 点击进入企业风采1
		vpcompanyinfo_relative_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayList<String> array = (ArrayList<String>) company.getPics();
				Intent i = new Intent(getApplicationContext(), MatchJob.class);
				i.putExtra("index", 0);
				i.putStringArrayListExtra("mlist", array);
				startActivity(i);
			}
		});
	}

	/**
	 * 初始化评论信息
	 */
	public void initUIView3() {
		viewHead = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_comment_heaher, null);
		norecord_text_to3 = (TextView) viewpager_comment.findViewById(R.id.norecord_text_to3);
		norecord_text_to3.setVisibility(View.VISIBLE);
		norecord_text_to3.setText("去抢沙发...");
		norecord_text_to = (TextView) viewpager_comment.findViewById(R.id.norecord_text_to);
		norecord_text_to.setVisibility(View.VISIBLE);
		norecord_text_to.setText("还没有相关的评论");
		norecord_text_to2 = (TextView) viewpager_comment.findViewById(R.id.norecord_text_to2);
		norecord_text_to2.setVisibility(View.GONE);
		norecord_linear_go = (LinearLayout) viewpager_comment.findViewById(R.id.norecord_linear_go);
		norecord_linear_go.setVisibility(View.VISIBLE);
		norecord_linear_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AntsApplication.currentUser == null || AntsApplication.currentUser.getBackResult() == null
						|| AntsApplication.currentUser.getBackResult().getResult() == 1) {
					Intent i = new Intent(JobDetailActivity.this, CompanyAssess.class);
					if (company != null) {
						i.putExtra("ID", company.getID());
						i.putExtra("Name", company.getName());

						startActivityForResult(i, 889);
					} else {
						new ToastShow(JobDetailActivity.this, "该职位是中介职位无法评论").show();
					}

				} else {

					startActivity(new Intent(JobDetailActivity.this, LoginActivity.class));
				}
			}
		});
		ll_record = (LinearLayout) viewHead.findViewById(R.id.ll_record);
		in_norecord = (LinearLayout) viewpager_comment.findViewById(R.id.in_norecord);
		vpcomment_linear_fabiaopinglun = (LinearLayout) viewHead.findViewById(R.id.vpcomment_linear_fabiaopinglun);
		vpcomment_text_zonghepingfen = (TextView) viewHead.findViewById(R.id.vpcomment_text_zonghepingfen);
		vpcomment_text_toatalpinglun = (TextView) viewHead.findViewById(R.id.vpcomment_text_toatalpinglun);
		vpcomment_ratingbar_huoshi = (RatingBar) viewHead.findViewById(R.id.vpcomment_ratingbar_huoshi);
		vpcomment_ratingbar_huanjing = (RatingBar) viewHead.findViewById(R.id.vpcomment_ratingbar_huanjing);
		vpcomment_ratingbar_xinzi = (RatingBar) viewHead.findViewById(R.id.vpcomment_ratingbar_xinzi);

		vpcomment_linear_fabiaopinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AntsApplication.currentUser == null || AntsApplication.currentUser.getBackResult() == null
						|| AntsApplication.currentUser.getBackResult().getResult() == 1) {
					Intent i = new Intent(JobDetailActivity.this, CompanyAssess.class);
					if (company != null) {
						i.putExtra("ID", company.getID());
						i.putExtra("Name", company.getName());

						startActivityForResult(i, 889);
					} else {
						new ToastShow(JobDetailActivity.this, "该职位是中介职位无法评论").show();
					}
				} else {
					startActivity(new Intent(JobDetailActivity.this, LoginActivity.class));
				}
			}
		});

	}

	/**
	 * Requests the job by JobId together with the saved station id, which falls back to 5 when
	 * none is stored. Both listeners pass to jobDetail; the error path hands over the listener's
	 * second argument with iserror set.
	 */
	private void getJobData() {
		JSONObject param = new JSONObject();
		try {
			param.put("ID", JobId);
			param.put("StationID", getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE).getInt("fenzhanId", 5));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.DETAIL, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						System.out.println("=========职位详情时间：" + (new Date().getTime() - time11));

						jobDetail(response, false);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject history) {
						jobDetail(history, true);

					}
				});
		getRequests().add(request, this);
	}

	private LinearLayout jobdetail_linear_shouc;

	/**
	 * Parses the job and renders it only if the location has also arrived; otherwise the location
	 * callback renders it later. A non-null payload under an error is still parsed and shown, with
	 * a network toast. A null payload under an error shows the shared no-network view, but only if
	 * no other request has shown one already.
	 */
	private void jobDetail(JSONObject response, boolean iserror) {
		if (response != null) {
			jobdetail_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			job = gson.fromJson(response.toString(), new TypeToken<Job>() {
			}.getType());
			if (iserror) {
				if (loading.isShowing()) {
					loading.close();
				}
				new ToastShow(JobDetailActivity.this, "网络异常").show();
			}
			isGetJobData = true;
			if (isLocation) {
				setJobData();
				if (isGetCompanyReady) {
					loading.close();
				}
			}
		} else if (response == null && iserror && !isShowNoNet) {
			isShowNoNet = true;
			// The retry reissues all three data requests and clears isShowNoNet, so a later
			// failure can show the view again.
			new NoNetWork(JobDetailActivity.this, jobdetail_top, jobdetail_top2, "亲，您的网络短路了\n请重新").showNoRecord(new IcallAgain() {
				@Override
				public void getdataAgain() {
					getJobData();
					getCompanyData();
					getCommentData(true);
					isShowNoNet = false;
				}
			});
			// The loading dialog is closed 500 ms later instead of at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loading.close();

				}
			}, 500);
		}

	}

	/**
	 * 获取Company数据请求
	 */
	private void getCompanyData() {
		// Company details are looked up by JobID. Both listeners pass to jobCompanyDetail, like
		// the job request.
		JSONObject param = new JSONObject();
		try {
			param.put("JobID", JobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.ORG_DETAILBYJOBID, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						System.out.println("=========企业详情时间：" + (new Date().getTime() - time13));
						jobCompanyDetail(response, false);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject history) {
						jobCompanyDetail(history, true);
					}
				});
		getRequests().add(request, this);
	}

	/**
	 * The company page needs no location, so it is rendered as soon as the data is parsed. The
	 * loading dialog closes here only if the job data and the location are already in.
	 */
	private void jobCompanyDetail(JSONObject response, boolean iserror) {
		if (response != null) {
			jobdetail_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			company = gson.fromJson(response.toString(), new TypeToken<Company>() {
			}.getType());
			isGetCompanyReady = true;
			if (iserror) {
				if (loading.isShowing()) {
					loading.close();
				}
				new ToastShow(JobDetailActivity.this, "网络异常").show();
			}
			setCompanyData();
			if (isLocation && isGetJobData) {
				loading.close();
			}
		} else if (response == null && iserror && !isShowNoNet) {
			isShowNoNet = true;
			new NoNetWork(JobDetailActivity.this, jobdetail_top, jobdetail_top2, "亲，您的网络短路了\n请重新").showNoRecord(new IcallAgain() {
				@Override
				public void getdataAgain() {
					getJobData();
					getCompanyData();
					getCommentData(true);
					isShowNoNet = false;
				}
			});
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loading.close();

				}
			}, 500);
		}
	}

	/**
	 * Backing list shared with commentListAdapter. It is only changed in place (clear, merge,
	 * insert at 0); assigning a new list would detach it from the adapter.
	 */
	private List<CommentList> list = new ArrayList<CommentList>();

	/**
	 * 获取Commnet数据请求
	 */
	private void getCommentData(final boolean isReset) {

		if (isReset) {
			loading.show();
			PageIndex = 1;
		}
		JSONObject param = new JSONObject();
		try {
			param.put("JobID", JobId);
			param.put("PageIndex", PageIndex);
			param.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.COMMENT_GETCOMMENTLISTBYJOBID,
				param, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						System.out.println("=========评论详情时间：" + (new Date().getTime() - time12));

						jobCommentDetail(response, false, isReset);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject history) {
						jobCommentDetail(history, true, isReset);
					}
				});
		getRequests().add(request, this);
	}

	/**
	 * Handles one comment page. A reset clears the shared list before the new page is merged in.
	 * When both the list and the new page are empty, the empty state replaces the list.
	 * ClosePullFromEnd is given the total count and the page number just loaded, before PageIndex
	 * moves on. The pull spinner is stopped whether or not a payload arrived.
	 */
	private void jobCommentDetail(JSONObject response, boolean iserror, boolean isReset) {
		if (response != null) {
			jobdetail_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			getComment = gson.fromJson(response.toString(), new TypeToken<GetComment>() {
			}.getType());
			if (isReset) {
				list.clear();

			}
			// An empty page that follows earlier pages leaves the list and its rows unchanged.
			if (list.size() <= 0 && getComment != null && getComment.getCommentList().size() <= 0) {
				in_norecord.setVisibility(View.VISIBLE);
				vpcomment_list.setVisibility(View.GONE);
			} else if (getComment != null && getComment.getCommentList().size() > 0) {
				in_norecord.setVisibility(View.GONE);
				vpcomment_list.setVisibility(View.VISIBLE);
				ListRemoveDuplicate.addToSource2(list, getComment.getCommentList());
			}

			if (getComment != null && getComment.getPage() != null) {
				ClosePullFromEnd.closePull(vpcomment_list, getComment.getPage().getTotalCount(), PageIndex, PageSize);
			}

			setCommentData();
			if (iserror) {
				if (loading.isShowing()) {
					loading.close();
				}
				new ToastShow(JobDetailActivity.this, "网络异常").show();
			}
			commentListAdapter.notifyDataSetChanged();
			vpcomment_list.onRefreshComplete();
			// Advances the page even when the payload came from the error path. For example, after
			// the first reset load PageIndex is 2, so the next pull asks for page 2.
			PageIndex++;
		} else {
			vpcomment_list.onRefreshComplete();
		}
		if (response == null && iserror && !isShowNoNet) {
			isShowNoNet = true;
			// Unlike the job and company handlers, no delayed dialog close is scheduled here.
			new NoNetWork(JobDetailActivity.this, jobdetail_top, jobdetail_top2, "亲，您的网络短路了\n请重新").showNoRecord(new IcallAgain() {
				@Override
				public void getdataAgain() {
					getJobData();
					getCompanyData();
					getCommentData(true);
					isShowNoNet = false;
				}
			});

		}
	}

	/**
	 * 设置Job界面数据;
	 * 
	 */
	private void setJobData() {
		if (job != null || job.equals("")) {
			// Jobs without an exam hide the match link and the match panel.
			if (!job.isHasExam()) {
				vpjobdetail_linear_zhiweipipei.setVisibility(View.INVISIBLE);
				vpjobdetail_ll_pipei.setVisibility(View.GONE);
			}
			zhiweipipei = job.getExamResult();
			vpjobdetail_text_jobname.setText(job.getName());
			vpjobdetail_text_sar.setText(job.getWages());
			if (job.getWages().contains("面议")) {
				vpjobdetail_text_yuan.setVisibility(View.GONE);
			}
			vpjobdetail_text_pipeizhi.setText(zhiweipipei);
			// Each of sex, age, experience and education is left out when it is "不限", and the
			// parts are joined with " | ". For example, sex and experience "不限", age "18-30" and
			// education "高中" give "18-30 | 高中".
			vpjobdetail_text_zhaopingtiaojianneirong.setText((job.getSex().equals("不限") ? "" : (job.getSex() + " | "))
					+ (job.getAgeRange().equals("不限") ? "" : job.getAgeRange() + " | ") + (job.getJobExp().equals("不限") ? "" : job.getJobExp() + " | ")
					+ (job.getEdu().equals("不限") ? "" : job.getEdu()));
			vpjobdetail_text_zhaopingrenshuneirong.setText(job.getRecruitNum());
			String mworkArea;
			// The work place falls back from the area to the city, and to the province when the
			// city is an empty string.
			if (job.getWorkAddArea() != null && !job.getWorkAddArea().equals("")) {
				mworkArea = job.getWorkAddArea();
			} else {
				if (job.getWorkAddCity().equals("")) {
					mworkArea = job.getWorkAddProv();

				} else {
					mworkArea = job.getWorkAddCity();
				}
			}
			vpjobdetail_text_gongzuodidianneirong.setText(mworkArea);
			vpjobdetail_text_shijianneirong.setText(job.getJobBanci());

			// Old chips are removed before addYouHui runs so a second call does not duplicate
			// them. With no tags the chip area is hidden.
			if (job.getTags().size() > 0) {
				youhuiList = job.getTags();
				vpjobdetail_relative_youhui.removeAllViews();
				addYouHui();
			} else {
				vpjobdetail_relative_youhui.setVisibility(View.GONE);
			}
			// A remark, when present, is shown as the single description and the five detailed
			// sections are hidden. Otherwise that single section is hidden and each detailed
			// section shows only if its text is not null, empty or the literal "null".
			if (job.getReMark() != null && !job.getReMark().equals("") && !job.getReMark().equals("null")) {
				vpjobdetail_relaitive_fulidaiyumiaoshu.setVisibility(View.GONE);
				vpjobdetail_relaitive_shisumiaoshu.setVisibility(View.GONE);
				vpjobdetail_relaitive_yaoqiumiaoshu.setVisibility(View.GONE);
				vpjobdetail_relaitive_xinzimiaoshu.setVisibility(View.GONE);
				vpjobdetail_relaitive_ganhuomiaoshu.setVisibility(View.GONE);
				vpjobdetail_text_zhiweimiaoshu_neirong.setText(job.getReMark());
			} else {
				vpjobdetail_relaitive_zhiweimiaoshu.setVisibility(View.GONE);
				// 薪资描述
				if (job.getDesWages() != null && !job.getDesWages().equals("") && !job.getDesWages().equals("null")) {
					vpjobdetail_text_xinzimiaoshu_neirong.setText(job.getDesWages());
				} else {
					vpjobdetail_relaitive_xinzimiaoshu.setVisibility(View.GONE);
				}

				// 岗位描述
				if (job.getDesWork() != null && !job.getDesWork().equals("") && !job.getDesWork().equals("null")) {
					vpjobdetail_text_ganhuomiaoshu_neirong.setText(job.getDesWork());
				} else {
					vpjobdetail_relaitive_ganhuomiaoshu.setVisibility(View.GONE);
				}
				// 要求描述
				if (job.getDesRequire() != null && !job.getDesRequire().equals("") && !job.getDesRequire().equals("null")) {
					vpjobdetail_text_yaoqiumiaoshu_neirong.setText(job.getDesRequire());
				} else {
					vpjobdetail_relaitive_yaoqiumiaoshu.setVisibility(View.GONE);
				}
				// 食宿描述
				if (job.getDesAccom() != null && !job.getDesAccom().equals("") && !job.getDesAccom().equals("null")) {
					vpjobdetail_text_shisumiaoshu_neirong.setText(job.getDesAccom());
				} else {
					vpjobdetail_relaitive_shisumiaoshu.setVisibility(View.GONE);
				}
				// 福利待遇描述
				if (job.getDesWelfare() != null && !job.getDesWelfare().equals("") && !job.getDesWelfare().equals("null")) {
					vpjobdetail_text_fulidaiyumiaoshu_neirong.setText(job.getDesWelfare());
				} else {
					vpjobdetail_relaitive_fulidaiyumiaoshu.setVisibility(View.GONE);
				}
			}
			// Similar jobs get the location for the adapter; with none, the heading, the list and
			// its divider are hidden.
			if (job.getSameJobs().size() > 0) {
				vpjobdetail_list.setAdapter(new JobdetailAdapter(JobDetailActivity.this, job.getSameJobs(), mlocation));
			} else {
				vp_rl_xiangguan.setVisibility(View.GONE);
				vpjobdetail_list.setVisibility(View.GONE);
				jobvp_ll_d7.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Fills the company page. On screens narrower than 720 px, names longer than 12 characters
	 * drop to 16 sp and streets longer than 14 characters drop to 14 sp.
	 */
	private void setCompanyData() {
		if (company == null || company.equals("") || company.equals("null")) {

		} else {
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			if (screenWidth < 720 && company.getName().length() > 12) {
				vpcompanyinfo_text_jobname.setTextSize(16.0f);
			}
			vpcompanyinfo_text_jobname.setText(company.getName());
			if (screenWidth < 720 && company.getStreet().length() > 14) {
				vpcompanyinfo_text_jobarea.setTextSize(14.0f);
			}
			vpcompanyinfo_text_jobarea.setText(company.getStreet());
			vpcompanyinfo_text_hangyeleixingneirong.setText(company.getVocation());
			vpcompanyinfo_text_hangyexingzhineirong.setText(company.getNature());
			vpcompanyinfo_text_gongsiguimoneirong.setText(company.getScaleName());
			vpcompanyinfo_text_guanfangwangzhanneirong.setText(company.getURL());
			// No pictures hides the whole block, one picture hides the second slot, and two or
			// more show only the first two.
			switch (company.getPics().size()) {
			case 0:
				vpcompanyinfo_linear_companyimage.setVisibility(View.GONE);
				break;

			case 1:
				vpcompanyinfo_relative_2.setVisibility(View.GONE);
				vpcompanyinfo_image_2.setVisibility(View.GONE);
				vpcompanyinfo_image_1.setImageUrl(company.getPics().get(0), getDefaultImageLoader());
				break;
			case 2:

				vpcompanyinfo_image_2.setImageUrl(company.getPics().get(1), getDefaultImageLoader());
				vpcompanyinfo_image_1.setImageUrl(company.getPics().get(0), getDefaultImageLoader());
				break;
			default:
				vpcompanyinfo_image_2.setImageUrl(company.getPics().get(1), getDefaultImageLoader());
				vpcompanyinfo_image_1.setImageUrl(company.getPics().get(0), getDefaultImageLoader());
				break;
			}
			vpcompanyinfo_text_zhiweiyaoqiu_neirong.setText(company.getInfo());
			// An empty list of other jobs hides the heading, the list and the divider.
			if (company.getOtherJobs().size() <= 0) {
				vpcompanyinfo_relative_otherjob.setVisibility(View.GONE);
				vpcompanyinfo_list_jobdetail.setVisibility(View.GONE);
				vp_ll_d7.setVisibility(View.GONE);
			} else {
				vpcompanyinfo_list_jobdetail.setAdapter(new JobdetailCompanyAdapter(JobDetailActivity.this, company.getOtherJobs()));

			}

		}

	}

	/**
	 * Shows the score header when the comment payload has organisation info, a page and a positive
	 * total. Otherwise the header and the list are hidden and the empty state is shown. Evaluate3,
	 * Evaluate2 and Evaluate1 fill the three rating bars in that order.
	 */
	private void setCommentData() {
		if (getComment == null || getComment.equals("null") || getComment.getOrgInfo() == null || getComment.getPage() == null
				|| getComment.getPage().getTotalCount() <= 0) {
			ll_record.setVisibility(View.GONE);
			vpcomment_list.setVisibility(View.GONE);
			in_norecord.setVisibility(View.VISIBLE);
		} else {
			vpcomment_text_zonghepingfen.setText(getComment.getOrgInfo().getComprehensiveEvaluate() + "");
			vpcomment_ratingbar_xinzi.setRating(getComment.getOrgInfo().getEvaluate3());
			vpcomment_ratingbar_huanjing.setRating(getComment.getOrgInfo().getEvaluate2());
			vpcomment_ratingbar_huoshi.setRating(getComment.getOrgInfo().getEvaluate1());
			vpcomment_text_toatalpinglun.setText(getComment.getPage().getTotalCount() + "");
		}

	}

	/**
	 * The callback stores the location before setting the flag. If the job data is already in, it
	 * renders the job page, and it closes the dialog when the company is in too.
	 */
	public void getLocation() {

		LocationUtil.getLocation(new Date().getTime(), new ICallback() {
			@Override
			public void onLocationReceived(BDLocation location) {
				time10 = new Date().getTime();
				System.out.println("=========定位时间:" + (time10 - time9));

				mlocation = location;

				isLocation = true;
				if (isGetJobData) {
					setJobData();
					if (isGetCompanyReady) {
						loading.close();
					}
				}

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Only RESULT_OK results are handled. Code 888 writes the returned score with a "%" suffix to
	 * both the label and job, so "85" becomes "85%" and the next apply tap goes straight to
	 * sign-up. Code 889 builds the new comment from the extras, inserts it at the top and shows
	 * the list. The total becomes the server total plus one, so 12 becomes 13, or 1 when no page
	 * has loaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String myscoreStr = data.getStringExtra("myscore");

			switch (requestCode) {
			case 888:
				vpjobdetail_text_pipeizhi.setText(data.getStringExtra("myscore") + "%");
				job.setExamResult(data.getStringExtra("myscore") + "%");
				break;
			case 889:
				in_norecord.setVisibility(View.GONE);
				vpcomment_list.setVisibility(View.VISIBLE);
				ll_record.setVisibility(View.VISIBLE);
				CommentList comm = new CommentList();
				comm.setComprehensiveEvaluate(Float.parseFloat(data.getStringExtra("ComprehensiveEvaluate")));
				comm.setCommentID(Integer.parseInt(data.getStringExtra("CommentID")));
				comm.setAddDate(data.getStringExtra("AddDate"));
				comm.setContent(data.getStringExtra("Content"));

				// Avatar, nick name and an empty reply list are set only when a user is present;
				// otherwise the comment carries just the returned fields.
				if (AntsApplication.currentUser != null) {
					comm.setHeadLogo(AntsApplication.currentUser.getHeadLogo());
					comm.setNickName(AntsApplication.currentUser.getNickName());
					List<Replays> rep = new ArrayList<Replays>();
					comm.setReplays(rep);
				}
				list.add(0, comm);
				vpcomment_text_toatalpinglun.setText(((getComment != null && getComment.getPage() != null ? getComment.getPage().getTotalCount() : 0) + 1) + "");

				commentListAdapter.notifyDataSetChanged();

				break;

			default:
				break;
			}

		}
	}

}
