/*
 * A two-button prompt dialog that shows a title and a body text. Tapping ll_gengxin calls the
 * ICallBack and then dismisses the dialog; tapping ll_hulve only dismisses it. The six-argument
 * constructor can replace both button labels, while the four-argument one keeps the layout's own
 * texts.
 */
package com.norravel.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;

public class UpdateDialog extends Dialog {
	private LinearLayout ll_gengxin, ll_hulve;
	private TextView tv_title, tv_neirong, tv_yes, tv_no;
	private ICallBack icall;
	private String title, note, st_yes, st_no;

	/**
	 * @param context
	 *            本类的构造
	 */

	public UpdateDialog(Context context, ICallBack iCallBack, String title,
			String note) {
		super(context, R.style.TanChuangDialog);
		this.icall = iCallBack;
		this.title = title;
		this.note = note;
	}

	public UpdateDialog(Context context, ICallBack iCallBack, String title,
			String note, String tv_yes, String tv_no) {
		super(context, R.style.TanChuangDialog);
		this.icall = iCallBack;
		this.title = title;
		this.note = note;
		this.st_yes = tv_yes;
		this.st_no = tv_no;
	}

	// 然后将这个布局 显示在这个dialog的frame中
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);

		tv_neirong = (TextView) findViewById(R.id.tv_neirong);
		tv_title = (TextView) findViewById(R.id.tv_title);

		ll_hulve = (LinearLayout) findViewById(R.id.ll_hulve);
		ll_gengxin = (LinearLayout) findViewById(R.id.ll_gengxin);
		tv_no = (TextView) findViewById(R.id.dl_tv_no);
		tv_yes = (TextView) findViewById(R.id.dialogispipei_text_go);
		// A null label leaves the text defined in the layout.
		if (st_yes != null)
			tv_yes.setText(st_yes);
		if (st_no != null)
			tv_no.setText(st_no);
		tv_title.setText(title);
		tv_neirong.setText(note);
		/*
		 * 设置监听事件
		 */
		ll_gengxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback runs before dismiss, while the dialog is still showing.
				icall.callwitch();
				dismiss();
			}
		});
		ll_hulve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/*
	 * 事件回调的方法
	 */
	public interface ICallBack {
		/**
		 * Invoked only by the ll_gengxin click, never by ll_hulve.
		 */
		void callwitch();
	}
}
