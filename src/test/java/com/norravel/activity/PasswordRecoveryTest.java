/*
 * Covers password recovery by SMS code. GetPassword asks the server to send a code to a registered
 * mobile. The test reads that code from store().codes and types it back, and a correct code opens
 * CheckPassActivity, where two matching new passwords replace the stored hash. The second test
 * covers the refusals: no code for an unknown mobile, no next screen for a wrong code, and no
 * change while the server holds no session. Members are seeded with the uppercase MD5 hex of the
 * password, the form later compared against PassHash.
 */
package com.norravel.activity;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norravel.ants_second.CheckPassActivity;
import com.norravel.ants_second.Help;
import com.norravel.ants_second.R;
import com.norravel.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Types the credentials and taps login, then returns before the reply; the caller waits on the
	 * toast or on the screen finishing.
	 */
	static LoginActivity logIn(String mobile, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.login_edit_name, mobile);
		type(login, R.id.login_edit_pass, password);
		login.findViewById(R.id.login_linear_login).performClick();
		return login;
	}

	/** The SMS code leads to CheckPassActivity; the new password replaces the old one. */
	@Test
	public void theSmsCodeLetsANewPasswordReplaceTheOldOne() {
		String mobile = "13800000111";
		// The member is seeded straight into the store, so the test needs no registration flow.
		store().addMember(mobile, Store.md5("old123").toUpperCase());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// On the login screen, login_text_regist opens GetPassword.
		login.findViewById(R.id.login_text_regist).performClick();
		assertEquals(GetPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		GetPassword find = Robolectric.setupActivity(GetPassword.class);
		find.findViewById(R.id.gp_help).performClick();
		assertEquals(Help.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		type(find, R.id.gb_tel, mobile);
		find.findViewById(R.id.gp_rl).performClick();
		// The code shows up in store().codes once the send completes; that value is what the
		// verify tap below checks.
		waitFor(() -> store().codes.containsKey(mobile), 10000);
		type(find, R.id.gb_code, store().codes.get(mobile));
		find.findViewById(R.id.gp_ll).performClick();
		// Verification replies asynchronously, so the test waits for a queued start before taking
		// it.
		waitFor(() -> shadowOf(find).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(CheckPassActivity.class.getName(), next.getComponent().getClassName());

		CheckPassActivity check = Robolectric.buildActivity(CheckPassActivity.class, next).setup().get();
		type(check, R.id.changepass_edit_newpass1, "new456");
		type(check, R.id.changepass_edit_newpass2, "new465");
		check.findViewById(R.id.changepass_linear_sure).performClick();
		// The mismatch is asserted without waiting, so the screen itself refuses it before
		// anything is sent.
		assertEquals("两次新密码不一样", lastToast());
		type(check, R.id.changepass_edit_newpass2, "new456");
		check.findViewById(R.id.changepass_linear_sure).performClick();
		waitFor(check::isFinishing, 10000);
		assertEquals("密码修改成功，请重新登录", lastToast());
		// Success both finishes CheckPassActivity and sends the user to LoginActivity to log in
		// again.
		assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

		// The old password must now be refused and the screen stay open, while the new one logs in
		// and closes it.
		LoginActivity refused = logIn(mobile, "old123");
		waitFor(() -> "用户名或密码错误".equals(lastToast()), 10000);
		assertFalse(refused.isFinishing());
		LoginActivity accepted = logIn(mobile, "new456");
		waitFor(accepted::isFinishing, 10000);
	}

	/** An unknown mobile gets no code; a wrong code opens nothing; no new password without a checked code. */
	@Test
	public void anUnknownMobileAndAWrongCodeAreRefused() {
		GetPassword find = Robolectric.setupActivity(GetPassword.class);
		type(find, R.id.gb_tel, "13800000112");
		find.findViewById(R.id.gp_rl).performClick();
		waitFor(() -> "该手机号未注册".equals(lastToast()), 10000);
		// No code is stored for the unregistered mobile.
		assertNull(store().codes.get("13800000112"));

		String mobile = "13800000113";
		store().addMember(mobile, Store.md5("old123").toUpperCase());
		type(find, R.id.gb_tel, mobile);
		find.findViewById(R.id.gp_rl).performClick();
		waitFor(() -> store().codes.containsKey(mobile), 10000);
		// Picks whichever of two fixed codes differs from the one sent, so the typed code is wrong
		// whatever was generated.
		type(find, R.id.gb_code, store().codes.get(mobile).equals("000000") ? "111111" : "000000");
		find.findViewById(R.id.gp_ll).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()), 10000);
		// A wrong code must queue no start at all.
		assertNull(shadowOf(find).getNextStartedActivity());

		// With every session cleared, a CheckPassActivity opened directly must be refused, and the
		// stored hash must still be old123's.
		store().sessions.clear();
		CheckPassActivity check = Robolectric.setupActivity(CheckPassActivity.class);
		type(check, R.id.changepass_edit_newpass1, "new456");
		type(check, R.id.changepass_edit_newpass2, "new456");
		check.findViewById(R.id.changepass_linear_sure).performClick();
		waitFor(() -> "请先验证手机号".equals(lastToast()), 10000);
		assertEquals(Store.md5("old123").toUpperCase(), store().memberByAccount(mobile).get("PassHash").getAsString());
	}
}
