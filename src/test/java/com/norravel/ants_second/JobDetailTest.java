/*
 * Robolectric tests that drive the job detail screen against the in-memory store behind the test
 * application. open starts the screen with a job id and type, then blocks until both the job page
 * and the company page have been filled. Each test then taps views and checks what follows: the
 * dialog shown, the activity started, or the rows written to store(). Tests that log in first act
 * as that member, and tests that add store rows remove them again in finally.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.activity.job.JobDetailActivity;
import com.norravel.activity.job.JuBaoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norravel.map.RoutePlan;
import com.norravel.util.MySeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
	/** Opens the job's detail as a job row does, once its job and company have arrived. */
	static JobDetailActivity open(int jobId, int type) {
		// These are the same two extras the list screens put on the JobDetailActivity intents they
		// start; the tests use Type 2 for most jobs and Type 3 for job 10.
		Intent intent = new Intent().putExtra("JobId", jobId).putExtra("Type", type);
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
		// The job name and the company name are filled separately, so both must be non-empty
		// before a test can read either page; waitFor keeps polling until the condition holds or
		// its 10000 limit runs out.
		waitFor(() -> text(detail, R.id.vpjobdetail_text_jobname).length() > 0 && text(detail, R.id.vpcompanyinfo_text_jobname).length() > 0, 10000);
		return detail;
	}

	/**
	 * Casts the found view to TextView, so an id that names no view, or names a view of another
	 * kind, fails here rather than in the assertion.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The job page shows the job's title, wage, match score, requirements, place and similar jobs. */
	@Test
	public void theJobPageShowsTheJob() {
		JobDetailActivity detail = open(1, 2);
		assertEquals("电子厂操作工", text(detail, R.id.vpjobdetail_text_jobname));
		assertEquals("3000-4000", text(detail, R.id.vpjobdetail_text_sar));
		// Before a match test has been taken, the score reads 0%; the match-test case below checks
		// that the stored score replaces it.
		assertEquals("0%", text(detail, R.id.vpjobdetail_text_pipeizhi));
		assertEquals("18-45岁 | 初中", text(detail, R.id.vpjobdetail_text_zhaopingtiaojianneirong));
		assertEquals("工业园区", text(detail, R.id.vpjobdetail_text_gongzuodidianneirong));
		assertEquals("申请职位", text(detail, R.id.jobdetail_button_shengqing));
		// getCount must be above zero, so at least one similar job has to come back for job 1.
		assertTrue(((ListView) detail.findViewById(R.id.vpjobdetail_list)).getAdapter().getCount() > 0);
	}

	/** The phone button shows the recruiter and calls the job's number. */
	@Test
	public void thePhoneButtonCallsTheRecruiter() {
		JobDetailActivity detail = open(1, 2);
		detail.findViewById(R.id.jobdetail_linear_phone).performClick();
		// The phone control opens its dialog straight away, so the latest dialog is the recruiter
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("王经理", ((TextView) dialog.findViewById(R.id.dialogtelephone_text_kefu)).getText().toString());
		dialog.findViewById(R.id.dialogtelephone_linear_call).performClick();
		// The call is started from the detail activity itself, so it is taken from that activity's
		// shadow and not from the application's.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0512-66880001", call.getDataString());
	}

	/** A job with an untaken match test offers it first; 继续报名 applies all the same. */
	@Test
	public void applyingBeforeTheMatchTestCanContinue() {
		// The last assertion looks for MemberID 2, the member this login belongs to.
		logIn("13800000002", "ants456");
		JobDetailActivity detail = open(10, 3);
		detail.findViewById(R.id.jobdetail_linear_shengqing).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("继续预约", ((TextView) offer.findViewById(R.id.dialogispipei_text_go)).getText().toString());
		offer.findViewById(R.id.dialogispipei_linear_baoming).performClick();
		// The offer dialog has to be replaced by a new dialog, the confirmation, before its text
		// can be read.
		waitFor(() -> ShadowDialog.getLatestDialog() != offer, 10000);
		assertEquals("您已成功预约该职位", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogshenq_text_neirong)).getText().toString());
		// The member's Applies row for job 10 is checked as well as the dialog, so the assertion
		// proves the application reached the store.
		assertTrue(store().rows("Applies", "JobID", 10).stream().anyMatch(r -> r.get("MemberID").getAsInt() == 2));
	}

	/** The match test asks the job's questions for the chosen sex, scores them and the detail shows the score. */
	@Test
	public void theMatchTestScoresTheAnswersForTheDetail() {
		// Member 3 is the one whose ExamResults row is checked below.
		logIn("13800000003", "ants789");
		JobDetailActivity detail = open(1, 2);
		detail.findViewById(R.id.vpjobdetail_linear_zhiweipipei).performClick();
		// The start is read from the application's shadow, then replayed below to build the
		// JobTest screen with the same intent.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JobTest.class.getName(), start.getComponent().getClassName());
		JobTest test = Robolectric.buildActivity(JobTest.class, start).setup().get();
		LinearLayout questions = test.findViewById(R.id.jt_ll);
		// Eight rows must be in place before the sex bar is moved; the count then grows to 12 once
		// that sex's questions are added.
		waitFor(() -> questions.getChildCount() == 8, 10000);
		((MySeekbar) ((LinearLayout) test.findViewById(R.id.jt_ll_SEX)).getChildAt(1)).setProgress(900);
		waitFor(() -> questions.getChildCount() == 12, 10000);
		// Child 8 is the first row added after the sex pick, and its text starts with the
		// night-shift question.
		assertTrue(((TextView) questions.getChildAt(8)).getText().toString().startsWith("能否上夜班"));

		test.findViewById(R.id.jt_ll_match).performClick();
		Dialog result = ShadowDialog.getLatestDialog();
		// The first child of the dialog's content frame is the box whose width is measured next.
		View box = ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
		// The width limit is 280 dp turned into pixels, so at density 1.0 it is 280 px and at 2.0
		// it is 560 px.
		waitFor(() -> box.getWidth() >= 280 * test.getResources().getDisplayMetrics().density, 10000);
		TextView score = result.findViewById(R.id.dialog_tj_tv);
		// The score is read only once exactly one result row is stored for member 3 and the score
		// view has an animation attached.
		waitFor(() -> store().rows("ExamResults", "MemberID", 3).size() == 1 && score.getAnimation() != null, 10000);
		// The expected text is built from the stored Score, so a stored 75 must read "75%" both in
		// the dialog and later on the detail.
		String stored = store().rows("ExamResults", "MemberID", 3).get(0).get("Score").getAsInt() + "%";
		assertEquals(stored, score.getText().toString());
		result.findViewById(R.id.dialog_tj_ll).performClick();
		assertTrue(test.isFinishing());
		// Hands the test screen's result intent back to the detail with RESULT_OK, as the return
		// from the screen started above.
		shadowOf(detail).receiveResult(start, Activity.RESULT_OK, shadowOf(test).getResultIntent());
		assertEquals(stored, text(detail, R.id.vpjobdetail_text_pipeizhi));
	}

	/** The match test starts at the sex of the member's résumé, with that sex's questions. */
	@Test
	public void theMatchTestStartsAtTheResumesSex() {
		// logIn returns the member's object, so its MemberID can be copied into the new résumé.
		JsonObject member = logIn("13800000127", "abc123");
		JsonObject resume = new JsonObject();
		resume.add("MemberID", member.get("MemberID"));
		resume.addProperty("Sex", 2);
		store().table("Resumes").add(resume);
		JobDetailActivity detail = open(1, 2);
		detail.findViewById(R.id.vpjobdetail_linear_zhiweipipei).performClick();
		JobTest test = Robolectric.buildActivity(JobTest.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		LinearLayout questions = test.findViewById(R.id.jt_ll);
		// The sex bar is never touched here, yet the count still reaches 12 and the night-shift
		// question appears, so the starting sex must come from the Sex 2 résumé.
		waitFor(() -> questions.getChildCount() == 12, 10000);
		assertTrue(((TextView) questions.getChildAt(8)).getText().toString().startsWith("能否上夜班"));
	}

	/** A range question of more than 1000 steps takes the value let go at on its bar. */
	@Test
	public void aWideRangeQuestionTakesTheValueLetGoAt() {
		// The range 0..20000 with step 10 gives 2000 steps, which is past the 1000 named in the
		// test's description.
		JsonObject question = new Gson().fromJson("{JobID:1,Id:9,Title:'期望月薪',Type:2,Sex:0,Min:3000,Max:6000,"
				+ "RangeSlide:{MinValue:0,MaxValue:20000,Step:10,Selected:0}}", JsonObject.class);
		store().table("ExamQuestions").add(question);
		try {
			logIn("13800000003", "ants789");
			JobDetailActivity detail = open(1, 2);
			detail.findViewById(R.id.vpjobdetail_linear_zhiweipipei).performClick();
			JobTest test = Robolectric.buildActivity(JobTest.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
			LinearLayout questions = test.findViewById(R.id.jt_ll);
			// Child 9 is the bar, and it must have been laid out with a width before its middle
			// can be worked out.
			waitFor(() -> questions.getChildCount() == 12 && questions.getChildAt(9).getWidth() > 0, 10000);
			View bar = questions.getChildAt(9);
			// Half of the bar's width and height puts the touch at its centre.
			float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			// Letting go halfway along is 1000 of the 2000 steps, and 1000 × 10 = 10000, which the
			// title row shows as 10000.0.
			assertEquals("期望月薪 : (10000.0)", ((TextView) questions.getChildAt(8)).getText().toString());
		} finally {
			// The added question is removed even when an assertion fails, so other tests see the
			// seeded question table.
			store().table("ExamQuestions").remove(question);
		}
	}

	/** The company page shows the company; its route opens RoutePlan and a picture the viewer. */
	@Test
	public void theCompanyPageOpensTheRouteAndThePictures() {
		JobDetailActivity detail = open(3, 2);
		assertEquals("吴中精密机械有限公司", text(detail, R.id.vpcompanyinfo_text_jobname));
		assertEquals("机械制造", text(detail, R.id.vpcompanyinfo_text_hangyeleixingneirong));
		assertEquals("100-500人", text(detail, R.id.vpcompanyinfo_text_gongsiguimoneirong));
		detail.findViewById(R.id.vpcompanyinfo_linear_to).performClick();
		Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RoutePlan.class.getName(), route.getComponent().getClassName());
		assertEquals("吴中精密机械有限公司", route.getStringExtra("CName"));
		// The destination coordinates travel as string extras, not as numbers.
		assertEquals("31.278", route.getStringExtra("destinationLat"));
		assertEquals("120.63", route.getStringExtra("destinationLng"));
		detail.findViewById(R.id.vpcompanyinfo_relative_2).performClick();
		Intent pictures = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MatchJob.class.getName(), pictures.getComponent().getClassName());
		// The default of 0 differs from the expected 1, so a missing index extra fails this
		// assertion.
		assertEquals(1, pictures.getIntExtra("index", 0));
		MatchJob viewer = Robolectric.buildActivity(MatchJob.class, pictures).setup().get();
		// With index 1, the viewer's title reads "2/2".
		assertEquals("2/2", text(viewer, R.id.match_title));
	}

	/** 举报 opens the report screen, which sends the reason, text and phone. */
	@Test
	public void aReportIsSentFromTheJobMenu() {
		JobDetailActivity detail = open(6, 2);
		detail.findViewById(R.id.jobdetail_linear_jubao).performClick();
		// The report screen is started from the detail activity itself, and that intent is
		// replayed to build JuBaoActivity.
		Intent start = shadowOf(detail).getNextStartedActivity();
		JuBaoActivity report = Robolectric.buildActivity(JuBaoActivity.class, start).setup().get();
		TextView reason = report.findViewById(R.id.jubao_text_chuanxiao2); // the 传销 shown on a screen 500 px wide or less
		assertEquals(View.VISIBLE, reason.getVisibility());
		assertEquals("传销", reason.getText().toString());
		// A single ACTION_DOWN is enough to choose this reason, which is stored below as
		// ReportType 3.
		reason.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		((EditText) report.findViewById(R.id.jubao_edit_neirong)).setText("招聘信息与实际不符");
		((EditText) report.findViewById(R.id.jubao_edit_telephone)).setText("13900000000");
		report.findViewById(R.id.jubao_linear_login).performClick();
		// The report screen finishes only after sending, so the toast and the stored row are
		// checked after that.
		waitFor(report::isFinishing, 10000);
		assertEquals("您已经成功举报该职位", lastToast());
		// find looks the report up by JobID 6, the job this screen was opened for.
		JsonObject stored = store().find("Reports", "JobID", 6);
		assertEquals(3, stored.get("ReportType").getAsInt());
		assertEquals("13900000000", stored.get("Mobile").getAsString());
	}
}
