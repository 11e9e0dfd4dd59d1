/*
 * Drives the registered VolleyTestActivity through its buttons and checks each answer by the toast
 * it shows or the picture it loads, against the member data of the shared test store. The toast
 * helper and loaded() both wait through waitFor, since the answers arrive after the clicks return.
 * The steps run in this order because the info button needs the login before it and the logout
 * after it.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VolleyTestActivityTest {
	private static void toast(String text) {
		// Only the latest toast counts, and each step expects a different text, so a wait ends
		// only after that step's own answer.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** The registered test screen logs in with the salted hash, reads the member, logs out and shows pictures, all from the setting's server. */
	@Test
	public void testScreenTalksToTheSettingsServer() {
		Application app = RuntimeEnvironment.getApplication();
		Intent open = new Intent(app, VolleyTestActivity.class);
		// Fails when the manifest has no entry for the screen, before any click is tried.
		assertNotNull(app.getPackageManager().resolveActivity(open, 0));
		VolleyTestActivity screen = Robolectric.buildActivity(VolleyTestActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.layout_main_username)).setText("13800000001");
		((EditText) screen.findViewById(R.id.layout_main_password)).setText("ants123");
		screen.findViewById(R.id.layout_main_btnlogin).performClick();
		toast("登录成功");
		screen.findViewById(R.id.layout_main_btninfo).performClick();
		// Expects the member's id, 1, and its NickName from the test store, joined by a space.
		toast("1 " + store().member(1).get("NickName").getAsString());
		screen.findViewById(R.id.layout_main_btnlogout).performClick();
		toast("注销成功");
		screen.findViewById(R.id.layout_main_btninfo).performClick();
		// After the logout, the same info button answers 未登录 instead of the member.
		toast("未登录");

		ImageView picture = screen.findViewById(R.id.layout_main_img1);
		screen.findViewById(R.id.layout_main_btnpic).performClick();
		waitFor(() -> loaded(picture), 10000);
		// Keeps the first picture so that the big one can be told apart from it below.
		Drawable logo = picture.getDrawable();
		screen.findViewById(R.id.layout_main_btnpicbig).performClick();
		assertFalse(loaded(picture)); // the waiting picture
		waitFor(() -> loaded(picture), 10000);
		assertNotSame(logo, picture.getDrawable());
	}

	/** A picture loaded from the server, not a placeholder or the error picture. */
	static boolean loaded(ImageView view) {
		Drawable shown = view.getDrawable();
		// Robolectric's shadow reports -1 for a drawable not built from a resource id, which tells
		// a decoded download from a resource placeholder.
		return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == -1;
	}
}
