/*
 * Lets the user change their password by typing the old password and the new one twice. Each
 * field's text watcher records whether that field is non-empty, shows or hides its clear button,
 * and calls setSureBack. setSureBack turns the confirm button into its active look only when all
 * three fields hold text, and records that in isChangeBg. A tap on the confirm button does nothing
 * unless isChangeBg is set; otherwise it checks lengths and that the two new entries match.
 * changePass then hashes and encrypts both passwords, posts them with Volley, and handles the
 * server's Result code.
 */
package com.norravel.activity.setting;

import android.content.Intent;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.util.RSAEncryption;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends BaseActivity {

	// 确认修改按钮的文字
	private TextView change_text_login;
	/**
	 * The old password, the new password, and its confirmation; only the confirmation's text is
	 * sent, after it is checked against the first new entry.
	 */
	private EditText changepass_edit_oldpass, changepass_edit_newpass1,
			changepass_edit_newpass2;

	// 删除输入的文本
	private LinearLayout changepass_linear_deletename, changepass_linear_deletename1, changepass_linear_deletename2;

	// 确定修改按钮
	private LinearLayout changepass_linear_sure;

	/**
	 * Icon on the confirm button whose background setSureBack swaps between the active and
	 * inactive drawables.
	 */
	private ImageView changepass_image_gou;

	// 监听文本框内的输入状态是否为空
	private boolean isEditOldPass = false, isEditNewPass1 = false, isEditNewPass2 = false;

	// 是否改变了按钮背景
	private boolean isChangeBg = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepass);
		new TitleMenuUtil(this, "修改密码").show();
		// Must run before the listeners below are attached, since it assigns every view field they
		// use; otherwise these calls would hit null fields.
		initUI();

		// Each watcher updates only its own flag. For example, deleting the last character gives
		// length 0, which clears the flag and hides the clear button; setSureBack then greys the
		// confirm button.
		changepass_edit_oldpass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Length here counts spaces, so "   " marks the field as filled even though its
				// trimmed length of 0 later fails the 6-character check.
				if (s.length() > 0) {
					isEditOldPass = true;
					changepass_linear_deletename.setVisibility(View.VISIBLE);
				} else {
					isEditOldPass = false;
					changepass_linear_deletename.setVisibility(View.GONE);
				}
				setSureBack();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		changepass_edit_newpass1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					isEditNewPass1 = true;
					changepass_linear_deletename1.setVisibility(View.VISIBLE);
				} else {
					isEditNewPass1 = false;
					changepass_linear_deletename1.setVisibility(View.GONE);
				}
				setSureBack();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		changepass_edit_newpass2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					isEditNewPass2 = true;
					changepass_linear_deletename2.setVisibility(View.VISIBLE);
				} else {
					isEditNewPass2 = false;
					changepass_linear_deletename2.setVisibility(View.GONE);
				}
				setSureBack();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 检测焦点的变化修改背景，文字提示
		changepass_edit_oldpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is removed while the field has focus and put back when focus leaves, so
				// a focused empty field shows no placeholder.
				if (hasFocus) {
					changepass_edit_oldpass
							.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
					changepass_edit_oldpass.setHint("");
				} else {
					changepass_edit_oldpass
							.setBackgroundResource(R.drawable.dengl_wenbenk_no);
					changepass_edit_oldpass.setHint("旧密码");
				}

			}
		});
		changepass_edit_newpass1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changepass_edit_newpass1
							.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
					changepass_edit_newpass1.setHint("");
				} else {
					changepass_edit_newpass1
							.setBackgroundResource(R.drawable.dengl_wenbenk_no);
					changepass_edit_newpass1.setHint("新密码");
				}

			}
		});
		changepass_edit_newpass2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changepass_edit_newpass2
							.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
					changepass_edit_newpass2.setHint("");
				} else {
					changepass_edit_newpass2
							.setBackgroundResource(R.drawable.dengl_wenbenk_no);
					changepass_edit_newpass2.setHint("确认新密码");
				}
			}
		});

		// setText("") fires the field's watcher with length 0, which hides this button again and
		// recomputes the confirm state, so no extra bookkeeping is needed here.
		changepass_linear_deletename
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changepass_edit_oldpass.setText("");
					}
				});
		changepass_linear_deletename1
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changepass_edit_newpass1.setText("");
					}
				});
		changepass_linear_deletename2
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changepass_edit_newpass2.setText("");
					}
				});
	}

	// 初始化
	private void initUI() {
		change_text_login = (TextView) findViewById(R.id.change_text_login);
		changepass_image_gou = (ImageView) findViewById(R.id.changepass_image_gou);
		changepass_edit_oldpass = (EditText) findViewById(R.id.changepass_edit_oldpass);
		changepass_edit_newpass1 = (EditText) findViewById(R.id.changepass_edit_newpass1);
		changepass_edit_newpass2 = (EditText) findViewById(R.id.changepass_edit_newpass2);
		changepass_linear_deletename = (LinearLayout) findViewById(R.id.changepass_linear_deletename);
		changepass_linear_deletename1 = (LinearLayout) findViewById(R.id.changepass_linear_deletename1);
		changepass_linear_deletename2 = (LinearLayout) findViewById(R.id.changepass_linear_deletename2);
		changepass_linear_sure = (LinearLayout) findViewById(R.id.changepass_linear_sure);
		
		changepass_linear_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps until all three fields are non-empty, the same condition
				// setSureBack uses to set isChangeBg.
				if (isChangeBg) {
					// The checks run in order and stop at the first failure. For example, an old
					// password "abc12" (5 characters after trim) shows one toast and returns
					// without checking the new ones.
					if (changepass_edit_oldpass.getText().toString().trim().length()<6) {
						new ToastShow(ChangePassActivity.this, "旧密码长度不能小于6位").show();
						return;
					}else if (changepass_edit_newpass1.getText().toString().trim().length()<6)
					{
						new ToastShow(ChangePassActivity.this, "新密码长度不能小于6位").show();
						return;
					}else if (changepass_edit_newpass2.getText().toString().trim().length()<6)
					{
						new ToastShow(ChangePassActivity.this, "确认新密码长度不能小于6位").show();
						return;
					}
					else if (!changepass_edit_newpass2.getText().toString().trim().equals(changepass_edit_newpass1.getText().toString().trim())) {
						new ToastShow(ChangePassActivity.this, "两次新密码不一样").show();
						return;
					}
					// Sends the trimmed old password and the second new entry; after the equality
					// check, either new field holds the same text.
					changePass(changepass_edit_oldpass.getText().toString().trim(), changepass_edit_newpass2.getText().toString().trim());
				}
			}
		});
	}
	
	// 设置按钮背景
	public void setSureBack() {
		// Called after every keystroke in any field, so it recomputes the button state from the
		// three flags each time.
		if (isEditOldPass && isEditNewPass1 && isEditNewPass2) {
			changepass_linear_sure.setBackgroundResource(R.drawable.login_btn);
			changepass_image_gou
					.setBackgroundResource(R.drawable.dengl_dengl);
			change_text_login.setTextColor(0xFFFFFFFF);
			// The fade plays only on the change from not-ready to ready, so typing more while all
			// three fields are filled does not replay it.
			if (!isChangeBg) {
				// 开始切换时动画
				changeBack(changepass_linear_sure);
			}
			isChangeBg = true;
		} else {
			changepass_linear_sure
					.setBackgroundResource(R.drawable.dengl_dengl_no);
			changepass_image_gou
					.setBackgroundResource(R.drawable.dengl_dengl_y);
			change_text_login.setTextColor(0xFF828282);
			isChangeBg = false;
		}
	}

	/*
	 * 动画设置背景
	 */
	private void changeBack(final View v) {
		// Fades the view from half to full opacity over 300 ms; fillAfter keeps the fully opaque
		// end state once the animation finishes.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(300);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}

	// 更改密码
	private void changePass(String oldpass, String pass) {
		// Each password goes through StringUtil.Md5, and that result through RSAEncryption.RSA;
		// only those outputs go into the request body.
		String oldmd5 = StringUtil.Md5(oldpass);
		String oldrsa = new RSAEncryption().RSA(oldmd5);
		String md5 = StringUtil.Md5(pass);
		String rsa = new RSAEncryption().RSA(md5);
		
		JSONObject params = new JSONObject();
		// If put throws, the exception is only printed and the request is still sent with whatever
		// keys were added.
		try {
			params.put("oldpass", oldrsa);
			params.put("newpass", rsa);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// POSTs the JSON body to Config.SYSTEM_CHANGEPASS; network errors go to BaseActivity's
		// getDefaultErrorListenerT rather than to this listener.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Config.SYSTEM_CHANGEPASS, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// getInt and getString throw if a key is missing, and the catch below
							// only prints, so such a response gives the user no feedback.
							int resultCode = response.getInt("Result");
							String resultMsg = response.getString("Msg");
							// Result 1 replaces the server message with a local success text and
							// closes the screen. -2 opens LoginActivity without finishing this
							// one. Any other code shows the server's Msg.
							if (resultCode == 1) {
								resultMsg = "恭喜您修改成功";
								new ToastShow(ChangePassActivity.this, resultMsg).show();
								finish();
							} else if(resultCode==-2){
								startActivity(new Intent(ChangePassActivity.this, LoginActivity.class));
							}else {
								new ToastShow(ChangePassActivity.this, resultMsg).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, getDefaultErrorListenerT());
		// The request is queued through BaseActivity's getRequests, with this activity passed as
		// the second argument.
		getRequests().add(jsonObjectRequest,
				this);
	}
}
