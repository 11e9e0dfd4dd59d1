/*
 * Checks SettingActivity and the pages it reaches, from the account block, avatar and nickname
 * through the push switch, password, mobile, feedback, FAQ and static pages. Most tests first call
 * logIn, which returns the member's record in the server store; after a screen changes something,
 * that record is read back to confirm the server side. Replies from the server come back
 * asynchronously, so those steps wait on a toast, a finishing screen or a queued start. Checks the
 * screen makes by itself are asserted at once.
 */
package com.norravel.activity;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.logIn;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norravel.activity.setting.AboutMayiwActivity;
import com.norravel.activity.setting.ChangePassActivity;
import com.norravel.activity.setting.ChangeTelephoneActivity;
import com.norravel.activity.setting.ChangjianQuestionActivity;
import com.norravel.activity.setting.FankuiActivity;
import com.norravel.activity.setting.SettingCropPhotoActivity;
import com.norravel.activity.setting.UpdateDialog;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.ChangeNickNameActivity;
import com.norravel.ants_second.Help;
import com.norravel.ants_second.MoreHelp;
import com.norravel.ants_second.R;
import com.norravel.ants_second.Weixin;
import com.norravel.server.Store;
import com.norravel.util.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The id must name a TextView or a subclass such as EditText; the text comes back as a String
	 * for direct comparison.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Takes the next started intent off the queue and checks its target, so each start is consumed
	 * once, in tap order.
	 */
	private static Intent next(Activity screen, Class<?> expected) {
		Intent i = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Logged out the block offers login; logged in it shows the member, and 注销账号 ends the session. */
	@Test
	public void theAccountBlockShowsTheMemberAndLogOutEndsTheSession() {
		// Clearing only the client's current user is enough for the block to show 请登录 and the
		// login button.
		AntsApplication.currentUser = null;
		SettingActivity out = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("请登录", text(out, R.id.setting_tv_account));
		out.findViewById(R.id.setting_btn_lg1).performClick();
		next(out, LoginActivity.class);

		// After logIn the same block shows 注销账号 and the member's stored nickname.
		JsonObject member = logIn("13800000121", "abc123");
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("注销账号", text(setting, R.id.setting_tv_account));
		assertEquals(member.get("NickName").getAsString(), text(setting, R.id.setting_et_name));
		setting.findViewById(R.id.setting_rl_exit).performClick();
		// The exit row opens an UpdateDialog used as a confirmation titled 温馨提示; its ll_gengxin
		// button confirms.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof UpdateDialog);
		assertEquals("温馨提示", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		confirm.findViewById(R.id.ll_gengxin).performClick();
		waitFor(() -> "注销成功".equals(lastToast()), 10000);
		next(setting, MainActivity.class);
		// After logout currentUser is still set but carries back result -1. The server must also
		// hold no session for this member's id.
		assertEquals(-1, AntsApplication.currentUser.getBackResult().getResult());
		assertTrue(store().sessions.values().stream().noneMatch(s -> s.memberId == member.get("MemberID").getAsInt()));
	}

	/** A photo from the album is cropped, uploaded and shows as the avatar at once; a cancelled camera crops nothing. */
	@Test
	public void anAlbumPhotoIsCroppedAndBecomesTheAvatar() throws Exception {
		JsonObject member = logIn("13800000122", "abc123");
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		setting.findViewById(R.id.setting_img_ishow).performClick();
		// resume_paizhao starts the camera. A cancelled result must start nothing, so no crop
		// screen follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.resume_paizhao).performClick();
		Intent camera = shadowOf(setting).getNextStartedActivity();
		shadowOf(setting).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(setting).getNextStartedActivity());

		setting.findViewById(R.id.setting_img_ishow).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.resume_xiangce).performClick();
		Intent pick = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A real 400 by 400 blue JPEG is written to the cache dir, so the picked Uri points at a
		// file that can be decoded.
		File file = new File(setting.getCacheDir(), "album.jpg");
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning the file Uri as the pick result must open the crop screen with isPhoto 2.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent crop = next(setting, SettingCropPhotoActivity.class);
		assertEquals(2, crop.getIntExtra("isPhoto", 0));

		SettingCropPhotoActivity cropper = Robolectric.buildActivity(SettingCropPhotoActivity.class, crop).setup().get();
		// Confirming the crop uploads the image. The cropper then finishes with RESULT_OK and a
		// photoUrl, and the member's HeadLogo already equals that URL.
		cropper.findViewById(R.id.resume_photocrop_confirm).performClick();
		waitFor(cropper::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		String url = shadowOf(cropper).getResultIntent().getStringExtra("photoUrl");
		assertEquals(url, member.get("HeadLogo").getAsString());
		// The file is kept in store().files under the last path segment of the URL.
		assertTrue(store().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
		// Passing the crop result back to settings sets the current user's head logo to the URL
		// straight away.
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertEquals(url, AntsApplication.currentUser.getHeadLogo());
		RoundImageView avatar = setting.findViewById(R.id.setting_image_touxiang);
		// The avatar must show the very bitmap the activity's loader caches for that URL; the
		// comparison is by identity, not by pixels.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap() == setting.getDefaultImageLoader().getCached(url, true), 10000);
	}

	/** A camera photo is still cropped when settings were recreated while the camera was open. */
	@Test
	public void aCameraPhotoIsCroppedAfterSettingsWereRecreated() {
		logIn("13800000128", "abc123");
		// The controller is kept so the activity can be recreated while the camera is open.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		controller.get().findViewById(R.id.setting_img_ishow).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.resume_paizhao).performClick();
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		// Recreate replaces the activity, so the result goes to the new instance. Its crop intent
		// must still carry the path that was passed as EXTRA_OUTPUT to the camera.
		controller.recreate();
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = next(controller.get(), SettingCropPhotoActivity.class);
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getStringExtra("photoPath"));
	}

	/** The nickname is changed in ChangeNickNameActivity and shown when settings come back. */
	@Test
	public void theNicknameIsChangedAndShownInSettings() {
		JsonObject member = logIn("13800000123", "abc123");
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity setting = controller.get();
		setting.findViewById(R.id.setting_rl_name).performClick();
		Intent change = next(setting, ChangeNickNameActivity.class);
		// The nickname extra carries the member's current nickname into the edit screen.
		assertEquals(member.get("NickName").getAsString(), change.getStringExtra("nickname"));

		ChangeNickNameActivity nick = Robolectric.buildActivity(ChangeNickNameActivity.class, change).setup().get();
		type(nick, R.id.change_edit_name, "阿蚁二号");
		nick.findViewById(R.id.cnn_ll).performClick();
		waitFor(nick::isFinishing, 10000);
		// Saving changes the server record itself, which is read here through the member object.
		assertEquals("阿蚁二号", member.get("NickName").getAsString());
		// Running the stop and restart cycle brings the same settings instance back, and on its
		// return it must show the new nickname.
		controller.pause().stop().restart().start().resume();
		assertEquals("阿蚁二号", text(setting, R.id.setting_et_name));
	}

	/** The push switch stores IsPush, and a new settings screen shows the switch as stored. */
	@Test
	public void thePushSwitchIsStored() {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		setting.findViewById(R.id.setting_rl_isColse).performClick();
		// One tap turns push off. The read defaults to true, so a missing key also fails the
		// assert.
		assertFalse(setting.getSharedPreferences("AntsMain_FenZhan", 0).getBoolean("IsPush", true));
		SettingActivity off = Robolectric.setupActivity(SettingActivity.class);
		// A new screen built while IsPush is false shows the off row. Tapping it stores true, and
		// the default of false makes a missing key fail.
		assertEquals(View.VISIBLE, off.findViewById(R.id.setting_rl_isColse1).getVisibility());
		off.findViewById(R.id.setting_rl_isColse1).performClick();
		assertTrue(setting.getSharedPreferences("AntsMain_FenZhan", 0).getBoolean("IsPush", false));
	}

	/** Each row opens its page. */
	@Test
	public void eachRowOpensItsPage() {
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		// rows and pages are parallel arrays: row r must open pages[r], and next consumes each
		// start in order.
		int[] rows = { R.id.setting_rl_password, R.id.setting_rl_tel, R.id.setting_rl_cjwt, R.id.setting_rl_wx,
				R.id.setting_rl_lxkf, R.id.setting_rl_yjfk, R.id.setting_rl_about };
		Class<?>[] pages = { ChangePassActivity.class, ChangeTelephoneActivity.class, ChangjianQuestionActivity.class,
				Weixin.class, Help.class, FankuiActivity.class, AboutMayiwActivity.class };
		for (int r = 0; r < rows.length; r++) {
			setting.findViewById(rows[r]).performClick();
			next(setting, pages[r]);
		}
	}

	/** Short or wrong passwords are refused; the right old one lets the new one in. */
	@Test
	public void thePasswordIsChangedWithTheOldOne() {
		JsonObject member = logIn("13800000124", "abc123");
		ChangePassActivity change = Robolectric.setupActivity(ChangePassActivity.class);
		type(change, R.id.changepass_edit_oldpass, "abc123");
		type(change, R.id.changepass_edit_newpass1, "xyz7");
		type(change, R.id.changepass_edit_newpass2, "xyz7");
		change.findViewById(R.id.changepass_linear_sure).performClick();
		// xyz7 has 4 characters, fewer than 6, so the screen refuses it at once with no server
		// reply to wait for.
		assertEquals("新密码长度不能小于6位", lastToast());
		type(change, R.id.changepass_edit_oldpass, "abc999");
		type(change, R.id.changepass_edit_newpass1, "xyz789");
		type(change, R.id.changepass_edit_newpass2, "xyz789");
		change.findViewById(R.id.changepass_linear_sure).performClick();
		// A wrong old password can only be caught by the server, so this toast is waited for.
		waitFor(() -> "旧密码错误".equals(lastToast()), 10000);
		// The new-password fields still hold xyz789; only the old password is corrected before the
		// retry.
		type(change, R.id.changepass_edit_oldpass, "abc123");
		change.findViewById(R.id.changepass_linear_sure).performClick();
		waitFor(change::isFinishing, 10000);
		assertEquals("恭喜您修改成功", lastToast());
		// The stored hash becomes the uppercase MD5 hex of xyz789.
		assertEquals(Store.md5("xyz789").toUpperCase(), member.get("PassHash").getAsString());

		// With every session cleared the same request is not refused by a toast; instead it leads
		// to LoginActivity.
		store().sessions.clear();
		ChangePassActivity loggedOut = Robolectric.setupActivity(ChangePassActivity.class);
		type(loggedOut, R.id.changepass_edit_oldpass, "xyz789");
		type(loggedOut, R.id.changepass_edit_newpass1, "abc123");
		type(loggedOut, R.id.changepass_edit_newpass2, "abc123");
		loggedOut.findViewById(R.id.changepass_linear_sure).performClick();
		waitFor(() -> shadowOf(loggedOut).peekNextStartedActivity() != null, 10000);
		next(loggedOut, LoginActivity.class);
	}

	/** The code sent to the new mobile makes it the member's; a wrong code is refused. */
	@Test
	public void theMobileIsChangedByTheCodeSentToIt() {
		JsonObject member = logIn("13800000125", "abc123");
		String mobile = "13800000126";
		ChangeTelephoneActivity change = Robolectric.setupActivity(ChangeTelephoneActivity.class);
		type(change, R.id.gb_tel, mobile);
		change.findViewById(R.id.gp_rl).performClick();
		// The code is sent to the new mobile, not the current one, so it is looked up under that
		// number.
		waitFor(() -> store().codes.containsKey(mobile), 10000);
		String code = store().codes.get(mobile);
		// Whichever of the two fixed codes differs from the real one is typed, so the first
		// attempt is always wrong.
		type(change, R.id.gb_code, code.equals("000000") ? "111111" : "000000");
		change.findViewById(R.id.gp_ll).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()), 10000);
		type(change, R.id.gb_code, code);
		change.findViewById(R.id.gp_ll).performClick();
		waitFor(change::isFinishing, 10000);
		assertEquals("恭喜您修改成功", lastToast());
		// A correct code replaces the member's Mobile with the new number.
		assertEquals(mobile, member.get("Mobile").getAsString());
	}

	/** Feedback of five characters or more is sent with the phone and kept by the server. */
	@Test
	public void feedbackIsSent() {
		// No one is logged in, so the phone number comes only from the typed field; the
		// eight-character text meets the five-character minimum.
		AntsApplication.currentUser = null;
		FankuiActivity fankui = Robolectric.setupActivity(FankuiActivity.class);
		type(fankui, R.id.fankui_edit_neirong, "希望增加夜班职位");
		type(fankui, R.id.fankui_edit_telephone, "13800000127");
		fankui.findViewById(R.id.fankui_linear_login).performClick();
		waitFor(fankui::isFinishing, 10000);
		assertEquals("您已经成功提交反馈", lastToast());
		// The row is looked up by its content, and its Mobile must be the number that was typed.
		assertEquals("13800000127", store().find("Feedbacks", "Content", "希望增加夜班职位").get("Mobile").getAsString());
	}

	/** The FAQ lists AppQA.json; tapping a question shows its answer. */
	@Test
	public void theFaqShowsTheAnswerOfATappedQuestion() {
		ChangjianQuestionActivity faq = Robolectric.setupActivity(ChangjianQuestionActivity.class);
		ListView list = (ListView) faq.findViewById(R.id.changjianwenti_list);
		// populateItems lays out the rows so getChildAt can reach them; child 1 is the second
		// question.
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("忘记密码怎么办？", ((TextView) row.findViewById(R.id.changjianitem_text_q)).getText().toString());
		// Answers start collapsed, and tapping a row expands the answer inside that same row view.
		assertEquals(View.GONE, row.findViewById(R.id.changjianitem_linear_a).getVisibility());
		shadowOf(list).performItemClick(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.changjianitem_linear_a).getVisibility());
	}

	/** Customer service shows the numbers; tapping one calls it. */
	@Test
	public void customerServiceCallsTheTappedNumber() {
		Help help = Robolectric.setupActivity(Help.class);
		// The number is shown with dashes, but the call Uri has them removed: 400-000-0000 becomes
		// tel:4000000000.
		assertEquals("400-000-0000", text(help, R.id.cs_kfdh));
		help.findViewById(R.id.cs_kfdh).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		// The screen asks to place the call with ACTION_CALL rather than open the dialler.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	/** MoreHelp: the agreement (from Regist), about, WeChat and more-help pages show. */
	@Test
	public void theStaticPagesShow() {
		Regist regist = Robolectric.setupActivity(Regist.class);
		regist.findViewById(R.id.regist_agreement).performClick();
		// The agreement screen is built from the intent Regist started, so any extras it reads
		// come from that tap.
		Agreement agreement = Robolectric.buildActivity(Agreement.class, next(regist, Agreement.class)).setup().get();
		assertEquals("蚂蚁网服务协议", text(agreement, R.id.titleback_text_title));
		assertEquals("关于我们", text(Robolectric.setupActivity(AboutMayiwActivity.class), R.id.titleback_text_title));
		assertEquals("官方微信", text(Robolectric.setupActivity(Weixin.class), R.id.titleback_text_title));
		// For MoreHelp the only check is that it stays open after setup.
		assertFalse(Robolectric.setupActivity(MoreHelp.class).isFinishing());
	}
}
