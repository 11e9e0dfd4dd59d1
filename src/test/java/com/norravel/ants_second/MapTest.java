/*
 * Exercises the map screens under Robolectric: RoutePlan's plan list for a destination, MapSearch
 * choosing a place by dragging the map, EditTextSearch with suggestions and a history kept in the
 * "MyLocation" preferences, and RecordSearch. Each child's result is read with result and handed
 * back with receiveResult, so every flow runs from caller to child and back. Waits of up to 10 s
 * cover answers that arrive asynchronously.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.map.EditTextSearch;
import com.norravel.map.MapSearch;
import com.norravel.map.RecordSearch;
import com.norravel.map.RoutePlan;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/** RoutePlan as a job's company (or a store) opens it. */
	private static RoutePlan route() {
		// The destination's coordinates travel as strings, with "type" "1"; the helper returns
		// only after the first plans are listed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlan.class).putExtra("type", "1")
				.putExtra("CName", "明华电子(苏州)有限公司").putExtra("destinationLat", "31.305").putExtra("destinationLng", "120.625");
		RoutePlan route = Robolectric.buildActivity(RoutePlan.class, intent).setup().get();
		waitFor(() -> plans(route).getCount() > 0, 10000);
		return route;
	}

	private static ListView plans(RoutePlan route) {
		return route.findViewById(R.id.rp_lv);
	}

	@SuppressWarnings("unchecked")
	private static Object plan(RoutePlan route, String key) {
		// Each plan row is a map keyed by "title", "dis" and "time"; this reads the first row's
		// value.
		return ((Map<String, Object>) plans(route).getAdapter().getItem(0)).get(key);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent result(Activity activity) {
		// A result is read only once the child has finished with RESULT_OK.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	/** The route from a job's company: the plans by bus, then on foot, from where the phone is. */
	@Test
	public void routePlanListsThePlansOfEachWay() {
		RoutePlan route = route();
		// With no start chosen, the start reads 我的位置 and bus plans are listed first.
		assertEquals("我的位置", text(route, R.id.rp_myloc_tv));
		assertEquals("从我的位置乘公交至明华电子(苏州)有限公司", plan(route, "title"));
		assertEquals("731米", plan(route, "dis"));
		route.findViewById(R.id.rp_walk_btn).performClick();
		// Walking reloads the list; the wait also checks the title, since the bus plans may still
		// be shown.
		waitFor(() -> plans(route).getCount() > 0 && ((String) plan(route, "title")).contains("步行"), 10000);
		assertEquals("约10分钟", plan(route, "time"));
	}

	/** The start of a route chosen by dragging the map onto 观前街 (1335 m north, 666 m east of the phone). */
	@Test
	public void aPlaceChosenOnTheMapStartsTheRoute() {
		RoutePlan route = route();
		route.findViewById(R.id.rp_loc_btn).performClick();
		Intent pick = shadowOf(route).getNextStartedActivity();
		// The location button starts MapSearch, which first shows the phone's own place.
		MapSearch search = Robolectric.buildActivity(MapSearch.class, pick).setup().get();
		waitFor(() -> text(search, R.id.mapAdressInfo).equals("姑苏区人民路"), 10000);

		// the map's pixel at the screen's middle, where MapSearch reads the place, is to come 42 px east and 83 px north of the phone
		View map = search.findViewById(R.id.bmapsView);
		DisplayMetrics screen = search.getResources().getDisplayMetrics();
		// Subtracting the map's centre turns the screen's middle into a map pixel, and integer
		// division halves the sizes first. For a 480×800 screen with a 480×700 map, dx = 240 − 240
		// − 42 = −42 and dy = 400 − 350 + 83 = 133.
		float dx = screen.widthPixels / 2 - map.getWidth() / 2 - 42;
		float dy = screen.heightPixels / 2 - map.getHeight() / 2 + 83;
		// All three events start from the same point, so only the offsets dx and dy move the map.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
		waitFor(() -> text(search, R.id.mapAdressInfo).equals("观前街"), 10000);
		// Confirming returns the place now under the screen's middle, its coordinates as strings.
		search.findViewById(R.id.mapSearch_ll).performClick();
		Intent chosen = result(search);
		assertEquals(31.312, Double.parseDouble(chosen.getStringExtra("myLocationLat")), 0.001);

		// Handing the choice back makes RoutePlan plan again from the new start.
		shadowOf(route).receiveResult(pick, Activity.RESULT_OK, chosen);
		waitFor(() -> plans(route).getCount() > 0, 10000);
		assertEquals("观前街", text(route, R.id.rp_myloc_tv));
		assertEquals("从观前街乘公交至明华电子(苏州)有限公司", plan(route, "title"));
	}

	/** A place searched by part of its name: the suggestion picked is geocoded, kept in the just emptied history and shown on the map. */
	@Test
	public void aPlaceSearchedByNameIsShownOnTheMap() {
		// Seeds one history entry so that clearing it can be seen below.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyLocation", 0).edit().putString("poiStr", "苏州市观前街").commit();
		MapSearch search = Robolectric.buildActivity(MapSearch.class, new Intent()).setup().get();
		search.findViewById(R.id.map_searchet).performClick();
		Intent find = shadowOf(search).getNextStartedActivity();
		EditTextSearch edit = Robolectric.buildActivity(EditTextSearch.class, find).setup().get();
		// Empties the history before searching.
		edit.findViewById(R.id.ets_rl_clear).performClick();
		((EditText) edit.findViewById(R.id.mylocation_editText)).setText("拙政");
		ListView suggestions = edit.findViewById(R.id.mylocation_lv);
		// Suggestions arrive asynchronously; exactly one matches the typed part.
		waitFor(() -> suggestions.getCount() == 1, 10000);
		assertEquals("苏州市拙政园", suggestions.getAdapter().getItem(0));
		suggestions.performItemClick(null, 0, 0);
		waitFor(edit::isFinishing, 10000);
		Intent found = result(edit);
		assertEquals("苏州市拙政园", found.getStringExtra("myLocationName"));
		// The history now holds only the picked place, since the seeded entry went with the clear.
		assertEquals("苏州市拙政园", edit.getSharedPreferences("MyLocation", 0).getString("poiStr", ""));

		shadowOf(search).receiveResult(find, Activity.RESULT_OK, found);
		waitFor(() -> text(search, R.id.mapAdressInfo).equals("苏州市拙政园"), 10000);
		assertEquals("苏州市拙政园", text(search, R.id.map_searchet));
		// Reads the centre from the static map view in microdegrees.
		assertEquals(31.324, MapSearch.mMapView.getMapCenter().getLatitudeE6() / 1e6, 0.0001);
	}

	/** A history entry searched again, newest first, through RecordSearch back to the map's caller. */
	@Test
	public void aPlaceFromTheHistoryIsSearchedAgain() {
		// The history is stored comma-separated, and the list shows the last-stored entry first,
		// so position 1 is the first entry in the string.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyLocation", 0).edit().putString("poiStr", "苏州市拙政园,苏州市观前街").commit();
		// "KEY" "FromMap" opens EditTextSearch as reached from the map.
		EditTextSearch edit = Robolectric.buildActivity(EditTextSearch.class, new Intent().putExtra("KEY", "FromMap")).setup().get();
		ListView history = edit.findViewById(R.id.mylocation_lv);
		assertEquals("苏州市观前街", history.getAdapter().getItem(0));
		history.performItemClick(null, 1, 1);
		Intent again = shadowOf(edit).getNextStartedActivity();
		assertEquals("苏州市拙政园", again.getStringExtra("CName"));

		RecordSearch record = Robolectric.buildActivity(RecordSearch.class, again).setup().get();
		ListView found = record.findViewById(R.id.recordshow_LV);
		waitFor(() -> found.getCount() == 1, 10000);
		// The found count is shown with a space on each side.
		assertEquals(" 1 ", text(record, R.id.recordshow_tv));
		found.performItemClick(null, 0, 0);
		waitFor(record::isFinishing, 10000);
		Intent place = result(record);
		assertEquals(120.63, Double.parseDouble(place.getStringExtra("myLocationLng")), 0.001);

		// The place passes unchanged through EditTextSearch into its own result.
		shadowOf(edit).receiveResult(again, Activity.RESULT_OK, place);
		assertEquals("苏州市拙政园", result(edit).getStringExtra("myLocationName"));
	}
}
