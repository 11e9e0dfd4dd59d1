/*
 * Edits one training-content text for a resume and returns it to the caller through setResult. The
 * text arrives in the "content" extra, and on save the caller's "position" extra is sent back with
 * it so the caller can tell which entry changed. The title bar's right button saves. Its back area
 * opens a confirmation dialog whose confirm button returns the original content instead of the
 * edited text.
 */
package com.norravel.activity.resume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.util.DialogUitl;
import com.norravel.util.TitleMenuUtilTakeRight;

public class MyResumeTrainContentActivity extends BaseActivity {

	private EditText editText;
	private Dialog dialog;
	private LinearLayout linearLayout;
	LinearLayout button1, button2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_resume_train_content);
		String content = getIntent().getStringExtra("content");
		new TitleMenuUtilTakeRight(this, "添加培训内容", R.drawable.denglu_wancheng,
				R.drawable.denglu_wancheng, new TitleMenuUtilTakeRight.RightClick() {
					@Override
					public void setClick(boolean wtype) {
						pushTrainContent();
					}
		}).show();
		initUI();

		// The selection is set at the full length so the cursor starts after the existing text.
		editText.setText(content);
		editText.setSelection(content.length());

		setOnClick();
		setOnForcus();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		// The exit dialog is built here, before the screen's views are looked up. Its two buttons
		// are taken from the dialog's own view so setOnClick can attach the shared listener to
		// them.
		dialog = new DialogUitl(this).showDialog("信息确认", "您还没有保存当前内容", "确认要退出吗？");
		button1 = (LinearLayout) dialog.findViewById(R.id.resume_qr_cancel);
		button2 = (LinearLayout) dialog.findViewById(R.id.resume_qr_sure);
		findViewById();
	}

	private void findViewById() {
		editText = (EditText) findViewById(R.id.train_content);
		linearLayout = (LinearLayout) findViewById(R.id.titlebackright_linear_back);
	}

	private void setOnClick() {
		linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.show();
			}
		});
		button1.setOnClickListener(onClick);
		button2.setOnClickListener(onClick);
	}
	/**
	 * Handles both exit-dialog buttons. Confirm dismisses the dialog and finishes with RESULT_OK,
	 * carrying the content the screen was opened with, so any edits are dropped. Cancel only
	 * dismisses the dialog and leaves the editor open.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resume_qr_sure:
				dialog.dismiss();
				Intent intent = new Intent(dialog.getContext(), MyResumeTrainActivity.class);
				intent.putExtra("content", getIntent().getStringExtra("content"));
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case R.id.resume_qr_cancel:
				dialog.dismiss();
				break;
			}			
		}
	};
	
	private void setOnForcus(){ 
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){ 
		public void onFocusChange(View v,boolean hasFocus){ 
		if(hasFocus){ 
			editText.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
		}else{ 
			editText.setBackgroundResource(R.drawable.dengl_wenbenk_no);
		} 
		} 
		}); 
		}
	
	private void pushTrainContent(){
		Intent intent = new Intent(MyResumeTrainContentActivity.this, MyResumeTrainActivity.class);
		// -1 is sent back when the caller passed no position.
		int position = getIntent().getIntExtra("position", -1);
		intent.putExtra("position", position);
		String str = editText.getText().toString();
		// Text longer than 100 characters keeps the screen open and shows a tooltip. For example,
		// 101 characters is refused and exactly 100 is accepted.
		if(str.length() > 100){
			showTSDialog("培训内容长度不能超过100个字！");
		}else{
			intent.putExtra("content", editText.getText().toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	public void showTSDialog(String msg){
		DialogUitl dialogUitl = new DialogUitl(this, msg);
		Dialog dialog = dialogUitl.DialogShowTooltip();
		dialog.show();
	}
}
