/*
 * A progress dialog with a round progress bar that the caller advances through setProgre. Tapping
 * tv_cancle reports to the IEnforceCallBack and dismisses, and the back key is swallowed so the
 * dialog cannot be closed that way.
 */
package com.norravel.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.util.RoundProgressBar;

public class UpdateEnforceDialog extends Dialog {
	private RoundProgressBar rb_updateenforce;
	private TextView tv_cancle;
	private IEnforceCallBack iforcecall;

	/**
	 * @param context
	 *            本类的构造
	 */

	public UpdateEnforceDialog(Context context,IEnforceCallBack iCallBack) {
		super(context, R.style.TanChuangDialog);
		iforcecall = iCallBack;
	}

	// 然后将这个布局 显示在这个dialog的frame中
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_enforce);

		rb_updateenforce = (RoundProgressBar) findViewById(R.id.rb_updateenforce);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Passes the constant 1, not the bar's current progress.
				iforcecall.callwitch(1);
				dismiss();
			}
		});
	}

	/**
	 * Works only after onCreate, since the bar is looked up there.
	 */
	public void setProgre(int pro) {
		rb_updateenforce.setProgress(pro);
	}

	/*
	 * 事件回调的方法
	 */
	public interface IEnforceCallBack {
		void callwitch(int progress);
	}

	/**
	 * Left empty so the back key neither cancels nor dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {

	}
}
