/*
 * Plans bus, driving or walking routes from a start point to a destination read from the intent,
 * and lists the plans that the Baidu map search returns. onCreate reads the destination, makes
 * sure the application's BMapManager exists, connects an MKSearch listener and asks LocationUtil
 * for the user's position, which becomes the start unless one is already set. A tab tap or a start
 * picked in MapSearch calls search(), which clears the list and sends one asynchronous query. The
 * listener turns each answer into rows through the two plan() helpers and passes them to
 * showPlans, which drops answers for a tab that is no longer selected.
 */
package com.norravel.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.util.LocationUtil;
import com.norravel.util.TitleMenuUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes by bus, car or on foot from the user's place (or a place picked in MapSearch) to the
 * place that the extras CName, destinationLat and destinationLng name.
 */
public class RoutePlan extends Activity implements View.OnClickListener {
	/**
	 * Links the start picked in MapSearch to its handling in onActivityResult.
	 */
	private static final int REQUEST_START = 1;
	/**
	 * SimpleAdapter pairs FROM keys with TO view IDs by position: "no" fills route_plan_itemtv,
	 * "title" fills route_plan_itemtv1, and so on, so the two arrays must change together.
	 */
	private static final String[] FROM = { "no", "title", "dis", "time" };
	private static final int[] TO = { R.id.route_plan_itemtv, R.id.route_plan_itemtv1,
			R.id.route_plan_itemdis, R.id.route_plan_itemtime };
	private Button rp_bus_btn;
	private Button rp_car_btn;
	private Button rp_walk_btn;
	private TextView rp_myloc_tv;
	private TextView rp_tv_nodata;
	private ListView rp_lv;
	private MKSearch mSearch;
	/**
	 * start has no point until the location fix or MapSearch sets one, and search() checks
	 * start.pt to decide whether a query can be sent.
	 */
	private MKPlanNode start = new MKPlanNode();
	private MKPlanNode end = new MKPlanNode();
	/**
	 * Filled from the location fix and passed to every search; it stays null until that callback
	 * runs.
	 */
	private String city;
	/** The tab of the shown way: rp_bus_btn, rp_car_btn or rp_walk_btn. */
	private Button way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		new TitleMenuUtil(this, "路线规划").show();
		rp_bus_btn = (Button) findViewById(R.id.rp_bus_btn);
		rp_car_btn = (Button) findViewById(R.id.rp_car_btn);
		rp_walk_btn = (Button) findViewById(R.id.rp_walk_btn);
		rp_myloc_tv = (TextView) findViewById(R.id.rp_myloc_tv);
		rp_tv_nodata = (TextView) findViewById(R.id.rp_tv_nodata);
		rp_lv = (ListView) findViewById(R.id.rp_lv);
		rp_bus_btn.setOnClickListener(this);
		rp_car_btn.setOnClickListener(this);
		rp_walk_btn.setOnClickListener(this);
		findViewById(R.id.rp_loc_btn).setOnClickListener(this);
		// Bus is the first selected tab, so the first search after the location fix is a transit
		// search.
		way = rp_bus_btn;

		Intent intent = getIntent();
		end.name = intent.getStringExtra("CName");
		// Both destination extras must hold parseable numbers. GeoPoint takes degrees times 1e6 as
		// ints, so 30.5 becomes 30500000.
		end.pt = new GeoPoint((int) (Double.parseDouble(intent.getStringExtra("destinationLat")) * 1e6),
				(int) (Double.parseDouble(intent.getStringExtra("destinationLng")) * 1e6));
		((TextView) findViewById(R.id.rp_tv_destination)).setText(end.name);

		AntsApplication app = (AntsApplication) getApplication();
		// The map manager is kept on the application object, so it outlives this activity and is
		// created only when absent.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new AntsApplication.MyGeneralListener());
		}
		mSearch = new MKSearch();
		// One listener serves every search kind. Only the three route callbacks do work; the other
		// callbacks are required by MKSearchListener and left empty.
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
				// A non-zero error or a null result leaves plans empty, and showPlans then shows
				// the no-data text.
				if (error == 0 && res != null) {
					RouteTransitResult result = new RouteTransitResult(res);
					for (int i = 0; i < res.getNumPlan(); i++) {
						// The transit title comes from RouteTransitResult's title array at plan
						// index i, and the distance is converted to int before it is formatted.
						plans.add(plan(i, result.getbustitle()[i], result.getDistance(i).intValue(),
								result.getMKTransitRoutePlan(i).getTime()));
					}
				}
				showPlans(rp_bus_btn, plans);
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
				// The loop condition includes the error and null checks, so a failed answer yields
				// zero rows instead of reading the result.
				for (int i = 0; error == 0 && res != null && i < res.getNumPlan(); i++) {
					plans.add(plan(i, res.getPlan(i)));
				}
				showPlans(rp_car_btn, plans);
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
				for (int i = 0; error == 0 && res != null && i < res.getNumPlan(); i++) {
					plans.add(plan(i, res.getPlan(i)));
				}
				showPlans(rp_walk_btn, plans);
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult res, int type, int error) {
			}
		});

		// The route starts at the user's place until another start is picked
		LocationUtil.getLocation(new Date().getTime(), new LocationUtil.ICallback() {
			@Override
			public void onLocationReceived(BDLocation location) {
				// city is updated on each fix, but the start point is taken from a fix only while
				// none is set, so a start picked in MapSearch is kept.
				city = location.getCity();
				if (start.pt == null) {
					start.name = "我的位置";
					start.pt = new GeoPoint((int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					// This is the only call that starts the first query; without a fix nothing is
					// searched until a start is picked.
					search();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The location button sends the destination to MapSearch so a start can be picked there.
		// Any other click comes from one of the three tabs, which becomes the selected way.
		if (v.getId() == R.id.rp_loc_btn) {
			Intent i = new Intent(this, MapSearch.class);
			i.putExtra("destinationLat", getIntent().getStringExtra("destinationLat"));
			i.putExtra("destinationLng", getIntent().getStringExtra("destinationLng"));
			startActivityForResult(i, REQUEST_START);
		} else {
			way = (Button) v;
			search();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, leaves the current start unchanged.
		if (requestCode == REQUEST_START && resultCode == RESULT_OK && data != null) {
			// If either number fails to parse, the method returns before search(), and start.pt
			// keeps its old value because it is assigned only after both parse.
			try {
				// MapSearch answers "null" for a place it has no point for yet
				start.pt = new GeoPoint(
						(int) (Double.parseDouble(data.getStringExtra("myLocationLat")) * 1e6),
						(int) (Double.parseDouble(data.getStringExtra("myLocationLng")) * 1e6));
				// The name is set only after the point succeeds, so a failed pick never pairs a
				// new name with the old point.
				start.name = data.getStringExtra("myLocationName");
			} catch (NumberFormatException e) {
				return;
			}
			search();
		}
	}

	/**
	 * Searches the routes of the chosen way; the answer comes to the listener.
	 */
	private void search() {
		// The start label and tab colours update even when no query can be sent yet; the selected
		// tab gets the first colour and the others get the second.
		rp_myloc_tv.setText(start.name);
		for (Button tab : new Button[] { rp_bus_btn, rp_car_btn, rp_walk_btn }) {
			tab.setTextColor(tab == way ? 0xFF1E88E5 : 0xFF333333);
		}
		// Clearing the adapter and hiding the no-data text removes the previous results while the
		// new query is pending.
		rp_lv.setAdapter(null);
		rp_tv_nodata.setVisibility(View.GONE);
		// Without a start the screen is only reset. The location callback or the MapSearch result
		// calls search() again later.
		if (start.pt == null) {
			return;
		}
		// Transit search takes one city, while driving and walking take a city for each end; the
		// same city value is used for both ends.
		if (way == rp_bus_btn) {
			mSearch.transitSearch(city, start, end);
		} else if (way == rp_car_btn) {
			mSearch.drivingSearch(city, start, city, end);
		} else {
			mSearch.walkingSearch(city, start, city, end);
		}
	}

	/**
	 * Example: tapping car while a bus query is pending makes way the car tab, so the late bus
	 * answer is dropped here.
	 */
	private void showPlans(Button answerWay, List<Map<String, Object>> plans) {
		if (answerWay != way) {
			return; // the answer of a way no longer shown
		}
		rp_lv.setAdapter(new SimpleAdapter(this, plans, R.layout.route_plan_item, FROM, TO));
		// An empty plan list shows the no-data text instead of a blank list.
		rp_tv_nodata.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * A driving or walking plan, told by the steps of its route.
	 */
	private Map<String, Object> plan(int index, MKRoutePlan plan) {
		// Every step of every route in the plan is joined into one title with a full-width comma
		// before each step except the first, so steps A, B and C become "A，B，C".
		StringBuffer steps = new StringBuffer();
		for (int r = 0; r < plan.getNumRoutes(); r++) {
			MKRoute route = plan.getRoute(r);
			for (int s = 0; s < route.getNumSteps(); s++) {
				steps.append(steps.length() > 0 ? "，" : "").append(route.getStep(s).getContent());
			}
		}
		// Distance and time are read from the plan as a whole and are not summed over its routes.
		return plan(index, steps.toString(), plan.getDistance(), plan.getTime());
	}

	/**
	 * One row of the list.
	 * 
	 * @param distance
	 *            in metres
	 * @param time
	 *            in seconds
	 */
	private Map<String, Object> plan(int index, String title, int distance, int time) {
		Map<String, Object> row = new HashMap<String, Object>();
		// The index starts at zero, so the first plan is labelled 方案1.
		row.put("no", "方案" + (index + 1));
		row.put("title", title);
		// Distances above 1000 m are shown in kilometres to one decimal, so 1500 becomes "1.5公里";
		// 1000 m or less stays in metres, so 1000 shows "1000米".
		row.put("dis", distance > 1000 ? String.format("%.1f公里", distance / 1000f) : distance + "米");
		// Seconds become whole minutes rounded down, with a minimum of 1: 45 s shows 约1分钟 and 150
		// s shows 约2分钟.
		row.put("time", "约" + Math.max(1, time / 60) + "分钟");
		return row;
	}

	@Override
	protected void onDestroy() {
		// Releases the search object the listener was bound to; the map manager on the application
		// is left alive.
		mSearch.destory();
		super.onDestroy();
	}
}
