/*
 * Runs the launcher screen until it hands over, and checks that the first run leads to the guide
 * and a later run goes straight to MainActivity. launch() is used twice in one test, and the
 * second call relies on the preference that the guide's button stored during the first. Clearing
 * the preferences at the start is what makes the first run a first run.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.norravel.activity.MainActivity;
import com.norravel.activity.YinDaoHorizontalActivity;
import com.norravel.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
	/** Starts the launcher and returns what it opens once the dictionaries are checked. */
	private static Intent launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
		// Waits for the launcher to start its next screen, which comes only after its background
		// work; 20000 is the limit handed to waitFor.
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 20000);
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** The first run shows the guide, whose 开启 stores IsFirst and opens the main screen; the next run goes straight there. */
	@Test
	public void theGuideShowsOnlyOnTheFirstRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARED_NAME, 0).edit().clear().commit();
		Intent first = launch();
		assertEquals(YinDaoHorizontalActivity.class.getName(), first.getComponent().getClassName());
		YinDaoHorizontalActivity guide = Robolectric.buildActivity(YinDaoHorizontalActivity.class, first).setup().get();
		ViewPager pages = guide.findViewById(R.id.vp_yindao);
		// Jumps to the last page, where the test expects the 开启 button.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		waitFor(() -> guide.findViewById(R.id.btn_kaiqi) != null, 2000);
		guide.findViewById(R.id.btn_kaiqi).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The preferences are not cleared again, so the stored IsFirst skips the guide this time.
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}
}
