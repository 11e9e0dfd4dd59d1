/*
 * Handles the training-experience part of a resume: it opens an editor for training content and
 * sends add, update and delete requests to the server. saveTrain normalises the period strings and
 * sorts each entry into the add or update array by its ID. It sends them only if checkData passes,
 * while delTrain posts a single ID for deletion with no validation. Both go through setTrain,
 * which parses the reply and either shows the server message in a tooltip dialog or, on success,
 * finishes the hosting screen or reloads the list. The context must be an Activity extending
 * BaseActivity, since requests, error handling and results all go through it, and isSave, set by
 * the last save or delete call, tells the shared reply handler which toast to show.
 */
package com.norravel.activity.resume.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.resume.MyResumeListActivity;
import com.norravel.activity.resume.MyResumeTrainContentActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.entity.resume.PerTrainsInfo;
import com.norravel.entity.resume.ResumeTrainDto;
import com.norravel.util.DialogUitl;
import com.norravel.util.ToastShow;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//  简历_教育培训 Component
public class MyResumeTrainComponent {

	private Context context;

	public MyResumeTrainComponent(Context context) {
		this.context = context;
	}

	/**
	 * 编辑培训内容 页面 跳转
	 * 
	 * @param v
	 */
	public void setOnTouch(final View v) {
		// Only ACTION_DOWN opens the editor; returning false leaves the event unconsumed, so the
		// view still gets its normal touch handling.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(context,
							MyResumeTrainContentActivity.class);
					// v must be an EditText and context an Activity, or these casts throw
					// ClassCastException; the current text goes under "content", and the result
					// returns to the context Activity's onActivityResult with request code 101.
					String content = ((EditText) v).getText().toString();
					intent.putExtra("content", content);
					((Activity) context).startActivityForResult(intent, 101);
				}
				return false;
			}
		});

	}

	// 教育培训 实体类
	private ResumeTrainDto resumeTrainDto;

	// true 添加和修改 false 删除
	private boolean isSave = false;

	/**
	 * 添加和修改 教育培训 接口
	 */
	public void saveTrain(List<PerTrainsInfo> list) {

		// Set before the request so the reply handler shows the save toast and, on the list
		// screen, does not reload.
		isSave = true;

		JSONObject params = new JSONObject();
		resumeTrainDto = new ResumeTrainDto();
		for (PerTrainsInfo tmp : list) {
			// The optional group also matches the empty string, so "2020-05" becomes "2020-05-01"
			// and an empty period becomes "-01", which checkData then reports as missing. A value
			// that already has a day, such as "2020-05-01", does not match, so saving again after
			// a failed check does not append twice. Entries in the caller's list are changed in
			// place.
			if (tmp.getStartPeriod().matches("(\\d+-\\d+)?")) {
				tmp.setStartPeriod(tmp.getStartPeriod() + "-01");
			}
			if (tmp.getEndPeriod().matches("(\\d+-\\d+)?")) {
				tmp.setEndPeriod(tmp.getEndPeriod() + "-01");
			}
			if (tmp.getID() == 0) {//ID为0表示新添加的培训经验
				resumeTrainDto.getAddTrains().add(tmp);
			} else {
				resumeTrainDto.getUpdTrains().add(tmp);
			}
		}
		Gson gson = new Gson();
		try {
			// The params are built before validation but are sent only if checkData passes.
			params.put("AddTrains",
					new JSONArray(gson.toJson(resumeTrainDto.getAddTrains())));
			params.put("UpdTrains",
					new JSONArray(gson.toJson(resumeTrainDto.getUpdTrains())));
			params.put("DelTrains",
					new JSONArray(gson.toJson(resumeTrainDto.getDelTrains())));
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the possibly partial params are still
			// used.
			e.printStackTrace();
		}

		if (checkData(list)) {
			setTrain(params);
		}

	}

	/**
	 * Unlike saveTrain, deletion skips checkData and sends DelTrains as the ID in string form
	 * rather than an array, with the add and update arrays serialised from a fresh ResumeTrainDto.
	 */
	public void delTrain(int id) {

		// Makes the reply handler show the delete toast and, when the host is
		// MyResumeListActivity, call its reload.
		isSave = false;
		JSONObject params = new JSONObject();
		resumeTrainDto = new ResumeTrainDto();
		Gson gson = new Gson();
		try {
			params.put("AddTrains",
					new JSONArray(gson.toJson(resumeTrainDto.getAddTrains())));
			params.put("UpdTrains",
					new JSONArray(gson.toJson(resumeTrainDto.getUpdTrains())));
			params.put("DelTrains", id + "");
			// Adds a random number under "a", so no two delete bodies carry identical parameters.
			params.put("a", Math.random());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setTrain(params);

	}

	// 上传保存
	private void setTrain(JSONObject params) {
		// Posts params to Config.SETPERTRAINS through the BaseActivity request queue, tagged with
		// the context; network failures go to the activity's default error listener, and the reply
		// is parsed into BackResult.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST,
				Config.SETPERTRAINS, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String json = arg0.toString();
						Gson gson = new Gson();
						BackResult backResult = gson.fromJson(json,
								new TypeToken<BackResult>() {
								}.getType());
						// Result -1 falls through to the same branch as 0 and 3 to 7, which shows
						// the server message in a tooltip; 1 is success; any other value, such as
						// 2, does nothing.
						switch (backResult.getResult()) {
						case -1:

						case 0:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:

							showTSDialog(backResult.getMsg());
							break;
						case 1:// 成功
							// Compares class names: a separate editing screen returns RESULT_OK
							// and finishes, while on the list screen itself only a delete triggers
							// reload and a save ends with just the toast.
							if (!context.getClass().getName()
									.equals(MyResumeListActivity.class.getName())) {
								Intent intent = new Intent(context,
										MyResumeListActivity.class);
								((Activity) context).setResult(
										Activity.RESULT_OK, intent);
								((Activity) context).finish();
							} else if (!isSave) {
								((MyResumeListActivity) context).reload();
							}

							if (isSave) {
								new ToastShow(context, "保存成功").show();
							} else {
								new ToastShow(context, "删除成功").show();
							}

							break;
						}

					}
				}, ((BaseActivity) context).getDefaultErrorListenerT());
		((BaseActivity) context).getRequests().add(jsonObjectRequest, context);
	}

	// 时间排空 数据验证
	private boolean checkData(List<PerTrainsInfo> list) {
		// Checks entries in order and stops at the first failing rule of the first bad entry,
		// showing its message; returns true only if every entry passes, and true for an empty
		// list.
		boolean flag = true;
		for (PerTrainsInfo tem : list) {
			String tStartPeriod = tem.getStartPeriod();
			String tEndPeriod = tem.getEndPeriod();
			String orgName = tem.getOrgName();
			String train = tem.getTrainContent();
			String title = tem.getCertificate();
			// With matches(), [^<>]+ requires a whole non-empty string free of < and >, so empty
			// values fail it; the special-character checks therefore also require a non-empty
			// value and leave emptiness to the dedicated rules.
			String PATTERN = "[^<>]+";
			Pattern pattern = Pattern.compile(PATTERN);
			Matcher isNum = pattern.matcher(orgName);
			Matcher isTrain = pattern.matcher(train);
			Matcher isTitle = pattern.matcher(title);
			if ("-01".equals(tStartPeriod)) {
				showTSDialog("开始时间不能为空");
				flag = false;
				break;
			} else if ("-01".equals(tEndPeriod)) {
				showTSDialog("结束时间不能为空");
				flag = false;
				break;
			} else if (tStartPeriod.compareTo(tEndPeriod) > 0) {
				showTSDialog("开始时间不能大于结束时间");
				flag = false;
				break;
			} else if ("".equals(orgName)) {
				showTSDialog("培训机构名称不能为空");
				flag = false;
				break;
			} else if (orgName.length() > 20) {
				showTSDialog("培训机构名称长度不能大于20个字");
				flag = false;
				break;
			} else if (!isNum.matches() && !"".equals(orgName)) {
				showTSDialog("培训机构名称不能包含特殊字符");
				flag = false;
				break;
			} else if (20 < title.length()) {
				showTSDialog("证书名称长度不能大于20个字");
				flag = false;
				break;
			} else if (!"".equals(title) && !isTitle.matches()) {
				showTSDialog("证书名称不能包含特殊字符");
				flag = false;
				break;
			} else if ("".equals(train)) {
				showTSDialog("培训内容不能为空");
				flag = false;
				break;
			} else if (!isTrain.matches() && !"".equals(train)) {
				showTSDialog("培训内容不能包含特殊字符");
				flag = false;
				break;
			}

		}

		return flag;

	}

	/**
	 * 提示框
	 */
	public void showTSDialog(String strMsg) {
		// Each call builds and immediately shows a new tooltip dialog; setTrain also uses it for
		// server error messages.
		DialogUitl dialogUitl = new DialogUitl(context, strMsg);
		Dialog mDialog = dialogUitl.DialogShowTooltip();
		mDialog.show();
	}
}
