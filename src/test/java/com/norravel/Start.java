/*
 * Walks the app's start-up as a user would under Robolectric, from the launcher activity to
 * MainActivity. It saves a PNG of each screen, moves any guide pager to its last page, presses the
 * open button if there is one, and follows the next started activity. Native graphics mode makes
 * drawing give real pixels.
 */
package com.norravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norravel.activity.MainActivity;
import com.norravel.ants_second.R;
import com.norravel.ants_second.TestAntsApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app in Robolectric from its launcher intent with stubs/server up,
 * follows it to the main screen (through the guide on the first run) and saves a screenshot of
 * each screen it shows in target/screens/. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The loop ends by returning at MainActivity or by waitFor failing.
		for (int screen = 1; intent != null; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// The condition already holds, so this only idles the main looper once, delivering
			// posted work before the draw.
			TestAntsApplication.waitFor(() -> true, 2000);
			System.out.println("showing " + type.getName());
			// The first screen, for example, goes to target/screens/1-<simple class name>.png.
			save(activity.getWindow().getDecorView(), new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
			if (type == MainActivity.class) {
				return;
			}
			ViewPager guide = activity.findViewById(R.id.vp_yindao);
			if (guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				TestAntsApplication.waitFor(() -> true, 1000);
				save(activity.getWindow().getDecorView(), new File("target/screens/" + screen + "-" + type.getSimpleName() + "-last.png"));
			}
			View open = activity.findViewById(R.id.btn_kaiqi);
			if (open != null) {
				open.performClick();
			}
			// Fails after 20 s of real time. Peeking leaves the intent for the next line to take.
			TestAntsApplication.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void save(View root, File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
