package com.norravel.ants_second;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.activity.LoginActivity;
import com.norravel.server.NorravelServer;
import com.norravel.server.Store;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared test set-up. Robolectric creates this class in place of the manifest's AntsApplication
 * (it looks for "Test" + that name), so its static initializer starts stubs/server before the
 * app's classes read the settings (norravel.path, norravel.rsa.modulus): once per JVM.
 */
public class TestAntsApplication extends AntsApplication {
	public static final NorravelServer SERVER = NorravelServer.start();

	/** FileProvider keeps the folders that it serves in a static map, and each test has its own data folder. */
	@Override
	public void onCreate() {
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		super.onCreate();
	}

	/** The server's data: members, sessions, SMS codes, the announced version, ... */
	public static Store store() {
		return SERVER.store;
	}

	/** The text of the app's last toast (ToastShow), or null. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastbtom_text)).getText().toString();
	}

	/**
	 * Logs the member in through the app's LoginActivity (a new member with this password first, if
	 * the mobile is unknown) and returns the member.
	 */
	public static JsonObject logIn(String mobile, String password) {
		if (store().memberByAccount(mobile) == null) {
			store().addMember(mobile, Store.md5(password).toUpperCase());
		}
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_edit_name)).setText(mobile);
		((EditText) login.findViewById(R.id.login_edit_pass)).setText(password);
		login.findViewById(R.id.login_linear_login).performClick();
		waitFor(login::isFinishing, 10000);
		return store().memberByAccount(mobile);
	}

	/** What a user's pull from the end of the list does (the library calls this listener on release). */
	@SuppressWarnings("unchecked")
	public static void pullUp(Activity activity, int list) throws Exception {
		PullToRefreshListView view = activity.findViewById(list);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
	}

	/**
	 * Idles the main looper (where the app's requests deliver their answers) until the condition
	 * holds; fails after ms milliseconds of real time (Robolectric fakes System's clock).
	 */
	public static void waitFor(BooleanSupplier condition, long ms) {
		Instant end = Instant.now().plusMillis(ms);
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (Instant.now().isAfter(end)) {
				throw new AssertionError("nothing arrived within " + ms + " ms");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
