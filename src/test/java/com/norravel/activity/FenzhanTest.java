/*
 * Tests the station picker. FenzhanChangeActivity lists cities with the located one first and
 * filters them by the typed text. A tap writes the station's name, id and area id into the
 * preferences named by Config.SHARED_NAME, then closes the screen. The search screen it opens
 * writes the same three keys plus a comma-joined history under serachRecord, which a fresh search
 * screen lists newest first. A static pinyin helper supplies the index letters.
 */
package com.norravel.activity;

import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norravel.ants_second.R;
import com.norravel.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FenzhanTest {
	/**
	 * Opens the same preferences file the screens write, so the asserts read the stored values
	 * directly.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARED_NAME, 0);
	}

	/** The located city heads the list; filtering and tapping a station stores it from Substation.json. */
	@Test
	public void choosingAFilteredStationStoresItAndCloses() {
		FenzhanChangeActivity change = Robolectric.setupActivity(FenzhanChangeActivity.class);
		ListView list = change.findViewById(R.id.fenzhanchange_list_view);
		// The adapter is set after setup returns, so the test waits for it before reading row 0.
		waitFor(() -> list.getAdapter() != null, 5000);
		assertEquals("苏州", list.getAdapter().getItem(0));
		((EditText) change.findViewById(R.id.fenzhanchange_edit_name)).setText("锡");
		// Typing "锡" leaves a single city, so position 0 is the row that gets tapped.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("无锡", prefs().getString("fenzhanName", null));
		// 6 and 246 are the values the test expects for 无锡; they are compared as given.
		assertEquals(6, prefs().getInt("fenzhanId", 0));
		assertEquals(246, prefs().getInt("fenzhanAreaId", 0));
		assertTrue(change.isFinishing());
	}

	/** From the city list's 搜索记录 row: searched stations are stored and kept as history, newest shown first; the no-match row stores nothing. */
	@Test
	public void searchingAStationStoresItAndItsHistory() {
		// Starting from empty preferences makes the no-history row visible and the history list
		// empty.
		prefs().edit().clear().commit();
		FenzhanChangeActivity change = Robolectric.setupActivity(FenzhanChangeActivity.class);
		change.findViewById(R.id.fenzhanchose_linear).performClick();
		Intent started = shadowOf(change).getNextStartedActivity();
		assertEquals(FenzhanSearchActivity.class.getName(), started.getComponent().getClassName());
		// The intent started by the history row builds this search screen and, later, a second one
		// that reads the stored history.
		FenzhanSearchActivity search = Robolectric.buildActivity(FenzhanSearchActivity.class, started).setup().get();
		assertEquals(View.VISIBLE, search.findViewById(R.id.fenzhansearch_linear_nojilu).getVisibility());
		EditText name = search.findViewById(R.id.fenzhansearch_edit_name);
		ListView list = search.findViewById(R.id.fenzhansearch_list_fenzhan);
		// Each pass filters by one character and taps the first row, so 南京 is chosen first and 杭州
		// second.
		for (String city : new String[] { "南", "杭" }) {
			name.setText(city);
			shadowOf(list).performItemClick(0);
		}
		name.setText("北"); // no such station: its placeholder row is no city to choose
		shadowOf(list).performItemClick(0);
		// The tap on the placeholder changes nothing, so the last real choice, 杭州, is still the
		// stored station.
		assertEquals("杭州", prefs().getString("fenzhanName", null));
		assertEquals(9, prefs().getInt("fenzhanId", 0));
		assertEquals(301, prefs().getInt("fenzhanAreaId", 0));
		// The stored string keeps the order of choosing, oldest first; the list built from it
		// shows that order reversed.
		assertEquals("南京,杭州", prefs().getString("serachRecord", null));

		FenzhanSearchActivity again = Robolectric.buildActivity(FenzhanSearchActivity.class, started).setup().get();
		ListView history = again.findViewById(R.id.fenzhansearch_list_fenzhan);
		// With the name field focused and empty the list holds the history, newest first: 杭州 is
		// row 0, so row 1 is 南京.
		again.findViewById(R.id.fenzhansearch_edit_name).requestFocus();
		assertEquals("杭州", history.getAdapter().getItem(0));
		shadowOf(history).performItemClick(1);
		assertEquals("南京", prefs().getString("fenzhanName", null));
		assertEquals(7, prefs().getInt("fenzhanId", 0));
		assertEquals(247, prefs().getInt("fenzhanAreaId", 0));
	}

	/** The A–Z bar and the scroll overlay group cities by the pinyin initial; 重 (zhong/chong) counts as c. */
	@Test
	public void citiesAreIndexedByTheirPinyinInitial() {
		assertEquals("s", FenzhanChangeActivity.getPinYinHeadChar("苏"));
		assertEquals("c", FenzhanChangeActivity.getPinYinHeadChar("重"));
		// A character outside the Chinese range, such as "#", comes back unchanged.
		assertEquals("#", FenzhanChangeActivity.getPinYinHeadChar("#"));
	}
}
