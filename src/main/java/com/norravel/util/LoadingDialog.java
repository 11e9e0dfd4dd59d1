package com.norravel.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.norravel.ants_second.R;

/**
 * 加载中的转圈对话框，请求返回后调用 close()。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle_NEW);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_new);
	}

	public void close() {
		if (isShowing()) {
			dismiss();
		}
	}
}
