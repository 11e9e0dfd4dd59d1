/*
 * Builds a screen where the user reports a job. The user picks one of five category labels, writes
 * content of at least five trimmed characters and enters a phone number. Each listener updates one
 * of three readiness flags and then calls setloginBack, which recomputes isChangeBg and restyles
 * the submit row. Tapping the row while isChangeBg is true posts ReportType, JobID, Mobile and
 * ReportContent as JSON through Volley. A Result of 1 shows a success toast and closes the screen;
 * any other Result shows the server's Msg.
 */
package com.norravel.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.MainActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报activity
 *
 */
public class JuBaoActivity extends BaseActivity {

	/**
	 * Read from the intent extra "JobId" and sent under the key "JobID"; it is 0 when the extra is
	 * absent.
	 */
	private int JobID;
	/**
	 * Stays 0 until a label is touched, after which setChose maps labels 1 to 5 onto types 4, 1,
	 * 2, 3 and 3; a submit cannot happen while it is 0, because isChangeBg requires isChose.
	 */
	private int ReportType;

	// 用来判断能否提交
	private boolean iseditPhone, iseditNeirong, isChose, isChangeBg;
	/**
	 * 虚假信息
	 */
	private TextView jubao_text_xujia;
	/**
	 * 收费信息
	 */
	private TextView jubao_text_shoufei;
	/**
	 * 黑中介
	 */
	private TextView jubao_text_heizhongjie;
	/**
	 * 传销
	 */
	private TextView jubao_text_chuanxiao1;
	/**
	 * 传销
	 */
	private TextView jubao_text_chuanxiao2;
	/**
	 * 举报内容输入框
	 */
	private EditText jubao_edit_neirong;
	/**
	 * 电话输入框
	 */
	private EditText jubao_edit_telephone;
	/**
	 * 登录样式的view
	 */
	private LinearLayout jubao_linear_login;
	/**
	 * jubao_linear_login中的内容
	 */
	private TextView jubao_text_login;
	/**
	 * login变样式的对勾
	 */
	private ImageView jubao_image_gou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao);

		// The flags are reset before initUI because initUI may set iseditPhone to true for a
		// logged-in user, and resetting afterwards would undo that.
		iseditPhone = false;
		iseditNeirong = false;
		isChose = false;
		ReportType = 0;
		Intent intent = getIntent();
		JobID = intent.getIntExtra("JobId", 0);
		initUI();

		// FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward and
		// finishes the activities above it, this screen included, rather than stacking a new copy.
		ImageButton it_backmain = (ImageButton) findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(JuBaoActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		new TitleMenuUtil(this, "举报").show();

		// 判断分辨率
		// 宽度大于500显示chuanxiao1，否则显示chuanxiao2，两者交替显示
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only one of the two equivalent labels is visible at a time: a 480 px wide display shows
		// chuanxiao2, while a 720 px display shows chuanxiao1. Both labels give ReportType 3.
		if (dm.widthPixels <= 500) {
			jubao_text_chuanxiao1.setVisibility(View.GONE);
			jubao_text_chuanxiao2.setVisibility(View.VISIBLE);
		} else {
			jubao_text_chuanxiao1.setVisibility(View.VISIBLE);
			jubao_text_chuanxiao2.setVisibility(View.GONE);
		}

		// Each touch listener returns false, so the event is not consumed. setChose runs for every
		// touch event (down, move, up), and repeated calls only reapply the same styling.
		jubao_text_xujia.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setChose(1);
				return false;
			}
		});

		jubao_text_shoufei.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setChose(2);
				return false;
			}
		});

		jubao_text_heizhongjie.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setChose(3);
				return false;
			}
		});

		jubao_text_chuanxiao1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setChose(4);
				return false;
			}
		});

		jubao_text_chuanxiao2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setChose(5);
				return false;
			}
		});

		jubao_edit_neirong.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The check uses the trimmed text, so "  abc  " counts as 3 characters and keeps
				// the flag false, while "abcde" sets it.
				if (s.toString().trim().length() >= 5) {// 举报内容输入大于等于5位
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

		jubao_edit_telephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The phone needs only one character and is not trimmed here, so a single space
				// counts, although the value sent at submit is trimmed.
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

		jubao_edit_neirong.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Swaps the content box background on focus; the phone box below uses a different
				// drawable when it loses focus.
				if (hasFocus)
					// true表示获得焦点
					jubao_edit_neirong.setBackgroundResource(R.drawable.dengl_wenbenk_yes);

				else
					jubao_edit_neirong.setBackgroundResource(R.drawable.dengl_wenbenk_no);
			}
		});
		jubao_edit_telephone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					// true表示获得焦点
					jubao_edit_telephone.setBackgroundResource(R.drawable.dengl_wenbenk_yes);
				else
					jubao_edit_telephone.setBackgroundResource(R.drawable.useraccount);
			}
		});

		jubao_linear_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChangeBg holds the result of the last setloginBack call, so taps are ignored
				// until a label is chosen, the content is long enough and the phone is non-empty.
				if (isChangeBg) {// 仅当登录按钮可用的时候，才可通过登陆提交数据
					JSONObject params = new JSONObject();
					// If a put throws, the stack trace is printed and the request is still built
					// with whichever keys were already added.
					try {
						params.put("ReportType", ReportType);
						params.put("JobID", JobID);
						params.put("Mobile", jubao_edit_telephone.getText().toString().trim());
						params.put("ReportContent", jubao_edit_neirong.getText().toString().trim());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The listener is given the POST body as a JSONObject. Network and HTTP errors
					// go to the error listener supplied by BaseActivity.
					JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.JOB_SETREPORT, params,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										// If the response lacks Result or Msg, getInt or getString
										// throws JSONException, which is only printed, so no toast
										// appears and the screen stays open.
										if (response.getInt("Result") == 1) {
											new ToastShow(JuBaoActivity.this, "您已经成功举报该职位")
													.show();
											JuBaoActivity.this.finish();
										} else {
											new ToastShow(JuBaoActivity.this,
													response.getString("Msg")).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, getDefaultErrorListenerT());

					// The request is handed to the base activity's request helper together with
					// this activity.
					getRequests().add(request, JuBaoActivity.this);
				}
			}
		});

	}

	/**
	 * Binds the views. For a logged-in user whose back result is 1, it also pre-fills the phone
	 * with the user's mobile number.
	 */
	private void initUI() {
		jubao_text_xujia = (TextView) findViewById(R.id.jubao_text_xujia);
		jubao_text_login = (TextView) findViewById(R.id.jubao_text_login);
		jubao_text_shoufei = (TextView) findViewById(R.id.jubao_text_shoufei);
		jubao_text_heizhongjie = (TextView) findViewById(R.id.jubao_text_heizhongjie);
		jubao_text_chuanxiao1 = (TextView) findViewById(R.id.jubao_text_chuanxiao1);
		jubao_text_chuanxiao2 = (TextView) findViewById(R.id.jubao_text_chuanxiao2);
		jubao_edit_neirong = (EditText) findViewById(R.id.jubao_edit_neirong);
		jubao_edit_telephone = (EditText) findViewById(R.id.jubao_edit_telephone);
		if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult() != null
				&& AntsApplication.currentUser.getBackResult().getResult() == 1) {
			// The flag is set directly because the phone TextWatcher is attached later in
			// onCreate, so the setText below does not fire it.
			iseditPhone = true;
			jubao_edit_telephone.setText(AntsApplication.currentUser.getMobile());
		}
		jubao_linear_login = (LinearLayout) findViewById(R.id.jubao_linear_login);
		jubao_image_gou = (ImageView) findViewById(R.id.jubao_image_gou);
	}

	/**
	 * Marks a category as chosen and refreshes the submit row before styling. The chosen label
	 * gets jub_an_b with t333333 text, and the other four get jub_an_a with t828282, so exactly
	 * one label is highlighted.
	 */
	private void setChose(int witchClick) {
		isChose = true;
		setloginBack();
		switch (witchClick) {
		case 1:
			jubao_text_xujia.setBackgroundResource(R.drawable.jub_an_b);
			jubao_text_shoufei.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_heizhongjie.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao1.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao2.setBackgroundResource(R.drawable.jub_an_a);

			jubao_text_xujia.setTextColor(getResources().getColor(R.color.t333333));
			jubao_text_shoufei.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_heizhongjie.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao1.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao2.setTextColor(getResources().getColor(R.color.t828282));
			// The first label maps to type 4, not 1; the server receives this code rather than the
			// label's position.
			ReportType = 4;
			break;
		case 2:
			jubao_text_xujia.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_shoufei.setBackgroundResource(R.drawable.jub_an_b);
			jubao_text_heizhongjie.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao1.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao2.setBackgroundResource(R.drawable.jub_an_a);

			jubao_text_xujia.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_shoufei.setTextColor(getResources().getColor(R.color.t333333));
			jubao_text_heizhongjie.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao1.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao2.setTextColor(getResources().getColor(R.color.t828282));
			// The second label maps to type 1.
			ReportType = 1;
			break;
		case 3:
			jubao_text_xujia.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_shoufei.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_heizhongjie.setBackgroundResource(R.drawable.jub_an_b);
			jubao_text_chuanxiao1.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao2.setBackgroundResource(R.drawable.jub_an_a);

			jubao_text_xujia.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_shoufei.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_heizhongjie.setTextColor(getResources().getColor(R.color.t333333));
			jubao_text_chuanxiao1.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao2.setTextColor(getResources().getColor(R.color.t828282));
			// The third label maps to type 2.
			ReportType = 2;
			break;
		case 4:
			jubao_text_xujia.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_shoufei.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_heizhongjie.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao1.setBackgroundResource(R.drawable.jub_an_b);
			jubao_text_chuanxiao2.setBackgroundResource(R.drawable.jub_an_a);

			jubao_text_xujia.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_shoufei.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_heizhongjie.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao1.setTextColor(getResources().getColor(R.color.t333333));
			jubao_text_chuanxiao2.setTextColor(getResources().getColor(R.color.t828282));
			// The fourth label maps to type 3, the same code as the fifth, since only one of the
			// two is visible at a time.
			ReportType = 3;
			break;
		case 5:
			jubao_text_xujia.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_shoufei.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_heizhongjie.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao1.setBackgroundResource(R.drawable.jub_an_a);
			jubao_text_chuanxiao2.setBackgroundResource(R.drawable.jub_an_b);

			jubao_text_xujia.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_shoufei.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_heizhongjie.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao1.setTextColor(getResources().getColor(R.color.t828282));
			jubao_text_chuanxiao2.setTextColor(getResources().getColor(R.color.t333333));
			// Shares type 3 with the fourth label.
			ReportType = 3;
			break;
		default:
			break;
		}
	}

	/**
	 * 根据输入框的改变，同时改变登录按钮的背景 及标题字体颜色
	 */
	public void setloginBack() {
		// All three conditions must hold for the enabled style. Clearing any input or shortening
		// the content below five characters drops back to the gray style and sets isChangeBg to
		// false, which blocks submitting.
		if (isChose && iseditNeirong && iseditPhone) {
			jubao_linear_login.setBackgroundResource(R.drawable.login_btn);
			jubao_image_gou.setBackgroundResource(R.drawable.dengl_dengl);
			// ARGB literal for opaque white; the disabled branch uses opaque gray 0xFF828282.
			jubao_text_login.setTextColor(0xFFFFFFFF);
			// The fade runs only on the change from disabled to enabled, so further keystrokes
			// while the row is already enabled do not replay it.
			if (!isChangeBg) {
				changeBack(jubao_linear_login);
			}
			isChangeBg = true;
		} else {
			jubao_linear_login.setBackgroundResource(R.drawable.dengl_dengl_no);
			jubao_image_gou.setBackgroundResource(R.drawable.dengl_dengl_y);
			jubao_text_login.setTextColor(0xFF828282);
			isChangeBg = false;
		}
	}

	/**
	 * 将View参数的背景变为渐变
	 */
	private void changeBack(View v) {
		// Fades the view from half to full opacity over 300 ms. setFillAfter(true) keeps the final
		// opacity once the animation ends.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
		alphaAnimation.setDuration(300);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}

}
