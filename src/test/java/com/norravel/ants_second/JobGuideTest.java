/*
 * Robolectric tests for the job guide list and a guide's detail screen, both served from the
 * in-memory store. The list test adds 30 guides to the live JobGuides table, so the list needs a
 * second page, and it removes them in finally. The detail test opens guide "2" and follows the
 * next-guide link until it reaches the last guide.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.pullUp;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norravel.activity.JobRaiderActivity;
import com.norravel.activity.JobRarderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobGuideTest {
	/**
	 * Casts the found view to TextView, so a wrong id fails here rather than in the assertion.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Guide titles 30 a page, pulling up appends the next; a title opens that guide. */
	@Test
	public void guideListPagesAndOpensAGuide() throws Exception {
		// table returns the store's own list, so rows added to it are served to the screen until
		// they are removed.
		List<JsonObject> guides = store().table("JobGuides");
		List<JsonObject> added = new ArrayList<JsonObject>();
		// The added guides take IDs 100 to 129 and titles 攻略0 to 攻略29.
		for (int i = 0; i < 30; i++) {
			JsonObject g = new JsonObject();
			g.addProperty("ID", 100 + i);
			g.addProperty("Title", "攻略" + i);
			added.add(g);
		}
		guides.addAll(added);
		try {
			JobRaiderActivity raider = Robolectric.setupActivity(JobRaiderActivity.class);
			ListView lv = EvaluateTest.list(raider, R.id.jobra_lv);
			int headers = lv.getHeaderViewsCount();
			// The adapter's count includes the header and footer rows, so a first page of 30
			// titles shows as headers + 30 + footers.
			waitFor(() -> lv.getAdapter().getCount() == headers + 30 + lv.getFooterViewsCount(), 5000);
			pullUp(raider, R.id.jobra_lv);
			// After the pull-up the count is headers + 33 + footers, so the second page adds the 3
			// remaining titles.
			waitFor(() -> lv.getAdapter().getCount() == headers + 33 + lv.getFooterViewsCount(), 5000);
			// Position headers + 32 is the last title row, and it holds 攻略29, the last guide
			// added; getItem returns the title itself.
			assertEquals("攻略29", lv.getAdapter().getItem(headers + 32));

			// headers + 1 is the second title row, which must open guide "2".
			shadowOf(lv).performItemClick(headers + 1);
			Intent open = shadowOf(raider).getNextStartedActivity();
			assertEquals(JobRarderDetailActivity.class.getName(), open.getComponent().getClassName());
			// The guide id travels as a string extra.
			assertEquals("2", open.getStringExtra("id"));
			assertEquals("如何看懂工资条", open.getStringExtra("title"));
		} finally {
			// Removes only the added objects, so the seeded guides stay for the other test.
			guides.removeAll(added);
		}
	}

	/** A guide's summary and questions; 下一篇 opens the next, and the last one has no next. */
	@Test
	public void guideShowsItsQuestionsAndGoesToTheNext() {
		Intent open = new Intent().putExtra("id", "2").putExtra("title", "如何看懂工资条");
		JobRarderDetailActivity guide = Robolectric.buildActivity(JobRarderDetailActivity.class, open).setup().get();
		ListView qas = guide.findViewById(R.id.jobrd_listview);
		// Guide "2" has two question-and-answer rows, and the checks below read them only once
		// both have arrived.
		waitFor(() -> qas.getAdapter().getCount() == 2, 5000);
		assertEquals("底薪、加班费和补贴分开算，看清再签合同。", text(guide, R.id.jrd_tv_Summary));
		// Builds row 1 straight from the adapter so that its question text can be read.
		View row = qas.getAdapter().getView(1, null, qas);
		assertEquals("加班费怎么算？", ((TextView) row.findViewById(R.id.jrd_tv_ask)).getText().toString());
		assertEquals("第一次进厂要准备什么", text(guide, R.id.jd_tv_pre));
		assertEquals("试用期的权益", text(guide, R.id.jd_tv_next));

		guide.findViewById(R.id.jd_ll_next).performClick();
		// The new guide's summary replaces the old one when the next guide has loaded.
		waitFor(() -> text(guide, R.id.jrd_tv_Summary).startsWith("试用期也受"), 5000);
		assertEquals("试用期的权益", text(guide, R.id.jrd_tv_title));
		assertEquals("如何看懂工资条", text(guide, R.id.jd_tv_pre));
		// The next link hides on the last guide, which has no next.
		assertEquals(View.GONE, guide.findViewById(R.id.jd_ll_next).getVisibility());
	}
}
