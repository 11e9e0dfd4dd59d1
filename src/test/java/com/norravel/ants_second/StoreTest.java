/*
 * Robolectric tests for the store screens, run against the in-process server that
 * TestAntsApplication starts. Each test builds an activity from an Intent and uses waitFor to idle
 * the main looper until the server's answer has filled the screen. It then reads rows through the
 * unwrapped adapter, clicks views and checks the Intent that the click started. The two paging
 * tests append copies of the first Jobs row to the server's store while holding its monitor, and
 * take them out again in a finally block so that later tests see the table unchanged.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.pullUp;
import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.activity.store.DoorStoreActivity;
import com.norravel.activity.store.StoreDetailActivity;
import com.norravel.activity.store.StoreGuiderInfoActivity;
import com.norravel.map.RoutePlan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * When a ListView has header or footer views it wraps the adapter in a HeaderViewListAdapter,
	 * so unwrapping it makes counts and positions refer to data rows only, and position 0 is the
	 * first job or store.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Builds a new row view with no view to reuse, so clicks on it run whatever listeners the
	 * adapter's getView attached.
	 */
	private static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * has no such id.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
	 * started activity can be checked only once; if nothing was started, getComponent throws on
	 * null.
	 */
	private static Intent started(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The phone dialog's 拨打 places the call. */
	private static void call(Activity from, String phone) {
		// Acts on the most recently shown dialog, so the click that opens the phone dialog must
		// come just before this call.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogtelephone_linear_call).performClick();
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** The station's stores with picture, phone, hours and address; call, route and open one; none elsewhere. */
	@Test
	public void storesOfTheStationCallRouteAndOpen() {
		DoorStoreActivity doors = Robolectric.buildActivity(DoorStoreActivity.class,
				new Intent().putExtra("StoreID", 5)).setup().get();
		ListView list = ((PullToRefreshListView) doors.findViewById(R.id.lstview_doorstore)).getRefreshableView();
		// Waits up to 10 s of real time for the answer that sets the adapter; the test then
		// expects 2 stores for StoreID 5.
		waitFor(() -> list.getAdapter() != null, 10000);
		assertEquals(2, rows(list).getCount());
		View first = row(list, 0);
		assertEquals("园区服务站", text(first, R.id.txt_doorstore_Name));
		assertEquals("0512-66881001", text(first, R.id.txt_doorstore__phone));
		assertEquals("营业时间：8:30-17:30", text(first, R.id.txt_doorstore_OpenTime));
		assertEquals("联系地址：苏州工业园区星湖街100号T", text(first, R.id.txt_doorstore_contactaddress));

		first.findViewById(R.id.image_doorstore_phone).performClick();
		call(doors, "0512-66881001");

		// The address text holds a ClickableSpan; its onClick is called directly in place of a tap
		// and must start RoutePlan with string extras.
		TextView address = first.findViewById(R.id.txt_doorstore_contactaddress);
		((Spanned) address.getText()).getSpans(0, address.length(), ClickableSpan.class)[0].onClick(address);
		Intent route = started(doors, RoutePlan.class);
		assertEquals("1", route.getStringExtra("type"));
		assertEquals("园区服务站", route.getStringExtra("CName"));
		assertEquals("31.306", route.getStringExtra("destinationLat"));
		assertEquals("120.626", route.getStringExtra("destinationLng"));

		// Opening a store passes the store's id under the "JobId" extra, 2 for the second row.
		row(list, 1).findViewById(R.id.liner_header_All).performClick();
		Intent open = started(doors, StoreDetailActivity.class);
		assertEquals(2, open.getIntExtra("JobId", 0));
		assertEquals("吴中服务站", open.getStringExtra("Name"));

		// StoreID 7 has no stores, and the empty-list text only exists once the answer has come
		// in, hence the wait for the view itself.
		DoorStoreActivity none = Robolectric.buildActivity(DoorStoreActivity.class,
				new Intent().putExtra("StoreID", 7)).setup().get();
		waitFor(() -> none.findViewById(R.id.norecord_text_to) != null, 10000);
		assertEquals("亲，当前还没有门店", text(none, R.id.norecord_text_to));
	}

	/**
	 * A store's advisors (a card opens the advisor) and its 招聘 / 预约 tabs from the station's
	 * jobs, 10 a page: pulling up adds the next page, then says there is no more.
	 */
	@Test
	public void storeShowsAdvisorsAndJobTabsPageByPage() throws Exception {
		List<JsonObject> jobs = store().table("Jobs");
		List<JsonObject> added = new ArrayList<JsonObject>();
		// Four copies of the first job with IDs 9100 to 9103, so the 招聘 list spans two pages.
		for (int n = 0; n < 4; n++) {
			JsonObject job = jobs.get(0).deepCopy();
			job.addProperty("ID", 9100 + n);
			job.addProperty("JobDate", "2000-01-01 08:00:00");
			added.add(job);
		}
		// The table is changed under the store's monitor so that other code synchronizing on the
		// same store never sees it half-changed.
		synchronized (store()) {
			jobs.addAll(added);
		}
		// removeAll matches by JsonObject equality, and the copies' IDs from 9100 make them equal
		// only to themselves, so the original rows stay.
		try {
			StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
					new Intent().putExtra("JobId", 1).putExtra("Name", "园区服务站")).setup().get();
			ViewGroup guiders = detail.findViewById(R.id.store_guider_l_c);
			waitFor(() -> guiders.getChildCount() == 2, 10000);
			assertEquals("王强", text(guiders.getChildAt(1), R.id.guider_name));
			// The first card's RatingBar should show 4.3, compared with a tolerance of 0.01.
			assertEquals(4.3f, ((RatingBar) guiders.getChildAt(0).findViewById(R.id.guider_score)).getRating(), 0.01);
			guiders.getChildAt(0).performClick();
			Intent advisor = started(detail, StoreGuiderInfoActivity.class);
			assertEquals("李娜", advisor.getStringExtra("name"));
			assertEquals("101", advisor.getStringExtra("guiderId"));

			PullToRefreshListView today = detail.findViewById(R.id.store_today_jobs);
			assertEquals(10, rows(today.getRefreshableView()).getCount());
			View job = row(today.getRefreshableView(), 0);
			assertEquals("餐厅服务员", text(job, R.id.doorstorejobitem_jobname));
			assertEquals("姑苏悦来酒店", text(job, R.id.doorstorejobitem_company));
			assertEquals("2000以下", text(job, R.id.doorstorejobitem_wages));
			job.performClick();
			Intent open = started(detail, JobDetailActivity.class);
			assertEquals(6, open.getIntExtra("JobId", 0));
			assertEquals(2, open.getIntExtra("Type", 0));

			// Switches to the 预约 tab, whose list is already filled from the same answer.
			detail.findViewById(R.id.ss_yuyue).performClick();
			ListView reserve = ((PullToRefreshListView) detail.findViewById(R.id.store_reserve_jobs)).getRefreshableView();
			assertEquals(3, rows(reserve).getCount());
			View negotiable = row(reserve, 1);
			assertEquals("面议", text(negotiable, R.id.doorstorejobitem_wages));
			assertEquals(View.GONE, negotiable.findViewById(R.id.doorstorejobitem_dangwei).getVisibility());
			// Reuses the 面议 row, whose 档位 is hidden, as the view for row 0, so this checks that
			// getView sets visibility back to VISIBLE rather than keeping the reused state.
			View recycled = rows(reserve).getView(0, negotiable, reserve);
			assertEquals(View.VISIBLE, recycled.findViewById(R.id.doorstorejobitem_dangwei).getVisibility());

			// The first page holds 10 rows and the next holds the remaining 2, so the count
			// reaches 12 after one pull.
			pullUp(detail, R.id.store_today_jobs);
			waitFor(() -> rows(today.getRefreshableView()).getCount() == 12, 10000);
			assertEquals("电子厂操作工", text(row(today.getRefreshableView(), 11), R.id.doorstorejobitem_jobname));
			// A further pull brings nothing, shows the 没有数据了 toast, and leaves the 12 rows
			// untouched.
			pullUp(detail, R.id.store_today_jobs);
			waitFor(() -> "没有数据了".equals(lastToast()), 5000);
			assertEquals(12, rows(today.getRefreshableView()).getCount());
		} finally {
			synchronized (store()) {
				jobs.removeAll(added);
			}
		}
	}

	/** Both tabs pulled up before the store answers: one request, each tab gets its next page once. */
	@Test
	public void bothTabsPulledAtOnceGetTheirNextPageOnce() throws Exception {
		List<JsonObject> jobs = store().table("Jobs");
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int n = 0; n < 11; n++) {
			JsonObject job = jobs.get(0).deepCopy();
			job.addProperty("ID", 9200 + n);
			job.addProperty("JobDate", "2000-01-01 08:00:00");
			// With 10 per page, each tab gets 10 rows and then 1, so 11 rows proves each tab
			// appended its page exactly once; a double append would give 12.
			job.addProperty("Category", n < 3 ? 1 : 2); // 招聘 8 + 3, 预约 3 + 8
			added.add(job);
		}
		synchronized (store()) {
			jobs.addAll(added);
		}
		try {
			StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
					new Intent().putExtra("JobId", 1).putExtra("Name", "园区服务站")).setup().get();
			ListView today = ((PullToRefreshListView) detail.findViewById(R.id.store_today_jobs)).getRefreshableView();
			ListView reserve = ((PullToRefreshListView) detail.findViewById(R.id.store_reserve_jobs)).getRefreshableView();
			// Both first pages must be in before pulling, otherwise a pull could overlap the first
			// load.
			waitFor(() -> today.getAdapter() != null && reserve.getAdapter() != null, 10000);
			pullUp(detail, R.id.store_today_jobs);
			pullUp(detail, R.id.store_reserve_jobs);
			// Waits until the activity's request queue is empty, which covers every answer,
			// including any second request.
			waitFor(() -> detail.getRequests().QueueCount() == 0, 10000);
			assertEquals(11, rows(today).getCount());
			assertEquals(11, rows(reserve).getCount());
		} finally {
			synchronized (store()) {
				jobs.removeAll(added);
			}
		}
	}

	/** An advisor's photo, phone, record, scores and recommended jobs; a job opens, the phone calls. */
	@Test
	public void advisorShowsProfileAndRecommendedJobs() {
		StoreGuiderInfoActivity info = Robolectric.buildActivity(StoreGuiderInfoActivity.class,
				new Intent().putExtra("name", "李娜").putExtra("guiderId", "101")).setup().get();
		// The name is set only when the advisor's answer arrives, so matching it marks the screen
		// as loaded.
		waitFor(() -> "李娜".equals(text(info, R.id.text_guider_Name)), 10000);
		assertEquals("13912340101", text(info, R.id.text_guider__phone));
		assertEquals("已帮助326人找到工作", text(info, R.id.text_guider_servicescase));
		assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.rat_guider_servicescore)).getRating(), 0.01);
		assertEquals("李娜的推荐职位 3 个", text(info, R.id.text_guider_recommendjobs));
		ListView jobs = info.findViewById(R.id.scrolview_guider_recommendjob);
		View third = row(jobs, 2);
		assertEquals("电工", text(third, R.id.jobdetailitem_text_jobname));
		assertEquals("吴中区", text(third, R.id.jobdetailitem_text_area));
		third.performClick();
		// Clicking the third recommended job opens JobDetailActivity with JobId 4.
		assertEquals(4, started(info, JobDetailActivity.class).getIntExtra("JobId", 0));

		info.findViewById(R.id.inear_guider_PhoneCommunicate).performClick();
		call(info, "13912340101");
	}

	/**
	 * Overload for views of the activity itself, with the same cast and lookup as the row version.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
