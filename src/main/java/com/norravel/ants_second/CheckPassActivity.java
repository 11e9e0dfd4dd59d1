/*
 * Second step of password reset. Both fields show a delete button while they have text, and a
 * checkbox switches both between hidden and visible. Confirm checks the first password's format
 * and that both match, then sends the password hashed and encrypted. Result 1 shows a success
 * toast and returns to login, -2 returns to login without a toast, and any other code shows the
 * server's message.
 */
package com.norravel.ants_second;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.LoginActivity;
import com.norravel.config.Config;
import com.norravel.util.RSAEncryption;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第二步：GetPassword 的短信验证通过后打开（不带 extra，验证过的手机号在服务器会话中），
 * 输入两次新密码后提交。
 */
public class CheckPassActivity extends BaseActivity {
	private EditText changepass_edit_newpass1, changepass_edit_newpass2;
	private LinearLayout changepass_linear_deletename1, changepass_linear_deletename2, changepass_linear_sure;
	private CheckBox cp_checkbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_pass);
		new TitleMenuUtil(this, "设置新密码").show();
		changepass_edit_newpass1 = (EditText) findViewById(R.id.changepass_edit_newpass1);
		changepass_edit_newpass2 = (EditText) findViewById(R.id.changepass_edit_newpass2);
		changepass_linear_deletename1 = (LinearLayout) findViewById(R.id.changepass_linear_deletename1);
		changepass_linear_deletename2 = (LinearLayout) findViewById(R.id.changepass_linear_deletename2);
		changepass_linear_sure = (LinearLayout) findViewById(R.id.changepass_linear_sure);
		cp_checkbox = (CheckBox) findViewById(R.id.cp_checkbox);

		// The same wiring is used for both fields.
		bindDelete(changepass_edit_newpass1, changepass_linear_deletename1);
		bindDelete(changepass_edit_newpass2, changepass_linear_deletename2);
		// 显示密码
		cp_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both fields get the same type, so they are always shown or hidden together.
				int type = InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						: InputType.TYPE_TEXT_VARIATION_PASSWORD);
				changepass_edit_newpass1.setInputType(type);
				changepass_edit_newpass2.setInputType(type);
			}
		});
		changepass_linear_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pass = changepass_edit_newpass1.getText().toString().trim();
				// The format check runs first, so a badly formed password is never compared with
				// the second field.
				if (!StringUtil.isPassword(pass)) {
					new ToastShow(CheckPassActivity.this, "密码只能输入6-20个字母、数字").show();
				} else if (!pass.equals(changepass_edit_newpass2.getText().toString().trim())) {
					new ToastShow(CheckPassActivity.this, "两次新密码不一样").show();
				} else {
					changePass(pass);
				}
			}
		});
	}

	/**
	 * 有输入时显示删除按钮，点击清空
	 */
	private void bindDelete(final EditText edit, final LinearLayout delete) {
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.setText("");
			}
		});
	}

	// 提交新密码
	private void changePass(String pass) {
		JSONObject params = new JSONObject();
		try {
			// The password is MD5-hashed with StringUtil.Md5, then passed through RSAEncryption,
			// and only that result is sent.
			params.put("newpass", new RSAEncryption().RSA(StringUtil.Md5(pass)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, Config.SYSTEM_FINDPASSCHANGE, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// A missing Result or Msg key throws, and the catch below swallows it,
							// so nothing happens on screen.
							int resultCode = response.getInt("Result");
							String resultMsg = response.getString("Msg");
							if (resultCode == 1) {
								new ToastShow(CheckPassActivity.this, "密码修改成功，请重新登录").show();
								toLogin();
							} else if (resultCode == -2) {
								toLogin();
							} else {
								new ToastShow(CheckPassActivity.this, resultMsg).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, getDefaultErrorListenerT());
		// Tagged with this activity.
		getRequests().add(jsonObjectRequest, this);
	}

	/**
	 * 回到打开找回密码的登录页，关闭找回密码的两个界面
	 */
	private void toLogin() {
		Intent i = new Intent(this, LoginActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is reused and every
		// screen above it is closed, including the earlier reset step.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		// Also finishes this screen in case no LoginActivity was in the task to clear back to.
		finish();
	}
}
