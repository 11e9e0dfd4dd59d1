/*
 * Shows one job-guide article: its title, its summary, a list of question/answer items fetched
 * from the server by id, and links to the previous and next articles. Start-up reads the title and
 * id from the intent and calls getdata. The previous/next rows set a new id and call getdata
 * again. On each reply getdata fills the views, stores the neighbour articles in Prev and Next and
 * calls getInfo, which closes the loading dialog after a minimum display time measured from time1
 * to time2.
 */
package com.norravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.adapter.JobRarderDetailAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.JobGuideDetailEntity;
import com.norravel.entity.QAs;
import com.norravel.entity.TitleId;
import com.norravel.util.LoadingDialog;
import com.norravel.util.ScrollViewWithListView;
import com.norravel.util.TitleMenuUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobRarderDetailActivity extends BaseActivity {
	private ScrollViewWithListView lv;
	private String title;
	private int id;// 记录id 值

	private JobRarderDetailAdapter myAdapter;
	private TextView jrd_tv_title, jrd_tv_Summary, jd_tv_pre, jd_tv_next;
	private LinearLayout jd_ll_pre, jd_ll_next;
	/**
	 * Hold the neighbour articles from the latest reply; the row click handlers read their id and
	 * title from these objects.
	 */
	private TitleId Prev, Next;
	private LoadingDialog loading;

	/**
	 * Start of the current load and time of its reply, in milliseconds; getInfo uses their
	 * difference.
	 */
	private Long time1;
	private Long time2;

	/**
	 * Backing list shared with myAdapter; it is cleared and refilled in place, so the adapter
	 * keeps working on the same object.
	 */
	private List<QAs> list = new ArrayList<QAs>();

	private String question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_rarder_detail);
		loading = new LoadingDialog(JobRarderDetailActivity.this);
			
		ImageButton it_backmain = (ImageButton)findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(JobRarderDetailActivity.this,MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity in the task
				// instead of stacking another copy on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}	
		});
		time1 = System.currentTimeMillis();
		System.out.println("time```" + System.currentTimeMillis());
		loading.show();
		jd_tv_pre = (TextView) findViewById(R.id.jd_tv_pre);
		jd_tv_next = (TextView) findViewById(R.id.jd_tv_next);
		jd_ll_pre = (LinearLayout) findViewById(R.id.jd_ll_pre);
		jd_ll_next= (LinearLayout) findViewById(R.id.jd_ll_next);
		
		jd_ll_pre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching articles shows the stored neighbour's title at once, and resets time1
				// so the dialog timing measures this new load.
				id = Prev.getID();
				jrd_tv_title.setText(Prev.getTitle());
				loading.show();

				time1 = System.currentTimeMillis();
				getdata();
			}
		});
		jd_ll_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				id = Next.getID();
				jrd_tv_title.setText(Next.getTitle());
				loading.show();

				time1 = System.currentTimeMillis();
				getdata();
			}
		});

		Prev = new TitleId();
		Next = new TitleId();
		jrd_tv_title = (TextView) findViewById(R.id.jrd_tv_title);
		jrd_tv_Summary = (TextView) findViewById(R.id.jrd_tv_Summary);
		new TitleMenuUtil(JobRarderDetailActivity.this, "求职攻略").show();
		title = getIntent().getStringExtra("title");
		jrd_tv_title.setText(title);
		// The id extra arrives as a string; Integer.parseInt throws NumberFormatException on a
		// missing or non-numeric value.
		id = Integer.parseInt(getIntent().getStringExtra("id"));
		myAdapter = new JobRarderDetailAdapter(JobRarderDetailActivity.this,
				list);
		lv = (ScrollViewWithListView) findViewById(R.id.jobrd_listview);
		lv.setAdapter(myAdapter);
		System.out.println("getdata``start" + System.currentTimeMillis());

		getdata();
		System.out.println("getdata```end" + System.currentTimeMillis());
	}

	private void getdata() {
		// Clearing and notifying first empties the list on screen while the next article loads.
		list.clear();
		myAdapter.notifyDataSetChanged();
		JSONObject param = new JSONObject();
		try {
			param.put("ID", id);
			System.out.println("《《 =ID= ··" + id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("getdata``json" + System.currentTimeMillis());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST,
				Config.JobGuide_detail, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("getdata``onResponse"
								+ System.currentTimeMillis());
						System.out.println("res `1111````" + response);
						Gson gson = new Gson();
						try {

							JobGuideDetailEntity res1 = gson.fromJson(response
									.toString(),
									new TypeToken<JobGuideDetailEntity>() {
									}.getType());
							List<QAs> list1 = res1.getQAs();
							TitleId tpre = res1.getPrev();
							TitleId tnex = res1.getNext();
							System.out.println("getdata``entity"
									+ System.currentTimeMillis());
							// A null neighbour hides its row, so the first or last article shows
							// no link in that direction; a present one is copied field by field
							// into the long-lived Prev/Next objects.
							if (tpre != null) {
								Prev.setID(tpre.getID());
								Prev.setTitle(tpre.getTitle());
								jd_tv_pre.setText(tpre.getTitle());
								jd_ll_pre.setVisibility(View.VISIBLE);
							} else {
								jd_ll_pre.setVisibility(View.GONE);

							}
							if (tnex != null) {
								Next.setID(tnex.getID());
								Next.setTitle(tnex.getTitle());
								
								jd_tv_next.setText(tnex.getTitle());
								jd_ll_next.setVisibility(View.VISIBLE);
							}else{
								jd_ll_next.setVisibility(View.GONE);
							}
							jrd_tv_Summary.setText(res1.getSummary());
							for (QAs t : list1) {
								list.add(t);
							}
							System.out.println("getdata``entity--end"
									+ System.currentTimeMillis());

						} catch (JsonSyntaxException e) {
							// A malformed reply is only printed, and the code below still runs
							// with the list as getdata left it, normally empty, so the no-data
							// toast appears.
							e.printStackTrace();
						}

						// Both branches record the reply time and call getInfo; only the non-empty
						// case refreshes the adapter, and only the empty case shows the toast.
						if (list.size() != 0) {

							myAdapter.notifyDataSetChanged();
							time2 = System.currentTimeMillis();
							System.out.println("time`222``" + time2 + "");
							getInfo();
						} else {
							Toast.makeText(JobRarderDetailActivity.this,
										"没有数据了", Toast.LENGTH_SHORT).show();
							time2 = System.currentTimeMillis();
							System.out.println("time``222`" + time2 + "");
							getInfo();
						}
					}

				}, getDefaultErrorListener());
		getRequests().add(jsonObjectRequest,this);
	}

	/*
	 * 加载界面消失
	 */

	private void getInfo() {
		// Keeps the dialog up for at least 500 ms per load: with time1 = 1000 and time2 = 1200,
		// atime is 200, so close runs 300 ms later; a 700 ms load closes at once.
		long atime = time2 - time1;
		System.out.println("aa```" + atime);
		if (atime < 500) {
			Handler handler = new Handler();
			Runnable run = new Runnable() {
				public void run() {
					loading.close();
				}
			};
			handler.postDelayed(run, 500 - atime);
		} else {
			loading.close();
		}

	}

}
