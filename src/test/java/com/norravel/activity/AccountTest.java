/*
 * Drives registration and login end to end under Robolectric and checks both what the screens do
 * and what the server store records. A new account is registered and must open MainActivity and
 * leave a current user. Two logins with the same mobile then show that only the registered
 * password is accepted. The login helper returns before the reply arrives, so each caller waits on
 * a toast or on the screen finishing.
 */
package com.norravel.activity;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Fills the mobile and password fields and taps the login row, then returns at once; the
	 * caller picks the outcome to wait for.
	 */
	private static LoginActivity login(String mobile, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_edit_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_edit_pass)).setText(password);
		login.findViewById(R.id.login_linear_login).performClick();
		return login;
	}

	@Test
	public void registerThenLogInAndAWrongPasswordIsRefused() {
		Regist regist = Robolectric.setupActivity(Regist.class);
		((EditText) regist.findViewById(R.id.regist_tel)).setText("13912345678");
		((EditText) regist.findViewById(R.id.regist_password)).setText("abc123");
		((EditText) regist.findViewById(R.id.regist_password_re)).setText("abc123");
		((CheckBox) regist.findViewById(R.id.regist_cb)).setChecked(true);
		((EditText) regist.findViewById(R.id.regist_password)).setText("abc124");
		// The agreement box is ticked but the password and its repeat differ (abc124 against
		// abc123), so the submit row must stay disabled.
		assertFalse(regist.findViewById(R.id.regist_ll).isEnabled());
		((EditText) regist.findViewById(R.id.regist_password)).setText("abc123");
		regist.findViewById(R.id.regist_ll).performClick();
		// The registration reply comes back asynchronously, so the test waits until a start intent
		// is queued before getNextStartedActivity consumes it.
		waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null, 10000);
		assertEquals(MainActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		assertEquals("注册成功", lastToast());
		assertNotNull(store().memberByAccount("13912345678"));
		// A back result of 1 on the current user is what registration leaves; logging out later
		// leaves -1.
		assertEquals(1, AntsApplication.currentUser.getBackResult().getResult());

		LoginActivity refused = login("13912345678", "abc124");
		// A refused login is seen only as the toast changing away from the registration toast; the
		// next asserts rule out the success toast and a closing screen.
		waitFor(() -> !"注册成功".equals(lastToast()), 10000);
		assertFalse(refused.isFinishing());
		assertFalse("登录成功".equals(lastToast()));

		LoginActivity login = login("13912345678", "abc123");
		waitFor(login::isFinishing, 10000);
		assertEquals("登录成功", lastToast());
	}
}
