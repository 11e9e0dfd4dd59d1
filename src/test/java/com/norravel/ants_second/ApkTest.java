/*
 * Robolectric tests of the app recommendation screens: the list in ApkListActivity, the detail in
 * ApkListDetailsActivity, and downloads run through ApkDown. All are backed by the shared test
 * store, which serves the Apps table and records AppDownloads. apps() opens the list and waits for
 * its two rows, row() builds fresh row views whose download buttons start the flow, and
 * installer() waits for the install intent and checks it. ApkDown.isDownNow and
 * ApkListActivity.DownAppName are static and shared by every download, and tests that edit an Apps
 * row restore it in a finally block.
 */
package com.norravel.ants_second;

import static com.norravel.ants_second.TestAntsApplication.lastToast;
import static com.norravel.ants_second.TestAntsApplication.store;
import static com.norravel.ants_second.TestAntsApplication.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norravel.activity.product.recommendation.ApkListActivity;
import com.norravel.activity.product.recommendation.ApkListDetailsActivity;
import com.norravel.activity.product.recommendation.CancleUpdateList;
import com.norravel.util.ApkDown;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ApkTest {
	@After
	public void noDownloadLeft() {
		// A download left marked as running would get later download taps in other tests refused,
		// so both static fields are cleared after every test.
		ApkDown.isDownNow = false;
		ApkListActivity.DownAppName = "";
	}

	private static ApkListActivity apps() {
		ApkListActivity apps = Robolectric.setupActivity(ApkListActivity.class);
		// The list is usable only once the store's two recommended apps have arrived.
		waitFor(() -> list(apps, R.id.Scroll_recolistview).getCount() == 2, 10000);
		return apps;
	}

	private static ListAdapter list(Activity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	private static View row(Activity activity, int id, int position) {
		// Built with no recycled view, the row carries its adapter's listeners and shows the
		// adapter's current state, such as the 下载中 label.
		return list(activity, id).getView(position, null, (ListView) activity.findViewById(id));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Intent installer(Activity activity) {
		// The install intent starts only once the file has been fetched, so the test polls for it
		// before popping it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme()); // a file: URI throws on Android 7 and later
		// Without the read grant the installer could not open the content URI.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		return install;
	}

	private static JsonObject app(int id) {
		return store().find("Apps", "ID", id);
	}

	/** Ours and others' apps with icon, name, downloads, size and state (已安装 for an installed name); a row opens its detail. */
	@Test
	public void appListsShowBothKindsAndTheirStates() {
		// A package labelled 苏州公交 is installed on the shadow package manager, so the other-apps
		// row with that name reads 已安装.
		PackageInfo bus = new PackageInfo();
		bus.packageName = "com.example.bus";
		bus.applicationInfo = new ApplicationInfo();
		bus.applicationInfo.packageName = bus.packageName;
		bus.applicationInfo.name = "苏州公交";
		bus.applicationInfo.nonLocalizedLabel = "苏州公交";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bus);

		ApkListActivity apps = apps();
		View resume = row(apps, R.id.Scroll_recolistview, 0);
		assertEquals("蚂蚁简历", text(resume, R.id.tv_apkname));
		// The row quotes the store's DownCount followed by 次下载.
		assertEquals(app(1).get("DownCount").getAsInt() + "次下载", text(resume, R.id.tv_times));
		// Sizes read 2.0M on this row and 850KB on the second one.
		assertEquals("2.0M", text(resume, R.id.tv_size));
		assertEquals("下载", text(resume, R.id.apk_tvdown));
		assertEquals("850KB", text(row(apps, R.id.Scroll_recolistview, 1), R.id.tv_size));
		assertEquals(1, list(apps, R.id.Scroll_otherlistview).getCount());
		assertEquals("已安装", text(row(apps, R.id.Scroll_otherlistview, 0), R.id.apk_tvdown));

		resume.performClick();
		Intent detail = shadowOf(apps).getNextStartedActivity();
		assertEquals(ApkListDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("ID", 0));
		// The detail is opened with the app's ID, type 3 and its name.
		assertEquals(3, detail.getIntExtra("ApkDownType", 0));
		assertEquals("蚂蚁简历", detail.getStringExtra("appname"));
	}

	/**
	 * 下载 counts the download with the device, fetches the APK under a notification and hands
	 * it to the installer; the notification's 取消 (CancleUpdateList) stops another one.
	 */
	@Test
	public void downloadIsCountedFetchedAndInstalledOrCancelled() throws Exception {
		// The count is read before the tap so the store's increment can be checked.
		int count = app(1).get("DownCount").getAsInt();
		List<JsonObject> downloads = store().table("AppDownloads");
		ApkListActivity apps = apps();
		row(apps, R.id.Scroll_recolistview, 0).findViewById(R.id.ll_down).performClick();
		// The label turns to 下载中 as soon as the tap is handled.
		assertEquals("下载中", text(row(apps, R.id.Scroll_recolistview, 0), R.id.apk_tvdown));
		Intent install = installer(apps);
		assertEquals(count + 1, app(1).get("DownCount").getAsInt());
		// The newest AppDownloads row records the device: app ID 1, this app's package name and a
		// non-empty GuidData.
		JsonObject device = downloads.get(downloads.size() - 1);
		assertEquals(1, device.get("ID").getAsInt());
		assertEquals("com.norravel.ants_second", device.get("PackageName").getAsString());
		assertFalse(device.get("GuidData").getAsString().isEmpty());
		File apk = new File(install.getData().getPath());
		assertEquals("蚂蚁简历.apk", apk.getName());
		// The bytes handed to the installer through the content URI must equal those the store
		// serves at the app's FileName.
		try (InputStream served = new URL(app(1).get("FileName").getAsString()).openStream();
				InputStream handed = apps.getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(served.readAllBytes(), handed.readAllBytes());
		}
		// After completion the flag is cleared and the row shows 下载 again.
		waitFor(() -> "下载完成".equals(lastToast()), 5000);
		assertFalse(ApkDown.isDownNow);
		assertEquals("下载", text(row(apps, R.id.Scroll_recolistview, 0), R.id.apk_tvdown));

		NotificationManager notifications = (NotificationManager) apps.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Runnable> held = new ArrayList<Runnable>();
		// From here AsyncTask work is collected into held instead of run, so the second download
		// stays in flight until it is cancelled.
		ShadowPausedAsyncTask.overrideExecutor(held::add); // this download stays in flight until cancelled
		row(apps, R.id.Scroll_recolistview, 1).findViewById(R.id.ll_down).performClick();
		waitFor(() -> !held.isEmpty(), 10000);
		// The in-flight download shows notification 8888 until the cancel.
		assertNotNull(shadowOf(notifications).getNotification(8888));
		// CancleUpdateList with the 取消 extra finishes during create; the cancel then removes the
		// notification, clears the flag and starts no installer.
		assertTrue(Robolectric.buildActivity(CancleUpdateList.class,
				new Intent().putExtra("quxiao", "取消")).create().get().isFinishing());
		waitFor(() -> "您已经取消了下载".equals(lastToast()), 5000);
		assertNull(shadowOf(notifications).getNotification(8888));
		assertFalse(ApkDown.isDownNow);
		assertNull(shadowOf(apps).getNextStartedActivity());
	}

	/** While a download runs no other starts; a failed download says so and frees the next one. */
	@Test
	public void oneDownloadAtATimeAndAFailureFreesTheNext() {
		// The row count is kept to prove that a refused tap records no download.
		int downloads = store().table("AppDownloads").size();
		String file = app(2).get("FileName").getAsString();
		// App 2's file points at a path the store does not serve, so its fetch fails; the finally
		// block puts the original back.
		app(2).addProperty("FileName", store().base + "apk/gone.apk");
		try {
			ApkListActivity apps = apps();
			// With the flag set by hand the app sees a download as running, so the tap is refused
			// at once.
			ApkDown.isDownNow = true;
			row(apps, R.id.Scroll_recolistview, 1).findViewById(R.id.ll_down).performClick();
			assertEquals("有任务正在下载，请稍后...", lastToast());
			assertEquals(downloads, store().table("AppDownloads").size());

			ApkDown.isDownNow = false;
			row(apps, R.id.Scroll_recolistview, 1).findViewById(R.id.ll_down).performClick();
			// The failed fetch shows its toast, clears the flag and returns the label to 下载, so
			// the next download is free to start.
			waitFor(() -> "下载失败,下载文件异常".equals(lastToast()), 10000);
			assertFalse(ApkDown.isDownNow);
			assertEquals("下载", text(row(apps, R.id.Scroll_recolistview, 1), R.id.apk_tvdown));
		} finally {
			app(2).addProperty("FileName", file);
		}
	}

	/** A download the server fails to count leaves the app free to download, from the detail and the list. */
	@Test
	public void aFailedDownloadStartLeavesTheAppDownloadable() {
		ApkListActivity apps = apps();
		JsonElement count = app(2).remove("DownCount"); // the server's count fails
		try {
			// The detail opens for app 2 while DownCount is missing from the store, and its label
			// must come back to 下载 after the tap.
			ApkListDetailsActivity detail = Robolectric.buildActivity(ApkListDetailsActivity.class, new Intent()
					.putExtra("ID", 2).putExtra("ApkDownType", 3).putExtra("appname", "蚂蚁通勤")).setup().get();
			View screen = detail.getWindow().getDecorView();
			waitFor(() -> "蚂蚁通勤".equals(text(screen, R.id.tv_apkname)), 10000);
			detail.findViewById(R.id.ll_down).performClick();
			waitFor(() -> "下载".equals(text(screen, R.id.apk_tvdown)), 10000);

			row(apps, R.id.Scroll_recolistview, 1).findViewById(R.id.ll_down).performClick();
			// The test waits until the list's request queue reports no pending request before
			// reading the toast.
			waitFor(() -> apps.getRequests().QueueCount() == 0, 10000);
			assertEquals("网络异常", lastToast());
			assertEquals("下载", text(row(apps, R.id.Scroll_recolistview, 1), R.id.apk_tvdown));
		} finally {
			app(2).add("DownCount", count);
		}
	}

	/** An app's detail with icon, name, downloads, size, both texts and five screenshots; 下载 from there. */
	@Test
	public void appDetailShowsTheAppAndDownloadsIt() {
		ApkListDetailsActivity detail = Robolectric.buildActivity(ApkListDetailsActivity.class, new Intent()
				.putExtra("ID", 3).putExtra("ApkDownType", 3).putExtra("appname", "苏州公交")).setup().get();
		View screen = detail.getWindow().getDecorView();
		waitFor(() -> "苏州公交".equals(text(screen, R.id.tv_apkname)), 10000);
		assertTrue(text(screen, R.id.tv_times).endsWith(" 次下载"));
		assertEquals("5.0M", text(screen, R.id.tv_size));
		assertEquals("实时公交查询。", text(screen, R.id.tv_cont1));
		assertEquals("线路、站点、换乘。", text(screen, R.id.tv_cont2));
		// The logo and the five screenshots are waited on one after another.
		int[] shots = { R.id.riv_logo, R.id.iv_apk1, R.id.iv_apk2, R.id.iv_apk3, R.id.iv_apk4, R.id.iv_apk5 };
		for (int shot : shots) {
			waitFor(() -> VolleyTestActivityTest.loaded((ImageView) detail.findViewById(shot)), 10000);
		}

		detail.findViewById(R.id.ll_down).performClick();
		assertEquals("下载中", text(screen, R.id.apk_tvdown));
		// The file handed to the installer is named after the app.
		assertTrue(installer(detail).getData().getPath().endsWith("苏州公交.apk"));
		waitFor(() -> "下载".equals(text(screen, R.id.apk_tvdown)), 5000);
	}
}
