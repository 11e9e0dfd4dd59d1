/*
 * Lets a user bind a new mobile number: they type the number, request a verification code from the
 * server, type the code, and submit both. Text watchers on the two fields call isReady, which
 * enables the code-request row gp_rl only for a number that passes StringUtil.isMobileNumber while
 * isSend is true. It enables the submit row gp_ll only when both fields hold non-blank text.
 * Clicking gp_rl runs getYanZheng, which clears isSend and posts the number; a failure or
 * unreadable response calls allowResend to restore isSend and the row. Clicking gp_ll runs
 * setTelephone, which posts number and code and closes the screen on success.
 */
package com.norravel.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeTelephoneActivity extends BaseActivity {
	
	private EditText gb_code;
	private EditText gb_tel;
	private LinearLayout gp_ll, gp_rl;
	private Button gb_code_delet, gb_tel_delet;
	private ImageView gp_img, gp_img_show;
	private TextView gp_send_tv, gp_show;
	/**
	 * Recomputed by isReady on every text change; it ends true only when both fields are non-blank
	 * after StringUtil.replaceBlank, and it alone decides whether gp_ll is enabled.
	 */
	Boolean canSubmit = true;
	Boolean isTime = true; 
	/**
	 * Cleared by getYanZheng when a code request goes out and set again only by allowResend; while
	 * it is false, isReady keeps gp_rl disabled even for a valid number.
	 */
	boolean isSend = true; 
	private RelativeLayout isshow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changphone);
		new TitleMenuUtil(this, "修改绑定手机号").show();
		initView();
		 // Both action rows start disabled and greyed, and only isReady turns them on, which the
		 // text watchers call after the user types.
		 gp_ll.setEnabled(false);
		 gp_rl.setEnabled(false);
		 gp_show.setTextColor(getResources().getColor(
		 R.color.c6c6c6));
		 gp_img.setBackgroundResource(R.drawable.dengl_dengl_y);
	}

	private void initView() {
		gp_img_show = (ImageView) findViewById(R.id.gp_img_show);
		gb_tel = (EditText) findViewById(R.id.gb_tel);
		gb_tel.setOnFocusChangeListener(mylistener);
		gp_rl = (LinearLayout) findViewById(R.id.gp_rl);
		gp_rl.setOnClickListener(myClick);
		gb_code = (EditText) findViewById(R.id.gb_code);
		gb_code.setOnFocusChangeListener(mylistener);
		isshow=(RelativeLayout) findViewById(R.id.isshow);
		gb_code_delet = (Button) findViewById(R.id.gb_code_delet);
		gb_tel_delet = (Button) findViewById(R.id.gb_tel_delet);
		gb_code_delet.setOnClickListener(myClick);
		gb_tel_delet.setOnClickListener(myClick);
		gp_ll = (LinearLayout) findViewById(R.id.gp_ll);
		gp_ll.setOnClickListener(myClick);
		gp_send_tv = (TextView) findViewById(R.id.gp_send_tv);
		gp_img = (ImageView) findViewById(R.id.gp_img);
		gp_show = (TextView) findViewById(R.id.gp_show);

		// Each change in either field re-runs isReady, so both rows and both delete buttons track
		// the current contents.
		gb_tel.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		gb_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Clearing a field with setText("") fires its TextWatcher, so isReady runs again and
			// disables whichever row now lacks input.
			case R.id.gb_tel_delet:
				gb_tel.setText("");
				gb_tel.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				gb_tel_delet.setVisibility(View.INVISIBLE);
				break;
			case R.id.gb_code_delet:
				gb_code.setText("");
				gb_code.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				gb_code_delet.setVisibility(View.INVISIBLE);
				break;
			case R.id.gp_ll:
					setTelephone();
				break;
			case R.id.gp_rl:
				getYanZheng();
				break;

			}
		}
	};
	private Handler mHandler = new Handler() {};
	/**
	 * Focused fields drop their hint and take the dengl_wenbenk_yes background; unfocused ones get
	 * their hint back and dengl_wenbenk_no.
	 */
	View.OnFocusChangeListener mylistener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.gb_tel:
				if (hasFocus) {
					gb_tel.setHint("");
					gb_tel.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					gb_tel.setHint("手机号");
					gb_tel.setBackgroundResource(R.drawable.dengl_wenbenk_no);
				}
				break;
			case R.id.gb_code:
				if (hasFocus) {
					gb_code.setHint("");
					gb_code.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					gb_code.setHint("请输入验证码");
					gb_code.setBackgroundResource(R.drawable.dengl_wenbenk_no);
				}
				break;
			}

		}
	};

	/**
	 * Example: with a number that passes isMobileNumber and an empty code field, the first block
	 * sets canSubmit true, shows the number's delete button and enables gp_rl if isSend holds. The
	 * second block then sets canSubmit false and hides the code's delete button, so gp_ll stays
	 * disabled.
	 */
	protected void isReady() {
		if ((gb_tel.getText().toString() != null) && StringUtil.replaceBlank(gb_tel.getText().toString()).length() > 0) {
			canSubmit = true;
			if (StringUtil.isMobileNumber(gb_tel.getText().toString()) && isSend) {
				gp_rl.setEnabled(true);
				gp_send_tv.setTextColor(getResources().getColor(R.color.ffffff));
			} else {
				gp_rl.setEnabled(false);
				gp_send_tv.setTextColor(getResources().getColor(R.color.c6c6c6));
			}
			gb_tel_delet.setVisibility(View.VISIBLE);
		} else {
			canSubmit = false;
			gb_tel_delet.setVisibility(View.GONE);
		}
		// The code field is checked only when the number is non-blank, so with an empty number the
		// code's delete button keeps whatever visibility it last had.
		if (canSubmit) {
			if ((gb_code.getText().toString() != null) && StringUtil.replaceBlank(gb_code.getText().toString()).length() > 0) {
				canSubmit = true;
				gb_code_delet.setVisibility(View.VISIBLE);
			} else {
				canSubmit = false;
				gb_code_delet.setVisibility(View.GONE);
			}
		}
		if (canSubmit) {
			gp_ll.setEnabled(true);
			gp_show.setTextColor(getResources().getColor(R.color.ffffff));
			gp_img.setBackgroundResource(R.drawable.dengl_dengl);
		} else {
			gp_ll.setEnabled(false);
			gp_show.setTextColor(getResources().getColor(R.color.c6c6c6));
			gp_img.setBackgroundResource(R.drawable.dengl_dengl_y);
		}
	}

	/**
	 * 发送验证码
	 */
	private void getYanZheng() {
		// The row is disabled and isSend cleared before the request goes out, so neither taps nor
		// later text changes can start a second request while this one is pending.
		gp_send_tv.setTextColor(getResources().getColor(R.color.c6c6c6));
		gp_send_tv.setText("发送中");
		gp_rl.setEnabled(false);
		isSend = false;
		isshow.setVisibility(View.VISIBLE);
		JSONObject param = new JSONObject();
		try {
			// The number is sent as typed, without the trim that setTelephone applies.
			param.put("mobile",gb_tel.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 1 = POST
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, Config.MEMBER_SENDMOBILECODE, param, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonobject) {
				try {
					int result = jsonobject.getInt("Result");
					String mag = jsonobject.getString("Msg");
					// On Result 1, a background thread waits 5000 ms and then posts the success
					// label and gp_img_show through mHandler. mHandler was created on the
					// activity's thread, so the view changes run there.
					if (result == 1) {
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(5000);
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											gp_send_tv.setText("发送成功");
											gp_img_show.setVisibility(View.VISIBLE);
											isshow.setVisibility(View.GONE);
											gp_img_show.setVisibility(View.VISIBLE);
										}
									});
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// isSend stays false after a success, so isReady keeps the send row
						// disabled for the rest of this screen's life.
						isSend = false;
					} else {
						// Any other Result re-arms the send row and shows the server's Msg.
						allowResend();
						new ToastShow(ChangeTelephoneActivity.this, mag).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing Result or Msg key also re-arms the row, but without a toast.
					allowResend();
				}
			}
		}, new Response.ErrorListener<JSONObject>() {
			@Override
			public void onErrorResponse(VolleyError arg0, JSONObject arg1) {
					// A network failure re-arms the row the same way before the toast.
					allowResend();
				new ToastShow(ChangeTelephoneActivity.this, "网络异常请确认后重新发送").show();
			}
		});
		getRequests().add(jsonObjectRequest, this);
	}
	
	/** Sets the send button back to 请重新发送, so the code can be sent again. */
	private void allowResend() {
		gp_send_tv.setText("请重新发送");
		gp_send_tv.setTextColor(getResources().getColor(R.color.ffffff));
		isshow.setVisibility(View.GONE);
		gp_img_show.setVisibility(View.GONE);
		gp_rl.setEnabled(true);
		// Restoring isSend lets isReady enable gp_rl on later text changes; gp_rl is also enabled
		// directly above, so no keystroke is needed.
		isSend = true;
	}

	/**
	 * Posts the trimmed number and code. Result 1 shows a success toast and finishes, -2 opens
	 * LoginActivity without finishing this screen, and anything else shows Msg.
	 */
	private void setTelephone() {
		JSONObject params = new JSONObject();
		try {
			params.put("Mobile", gb_tel.getText().toString().trim());
			params.put("SendCode", gb_code.getText().toString().trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 1 = POST
		JsonObjectRequest jorPost = new JsonObjectRequest(1, Config.MEMBER_SETUPDATEMOBILE, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				// If Result is missing, getInt throws before Msg is read, so int_code stays 0 and
				// the failure branch toasts an empty string.
				int int_code = 0;
				String str_msg = "";
				try {
					int_code = json.getInt("Result");
					str_msg = json.getString("Msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (int_code == 1) { // 成功
					finish();
					new ToastShow(ChangeTelephoneActivity.this, "恭喜您修改成功").show();
					finish();
				} else if (int_code == -2) {// 重新登录
					startActivity(new Intent(ChangeTelephoneActivity.this, LoginActivity.class));
				} else { // 失败
					new ToastShow(ChangeTelephoneActivity.this, str_msg).show();
				}
			}
		}, getDefaultErrorListenerT());
		getRequests().add(jorPost, this);
	}

}
