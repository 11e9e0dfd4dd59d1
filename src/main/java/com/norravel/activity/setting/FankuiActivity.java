/*
 * Collects feedback text and a mobile number and posts them to the server. Two watchers keep
 * iseditNeirong and iseditPhone current and call setloginBack, which restyles the submit row and
 * sets isChangeBg only when both hold. The submit listener checks only isChangeBg, so the row
 * accepts taps at all times but sends nothing until both fields qualify. When the stored current
 * user's result is 1, initUI prefills the phone field and marks it as filled.
 */
package com.norravel.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class FankuiActivity extends BaseActivity {

	private EditText fankui_edit_neirong;
	private EditText fankui_edit_telephone;
	/**
	 * True when the feedback text has at least 5 characters after trimming.
	 */
	private boolean iseditNeirong;
	/**
	 * True when the phone field holds any text, or when initUI prefilled it.
	 */
	private boolean iseditPhone;
	private LinearLayout fankui_linear_login;
	private ImageView fankui_image_gou;
	private TextView fankui_text_login;
	/**
	 * Mirrors the last setloginBack outcome and is the only gate the submit click checks; it also
	 * keeps the fade-in from replaying on every keystroke while the form stays valid.
	 */
	private boolean isChangeBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		new TitleMenuUtil(this, "意见反馈").show();
		initUI();
		
		fankui_edit_neirong.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: "  abcd " trims to 4 characters and leaves the row inactive; "abcde"
				// has 5 and qualifies.
				if (s.toString().trim().length() >= 5) {
					iseditNeirong = true;
				} else {
					iseditNeirong = false;
				}
				setloginBack();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fankui_edit_neirong.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					fankui_edit_neirong.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					fankui_edit_neirong.setBackgroundResource(R.drawable.useraccount);
				}
			}
		});

		fankui_edit_telephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					fankui_edit_telephone.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					fankui_edit_telephone.setBackgroundResource(R.drawable.useraccount);
				}
			}
		});

		fankui_edit_telephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Unlike the content check, any character counts here, spaces included, and the
				// number's format is not checked.
				if (s.length() > 0) {
					iseditPhone = true;
				} else {
					iseditPhone = false;
				}
				setloginBack();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fankui_linear_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChangeBg) {

					JSONObject params = new JSONObject();
					try {
						params.put("Content", fankui_edit_neirong.getText().toString().trim());
						params.put("Mobile", fankui_edit_telephone.getText().toString().trim());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// 1 = POST
					JsonObjectRequest jorPost = new JsonObjectRequest(1, Config.SYSTEM_SENDFEEDBACK, params, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject json) {
							int int_code = 0;
							String str_msg = "";
							try {
								int_code = json.getInt("Result");

								// Msg is read only on failure; a response without Result lands in
								// the catch and shows no toast.
								if (int_code == 1) { // 成功
									new ToastShow(FankuiActivity.this, "您已经成功提交反馈").show();
									finish();
								} else { // 失败
									str_msg = json.getString("Msg");
									new ToastShow(FankuiActivity.this, str_msg).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, getDefaultErrorListenerT());
					getRequests().add(jorPost, FankuiActivity.this);
				}
			}
		});
	}

	private void initUI() {
		fankui_edit_neirong = (EditText) findViewById(R.id.fankui_edit_neirong);
		fankui_edit_telephone = (EditText) findViewById(R.id.fankui_edit_telephone);
		// The phone watcher is attached only after initUI returns, so this setText does not
		// trigger it and iseditPhone is set by hand. setloginBack is not called here, so the row
		// keeps the layout's style until the first content keystroke.
		if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult() != null) {
			if (AntsApplication.currentUser.getBackResult().getResult() == 1) {
				iseditPhone = true;
				fankui_edit_telephone.setText(AntsApplication.currentUser.getMobile());
			}
		}
		fankui_linear_login = (LinearLayout) findViewById(R.id.fankui_linear_login);
		fankui_image_gou = (ImageView) findViewById(R.id.fankui_image_gou);
		fankui_text_login = (TextView) findViewById(R.id.fankui_text_login);
	}

	public void setloginBack() {
		if (iseditNeirong && iseditPhone) {
			fankui_linear_login.setBackgroundResource(R.drawable.login_btn);
			fankui_image_gou.setBackgroundResource(R.drawable.dengl_dengl);
			fankui_text_login.setTextColor(0xffffffff);
			// The fade plays only on the change from inactive to active, not on later keystrokes
			// while both fields stay valid.
			if (!isChangeBg) {
				changeBack(fankui_linear_login);
			}
			isChangeBg = true;
		} else {
			fankui_linear_login.setBackgroundResource(R.drawable.dengl_dengl_no);
			fankui_image_gou.setBackgroundResource(R.drawable.dengl_dengl_y);
			fankui_text_login.setTextColor(0xff828282);
			isChangeBg = false;
		}
	}

	/**
	 * Fades the view from half to full opacity over 300 ms; setFillAfter keeps the final full
	 * opacity once the animation ends.
	 */
	private void changeBack(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation am = new AlphaAnimation(0.5f, 1.0f);
		am.setDuration(300);
		animationSet.addAnimation(am);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}
}
