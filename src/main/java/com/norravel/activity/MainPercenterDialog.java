/*
 * Shows a sliding side-panel dialog with the member's avatar, nickname, resume completion and
 * counts of collects, shares and applications, plus entries that open related screens. onCreate
 * takes the cached member from AntsApplication and fires getdata(), which may later refresh that
 * cache and the text views. It then binds the views and picks a logged-in or logged-out look from
 * the member's back result. Each exit path here dismisses the dialog and then calls
 * CallBackDismiss so the host can react.
 */
package com.norravel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.product.recommendation.ApkListActivity;
import com.norravel.activity.resume.MyResumeActivity;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.CurrentUser;
import com.norravel.util.RoundImageView;
import com.norravel.util.SildingFinishLayout;

import org.json.JSONObject;

public class MainPercenterDialog extends Dialog {
	private CallBackDismiss callback;
	private LinearLayout dialogmain_linear_top, dialogmain_linear_jianli,
			dialogmain_linear_shoucang, dialogmain_linear_fenxiang,
			dialogmain_linear_shenqing;
	private RoundImageView dialogmain_image_touxiang;
	private ImageView dialogmain_image_jianli, dialogmain_image_shoucang,
			dialogmain_image_fenxiang, dialogmain_image_shenqing;

	private TextView dialogmain_text_dianji, dialogmain_text_wanchengdu,
			dialogmain_text_fenshu, dialogmain_text_shouchang,
			dialogmain_text_fenxiang, dialogmain_text_shenqing;
	private LinearLayout percenter_linear_shezhi, ll_jingpin;
	private CurrentUser memberEx;
	/**
	 * Login state used by every click handler: 1 means logged in, and anything else, including the
	 * default 0 left when there is no member or back result, means logged out. Only onCreate sets
	 * it, so a later refresh by getdata() does not change it.
	 */
	private int result;
	/**
	 * Must be a BaseActivity whose application is an AntsApplication, because getdata() and the
	 * avatar loader cast to those types.
	 */
	private Context context;

	public MainPercenterDialog(Context context, CallBackDismiss callback) {
		super(context, R.style.MyDialogStyleMain);
		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main_percenter);
		// The request is started before the views are looked up. This is fine because Volley
		// delivers the response on the main thread, which cannot happen until this method has
		// returned and the views are bound.
		memberEx = AntsApplication.currentUser;
		getdata();

		dialogmain_text_dianji = (TextView) findViewById(R.id.dialogmain_text_dianji);
		dialogmain_text_shouchang = (TextView) findViewById(R.id.dialogmain_text_shouchang);
		dialogmain_text_fenxiang = (TextView) findViewById(R.id.dialogmain_text_fengxiang);
		dialogmain_text_shenqing = (TextView) findViewById(R.id.dialogmain_text_shenqing);
		dialogmain_text_wanchengdu = (TextView) findViewById(R.id.dialogmain_text_wanchengdu);
		dialogmain_text_fenshu = (TextView) findViewById(R.id.dialogmain_text_fenshu);

		dialogmain_image_jianli = (ImageView) findViewById(R.id.dialogmain_image_jianli);
		dialogmain_image_shoucang = (ImageView) findViewById(R.id.dialogmain_image_shouchang);
		dialogmain_image_fenxiang = (ImageView) findViewById(R.id.dialogmain_image_fengxiang);
		dialogmain_image_shenqing = (ImageView) findViewById(R.id.dialogmain_image_shenqing);

		dialogmain_image_touxiang = (RoundImageView) findViewById(R.id.dialogmain_image_touxiang);

		dialogmain_linear_top = (LinearLayout) findViewById(R.id.dialogmain_linear_top);
		percenter_linear_shezhi = (LinearLayout) findViewById(R.id.percenter_linear_shezhi);

		dialogmain_linear_jianli = (LinearLayout) findViewById(R.id.dialogmain_linear_jianli);
		dialogmain_linear_shoucang = (LinearLayout) findViewById(R.id.dialogmain_linear_shouchang);
		dialogmain_linear_fenxiang = (LinearLayout) findViewById(R.id.dialogmain_linear_fengxiang);
		dialogmain_linear_shenqing = (LinearLayout) findViewById(R.id.dialogmain_linear_shenqing);
		ll_jingpin = (LinearLayout) findViewById(R.id.ll_jingpin);
		View main_percenter_view_left = findViewById(R.id.main_percenter_view_left);
		// Reacts to the first touch event it receives on the area left of the panel. Returning
		// false leaves the event unconsumed.
		main_percenter_view_left.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				callback.dismis();
				return false;
			}
		});
		LinearLayout main_percenter_linear_right = (LinearLayout) findViewById(R.id.main_percenter_linear_right);

		// Swallows clicks so touches on the panel do not reach the views below
		main_percenter_linear_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		SildingFinishLayout main_percenter_SildingFinishLayout = (SildingFinishLayout) findViewById(R.id.main_percenter_SildingFinishLayout);
		main_percenter_SildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						dismiss();
						callback.dismis();
					}
				});

		// Guards both nulls; if either is missing, result stays 0 and the logged-out branch runs.
		if (memberEx != null && memberEx.getBackResult() != null) {
			result = memberEx.getBackResult().getResult();
		}

		// Logged-in look: the second (btn2) icon set, the avatar from the head-logo URL, and
		// visible counters. Because result can only be 1 when memberEx was non-null, the member
		// calls here cannot see a null member.
		if (result == 1) {

			dialogmain_image_touxiang.setImageUrl(memberEx.getHeadLogo(),
					((AntsApplication) context.getApplicationContext())
							.getDefaultImgLoader());

			dialogmain_text_dianji.setText(memberEx.getNickName());
			dialogmain_text_dianji.setTextColor(context.getResources()
					.getColor(R.color.t333333));

			dialogmain_image_jianli
					.setBackgroundResource(R.drawable.ab_amayiw_jianli_btn2);
			dialogmain_text_wanchengdu.setVisibility(View.VISIBLE);
			dialogmain_text_wanchengdu.setText("完成度");

			dialogmain_text_fenshu.setVisibility(View.VISIBLE);
			dialogmain_text_fenshu.setText(memberEx.getResumePercent());

			dialogmain_image_shoucang
					.setBackgroundResource(R.drawable.ab_amayiw_shoucang_btn2);
			dialogmain_text_shouchang.setVisibility(View.VISIBLE);
			// Appending "" turns the count into a String, so setText shows it as text.
			dialogmain_text_shouchang.setText(memberEx.getCollectCnt() + "");

			dialogmain_image_fenxiang
					.setBackgroundResource(R.drawable.ab_amayiw_fenxiang_btn2);
			dialogmain_text_fenxiang.setVisibility(View.VISIBLE);
			dialogmain_text_fenxiang.setText(memberEx.getShareCnt() + "");

			dialogmain_image_shenqing
					.setBackgroundResource(R.drawable.ab_amayiw_baoming_btn2);
			dialogmain_text_shenqing.setVisibility(View.VISIBLE);
			dialogmain_text_shenqing.setText(memberEx.getApplyCnt() + "");

		} else {
			// Logged-out look: a placeholder avatar set as the background, the first (btn1) icon
			// set, and the counters hidden with GONE. The completion label stays visible but
			// carries a login prompt.
			dialogmain_image_touxiang
					.setBackgroundResource(R.drawable.kefuxiangqing_wutouxiang_y_y);
			dialogmain_text_dianji.setText("点击登录帐号");
			dialogmain_image_jianli
					.setBackgroundResource(R.drawable.ab_amayiw_jianli_btn1);

			dialogmain_text_wanchengdu.setText("登录后查看完成度");
			dialogmain_text_fenshu.setVisibility(View.GONE);

			dialogmain_image_shoucang
					.setBackgroundResource(R.drawable.ab_amayiw_shoucang_btn1);
			dialogmain_text_shouchang.setVisibility(View.GONE);

			dialogmain_image_fenxiang
					.setBackgroundResource(R.drawable.ab_amayiw_fenxiang_btn1);
			dialogmain_text_fenxiang.setVisibility(View.GONE);

			dialogmain_image_shenqing
					.setBackgroundResource(R.drawable.ab_amayiw_baoming_btn1);
			dialogmain_text_shenqing.setVisibility(View.GONE);
		}

		// The int passed to click() tells LoginActivity where to go after login
		dialogmain_linear_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged in, tapping the header does nothing.
				if (result != 1) {
					click(-1);
				}
			}
		});

		dialogmain_linear_jianli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result != 1) {
					// Logged-out taps on the entries pass their own code to LoginActivity: -1 for
					// the header, 3 for resume, 0 for collect, 1 for share and 2 for apply.
					click(3);
				} else {
					context.startActivity(new Intent(context,
							MyResumeActivity.class));
					dismiss();
					callback.dismis();
				}
			}
		});

		dialogmain_linear_shoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result != 1) {
					click(0);
				} else {
					Intent i = new Intent(context, MyCollectActivity.class);
					context.startActivity(i);
					dismiss();
					callback.dismis();

				}
			}
		});

		dialogmain_linear_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result != 1) {
					click(1);
				} else {
					Intent i = new Intent(context, MySharedActivity.class);
					context.startActivity(i);
					dismiss();
					callback.dismis();
				}
			}
		});

		dialogmain_linear_shenqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (result != 1) {
					click(2);
				} else {
					Intent i = new Intent(context, MyapplyActivity.class);
					context.startActivity(i);
					dismiss();
					callback.dismis();
				}
			}
		});

		percenter_linear_shezhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings, and the list opened below, open whether or not the member is logged
				// in.
				context.startActivity(new Intent(context, SettingActivity.class));
				dismiss();
				callback.dismis();
			}
		});

		ll_jingpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ApkListActivity.class));
				dismiss();
				callback.dismis();
			}
		});

	}

	/**
	 * Opens LoginActivity with aim stored under the "aimActivity" extra, then closes the dialog
	 * and notifies the host, the same way the logged-in entries do.
	 */
	private void click(int aim) {
		Intent i = new Intent(context, LoginActivity.class);
		i.putExtra("aimActivity", aim);
		context.startActivity(i);
		dismiss();
		callback.dismis();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
		// The host is told about the close here, as on every other exit path.
		callback.dismis();
	}

	/**
	 * Host hook that runs right after the dialog is dismissed by any of its own exit paths.
	 */
	public interface CallBackDismiss {
		public void dismis();
	}

	/**
	 * Sends a GET to Config.MEMBER_GETMEMBEREX with no body and maps the JSON reply onto
	 * CurrentUser with Gson. Failures go to the application's default error listener. The request
	 * is queued on the hosting activity's request queue with this dialog as its tag.
	 */
	private void getdata() {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				Config.MEMBER_GETMEMBEREX, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						CurrentUser current = gson.fromJson(
								response.toString(),
								new TypeToken<CurrentUser>() {
								}.getType());
						// Only a reply whose back result is 1 is used. Any other reply leaves the
						// cached member and the views unchanged.
						if (current.getBackResult() != null
								&& current.getBackResult().getResult() == 1) {
							// Replaces the app-wide member so other screens also see the refreshed
							// data. Only the texts are updated here: result, the icons and the
							// visibility keep the state onCreate gave them.
							AntsApplication.currentUser = current;
							memberEx = current;

							dialogmain_text_dianji.setText(memberEx
									.getNickName());
							dialogmain_text_fenshu.setText(memberEx
									.getResumePercent());

							dialogmain_text_shouchang.setText(memberEx
									.getCollectCnt() + "");

							dialogmain_text_fenxiang.setText(memberEx
									.getShareCnt() + "");

							dialogmain_text_shenqing.setText(memberEx
									.getApplyCnt() + "");
						}

					}
				}, ((AntsApplication) context.getApplicationContext())
						.getDefaultErrorListenerT());
		((BaseActivity) context).getRequests().add(jsonObjectRequest, this);
	}
}
