/*
 * Exercises MainActivity's home screen and its personal-centre dialog. The home test follows the
 * search box, voice search, the station title and every function tile to the activity each one
 * starts, consuming each start intent once through next. The location test sets the norravel.city
 * system property before creating the screen to steer which station is offered, and restores it
 * afterwards. The panel tests clear the current user and server sessions first. They then compare
 * the logged-out panel, where each entry leads to LoginActivity with an aimActivity code, with the
 * logged-in panel, which shows the member's nickname and collect count.
 */
package com.norravel.activity;

import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norravel.activity.job.NearbyJobActivity;
import com.norravel.activity.job.TodayJobActivity;
import com.norravel.activity.job.projob.ProJobActivity;
import com.norravel.activity.job.tempjob.TempJobActivity;
import com.norravel.activity.product.recommendation.ApkListActivity;
import com.norravel.activity.resume.MyResumeActivity;
import com.norravel.activity.store.DoorStoreActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.Evaluate;
import com.norravel.ants_second.JobSearch;
import com.norravel.ants_second.R;
import com.norravel.ants_second.Search;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Takes the next started intent off the activity's queue and checks its target class. Each
	 * start is consumed once, so calls must follow the order of the taps.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static TextView text(Dialog dialog, int id) {
		return (TextView) dialog.findViewById(id);
	}

	/** The personal centre as the right icon opens it; ContinuousClick drops taps within 500 ms. */
	private static Dialog panel(MainActivity main) throws InterruptedException {
		// Waiting 550 ms clears the 500 ms drop window with 50 ms to spare, so the tap below is
		// not ignored when it follows another tap closely.
		Thread.sleep(550);
		main.findViewById(R.id.maintitle_linear_right).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The newest dialog must be the panel and it must be showing; any other result means the
		// tap had no effect.
		assertTrue(dialog instanceof MainPercenterDialog && dialog.isShowing());
		return dialog;
	}

	/**
	 * Both sides are cleared: the client's current user and every server session, so the next
	 * screen starts logged out.
	 */
	private static void logOut() {
		AntsApplication.currentUser = null;
		store().sessions.clear();
	}

	@Test
	public void homeShowsTheStoredStationAndOpensSearchTilesAndStations() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		assertEquals("苏州", ((TextView) main.findViewById(R.id.maintitle_text_fenzhan)).getText().toString());
		// A plain start shows no dialog, unlike the station offer that appears when norravel.city
		// names another city.
		assertNull(ShadowDialog.getLatestDialog());

		main.findViewById(R.id.main_edit_search).performClick();
		// A typed search passes an empty YuYin extra, while the voice path below passes the
		// recognised words.
		assertEquals("", next(main, Search.class).getStringExtra("YuYin"));

		main.findViewById(R.id.ll_yuyin).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof YuYinDialog);
		Bundle heard = new Bundle();
		// A single-phrase recognition result is delivered through the shadow recogniser; the
		// Search screen must then receive 普工 as YuYin.
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("普工")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		assertEquals("普工", next(main, Search.class).getStringExtra("YuYin"));

		main.findViewById(R.id.maintitle_linear_fenzhan).performClick();
		next(main, FenzhanChangeActivity.class);
		// The station is written straight into the preferences; pause and resume make the home
		// screen read it again, so the title shows 常州 only after resume.
		main.getSharedPreferences("AntsMain_FenZhan", 0).edit().putString("fenzhanName", "常州").putInt("fenzhanId", 8)
				.commit();
		home.pause().resume();
		assertEquals("常州", ((TextView) main.findViewById(R.id.maintitle_text_fenzhan)).getText().toString());

		// tiles and screens are parallel arrays: tile t must start screens[t]. The second and
		// third tiles both open TodayJobActivity and differ only by Type 2 and 3. The sixth tile
		// passes StoreID 8, matching the fenzhanId 8 written above.
		int[] tiles = { R.id.main_linear_zhiweisousuo, R.id.main_linear_jinrizhaopin, R.id.main_linear_dagongyuyue,
				R.id.main_linear_fujinzhiwei, R.id.main_linear_qiyepingjia, R.id.main_linear_xianxiafuwu,
				R.id.main_linear_linshigong, R.id.main_linear_qiuzhigonglve, R.id.main_linear_jigong };
		Class<?>[] screens = { JobSearch.class, TodayJobActivity.class, TodayJobActivity.class,
				NearbyJobActivity.class, Evaluate.class, DoorStoreActivity.class, TempJobActivity.class,
				JobRaiderActivity.class, ProJobActivity.class };
		Intent[] started = new Intent[tiles.length];
		for (int t = 0; t < tiles.length; t++) {
			main.findViewById(tiles[t]).performClick();
			started[t] = next(main, screens[t]);
		}
		assertEquals(2, started[1].getIntExtra("Type", 0));
		assertEquals(3, started[2].getIntExtra("Type", 0));
		assertEquals(8, started[5].getIntExtra("StoreID", 0));
	}

	@Test
	public void anotherLocatedStationIsOfferedAndAnUnknownCityFallsBackToSuzhou() {
		// The old property value is saved so the finally block can restore it or clear it, which
		// keeps other tests unaffected.
		String city = System.getProperty("norravel.city");
		try {
			// 无锡市 differs from the stored station, so an offer dialog appears, and its button
			// names the city without the 市 suffix.
			System.setProperty("norravel.city", "无锡市");
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			Dialog offer = ShadowDialog.getLatestDialog();
			assertEquals("切换至无锡", text(offer, R.id.dialogmain_fenzhan_qiehuan).getText().toString());
			// Accepting the offer stores the name, id and area id together and updates the title
			// at once.
			offer.findViewById(R.id.dialogmain_fenzhan_qiehuan).performClick();
			SharedPreferences prefs = main.getSharedPreferences("AntsMain_FenZhan", 0);
			assertEquals("无锡", prefs.getString("fenzhanName", null));
			assertEquals(6, prefs.getInt("fenzhanId", 0));
			assertEquals(246, prefs.getInt("fenzhanAreaId", 0));
			assertEquals("无锡", ((TextView) main.findViewById(R.id.maintitle_text_fenzhan)).getText().toString());

			// For a city with no station no new dialog appears, so the latest dialog is still the
			// earlier offer. The station falls back to 苏州 with id 5 and area id 245.
			System.setProperty("norravel.city", "北京市");
			MainActivity away = Robolectric.setupActivity(MainActivity.class);
			assertSame(offer, ShadowDialog.getLatestDialog());
			assertEquals("苏州", ((TextView) away.findViewById(R.id.maintitle_text_fenzhan)).getText().toString());
			assertEquals(5, prefs.getInt("fenzhanId", 0));
			assertEquals(245, prefs.getInt("fenzhanAreaId", 0));
		} finally {
			if (city == null) {
				System.clearProperty("norravel.city");
			} else {
				System.setProperty("norravel.city", city);
			}
		}
	}

	@Test
	public void loggedOutPanelAsksToLogInAndEachEntryLeadsToLoginWithItsAim() throws InterruptedException {
		logOut();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] entries = { R.id.dialogmain_linear_shouchang, R.id.dialogmain_linear_fengxiang,
				R.id.dialogmain_linear_shenqing, R.id.dialogmain_linear_jianli, R.id.dialogmain_linear_top };
		// The loop index is the expected aimActivity code for the first four entries, and the top
		// entry passes -1. The default of 9 makes a missing extra fail the assert.
		for (int aim = 0; aim < entries.length; aim++) {
			Dialog dialog = panel(main);
			assertEquals("点击登录帐号", text(dialog, R.id.dialogmain_text_dianji).getText().toString());
			dialog.findViewById(entries[aim]).performClick();
			// Each entry must close the panel, which is why the next pass opens a fresh one.
			assertFalse(dialog.isShowing());
			assertEquals(aim == 4 ? -1 : aim, next(main, LoginActivity.class).getIntExtra("aimActivity", 9));
		}
	}

	@Test
	public void loggedInPanelShowsTheServersCountsAndOpensTheMemberScreens() throws InterruptedException {
		logOut();
		// logIn returns the member's record in the store. Setting its nickname and adding a
		// Collects row before the screen starts lets the panel show these server values.
		JsonObject member = logIn("13800000077", "abc123");
		member.addProperty("NickName", "阿蚁");
		JsonObject collect = new JsonObject();
		collect.addProperty("ID", store().nextId("Collects", "ID"));
		collect.addProperty("MemberID", member.get("MemberID").getAsInt());
		collect.addProperty("JobID", 1);
		store().table("Collects").add(collect);
		// The expected count is read back from the store, so it covers every Collects row the
		// member has, not just the one added here.
		int collects = store().rows("Collects", "MemberID", member.get("MemberID").getAsInt()).size();

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Dialog dialog = panel(main);
		// The member's details arrive asynchronously, so the test waits for the nickname to
		// replace the login prompt before reading the count.
		waitFor(() -> "阿蚁".equals(text(dialog, R.id.dialogmain_text_dianji).getText().toString()), 10000);
		assertEquals(collects + "", text(dialog, R.id.dialogmain_text_shouchang).getText().toString());

		int[] entries = { R.id.dialogmain_linear_jianli, R.id.dialogmain_linear_shouchang,
				R.id.dialogmain_linear_fengxiang, R.id.dialogmain_linear_shenqing, R.id.percenter_linear_shezhi,
				R.id.ll_jingpin };
		Class<?>[] screens = { MyResumeActivity.class, MyCollectActivity.class, MySharedActivity.class,
				MyapplyActivity.class, SettingActivity.class, ApkListActivity.class };
		for (int e = 0; e < entries.length; e++) {
			// The first entry uses the panel already open; the later ones reopen it through panel,
			// which sleeps past the drop window.
			Dialog open = e == 0 ? dialog : panel(main);
			open.findViewById(entries[e]).performClick();
			assertFalse(open.isShowing());
			next(main, screens[e]);
		}
	}
}
