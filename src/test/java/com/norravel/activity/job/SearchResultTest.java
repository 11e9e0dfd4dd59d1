/*
 * Robolectric tests that drive the job search result screen, SerachResultActivity, against the
 * shared test store. They check its list, summary text, filter popups, paging, and the collect and
 * apply links of a row. Each test builds the screen with search(), then reads its jobs through
 * names(), which waits for the loading dialog to close and unwraps the list's adapter. refine()
 * and popupList() work on the latest popup window, so a filter must be tapped before its popup
 * list can be read. The paging test adds rows to the store and puts them back in a finally block.
 */
package com.norravel.activity.job;

import static com.norravel.ants_second.TestAntsApplication.pullUp;
import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.adapter.TodayJobAdapter;
import com.norravel.ants_second.R;
import com.norravel.entity.TodayJobs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
	/** The result screen as Search opens it for a keyword (JobSearch sends witchCome 2 and its filter labels). */
	private static SerachResultActivity search(String keywords) {
		// All three filter labels carry 不限 and WagesId is empty, so the keyword is the only
		// narrowing the test itself sets on the first request.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SerachResultActivity.class).putExtra("aname", "不限")
				.putExtra("pname", "不限").putExtra("name", "不限").putExtra("Keywords", keywords).putExtra("WagesId", "")
				.putExtra("Type", 1).putExtra("witchCome", 1);
		// setup() carries the activity through create, start and resume, so the first search
		// request has been started when this returns.
		return Robolectric.buildActivity(SerachResultActivity.class, i).setup().get();
	}

	private static ListView list(SerachResultActivity r) {
		// The id belongs to the pull-to-refresh wrapper; the rows live in the ListView it wraps.
		return ((PullToRefreshListView) r.findViewById(R.id.todayjob_list)).getRefreshableView();
	}

	private static TodayJobAdapter adapter(SerachResultActivity r) {
		ListAdapter a = list(r).getAdapter();
		// Once the list has header or footer views its adapter is a HeaderViewListAdapter, so the
		// wrapped TodayJobAdapter is taken out and its positions count jobs only.
		return (TodayJobAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** The job names that the list holds once the search (and the location) have answered. */
	public static List<String> names(SerachResultActivity r) {
		// The latest dialog is taken before waiting, so the wait watches the loading dialog of the
		// most recent request; the list counts as answered only when that dialog is gone and an
		// adapter is set.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing() && list(r).getAdapter() != null, 10000);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter(r).getCount(); i++) {
			names.add(((TodayJobs) adapter(r).getItem(i)).getJobName());
		}
		return names;
	}

	private static View row(SerachResultActivity r, int position) {
		// A row built fresh, with no recycled view, carries the adapter's click listeners, so
		// clicks on it reach the activity even though it is not attached to the list.
		return adapter(r).getView(position, null, list(r));
	}

	/** Taps a filter of the bar and then the row of its popup's list that reads label. */
	private static void refine(SerachResultActivity r, int filter, int listId, String label) {
		// The popup's list fills after the tap, so the wait polls until the label is present
		// before its position is clicked.
		r.findViewById(filter).performClick();
		waitFor(() -> position(popupList(listId), label) >= 0, 5000);
		ListView lv = popupList(listId);
		lv.performItemClick(null, position(lv, label), 0);
	}

	private static ListView popupList(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns null while no popup is open or after it is dismissed; position() turns that into
		// -1, which keeps refine()'s wait polling.
		return popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(id);
	}

	private static int position(ListView lv, String label) {
		// Items are compared to the label with equals, so the popup's adapter must hold the label
		// strings themselves; a null list or adapter gives -1 rather than an exception.
		for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			if (label.equals(lv.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** A keyword finds jobs by their name or their company's, with the total; a row opens the job, 评价 the company's comments. */
	@Test
	public void aKeywordShowsItsJobsWithTheTotalAndARowOpensTheJobAndItsComments() {
		SerachResultActivity r = search("电");
		List<String> names = names(r);
		// 包装工 has no 电 in its own name, so it must match through its company's name, while 焊工 must
		// stay out.
		assertTrue(names.containsAll(Arrays.asList("电子厂操作工", "电工", "包装工")));
		assertFalse(names.contains("焊工"));
		// The summary quotes the keyword and the row count; with three rows it would read
		// 共搜到与"电"相关的职位共 3 条.
		assertEquals("共搜到与\"电\"相关的职位共 " + names.size() + " 条",
				((TextView) r.findViewById(R.id.todayjob_text_xianshi)).getText().toString());
		// A second screen with another keyword must return only its own match.
		assertEquals(Arrays.asList("焊工"), names(search("焊")));

		// The first job is read before the clicks so the extras can be checked against its ID,
		// company ID and company name.
		TodayJobs first = (TodayJobs) adapter(r).getItem(0);
		row(r, 0).performClick();
		Intent detail = shadowOf(r).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getID(), detail.getIntExtra("JobId", 0));
		// The 评价 link sends the company's LibOrgID under the JobId key and its OrgName under
		// JobName.
		row(r, 0).findViewById(R.id.todayjobitem_linear_pingjia).performClick();
		Intent comments = shadowOf(r).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(first.getLibOrgID(), comments.getIntExtra("JobId", 0));
		assertEquals(first.getOrgName(), comments.getStringExtra("JobName"));
	}

	/** Area, 更多 (the popup's checked buttons), wage and job type each narrow the list from page 1. */
	@Test
	public void areaMoreWageAndJobTypeNarrowTheResults() {
		SerachResultActivity r = search("工");
		assertTrue(names(r).containsAll(Arrays.asList("包装工", "搬运工", "电工")));
		// Each refinement keeps the earlier ones: the area leaves three jobs, the 更多 choice two,
		// the wage one, and the job type none.
		refine(r, R.id.todayjob_linear_area, R.id.popuwin_selectone_list, "吴中区");
		assertEquals(Arrays.asList("数控操作工", "电工", "焊工"), names(r));

		r.findViewById(R.id.todayjob_linear_more).performClick();
		View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) more.findViewById(R.id.popumore_radiobtn_food_2)).setChecked(true);
		more.findViewById(R.id.popumore_linear_sure).performClick();
		assertEquals(Arrays.asList("数控操作工", "焊工"), names(r));

		refine(r, R.id.todayjob_linear_sar, R.id.popuwin_selectone_list, "5000-8000");
		assertEquals(Arrays.asList("数控操作工"), names(r));

		r.findViewById(R.id.todayjob_linear_job).performClick();
		// Position 1 of the category list must read 普工, and the second list must start with 不限
		// before any category is chosen.
		waitFor(() -> position(popupList(R.id.popuwin_selecttwo_list1), "普工") == 1
				&& position(popupList(R.id.popuwin_selecttwo_list2), "不限") == 0, 5000);
		assertEquals(1, popupList(R.id.popuwin_selecttwo_list2).getAdapter().getCount()); // 不限 until a category is tapped
		popupList(R.id.popuwin_selecttwo_list1).performItemClick(null, 1, 1);
		// Tapping the category reloads the second list, whose first entry becomes 全部; choosing it
		// applies the whole category.
		waitFor(() -> position(popupList(R.id.popuwin_selecttwo_list2), "全部") == 0, 5000);
		popupList(R.id.popuwin_selecttwo_list2).performItemClick(null, 0, 0);
		assertEquals(Arrays.asList(), names(r));
		// With no rows left the empty-result view shows, and the bar's job label takes the chosen
		// category's name.
		assertEquals(View.VISIBLE, r.findViewById(R.id.today_include_no).getVisibility());
		assertEquals("普工", ((TextView) r.findViewById(R.id.todayjob_text_job)).getText().toString());
	}

	/** Pulling up fetches the next page of 15; past the last page it says so. */
	@Test
	public void pullingUpAddsTheNextPageUntilTheEnd() throws Exception {
		// Sixteen copies of the first job get new IDs from 9000 and names containing 分拣, so the
		// keyword matches sixteen rows, one more than a page of 15.
		List<JsonObject> jobs = store().table("Jobs");
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int n = 0; n < 16; n++) {
			JsonObject job = jobs.get(0).deepCopy();
			job.addProperty("ID", 9000 + n);
			job.addProperty("JobName", "分拣员" + n);
			added.add(job);
		}
		// The table is edited while holding the store's monitor, the same lock taken when the rows
		// are removed.
		synchronized (store()) {
			jobs.addAll(added);
		}
		try {
			SerachResultActivity r = search("分拣");
			// The first page holds 15 rows while the summary reports all 16.
			assertEquals(15, names(r).size());
			assertTrue(((TextView) r.findViewById(R.id.todayjob_text_xianshi)).getText().toString().endsWith("共 16 条"));
			pullUp(r, R.id.todayjob_list);
			// The second page brings the sixteenth row; a third pull finds nothing, shows 没有数据了
			// and leaves the count at 16.
			waitFor(() -> adapter(r).getCount() == 16, 10000);
			pullUp(r, R.id.todayjob_list);
			waitFor(() -> "没有数据了".equals(lastToast()), 5000);
			assertEquals(16, adapter(r).getCount());
		} finally {
			synchronized (store()) {
				jobs.removeAll(added);
			}
		}
	}

	/** Collect and apply from a row; logged out they lead to login, collected twice is refused here. */
	@Test
	public void collectAndApplyFromARowNeedALogin() throws InterruptedException {
		// Clearing the sessions leaves no one logged in, so the first collect tap leads to the
		// login screen.
		store().sessions.clear();
		SerachResultActivity r = search("数控");
		assertEquals(Arrays.asList("数控操作工"), names(r));
		row(r, 0).findViewById(R.id.todayjobitem_linear_shoucang).performClick();
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null, 10000);
		assertEquals(LoginActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

		// The member ID returned by the login is used to read that member's collects and applies
		// from the store.
		int member = logIn("13800000120", "abc123").get("MemberID").getAsInt();
		int job = ((TodayJobs) adapter(r).getItem(0)).getID();

		View shoucang = row(r, 0).findViewById(R.id.todayjobitem_linear_shoucang);
		shoucang.performClick();
		waitFor(() -> "已将该职位加入\"我的收藏\"".equals(lastToast()), 10000);
		assertEquals(1, store().rows("Collects", "MemberID", member).size());
		assertEquals(job, store().rows("Collects", "MemberID", member).get(0).get("JobID").getAsInt());
		// The repeat collect is asserted without waiting, so its refusal toast must already show
		// right after the tap.
		row(r, 0).findViewById(R.id.todayjobitem_linear_shoucang).performClick();
		assertEquals("您已经收藏过这个职位了", lastToast());

		// Applying from the row must store an Applies row for the same member and job.
		row(r, 0).findViewById(R.id.todayjobitem_linear_baoming).performClick();
		waitFor(() -> "恭喜您已经报名成功该职位".equals(lastToast()), 10000);
		assertEquals(job, store().rows("Applies", "MemberID", member).get(0).get("JobID").getAsInt());
	}
}
