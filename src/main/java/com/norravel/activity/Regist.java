/*
 * Implements a phone-number registration screen. Three text watchers and a checkbox listener each
 * update one validity flag and then call isReady, which enables and highlights the submit row only
 * when all four flags hold. Tapping the enabled row runs getRegist, which posts the mobile number,
 * the hashed and encrypted password and a channel value read from manifest meta-data in onCreate.
 * A successful reply triggers getMember, which loads the user profile, stores it application-wide
 * and moves on to MainActivity.
 */
package com.norravel.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.CurrentUser;
import com.norravel.util.StringUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist extends BaseActivity {
	EditText regist_tel, regist_password, regist_password_re;
	Button delete_tel1, delete_pass1, delete_pass_re1, regist_pass_btn,
			regist_pass_btn1, regist_tel_btn;
	TextView titleback_text_title, regist_tel_info, regist_pass_info,
			regist_pass_info1, regist_agreement, regist_show;
	LinearLayout regist_ll, back;
	CheckBox regist_cb;
	/**
	 * isRight mirrors the agreement checkbox and starts true; the other three flags start false,
	 * so the submit row stays disabled until every field passes its check.
	 */
	Boolean isRight = true;
	Boolean passwordValid = false;
	Boolean telValid = false;
	Boolean passwordRepeatMatch = false;
	ImageView regist_img;
	private String Url;
	/**
	 * res holds the Result field of the latest registration reply; SourceIdentity is the channel
	 * string sent as EntryRefId.
	 */
	private String res, SourceIdentity;
	private ApplicationInfo appInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist);
		this.Url = Config.Regist;
		initView();
		// The submit row starts disabled and drawn in its grey style, matching what isReady shows
		// while the flags are not yet all true.
		regist_ll.setEnabled(false);
		regist_show.setTextColor(getResources().getColor(R.color.c6c6c6));
		regist_img.setBackgroundResource(R.drawable.dengl_dengl_y);

		// Reads the channel from the manifest meta-data key; only NameNotFoundException is caught,
		// and SourceIdentity stays null in that case.
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			SourceIdentity =appInfo.metaData.get("BaiduMobAd_CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("SourceIdentity" + "```" + SourceIdentity);
		
	}

	private void initView() {
		titleback_text_title = (TextView) findViewById(R.id.titleback_text_title);
		titleback_text_title.setText("免费注册");

		delete_tel1 = (Button) findViewById(R.id.regist_tel_delet);
		delete_pass1 = (Button) findViewById(R.id.regist_password_btn);
		delete_pass_re1 = (Button) findViewById(R.id.regist_pass_rebtn);
		delete_pass1.setOnClickListener(myClick);
		delete_tel1.setOnClickListener(myClick);
		delete_pass_re1.setOnClickListener(myClick);
		back = (LinearLayout) findViewById(R.id.titleback_linear_back);
		back.setOnClickListener(myClick);
		regist_tel_btn = (Button) findViewById(R.id.regist_tel_btn);
		regist_tel_info = (TextView) findViewById(R.id.regist_tel_info);
		regist_pass_info = (TextView) findViewById(R.id.regist_pass_info);
		regist_pass_btn = (Button) findViewById(R.id.regist_pass_btn);
		regist_pass_info1 = (TextView) findViewById(R.id.regist_pass_info1);
		regist_pass_btn1 = (Button) findViewById(R.id.regist_pass_btn1);
		regist_tel = (EditText) findViewById(R.id.regist_tel);
		regist_tel.setOnFocusChangeListener(mylistener);
		regist_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty field hides the clear button and marks the number invalid without
				// showing the error hint, so a cleared field shows no error.
				if (s.length() > 0) {
					delete_tel1.setVisibility(View.VISIBLE);
					if (StringUtil.isMobileNumber(regist_tel.getText()
							.toString())) {
						telValid = true;
						regist_tel_btn.setVisibility(View.GONE);
						regist_tel_info.setText("手机号码便于密码找回、面试通知发放");
					} else {
						telValid = false;
						regist_tel_btn.setVisibility(View.VISIBLE);
						regist_tel_info.setText("请输入11位手机号");
					}
				} else {
					telValid = false;
					delete_tel1.setVisibility(View.GONE);
				}
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		regist_password = (EditText) findViewById(R.id.regist_password);
		regist_password.setOnFocusChangeListener(mylistener);
		// This watcher reads regist_password_re, which is bound a few lines below; it works
		// because text changes only arrive after initView has finished.
		regist_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {
					delete_pass1.setVisibility(View.VISIBLE);
					// Whitespace is stripped before the format check, so "abc 123" is validated as
					// "abc123", while the repeat comparison below still uses the raw text.
					if (StringUtil.isPassword(StringUtil
							.replaceBlank(regist_password.getText().toString())))
					{
						passwordValid = true;
						regist_pass_btn1.setVisibility(View.GONE);
						regist_pass_info1.setText("只能输入6-20个字母、数字,区分大小写");
					} else {
						passwordValid = false;
						regist_pass_btn1.setVisibility(View.VISIBLE);
						regist_pass_info1.setText("只能输入6-20个字母、数字,区分大小写");
					}
				} else {
					passwordValid = false;
					delete_pass1.setVisibility(View.GONE);
				}
				// Editing the first password can break or restore a match with the repeat field,
				// so the match flag is recomputed here as well as in the repeat watcher.
				passwordRepeatMatch = regist_password_re.getText().length() > 0
						&& regist_password_re.getText().toString()
								.equals(regist_password.getText().toString());
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		regist_password_re = (EditText) findViewById(R.id.regist_password_re);
		regist_password_re.setOnFocusChangeListener(mylistener);
		regist_password_re.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					delete_pass_re1.setVisibility(View.VISIBLE);
					// A match needs exact, case-sensitive equality with the first field; for
					// example "Abc123" against "abc123" shows the mismatch hint.
					if (regist_password_re.getText().toString()
							.equals(regist_password.getText().toString())) {
						passwordRepeatMatch = true;
						regist_pass_btn.setVisibility(View.GONE);
						regist_pass_info.setText("请再次输入密码");
					} else {
						regist_pass_btn.setVisibility(View.VISIBLE);
						regist_pass_info.setText("二次输入不一致");
						passwordRepeatMatch = false;
					}
				} else {
					passwordRepeatMatch = false;
					delete_pass_re1.setVisibility(View.GONE);
				}
				isReady();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		regist_agreement = (TextView) findViewById(R.id.regist_agreement);
		regist_agreement.setOnClickListener(myClick);
		regist_ll = (LinearLayout) findViewById(R.id.regist_ll);
		regist_ll.setOnClickListener(myClick);
		regist_cb = (CheckBox) findViewById(R.id.regist_cb);
		regist_img = (ImageView) findViewById(R.id.regist_img);
		regist_show = (TextView) findViewById(R.id.regist_show);
		regist_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking the agreement box clears isRight, so the submit row is disabled again
				// even when every field is valid.
				isRight = isChecked;
				isReady();
			}
		});
	}

	/**
	 * Shared by all three inputs; it only swaps each field's background between its focused and
	 * unfocused drawables.
	 */
	View.OnFocusChangeListener mylistener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.regist_tel:
				if (hasFocus) {// 此处为得到焦点时的处理内容
					regist_tel.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					regist_tel.setBackgroundResource(R.drawable.dengl_wenbenk_no);// 此处为失去焦点时的处理内容
				}
				break;
			case R.id.regist_password:
				if (hasFocus) {// 此处为得到焦点时的处理内容
					regist_password.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					regist_password.setBackgroundResource(R.drawable.dengl_wenbenk_no);// 此处为失去焦点时的处理内容
				}
				break;
			case R.id.regist_password_re:
				if (hasFocus) {// 此处为得到焦点时的处理内容
					regist_password_re.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				} else {
					regist_password_re.setBackgroundResource(R.drawable.dengl_wenbenk_no);// 此处为失去焦点时的处理内容
				}
				break;
			default:
				break;
			}
		}
	};
	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleback_linear_back:
				finish();
				break;
			case R.id.regist_tel_delet:
				// setText("") fires the field's watcher, which clears the flag and re-runs
				// isReady; the INVISIBLE set next then overrides the watcher's GONE, so the clear
				// button keeps its space in the layout.
				regist_tel.setText("");
				delete_tel1.setVisibility(View.INVISIBLE);
				regist_tel_btn.setVisibility(View.GONE);
				regist_tel_info.setText("手机号码便于密码找回、面试通知发放");
				break;
			case R.id.regist_password_btn:
				regist_password.setText("");
				delete_pass1.setVisibility(View.INVISIBLE);
				regist_pass_btn1.setVisibility(View.GONE);
				regist_pass_info1.setText("只能输入6-20个字母、数字,区分大小写");
				break;
			case R.id.regist_pass_rebtn:
				regist_password_re.setText("");
				delete_pass_re1.setVisibility(View.INVISIBLE);
				regist_pass_info.setText("请再次输入密码");
				regist_pass_btn.setVisibility(View.GONE);
				break;
			case R.id.regist_agreement:
				Intent i = new Intent(getApplicationContext(), Agreement.class);
				startActivity(i);
				break;
			case R.id.regist_ll:
				// Reached only while regist_ll is enabled, which isReady allows only when all four
				// flags are true.
				getRegist();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs after every keystroke and checkbox change; while all flags stay true, each call replays
	 * the fade-in animation on the submit row.
	 */
	protected void isReady() {
		if (telValid && passwordValid && isRight && passwordRepeatMatch) {
			System.out.println("```" + passwordValid + "|" + telValid + "|"
					+ passwordRepeatMatch + "|" + isRight + "|");
			changeBack(regist_ll);
			regist_ll.setEnabled(true);
			regist_show.setTextColor(getResources().getColor(R.color.ffffff));
			regist_img.setBackgroundResource(R.drawable.dengl_dengl);
		} else {
			System.out.println("```" + passwordValid + "|" + telValid + "|"
					+ passwordRepeatMatch + "|" + isRight + "|");
			regist_ll.setEnabled(false);
			regist_show.setTextColor(getResources().getColor(R.color.c6c6c6));
			regist_img.setBackgroundResource(R.drawable.dengl_dengl_y);

		}
	}

	/**
	 * Builds the request body from the current field text; the flags are not checked again here,
	 * so callers rely on the enabled state of regist_ll.
	 */
	protected void getRegist() {
		JSONObject param = new JSONObject();
		try {
			param.put("mobile", regist_tel.getText().toString());
			// The password is first reduced to an MD5 digest, and the digest (not the raw
			// password) is then passed to RSA before sending.
			String passenc = StringUtil.Md5(regist_password.getText()
					.toString());
			passenc = StringUtil.RSA(passenc);
			param.put("password", passenc);
			param.put("EntryRefId", SourceIdentity);
			// Logs the channel value under the "login" tag at error level.
			Log.e("login",SourceIdentity);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		System.out.println("url" + "```" + Url);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				Url, param, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// msg defaults to an empty string, so the failure toast still has text to
						// show if the Msg field cannot be read.
						String msg = "";
						System.out.println("res" + response.toString());
						try {
							msg = response.getString("Msg");
							res = response.getString("Result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Only a Result of "1" counts as success; any other value shows the
						// server's Msg in a toast and leaves the user on this screen.
						if ("1".equals(res)) {
							getMember();
							new ToastShow(Regist.this, "注册成功").show();
						} else {
							new ToastShow(Regist.this, msg).show();
						}
					}
				}, getDefaultErrorListener());
		// The request is queued through the base activity's request helper, with this activity
		// passed alongside it.
		getRequests().add(request, this);
	}

	/**
	 * Fades the view from half to full opacity over 300 ms; fillAfter keeps it fully opaque once
	 * the animation ends.
	 */
	private void changeBack(View v) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
		alphaAnimation.setDuration(300);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}

	/**
	 * Called only after a successful registration; it fetches the member profile with a GET
	 * request that has no body.
	 */
	private void getMember() {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, Config.MEMBER_GETMEMBEREX,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Gson gson = new Gson();
						// The whole JSON reply is mapped straight onto CurrentUser, so its field
						// names must match the response keys.
						CurrentUser current = gson.fromJson(arg0.toString(),
								new TypeToken<CurrentUser>() {
								}.getType());
						// Publishes the user through the static field on the application class,
						// where other screens can read it.
						AntsApplication.currentUser = current;
						Intent i = new Intent(Regist.this, MainActivity.class);
						startActivity(i);
						// Finishing here removes the registration screen from the back stack, so
						// Back from MainActivity does not return to it.
						Regist.this.finish();
					}
				}, getDefaultErrorListener());
		getRequests().add(jsonObjectRequest, this);
	}
}
