/*
 * A password-recovery screen that takes a mobile number and a verification code. Every text change
 * in either field runs isReady, which enables or greys the send-code control (gp_rl) and the
 * confirm control (gp_ll) and shows or hides each field's clear button. Tapping gp_rl runs
 * getPassword, which POSTs the number to Config.System_Findpass. A success shows the sent state
 * after a five-second background wait; a failure or network error goes through allowResend.
 * Tapping gp_ll runs checkPass, which POSTs number and code to Config.System_FindPassCheck and
 * opens CheckPassActivity when Result is 1.
 */
package com.norravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.CheckPassActivity;
import com.norravel.ants_second.Help;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassword extends BaseActivity {
	private TextView gp_help;// 帮助；
	private EditText gb_tel, gb_code;// 电话；验证码；
	private LinearLayout gp_ll, gp_rl;
	private Button gb_code_delet, gb_tel_delet;// 删除ID；
	/**
	 * Reused by isReady as a running flag across both fields: it ends true only when the phone
	 * field and then the code field both hold non-blank text.
	 */
	Boolean inputsFilled = true;
	private RelativeLayout isshow;
	private TextView gp_send_tv, gp_show;
	private ImageView gp_img, gp_img_show;
	Boolean isTime = true;
	/**
	 * Cleared by getPassword and set back only by allowResend, so isReady can enable gp_rl only
	 * while no send is pending and no send has yet succeeded.
	 */
	boolean isSend = true;
	/**
	 * Result and Msg of the latest response, shared by the getPassword and checkPass callbacks.
	 */
	private int result;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getpassword);
		initView();
		gb_tel.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
		// Both action controls start disabled and grey because isReady runs only on text changes
		// and has not run yet.
		gp_ll.setEnabled(false);
		gp_rl.setEnabled(false);
		gp_show.setTextColor(getResources().getColor(R.color.c6c6c6));
		gp_img.setBackgroundResource(R.drawable.dengl_dengl_y);
	}

	private void initView() {
		gp_img_show = (ImageView) findViewById(R.id.gp_img_show);
		TitleMenuUtil titleMenu = new TitleMenuUtil(GetPassword.this, "找回密码");
		titleMenu.show();
		gp_help = (TextView) findViewById(R.id.gp_help);
		gp_help.setOnClickListener(myClick);// 帮助；
		gb_tel = (EditText) findViewById(R.id.gb_tel);
		gb_tel.setOnFocusChangeListener(mylistener);
		gp_rl = (LinearLayout) findViewById(R.id.gp_rl);
		gp_rl.setOnClickListener(myClick);
		gb_code = (EditText) findViewById(R.id.gb_code);
		gb_code.setOnFocusChangeListener(mylistener);
		isshow = (RelativeLayout) findViewById(R.id.isshow);
		gb_code_delet = (Button) findViewById(R.id.gb_code_delet);
		gb_tel_delet = (Button) findViewById(R.id.gb_tel_delet);
		gb_code_delet.setOnClickListener(myClick);
		gb_tel_delet.setOnClickListener(myClick);
		gp_ll = (LinearLayout) findViewById(R.id.gp_ll);
		gp_ll.setOnClickListener(myClick);
		gp_send_tv = (TextView) findViewById(R.id.gp_send_tv);
		gp_img = (ImageView) findViewById(R.id.gp_img);
		gp_show = (TextView) findViewById(R.id.gp_show);
		gb_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		gb_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Example: the phone field holds a number that passes StringUtil.isMobileNumber, isSend is
	 * true and the code field is blank. gp_rl is enabled with white text and the phone clear
	 * button shows, but inputsFilled turns false on the code check, so gp_ll stays disabled and
	 * grey.
	 */
	protected void isReady() {
		if (gb_tel.getText().toString() != null
				&& StringUtil.replaceBlank(gb_tel.getText().toString()).length() > 0) {
			inputsFilled = true;
			// Once a send succeeds, isSend stays false, so later edits land in the else branch and
			// keep the send control greyed.
			if (StringUtil.isMobileNumber(gb_tel.getText().toString()) && isSend) {
				gp_rl.setEnabled(true);
				gp_send_tv
						.setTextColor(getResources().getColor(R.color.ffffff));
			} else {
				gp_rl.setEnabled(false);
				gp_send_tv.setTextColor(getResources().getColor(R.color.c6c6c6));
			}
			gb_tel_delet.setVisibility(View.VISIBLE);
		} else {
			inputsFilled = false;
			gb_tel_delet.setVisibility(View.GONE);
		}
		// The code field's clear button is updated only when the phone field is filled; with a
		// blank phone its visibility is left as it was.
		if (inputsFilled) {
			if (gb_code.getText().toString() != null
					&& StringUtil.replaceBlank(gb_code.getText().toString())
							.length() > 0) {
				inputsFilled = true;
				gb_code_delet.setVisibility(View.VISIBLE);
			} else {
				inputsFilled = false;
				gb_code_delet.setVisibility(View.GONE);
			}
		}
		if (inputsFilled) {
			gp_ll.setEnabled((true));
			gp_show.setTextColor(getResources().getColor(R.color.ffffff));
			gp_img.setBackgroundResource(R.drawable.dengl_dengl);
		} else {
			gp_ll.setEnabled(false);
			gp_show.setTextColor(getResources().getColor(R.color.c6c6c6));
			gp_img.setBackgroundResource(R.drawable.dengl_dengl_y);
		}
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gp_rl:
				getPassword();
				break;
			case R.id.gb_tel_delet:
				// setText("") fires the TextWatcher, so isReady runs inside this call and sets the
				// button GONE; the next lines then apply their own background and INVISIBLE state
				// over that.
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
				checkPass();
				break;
			case R.id.gp_help:
				Intent help = new Intent(getApplicationContext(), Help.class);
				startActivity(help);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Swaps each input's background between the focused and unfocused drawables.
	 */
	View.OnFocusChangeListener mylistener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean focus) {
			switch (v.getId()) {
			case R.id.gb_tel:
				if (focus) {
					gb_tel.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					gb_tel.setBackgroundResource(R.drawable.dengl_wenbenk_no);
				}
				break;
			case R.id.gb_code:
				if (focus) {
					gb_code.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					gb_code.setBackgroundResource(R.drawable.dengl_wenbenk_no);
				}
				break;
			default:
				break;
			}
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};

	/**
	 * The control is disabled and isSend cleared before the request is queued, so repeated taps or
	 * edits cannot start a second send while this one is pending.
	 */
	protected void getPassword() {
		gp_send_tv.setTextColor(getResources().getColor(R.color.c6c6c6));
		gp_send_tv.setText("发送中");
		gp_rl.setEnabled(false);
		isSend = false;
		isshow.setVisibility(View.VISIBLE);
		JSONObject param = new JSONObject();
		try {
			param.put("mobile", gb_tel.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				Config.System_Findpass, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A missing Result or Msg key throws JSONException; the catch below
							// lets the code be sent again.
							result = response.getInt("Result");
							msg = response.getString("Msg");
							if (result == 1) {
								System.out.println("获取验证码成功···");
								// The five-second sleep runs on a new thread so the UI thread is
								// not blocked; the view updates are posted through mHandler
								// because views may only be changed on the UI thread.
								Runnable runnable = new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(5000);
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													gp_send_tv.setText("发送成功");
													gp_img_show
															.setVisibility(View.VISIBLE);
													isshow.setVisibility(View.GONE);
													gp_img_show
															.setVisibility(View.VISIBLE);
												}
											});
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
								new Thread(runnable).start();
								// Stays false once the server accepts the request, so edits
								// during the wait cannot re-enable sending.
								isSend = false;
							} else {
								// A non-1 Result restores the send control and shows the server's
								// Msg.
								allowResend();
								new ToastShow(GetPassword.this, msg).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							allowResend();
						}
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError arg0, JSONObject arg1) {
						// On a network error the send control is restored so the user can retry.
						allowResend();
						new ToastShow(GetPassword.this, "网络异常请确认后重新发送").show();
					}
				});
		getRequests().add(jsonObjectRequest, this);
	}

	/** Sets the send button back to 请重新发送, so the code can be sent again. */
	private void allowResend() {
		// Undoes each view and flag change that getPassword made, so isReady can enable sending
		// again once the number is valid.
		gp_send_tv.setText("请重新发送");
		gp_send_tv.setTextColor(getResources().getColor(R.color.ffffff));
		isshow.setVisibility(View.GONE);
		gp_img_show.setVisibility(View.GONE);
		gp_rl.setEnabled(true);
		isSend = true;
	}

	/**
	 * Reached only through gp_ll, which isReady enables only when both fields hold non-blank text;
	 * no other input checks happen here.
	 */
	protected void checkPass() {
		JSONObject param = new JSONObject();
		try {
			param.put("mobile", gb_tel.getText().toString());
			param.put("verifycode", gb_code.getText().toString());
			System.out.println("mobile"+gb_tel.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				Config.System_FindPassCheck, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							result = response.getInt("Result");
							msg = response.getString("Msg");
							// Result 1 opens CheckPassActivity without extras, and this screen
							// stays on the back stack.
							if (result == 1) {
								System.out.println("验证成功···");
								Intent pass = new Intent(GetPassword.this,
										CheckPassActivity.class);
								startActivity(pass);
							} else {
								System.out.println("验证失败···");
								new ToastShow(GetPassword.this, msg)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, getDefaultErrorListener());
		getRequests().add(jsonObjectRequest, this);
	}
}
