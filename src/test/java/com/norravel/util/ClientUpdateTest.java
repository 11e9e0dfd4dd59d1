/*
 * Checks the update offer by rewriting the version that the test store announces and watching
 * which dialog, toast or started activity follows. announce() sets the code, name and force flag
 * in store().version. The installed app is version 1, so code 1 means up to date and 2 means
 * newer. ApkDown.isDownNow is static, so it is reset both before use and after each test, which
 * keeps the tests independent of their order.
 */
package com.norravel.util;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norravel.activity.MainActivity;
import com.norravel.activity.SettingActivity;
import com.norravel.activity.setting.UpdateDialog;
import com.norravel.activity.setting.UpdateEnforceDialog;
import com.norravel.ants_second.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClientUpdateTest {
	/** What the server's ver.txt announces; the app itself is version 1 (R.string.version). */
	private static void announce(int code, boolean force) {
		store().version.addProperty("VersionCode", code);
		// Code 2 gives the name 1.2, which the dialog title is checked against below.
		store().version.addProperty("VersionName", "1." + code);
		store().version.addProperty("Force", force);
	}

	@After
	public void backToTheAppsVersion() {
		// Restores the store's shared version so that a later test starts at the app's own
		// version.
		announce(1, false);
		ApkDown.isDownNow = false;
	}

	/** A newer version is offered at start; asked in Settings, the same version offers none. */
	@Test
	public void aNewerVersionIsOfferedAndTheSameOneIsNot() {
		announce(1, false);
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		setting.findViewById(R.id.setting_rl_xbbjc).performClick();
		waitFor(() -> "已经是最新版本".equals(lastToast()), 10000);
		// After the up-to-date toast, no UpdateDialog may be the latest dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

		announce(2, false);
		Robolectric.setupActivity(MainActivity.class);
		// MainActivity checks by itself on start, with no click.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 10000);
		assertEquals("发现新版本 1.2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
	}

	/**
	 * UpdateDialog's 以后再说 only closes, 立即更新 runs the download (then the installer);
	 * the forced update's UpdateEnforceDialog ignores Back, and 取消 closes it and the screen.
	 */
	@Test
	public void theUpdateDialogsRunTheirCallbacks() {
		ApkDown.isDownNow = false;
		announce(2, false);
		SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
		View check = setting.findViewById(R.id.setting_rl_xbbjc);
		check.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 10000);
		Dialog later = ShadowDialog.getLatestDialog();
		later.findViewById(R.id.ll_hulve).performClick();
		assertFalse(later.isShowing());
		// Skipping the update must not start a download.
		assertFalse(ApkDown.isDownNow);

		check.performClick();
		// The latest dialog still points at the closed one until the new check shows its own, so
		// the wait is for a different object.
		waitFor(() -> ShadowDialog.getLatestDialog() != later, 10000);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_gengxin).performClick();
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null, 10000);
		// The download ends by starting the installer for an APK, recognised by its MIME type.
		assertEquals("application/vnd.android.package-archive", shadowOf(setting).getNextStartedActivity().getType());

		announce(2, true);
		ApkDown.isDownNow = true; // another download still runs: the forced one waits, its dialog shows
		check.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateEnforceDialog, 10000);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Back is pressed directly on the dialog, and a forced update must keep showing.
		progress.onBackPressed();
		assertTrue(progress.isShowing());
		progress.findViewById(R.id.tv_cancle).performClick();
		assertFalse(progress.isShowing());
		// Cancelling a forced update also finishes the settings screen.
		assertTrue(setting.isFinishing());
	}
}
