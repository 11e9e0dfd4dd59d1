/*
 * Cancels the running download, if there is one, and closes straight away.
 */
package com.norravel.activity.product.recommendation;

import android.app.Activity;
import android.os.Bundle;

import com.norravel.util.ApkDown;

/**
 * 下载通知上“取消”的目标（extra "quxiao"）：取消正在进行的下载后立即关闭，不显示界面。
 * 通知的清除和提示由 ApkDown 的 onCancelled 完成。
 */
public class CancleUpdateList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mUpdate is null when no download is running, so nothing is cancelled.
		if (ApkDown.mUpdate != null) {
			ApkDown.mUpdate.cancel(true);
		}
		finish();
	}
}
