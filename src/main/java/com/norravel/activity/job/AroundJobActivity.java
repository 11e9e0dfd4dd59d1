/*
 * Shows nearby employers on a Baidu map. onCreate makes sure the shared map manager exists, marks
 * the caller's own position from the BaiduLat and BaiduLng extras, shows a loading dialog and
 * posts the filter to the nearby-jobs endpoint. showJobs closes the loading dialog, parses the
 * Jobs array and adds one clickable bubble per employer. It runs on success and on failure, using
 * the cached response in the failure case. The map view follows the activity's pause, resume and
 * destroy.
 */
package com.norravel.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.CompanyNeed;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.JobNearbyEntity;
import com.norravel.util.AsyncImageLoader;
import com.norravel.util.LoadingDialog;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边职位地图：以 NearbyJobActivity 传来的位置和筛选条件（均为 String extra）查询
 * Job/NearByMapV4，把每家企业及其职位数标在地图上，点击标注进入该企业的职位列表。
 */
public class AroundJobActivity extends BaseActivity {
	/**
	 * Intent extra names, each copied unchanged into the request body under the same name.
	 */
	private static final String[] PARAMS = { "DistanceGE", "DistanceLE", "BaiduLng", "BaiduLat", "WagesId",
			"TypeId", "StationID", "Food", "Bus", "Clothes", "EmployeeType", "PageIndex", "PageSize" };
	private MapView bmapView;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AntsApplication app = (AntsApplication) getApplication();
		// The manager lives on the application, so only the first map screen creates it, and it
		// does so before setContentView inflates the map view.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new AntsApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_aroundjob);
		new TitleMenuUtil(this, "周边职位").show();
		bmapView = (MapView) findViewById(R.id.bmapView);

		// 我的位置
		LocationData locData = new LocationData();
		// Both extras must be numeric strings; a missing or malformed one makes parseDouble throw
		// and the screen fails to open.
		locData.latitude = Double.parseDouble(getIntent().getStringExtra("BaiduLat"));
		locData.longitude = Double.parseDouble(getIntent().getStringExtra("BaiduLng"));
		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(bmapView);
		myLocationOverlay.setData(locData);
		myLocationOverlay.setMarker(getResources().getDrawable(R.drawable.dingdianzijiweizhi));
		bmapView.getOverlays().add(myLocationOverlay);
		// Zooms the map and centres it on the caller's own position.
		bmapView.getController().setZoom(14);
		bmapView.getController().animateTo(toGeoPoint(locData.latitude, locData.longitude));

		loading = new LoadingDialog(this);
		loading.show();
		getdata();
	}

	private void getdata() {
		JSONObject param = new JSONObject();
		try {
			// Every value is sent as a string; for a missing extra, JSONObject.put with null
			// removes the key, so it is left out of the body.
			for (String key : PARAMS) {
				param.put(key, getIntent().getStringExtra(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Config.JOB_NEARBYMAPV4, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						showJobs(response);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject historyCache) {
						new ToastShow(AroundJobActivity.this, "网络异常").show();
						// The cache may be null, in which case showJobs just closes the loading
						// dialog.
						showJobs(historyCache);
					}
				});
		getRequests().add(request, this);
	}

	/**
	 * 每家企业一个气泡：企业名和职位数
	 */
	private void showJobs(JSONObject response) {
		// Closed first, so the dialog goes away even when there is nothing to draw.
		loading.close();
		if (response == null) {
			return;
		}
		List<JobNearbyEntity> list = new Gson().fromJson(response.optJSONArray("Jobs").toString(),
				new TypeToken<List<JobNearbyEntity>>() {
				}.getType());
		// Each bubble gets its own listener that captures its job, so a click opens that
		// employer's positions with OrgLibID as the "ID" extra.
		for (final JobNearbyEntity job : list) {
			TextView text = new TextView(this);
			text.setBackgroundResource(R.drawable.popup);
			text.setText(job.getOrgName() + "（" + job.getJobCount() + "个职位）");
			PopupOverlay pop = new PopupOverlay(bmapView, new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
					Intent i = new Intent(AroundJobActivity.this, CompanyNeed.class);
					i.putExtra("ID", job.getOrgLibID());
					startActivity(i);
				}
			});
			// The styled TextView is turned into a bitmap, because the popup is given an image,
			// not a view.
			pop.showPopup(AsyncImageLoader.getBitmapFromView(text),
					toGeoPoint(job.getBaiduCoordLat(), job.getBaiduCoordLng()), 8);
		}
		// Redraws once after all popups are added.
		bmapView.refresh();
	}

	private GeoPoint toGeoPoint(double lat, double lng) {
		// Turns degrees into microdegrees, the integer unit GeoPoint uses; for example, 39.915
		// becomes 39915000, and the cast drops anything smaller.
		return new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
	}

	@Override
	protected void onPause() {
		bmapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		bmapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		bmapView.destroy();
		super.onDestroy();
	}
}
