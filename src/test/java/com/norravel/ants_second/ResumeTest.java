package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.resume.MyResumeActivity;
import com.norravel.activity.resume.MyResumeGlanceoverActivity;
import com.norravel.activity.resume.MyResumeListActivity;
import com.norravel.activity.resume.MyResumePersonInfoActivity;
import com.norravel.activity.resume.MyResumeWorkActivity;
import com.norravel.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
	/** Logs the member of this mobile in through LoginActivity (made first if new); returns its row. */
	private static JsonObject logIn(String mobile) {
		if (store().memberByAccount(mobile) == null) {
			store().addMember(mobile, Store.md5("abc123").toUpperCase());
		}
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_edit_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_edit_pass)).setText("abc123");
		login.findViewById(R.id.login_linear_login).performClick();
		waitFor(login::isFinishing, 10000);
		return store().memberByAccount(mobile);
	}

	/** Starts the screen that the activity started last, with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and waits for the dialog it opens. */
	private static Dialog dialog(View view) {
		Dialog before = ShadowDialog.getLatestDialog();
		view.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the row of the dialog's list (once the list is filled). */
	private static void tapRow(Dialog dialog, int listId, int position) {
		ListView list = dialog.findViewById(listId);
		waitFor(() -> list.getAdapter() != null, 5000);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks a year and month in the date dialog of the view. */
	private static void month(View view, int year, int month) {
		Dialog dialog = dialog(view);
		((NumberPicker) dialog.findViewById(R.id.year)).setValue(year);
		((NumberPicker) dialog.findViewById(R.id.month)).setValue(month);
		dialog.findViewById(R.id.datepicker_sure).performClick();
	}

	/** Walks DicPositionActivity from the tapped field down the rows given; returns the picker. */
	private static DicPositionActivity place(Activity from, int field, int... rows) {
		from.findViewById(field).performClick();
		DicPositionActivity dic = next(from, DicPositionActivity.class);
		ListView list = dic.findViewById(R.id.dic_lv);
		for (int row : rows) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		back(from, dic);
		return dic;
	}

	/** b32, b34, b36, b37, b41: basic info and a work entry, saved on their screens, show in 我的简历 and the preview. */
	@Test
	public void savedBasicInfoAndWorkShowInTheResumeAndItsPreview() {
		logIn("13800000161");
		MyResumeActivity resume = Robolectric.setupActivity(MyResumeActivity.class);
		waitFor(() -> text(resume, R.id.resume_phone_num).equals("13800000161"), 10000);
		assertEquals(View.VISIBLE, resume.findViewById(R.id.resume_info).getVisibility());

		resume.findViewById(R.id.resume_info_content).performClick();
		MyResumePersonInfoActivity info = next(resume, MyResumePersonInfoActivity.class);
		waitFor(() -> text(info, R.id.edit_personinfo_phone).equals("13800000161"), 10000);
		((EditText) info.findViewById(R.id.edit_personinfo_Name)).setText("张小蚁");
		((EditText) info.findViewById(R.id.edit_personinfo_IDCardNumber)).setText("320506199003071224");
		place(info, R.id.text_personinfo_BirthplaceName, 0, 0, 1); // 江苏-苏州-吴中区
		place(info, R.id.text_personinfo_PersonalAddName, 0, 0, 0);
		assertEquals("江苏-苏州-吴中区", text(info, R.id.text_personinfo_BirthplaceName));
		tapRow(dialog(info.findViewById(R.id.text_personinfo_WorkSeniorityName)), R.id.myresume_selectone_list, 2);
		tapRow(dialog(info.findViewById(R.id.text_personinfo_MarrigedName)), R.id.myresume_selectone_list, 0);
		info.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(info::isFinishing, 10000);
		assertEquals("保存成功", lastToast());
		back(resume, info);

		resume.findViewById(R.id.resume_gongzuojl_content).performClick();
		MyResumeListActivity works = next(resume, MyResumeListActivity.class);
		waitFor(() -> works.findViewById(R.id.norecord_linear_go).isShown(), 10000);
		works.findViewById(R.id.norecord_linear_go).performClick();
		MyResumeWorkActivity work = next(works, MyResumeWorkActivity.class);
		month(work.findViewById(R.id.work_begintime), 2012, 9);
		month(work.findViewById(R.id.work_endtime), 2015, 6);
		((EditText) work.findViewById(R.id.work_company)).setText("苏州电子厂");
		tapRow(dialog(work.findViewById(R.id.work_job)), R.id.popuwin_selecttwo_list2, 0);
		String job = text(work, R.id.work_job);
		work.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(work::isFinishing, 10000);
		back(works, work);
		waitFor(() -> ((ListView) works.findViewById(R.id.resume_add_listview)).getAdapter() != null, 10000);
		works.finish();
		back(resume, works);
		waitFor(() -> resume.findViewById(R.id.resume_gongzuojl1).getVisibility() == View.VISIBLE, 10000);
		assertEquals("张小蚁", text(resume, R.id.resume_name));
		assertEquals(View.VISIBLE, resume.findViewById(R.id.resume_info1).getVisibility());

		resume.findViewById(R.id.resume_see).performClick();
		MyResumeGlanceoverActivity preview = next(resume, MyResumeGlanceoverActivity.class);
		waitFor(() -> text(preview, R.id.text_resumeInfo_name).equals("张小蚁"), 10000);
		assertEquals("吴中区", text(preview, R.id.text_resume_chushengdi));
		assertEquals("1990-03-07", text(preview, R.id.text_resume_shengri));
		assertEquals("1-3年", text(preview, R.id.text_resume_gongzhuo_nianxian));
		ListView worked = preview.findViewById(R.id.scrolview_myresume_gongzuo_jinli);
		View row = worked.getAdapter().getView(0, null, worked);
		assertEquals("苏州电子厂", ((TextView) row.findViewById(R.id.text_resumeinfo_items_CompanyName)).getText().toString());
		assertEquals("2012-09 至 2015-06", ((TextView) row.findViewById(R.id.text_resumeinfo_items_PeriodTimeFrame)).getText().toString());
		assertEquals(job, ((TextView) row.findViewById(R.id.text_resumeinfo_items_JobName)).getText().toString());
	}
}
