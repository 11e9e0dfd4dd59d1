/*
 * Robolectric tests for the job list screens (today's and reserved jobs, technician, temporary and
 * nearby jobs) and the map reached from the nearby list. open builds a screen and waits for rows;
 * rows, row and names read the list's own adapter past any header wrapper, building each row view
 * fresh. started pops the next started activity and checks its target, while pickJobType works the
 * two-level job type popup through the screen's private list fields. Tests act through the store
 * and logIn, adding and later removing rows where a case needs them, and recorded checks that
 * member 3 has a row for a job.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.pullUp;
import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.custom.CookieUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.job.AroundJobActivity;
import com.norravel.activity.job.CommentActivity;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.activity.job.NearbyJobActivity;
import com.norravel.activity.job.TodayJobActivity;
import com.norravel.activity.job.projob.ProJobActivity;
import com.norravel.activity.job.tempjob.TempJobActivity;
import com.norravel.entity.TodayJobs;
import com.norravel.server.NorravelServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

@RunWith(RobolectricTestRunner.class)
public class JobListsTest {
	/**
	 * Waits until the list's adapter has at least one row, so each test starts from a loaded list.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent, int list) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(() -> rows(activity, list).getCount() > 0, 10000);
		return activity;
	}

	/**
	 * Unwraps a HeaderViewListAdapter so that positions and counts leave out the pull-to-refresh
	 * header and footer rows. Before any adapter is set, it returns an empty ArrayAdapter whose
	 * count is 0, so waitFor can poll without a null check.
	 */
	private static Adapter rows(Activity activity, int list) {
		Adapter adapter = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter == null ? new android.widget.ArrayAdapter<Object>(activity, 0) : adapter;
	}

	private static List<String> names(Activity activity, int list, int name) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(activity, list).getCount(); i++) {
			// Each row view is built anew from the adapter with no view to reuse, so the text is
			// the one the adapter binds for that position.
			names.add(((TextView) row(activity, list, i).findViewById(name)).getText().toString());
		}
		return names;
	}

	/**
	 * The view comes from getView, so clicking its children runs the listeners the adapter bound
	 * for that row, even though the view is never attached to the list.
	 */
	private static View row(Activity activity, int list, int position) {
		ListView view = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
		return rows(activity, list).getView(position, null, view);
	}

	private static Intent started(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start
		// in order; it returns null when no start is left, and the assertion then fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * The first level of the job type popup, in the order the tests expect on every screen.
	 */
	private static final List<String> JOB_TYPES = Arrays.asList("不限", "普工", "技工", "服务业", "销售", "物流");

	/** Opens the screen's 工种 popup, which shows both levels, then picks first-level row first and second-level row second. */
	private static void pickJobType(Activity screen, int button, List<String> shownRight, int first, int second) throws Exception {
		// getDeclaredField looks only at the screen's own class, so each screen passed in must
		// declare mTwoList1 and mTwoList2 itself, or a NoSuchFieldException ends the test.
		Field leftField = screen.getClass().getDeclaredField("mTwoList1"), rightField = screen.getClass().getDeclaredField("mTwoList2");
		leftField.setAccessible(true);
		rightField.setAccessible(true);
		ListView left = (ListView) leftField.get(screen), right = (ListView) rightField.get(screen);
		// The adapters are kept from before the tap, so the wait can tell when the popup has
		// filled both lists with new ones.
		Adapter leftBefore = left.getAdapter(), rightBefore = right.getAdapter();
		screen.findViewById(button).performClick();
		waitFor(() -> left.getAdapter() != leftBefore && right.getAdapter() != rightBefore, 10000);
		assertEquals(JOB_TYPES, items(left));
		assertEquals(shownRight, items(right));
		Adapter shown = right.getAdapter();
		left.performItemClick(null, first, first);
		// Picking a first-level row replaces the second-level adapter, and the second pick must go
		// to that new list.
		waitFor(() -> right.getAdapter() != shown, 10000);
		right.performItemClick(null, second, second);
	}

	private static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// String.valueOf turns each item into its shown text; a null item would become "null".
			items.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return items;
	}

	private static boolean recorded(String table, int job) {
		for (JsonObject row : store().rows(table, "JobID", job)) {
			// Only rows of member 3 count, the member the tests log in as before using this
			// helper.
			if (row.get("MemberID").getAsInt() == 3) {
				return true;
			}
		}
		return false;
	}

	/** 火热招聘 and 打工预约 list their kind of job; 更多 refines; a row opens its comments and its detail. */
	@Test
	public void todaysJobsAndReservationsListTheirKind() {
		// Type 2 gives the hot-jobs list; Type 3, below, gives the reservation list with its own
		// title.
		TodayJobActivity hot = open(TodayJobActivity.class, new Intent().putExtra("Type", 2), R.id.todayjob_list);
		assertEquals(Arrays.asList("餐厅服务员", "电子厂操作工", "搬运工", "包装工", "数控操作工", "焊工", "快递员", "仓管员"),
				names(hot, R.id.todayjob_list, R.id.todayjobitem_text_jobname));
		hot.findViewById(R.id.todayjob_linear_more).performClick();
		View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioGroup) more.findViewById(R.id.popumore_radiogroup_type)).check(R.id.popumore_radiobtn_type_3);
		more.findViewById(R.id.popumore_linear_sure).performClick();
		// Choosing the third type in the 更多 popup and confirming leaves 2 of the 8 rows.
		waitFor(() -> rows(hot, R.id.todayjob_list).getCount() == 2, 10000);
		assertEquals(Arrays.asList("餐厅服务员", "搬运工"), names(hot, R.id.todayjob_list, R.id.todayjobitem_text_jobname));

		TodayJobActivity reserve = open(TodayJobActivity.class, new Intent().putExtra("Type", 3), R.id.todayjob_list);
		assertEquals("打工预约", ((TextView) reserve.findViewById(R.id.titleback_text_title)).getText().toString());
		assertEquals(Arrays.asList("电工", "保洁员", "质检员"), names(reserve, R.id.todayjob_list, R.id.todayjobitem_text_jobname));
		// On the reservation list, each row's sign-up label reads 预约 instead of the usual text.
		assertEquals("预约", ((TextView) row(reserve, R.id.todayjob_list, 0).findViewById(R.id.todayjonitem_text_baoming)).getText().toString());
		row(reserve, R.id.todayjob_list, 0).findViewById(R.id.todayjobitem_linear_pingjia).performClick();
		Intent comments = started(reserve, CommentActivity.class);
		assertEquals(2, comments.getIntExtra("JobId", 0));
		// The JobName extra carries the company name.
		assertEquals("吴中精密机械有限公司", comments.getStringExtra("JobName"));
		row(reserve, R.id.todayjob_list, 0).performClick();
		Intent detail = started(reserve, JobDetailActivity.class);
		assertEquals(4, detail.getIntExtra("JobId", 0));
		// A row on the reservation list opens its detail with Type 3.
		assertEquals(3, detail.getIntExtra("Type", 0));
	}

	/** A pull-up asks for the next page of 15; past the last page it only says so. */
	@Test
	public void pullUpLoadsTheNextPageUntilTheLast() throws Exception {
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int i = 0; i < 10; i++) {
			// deepCopy keeps the seeded job 1 unchanged while each copy gets its own ID, 9000 to
			// 9009, and a JobDate whose last digit runs 0 to 9.
			JsonObject job = store().find("Jobs", "ID", 1).deepCopy();
			job.addProperty("ID", 9000 + i);
			job.addProperty("JobDate", "2026-01-01 08:00:0" + i);
			added.add(job);
		}
		// The table is changed while holding the store's own monitor, so the change cannot
		// interleave with other code that locks the store.
		synchronized (store()) {
			store().table("Jobs").addAll(added);
		}
		try {
			TodayJobActivity hot = open(TodayJobActivity.class, new Intent(), R.id.todayjob_list);
			// The first page holds 15 rows even though more jobs are stored.
			assertEquals(15, rows(hot, R.id.todayjob_list).getCount());
			pullUp(hot, R.id.todayjob_list);
			// The next page adds 3 more, so 15 + 3 = 18 rows, which is all there are.
			waitFor(() -> rows(hot, R.id.todayjob_list).getCount() == 18, 10000);
			// The last row is ID 9000, the copy with the smallest JobDate digit.
			assertEquals(9000, ((TodayJobs) rows(hot, R.id.todayjob_list).getItem(17)).getID());
			pullUp(hot, R.id.todayjob_list);
			// Runs the main looper's pending tasks so the toast from the empty third page is shown
			// before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("没有数据了", lastToast());
		} finally {
			synchronized (store()) {
				store().table("Jobs").removeAll(added);
			}
		}
	}

	/** Collecting asks to log in first; then the count grows once and the server keeps it. */
	@Test
	public void collectFromARowNeedsLoginAndCountsOnce() {
		// logged out: an expired cookie deletes the session's
		CookieUtil.setCookieFrom(Arrays.asList(NorravelServer.COOKIE + "=; expires=Thu, 01 Jan 1970 00:00:00 GMT"));
		TodayJobActivity hot = open(TodayJobActivity.class, new Intent(), R.id.todayjob_list);
		// Row 7 is the row for job 11, whose Collects rows are counted below.
		row(hot, R.id.todayjob_list, 7).findViewById(R.id.todayjobitem_linear_shoucang).performClick();
		// peekNextStartedActivity leaves the intent in place, so started can still take it and
		// check that it is the login screen.
		waitFor(() -> shadowOf(hot).peekNextStartedActivity() != null, 10000);
		started(hot, LoginActivity.class);

		logIn("13800000003", "ants789");
		TodayJobActivity again = open(TodayJobActivity.class, new Intent(), R.id.todayjob_list);
		View row = row(again, R.id.todayjob_list, 7);
		// The count view belongs to the same row view that is clicked, so the new number is read
		// from that view.
		TextView count = row.findViewById(R.id.todayjonitem_text_shoucang_num);
		int before = store().rows("Collects", "JobID", 11).size();
		row.findViewById(R.id.todayjobitem_linear_shoucang).performClick();
		waitFor(() -> "已将该职位加入\"我的收藏\"".equals(lastToast()), 10000);
		// The shown count goes up by exactly one from the number stored before the tap.
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		assertTrue(recorded("Collects", 11));
		// A freshly built row for the same job has to report that the job is already collected.
		row(again, R.id.todayjob_list, 7).findViewById(R.id.todayjobitem_linear_shoucang).performClick();
		assertEquals("您已经收藏过这个职位了", lastToast());
		// The second tap adds no row, so the stored count stays at before + 1.
		assertEquals(before + 1, store().rows("Collects", "JobID", 11).size());
	}

	/** 技工 lists the technician jobs; applying counts; a row opens as its kind (预约 jobs as Type 3). */
	@Test
	public void technicianJobsApplyAndOpenAsTheirKind() {
		logIn("13800000003", "ants789");
		ProJobActivity pro = open(ProJobActivity.class, new Intent(), R.id.projob_list);
		assertEquals(Arrays.asList("数控操作工", "电工", "焊工"), names(pro, R.id.projob_list, R.id.pro_tv_job));
		assertEquals("吴中区", ((TextView) row(pro, R.id.projob_list, 0).findViewById(R.id.pro_tv_location)).getText().toString());
		// The row's distance text is shown in kilometres, with 公里.
		assertEquals("2.8公里", ((TextView) row(pro, R.id.projob_list, 0).findViewById(R.id.pro_tv_distance)).getText().toString());
		// Row 2 is 焊工, job 5, whose Applies rows are checked below.
		row(pro, R.id.projob_list, 2).findViewById(R.id.pro_linear_baoming).performClick();
		waitFor(() -> "恭喜您已经报名成功该职位".equals(lastToast()), 10000);
		assertTrue(recorded("Applies", 5));
		row(pro, R.id.projob_list, 2).findViewById(R.id.pro_linear_baoming).performClick();
		assertEquals("您已经报名过这个职位了", lastToast());

		row(pro, R.id.projob_list, 1).performClick();
		// 电工 also appears on the reservation list, and it opens as Type 3; 数控操作工 below opens as
		// Type 2.
		assertEquals(3, started(pro, JobDetailActivity.class).getIntExtra("Type", 0));
		row(pro, R.id.projob_list, 0).performClick();
		assertEquals(2, started(pro, JobDetailActivity.class).getIntExtra("Type", 0));
	}

	/** 报名 on 技工, then a wage picked before the answer: the answer still counts on the tapped job. */
	@Test
	public void applyAnsweredAfterAWagePickCountsTheTappedJob() {
		int member = logIn("13800002401", "abc123").get("MemberID").getAsInt();
		ProJobActivity pro = open(ProJobActivity.class, new Intent(), R.id.projob_list);
		pro.findViewById(R.id.projob_linear_sal).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
		ListView wages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popuwin_selectone_list);
		// The wage choices arrive after the popup opens, so the wait lasts until the 5000-8000
		// item is there.
		waitFor(() -> wages.getAdapter() != null && items(wages).contains("5000-8000"), 10000);
		int before = store().rows("Applies", "JobID", 5).size();
		// The welder's row view is kept, so the count read later is the one on the tapped row,
		// even after the list is filtered.
		View welder = row(pro, R.id.projob_list, 2);
		welder.findViewById(R.id.pro_linear_baoming).performClick();
		// The wage is picked right after the apply tap, before the apply answer is awaited.
		wages.performItemClick(null, items(wages).indexOf("5000-8000"), 0);
		waitFor(() -> "恭喜您已经报名成功该职位".equals(lastToast()), 10000);
		assertEquals(String.valueOf(before + 1), ((TextView) welder.findViewById(R.id.pro_tv_baoming_num)).getText().toString());
		// The row appended at index before must belong to this member, which shows the apply went
		// to job 5.
		assertEquals(member, store().rows("Applies", "JobID", 5).get(before).get("MemberID").getAsInt());
		// The wage filter leaves only 数控操作工 in the list.
		waitFor(() -> names(pro, R.id.projob_list, R.id.pro_tv_job).equals(Arrays.asList("数控操作工")), 10000);
	}

	/** 工种 on each list screen shows both levels every time and filters the rows; on 技工, 不限 gives the 技工 list again. */
	@Test
	public void jobTypePopupFiltersEachList() throws Exception {
		// On these screens the second level shows only 不限 until a first-level row is chosen.
		List<String> none = Arrays.asList("不限");
		TodayJobActivity reserve = open(TodayJobActivity.class, new Intent().putExtra("Type", 3), R.id.todayjob_list);
		// First-level row 2 is 技工 and second-level row 1 then gives 电工; on the temporary list, 3
		// and 3 give 保洁员.
		pickJobType(reserve, R.id.todayjob_linear_job, none, 2, 1);
		waitFor(() -> names(reserve, R.id.todayjob_list, R.id.todayjobitem_text_jobname).equals(Arrays.asList("电工")), 10000);

		TempJobActivity temp = open(TempJobActivity.class, new Intent(), R.id.tempjob_list);
		pickJobType(temp, R.id.ll_tempjob_job, none, 3, 3);
		waitFor(() -> names(temp, R.id.tempjob_list, R.id.tv_tempjob_item_jobname).equals(Arrays.asList("保洁员")), 10000);

		NearbyJobActivity near = open(NearbyJobActivity.class, new Intent(), R.id.todayjob_list);
		pickJobType(near, R.id.todayjob_linear_job, none, 2, 1);
		waitFor(() -> names(near, R.id.todayjob_list, R.id.todayjobitem_text_jobname).equals(Arrays.asList("电工")), 10000);

		ProJobActivity pro = open(ProJobActivity.class, new Intent(), R.id.projob_list);
		pickJobType(pro, R.id.projob_linear_job, none, 2, 1);
		waitFor(() -> names(pro, R.id.projob_list, R.id.pro_tv_job).equals(Arrays.asList("电工")), 10000);
		assertEquals("电工", ((TextView) pro.findViewById(R.id.projob_tv_job)).getText().toString());
		// On the technician screen, the second level lists the technician types under 全部, and
		// picking 不限 then 全部 brings back all three rows.
		pickJobType(pro, R.id.projob_linear_job, Arrays.asList("全部", "电工", "焊工", "钳工", "数控操作工"), 0, 0);
		waitFor(() -> names(pro, R.id.projob_list, R.id.pro_tv_job).equals(Arrays.asList("数控操作工", "电工", "焊工")), 10000);
	}

	/** 临时工 lists the temporary jobs of the station; a row opens its detail. */
	@Test
	public void temporaryJobsList() {
		TempJobActivity temp = open(TempJobActivity.class, new Intent(), R.id.tempjob_list);
		assertEquals(Arrays.asList("餐厅服务员", "搬运工", "保洁员"), names(temp, R.id.tempjob_list, R.id.tv_tempjob_item_jobname));
		row(temp, R.id.tempjob_list, 1).performClick();
		// Row 1, 搬运工, opens the detail of job 9.
		assertEquals(9, started(temp, JobDetailActivity.class).getIntExtra("JobId", 0));
	}

	/**
	 * Nearby jobs, nearest first, measured from the fix, which arrives after the screen has started;
	 * 1000米以内 keeps the job 530 m away and drops the one 1.5 km away; the map icon shows the same jobs' companies, and a tap on one's bubble opens its jobs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nearbyJobsLieWithinTheChosenDistance() {
		// The main looper is paused, so tasks posted while the screen starts, such as the location
		// fix, run only when the looper is advanced afterwards.
		shadowOf(Looper.getMainLooper()).pause();
		NearbyJobActivity near = Robolectric.buildActivity(NearbyJobActivity.class).setup().get();
		// The list must be visible and hold rows, which happens only once the fix has arrived and
		// the list has loaded.
		waitFor(() -> near.findViewById(R.id.todayjob_list).getVisibility() == View.VISIBLE && rows(near, R.id.todayjob_list).getCount() > 0, 10000);
		assertEquals(Arrays.asList("餐厅服务员", "保洁员", "电子厂操作工", "包装工", "电工", "数控操作工", "焊工", "搬运工"),
				names(near, R.id.todayjob_list, R.id.todayjobitem_text_jobname));
		// Row 3, 包装工, is the job 1.5 km away that the 1000 m choice removes.
		assertEquals("1.5公里", ((TextView) row(near, R.id.todayjob_list, 3).findViewById(R.id.todayjobitem_text_long)).getText().toString());

		near.findViewById(R.id.todayjob_linear_area).performClick();
		PopupWindow distances = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = distances.getContentView().findViewById(R.id.popuwin_selectone_list);
		// Choice 1 in the distance list is the 1000 m limit, which is then passed on as DistanceLE
		// "1000".
		choices.performItemClick(null, 1, 1);
		// Three jobs lie within the 1000 m limit, and they keep their nearest-first order.
		waitFor(() -> rows(near, R.id.todayjob_list).getCount() == 3, 10000);
		assertEquals(Arrays.asList("餐厅服务员", "保洁员", "电子厂操作工"), names(near, R.id.todayjob_list, R.id.todayjobitem_text_jobname));

		near.findViewById(R.id.titlebackright_linear_right).performClick();
		Intent map = started(near, AroundJobActivity.class);
		assertEquals("1000", map.getStringExtra("DistanceLE"));
		AroundJobActivity around = Robolectric.buildActivity(AroundJobActivity.class, map).setup().get();
		MapView bmap = around.findViewById(R.id.bmapView);
		// The map has to show two PopupOverlay bubbles, one for each company with jobs in range.
		waitFor(() -> bmap.getOverlays().stream().filter(o -> o instanceof PopupOverlay).count() == 2, 10000);
		// GeoPoint takes microdegrees, so this is 31.301, 120.619 turned into map pixels.
		Point hotel = bmap.getProjection().toPixels(new GeoPoint(31301000, 120619000), null);
		// Native graphics mode, set on this test, lets the map really be drawn into this bitmap so
		// its pixels can be read.
		Bitmap shown = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight(), Bitmap.Config.ARGB_8888);
		bmap.draw(new Canvas(shown));
		// The pixel 10 px above the point must have the bubble's colour, which shows that a bubble
		// is drawn over that company.
		assertEquals(0xfffff8e1, shown.getPixel(hotel.x, hotel.y - 10));
		bmap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hotel.x, hotel.y - 10, 0));
		bmap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, hotel.x, hotel.y - 10, 0));
		// Tapping that bubble starts CompanyNeed for company "3".
		assertEquals("3", started(around, CompanyNeed.class).getStringExtra("ID"));
	}
}
