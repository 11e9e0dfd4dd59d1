/*
 * Loads a job's matching questionnaire from the server, builds one slider control per question,
 * submits the chosen answers for scoring and shows the score in a result dialog. onCreate prepares
 * the shared layout params and calls getjob. getjob's Volley callbacks pass either the live
 * response or a cached one to getJobs. getJobs builds an optional sex selector once, then rebuilds
 * the question rows on the main thread, putting single-choice bars in mylist and range bars in
 * mylist1. Tapping the match button turns both lists into Answer objects, calls getScore and shows
 * the getTestJob dialog at once; the score reaches that dialog later through mHandler.
 */
package com.norravel.ants_second;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.MainActivity;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.config.Config;
import com.norravel.entity.Answer;
import com.norravel.entity.Answers;
import com.norravel.entity.Questions;
import com.norravel.entity.Score;
import com.norravel.entity.SeekBarItem;
import com.norravel.util.LoadingDialog;
import com.norravel.util.MySeekbar;
import com.norravel.util.NoNetWork;
import com.norravel.util.SeekRange;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobTest extends BaseActivity {
	private LinearLayout L1;
	private LinearLayout L2;
	private String Url;
	private int JobID;
	private ScaleAnimation animation;
	private LinearLayout jt_ll;
	private ImageView my_imagevv;
	private Dialog dialog;
	private Score resultScore;
	/**
	 * Holds the parsed questions of the latest response; each Gson parse replaces the whole list
	 * rather than appending to it.
	 */
	private List<Questions> list = new ArrayList<Questions>();
	private LinearLayout v;
	private LinearLayout.LayoutParams LP;
	private LinearLayout.LayoutParams LPMargin1;
	private LoadingDialog loading;
	private TextView tv;
	private LinearLayout.LayoutParams LPMargin;
	private Handler handler = new Handler();
	private MySeekbar MySeekbar;
	private int tempCount;
	private int tempIndex;
	private String[] optionNames;
	/**
	 * Counts changes of the sex selector; while it is 0 the sex row has not been built, and
	 * getJobs sets it to 1 after building so later responses skip that block and add nothing more
	 * to sexItems.
	 */
	private int totle = 0;
	private int rightAns = 0;
	// 声明动画对象
	private Animation mLeftAnimation = null;
	private RadioGroup rg;
	private TextView dialog_tj_tv;
	private TextView dialog_tj_ev;
	private ImageView dialog_tj_img;
	private LinearLayout dialog_tj_ll;
	private JSONObject response_his = null;
	/**
	 * Single-choice bars, including the sex bar with id 0, go here and range bars go in mylist1;
	 * together they are the exact set of answers submitted on a match tap.
	 */
	List<MySeekbar> mylist = new ArrayList<MySeekbar>();
	List<SeekRange> mylist1 = new ArrayList<SeekRange>();
	/**
	 * Rebuilt on every match tap and serialised by getScore as the Answers array.
	 */
	List<Answer> as = new ArrayList<Answer>();
	private Map<String, Object> map = new HashMap<String, Object>();
	private Map<String, Object> mapAns = new HashMap<String, Object>();
	private Map<String, Object> answers = new HashMap<String, Object>();
	private String myscore;
	private RadioGroup.LayoutParams rgl;
	private Thread t1;
	private MySeekbar MySeekbar1;
	private SeekRange seekRange;
	private LinearLayout.LayoutParams lp1;
	/**
	 * The two sex options; the third constructor argument is 1 for the option that starts
	 * selected.
	 */
	private List<SeekBarItem> sexItems = new ArrayList<SeekBarItem>();
	private Boolean isCheck = true;
	private LinearLayout jt_ll_SEX;
	private Boolean isfirst = true;
	/**
	 * Currently selected sex id, taken from the server's Sex field or from the selector; with a
	 * sex row, a question is shown only if its own sex equals this value or is 0.
	 */
	private int sex = 1;	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loading dialog opened here stays up until getJobs closes it, either after rendering
		// or on the empty-questions path.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_test);
		loading = new LoadingDialog(this);
		loading.show();
		
		ImageButton it_backmain=(ImageButton) findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(JobTest.this, MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity instead of
				// stacking a new one on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}
		});
		L1 = (LinearLayout) findViewById(R.id.top1);
		L2 = (LinearLayout) findViewById(R.id.top2);
		Intent intent = getIntent();
		// A missing extra gives JobID 0, which is still posted to the server unchanged.
		JobID = intent.getIntExtra("JobID", 0);
		System.out.println("职位 ID```" + JobID);
		Url = Config.JobTest_PATH;
		TitleMenuUtil titleMenu = new TitleMenuUtil(this, "职位匹配");
		titleMenu.show();
		// These params are shared by every row getJobs builds, so they must exist before getjob
		// triggers view building.
		LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP.topMargin = dip2px(8);
		mLeftAnimation = AnimationUtils.loadAnimation(JobTest.this, R.anim.image_roll);
		LPMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LPMargin.leftMargin = dip2px(15);
		LPMargin.topMargin = dip2px(15);
		LPMargin.bottomMargin = dip2px(5);
		LPMargin1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LPMargin1.topMargin = dip2px(10);
		initView();
		// On this first call no sex bar exists yet, so the reset only empties the lists.
		getjob(true);
		// Grows from nothing to twice full size around the view's centre over 600 ms; mHandler
		// plays it on the score text once the score arrives.
		animation = new ScaleAnimation(0, 2, 0, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(600);
	
		
	}

	private RelativeLayout jt_ll_match;
	private LinearLayout jt_ll_man;

	private void initView() {
		jt_ll_match = (RelativeLayout) findViewById(R.id.jt_ll_match);
		jt_ll_match.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cleared first so repeated taps do not pile up answers from earlier taps.
				as.clear();
				// Each answer pairs the control's id, which getJobs set to the question id (0 for
				// the sex bar), with its selected index turned into a string.
				for (int i = 0; i < mylist.size(); i++) {
					mylist.get(i).getindex();
					System.out.println("提交选择答案的ID```" + mylist.get(i).getindex() + "问题id``" + mylist.get(i).getId());
					Answer a = new Answer();
					a.setId(mylist.get(i).getId());
					a.setSelected(mylist.get(i).getindex() + "");
					as.add(a);
				}
				for (int i = 0; i < mylist1.size(); i++) {
					mylist1.get(i).getindex();
					System.out.println("提交选择答案的ID```" + mylist1.get(i).getindex() + "问题id``" + mylist1.get(i).getId());
					Answer a = new Answer();
					a.setId(mylist1.get(i).getId());
					a.setSelected(mylist1.get(i).getindex() + "");
					as.add(a);
				}
				// getScore is asynchronous, so the dialog opens with only its rolling image;
				// mHandler fills in the score when message 4 arrives.
				getScore();
				Dialog mtestJobDialog = getTestJob("90", mLeftAnimation);
				mtestJobDialog.show();
			}
		});
		jt_ll = (LinearLayout) findViewById(R.id.jt_ll);
		jt_ll_SEX = (LinearLayout) findViewById(R.id.jt_ll_SEX);
		jt_ll_man = (LinearLayout) findViewById(R.id.jt_ll_man);

	}

	protected void getjob(final boolean isReset) {
		System.out.println("url```" + Url);
		// A reset empties both lists because the coming response rebuilds every question control;
		// the sex bar is built only once, so it is added back to keep its answer in the
		// submission.
		if (isReset) {
			mylist.clear();
			mylist1.clear();	
			if (MySeekbar1 != null) {
				mylist.add(MySeekbar1);
			}
			
		}
		JSONObject param = new JSONObject();
		try {
			param.put("JobID", JobID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Url, param,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						response_his = response;
						getJobs(response, false, isReset);
					}

				}, new com.android.volley.Response.ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error, JSONObject historyCache) {
						getJobs(historyCache, true, isReset);
					}

				});
	
		// The request queue comes from the inherited getRequests() and is registered with this
		// activity.
		getRequests().add(request, this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 4 is sent only by getScore after a result of 1, so resultScore is set and
			// the dialog views created by getTestJob already exist when this runs.
			int what = msg.what;
			if (msg.what == 4) {
				// For a score of 85 the text shows "85%" and myscore becomes "85", the value later
				// returned to the caller.
				dialog_tj_tv.setText(resultScore.getScore() + "%");
				myscore = resultScore.getScore() + "";
				dialog_tj_tv.setAnimation(animation);
				animation.startNow();
				dialog_tj_img.clearAnimation();
				System.out.println("得分排名··" + resultScore.getRank() + "---" + resultScore.getFankCount());
				dialog_tj_ll.setBackgroundResource(R.drawable.login_btn);
				String t1 = "<font color='#828282'>您在</font>";
				String t2 = "<font color='#333333'> " + resultScore.getFankCount() + " </font>";
				String t3 = "<font color='#828282'>位应聘者中排名</font>";
				String t4 = "<font color='#DE4747'> " + resultScore.getRank() + " </font>";
				String t5 = "<font color='#828282'>名</font>";
				// The five fragments form one sentence: grey fixed text, a dark candidate count
				// and a red rank, turned into styled text by Html.fromHtml.
				CharSequence text = Html.fromHtml(t1 + t2 + t3 + t4 + t5);
				dialog_tj_ev.setText(text);
			}
		}
	};

	protected void getJobs(JSONObject response, boolean iserror, final boolean isReset) {
		Gson gson = new Gson();
		if (response != null) {	
			L2.setVisibility(View.VISIBLE);
			if (isReset) {
				list.clear();
			}
			try {
				has_sex = response.getBoolean("HasSex");
				// Sex 2 preselects the second option; 1 or any other value preselects the first.
				if (totle == 0 && has_sex) {
					sex = response.getInt("Sex");
					if (sex == 1) {
						SeekBarItem man = new SeekBarItem("男", 1, 1);
						SeekBarItem woman = new SeekBarItem("女", 2, 0);
						sexItems.add(man);
						sexItems.add(woman);
						xb = "男";
					} else if (sex == 2) {
						SeekBarItem man = new SeekBarItem("男", 1, 0);
						SeekBarItem woman = new SeekBarItem("女", 2, 1);
						sexItems.add(man);
						sexItems.add(woman);
						xb = "女";
					} else {
						SeekBarItem man = new SeekBarItem("男", 1, 1);
						SeekBarItem woman = new SeekBarItem("女", 2, 0);
						sexItems.add(man);
						sexItems.add(woman);
						xb = "男";
					}
					System.out.println(" first···首次加载不改变性别"+sex);
					if (has_sex && totle == 0) {
						System.out.println("加载性别选项···");
						v = new LinearLayout(getApplicationContext());
						v.setLayoutParams(LP);
						View vv = new View(getApplicationContext());
						vv.setBackgroundColor(getResources().getColor(R.color.c6c6c6));
						tv = new TextView(getApplicationContext());
						tv.setText("性别 : ");
						tv.setTextColor(getResources().getColor(R.color.t333333));
						tv.setTextSize(16);
						tv.setLayoutParams(LPMargin);
						jt_ll_SEX.addView(tv);
						MySeekbar1 = (MySeekbar) LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.seekbar_item, null);
						// Id 0 makes the sex answer travel to the server under question id 0, next
						// to the real question ids.
						MySeekbar1.setId(0);
						MySeekbar1.setSection(sexItems);
						ViewGroup.LayoutParams mybtnLL = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						MySeekbar1.setLayoutParams(mybtnLL);
						// The tag carries the label TextView so the change listener can rewrite
						// that label.
						MySeekbar1.setTag(tv);
						int i1 = 1000 / sexItems.size(); 
						MySeekbar1.setOnSelectedChange2(new MySeekbar.OnSelectedChange2() {
							// Picking a different sex refetches with reset, which clears the
							// answer lists and re-adds this bar; sex then takes the chosen id that
							// the question filter compares against. Picking the current sex again
							// sends nothing.
							public void onChange2(SeekBar seekBar, int id) {
								Log.e("id", id + "__" + sex);
								if (id != sex) {
									Log.e(" getjob", " 执行请求");
									getjob(true);
									sex = id;
								} else {
									Log.e(" getjob", " bu 执行请求");
								}
							}
						});

						MySeekbar1.setOnSelectedChange(new MySeekbar.OnSelectedChange() {
							// Each change bumps totle, keeping the sex block skipped. The label
							// keeps the text before its first colon, then adds ": " and the chosen
							// name in blue; for "Title : " and name "A" the result is "Title : A"
							// in two colours.
							public void onChange(SeekBar e, String name) {
								totle++;
								Log.e("all`", totle + "__");
								TextView a = (TextView) e.getTag();
								String b = a.getText().toString();
								b = b.split(":")[0] + ": ";
								String t1 = "<font color='#333333'>" + b + "</font>";
								String t2 = "<font color='#0094d4'>" + name + "</font>";
								CharSequence text = Html.fromHtml(t1 + t2);
								a.setText(text);
								System.out.println("外面 name···" + name);
							}
						});
						mylist.add(MySeekbar1);
						jt_ll_SEX.addView(MySeekbar1, LP);
						// Set to 1 even before any user change, so the sex row is never built
						// twice.
						totle = 1;
						isfirst = false;
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONArray abc;
			try {
				// A TypeToken is needed to give Gson the generic List type. An empty array toasts,
				// hides the match button, closes loading and returns before any rows are built.
				abc = response.getJSONArray("Questions");
				String jsonData = abc.toString();
				Type listType = new TypeToken<List<Questions>>() {
				}.getType();
				list = (List<Questions>) gson.fromJson(jsonData, listType);
				if (list.size() == 0) {
					new ToastShow(JobTest.this, "没有此职位的相关的匹配").show();
					jt_ll_match.setVisibility(View.GONE);
					System.out.println("no test```1");
					loading.close();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both branches post the rebuild to handler, which was created on the main thread with
			// the activity, so the view changes run there.
			if (has_sex) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Old rows are removed first so a refetch replaces the form instead of
						// appending to it.
						jt_ll.removeAllViews();
						System.out.println("加载sex 值·· " + sex);
						for (int i = 0; i < list.size(); i++) {
							// A question with sex 0 shows for either sex; with sex 2, questions
							// marked 1 are skipped, register no control and are not submitted.
							if (list.get(i).getSex() == sex || list.get(i).getSex() == 0) {
								v = new LinearLayout(getApplicationContext());
								v.setLayoutParams(LP);
								View vv = new View(getApplicationContext());
								vv.setBackgroundColor(getResources().getColor(R.color.c6c6c6));

								tv = new TextView(getApplicationContext());
								
									tv.setText(list.get(i).getTitle() + " : ");
								
								tv.setTextColor(getResources().getColor(R.color.t0094d4));
								tv.setTextSize(16);
								tv.setLayoutParams(LPMargin);
								jt_ll.addView(tv);
								// Type 1 builds a single-choice bar kept in mylist, type 2 a range
								// bar kept in mylist1; any other type gets only its label and
								// separators and yields no answer.
								if (list.get(i).getType() == 1) {
									MySeekbar = (MySeekbar) LayoutInflater.from(getApplicationContext())
											.inflate(R.layout.seekbar_item, null);
									MySeekbar.setId(list.get(i).getId());
									MySeekbar.setSection(list.get(i).getItems());
									ViewGroup.LayoutParams mybtnLL = new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
									MySeekbar.setLayoutParams(mybtnLL);
									MySeekbar.setTag(tv);

									MySeekbar.setOnSelectedChange(new MySeekbar.OnSelectedChange() {
										public void onChange(SeekBar e, String name) {
											TextView a = (TextView) e.getTag();
											String b = a.getText().toString();
											b = b.split(":")[0] + ": ";
											String t1 = "<font color='#333333'>" + b + "</font>";
											String t2 = "<font color='#0094d4'>" + name + "</font>";
											CharSequence text = Html.fromHtml(t1 + t2);
											a.setText(text);
										}
									});
									mylist.add(MySeekbar);
									jt_ll.addView(MySeekbar, LP);
								}
								if (list.get(i).getType() == 2) {
									Log.e("PP", "加载第二种范围控件···");
									System.out.println("配置的RS··" + list.get(i).getRangeSlide().getMaxValue());
									seekRange = (SeekRange) LayoutInflater.from(getApplicationContext())
											.inflate(R.layout.seekbar_range_item, null);
									seekRange.setId(list.get(i).getId());
									seekRange.setSection(list.get(i).getRangeSlide());
									ViewGroup.LayoutParams mybtnLL = new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
									seekRange.setLayoutParams(mybtnLL);
									seekRange.setTag(tv);

									seekRange.setOnSelectedChange1(new SeekRange.OnSelectedChange1() {
										// When the label contains one of the two checked keywords,
										// the value loses everything from its first dot, so "25.5"
										// shows as "25" in colour; other labels show the value in
										// parentheses as plain text.
										public void onChange(SeekBar e, String name) {
											TextView a = (TextView) e.getTag();
											String b = a.getText().toString();
											if (b.contains("年龄") || b.contains("身高")) {
												b = b.split(":")[0] + ": ";
												name = name.split("\\.")[0];
												String t1 = "<font color='#333333'>" + b + "</font>";
												String t2 = "<font color='#0094d4'>" + name + "</font>";
												CharSequence text = Html.fromHtml(t1 + t2);
												a.setText(text);
											} else {
												b = b.split(":")[0] + ": ";
												a.setText(b + "(" + name + ")");
											}
										}
									});
									mylist1.add(seekRange);
									jt_ll.addView(seekRange, LP);
								}
							
							

								// A grey divider, then an empty spacer that takes LP's top margin.
								jt_ll.addView(vv);
								jt_ll.addView(v);
							}
						}
					}
				});

			} else {
				// Without a sex row every question is shown, built the same way; only range labels
				// without the keywords differ, showing the value in colour instead of in
				// parentheses.
				handler.post(new Runnable() {
					@Override
					public void run() {

						jt_ll.removeAllViews();
						for (int i = 0; i < list.size(); i++) {
							v = new LinearLayout(getApplicationContext());
							v.setLayoutParams(LP);
							View vv = new View(getApplicationContext());
							vv.setBackgroundColor(getResources().getColor(R.color.c6c6c6));

							tv = new TextView(getApplicationContext());
							tv.setText(list.get(i).getTitle() + " : ");
							tv.setTextColor(getResources().getColor(R.color.t0094d4));
							tv.setTextSize(16);
							tv.setLayoutParams(LPMargin);
							jt_ll.addView(tv);
							if (list.get(i).getType() == 1) {
								MySeekbar = (MySeekbar) LayoutInflater.from(getApplicationContext())
										.inflate(R.layout.seekbar_item, null);
								MySeekbar.setId(list.get(i).getId());
								MySeekbar.setSection(list.get(i).getItems());
								ViewGroup.LayoutParams mybtnLL = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								MySeekbar.setLayoutParams(mybtnLL);
								MySeekbar.setTag(tv);

								MySeekbar.setOnSelectedChange(new MySeekbar.OnSelectedChange() {
									public void onChange(SeekBar e, String name) {

										TextView a = (TextView) e.getTag();
										String b = a.getText().toString();
										b = b.split(":")[0] + ": ";
										String t1 = "<font color='#333333'>" + b + "</font>";
										String t2 = "<font color='#0094d4'>" + name + "</font>";
										CharSequence text = Html.fromHtml(t1 + t2);
										a.setText(text);
									}
								});
								mylist.add(MySeekbar);
								jt_ll.addView(MySeekbar, LP);
							}
							if (list.get(i).getType() == 2) {
								Log.e("PP", "加载第二种范围控件···");
								System.out.println("配置的RS··" + list.get(i).getRangeSlide().getMaxValue());
								seekRange = (SeekRange) LayoutInflater.from(getApplicationContext())
										.inflate(R.layout.seekbar_range_item, null);
								seekRange.setId(list.get(i).getId());
								seekRange.setSection(list.get(i).getRangeSlide());
								ViewGroup.LayoutParams mybtnLL = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								seekRange.setLayoutParams(mybtnLL);
								seekRange.setTag(tv);

								seekRange.setOnSelectedChange1(new SeekRange.OnSelectedChange1() {
									public void onChange(SeekBar e, String name) {
										TextView a = (TextView) e.getTag();
										String b = a.getText().toString();
										if (b.contains("年龄") || b.contains("身高")) {
											b = b.split(":")[0] + ": ";
											name = name.split("\\.")[0];
											String t1 = "<font color='#333333'>" + b + "</font>";
											String t2 = "<font color='#0094d4'>" + name + "</font>";
											CharSequence text = Html.fromHtml(t1 + t2);
											a.setText(text);
										} else {
											b = b.split(":")[0] + ": ";
											String t1 = "<font color='#333333'>" + b + "</font>";
											String t2 = "<font color='#0094d4'>" + name + "</font>";
											CharSequence text = Html.fromHtml(t1 + t2);
											a.setText(text);
										}
									}
								});

								mylist1.add(seekRange);
								jt_ll.addView(seekRange, LP);
							}
							jt_ll.addView(vv);
							jt_ll.addView(v);
						}
					}
				});
			}

			// A cached response is still rendered, but the toast tells the user it came from a
			// failed request.
			if (iserror) {
				new ToastShow(JobTest.this, "网络异常").show();
			}
			loading.close();
		} else if (response == null && iserror) {
			loading.close();
			final NoNetWork nw = new NoNetWork(this, L1, L2, "亲，您的网络短路了\n请重新");
			nw.showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getjob(true);
				}
			});
		}
	}

	protected void getScore() {
		JSONObject params = new JSONObject();
		Gson gson = new Gson();
		try {
			// The answer list goes through Gson to a JSON string and back into a JSONArray so it
			// can be put into the request body.
			params.put("Answers", new JSONArray(gson.toJson(as)));
			params.put("JobId", JobID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String my_rul = Config.Job_ExamResult;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, my_rul, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// A result of 1 hands the score to mHandler; any other result toasts the
						// server's message and leaves the dialog in its initial state.
						Type listType = new TypeToken<Score>() {
						}.getType();
						Gson gson = new Gson();
						resultScore = gson.fromJson(response.toString(), listType);
						if (resultScore.getResult() == 1) {
							Message msg = mHandler.obtainMessage();
							msg.what = 4;
							mHandler.sendMessage(msg);
						} else {
							new ToastShow(JobTest.this, resultScore.getMsg()).show();
						}
					}

				}, getDefaultErrorListener());
		
		getRequests().add(request, this);

	}

	// dp转换成px
	public int dip2px(float dpValue) {
		// Rounds to the nearest pixel: 8 dp at density 2.0 gives 16.5 and becomes 16; 15 dp at 1.5
		// gives 23.
		final float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 加载匹配结果对话框
	 */

	public Dialog getTestJob(String s, Animation a) {
		// The dialog views are stored in fields so mHandler can update them; each call replaces
		// the previous references.
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_testjob, null);
		dialog_tj_img = (ImageView) v.findViewById(R.id.dialog_tj_img);
		dialog_tj_ll = (LinearLayout) v.findViewById(R.id.dialog_tj_ll);
		dialog_tj_tv = (TextView) v.findViewById(R.id.dialog_tj_tv);
		dialog_tj_ev = (TextView) v.findViewById(R.id.dialog_tj_ev);
		// Starts with the not-ready background; mHandler switches it to login_btn once the score
		// arrives.
		dialog_tj_ll.setBackgroundResource(R.drawable.dengl_dengl_no);
		dialog_tj_img.startAnimation(a);
		final Dialog dialog = new Dialog(JobTest.this, R.style.TanChuangDialog);
		dialog.setContentView(v);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.TanchuDialogAnim);

		// Tapping dismisses the dialog and finishes with RESULT_OK, carrying myscore in the result
		// intent; myscore stays null until the score message has been handled.
		dialog_tj_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();			
				Intent i=new Intent(JobTest.this, JobDetailActivity.class);
				i.putExtra("myscore", myscore);
				setResult(RESULT_OK, i);
				finish();
				
			}
		});
		return dialog;
	}

	private String res;
	private String show_msg;
	/**
	 * Server's HasSex flag from the latest response; it chooses between the filtered and
	 * unfiltered row building.
	 */
	private Boolean has_sex;
	/**
	 * Label of the preselected sex option, set only when the sex row is built.
	 */
	private String xb = "男";
	private LinearLayout jt_sunmit;
	private List<Answers> list_ans;

}
