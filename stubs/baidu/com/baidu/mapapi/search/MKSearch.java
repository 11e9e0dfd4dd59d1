// Stand-in for the Baidu search SDK's MKSearch, with no network and no place data. It answers, through
// its listener on the main looper, what can be computed from the input: a walking, driving or transit
// route of one step along the straight line between the two points, and a reverse geocode that gives the
// point back, with the address of the location settings (see BDLocation) when the point is within 100 m
// of that place, else with an empty address and error 100 (MapSearch reads the point whatever the error).
// Geocode and suggestion searches, and routes between nodes with no point, answer null with error 100.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private static final int RESULT_NOT_FOUND = 100;
	/** Metres a second, for the time of a route. */
	private static final double WALKING_SPEED = 1.2, TRANSIT_SPEED = 5, DRIVING_SPEED = 10;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
	}

	public int geocode(String key, String city) {
		answer(new Runnable() {
			public void run() {
				listener.onGetAddrResult(null, RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int reverseGeocode(final GeoPoint point) {
		BDLocation here = new BDLocation();
		GeoPoint herePoint = new GeoPoint((int) (here.getLatitude() * 1e6), (int) (here.getLongitude() * 1e6));
		final boolean known = DistanceUtil.getDistance(point, herePoint) < 100;
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		info.strAddr = known ? here.getAddrStr() : "";
		answer(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, known ? 0 : RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int suggestionSearch(String key, String city) {
		answer(new Runnable() {
			public void run() {
				listener.onGetSuggestionResult(null, RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		int distance = distance(start, end);
		final MKWalkingRouteResult result = distance < 0 ? null
				: new MKWalkingRouteResult(routePlan(start, end, distance, "步行", WALKING_SPEED));
		answer(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result, result == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		int distance = distance(start, end);
		final MKDrivingRouteResult result = distance < 0 ? null
				: new MKDrivingRouteResult(routePlan(start, end, distance, "驾车", DRIVING_SPEED));
		answer(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, result == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		int distance = distance(start, end);
		final MKTransitRouteResult result = distance < 0 ? null : new MKTransitRouteResult(new MKTransitRoutePlan(
				distance, (int) (distance / TRANSIT_SPEED), content(start, end, "乘公交")));
		answer(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result, result == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/** Straight-line metres between the nodes, or -1 when one has no point. */
	private static int distance(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return -1;
		}
		return (int) DistanceUtil.getDistance(start.pt, end.pt);
	}

	private static MKRoutePlan routePlan(MKPlanNode start, MKPlanNode end, int distance, String way, double speed) {
		MKStep step = new MKStep(content(start, end, way), start.pt);
		return new MKRoutePlan(distance, (int) (distance / speed), new MKRoute(distance, step));
	}

	private static String content(MKPlanNode start, MKPlanNode end, String way) {
		return "从" + (start.name == null ? "起点" : start.name) + way + "至" + (end.name == null ? "终点" : end.name);
	}

	/** Runs the answer on the main looper, unless the search was destroyed before. */
	private void answer(final Runnable call) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					call.run();
				}
			}
		});
	}
}
