// Stand-in for the Baidu search SDK's MKSearch, with no network: a few places of Suzhou (PLACES) stand
// in for Baidu's place data. It answers, through its listener on the main looper: a walking, driving or
// transit route of one step along the straight line between the two points; suggestions, the places of
// the city whose city and name hold the key; a geocode, the point of the place of that name; a reverse
// geocode that gives the point back, with the name of a place within 100 m of it, or the address of the
// location settings (see BDLocation) when it is within 100 m of that, else with an empty address and
// error 100 (MapSearch reads the point whatever the error). What finds nothing answers null, error 100.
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
	private static final String[][] PLACES = { { "苏州市", "苏州火车站", "31.3300", "120.6170" },
			{ "苏州市", "苏州北站", "31.4200", "120.6400" }, { "苏州市", "观前街", "31.3120", "120.6270" },
			{ "苏州市", "拙政园", "31.3240", "120.6300" }, { "苏州市", "石路", "31.3130", "120.6010" },
			{ "苏州市", "金鸡湖", "31.3160", "120.6760" } };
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
		MKAddrInfo found = null;
		for (String[] place : PLACES) {
			if (place[1].equals(key) && place[0].startsWith(city)) {
				found = new MKAddrInfo();
				found.strAddr = place[0] + place[1];
				found.geoPt = point(place);
			}
		}
		final MKAddrInfo info = found;
		answer(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, info == null ? RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	public int reverseGeocode(final GeoPoint point) {
		BDLocation here = new BDLocation();
		GeoPoint herePoint = new GeoPoint((int) (here.getLatitude() * 1e6), (int) (here.getLongitude() * 1e6));
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		info.strAddr = DistanceUtil.getDistance(point, herePoint) < 100 ? here.getAddrStr() : "";
		for (String[] place : PLACES) {
			if (DistanceUtil.getDistance(point, point(place)) < 100) {
				info.strAddr = place[0] + place[1];
			}
		}
		final boolean known = !info.strAddr.isEmpty();
		answer(new Runnable() {
			public void run() {
				listener.onGetAddrResult(info, known ? 0 : RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int suggestionSearch(String key, String city) {
		final MKSuggestionResult result = new MKSuggestionResult();
		for (String[] place : PLACES) {
			if (!key.isEmpty() && (place[0] + place[1]).contains(key) && place[0].startsWith(city)) {
				MKSuggestionInfo info = new MKSuggestionInfo();
				info.city = place[0];
				info.key = place[1];
				result.suggestions.add(info);
			}
		}
		answer(new Runnable() {
			public void run() {
				listener.onGetSuggestionResult(result.getSuggestionNum() == 0 ? null : result,
						result.getSuggestionNum() == 0 ? RESULT_NOT_FOUND : 0);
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

	private static GeoPoint point(String[] place) {
		return new GeoPoint((int) (Double.parseDouble(place[2]) * 1e6), (int) (Double.parseDouble(place[3]) * 1e6));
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
