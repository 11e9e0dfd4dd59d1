/*
 * Walks the résumé screens the way a member would. Each screen is built from the intent its parent
 * started (next), and its result is passed back (back). Dialogs, list rows and month pickers are
 * tapped through small helpers. next only peeks at the started intent and back consumes it, so
 * every child opened with next is closed with back before the parent's next started activity is
 * read. Saved data is checked both on screen and in the in-test store, with waits because loads
 * and saves answer asynchronously. Each test logs in as its own member, so stored rows don't mix.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norravel.activity.LoginActivity;
import com.norravel.activity.resume.GlanceOverPhotoActivity;
import com.norravel.activity.resume.MyResumeActivity;
import com.norravel.activity.resume.MyResumeCropPhotoActivity;
import com.norravel.activity.resume.MyResumeEduActivity;
import com.norravel.activity.resume.MyResumeGlanceoverActivity;
import com.norravel.activity.resume.MyResumeJobIntentFinishActivity;
import com.norravel.activity.resume.MyResumeListActivity;
import com.norravel.activity.resume.MyResumePersonInfoActivity;
import com.norravel.activity.resume.MyResumeTrainActivity;
import com.norravel.activity.resume.MyResumeTrainContentActivity;
import com.norravel.activity.resume.MyResumeWorkActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
	/** Starts the screen that the activity started last, with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Peeks rather than consumes, so back can later take the same intent to route the child's
		// result.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the returned screen is ready to tap.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished child's result back to the screen that started it. */
	private static void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// Uses the parent's oldest unconsumed started intent as the request, so it must be the one
		// that opened child. The result code and intent come from the finished child.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the view and waits for the dialog it opens. */
	private static Dialog dialog(View view) {
		// Dialogs are told apart by identity: the wait ends once a different dialog is the latest,
		// within 5 s.
		Dialog before = ShadowDialog.getLatestDialog();
		view.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000);
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the row of the dialog's list (once the list is filled). */
	private static void tapRow(Dialog dialog, int listId, int position) {
		ListView list = dialog.findViewById(listId);
		// The dialog's list fills asynchronously. The tapped row is inflated so that click
		// handlers reading the clicked view get one.
		waitFor(() -> list.getAdapter() != null, 5000);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks a year and month in the date dialog of the view. */
	private static void month(View view, int year, int month) {
		Dialog dialog = dialog(view);
		((NumberPicker) dialog.findViewById(R.id.year)).setValue(year);
		((NumberPicker) dialog.findViewById(R.id.month)).setValue(month);
		// Values are set on both pickers first; datepicker_sure then applies them to the field.
		dialog.findViewById(R.id.datepicker_sure).performClick();
	}

	/** Walks DicPositionActivity from the tapped field down the rows given; returns the picker. */
	private static DicPositionActivity place(Activity from, int field, int... rows) {
		from.findViewById(field).performClick();
		DicPositionActivity dic = next(from, DicPositionActivity.class);
		ListView list = dic.findViewById(R.id.dic_lv);
		// Each tap descends one level and rows are indices; 0, 0, 1 yields 江苏-苏州-吴中区 as asserted
		// below.
		for (int row : rows) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		// The picker has finished on its last level, and back hands the choice to the field's
		// screen.
		back(from, dic);
		return dic;
	}

	/** Basic info and a work entry, saved on their screens, show in 我的简历 and the preview. */
	@Test
	public void savedBasicInfoAndWorkShowInTheResumeAndItsPreview() {
		logIn("13800000161", "abc123");
		MyResumeActivity resume = Robolectric.setupActivity(MyResumeActivity.class);
		// The phone number appearing marks the résumé as loaded.
		waitFor(() -> text(resume, R.id.resume_phone_num).equals("13800000161"), 10000);
		assertEquals(View.VISIBLE, resume.findViewById(R.id.resume_info).getVisibility());

		resume.findViewById(R.id.resume_info_content).performClick();
		MyResumePersonInfoActivity info = next(resume, MyResumePersonInfoActivity.class);
		// Editing starts only after the loaded profile shows.
		waitFor(() -> text(info, R.id.edit_personinfo_phone).equals("13800000161"), 10000);
		((EditText) info.findViewById(R.id.edit_personinfo_Name)).setText("张小蚁");
		((EditText) info.findViewById(R.id.edit_personinfo_IDCardNumber)).setText("320506199003071224");
		place(info, R.id.text_personinfo_BirthplaceName, 0, 0, 1); // 江苏-苏州-吴中区
		place(info, R.id.text_personinfo_PersonalAddName, 0, 0, 0);
		assertEquals("江苏-苏州-吴中区", text(info, R.id.text_personinfo_BirthplaceName));
		// Row 2 of the one-level list for work seniority, then row 0 for marriage.
		tapRow(dialog(info.findViewById(R.id.text_personinfo_WorkSeniorityName)), R.id.myresume_selectone_list, 2);
		tapRow(dialog(info.findViewById(R.id.text_personinfo_MarrigedName)), R.id.myresume_selectone_list, 0);
		info.findViewById(R.id.titlebackright_linear_right).performClick();
		// Saving answers asynchronously; the screen finishes on success.
		waitFor(info::isFinishing, 10000);
		assertEquals("保存成功", lastToast());
		back(resume, info);

		resume.findViewById(R.id.resume_gongzuojl_content).performClick();
		MyResumeListActivity works = next(resume, MyResumeListActivity.class);
		// An empty list shows the add link, which is waited for before tapping.
		waitFor(() -> works.findViewById(R.id.norecord_linear_go).isShown(), 10000);
		works.findViewById(R.id.norecord_linear_go).performClick();
		MyResumeWorkActivity work = next(works, MyResumeWorkActivity.class);
		month(work.findViewById(R.id.work_begintime), 2012, 9);
		month(work.findViewById(R.id.work_endtime), 2015, 6);
		((EditText) work.findViewById(R.id.work_company)).setText("苏州电子厂");
		// Row 0 of the second column; its label is read back to compare with the preview.
		tapRow(dialog(work.findViewById(R.id.work_job)), R.id.popuwin_selecttwo_list2, 0);
		String job = text(work, R.id.work_job);
		work.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(work::isFinishing, 10000);
		back(works, work);
		waitFor(() -> ((ListView) works.findViewById(R.id.resume_add_listview)).getAdapter() != null, 10000);
		// The list screen does not finish by itself here, so it is finished by hand to let back
		// read its result.
		works.finish();
		back(resume, works);
		// The work section becomes visible only after the résumé reloads.
		waitFor(() -> resume.findViewById(R.id.resume_gongzuojl1).getVisibility() == View.VISIBLE, 10000);
		assertEquals("张小蚁", text(resume, R.id.resume_name));
		assertEquals(View.VISIBLE, resume.findViewById(R.id.resume_info1).getVisibility());

		resume.findViewById(R.id.resume_see).performClick();
		MyResumeGlanceoverActivity preview = next(resume, MyResumeGlanceoverActivity.class);
		waitFor(() -> text(preview, R.id.text_resumeInfo_name).equals("张小蚁"), 10000);
		// The preview shows only the last part of the birthplace.
		assertEquals("吴中区", text(preview, R.id.text_resume_chushengdi));
		// The birthday comes from the ID number typed above: its digits 19900307 give 1990-03-07.
		assertEquals("1990-03-07", text(preview, R.id.text_resume_shengri));
		assertEquals("1-3年", text(preview, R.id.text_resume_gongzhuo_nianxian));
		ListView worked = preview.findViewById(R.id.scrolview_myresume_gongzuo_jinli);
		View row = worked.getAdapter().getView(0, null, worked);
		assertEquals("苏州电子厂", ((TextView) row.findViewById(R.id.text_resumeinfo_items_CompanyName)).getText().toString());
		// The period joins the start and end months with 至.
		assertEquals("2012-09 至 2015-06", ((TextView) row.findViewById(R.id.text_resumeinfo_items_PeriodTimeFrame)).getText().toString());
		assertEquals(job, ((TextView) row.findViewById(R.id.text_resumeinfo_items_JobName)).getText().toString());
	}
	/** A photo taken, cropped and uploaded is the résumé photo (a cancelled camera crops nothing); the preview opens it whole; a photo that cannot be read is not cropped. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCroppedPhotoBecomesTheResumePhoto() throws Exception {
		JsonObject member = logIn("13800000168", "abc123");
		MyResumeActivity resume = Robolectric.setupActivity(MyResumeActivity.class);
		waitFor(() -> text(resume, R.id.resume_phone_num).equals("13800000168"), 10000);
		Dialog choice = dialog(resume.findViewById(R.id.resume_photo));
		choice.findViewById(R.id.resume_paizhao).performClick();
		// A cancelled camera returns no data, and no crop screen may start.
		shadowOf(resume).receiveResult(shadowOf(resume).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(resume).getNextStartedActivity());
		// Taps the photo again and reuses the dialog from the first tap.
		resume.findViewById(R.id.resume_photo).performClick();
		choice.findViewById(R.id.resume_paizhao).performClick();
		Intent camera = shadowOf(resume).getNextStartedActivity();
		Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		// Writes the shot to the output path the camera intent asked for, as a camera would.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(resume).receiveResult(camera, Activity.RESULT_OK, null);
		// With RESULT_OK, the résumé opens the crop screen on the file.
		MyResumeCropPhotoActivity crop = next(resume, MyResumeCropPhotoActivity.class);
		// Confirming uploads the crop; the screen finishes when the server answers.
		crop.findViewById(R.id.resume_photocrop_confirm).performClick();
		waitFor(crop::isFinishing, 10000);
		back(resume, crop);
		String url = member.get("IDPhoto").getAsString();
		// The stored file's name is the last path segment of the member's "IDPhoto" URL.
		assertTrue(store().files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);

		resume.findViewById(R.id.resume_see).performClick();
		MyResumeGlanceoverActivity preview = next(resume, MyResumeGlanceoverActivity.class);
		// The preview attaches the photo's click only after the photo loads.
		waitFor(() -> preview.findViewById(R.id.image_resume_photo).hasOnClickListeners(), 10000);
		preview.findViewById(R.id.image_resume_photo).performClick();
		GlanceOverPhotoActivity photo = next(preview, GlanceOverPhotoActivity.class);
		// The full view opens "IDPhotoYT", not the cropped photo.
		assertEquals(member.get("IDPhotoYT").getAsString(), photo.getIntent().getStringExtra("phoUrl"));

		// An empty temp file cannot be decoded, so the crop screen finishes at once with 图片加载失败.
		Uri nothing = Uri.fromFile(File.createTempFile("shot", ".jpg"));
		MyResumeCropPhotoActivity none = Robolectric.buildActivity(MyResumeCropPhotoActivity.class, new Intent().setData(nothing)).setup().get();
		assertTrue(none.isFinishing());
		assertEquals("图片加载失败", lastToast());
	}

	/** The job intention picked on its screen is saved and shows in 我的简历's status. */
	@Test
	public void theJobIntentionIsSaved() {
		JsonObject member = logIn("13800000162", "abc123");
		MyResumeActivity resume = Robolectric.setupActivity(MyResumeActivity.class);
		// A member with no stored intention reads 目前正在找工作 once loaded.
		waitFor(() -> text(resume, R.id.resume_status).equals("目前正在找工作"), 10000);
		resume.findViewById(R.id.resume_qiuzhi_content).performClick();
		MyResumeJobIntentFinishActivity intent = next(resume, MyResumeJobIntentFinishActivity.class);
		// The form is tapped only once its upper part shows.
		waitFor(() -> ((View) intent.findViewById(R.id.liner_resume_jobintent_top2)).isShown(), 10000);
		tapRow(dialog(intent.findViewById(R.id.text_jobintention_WorkStatus)), R.id.myresume_selectone_list, 1);
		place(intent, R.id.text_jobintention_ExpOfAddress, 0, 0, 1);
		tapRow(dialog(intent.findViewById(R.id.text_jobintention_ExpOfTrade)), R.id.myresume_selectone_list, 0);
		// The position list has two levels; row 1 of the second column is picked.
		tapRow(dialog(intent.findViewById(R.id.text_jobintention_ExpOfPositionName)), R.id.popuwin_selecttwo_list2, 1);
		tapRow(dialog(intent.findViewById(R.id.text_jobintention_ExpOfSalary)), R.id.myresume_selectone_list, 3);
		tapRow(dialog(intent.findViewById(R.id.text_jobintention_JobNature)), R.id.myresume_selectone_list, 0);
		tapRow(dialog(intent.findViewById(R.id.text_jobintention_ExpOfJobNatureName)), R.id.myresume_selectone_list, 0);
		assertEquals("江苏-苏州-吴中区", text(intent, R.id.text_jobintention_ExpOfAddress));
		intent.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(intent::isFinishing, 10000);
		assertEquals("保存成功", lastToast());
		JsonObject saved = store().find("Resumes", "MemberID", member.get("MemberID").getAsInt());
		// Each get returns a JSON element whose string form is the stored number, so the six ids
		// join with spaces.
		assertEquals("2452 50 121 23 66 146", saved.get("ExpOfAddress") + " " + saved.get("ExpOfTrade") + " " + saved.get("ExpOfPosition") + " "
				+ saved.get("ExpOfSalary") + " " + saved.get("JobNature") + " " + saved.get("ExpOfJobNature"));
		back(resume, intent);
		// The status picked as row 1 becomes the résumé's status after it reloads.
		waitFor(() -> text(resume, R.id.resume_status).equals("观望，有好机会会考虑"), 10000);
		assertEquals(View.VISIBLE, resume.findViewById(R.id.resume_qiuzhi1).getVisibility());
	}

	/** A row edited in the list is saved with 完成; a deleted row is gone, from the list too, the last one as well. */
	@Test
	public void theWorkListSavesAnEditedRowAndDeletesAnother() {
		JsonObject member = logIn("13800000163", "abc123");
		for (String company : new String[] { "甲厂", "乙厂" }) {
			JsonObject row = new JsonObject();
			// Seeds two work rows for this member, with ids taken from the store.
			row.addProperty("ID", store().nextId("PerWorks", "ID"));
			row.addProperty("MemberID", member.get("MemberID").getAsInt());
			row.addProperty("CompanyName", company);
			row.addProperty("StartPeriod", "2010-01");
			row.addProperty("EndPeriod", "2011-01");
			row.addProperty("JobName", "操作工");
			store().table("PerWorks").add(row);
		}
		Bundle output = new Bundle();
		// "flag" 2 opens the list on work rows; the education test below uses 3.
		output.putInt("flag", 2);
		MyResumeListActivity list = Robolectric.buildActivity(MyResumeListActivity.class,
				new Intent().putExtra("output", output)).setup().get();
		ListView rows = list.findViewById(R.id.resume_add_listview);
		waitFor(() -> rows.getAdapter() != null, 10000);
		((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.work_item_comp)).setText("甲电子厂");
		// Saving the whole list sends the company typed into row 0.
		list.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(() -> "保存成功".equals(lastToast()), 10000);
		// Row 0 in the store is the first seeded row, now renamed.
		assertEquals("甲电子厂", store().rows("PerWorks", "MemberID", member.get("MemberID").getAsInt()).get(0).get("CompanyName").getAsString());

		// Deletes row 1 after confirming in its dialog.
		dialog(rows.getAdapter().getView(1, null, rows).findViewById(R.id.resume_work_delete)).findViewById(R.id.resume_qr_sure).performClick();
		waitFor(() -> "删除成功".equals(lastToast()), 10000);
		assertEquals(1, store().rows("PerWorks", "MemberID", member.get("MemberID").getAsInt()).size());
		// The shown list follows the store down to one row.
		waitFor(() -> rows.getAdapter().getCount() == 1, 10000);
		// With one row left, the member's "WorkFinish" stays 1.
		assertEquals(1, member.get("WorkFinish").getAsInt());

		// Deleting the last row removes the adapter and brings back the add link.
		dialog(rows.getAdapter().getView(0, null, rows).findViewById(R.id.resume_work_delete)).findViewById(R.id.resume_qr_sure).performClick();
		waitFor(() -> list.findViewById(R.id.norecord_linear_go).isShown(), 10000);
		assertNull(rows.getAdapter());
	}

	/** An education is added from the empty list, after the add screen refuses an empty form. */
	@Test
	public void anEducationIsAdded() {
		JsonObject member = logIn("13800000164", "abc123");
		Bundle output = new Bundle();
		output.putInt("flag", 3);
		MyResumeListActivity list = Robolectric.buildActivity(MyResumeListActivity.class,
				new Intent().putExtra("output", output)).setup().get();
		// A member with no education sees the add link.
		waitFor(() -> list.findViewById(R.id.norecord_linear_go).isShown(), 10000);
		list.findViewById(R.id.norecord_linear_go).performClick();
		MyResumeEduActivity edu = next(list, MyResumeEduActivity.class);
		// Saving the empty form opens an error dialog naming the first missing field.
		Dialog refused = dialog(edu.findViewById(R.id.titlebackright_linear_right));
		assertEquals("开始时间不能为空", ((TextView) refused.findViewById(R.id.text_resume_msg)).getText().toString());
		month(edu.findViewById(R.id.edu_begintime), 2008, 9);
		month(edu.findViewById(R.id.edu_endtime), 2011, 7);
		((EditText) edu.findViewById(R.id.edu_school)).setText("苏州中学");
		// Row 1 of the education list reads 高中.
		tapRow(dialog(edu.findViewById(R.id.edu_record)), R.id.popuwin_selectone_list, 1);
		edu.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(edu::isFinishing, 10000);
		// The education screen has finished, so back returns its result to the list, which
		// reloads.
		back(list, edu);
		ListView rows = list.findViewById(R.id.resume_add_listview);
		waitFor(() -> rows.getAdapter() != null, 10000);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("苏州中学", ((TextView) row.findViewById(R.id.edu_item_school)).getText().toString());
		assertEquals("高中", ((TextView) row.findViewById(R.id.edu_item_record)).getText().toString());
		// Adding the first education sets "EduFinish" to 1 on the member.
		assertEquals(1, member.get("EduFinish").getAsInt());
	}

	/** A training is added, its content written in the full-screen editor. */
	@Test
	public void aTrainingIsAddedWithItsContentFromTheEditor() {
		JsonObject member = logIn("13800000165", "abc123");
		// Opened directly, with no list in front of it.
		MyResumeTrainActivity train = Robolectric.setupActivity(MyResumeTrainActivity.class);
		month(train.findViewById(R.id.train_begintime), 2016, 3);
		month(train.findViewById(R.id.train_endtime), 2016, 5);
		((EditText) train.findViewById(R.id.train_org)).setText("蚂蚁培训");
		((EditText) train.findViewById(R.id.train_certificate)).setText("电工证");
		View content = train.findViewById(R.id.train_content);
		// The content field opens its editor on touch down, not on a click.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		MyResumeTrainContentActivity editor = next(train, MyResumeTrainContentActivity.class);
		((EditText) editor.findViewById(R.id.train_content)).setText("低压电工实操");
		// The editor's right title button finishes it with the text, which back returns to the
		// training screen.
		editor.findViewById(R.id.titlebackright_linear_right).performClick();
		back(train, editor);
		train.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(train::isFinishing, 10000);
		assertEquals("保存成功", lastToast());
		// PeriodTimeFrame joins the two months with 至.
		JsonObject saved = store().find("PerTrains", "MemberID", member.get("MemberID").getAsInt());
		assertEquals("蚂蚁培训 电工证 低压电工实操 2016-03 至 2016-05", saved.get("OrgName").getAsString() + " " + saved.get("Certificate").getAsString()
				+ " " + saved.get("TrainContent").getAsString() + " " + saved.get("PeriodTimeFrame").getAsString());
		// Adding a training sets "TrainFinish" to 1 on the member.
		assertEquals(1, member.get("TrainFinish").getAsInt());
	}

	/** Rule: a 15-digit ID number fills sex and birthday, but not over the ones the server has; a sex so filled is saved. */
	@Test
	public void anIdNumberFillsOnlyTheSexAndBirthdayNotYetGiven() {
		logIn("13800000166", "abc123");
		// This member has no stored résumé, so sex and birthday start empty.
		MyResumePersonInfoActivity info = Robolectric.setupActivity(MyResumePersonInfoActivity.class);
		waitFor(() -> text(info, R.id.edit_personinfo_phone).equals("13800000166"), 10000);
		((EditText) info.findViewById(R.id.edit_personinfo_IDCardNumber)).setText("320506850412123");
		// For 320506850412123, digits 850412 give 1985-04-12 and the odd last digit 3 gives 男.
		assertEquals("男 1985-04-12", text(info, R.id.text_personinfo_sex) + " " + text(info, R.id.text_personinfo_BirthDate));

		JsonObject member = logIn("13800000167", "abc123");
		JsonObject resume = new JsonObject();
		resume.addProperty("MemberID", member.get("MemberID").getAsInt());
		// Sex 2 on the server shows 女 and stays after the ID number is typed; only the birthday
		// fills.
		resume.addProperty("Sex", 2);
		store().table("Resumes").add(resume);
		MyResumePersonInfoActivity given = Robolectric.setupActivity(MyResumePersonInfoActivity.class);
		waitFor(() -> text(given, R.id.text_personinfo_sex).equals("女"), 10000);
		((EditText) given.findViewById(R.id.edit_personinfo_IDCardNumber)).setText("320506850412123");
		assertEquals("女 1985-04-12", text(given, R.id.text_personinfo_sex) + " " + text(given, R.id.text_personinfo_BirthDate));

		JsonObject other = logIn("13800000169", "abc123");
		JsonObject stored = new JsonObject();
		stored.addProperty("MemberID", other.get("MemberID").getAsInt());
		stored.addProperty("TrueName", "李小蚁");
		stored.addProperty("IDCardNumber", "320506850412123");
		// This stored résumé has an ID number but no sex, so loading fills 男 from the number.
		stored.addProperty("Birthplace1", 2452);
		stored.addProperty("PersonalAdd", 2452);
		stored.addProperty("WorkSeniority", 12);
		stored.addProperty("Marriged", 91);
		store().table("Resumes").add(stored);
		MyResumePersonInfoActivity fromId = Robolectric.setupActivity(MyResumePersonInfoActivity.class);
		waitFor(() -> text(fromId, R.id.text_personinfo_sex).equals("男"), 10000);
		fromId.findViewById(R.id.titlebackright_linear_right).performClick();
		waitFor(fromId::isFinishing, 10000);
		// Saving writes the filled sex into the stored row as 1.
		assertEquals(1, stored.get("Sex").getAsInt());
	}

	/** Error path: 我的简历 without a login (the session gone) opens the login screen. */
	@Test
	public void theResumeAsksForALogin() {
		// Without a session, opening the résumé must redirect to the login screen.
		store().sessions.clear();
		MyResumeActivity resume = Robolectric.setupActivity(MyResumeActivity.class);
		waitFor(() -> shadowOf(resume).peekNextStartedActivity() != null, 10000);
		assertEquals(LoginActivity.class.getName(), shadowOf(resume).getNextStartedActivity().getComponent().getClassName());
	}
}
