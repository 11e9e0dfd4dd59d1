/*
 * Shows the signed-in user's résumé summary and opens screens that edit each section.
 * getResumeData posts to Config.GETRESUME, and both its success and error callbacks go into
 * getResumeInfo. That method either opens login, fills the header and per-section completion
 * markers through doAfterResponse, or shows a retry view. Section screens are started for a
 * result, and any return from them reloads the data. The avatar goes through a picker dialog,
 * CropImageUtil and a crop step whose result carries the new photo URL. The dialog must exist
 * before views are bound, because two of its buttons are looked up inside it.
 */
package com.norravel.activity.resume;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.LoginActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.Salary;
import com.norravel.entity.resume.ResumePreviewList;
import com.norravel.util.CropImageUtil;
import com.norravel.util.DialogUitl;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.RoundImageView;
import com.norravel.util.StreamTool;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历【Activity】
 */
public class MyResumeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Avatar source picker built by DialogUitl; it holds the gallery and camera buttons wired in
	 * findViewById.
	 */
	private Dialog dialog;
	private CropImageUtil cropImageUtil = new CropImageUtil(this);
	private File tempFile;// 保存某种操作的临时路径（图库／相机）

	/**
	 * Request codes 1 to 5 all reload the résumé on return; codes 1 to 3 equal the flag values
	 * that initBundle sends to the list screen.
	 */
	private static final int TRAINREQUESTCODE = 1;
	private static final int WORKRREQUESTCODE = 2;
	private static final int EDUREQUESTCODE = 3;
	private static final int RESUMEINFOCONTENT = 4;
	private static final int RESUMEQIUZHICONTENT = 5;

	private TextView resumeName;
	private TextView resumePhone;
	private TextView resumeStatus;

	private RoundImageView resumePhoto;
	private ImageView resumeXJ;
	private RelativeLayout resumeInfoLayout;
	private RelativeLayout resumeQiuZhiLayout;
	private RelativeLayout resumeJLLayout;
	private RelativeLayout resumeGYLayout;
	private RelativeLayout resumePXLayout;

	private TextView resumeInfo;
	private TextView resumeInfo1;
	private TextView resumeQiuZhi;
	private TextView resumeQiuZhi1;
	private TextView resumeJL;
	private TextView resumeJL1;
	private TextView resumeGY;
	private TextView resumeGY1;
	private TextView resumePX;
	private TextView resumePX1;
	private TextView resumeSee;

	private TextView resumeXiangce;
	private TextView resumePaiZhao;

	/**
	 * Section chosen in onClick and sent to MyResumeListActivity both as the "flag" extra and as
	 * the request code: 1 training, 2 work, 3 education.
	 */
	private int flag = 0;
	/**
	 * Gender code from the server; 2 selects the girl icon, and any other value selects the boy
	 * icon.
	 */
	private int sex = 1;
	private ResumePreviewList resumePreviewList;
	private LoadingDialog loading;
	private String workStatus;
	/**
	 * Options loaded from a local JSON file and searched by id to label the work status.
	 */
	private List<Salary> listSalary = new ArrayList<Salary>();
	private DialogUitl dialogUitl = new DialogUitl(this);
	private LinearLayout myresume_activity_top;
	private LinearLayout myresume_activity_top2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume);
		loading = new LoadingDialog(this);
		loading.show();
		// Created before findViewById because the gallery and camera buttons are looked up inside
		// this dialog; bound earlier, dialog would still be null there.
		dialog = dialogUitl.showPicDialog();
		findViewById();
		initUI();
		setOnClick();

		// The request is asynchronous, so this returns before any data arrives; getResumeInfo
		// updates the screen later.
		getResumeData();

		loading.close();
	}

	private void findViewById() {
		myresume_activity_top = (LinearLayout) findViewById(R.id.myresume_activity_top);
		myresume_activity_top2 = (LinearLayout) findViewById(R.id.myresume_activity_top2);
		resumePhoto = (RoundImageView) findViewById(R.id.resume_photo);
		resumePhoto.setRectAdius(3);
		resumeXJ = (ImageView) findViewById(R.id.resume_xj);
		resumeName = (TextView) findViewById(R.id.resume_name);
		resumePhone = (TextView) findViewById(R.id.resume_phone_num);
		resumeStatus = (TextView) findViewById(R.id.resume_status);
		resumeInfoLayout = (RelativeLayout) findViewById(R.id.resume_info_content);
		resumeQiuZhiLayout = (RelativeLayout) findViewById(R.id.resume_qiuzhi_content);
		resumeJLLayout = (RelativeLayout) findViewById(R.id.resume_gongzuojl_content);
		resumeGYLayout = (RelativeLayout) findViewById(R.id.resume_jaoyu_content);
		resumePXLayout = (RelativeLayout) findViewById(R.id.resume_peixun_content);

		resumeInfo = (TextView) findViewById(R.id.resume_info);
		resumeInfo1 = (TextView) findViewById(R.id.resume_info1);
		resumeQiuZhi = (TextView) findViewById(R.id.resume_qiuzhi);
		resumeQiuZhi1 = (TextView) findViewById(R.id.resume_qiuzhi1);
		resumeJL = (TextView) findViewById(R.id.resume_gongzuojl);
		resumeJL1 = (TextView) findViewById(R.id.resume_gongzuojl1);
		resumeGY = (TextView) findViewById(R.id.resume_jaoyu);
		resumeGY1 = (TextView) findViewById(R.id.resume_jaoyu1);
		resumePX = (TextView) findViewById(R.id.resume_peixun);
		resumePX1 = (TextView) findViewById(R.id.resume_peixun1);
		resumeSee = (TextView) findViewById(R.id.resume_see);

		resumeXiangce = (TextView) dialog.findViewById(R.id.resume_xiangce);
		resumePaiZhao = (TextView) dialog.findViewById(R.id.resume_paizhao);

		resumeXiangce.setOnClickListener(this);
		resumePaiZhao.setOnClickListener(this);

	}

	private void setOnClick() {
		resumeInfoLayout.setOnClickListener(this);
		resumeQiuZhiLayout.setOnClickListener(this);
		resumeJLLayout.setOnClickListener(this);
		resumeGYLayout.setOnClickListener(this);
		resumePhoto.setOnClickListener(this);
		resumePXLayout.setOnClickListener(this);

		resumeSee.setOnClickListener(this);
	}

	private void initUI() {
		new TitleMenuUtil(this, "我的简历").show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resume_xiangce: // 点击了相册按钮,此处是cropImageUtil.openGallery(tempFile)方法的调用
			dialog.dismiss();
			tempFile = cropImageUtil.initFile();
			cropImageUtil.openGallery(tempFile);
			break;
		case R.id.resume_paizhao: // 点击了拍照按钮,此处是cropImageUtil.openCamera(tempFile)方法的调用
			dialog.dismiss();
			tempFile = cropImageUtil.initFile();
			cropImageUtil.openCamera(tempFile);
			break;
		// Tapping the avatar only shows the picker dialog; the gallery or camera is launched from
		// the dialog's buttons.
		case R.id.resume_photo:
			dialog.show();
			break;
		case R.id.resume_see:
			// The preview screen is opened without a request code, so coming back from it does not
			// reload data.
			intentToOthers(MyResumeGlanceoverActivity.class, null);
			break;
		case R.id.resume_info_content:
			intentToOthers(MyResumePersonInfoActivity.class, null,
					RESUMEINFOCONTENT);
			break;
		case R.id.resume_qiuzhi_content:
			intentToOthers(MyResumeJobIntentFinishActivity.class, null,
					RESUMEQIUZHICONTENT);
			break;
		case R.id.resume_gongzuojl_content:
			// flag 2 is also WORKRREQUESTCODE, so this screen's return lands in the reload branch
			// of onActivityResult.
			flag = 2;
			initBundle();
			break;
		case R.id.resume_jaoyu_content:
			flag = 3;
			initBundle();
			break;
		case R.id.resume_peixun_content:
			flag = 1;
			initBundle();
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps flag in a Bundle under "output" and uses flag as the request code. For example,
	 * tapping the training row sends flag 1, which comes back as TRAINREQUESTCODE and triggers
	 * getResumeData.
	 */
	private void initBundle() {
		Bundle b = new Bundle();
		b.putInt("flag", flag);
		intentToOthers(MyResumeListActivity.class, b, flag);
	}

	/**
	 * 跳转到指定的Activity
	 */
	private <T> void intentToOthers(Class<T> clazz, Bundle value) {
		// Plain start with no result expected; a non-null bundle travels under the "output" key,
		// and a null one adds no extra.
		Intent i = new Intent(MyResumeActivity.this, clazz);
		if (value != null)
			i.putExtra("output", value);
		startActivity(i);
	}

	/**
	 * 跳转到指定的Activity,并等待返回结果
	 */
	private <T> void intentToOthers(Class<T> clazz, Bundle value,
			int requestCode) {
		Intent intent = new Intent(this, clazz);
		if (value != null)
			intent.putExtra("output", value);

		// The requestCode comes back in onActivityResult, which reloads the résumé for codes 1 to
		// 5.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A section screen's return reloads the résumé; a photo step goes on only when it succeeded.
		if (resultCode == RESULT_OK || requestCode <= RESUMEQIUZHICONTENT) {
			// Example: returning from the education list with RESULT_CANCELED gives requestCode 3.
			// It passes the check by being at most 5 and reloads; a cancelled code 12 fails both
			// tests and is skipped.
			switch (requestCode) {
			case TRAINREQUESTCODE:
			case WORKRREQUESTCODE:
			case EDUREQUESTCODE:
			case RESUMEINFOCONTENT:
			case RESUMEQIUZHICONTENT:
				getResumeData();
				break;
			case 10: // 如果是直接从相机获取
				// The camera branch does not read the returned intent; cropping starts from a new
				// file from initFile.
				tempFile = cropImageUtil.initFile();
				System.out.println("进入回调头像设置···OPEN_CAMERA_CODE");
				cropImageUtil.cropPhoto(tempFile, 1);
				break;
			case 11: // 如果是直接从相册获取
				if (data != null) {
					System.out.println("进入回调头像设置···OPEN_GALLERY_CODE");
					tempFile = cropImageUtil.initFile();
					// The content URI returned by the gallery is cropped into a new temp file.
					cropImageUtil.cropPhoto(data.getData(), tempFile, 1);
				}
				break;

			case 12: // 取得裁剪后的图片
				if (data != null) {
					System.out.println("进入回调头像设置···CROP_PHOTO_CODE·");
					// Reads the "photoUrl" extra, the same key MyResumeCropPhotoActivity fills
					// with the uploaded image URL on success.
					resumePhoto
							.setImageUrl(data.getStringExtra("photoUrl"),
									getDefaultImageLoader());
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Puts the gender icon to the right of the name text.
	 */
	private void drawableSex() {
		Drawable d;
		if (2 == sex) {
			d = getResources().getDrawable(R.drawable.girl);
		} else {
			d = getResources().getDrawable(R.drawable.boy);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the icon has no size.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		resumeName.setCompoundDrawables(null, null, d, null);

	}

	/**
	 * Posts a JSON body holding a random "a" value to Config.GETRESUME; method 1 is POST in
	 * Volley's Request.Method numbering. The error callback passes netWork true.
	 */
	private void getResumeData() {
		JSONObject params = new JSONObject();
		try {
			params.put("a", Math.random());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				1, Config.GETRESUME, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						getResumeInfo(arg0, false);
					}
				},
				new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject arg1) {
						getResumeInfo(arg1, true);
					}
				});
		getRequests().add(jsonObjectRequest, this);
	}

	/**
	 * A null body from the error callback shows a retry view, and result -2 opens login. Otherwise
	 * the data is shown, with a "network error" toast added when the body came through the error
	 * callback. A null body from the success callback does nothing.
	 */
	protected void getResumeInfo(JSONObject arg0, boolean netWork) {
		if (arg0 != null) {
			String json = arg0.toString();
			Gson gson = new Gson();
			// Parses the whole response into ResumePreviewList; getBackResult() must be non-null
			// for the check below.
			resumePreviewList = gson.fromJson(json,
					new TypeToken<ResumePreviewList>() {
					}.getType());
			if (-2 == resumePreviewList.getBackResult().getResult()) {// 如果是未登录状态
				Intent intent = new Intent(MyResumeActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				myresume_activity_top2.setVisibility(View.VISIBLE);
				doAfterResponse();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loading.close();
					}
				}, StringUtil.DELAY_MILLIS);
				if (netWork) {
					new ToastShow(this, "网络异常").show();
				}
			}

		} else if (arg0 == null && netWork) {
			loading.close();
			// Replaces the content with a no-network message; its retry callback calls
			// getResumeData again, which leads back into this method.
			new NoNetWork(this, myresume_activity_top, myresume_activity_top2,
					getResources().getString(R.string.nonetwork))
					.showNoRecord(new NoNetWork.IcallAgain() {
						@Override
						public void getdataAgain() {
							getResumeData();
						}
					});
		}

	}

	/**
	 * Fills the name, gender icon, avatar, phone, work status and five section markers from
	 * resumePreviewList. A null or empty photo URL falls back to the no-avatar drawable.
	 */
	private void doAfterResponse() {
		resumeName.setText(resumePreviewList.getTrueName());
		sex = resumePreviewList.getSex();

		drawableSex();
		String photoUrl = resumePreviewList.getIDPhoto();
		if (photoUrl == null || "".equals(photoUrl)) {
			resumePhoto.setImageResource(R.drawable.jianli_wutouxiang);
		} else {
			resumePhoto.setImageUrl(photoUrl, getDefaultImageLoader());
		}

		resumePhone.setText(resumePreviewList.getMobile());

		// The options file is read from storage again on every refresh.
		String jsonData = StreamTool
				.readSDFile("GetOptions150pid.json");
		JsonUtils jsonUtils = new JsonUtils();
		listSalary = jsonUtils.getJobByPay(jsonData);
		// Work status is compared as text against option ids, so the integer is turned into a
		// String.
		workStatus = String.valueOf(resumePreviewList.getWorkStatus());
		changeWorkStatus();
		setStatus(resumeInfo, resumeInfo1, resumePreviewList.getBasicFinish());
		setStatus(resumeQiuZhi, resumeQiuZhi1,
				resumePreviewList.getJobIntentFinish());
		setStatus(resumeJL, resumeJL1, resumePreviewList.getWorkFinish());
		setStatus(resumeGY, resumeGY1, resumePreviewList.getEduFinish());
		setStatus(resumePX, resumePX1, resumePreviewList.getTrainFinish());
	}

	/**
	 * Sets the status label to the name of the first option whose id equals workStatus. A value of
	 * "0" is looked up as "151" instead, and an id with no match leaves the label unchanged.
	 */
	private void changeWorkStatus() {
		if ("0".equals(workStatus)) {
			workStatus = "151";
		}

		for (Salary sa : listSalary) {
			if (workStatus.equals(sa.getId())) {
				resumeStatus.setText(sa.getName());
				return;
			}
		}
	}

	/**
	 * status 0 shows v and hides v1, and any other value does the reverse; for example,
	 * getWorkFinish() of 1 shows resumeJL1.
	 */
	private void setStatus(TextView v, TextView v1, int status) {
		if (status == 0) {
			v.setVisibility(View.VISIBLE);
			v1.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.GONE);
			v1.setVisibility(View.VISIBLE);
		}
	}
}
