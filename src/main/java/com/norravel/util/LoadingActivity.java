/*
 * Shows a full-screen loading screen as its own activity, driven through static state. show starts
 * the activity only when isShow is false and appContext is set, then marks isShow. onCreate
 * finishes at once if close has already cleared isShow; otherwise it records the instance for
 * close to finish later. The show, close and onCreate paths synchronize on lock, so a close that
 * arrives before the activity is created still takes effect.
 */
package com.norravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norravel.ants_second.R;

public class LoadingActivity extends Activity {
	public static LoadingActivity loadingInstance = null;
	public static String loadingMsg = "";
	public static boolean isShow = false;
	/**
	 * Must be assigned before show is called; while it is null, every show overload does nothing.
	 */
	public static Context appContext = null;

	public static Object lock = new Object();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		synchronized (lock) {
			super.onCreate(savedInstanceState);
			// Covers a close that lands between startActivity and onCreate: the new activity ends
			// immediately instead of staying on screen.
			if (!isShow) {
				finish();
			} else {
				loadingInstance = this;
				setContentView(R.layout.loading_new);
			}

		}

	}

	@Override
	public void onBackPressed() {
		// The back key goes through close, so isShow is reset and a later show can open the screen
		// again.
		close();
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public static void show(Context context) {
		show(context, R.string.loading);
	}

	public static void show(Context context, int msgResId) {
		System.out.println("----------------loading-context-->"
				+ appContext + "<---");
		if (appContext != null) {
			// The message resource is resolved through appContext, not the caller's context.
			show(context, appContext.getText(msgResId).toString());
		}

	}

	public static void show(Context context, String msg) {
		synchronized (lock) {
			if (isShow == false)// 如果已经关闭
			{
				if (appContext != null) {
					loadingMsg = msg;
					Intent aIntent = new Intent(appContext, LoadingActivity.class);
					// Starting an activity from a context that is not an Activity requires
					// FLAG_ACTIVITY_NEW_TASK.
					if (!Activity.class.isInstance(appContext)) {
						aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						
					}					
					
					appContext.startActivity(aIntent);
					// A non-null context is cast to Activity for the transition, so it must be an
					// Activity.
					if(context!=null){
						((Activity) context).overridePendingTransition(R.anim.a2,R.anim.a1);
					}

					isShow = true;
				}
			}
			// TODO 弹出3个圆圈是否在此位置，还有loadingMsg的调用尚未设置
		}
	}

	public static void close() {
		synchronized (lock) {
			// isShow is cleared before finishing, so an onCreate still pending sees false and
			// finishes itself.
			isShow = false;
			System.out.println("loading close");
			if (loadingInstance != null) {
				System.out.println("loading not null");
				loadingInstance.finish();
				loadingInstance = null;
			}
		}
	}

}
