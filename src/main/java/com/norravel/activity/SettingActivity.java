/*
 * Settings screen that switches between a logged-in and a logged-out layout, toggles push
 * notifications, changes the avatar and logs the user out. refresh() picks the layout from
 * AntsApplication.currentUser, and it runs on each onStart and again after a cropped avatar comes
 * back. Two switch rows share the "IsPush" flag in the "AntsMain_FenZhan" preferences; each tap
 * commits the flag, calls JPush to resume or stop, and animates a knob. The avatar flow goes from
 * the picture dialog to the gallery or camera, then to cropping, and then to a new head logo, with
 * tempFile carrying the image file between those steps. Logout asks for confirmation, sends a
 * Volley request to Config.system_logout and, on result 1, clears the stored user and opens
 * MainActivity.
 */
package com.norravel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.setting.AboutMayiwActivity;
import com.norravel.activity.setting.ChangePassActivity;
import com.norravel.activity.setting.ChangeTelephoneActivity;
import com.norravel.activity.setting.ChangjianQuestionActivity;
import com.norravel.activity.setting.FankuiActivity;
import com.norravel.activity.setting.UpdateDialog;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.ChangeNickNameActivity;
import com.norravel.ants_second.Help;
import com.norravel.ants_second.R;
import com.norravel.ants_second.Weixin;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.util.ClientUpdate;
import com.norravel.util.CropImageUtil;
import com.norravel.util.CurrentUserUtil;
import com.norravel.util.DialogUitl;
import com.norravel.util.MoveBg;
import com.norravel.util.RoundImageView;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	private ImageView setting_image_move;
	private ImageView setting_image_moveBg;
	private RoundImageView setting_image_touxiang;
	private RelativeLayout setting_rl_isColse;
	private RelativeLayout setting_rl_xbbjc;
	private RelativeLayout setting_rl_tstz;
	private RelativeLayout setting_rl_exit, setting_rl_s;
	private LinearLayout setting_rl_name, setting_ll_isLogin;
	private LinearLayout setting_rl_password;
	private LinearLayout setting_rl_tel;
	private LinearLayout setting_rl_cjwt;
	private LinearLayout setting_rl_wx;
	private LinearLayout setting_rl_lxkf;
	private LinearLayout setting_rl_yjfk;
	private LinearLayout setting_rl_about;
	private BackResult backResult;
	/**
	 * True when push is off. onCreate sets it as the inverse of the stored "IsPush" value, and
	 * both switch handlers flip it after each tap.
	 */
	private Boolean isClose;
	private Boolean isOpen;
	private TextView setting_et_name;
	private String nickname;
	private Button setting_btn_lg;
	private int counter = 0;
	private Boolean loginExit;
	private String result;
	private String url;
	private TextView setting_tv_account;
	private Button setting_btn_clear, setting_btn_name1;
	private ImageView setting_img_ishow;
	private String workStatus;
	private ImageView setting_image_move11, setting_image_moveBg1;
	private RelativeLayout setting_rl_isColse1;
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	/**
	 * Knob travel distance for the switch animation. It is loaded from preferences in onCreate,
	 * but both switch handlers re-measure it from the knob view before using it.
	 */
	private int move_width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the avatar file path saved in onSaveInstanceState. If the activity was
		// recreated while the camera or gallery was open, the crop step in onActivityResult still
		// has a file to work with.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}

		setContentView(R.layout.activity_setting);
		// 加载标题栏
		TitleMenuUtil titleMenuUtil = new TitleMenuUtil(SettingActivity.this, "设置");
		titleMenuUtil.show();
		url = Config.system_logout;

		//弹窗
		dialog = dialogUitl.showPicDialog();
		preference = getSharedPreferences("AntsMain_FenZhan",MODE_PRIVATE);
		editor = preference.edit();
		// Push is on by default when the flag has never been saved.
		isOpen = preference.getBoolean("IsPush", true);
		initView();
		// Only one of the two switch rows is visible. With push on, the row handled by move()
		// shows; with push off, the row with the setting_rl_isColse1 handler shows. Each row's
		// starting knob state matches the flag.
		if (isOpen) {
			isClose = false;
			setting_rl_isColse.setVisibility(View.VISIBLE);
			setting_rl_isColse1.setVisibility(View.GONE);
		}
		else {
			isClose = true;
			setting_rl_isColse1.setVisibility(View.VISIBLE);
			setting_rl_isColse.setVisibility(View.GONE);
		}
		move_width = preference.getInt("move_width", 0);
		System.out.println("保存的```isClose`"+isClose+move_width);
	}

	/**
	 * Request codes matched in onActivityResult. The camera and gallery codes must match what
	 * cropImageUtil uses when it starts those screens, and the crop code must match the crop
	 * step's result.
	 */
	private static final int OPEN_CAMERA_CODE = 10;
	private static final int OPEN_GALLERY_CODE = 11;
	private static final int CROP_PHOTO_CODE = 12;
	//头像文件
	private File tempFile;
	private String fileName = "";	//文件名
	private TextView resumeXiangce;	//相册
	private TextView resumePaiZhao;	//拍照
	//弹窗
	private Dialog dialog;
	private LinearLayout resumeCancel;	//取消

	/**
	 * Both helpers are created during construction with this activity as their host, before
	 * onCreate runs.
	 */
	private DialogUitl dialogUitl = new DialogUitl(this);
	private CropImageUtil cropImageUtil =  new CropImageUtil(this);

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and so is any request code not listed below.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case OPEN_CAMERA_CODE:
					System.out.println("进入回调头像设置··2");
					// The camera wrote its picture into tempFile, so that same file is passed to
					// cropping.
					cropImageUtil.cropPhoto(tempFile, 2, true);
					break;
				case OPEN_GALLERY_CODE:
					if (data != null) {
						System.out.println("进入回调头像设置··1·");
						// The gallery returns a content Uri in data. It is cropped into tempFile,
						// and a null data is skipped.
						cropImageUtil.cropPhoto(data.getData(), tempFile, 2, true);
					}
					break;
				case CROP_PHOTO_CODE:
					if (data != null) {
						System.out.println("进入回调头像设置···"+data.getStringExtra("photoUrl"));
						// The crop screen returns the uploaded image address as the "photoUrl"
						// extra. It is stored on the in-memory user, and refresh() reloads the
						// round avatar from it.
						AntsApplication.currentUser.setHeadLogo(data.getStringExtra("photoUrl"));
						refresh();
					}
					break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// tempFile is only set once the user picks gallery or camera, so there is nothing to save
		// before that.
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running refresh here means returning from login, nickname or crop screens redraws the
		// account area with the current user.
		refresh();
		
		System.out.println("执行退出操作");
	}

	private void refresh() {
		// A user counts as logged in only when currentUser and its BackResult exist and the result
		// equals 1. Anything else, including a null user, shows the login button and hides the
		// account controls.
		if (AntsApplication.currentUser != null && AntsApplication.currentUser.getBackResult()!=null
				&& AntsApplication.currentUser.getBackResult().getResult()  == 1 ) {
			setting_ll_isLogin.setVisibility(View.VISIBLE);
			setting_btn_clear.setVisibility(View.VISIBLE);
			// The exit row handler compares against this exact label, so changing the text here
			// also changes what the exit row does.
			setting_tv_account.setText("注销账号");
			
			if (AntsApplication.currentUser != null) {
				setting_et_name.setText(AntsApplication.currentUser.getNickName());
				System.out.println("`AntsApplication.currentUser.getNickName()``"+AntsApplication.currentUser.getNickName());
				setting_image_touxiang.setImageUrl(AntsApplication.currentUser.getHeadLogo(), getDefaultImageLoader());
			}
			setting_rl_s.setVisibility(View.VISIBLE);
			setting_btn_lg.setVisibility(View.GONE);
			setting_rl_exit.setVisibility(View.VISIBLE);
			setting_img_ishow.setVisibility(View.VISIBLE);
		}else {
			System.out.println("用户未登录····");
			setting_ll_isLogin.setVisibility(View.GONE);
			setting_btn_clear.setVisibility(View.GONE);
			setting_tv_account.setText("请登录");
			setting_img_ishow.setVisibility(View.GONE);
			setting_rl_s.setVisibility(View.GONE);
			setting_btn_lg.setVisibility(View.VISIBLE);
			setting_rl_exit.setVisibility(View.GONE);
		}
	}
	/**
	 * Must run after dialog is created. All clickable views share myClickListener, which
	 * dispatches on the view id.
	 */
	private void initView() {
		setting_rl_isColse1 = (RelativeLayout) findViewById(R.id.setting_rl_isColse1);
		setting_rl_isColse1.setOnClickListener(myClickListener);
		//设置照片弹窗的子控件
		resumeXiangce = (TextView) dialog.findViewById(R.id.resume_xiangce); 
		resumePaiZhao = (TextView) dialog.findViewById(R.id.resume_paizhao); 
		resumeXiangce.setOnClickListener(myClickListener);
		resumePaiZhao.setOnClickListener(myClickListener);
		
		setting_btn_lg = (Button) findViewById(R.id.setting_btn_lg1);
		setting_image_touxiang = (RoundImageView) findViewById(R.id.setting_image_touxiang);
		setting_rl_s = (RelativeLayout) findViewById(R.id.setting_rl_s);
		setting_btn_lg.setOnClickListener(myClickListener);
		setting_img_ishow = (ImageView) findViewById(R.id.setting_img_ishow);
		setting_img_ishow.setOnClickListener(myClickListener);
		setting_et_name = (TextView) findViewById(R.id.setting_et_name);
		setting_rl_name = (LinearLayout) findViewById(R.id.setting_rl_name);
		setting_rl_name.setOnClickListener(myClickListener);
		setting_tv_account = (TextView) findViewById(R.id.setting_tv_account);
		setting_btn_clear = (Button) findViewById(R.id.setting_btn_clear);
		setting_ll_isLogin = (LinearLayout) findViewById(R.id.setting_ll_isLogin);

		setting_rl_isColse = (RelativeLayout) findViewById(R.id.setting_rl_isColse);
		setting_rl_isColse.setOnClickListener(myClickListener);
		setting_image_move = (ImageView) findViewById(R.id.setting_image_move);
		setting_image_move11 = (ImageView) findViewById(R.id.setting_image_move11);
		setting_image_moveBg = (ImageView) findViewById(R.id.setting_image_moveBg);
		setting_image_moveBg1 = (ImageView) findViewById(R.id.setting_image_moveBg1);

		setting_rl_xbbjc = (RelativeLayout) findViewById(R.id.setting_rl_xbbjc);
		setting_rl_xbbjc.setOnClickListener(myClickListener);

		setting_rl_exit = (RelativeLayout) findViewById(R.id.setting_rl_exit);
		setting_rl_exit.setOnClickListener(myClickListener);

		setting_rl_cjwt = (LinearLayout) findViewById(R.id.setting_rl_cjwt);
		setting_rl_cjwt.setOnClickListener(myClickListener);

		setting_rl_wx = (LinearLayout) findViewById(R.id.setting_rl_wx);
		setting_rl_wx.setOnClickListener(myClickListener);

		setting_rl_lxkf = (LinearLayout) findViewById(R.id.setting_rl_lxkf);
		setting_rl_lxkf.setOnClickListener(myClickListener);

		setting_rl_yjfk = (LinearLayout) findViewById(R.id.setting_rl_yjfk);
		setting_rl_yjfk.setOnClickListener(myClickListener);

		setting_rl_about = (LinearLayout) findViewById(R.id.setting_rl_about);
		setting_rl_about.setOnClickListener(myClickListener);
		
		setting_rl_password = (LinearLayout) findViewById(R.id.setting_rl_password);
		setting_rl_password.setOnClickListener(myClickListener);
		
		setting_rl_tel = (LinearLayout) findViewById(R.id.setting_rl_tel);
		setting_rl_tel.setOnClickListener(myClickListener);
	}

	/**
	 * 各控件的点击事件
	 */
	View.OnClickListener myClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. It covers both activity views and the two
			// buttons inside the picture dialog.
			switch (v.getId()) {
			
			case R.id.setting_img_ishow:	
				dialog.show();
				break;
			case R.id.setting_btn_lg1:			//登录
				System.out.println("setting_btn_lg");
				Intent i = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(i);				
				break;
			case R.id.setting_rl_name:			//个人信息修改
				Intent in = new Intent(SettingActivity.this, ChangeNickNameActivity.class);
				// The trimmed nickname currently shown is handed to the edit screen. It is
				// launched with request code 9, which onActivityResult does not handle, so the new
				// name appears through refresh() on onStart.
				nickname = setting_et_name.getText().toString().trim();
				in.putExtra("nickname",nickname);
				startActivityForResult(in, 9);
				break;
			case R.id.setting_rl_password:			//密码修改
				startActivity(new Intent(SettingActivity.this, ChangePassActivity.class));
				break;
			case R.id.setting_rl_tel:				//手机修改
				startActivity(new Intent(SettingActivity.this, ChangeTelephoneActivity.class));
				break;
				
			case R.id.setting_rl_isColse1:
				if (isClose) {
					// Measured width is read at click time, after layout, so it is non-zero once
					// the view is drawn. Opening slides the knob using offsets 0 to move_width;
					// closing passes them in reverse.
					move_width = setting_image_move11.getMeasuredWidth();
					setting_image_moveBg1.setBackgroundResource(R.drawable.kaiguan_kai_d);
					MoveBg.moveFrontBg(setting_image_move11, 0, move_width, 0, 0);
					// The flag is committed before the JPush call, so the saved setting matches
					// the requested state even if the push call has no effect.
					editor.putBoolean("IsPush", true);
					editor.putInt("move_width", move_width);
					editor.commit();
					
					JPushInterface.resumePush(getApplicationContext());

					isClose = false;
					System.out.println("111``open"+move_width);
				}
				else {
					
					move_width = setting_image_move11.getMeasuredWidth();
					System.out.println("move_width``关-srat`"+move_width);
					editor.putInt("move_width", move_width);
					editor.putBoolean("IsPush", false);
					editor.commit();
					JPushInterface.stopPush(getApplicationContext());
					
					setting_image_moveBg1.setBackgroundResource(R.drawable.kaiguan_guan_d);
					MoveBg.moveFrontBg(setting_image_move11, move_width, 0, 0, 0);
					isClose = true;
					System.out.println("111``关"+move_width);
				}
				break;
			case R.id.setting_rl_isColse:
				move();
				break;
			case R.id.setting_rl_xbbjc:
				//检查更新
				ClientUpdate clientUpdate = new ClientUpdate(SettingActivity.this);
				clientUpdate.checkSetting();
				break;
			case R.id.setting_rl_cjwt:		//常见问题
				startActivity(new Intent(SettingActivity.this, ChangjianQuestionActivity.class));
				
				break;
			case R.id.setting_rl_wx:			//关注微信
				startActivity(new Intent(SettingActivity.this, Weixin.class));
				break;
			case R.id.setting_rl_lxkf:			//联系客服
				startActivity(new Intent(SettingActivity.this, Help.class));
				break;
			case R.id.setting_rl_yjfk:			//意见反馈
				startActivity(new Intent(SettingActivity.this, FankuiActivity.class));
				break;
			case R.id.setting_rl_about:			//关于我们
				startActivity(new Intent(SettingActivity.this, AboutMayiwActivity.class));
				
				break;
			case R.id.setting_rl_exit:			//注销
				// Chooses by the label refresh() set. "注销账号" means logged in and runs the
				// confirmed logout; any other label opens the login screen.
				if (setting_tv_account.getText().equals("注销账号")) {
					exitAccount();
				}
				else {
					Intent i1 = new Intent(SettingActivity.this, LoginActivity.class);
					startActivity(i1);
				}
				break;
			case R.id.resume_xiangce:
				dialog.dismiss();
				System.out.println("进入相册··");
				// A new file is created on every pick, so a second attempt never reuses the
				// previous image file. It is assigned to the field so that onActivityResult and
				// onSaveInstanceState can reach it.
				tempFile = cropImageUtil.initFile(); //把tempFile指向创建的文件
				cropImageUtil.openGallery(tempFile);
				break;
			case R.id.resume_paizhao:
				dialog.dismiss();
				System.out.println("进入拍照··");
				tempFile = cropImageUtil.initFile(); //把tempFile指向创建的文件
				cropImageUtil.openCamera(tempFile);
				break;
			}
		}
	};

	/**
	 * Shows a confirm dialog, and only the confirm callback sends the request. The response is
	 * parsed with Gson into backResult; a result of 1 clears the stored user and opens
	 * MainActivity, and anything else toasts the server message. Network failures go to the base
	 * class's default error listener.
	 */
	protected void exitAccount() {
		System.out.println("res```+ L1.getResult()`00");
			//注销操作
			UpdateDialog dialog = new UpdateDialog(SettingActivity.this,new UpdateDialog.ICallBack() {
				
				public void callwitch() {
					JSONObject param = new JSONObject();
					System.out.println("res```+ L1.getResult()`11");
					// Method 0 is Volley's GET, so the logout is a GET on the configured URL with
					// no request body.
					JsonObjectRequest	request = new JsonObjectRequest(0, url, null,
							new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Gson gson = new Gson();
							backResult = gson.fromJson(response.toString(), new TypeToken<BackResult>(){}.getType());
							System.out.println("res````"+backResult.getResult());
							if(backResult.getResult() == 1){
								new ToastShow(SettingActivity.this, "注销成功").show();
								// Clearing the user makes refresh() treat the app as logged out
								// the next time this screen starts.
								CurrentUserUtil.clearCurrentUser(SettingActivity.this);
								Intent i = new Intent(SettingActivity.this, MainActivity.class);
								startActivity(i);
							}else{
								new ToastShow(SettingActivity.this, backResult.getMsg()).show();
							}
						}
					}, getDefaultErrorListener());
					getRequests().add(request, null);
				}
			}, "温馨提示", "您退出将无法收到推送消息", "确认", "取消");
			dialog.show();
	}

	/**
	 * Same toggle as the setting_rl_isColse1 handler, but for the other switch row. Its knob moves
	 * on the negative side: opening animates with offsets -move_width to 0, and closing with 0 to
	 * -move_width. For a 40 px knob, that is -40 to 0 when opening.
	 */
	protected void move() {
			
		if (isClose) {
			move_width = setting_image_move.getMeasuredWidth();
			setting_image_moveBg.setBackgroundResource(R.drawable.kaiguan_kai_d);
			MoveBg.moveFrontBg(setting_image_move, -move_width, 0, 0, 0);
			// Both rows write the same "IsPush" and "move_width" keys, so onCreate restores the
			// row that matches whichever was toggled last.
			editor.putBoolean("IsPush", true);
			editor.putInt("move_width", move_width);
			editor.commit();
			
			JPushInterface.resumePush(getApplicationContext());

			isClose = false;
			System.out.println("move_width``open"+move_width);
		}
		else {
			
			move_width = setting_image_move.getMeasuredWidth();
			System.out.println("move_width``关-srat`"+move_width);
			// The flag is saved and push is stopped before the knob animation starts, so the
			// stored state is updated even if the animation does not run.
			editor.putInt("move_width", move_width);
			editor.putBoolean("IsPush", false);
			editor.commit();
			JPushInterface.stopPush(getApplicationContext());
			
			setting_image_moveBg.setBackgroundResource(R.drawable.kaiguan_guan_d);
			MoveBg.moveFrontBg(setting_image_move, 0, -move_width, 0, 0);
			isClose = true;
			System.out.println("move_width``关"+move_width);
		}
	}

}
