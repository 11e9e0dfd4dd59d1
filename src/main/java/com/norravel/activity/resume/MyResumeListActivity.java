/*
 * Shows one section of the user's resume (training, work or education) as an editable list, chosen
 * by the flag passed in the output bundle. onCreate builds the components and the confirm dialog
 * before looking up views, because two of the dialog's buttons are found inside it. setData then
 * sets the title and posts a fetch, whose JSON is parsed into a ResumeDto and drawn by
 * doAfterResponse. Adding a row opens a separate editor for a result, after which the section is
 * fetched again, while deletes go through the section's component. Each adapter tracks unsaved
 * edits, which the back button and the back key check before leaving.
 */
package com.norravel.activity.resume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.resume.component.MyResumeEduComponent;
import com.norravel.activity.resume.component.MyResumeListComponent;
import com.norravel.activity.resume.component.MyResumeTrainComponent;
import com.norravel.activity.resume.component.MyResumeWorksComponent;
import com.norravel.adapter.MyResumeEduAdapter;
import com.norravel.adapter.MyResumeTrainAdapter;
import com.norravel.adapter.MyResumeWorkAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.Salary;
import com.norravel.entity.resume.PerEducationsInfo;
import com.norravel.entity.resume.PerTrainsInfo;
import com.norravel.entity.resume.PerWorksInfo;
import com.norravel.entity.resume.ResumeDto;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.StreamTool;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtilTakeRight;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes also serve as the values of flag (1 training, 2 work, 3 education), so
	 * onActivityResult can pass a request code straight to setData.
	 */
	private static final int EDUREQUESTCODE = 3;
	private static final int TRAINREQUESTCODE = 1;
	private static final int WORKRREQUESTCODE = 2;
	private static final String GETPERTRAINS = Config.GETPERTRAINS;
	private static final String GETPERWORKS = Config.GETPERWORKS;
	private static final String GETPEREDUCATIONS = Config.GETPEREDUCATIONS;
	private LinearLayout liner_resumelist_top;
	private LinearLayout liner_resumelist_top2;
	private ListView resumeListView;
	private TextView resumeAdd;
	private LinearLayout resumeAddContent;
	private ViewStub viewStub;
	private LinearLayout button;
	private TextView text1;
	private TextView text2;
	private TextView buttonTitle;
	private LinearLayout returnLinear;
	private LinearLayout rightLinear;
	private ImageView rightLine;
	private ResumeDto resumeDto;
	private List<PerTrainsInfo> trainsList;
	private List<PerWorksInfo> worksList;
	private List<PerEducationsInfo> eduList;
	private MyResumeListComponent myResumeListComponent;
	private MyResumeWorksComponent myResumeWorksComponent;
	private MyResumeTrainComponent myResumeTrainComponent;
	private MyResumeEduComponent myResumeEduComponent;
	/**
	 * Section chosen by the caller; it is read once in onCreate and reused by reload, by the
	 * no-network retry and by the back checks.
	 */
	private int flag;
	private MyResumeTrainAdapter myResumeTrainAdapter;
	private MyResumeWorkAdapter myResumeWorkAdapter;
	private MyResumeEduAdapter myResumeEduAdapter;
	private Dialog dialog;
	private LinearLayout button1;
	private LinearLayout button2;
	/**
	 * Last change state read from the current adapter; it stays false when no adapter was ever
	 * built, so back then closes the screen.
	 */
	private boolean isChangeText = false;
	private LoadingDialog loading;

	/**
	 * 教育背景
	 */
	private static final String[] TITLEGROUP3 = { "教育背景", "您还没有填写教育背景",
			"添加教育背景", "添加教育背景" };

	/**
	 * 工作经历
	 */
	private static final String[] TITLEGROUP2 = { "工作经历", "您还没有填写工作经历",
			"添加工作经历", "添加工作经历" };

	/**
	 * 培训经历；
	 */
	private static final String[] TITLEGROUP1 = { "培训经历", "您还没有填写培训经历",
			"添加培训经历", "添加培训经历" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_resume_listview);
		loading = new LoadingDialog(this);
		myResumeListComponent = new MyResumeListComponent(this);
		myResumeWorksComponent = new MyResumeWorksComponent(this);
		myResumeTrainComponent = new MyResumeTrainComponent(this);
		myResumeEduComponent = new MyResumeEduComponent(this);
		// The dialog must exist before findViewById runs, because that method looks up the
		// dialog's cancel and confirm buttons.
		dialog = myResumeListComponent.showDialog("信息确认", "您还没有保存当前内容",
				"确认要退出吗？");

		findViewById();
		setOnClick();
		// The starting intent must carry an output bundle holding flag; a value other than 1 to 3
		// leaves the screen without a title or a fetch.
		flag = getIntent().getBundleExtra("output").getInt("flag");
		setData(flag);
		super.onCreate(savedInstanceState);
	}

	private void findViewById() {
		liner_resumelist_top = (LinearLayout) findViewById(R.id.liner_resumelist_top);
		liner_resumelist_top2 = (LinearLayout) findViewById(R.id.liner_resumelist_top2);
		resumeListView = (ListView) findViewById(R.id.resume_add_listview);
		resumeAdd = (TextView) findViewById(R.id.resume_add);
		resumeAddContent = (LinearLayout) findViewById(R.id.resume_add_content);
		viewStub = (ViewStub) findViewById(R.id.my_resume_norecord);
		// The stub is inflated at once so its button and texts can be wired and titled, then
		// hidden until a fetch comes back with no rows.
		LinearLayout view = (LinearLayout) viewStub.inflate();
		button = (LinearLayout) view.findViewById(R.id.norecord_linear_go);
		button.setVisibility(View.VISIBLE);
		text1 = (TextView) view.findViewById(R.id.norecord_text_to);
		text2 = (TextView) view.findViewById(R.id.norecord_text_to2);
		text2.setText("马上去完善");
		buttonTitle = (TextView) view.findViewById(R.id.norecord_text_to3);
		viewStub.setVisibility(View.GONE);
		returnLinear = (LinearLayout) findViewById(R.id.titlebackright_linear_back);
		rightLine = (ImageView) findViewById(R.id.tilteback_rightline);
		rightLinear = (LinearLayout) findViewById(R.id.titlebackright_linear_right);
		button1 = (LinearLayout) dialog.findViewById(R.id.resume_qr_cancel);
		button2 = (LinearLayout) dialog.findViewById(R.id.resume_qr_sure);
	}

	private void setOnClick() {
		resumeAddContent.setOnClickListener(this);
		button.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	private void setData(int flag) {
		// Both top layouts are shown again before every fetch, since a failed fetch hands them to
		// NoNetWork.
		liner_resumelist_top2.setVisibility(View.VISIBLE);
		liner_resumelist_top.setVisibility(View.VISIBLE);
		switch (flag) {
		case 1:
			setTitle(TITLEGROUP1, TRAINREQUESTCODE);
			getData(GETPERTRAINS);
			break;
		case 2:
			setTitle(TITLEGROUP2, WORKRREQUESTCODE);
			getData(GETPERWORKS);
			break;
		case 3:
			setTitle(TITLEGROUP3, EDUREQUESTCODE);
			getData(GETPEREDUCATIONS);
			break;
		default:
			break;
		}
	}

	/** Fetches the shown section again; its component calls this once a delete has answered. */
	public void reload() {
		setData(flag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.norecord_linear_go:
		case R.id.resume_add_content:
			// Both the empty-state button and the add row open the editor for the current section,
			// with flag used as the request code.
			if (TRAINREQUESTCODE == flag) {
				intentToOthers(MyResumeTrainActivity.class, TRAINREQUESTCODE);
			} else if (WORKRREQUESTCODE == flag) {
				intentToOthers(MyResumeWorkActivity.class, WORKRREQUESTCODE);
			} else if (EDUREQUESTCODE == flag) {
				intentToOthers(MyResumeEduActivity.class, EDUREQUESTCODE);
			}
			break;
		case R.id.titlebackright_linear_back:
			// The back listener is only attached after doAfterResponse has built an adapter, so
			// the change state read here comes from a fetched list.
			if (TRAINREQUESTCODE == flag) {
				isChangeText = myResumeTrainAdapter.getIsChange();
			} else if (WORKRREQUESTCODE == flag) {
				isChangeText = myResumeWorkAdapter.getIsChange();
			} else if (EDUREQUESTCODE == flag) {
				isChangeText = myResumeEduAdapter.getIsChange();
			}

			if (isChangeText) {
				dialog.show();
			} else {
				this.finish();
			}
			break;
		case R.id.resume_qr_cancel:
			dialog.dismiss();
			break;
		case R.id.resume_qr_sure:// 退出
			// Confirming drops the unsaved edits: the screen closes with RESULT_OK and an intent
			// that names the training editor class.
			dialog.dismiss();
			Intent intent = new Intent(dialog.getContext(),
					MyResumeTrainActivity.class);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		}
	}

	private <T> void intentToOthers(Class<T> activity, int flag) {
		Intent intent = new Intent(this, activity);
		// The request code equals the section flag, so the result path fetches that same section
		// again.
		startActivityForResult(intent, flag);
	}

	private void setTitle(final String[] text, final int status) {

		// Indexes of text are 0 title, 1 empty-state message, 2 empty-state button label and 3
		// add-row label. The right button saves by status, and any status other than 1 or 2 saves
		// education.
		new TitleMenuUtilTakeRight(this, text[0],
				R.drawable.denglu_wancheng, R.drawable.denglu_wancheng,
				new TitleMenuUtilTakeRight.RightClick() {
					@Override
					public void setClick(boolean wtype) {
						if (TRAINREQUESTCODE == status) {
							saveTrains();
						} else if (WORKRREQUESTCODE == status) {
							saveWorks();
						} else {
							saveEdus();
						}
					}
				}).show();
		text1.setText(text[1]);
		buttonTitle.setText(text[2]);
		resumeAdd.setText(text[3]);

	}

	/**
	 * Each save method sends the adapter's current rows to its component and clears the change
	 * mark straight after the call, not on a reply, so back no longer asks for confirmation.
	 */
	private void saveWorks() {
		myResumeWorksComponent.saveWork(myResumeWorkAdapter.getList());
		myResumeWorkAdapter.setIsChange(false);
	}

	private void saveEdus() {
		myResumeEduComponent.saveEdu(myResumeEduAdapter.getInfo());
		myResumeEduAdapter.setIsChange(false);
	}

	private void saveTrains() {
		myResumeTrainComponent.saveTrain(myResumeTrainAdapter.getList());
		myResumeTrainAdapter.setIsChange(false);
	}

	/**
	 * <b>function:</b>请求返回结果
	 * 
	 * 
	 **/
	public void getData(String url) {
		// The request body holds only a random number under key a.
		JSONObject object = new JSONObject();
		try {
			object.put("a", Math.random());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The loading dialog is closed either by doAfterResponse or by the no-network path in
		// getListData.
		loading.show();
		JsonObjectRequest objectRequest = new JsonObjectRequest(Method.POST,
				url, object, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						getListData(response, false);
					}

				}, new Response.ErrorListener<JSONObject>() {

					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject jsonObject) {
						// This error listener also receives a JSON body, which getListData parses
						// like a success whenever it is not null.
						getListData(jsonObject, true);
					}

				});
		getRequests().add(objectRequest, MyResumeActivity.class);
	}

	private void getListData(JSONObject jsonObject, boolean error) {
		// Any non-null body is parsed into a ResumeDto, even on error. A null body on error shows
		// the no-network view, whose retry calls setData again; a null body without error does
		// nothing and leaves the loading dialog open.
		if (jsonObject != null) {
			String jsonStr = jsonObject.toString();
			Gson gson = new Gson();
			resumeDto = gson.fromJson(jsonStr,
					new TypeToken<ResumeDto>() {
					}.getType());
			doAfterResponse();
		} else if (jsonObject == null && error) {
			loading.close();
			new NoNetWork(MyResumeListActivity.this, liner_resumelist_top,
					liner_resumelist_top2, this.getResources().getString(
							R.string.nonetwork))
					.showNoRecord(new NoNetWork.IcallAgain() {
						@Override
						public void getdataAgain() {
							setData(flag);
						}
					});
		}

	}

	private void doAfterResponse() {
		// The branch is picked by the first non-empty list in the order trains, works, educations,
		// not by flag. Each filled branch hides the empty view, shows the right save button,
		// attaches the back listener and closes the loading dialog after StringUtil.DELAY_MILLIS.
		trainsList = resumeDto.getTrains();
		if (null != trainsList && trainsList.size() > 0) {
			viewStub.setVisibility(View.GONE);
			rightLine.setVisibility(View.VISIBLE);
			rightLinear.setVisibility(View.VISIBLE);
			myResumeTrainAdapter = new MyResumeTrainAdapter(this, trainsList,
					new MyResumeTrainAdapter.OnTrainCallClick() {

						@Override
						public void OnDeleteClick(View v, int position) {
							// Once the delete has answered, the component has the whole section
							// fetched again (reload) instead of removing the row locally.
							myResumeTrainComponent.delTrain(position);
						}
					});
			resumeListView.setAdapter(myResumeTrainAdapter);
			returnLinear.setOnClickListener(this);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loading.close();
				}
			}, StringUtil.DELAY_MILLIS);
		} else {
			worksList = resumeDto.getWorks();
			if (null != worksList && worksList.size() > 0) {
				viewStub.setVisibility(View.GONE);
				rightLine.setVisibility(View.VISIBLE);
				rightLinear.setVisibility(View.VISIBLE);
				myResumeWorkAdapter = new MyResumeWorkAdapter(this, worksList,
						new MyResumeWorkAdapter.OnCallClick() {

							@Override
							public void OnDeleteClick(View v, int position) {
								myResumeWorksComponent.deleteWork(position);
							}

							@Override
							public void OnClearClick(View v, int position) {
								// Clearing only blanks the company name on the row object; setting
								// the same adapter again redraws the list.
								worksList.get(position).setCompanyName("");
								resumeListView
										.setAdapter(myResumeWorkAdapter);
							}
						});
				resumeListView.setAdapter(myResumeWorkAdapter);
				returnLinear.setOnClickListener(this);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						loading.close();
					}
				}, StringUtil.DELAY_MILLIS);
			} else {
				eduList = resumeDto.getEducations();
				if (null != eduList && eduList.size() > 0) {
					viewStub.setVisibility(View.GONE);
					// Only the education branch hides the add row when rows exist.
					resumeAddContent.setVisibility(View.GONE);
					rightLine.setVisibility(View.VISIBLE);
					rightLinear.setVisibility(View.VISIBLE);
					// Diploma names come from a local options file, whose entries are parsed into
					// Salary items; their ids are compared with each row's diploma number.
					String options = StreamTool.readSDFile("GetOptions1pid.json");
					JsonUtils mjobByEdu = new JsonUtils();
					List<Salary> jobList = mjobByEdu.getJobByPay(options);
					// Resolve each diploma id to its display name
					for (PerEducationsInfo tmp : eduList) {
						for (Salary s : jobList) {
							// Each row is checked against every item. For example, a row with
							// diplomas 4 takes the name of the item with id "4", a later match
							// overwrites an earlier one, and no match leaves the name as it was. A
							// non-numeric id makes parseInt throw.
							if (tmp.getDiplomas() == Integer
									.parseInt(s.getId())) {
								tmp.setDiplomasName(s.getName());
							}
						}
					}
					myResumeEduAdapter = new MyResumeEduAdapter(this, eduList,
							new MyResumeEduAdapter.OnEduCallClick() {

								@Override
								public void OnDeleteClick(View v, int position) {
									myResumeEduComponent.delEdu(position);
								}
							});
					resumeListView.setAdapter(myResumeEduAdapter);
					returnLinear.setOnClickListener(this);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							loading.close();
						}
					}, StringUtil.DELAY_MILLIS);
				} else {
					// With no rows in any list, the empty view shows, the list is cleared and the
					// save button is hidden; the back listener is not attached in this pass.
					viewStub.setVisibility(View.VISIBLE);
					resumeListView.setAdapter(null);
					rightLine.setVisibility(View.GONE);
					rightLinear.setVisibility(View.GONE);
					loading.close();
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// Results for codes 1 to 3 fetch that section again whatever resultCode says, so a
		// cancelled editor still reloads.
		switch (requestCode) {
		case TRAINREQUESTCODE:
		case WORKRREQUESTCODE:
		case EDUREQUESTCODE:
			setData(requestCode);
			break;
		// A 101 result carries a row position and new training content; a missing position reads
		// as -1 and is skipped. Otherwise the row object is updated and the adapter redrawn.
		case 101:
			if (null != data) {
				int position = data.getIntExtra("position", -1);
				String trainContent = data.getStringExtra("content");
				if (-1 != position) {
					myResumeTrainAdapter.getList().get(position)
							.setTrainContent(trainContent);
					myResumeTrainAdapter.setTrainContent(position);
					myResumeTrainAdapter.notifyDataSetChanged();
				}

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Same check as the back button, but a missing adapter keeps the previous isChangeText, so
		// with no adapter built the screen simply closes.
		if (TRAINREQUESTCODE == flag) {
			if (null != myResumeTrainAdapter) {
				isChangeText = myResumeTrainAdapter.getIsChange();
			}
		} else if (WORKRREQUESTCODE == flag) {
			if (null != myResumeWorkAdapter) {
				isChangeText = myResumeWorkAdapter.getIsChange();
			}
		} else if (EDUREQUESTCODE == flag) {
			if (null != myResumeEduAdapter) {
				isChangeText = myResumeEduAdapter.getIsChange();
			}
		}

		if (isChangeText) {
			dialog.show();
		} else {
			this.finish();
		}
	}

}
