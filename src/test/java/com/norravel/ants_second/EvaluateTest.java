/*
 * Robolectric tests of the company review screen Evaluate and the screens it opens: CompanySort,
 * CompanySearch, CompanyInfo with its picture viewer, and CompanyNeed, all reading the shared test
 * store. Evaluate loads the five seeded companies, and names() reads their names from its list.
 * Screens opened by a tap are built from the intent that next() takes off the shadow, and their
 * results are handed back with receiveResult. The paging tests add twelve companies to the
 * Companies table and remove them in a finally block.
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
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.job.CommentActivity;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.entity.CommentConpamy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
	/**
	 * The five seeded companies, in the list's default order.
	 */
	static final String MINGHUA = "明华电子(苏州)有限公司", WUZHONG = "吴中精密机械有限公司", GUSU = "姑苏悦来酒店",
			XIANGCHENG = "相城顺达物流有限公司", KUNSHAN = "昆山华美服装有限公司";

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The company names that the review list holds, in order. */
	static List<String> names(Evaluate evaluate) {
		// The adapter still holds header and footer rows, which the instanceof check skips.
		ListView lv = list(evaluate, R.id.commentCompant_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof CommentConpamy) {
				names.add(((CommentConpamy) lv.getAdapter().getItem(i)).getOrgName());
			}
		}
		return names;
	}

	private static Intent next(Activity activity, Class<?> expected) {
		// Pops the next started activity, so each intent is checked only once.
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The station's companies with their comments; each sort tab reorders; a row opens its comments. */
	@Test
	public void reviewListSortsByEachTabAndOpensACompanysComments() throws Exception {
		Evaluate evaluate = Robolectric.setupActivity(Evaluate.class);
		waitFor(() -> names(evaluate).equals(Arrays.asList(MINGHUA, WUZHONG, GUSU, XIANGCHENG, KUNSHAN)), 5000);
		ListView lv = list(evaluate, R.id.commentCompant_list);
		// The first company row, built from the wrapped adapter, shows 2 comments and the latest
		// comment's text.
		View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
		assertEquals("2", text(row, R.id.companypj_text_pingjia_num));
		assertEquals("加班多，工资准时。", text(row, R.id.companypj_text_pingjia));

		int[] tabs = { R.id.eva_linear_pay, R.id.eva_linear_eat, R.id.eva_linear_hj };
		// Each tab has its own order; the fifth company stays last in all three.
		List<List<String>> orders = Arrays.asList(Arrays.asList(XIANGCHENG, MINGHUA, WUZHONG, GUSU, KUNSHAN),
				Arrays.asList(MINGHUA, GUSU, WUZHONG, XIANGCHENG, KUNSHAN), Arrays.asList(GUSU, MINGHUA, XIANGCHENG, WUZHONG, KUNSHAN));
		for (int t = 0; t < tabs.length; t++) {
			evaluate.findViewById(tabs[t]).performClick();
			List<String> order = orders.get(t);
			waitFor(() -> names(evaluate).equals(order), 5000);
		}

		// The row was built before sorting, but the click reads the adapter's current data: after
		// the third tab the first company is the third constant, ID 3, and that is what the intent
		// carries.
		row.performClick();
		Intent comments = next(evaluate, CommentActivity.class);
		assertEquals(3, comments.getIntExtra("JobId", 0));
		assertEquals(GUSU, comments.getStringExtra("JobName"));
		// The comment screen is opened with WitchCome 1.
		assertEquals(1, comments.getIntExtra("WitchCome", 0));
	}

	/** CompanySort's district and company type filter the list; X clears back to the whole station. */
	@Test
	public void sortScreenFiltersByDistrictAndTypeUntilCleared() {
		Evaluate evaluate = Robolectric.setupActivity(Evaluate.class);
		evaluate.findViewById(R.id.ce_linear_right1).performClick();
		Intent open = next(evaluate, CompanySort.class);
		CompanySort sort = Robolectric.buildActivity(CompanySort.class, open).setup().get();
		ListView areas = sort.findViewById(R.id.company_sotr_lv1);
		ListView types = sort.findViewById(R.id.company_sotr_lv2);
		// Both lists fill after the screen opens, so the wait lasts until the positions to be
		// picked exist.
		waitFor(() -> areas.getAdapter().getCount() > 2 && types.getAdapter().getCount() > 3, 5000);
		assertEquals("吴中区", areas.getAdapter().getItem(2));
		assertEquals("民营企业", types.getAdapter().getItem(3));
		// Item 2 of the area list and item 3 of the type list are picked, then confirmed with the
		// OK button, which finishes the screen.
		shadowOf(areas).performItemClick(2);
		shadowOf(types).performItemClick(3);
		sort.findViewById(R.id.ce_linear_ok).performClick();
		assertTrue(sort.isFinishing());

		shadowOf(evaluate).receiveResult(open, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
		waitFor(() -> names(evaluate).equals(Arrays.asList(WUZHONG)), 5000);
		// Only one company matches both choices, and the summary joins the area and the type with
		// 丶.
		assertEquals("筛选结果 : 吴中区丶民营企业", text(evaluate.getWindow().getDecorView(), R.id.eva_ishsow_tv));

		// The delete button clears the filter, so all five companies come back and the summary bar
		// is hidden.
		evaluate.findViewById(R.id.eva_linear_delete).performClick();
		waitFor(() -> names(evaluate).size() == 5, 5000);
		assertEquals(View.GONE, evaluate.findViewById(R.id.eva_isshow_ll).getVisibility());
	}

	/** A name searched on CompanySearch filters the list and is kept as history, which a tap searches again. */
	@Test
	public void searchingANameFiltersTheListAndKeepsItInHistory() {
		Evaluate evaluate = Robolectric.setupActivity(Evaluate.class);
		evaluate.findViewById(R.id.ce_linear_right).performClick();
		Intent open = next(evaluate, CompanySearch.class);
		CompanySearch search = Robolectric.buildActivity(CompanySearch.class, open).setup().get();
		((EditText) search.findViewById(R.id.mylocation_editText)).setText("酒店");
		// The typed name is confirmed; CompanySearch sets its result, which is then delivered back
		// to Evaluate.
		search.findViewById(R.id.CS_yes_no).performClick();
		shadowOf(evaluate).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitFor(() -> names(evaluate).equals(Arrays.asList(GUSU)), 5000);
		// Runs of whitespace are collapsed and the ends trimmed, so the summary's spacing does not
		// affect the match.
		assertEquals("共搜索与 酒店 相关的 1 条信息", text(evaluate.getWindow().getDecorView(), R.id.eva_ishsow_tv1).replaceAll("\\s+", " ").trim());

		// A second CompanySearch lists the earlier search first in its history, and tapping it
		// returns that name under OrgName.
		CompanySearch again = Robolectric.buildActivity(CompanySearch.class, open).setup().get();
		ListView history = again.findViewById(R.id.mylocation_lv);
		assertEquals("酒店", history.getAdapter().getItem(0));
		history.getAdapter().getView(0, null, history).findViewById(R.id.search_rl_tiem).performClick();
		assertEquals("酒店", shadowOf(again).getResultIntent().getStringExtra("OrgName"));
	}

	/** Adds 12 companies without comments to the station, so the list has two pages (15 + 2). */
	private static List<JsonObject> addCompanies() {
		List<JsonObject> added = new ArrayList<JsonObject>();
		// With the five seeded companies the total becomes 17, so the first page holds 15 and the
		// second 2; the added IDs run from 100 to 111.
		for (int i = 0; i < 12; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("ID", 100 + i);
			c.addProperty("Name", "太仓测试公司" + i);
			c.addProperty("AreaID", 2460);
			c.addProperty("TypeID", 35);
			added.add(c);
		}
		// The companies go into the store's table, and callers must remove them again.
		store().table("Companies").addAll(added);
		return added;
	}

	/** Pulling up appends the next page; past the end "没有数据了" and the rows stay. */
	@Test
	public void pullingUpAppendsTheNextPage() throws Exception {
		List<JsonObject> companies = store().table("Companies");
		List<JsonObject> added = addCompanies();
		try {
			Evaluate evaluate = Robolectric.setupActivity(Evaluate.class);
			// The first page holds 15 of the 17 companies.
			waitFor(() -> names(evaluate).size() == 15, 5000);
			pullUp(evaluate, R.id.commentCompant_list);
			waitFor(() -> names(evaluate).size() == 17, 5000);
			// The last added company, which has no comments, ends the second page.
			assertEquals("太仓测试公司11", names(evaluate).get(16));
			pullUp(evaluate, R.id.commentCompant_list);
			// A third pull finds no further page, shows 没有数据了 and keeps the 17 rows.
			waitFor(() -> "没有数据了".equals(lastToast()), 5000);
			assertEquals(17, names(evaluate).size());
		} finally {
			companies.removeAll(added);
		}
	}

	/** A page pulled up just before a sort tab is tapped stays out of the new order, which pages on from page 1. */
	@Test
	public void aSortTabTappedDuringAPullUpPagesTheNewOrder() throws Exception {
		List<JsonObject> added = addCompanies();
		try {
			Evaluate evaluate = Robolectric.setupActivity(Evaluate.class);
			waitFor(() -> names(evaluate).size() == 15, 5000);
			pullUp(evaluate, R.id.commentCompant_list);
			// The tab is tapped without waiting for the pull's page, so that page can arrive after
			// the order has changed.
			evaluate.findViewById(R.id.eva_linear_pay).performClick();
			// The list must show 15 rows headed by the pay order's first company.
			waitFor(() -> names(evaluate).size() == 15 && names(evaluate).get(0).equals(XIANGCHENG), 5000);
			pullUp(evaluate, R.id.commentCompant_list);
			// The next pull reaches 17 only if paging restarted at page 1 for the new order and
			// now brings page 2's two rows.
			waitFor(() -> names(evaluate).size() == 17, 5000);
		} finally {
			store().table("Companies").removeAll(added);
		}
	}

	/** The company page (CommentActivity's header row opens it) and its pictures in the viewer. */
	@Test
	public void companyPageShowsItsDetailsAndOpensItsPictures() {
		Intent open = new Intent().putExtra("companyName", MINGHUA).putExtra("companyID", 1);
		CompanyInfo info = Robolectric.buildActivity(CompanyInfo.class, open).setup().get();
		View screen = info.getWindow().getDecorView();
		// The fields fill when the store answers, so the wait watches the industry field.
		waitFor(() -> text(screen, R.id.ci_text_hangyeleixingneirong).length() > 0, 5000);
		assertEquals("电子/半导体", text(screen, R.id.ci_text_hangyeleixingneirong));
		assertEquals("外资企业", text(screen, R.id.ci_text_hangyexingzhineirong));
		assertEquals("1000人以上", text(screen, R.id.ci_text_gongsiguimoneirong));
		assertEquals("http://www.minghua-sz.example", text(screen, R.id.ci_text_guanfangwangzhanneirong));
		assertEquals("苏州工业园区星湖街88号", text(screen, R.id.ci_text_guanfangwangzhanneirong1));
		// The 更多职位 link is visible for this company.
		assertEquals(View.VISIBLE, info.findViewById(R.id.ci_linear_morjob).getVisibility());

		// The second picture opens the viewer at index 1 with both picture URLs.
		info.findViewById(R.id.ci_relative_2).performClick();
		Intent viewer = next(info, MatchJob.class);
		assertEquals(1, viewer.getIntExtra("index", 0));
		assertEquals(2, viewer.getStringArrayListExtra("mlist").size());
		assertTrue(viewer.getStringArrayListExtra("mlist").get(1).endsWith("upload/org1-2.png"));
	}

	/** 更多职位 lists the company's open jobs, newest first; a tap opens the job and closes the list. */
	@Test
	public void companysOpenJobsListAndOpenOne() {
		Intent open = new Intent().putExtra("companyName", WUZHONG).putExtra("companyID", 2);
		CompanyInfo info = Robolectric.buildActivity(CompanyInfo.class, open).setup().get();
		info.findViewById(R.id.ci_linear_morjob).performClick();
		Intent jobs = next(info, CompanyNeed.class);
		// The company ID is passed to the job list as a string.
		assertEquals("2", jobs.getStringExtra("ID"));
		CompanyNeed need = Robolectric.buildActivity(CompanyNeed.class, jobs).setup().get();
		ListView lv = list(need, R.id.companyneed_list);
		waitFor(() -> lv.getAdapter().getCount() > 2, 5000);
		// Position 1 of the wrapped adapter is the second job, 电工 with its wage.
		View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(1, null, lv);
		assertEquals("电工", text(row, R.id.jobdetailitem2_text_jobname));
		assertEquals("4000-5000", text(row, R.id.jobdetailitem2_text_salaryname));

		row.performClick();
		Intent detail = next(need, JobDetailActivity.class);
		// The tapped job opens with JobId 4 and Type 3, and the job list finishes.
		assertEquals(4, detail.getIntExtra("JobId", 0));
		assertEquals(3, detail.getIntExtra("Type", 0));
		assertTrue(need.isFinishing());
	}
}
