/*
 * Robolectric tests of the company comment screens: the comments tab of a job detail,
 * CommentActivity, the rating screen CompanyAssess and the reply dialog, all against the shared
 * test store. comments() waits for a list's first page, header() reads the list's own header, and
 * position() maps a comment ID to its row, all counting the header and footer rows of the list's
 * adapter. Each test logs in first; the last one then clears the sessions, so its reply must be
 * sent back to the login screen.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.JobDetailTest.open;
import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.job.CommentActivity;
import com.norravel.activity.job.JobDetailActivity;
import com.norravel.entity.CommentList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	/** The comment list of the screen, once its first page has arrived. */
	private static ListView comments(Activity activity, int listId) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		// The count includes header and footer rows, so a count above 3 waits for comment rows and
		// not just those.
		waitFor(() -> list.getAdapter().getCount() > 3, 10000);
		return list;
	}

	/** The text of a view in the list's own header (after the pull header). */
	private static String header(ListView list, int id) {
		// Position 0 is the pull-to-refresh header, so position 1 is the list's own header with
		// the score and total.
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
	}

	/** The row position of the comment, counting the headers. */
	private static int position(ListView list, int commentId) {
		// The loop runs between the header and footer rows so each item read is a CommentList; a
		// missing ID fails the test with an AssertionError naming it.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (((CommentList) list.getAdapter().getItem(i)).getCommentID() == commentId) {
				return i;
			}
		}
		throw new AssertionError("no comment " + commentId);
	}

	/** The company's comments show under the job; a new rating and text is stored and put on top. */
	@Test
	public void theJobsCommentsTakeANewComment() {
		logIn("13800000002", "ants456");
		JobDetailActivity detail = open(8, 3);
		detail.findViewById(R.id.jobdetail_text_qiyepingjia).performClick();
		ListView list = comments(detail, R.id.vpcomment_list);
		// The company's combined score reads 3.3 before the new comment.
		assertEquals("3.3", header(list, R.id.vpcomment_text_zonghepingfen));
		String total = header(list, R.id.vpcomment_text_toatalpinglun);
		// The header's publish link opens the rating screen with the company's ID, 4.
		list.getAdapter().getView(1, null, list).findViewById(R.id.vpcomment_linear_fabiaopinglun).performClick();
		Intent start = shadowOf(detail).getNextStartedActivity();
		assertEquals(4, start.getIntExtra("ID", 0));

		CompanyAssess assess = Robolectric.buildActivity(CompanyAssess.class, start).setup().get();
		// The three bars get 5, 4 and 4.
		for (int bar : new int[] { R.id.ca_rb_xz, R.id.ca_rb_hs, R.id.ca_rb_hj }) {
			((RatingBar) assess.findViewById(bar)).setRating(bar == R.id.ca_rb_xz ? 5 : 4);
		}
		((EditText) assess.findViewById(R.id.ca_tv_msg)).setText("搬运辛苦但收入不错");
		assess.findViewById(R.id.ca_linear_right).performClick();
		waitFor(assess::isFinishing, 10000);
		assertEquals("点评成功", lastToast());
		JsonObject stored = store().find("Comments", "Content", "搬运辛苦但收入不错");
		assertEquals(4, stored.get("LibOrgID").getAsInt());
		// The stored combined score is 4.3: (5 + 4 + 4) / 3 is 4.33…, and the exact comparison
		// shows it is kept to one decimal.
		assertEquals(4.3, stored.get("ComprehensiveEvaluate").getAsDouble(), 0);

		// Handing the rating screen's result back to the detail puts the new comment first below
		// the headers and raises the header's total by one.
		shadowOf(detail).receiveResult(start, Activity.RESULT_OK, shadowOf(assess).getResultIntent());
		assertEquals("搬运辛苦但收入不错", ((CommentList) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent());
		assertEquals(Integer.parseInt(total) + 1 + "", header(list, R.id.vpcomment_text_toatalpinglun));
	}

	/** A company's comments, its company page, a reply stored under one of them, and the end of the list. */
	@Test
	public void aCompanysCommentsTakeARepliesToTheirEnd() {
		logIn("13800000003", "ants789");
		// JobId carries the company ID 1 here, together with its name and WitchCome 1.
		Intent intent = new Intent().putExtra("JobId", 1).putExtra("JobName", "明华电子(苏州)有限公司").putExtra("WitchCome", 1);
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView list = comments(activity, R.id.companycomment_list);
		// The header total equals the number of stored comments for company 1.
		assertEquals(store().rows("Comments", "LibOrgID", 1).size() + "", header(list, R.id.companycomment_text_toatalpinglun));

		// The header's company link opens the company page with companyID 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.companycomment_linear_qiyepingjia).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("companyID", 0));

		int row = position(list, 2);
		list.getAdapter().getView(row, null, list).findViewById(R.id.vpcommentitem_linear_huifu).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.alterdialog_edit)).setText("谢谢分享");
		reply.findViewById(R.id.ll_tijiao).performClick();
		// The reply is added to the comment's item in place, so the same row shows one reply
		// without the list reloading.
		waitFor(() -> ((CommentList) list.getAdapter().getItem(row)).getReplays().size() == 1, 10000);
		JsonObject stored = store().find("Comments", "CommentID", 2).getAsJsonArray("Replays").get(0).getAsJsonObject();
		assertEquals("谢谢分享", stored.get("Content").getAsString());
		// The stored reply keeps the dialog's text and FromID 3.
		assertEquals(3, stored.get("FromID").getAsInt());

		// Scrolls to the end, then pulls up past it: the whole list is shown, so no page 2 is asked for.
		PullToRefreshListView pull = activity.findViewById(R.id.companycomment_list);
		// Both drags start 10 pixels above the list's bottom edge; the first moves 600 up to
		// scroll to the end, the second moves up by 40, 60 and then 600 to pull past it.
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
		for (float[] step : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 },
				{ MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 40 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			// Each step sets the action from its first value and moves the pointer up by its
			// second.
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) step[0], x, y - step[1], 0));
		}
		waitFor(() -> "没有数据了".equals(lastToast()), 10000);
	}

	/** A reply whose session has ended asks the member to log in again. */
	@Test
	public void aReplyWithAnEndedSessionAsksToLogIn() {
		logIn("13800000003", "ants789");
		// Clearing the sessions after the login leaves the app holding a session the store no
		// longer knows.
		store().sessions.clear();
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("JobId", 2).putExtra("JobName", "吴中精密")).setup().get();
		ListView list = comments(activity, R.id.companycomment_list);
		list.getAdapter().getView(position(list, 3), null, list).findViewById(R.id.vpcommentitem_linear_huifu).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.alterdialog_edit)).setText("同意");
		reply.findViewById(R.id.ll_tijiao).performClick();
		// The reply is refused, the login screen opens and comment 3 keeps no reply.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(store().find("Comments", "CommentID", 3).getAsJsonArray("Replays").isEmpty());
	}
}
