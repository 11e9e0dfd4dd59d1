/*
 * Splash screen that starts a dictionary update from Config.URLDIC and acts as its callback. Once
 * every file is reported loaded, it opens the main screen or the guide screen according to the
 * "IsFirst" preference, then closes itself.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norravel.activity.MainActivity;
import com.norravel.activity.YinDaoHorizontalActivity;
import com.norravel.config.Config;
import com.norravel.util.UpdateDictionary;
import com.norravel.util.UpdateDictionary.UpdateDicTaskCallback;

/**
 * 启动页：更新字典数据，第一次运行进入引导页，之后进入主页
 */
public class WelcomeActivity extends Activity implements UpdateDicTaskCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_mayiw);
		new UpdateDictionary(this, this).check(Config.URLDIC);
	}

	@Override
	public void dicLoaded(final int finish, final int total) {
		// runOnUiThread keeps the check and the startActivity call on the main thread, whichever
		// thread reports progress.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Partial progress, where finish is below total, is ignored, and nothing starts if
				// the activity is already closing.
				if (finish < total || isFinishing()) {
					return;
				}
				// IsFirst defaults to false, so a fresh install goes to the guide and only a
				// stored true goes straight to MainActivity.
				boolean guided = getSharedPreferences(Config.SHARED_NAME, MODE_PRIVATE).getBoolean("IsFirst", false);
				startActivity(new Intent(WelcomeActivity.this, guided ? MainActivity.class : YinDaoHorizontalActivity.class));
				finish();
			}
		});
	}
}
