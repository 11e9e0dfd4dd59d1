/*
 * Checks the member's job lists (applications, collects and shares) against the in-test store
 * behind TestAntsApplication. A job is acted on from its detail, opened with JobDetailTest.open,
 * and the list screen is built once the server has confirmed the action. Rows are read through
 * row, which binds a fresh row view from the list's adapter. pickAndRemove carries the flow shared
 * by collects and shares. The paging test adds rows to the store and takes them out again in
 * finally.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.JobDetailTest.open;
import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.pullUp;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.Footprints;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.MyCollectActivity;
import com.norravel.activity.MySharedActivity;
import com.norravel.activity.MyapplyActivity;
import com.norravel.activity.job.JobDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
	/** The row at position of the list (below its pull header), bound afresh. */
	static View row(Activity activity, int listId, int position) {
		// The refreshable view puts header views before the data, so the header count is added to
		// reach a data position. A null convert view makes getView inflate a new row from the
		// adapter's current data.
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	static String rowText(Activity activity, int listId, int position, int textId) {
		return ((TextView) row(activity, listId, position).findViewById(textId)).getText().toString();
	}

	/** Applying from the detail is stored for the member, found in 我的申请 and its timeline. */
	@Test
	public void anApplicationShowsInMyApplicationsWithItsTimeline() {
		logIn("13800000003", "ants789");
		JobDetailActivity detail = open(2, 2);
		detail.findViewById(R.id.jobdetail_linear_shengqing).performClick();
		// Waits for a dialog that has the message view, since an earlier dialog may still be the
		// latest while the answer is pending.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogshenq_text_neirong) != null, 10000);
		assertEquals("您已成功申请该职位", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogshenq_text_neirong)).getText().toString());

		MyapplyActivity mine = Robolectric.buildActivity(MyapplyActivity.class).setup().get();
		// The list fills asynchronously; more than two adapter entries means fetched rows have
		// arrived.
		waitFor(() -> ((PullToRefreshListView) mine.findViewById(R.id.myapply_list)).getRefreshableView().getAdapter().getCount() > 2, 10000);
		assertEquals("包装工", rowText(mine, R.id.myapply_list, 0, R.id.applyitem_text_jobname));
		// Tapping a row opens the timeline with the job's "JobID".
		row(mine, R.id.myapply_list, 0).performClick();
		Intent timeline = shadowOf(mine).getNextStartedActivity();
		assertEquals(2, timeline.getIntExtra("JobID", 0));

		// Stopping the shared request queue keeps the timeline unanswered, so the first tap finds
		// no phone to dial. Starting the queue again lets the timeline load.
		mine.getRequests().stop(); // the timeline has not answered yet: 拨打 does nothing
		Footprints footprints = Robolectric.buildActivity(Footprints.class, timeline).setup().get();
		footprints.findViewById(R.id.fp_linear_right).performClick();
		mine.getRequests().start();
		ListView events = footprints.findViewById(R.id.fp_lv);
		waitFor(() -> events.getAdapter().getCount() > 0, 10000);
		TextView title = events.getAdapter().getView(0, null, events).findViewById(R.id.fp_itme_title);
		assertEquals("报名成功", title.getText().toString());
		// Once the timeline has loaded, the same tap shows the company's phone in a dialog.
		footprints.findViewById(R.id.fp_linear_right).performClick();
		assertEquals("0512-66880002", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogtelephone_text_telephone)).getText().toString());
	}

	/**
	 * Picks the job from the detail's menu, finds it in the member's list (a row opens its detail),
	 * then ticks it in edit mode and removes it; the server keeps no record of it after.
	 */
	private static void pickAndRemove(int jobId, int menuId, String picked, Class<? extends Activity> screen, int listId, String removed, String table) {
		logIn("13800000003", "ants789");
		JobDetailActivity detail = open(jobId, 3);
		detail.findViewById(menuId).performClick();
		// The toast confirms the server took the collect or share before the list screen is built.
		waitFor(() -> picked.equals(lastToast()), 10000);

		Activity mine = Robolectric.buildActivity(screen).setup().get();
		waitFor(() -> ((PullToRefreshListView) mine.findViewById(listId)).getRefreshableView().getAdapter().getCount() > 2, 10000);
		// The newest entry is row 0 and must carry the job's name as stored.
		assertEquals(store().find("Jobs", "ID", jobId).get("JobName").getAsString(), rowText(mine, listId, 0, R.id.collectitem_text_jobname));
		row(mine, listId, 0).performClick();
		Intent opened = shadowOf(mine).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(jobId, opened.getIntExtra("JobId", 0));

		// The right title button switches the list to edit mode, which the check boxes and the
		// bottom bar need.
		mine.findViewById(R.id.titlebackright_linear_right).performClick();
		((CheckBox) row(mine, listId, 0).findViewById(R.id.collectitem_check)).setChecked(true);
		// The bottom bar removes the ticked rows.
		mine.findViewById(R.id.myshare_linear_bottom).performClick();
		waitFor(() -> removed.equals(lastToast()), 10000);
		// Checks the store itself, not only the screen, for rows with MemberID 3.
		assertTrue(store().rows(table, "MemberID", 3).stream().noneMatch(r -> r.get("JobID").getAsInt() == jobId));
	}

	/** A collected job shows in 我的收藏 and can be removed from it. */
	@Test
	public void aCollectedJobShowsInMyCollectsUntilRemoved() {
		pickAndRemove(4, R.id.jobdetail_linear_shouc, "已将该职位加入\"我的收藏\"", MyCollectActivity.class, R.id.myshare_list, "您已经成功取消收藏", "Collects");
	}

	/** A shared job shows in 我的分享 and can be removed from it. */
	@Test
	public void aSharedJobShowsInMySharesUntilRemoved() {
		pickAndRemove(5, R.id.jobdetail_linear_fenxiang, "已将该职位加入\"我的分享\"", MySharedActivity.class, R.id.myshare_list, "您已经成功取消分享", "Shares");
	}

	/** 我的收藏 takes in the next page a pull brings, in edit mode and after a removal. */
	@Test
	public void myCollectsTakeInTheNextPageInEditModeAndAfterARemoval() throws Exception {
		int member = logIn("13800000003", "ants789").get("MemberID").getAsInt();
		List<JsonObject> collects = store().table("Collects");
		List<JsonObject> added = new ArrayList<JsonObject>();
		// 33 rows give two full pages of 15 and a partial third.
		for (int n = 0; n < 33; n++) { // three pages of 15
			JsonObject collect = new JsonObject();
			collect.addProperty("ID", 9300 + n);
			collect.addProperty("MemberID", member);
			// JobID cycles through 1 to 5, and the seconds of AddDate (10 to 42) keep every row's
			// time distinct.
			collect.addProperty("JobID", 1 + n % 5);
			collect.addProperty("AddDate", "2001-01-01 08:00:" + (10 + n));
			added.add(collect);
		}
		// Additions and removals take the store's lock, and finally removes exactly these rows, so
		// later tests see the table as before.
		synchronized (store()) {
			collects.addAll(added);
		}
		try {
			MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
			ListView list = ((PullToRefreshListView) mine.findViewById(R.id.myshare_list)).getRefreshableView();
			// More than 15 entries means the first page is in.
			waitFor(() -> list.getCount() > 15, 10000);
			mine.findViewById(R.id.titlebackright_linear_right).performClick();
			// Pulls for the next page while in edit mode, then waits for the request queue to
			// drain.
			pullUp(mine, R.id.myshare_list);
			waitFor(() -> mine.getRequests().QueueCount() == 0, 10000);
			assertEquals(list.getAdapter().getCount(), list.getCount()); // the shown list was told of the new rows

			((CheckBox) row(mine, R.id.myshare_list, 0).findViewById(R.id.collectitem_check)).setChecked(true);
			mine.findViewById(R.id.myshare_linear_bottom).performClick();
			waitFor(() -> "您已经成功取消收藏".equals(lastToast()), 10000);
			// Counts before the next pull, so growth afterwards shows a page still gets appended
			// after a removal.
			int shown = list.getCount();
			pullUp(mine, R.id.myshare_list);
			waitFor(() -> mine.getRequests().QueueCount() == 0, 10000);
			assertTrue(list.getAdapter().getCount() > shown);
			assertEquals(list.getAdapter().getCount(), list.getCount());
		} finally {
			synchronized (store()) {
				collects.removeAll(added);
			}
		}
	}

	/** My lists ask a logged-out member to log in. */
	@Test
	public void myListsAskALoggedOutMemberToLogIn() {
		// With no sessions, each list screen must redirect.
		store().sessions.clear();
		for (Class<? extends Activity> screen : new Class[] { MyapplyActivity.class, MyCollectActivity.class, MySharedActivity.class }) {
			Activity mine = Robolectric.buildActivity(screen).setup().get();
			// The redirect may follow an asynchronous check, so the wait peeks without consuming
			// the intent.
			waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null, 10000);
			assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
