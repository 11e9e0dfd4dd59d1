/*
 * Handles sign-in: the login button becomes active only when the name field is non-empty and the
 * password has at least six characters. A click on the active button first fetches the server
 * time. login then hashes the password with that time and posts the name and hash. On Result 1,
 * the member id and tags are registered for push messages. getMember then loads the user's profile
 * into AntsApplication.currentUser, optionally opens the page chosen by the aimActivity extra, and
 * closes this screen.
 */
package com.norravel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.resume.MyResumeActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.CurrentUser;
import com.norravel.util.JPushUtil;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditText login_edit_name, login_edit_pass;
	private TextView login_text_login, login_text_forgetpass, login_text_regist;
	private LinearLayout login_linear_deletepass, login_linear_deletename,
			login_linear_login;
	private ImageView  login_image_gou;
	//判断输入框，判断是否更换按钮背景
	private boolean isEditName, isEditPass, isChangeBg;
	private String msg = "";
	private int result = -1, memberID = -1;
	/**
	 * Targets for the aimActivity extra by index: 0 MyCollectActivity, 1 MySharedActivity, 2
	 * MyapplyActivity, 3 MyResumeActivity; any other value except -1 makes getMember throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private Class[] myclass = new Class[] { MyCollectActivity.class,
			MySharedActivity.class, MyapplyActivity.class,
			MyResumeActivity.class, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initUI();
		

		login_linear_deletename.setOnClickListener(this);
		login_linear_deletepass.setOnClickListener(this);
		
		login_edit_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 判断输入框是否有值，有值则显示删除按钮，没值则不显示
				if (s.length() > 0) {
					// The name side of the condition checks only for emptiness, so a single
					// character satisfies it.
					isEditName = true;
					login_linear_deletename.setVisibility(View.VISIBLE);
				} else {
					isEditName = false;
					login_linear_deletename.setVisibility(View.GONE);

				}
				// Called on every change so the button style and isChangeBg follow both flags.
				setloginBack();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		login_edit_pass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 判断密码输入框是否有值，有值则显示删除按钮；达到六位则打开登录按钮。
				if (s.length() > 0) {
					login_linear_deletepass.setVisibility(View.VISIBLE);
				} else {
					login_linear_deletepass.setVisibility(View.GONE);

				}
				// Length above 5 means six or more: "abc12" leaves this half off, while "abc123"
				// turns it on.
				if (s.length() > 5) {
					isEditPass = true;
				} else {
					isEditPass = false;
				}
				setloginBack();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		login_edit_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					login_edit_name.setBackgroundResource(R.drawable.dengl_name);
				}else {
					// On losing focus the idle background is restored and the hint is set again.
					login_edit_name.setBackgroundResource(R.drawable.dengl_name_y);
					login_edit_name.setHint(R.string.hintname);
				}
			}
		});
		login_edit_pass.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					login_edit_pass.setBackgroundResource(R.drawable.dengl_mim);
				}else {
					login_edit_pass.setBackgroundResource(R.drawable.dengl_mim_y);
					login_edit_pass.setHint(R.string.hintpass);

				}
			}
		});
		login_text_regist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转找回密码页面。
				startActivity(new Intent(LoginActivity.this,
						GetPassword.class));

			}
		});
		login_text_forgetpass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转注册页面
				startActivity(new Intent(LoginActivity.this, Regist.class));

			}
		});
	
	}

	private void initUI() {
		new TitleMenuUtil(LoginActivity.this,"登录").show();
		login_edit_name = (EditText) findViewById(R.id.login_edit_name);
		login_edit_pass = (EditText) findViewById(R.id.login_edit_pass);
		login_image_gou=(ImageView) findViewById(R.id.login_image_gou);
		login_linear_deletepass = (LinearLayout) findViewById(R.id.login_linear_deletepass);
		login_linear_deletename = (LinearLayout) findViewById(R.id.login_linear_deletename);
		login_text_login = (TextView) findViewById(R.id.login_text_login);
		login_text_forgetpass = (TextView) findViewById(R.id.login_text_forgetpass);
		login_text_regist = (TextView) findViewById(R.id.login_text_regist);
		login_linear_login = (LinearLayout) findViewById(R.id.login_linear_login);
		login_linear_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// isChangeBg is true only while both fields are valid, so clicks on the grey
				// button do nothing.
				if (isChangeBg) {
					
					// 从服务器获取系统时间，为md5添加盐
					JsonObjectRequest request = new JsonObjectRequest(
							Method.GET,
							Config.SYSTEMTIME, null,
							new Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									// The whole time reply is passed on; login reads its "time"
									// field.
									login(response);

								}
							}, getDefaultErrorListenerT());
					getRequests().add(request,LoginActivity.this);

				}

			}

		});
	}

	private void login(JSONObject res) {
		JSONObject param = new JSONObject();
		String passenc;
		try {
			param.put("username", login_edit_name.getText().toString());
			// The MD5 of the typed password is uppercased, appended with the server time string
			// and hashed again, e.g. MD5(upper(MD5("secret")) + time). The sent value therefore
			// depends on the time fetched just before.
			String md5pass = StringUtil.Md5(login_edit_pass.getText().toString()).toUpperCase(Locale.CHINESE);
			passenc = StringUtil.Md5(md5pass+ res.getString("time"));
			param.put("password", passenc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				Config.LOGIN, param,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// All four fields are read before Result is checked; if any key is
							// absent, the JSONException is printed and nothing further happens for
							// this reply.
							result = response.getInt("Result");
							msg = response.getString("Msg");
							memberID = response.getInt("MemberID");
							String jPushTag = response.getString("JPushTag");
							// JPushTag is a comma-separated list; the set drops duplicates, so
							// "a,b,a" gives {a, b}.
							Set<String> set = new HashSet<String>(Arrays.asList(jPushTag.split(",")));
							if (result==1) {
								// The member id, as a string, becomes the push alias.
								JPushUtil.SetAlias(LoginActivity.this,""+memberID,set,3);
								new ToastShow(LoginActivity.this, "登录成功").show();
								getMember();
							} else {
								new ToastShow(LoginActivity.this, msg).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, getDefaultErrorListenerT());
		getRequests().add(request,this);

	}

	// 根据输入框是否有值来改变登录按钮样式
	public void setloginBack() {
		// The flash plays only on the change from disabled to enabled, because isChangeBg is
		// checked before it is set; typing more characters while already enabled does not replay
		// it.
		if (isEditName && isEditPass) {
			login_linear_login.setBackgroundResource(R.drawable.login_btn);
			login_image_gou.setBackgroundResource(R.drawable.dengl_dengl);
			login_text_login.setTextColor(Color.WHITE);
			if (!isChangeBg) {
				changeBack(login_linear_login);
			}
			isChangeBg = true;
		} else {
			// Any invalid field reverts to the grey style, and clearing isChangeBg blocks the
			// click handler.
			login_linear_login.setBackgroundResource(R.drawable.dengl_dengl_no);
			login_image_gou.setBackgroundResource(R.drawable.dengl_dengl_y);
			login_text_login.setTextColor(0xFF828282);
			isChangeBg = false;
		}
	}

	/*
	 * 按钮变化时的闪烁效果
	 */
	private void changeBack(View v) {
		// Fades the view from half to full opacity over 300 ms; fillAfter keeps the end state.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(300);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_linear_deletename:
			// Emptying a field fires its TextWatcher, which hides the clear button, resets that
			// field's flag and updates the login button.
			login_edit_name.setText("");
			break;

		case R.id.login_linear_deletepass:
			login_edit_pass.setText("");
			break;
		}
	}
	
	
	/**
	 * 登录成功后获取当前用户信息并保存;
	 * 如果启动时指定了目标页面，则跳转到该页面，然后关闭登录页面;
	 * */
	private void getMember(){		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				Config.MEMBER_GETMEMBEREX, null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Gson gson = new Gson();
						CurrentUser current = gson.fromJson(response.toString(), new TypeToken<CurrentUser>() {}.getType());
						// The fetched profile replaces the application-wide current user.
						AntsApplication.currentUser = current;

						// -1 means no target was given; the login screen is finished either way,
						// so Back does not return to it.
						int aimActivity = getIntent().getIntExtra("aimActivity", -1);
						if (aimActivity != -1) {
							Intent i = new Intent(LoginActivity.this, myclass[aimActivity]);
							startActivity(i);								
						}
						finish();
					}

				}, getDefaultErrorListenerT());

		getRequests().add(jsonObjectRequest,this);

	}


}
