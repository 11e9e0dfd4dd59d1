/*
 * Bottom-styled dialog for typing a reply to a comment. In onCreate, a text watcher enables the
 * send button only while the field has text. Sending posts CommentID and the typed content to
 * Config.SETREPLY and closes the dialog at once. A Result of 1 hands the text to the CallBackText,
 * -2 opens LoginActivity, and anything else shows Msg as a toast. The context must be a
 * BaseActivity and the JobDetailReplay non-null.
 */
package com.norravel.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.JobDetailReplay;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTextPopupWindow extends Dialog {

	private Context context;
	private EditText alterdialog_edit;
	/**
	 * Text captured when send is pressed; the asynchronous response handler reads it after the
	 * dialog is gone.
	 */
	private String editString;
	private CallBackText callback;
	/**
	 * True while the field holds at least one character; it gates the send button.
	 */
	private boolean isclick;
	private JobDetailReplay replay;

	public EditTextPopupWindow(Context context, CallBackText callback,
			JobDetailReplay jobdetailrep) { 
		super(context, R.style.MyDialogStyleBottom);
		this.context = context;
		this.callback = callback;
		this.replay = jobdetailrep;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_alert_dialog);
		LinearLayout alterdialog_linear_shuru = (LinearLayout) findViewById(R.id.alterdialog_linear_shuru);
		// The empty listener makes the input area consume its own touches, so they never reach
		// onTouchEvent, which would close the dialog.
		alterdialog_linear_shuru.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		alterdialog_edit = (EditText) findViewById(R.id.alterdialog_edit);
		final Button ll_tijiao = (Button) findViewById(R.id.ll_tijiao);
		// The hint names the person being replied to, read from replay, so replay must not be
		// null.
		alterdialog_edit.setHint("回复" + "  " + replay.getToNickName());
		alterdialog_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					isclick = true;
					ll_tijiao.setTextColor(context.getResources().getColor(
							R.color.ffffff));
					ll_tijiao.setBackgroundResource(R.drawable.edit_fasong);
				} else {
					isclick = false;
					ll_tijiao.setTextColor(context.getResources().getColor(
							R.color.t828282));
					ll_tijiao.setBackgroundResource(R.drawable.tij_ct_yy);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		alterdialog_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					alterdialog_edit
							.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					alterdialog_edit
							.setBackgroundResource(R.drawable.dengl_wenbenk_no);
				}
			}
		});
		ll_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on an empty field are ignored. Otherwise the text is stored, the request is
				// sent, and the dialog closes without waiting for the reply.
				if (isclick) {
					editString = alterdialog_edit.getText().toString();
					setCommentList();
					dismiss();
				}
			}
		});
	}

	public interface CallBackText {
		public void callBackHuifu(String str);
	}
	/**
	 * Dialog calls this for touches that no view inside handled, including ones outside the
	 * window, so tapping anywhere outside the input area closes the dialog.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}

	private void setCommentList() {
		JSONObject params = new JSONObject();
		try {
			params.put("CommentID", replay.getCommentid());
			params.put("Content", editString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,Config.SETREPLY, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Gson maps the response onto BackResult, whose Result and Msg drive the
						// branches below.
						Gson gson = new Gson();
						BackResult bac = gson.fromJson(response.toString(),
								new TypeToken<BackResult>() {
								}.getType());
						if (bac.getResult() == 1) {
							callback.callBackHuifu(editString);
						} else if(bac.getResult() ==-2){
							context.startActivity(new Intent(context,LoginActivity.class));
						}else{
							new ToastShow(context, bac.getMsg()).show();;
						}
					}
				}, ((BaseActivity) context).getDefaultErrorListenerT());
		((BaseActivity) context).getRequests().add(request, context);
	}
}
