/*
 * Drives the job search screens under Robolectric and checks the intents they start. It covers the
 * keyword screen built with a "YuYin" extra, JobSearch with its hot words and pickers, and the
 * DicAeraActivity picker. The helpers consume started intents (next), walk a picker level by level
 * and hand its result back (pick), and find rows by their label (position). Many steps use waitFor
 * because lists and item listeners fill asynchronously. The history assertions rely on the
 * "MySearchShared" preferences being cleared first.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.activity.job.NearbyJobActivity;
import com.norravel.activity.job.SearchResultTest;
import com.norravel.activity.job.SerachResultActivity;
import com.norravel.activity.job.TodayJobActivity;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class JobSearchTest {
	/**
	 * Takes the activity's next started intent off the queue and asserts its target class by name.
	 * If nothing was started the intent is null and the call throws, so it must follow the tap
	 * that starts an activity.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Search search() {
		// Each call builds a fresh activity, so a later call reads whatever history an earlier one
		// stored.
		return Robolectric.buildActivity(Search.class, new Intent().putExtra("YuYin", "")).setup().get();
	}

	/** The position of the picker's row that reads label. */
	private static int position(ListView lv, String label) {
		// Walks the adapter from position 0 until an item equals label. Nothing stops the walk at
		// the list's end, so the label must be present.
		int p = 0;
		while (!label.equals(lv.getAdapter().getItem(p))) {
			p++;
		}
		return p;
	}

	/** Opens the picker of a JobSearch row, taps the entries that read labels (one per level) and hands the choice back. */
	private static void pick(JobSearch search, int row, String... labels) {
		search.findViewById(row).performClick();
		ShadowActivity.IntentForResult open = shadowOf(search).getNextStartedActivityForResult();
		DicActivity dic = Robolectric.buildActivity(DicActivity.class, open.intent).setup().get();
		ListView lv = dic.findViewById(R.id.dic_lv);
		// Each level installs a new item listener. Remembering the one last seen lets the loop
		// wait for the next level before tapping, so a tap never lands on the previous level's
		// rows. For the first label the remembered listener is null, so the wait only needs a
		// listener to exist.
		AdapterView.OnItemClickListener shown = null;
		for (String label : labels) {
			AdapterView.OnItemClickListener before = shown;
			waitFor(() -> lv.getOnItemClickListener() != before, 5000);
			shown = lv.getOnItemClickListener();
			int p = position(lv, label);
			lv.performItemClick(null, p, p);
		}
		// The picker must have finished after the last level, otherwise its result code and intent
		// are not final.
		assertTrue(dic.isFinishing());
		// Feeds the picker's result back to JobSearch against the request intent, as the framework
		// would on return.
		shadowOf(search).receiveResult(open.intent, shadowOf(dic).getResultCode(), shadowOf(dic).getResultIntent());
	}

	private static List<String> buttons(View v, List<String> out) {
		// Depth-first traversal: a Button's text is added first, then a ViewGroup's children are
		// visited in order; out is filled in place and returned.
		if (v instanceof Button) {
			out.add(((Button) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			buttons(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	/** A typed or spoken keyword searches and joins the history (newest first); a history entry searches again; 清空 empties it. */
	@Test
	public void typedOrSpokenKeywordsSearchAndStayInTheHistoryUntilCleared() {
		// Clears the stored history so the newest-first order asserted below starts from an empty
		// list.
		RuntimeEnvironment.getApplication().getSharedPreferences("MySearchShared", 0).edit().clear().commit();
		Search search = search();
		EditText box = search.findViewById(R.id.search_edit_name);
		box.setText("电");
		// search_tv_delete starts the search on this screen; a typed keyword sends "witchCome" 1.
		search.findViewById(R.id.search_tv_delete).performClick();
		Intent typed = next(search, SerachResultActivity.class);
		assertEquals("电", typed.getStringExtra("Keywords"));
		assertEquals(1, typed.getIntExtra("witchCome", 0));

		box.setText("");
		// The voice button starts recognition; the shadow recognizer's result puts the heard
		// phrase into the box.
		search.findViewById(R.id.search_linear_yuyin).performClick();
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("焊工")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		assertEquals("焊工", box.getText().toString());
		search.findViewById(R.id.search_tv_delete).performClick();
		assertEquals("焊工", next(search, SerachResultActivity.class).getStringExtra("Keywords"));

		// A fresh activity reloads the history: the spoken keyword, stored last, sits at position
		// 0 and the typed one at 1.
		Search again = search();
		ListView history = again.findViewById(R.id.search_lv);
		assertEquals(Arrays.asList("焊工", "电"), Arrays.asList(history.getAdapter().getItem(0), history.getAdapter().getItem(1)));
		history.performItemClick(null, 1, 1);
		assertEquals("电", next(again, SerachResultActivity.class).getStringExtra("Keywords"));
		((EditText) again.findViewById(R.id.search_edit_name)).setText("焊");
		again.findViewById(R.id.search_tv_delete).performClick();
		// Another fresh activity shows that the newly searched keyword went to the top.
		assertEquals("焊", search().<ListView>findViewById(R.id.search_lv).getAdapter().getItem(0));
		// Clearing empties the shown list and shows the hint, and a fresh activity finds nothing
		// stored either.
		again.findViewById(R.id.search_rl_clear).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals("您的搜索历史会保存在这里", ((TextView) again.findViewById(R.id.histvshow)).getText().toString());
		assertEquals(0, search().<ListView>findViewById(R.id.search_lv).getAdapter().getCount());
	}

	/** The station's hot companies and jobs; a hot word searches with every filter 不限; 今日招聘 and 附近职位 open their lists. */
	@Test
	public void hotWordsOfTheStationSearchAndTodayAndNearbyOpenTheirLists() {
		JobSearch search = Robolectric.setupActivity(JobSearch.class);
		View companies = search.findViewById(R.id.search_ll_rmqy);
		// Hot companies arrive asynchronously as buttons, so the wait allows up to 10 s for the
		// first one.
		waitFor(() -> !buttons(companies, new ArrayList<String>()).isEmpty(), 10000);
		List<String> names = buttons(companies, new ArrayList<String>());
		assertTrue(names.contains("明华电子(苏州)有限公司"));
		// The second name must be absent, so only the station's own companies are listed.
		assertFalse(names.contains("无锡锡源电子有限公司"));

		View jobs = search.findViewById(R.id.search_ll_rmzw);
		// Takes the first button of the first row of hot jobs.
		Button hot = (Button) ((ViewGroup) ((ViewGroup) jobs).getChildAt(0)).getChildAt(0);
		hot.performClick();
		Intent i = next(search, SerachResultActivity.class);
		assertEquals(hot.getText().toString(), i.getStringExtra("Keywords"));
		assertEquals("不限", i.getStringExtra("aname"));
		// A hot word sends "witchCome" 2, against 1 for a typed keyword.
		assertEquals(2, i.getIntExtra("witchCome", 0));

		search.findViewById(R.id.zt_tj).performClick();
		next(search, TodayJobActivity.class);
		search.findViewById(R.id.zt_zw).performClick();
		next(search, NearbyJobActivity.class);
	}

	/** Area, salary and job type picked in DicActivity show on the rows and filter the search. */
	@Test
	public void pickedAreaSalaryAndJobTypeFilterTheSearch() {
		JobSearch search = Robolectric.setupActivity(JobSearch.class);
		// Area and salary take one level each; the job type below takes two, first-level row then
		// second.
		pick(search, R.id.js_rl_qu, "吴中区");
		pick(search, R.id.js_rl_xz, "4000-5000");
		pick(search, R.id.js_rl_zw, "技工", "电工");
		assertEquals("吴中区", ((TextView) search.findViewById(R.id.js_tv_qy)).getText().toString());
		assertEquals("4000-5000", ((TextView) search.findViewById(R.id.js_tv_xz)).getText().toString());
		assertEquals("电工", ((TextView) search.findViewById(R.id.js_tv_zw)).getText().toString());

		// search_rl_clear starts the filtered search on this screen.
		search.findViewById(R.id.search_rl_clear).performClick();
		Intent i = next(search, SerachResultActivity.class);
		// The picked area and job type travel as ids in "WorkAdd" and "TypeId".
		assertEquals(2452, i.getIntExtra("WorkAdd", 0));
		assertEquals(340, i.getIntExtra("TypeId", 0));
		SerachResultActivity results = Robolectric.buildActivity(SerachResultActivity.class, i).setup().get();
		assertEquals(Arrays.asList("电工"), SearchResultTest.names(results));
		// The results screen joins the three picks with 、 in its summary line.
		assertEquals("吴中区、4000-5000、电工", ((TextView) results.findViewById(R.id.todayjob_text_xianshi)).getText().toString());

		// Choosing 全部 under 普工 leaves the row showing the first level, and the search then finds
		// no job.
		pick(search, R.id.js_rl_zw, "普工", "全部");
		assertEquals("普工", ((TextView) search.findViewById(R.id.js_tv_zw)).getText().toString());
		search.findViewById(R.id.search_rl_clear).performClick();
		results = Robolectric.buildActivity(SerachResultActivity.class, next(search, SerachResultActivity.class)).setup().get();
		assertEquals(Arrays.asList(), SearchResultTest.names(results));
	}

	/**
	 * DicAeraActivity lists the first-level job types and hands back the second-level type tapped.
	 * The rows that a tap loads wait for the main thread, so the shown list never changes unseen.
	 */
	@Test
	public void aJobTypePickedInDicAeraActivityIsHandedBack() throws InterruptedException {
		// "select_index" "0" opens the list on job types.
		DicAeraActivity dic = Robolectric.buildActivity(DicAeraActivity.class, new Intent().putExtra("select_index", "0")).setup().get();
		ListView lv = dic.findViewById(R.id.dic_lv);
		waitFor(() -> lv.getOnItemClickListener() != null, 5000);
		AdapterView.OnItemClickListener firstLevel = lv.getOnItemClickListener();
		int p = position(lv, "技工");
		lv.performItemClick(null, p, p);
		// Spins until something is posted to the main looper, or 5 s pass. The posted rows have
		// not run yet, so the row at p must still read 技工.
		for (Instant end = Instant.now().plusSeconds(5); shadowOf(Looper.getMainLooper()).isIdle() && Instant.now().isBefore(end); ) {
			Thread.sleep(10);
		}
		assertEquals("技工", lv.getAdapter().getItem(p));
		// The second level is shown once its listener replaces the first-level one.
		waitFor(() -> lv.getOnItemClickListener() != firstLevel, 5000);
		int q = position(lv, "电工");
		lv.performItemClick(null, q, q);
		assertTrue(dic.isFinishing());
		Intent picked = shadowOf(dic).getResultIntent();
		assertEquals("电工", picked.getStringExtra("selectzw_name"));
		assertEquals(340, picked.getIntExtra("TypeId", 0));
		// "num" carries the tapped first-level position p.
		assertEquals(p, picked.getIntExtra("num", -1));
	}
}
