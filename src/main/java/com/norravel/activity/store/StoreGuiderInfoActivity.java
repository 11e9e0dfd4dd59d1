/*
 * Shows a shopping guide's detail page: the guide id and name come from the launching Intent, a
 * single location fix is taken first, and only then is the guide's detail posted to the server.
 * The response, or the cached copy handed to the error listener, is parsed with Gson into a
 * StoreGuiderDetail. Its comment list feeds the service-record ListView adapter together with the
 * location fix, and its info fills the header, ratings and call dialog. If a request fails with no
 * cached data, a no-network view offers a retry that repeats the same request.
 */
package com.norravel.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.MainActivity;
import com.norravel.adapter.StoreGuiderInfoAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.store.GuiderInfo;
import com.norravel.entity.store.StoreGuiderDetail;
import com.norravel.util.DialogUitl;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.RoundImageView;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 导购详情
 */
public class StoreGuiderInfoActivity extends BaseActivity {

	/**
	 * Outer body layout; it and the nested layout below are both handed to NoNetWork when a
	 * request fails with no cached data.
	 */
	private LinearLayout liner_store_Body_top;
	// 无网络布局(嵌套的布局界面)
	private LinearLayout liner_store_Body_top2;

	private LinearLayout guider_OnlineConsultan;
	// 头像
	private RoundImageView image_Guider_HeadPho;
	// 姓名
	private TextView Guider_Name;
	// 电话
	private TextView Guider_Phone;
	// 电话沟通
	private LinearLayout guider_PhoneCommunicate;
	// 服务记录
	private TextView Guider_Servicescase;
	// 推荐职位
	private TextView Guider_Recommendjob;
	// 服务态度
	private RatingBar Guider_ServiceScore;
	// 专业知识
	private RatingBar Guider_KnowledgeScore;
	// 推荐职位布局
	private LinearLayout Linear_guider_recommendjobs;
	// 描绘线
	private View view_guider_line4;
	private View view_guider_line3;
	// 只显示服务记录
	private ListView scrollView_guiderlist;

	private StoreGuiderInfoAdapter storeGuiderInfoAdapter; // 适配
	/**
	 * Holds the parsed response, replaced wholesale in getGuiderinfo; the adapter and setData both
	 * read its comment list.
	 */
	private StoreGuiderDetail list = new StoreGuiderDetail();

	private String guiderID;
	private String title;
	/**
	 * Set by the location listener just before it calls getData, so it is already filled in when
	 * the adapter is built from a response.
	 */
	private BDLocation mlocation;
	private GuiderInfo guiderInfo = new GuiderInfo();
	// 加载的时候动画
	private LoadingDialog loading;
	private Dialog dialogTelephone; // 拨打电话的Dialog

	/**
	 * Paging values for the request; one page of up to 100 records is asked for, and neither value
	 * changes.
	 */
	private int PageIndex = 1;
	private int PageSize = 100;

	/**
	 * Created in getLocation, started in onStart, and set to null after the first fix so that
	 * neither onStart nor onDestroy touches it again.
	 */
	private LocationClient mLocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstraceState) {
		super.onCreate(savedInstraceState);

		setContentView(R.layout.service_station_guiderinfo);

		// 加载的时候动画
		loading = new LoadingDialog(this);
		// Stays up until getGuiderinfo gets JSON to show or a failure with no cache.
		loading.show();

		ImageButton it_backmain = (ImageButton) findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP returns to an existing MainActivity by finishing the activities above
				// it, this one included.
				Intent i = new Intent(StoreGuiderInfoActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		// 初始化布局控件
		initUI();
		// 初始化ListView
		initPullListView();

		// title is read from the Intent in initUI, so initUI must run before this line or the
		// title bar gets null.
		new TitleMenuUtil(this, title).show();

		// 获取定位地址详情
		getLocation();
	}

	/**
	 * 初始化布局控件
	 */
	private void initUI() {
		// The caller must supply both extras: "name" becomes the title bar text and "guiderId" is
		// the id posted in getData.
		title = getIntent().getStringExtra("name");
		guiderID = getIntent().getStringExtra("guiderId");

		liner_store_Body_top = (LinearLayout) findViewById(R.id.liner_store_Body_top);
		liner_store_Body_top2 = (LinearLayout) findViewById(R.id.liner_store_Body_top2);
		image_Guider_HeadPho = (RoundImageView) findViewById(R.id.image_guider_head);
		Guider_Name = (TextView) findViewById(R.id.text_guider_Name);
		Guider_Phone = (TextView) findViewById(R.id.text_guider__phone);
		guider_OnlineConsultan = (LinearLayout) findViewById(R.id.linear_guider_OnlineConsultan);
		guider_PhoneCommunicate = (LinearLayout) findViewById(R.id.inear_guider_PhoneCommunicate);
		Guider_Servicescase = (TextView) findViewById(R.id.text_guider_servicescase);
		Guider_Recommendjob = (TextView) findViewById(R.id.text_guider_recommendjobs);
		Guider_ServiceScore = (RatingBar) findViewById(R.id.rat_guider_servicescore);
		Guider_KnowledgeScore = (RatingBar) findViewById(R.id.rat_guider_KnowledgeScore);
		Linear_guider_recommendjobs = (LinearLayout) findViewById(R.id.Linear_guider_recommendjobs);
		view_guider_line4 = findViewById(R.id.view_guider_line4);
		view_guider_line3 = findViewById(R.id.view_guider_line3);
	}

	/**
	 * 初始化ListView
	 */
	private void initPullListView() {
		scrollView_guiderlist = (ListView) findViewById(R.id.scrolview_guider_recommendjob);
	}

	/**
	 * 获取数据详情
	 */
	private void getData() {

		// The body has the form {"id": guiderID, "PageIndex": 1, "PageSize": 100}.
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("id", guiderID);
			mJSONObject.put("PageIndex", PageIndex);
			mJSONObject.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Config.STOREGUIDERDETAIL, mJSONObject, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						getGuiderinfo(arg0, false);
					}
				}, new Response.ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError arg0, JSONObject arg1) {
						// This error listener gets a second argument holding cached data; passing
						// it on lets earlier content still render, with a warning toast, when the
						// network fails.
						getGuiderinfo(arg1, true);
					}
				});

		getRequests().add(request, this);
	}

	/**
	 * Handles the output of both listeners: any non-null JSON is parsed and shown, and isError
	 * only adds a toast; null JSON from the error path switches to the no-network view, whose
	 * retry calls getData again.
	 */
	private void getGuiderinfo(JSONObject arg, boolean isError) {
		if (arg != null) {
			// Makes the nested content layout visible again before it is filled.
			liner_store_Body_top2.setVisibility(View.VISIBLE);

			Gson gson = new Gson();
			list = gson.fromJson(arg.toString(), new TypeToken<StoreGuiderDetail>() {
			}.getType());
			guiderInfo = list.getInfo();
			// 服务记录适配
			setStoreGuiderInfoAdapter();
			setData();
			if (isError) {
				new ToastShow(StoreGuiderInfoActivity.this, "网络异常").show();
			}
			loading.close();
		} else if (arg == null && isError) {
			loading.close();
			new NoNetWork(StoreGuiderInfoActivity.this, liner_store_Body_top, liner_store_Body_top2,
					getResources().getString(R.string.nonetwork)).showNoRecord(new NoNetWork.IcallAgain() {

						@Override
						public void getdataAgain() {
							getData();
						}
					});
		}
	}

	/**
	 * 获取数据显示界面
	 */
	private void setData() {
		// 电话沟通
		dialogTelephone = new DialogUitl(StoreGuiderInfoActivity.this, guiderInfo.getName(), guiderInfo.getPhone())
				.getjobdetailTelephone();

		// 头像+姓名+电话号码
		image_Guider_HeadPho.setImageUrl(guiderInfo.getPhotoUrl(), getDefaultImageLoader());
		Guider_Name.setText(guiderInfo.getName());
		Guider_Phone.setText(guiderInfo.getPhone());

		// 服务记录+星级
		Guider_Servicescase.setText(guiderInfo.getServiceCase());
		// Scores are passed straight to the RatingBars; the bars' own star count and step decide
		// how they look.
		Guider_ServiceScore.setRating(guiderInfo.getServiceScore());
		Guider_KnowledgeScore.setRating(guiderInfo.getKnowledgeScore());

		// 推荐职位个数
		Spanned chars = Html.fromHtml(
				guiderInfo.getName() + "的推荐职位 <font color='#de4747'>" + list.getCommentList().size() + "</font> 个", null,
				null);
		// With 3 entries in the comment list the text reads the name followed by "的推荐职位 3 个", and
		// the font tag colours the 3 red.
		Guider_Recommendjob.setText(chars);
		// An empty list hides the recommendation block and both divider lines; the else branch
		// shows them again, because setData can run again after a retry.
		if (list.getCommentList().size() == 0) {
			Linear_guider_recommendjobs.setVisibility(View.GONE);
			view_guider_line4.setVisibility(View.GONE);
			view_guider_line3.setVisibility(View.GONE);

		} else {
			Linear_guider_recommendjobs.setVisibility(View.VISIBLE);
			view_guider_line4.setVisibility(View.VISIBLE);
			view_guider_line3.setVisibility(View.VISIBLE);

		}

		guider_OnlineConsultan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 拨打电话
		guider_PhoneCommunicate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built at the top of setData, so it exists before this listener can
				// fire.
				dialogTelephone.show();
			}
		});

	}

	/**
	 * 服务记录适配
	 */
	private void setStoreGuiderInfoAdapter() {
		// The location fix is passed to the adapter along with the comment list.
		storeGuiderInfoAdapter = new StoreGuiderInfoAdapter(this, list.getCommentList(), mlocation);
		scrollView_guiderlist.setAdapter(storeGuiderInfoAdapter);
	}

	/*
	 * 获取定位地址详情
	 */
	public void getLocation() {
		// Only configures the client and registers the listener; the client starts in onStart,
		// which runs after onCreate returns.
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回百度经纬度坐标
		option.setPriority(2);// 设置定位优先级
		option.setProdName("locSDKDemo2"); // 设置产品线名称
		// Asks for a fix every 5000 ms, though the listener stops the client after its first fix.
		option.setScanSpan(5000);
		option.setAddrType("all");
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Requests start only here, so the page stays on the loading dialog until a
				// location arrives.
				mlocation = location;
				getData();
				mLocationClient.stop();
				// Setting the field to null keeps onStart from starting location again when the
				// user comes back to this activity.
				mLocationClient = null;
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client only if the page is left before any fix arrived.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

}
