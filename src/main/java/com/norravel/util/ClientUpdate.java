/*
 * Fetches the server's version record on each check and offers or forces an update. getVersion
 * queues a Volley JSON request on the application's queue, tagged with the activity. dispatch
 * compares VersionCode with the local version and then stops, starts a forced download or shows
 * UpdateDialog. fromSetting, set only by checkSetting, decides whether the user is told about
 * being up to date or about a network error. Both update paths build their ApkDown through
 * newApkDown.
 */
package com.norravel.util;

import android.app.Activity;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.setting.UpdateDialog;
import com.norravel.activity.setting.UpdateEnforceDialog;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.config.Config;

import org.json.JSONObject;

/**
 * 检查新版本。Config.URLVERSION（ver.txt）是一个 json 对象：
 * {"VersionCode":2,"VersionName":"1.1","Note":"更新内容","Force":false,"Url":"安装包地址"}
 * VersionCode 大于本机的 R.string.version 即为新版本：一般更新用 UpdateDialog 询问后在通知栏下载；
 * 强制更新（Force 为 true）立即下载并显示 UpdateEnforceDialog 的进度，取消下载则关闭当前界面。
 */
public class ClientUpdate {
	/**
	 * Provides the context, the application queue and the strings, and is the screen closed when a
	 * forced update is cancelled.
	 */
	private Activity activity;
	// 从设置里检查时，没有新版本或网络异常也要提示
	private boolean fromSetting = false;

	public ClientUpdate(Activity activity) {
		this.activity = activity;
	}

	/** 启动时检查，只在有新版本时提示 */
	public void check() {
		getVersion();
	}

	/** 设置中的“新版本检测” */
	public void checkSetting() {
		// The flag is never cleared, so this instance stays in settings mode for any later check.
		fromSetting = true;
		getVersion();
	}

	private void getVersion() {
		// A GET with no request body; the reply is handled only through the two listeners below.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Config.URLVERSION, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						dispatch(response);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject historyCache) {
						// Start-up checks fail silently; only a check from settings reports the
						// network problem.
						if (fromSetting) {
							new ToastShow(activity, "网络异常").show();
						}
					}
				});
		((AntsApplication) activity.getApplication()).getRequestQueue().add(request, activity);
	}

	private void dispatch(JSONObject ver) {
		// optInt reads a missing VersionCode as 0, and R.string.version must hold an integer
		// string for parseInt. For example, server 3 against local 2 continues to the update,
		// while 2 against 2 stops here.
		if (ver.optInt("VersionCode") <= Integer.parseInt(activity.getString(R.string.version))) {
			if (fromSetting) {
				new ToastShow(activity, "已经是最新版本").show();
			}
			return;
		}
		final String url = ver.optString("Url");
		// optBoolean reads a missing Force as false, so the optional dialog is the default path.
		if (ver.optBoolean("Force")) {
			enforce(url);
			return;
		}
		new UpdateDialog(activity, new UpdateDialog.ICallBack() {
			@Override
			public void callwitch() {
				// The optional path does not react to changeIcon, so its callback is empty.
				newApkDown(url, new ApkDown.IsCancleUpdate() {
					@Override
					public void changeIcon(int type) {
					}
				}).checkHasDown();
			}
		}, "发现新版本 " + ver.optString("VersionName"), ver.optString("Note"), "立即更新", "以后再说").show();
	}

	/**
	 * 强制更新：下载进度每 500ms 从 ApkDown.count 读到环形进度条上
	 */
	private void enforce(String url) {
		// Cancelling cancels the download task if one is running, then closes the current
		// activity.
		final UpdateEnforceDialog dialog = new UpdateEnforceDialog(activity,
				new UpdateEnforceDialog.IEnforceCallBack() {
					@Override
					public void callwitch(int progress) {
						if (ApkDown.mUpdate != null) {
							ApkDown.mUpdate.cancel(true);
						}
						activity.finish();
					}
				});
		// A touch outside the dialog does not dismiss it, so the progress loop keeps running.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final ApkDown apkDown = newApkDown(url, new ApkDown.IsCancleUpdate() {
			@Override
			public void changeIcon(int type) {
				// Dismissing the dialog here also ends the polling loop below, since that loop
				// runs only while the dialog is showing.
				dialog.dismiss();
			}
		});
		apkDown.checkHasDown();
		final Handler handler = new Handler();
		// Reads apkDown.count every 500 ms on the calling thread's looper and stops rescheduling
		// once the dialog is no longer showing.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.setProgre(apkDown.count);
					handler.postDelayed(this, 500);
				}
			}
		});
	}

	private ApkDown newApkDown(String url, ApkDown.IsCancleUpdate callBack) {
		// Both update paths pass the same arguments here, so they differ only in the callback.
		return new ApkDown(activity, activity.getString(R.string.app_name), url, null, 1, callBack);
	}
}
