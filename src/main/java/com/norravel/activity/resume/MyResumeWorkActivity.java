/*
 * Collects one work-experience entry for a resume. The start and end months come from date-picker
 * dialogs, the company name is typed, and the job is chosen from a two-list dialog. One
 * MyResumeWorksComponent is created in onCreate before the title bar is shown, and both the
 * job-selection click and the save path use that same instance. The title bar's right button calls
 * saveWork, which hands the entry to the component; the activity's own code does no validation or
 * network work.
 */
package com.norravel.activity.resume;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.activity.resume.component.MyResumeDatePicker;
import com.norravel.activity.resume.component.MyResumeWorksComponent;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.JobCategory;
import com.norravel.entity.resume.PerWorksInfo;
import com.norravel.util.JsonUtils;
import com.norravel.util.TitleMenuUtilTakeRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加工作经历
 *
 */
public class MyResumeWorkActivity extends BaseActivity implements View.OnClickListener{
	private TextView work_begintime;
	private TextView work_endtime;
	private EditText work_company;
	private TextView work_job;
	private ImageView work_company_delete;
	private ListView pListView;
	private ListView cListView;
	private MyResumeDatePicker myResumeDatePicker;
	private MyResumeWorksComponent myResumeWorksComponent;
	private JobCategory jobCategory;
	private Dialog dialog;
	private List<PerWorksInfo> worksInfoList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_work_add);
		findViewById();
		myResumeWorksComponent = new MyResumeWorksComponent(this);
		myResumeWorksComponent.setText(work_job);
		new TitleMenuUtilTakeRight(this, "添加工作经历", R.drawable.denglu_wancheng,
				R.drawable.denglu_wancheng, new TitleMenuUtilTakeRight.RightClick() {		
					@Override
					public void setClick(boolean wtype) {
						saveWork();
					}
		}).show();
		setOnclick();
		setOnChange();
		super.onCreate(savedInstanceState);
	}
	
	private void findViewById(){
		work_begintime = (TextView)findViewById(R.id.work_begintime);
		work_endtime = (TextView)findViewById(R.id.work_endtime);
		work_company = (EditText)findViewById(R.id.work_company);
		work_job = (TextView)findViewById(R.id.work_job);
		work_company_delete = (ImageView)findViewById(R.id.work_company_delete);
	}
	
	private void setOnclick(){
		work_begintime.setOnClickListener(this);
		work_endtime.setOnClickListener(this);
		work_company_delete.setOnClickListener(this);
		work_job.setOnClickListener(this);
	}
	/**
	 * The clear icon shows only while the company field has text, so its click, which empties the
	 * field, is offered only when there is something to clear.
	 */
	private void setOnChange(){
		work_company.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if(s.length()>0){
					work_company_delete.setVisibility(View.VISIBLE);
				}else{
					work_company_delete.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void saveWork(){
		// The entry's ID is set to 0. Each save builds a fresh one-element list, so entries from
		// earlier saves are not carried along.
		PerWorksInfo perWorksInfo = new PerWorksInfo();
		perWorksInfo.setID(0);
		perWorksInfo.setCompanyName(work_company.getText().toString());
		// The pickers write year-month text such as "2020-03", so appending "-01" gives
		// "2020-03-01". A field whose text is empty yields just "-01".
		perWorksInfo.setStartPeriod(work_begintime.getText() + "-01");
		perWorksInfo.setEndPeriod(work_endtime.getText() + "-01");
		perWorksInfo.setJobName(work_job.getText().toString());
		worksInfoList = new ArrayList<PerWorksInfo>();
		worksInfoList.add(perWorksInfo);
		myResumeWorksComponent.saveWork(worksInfoList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_begintime:
			// A new picker is created on each click and bound to the field that was tapped, so the
			// chosen month is written back into that same text view.
			myResumeDatePicker = new MyResumeDatePicker(this, work_begintime);
			myResumeDatePicker.setTime();
			break;
		case R.id.work_endtime:
			myResumeDatePicker = new MyResumeDatePicker(this, work_endtime);
			myResumeDatePicker.setTime();
			break;
		case R.id.work_company_delete:
			work_company.setText("");
			break;
		case R.id.work_job:
			// The current job text is turned into a JobCategory and given to the component before
			// the two list views are filled. This way getJobType, called with 0 as its third
			// argument, and getJob both run with that category already set.
			dialog = myResumeWorksComponent.showJobTypeDialog();
			pListView = (ListView) dialog.findViewById(R.id.popuwin_selecttwo_list1);
			cListView = (ListView) dialog.findViewById(R.id.popuwin_selecttwo_list2);
			jobCategory = JsonUtils.getJobCategory(work_job.getText().toString());
			myResumeWorksComponent.setjobCategory(jobCategory);
			myResumeWorksComponent.getJobType(pListView, cListView, 0, dialog);
			myResumeWorksComponent.getJob(cListView, dialog);
			break;
		default:
			break;
		}
	}
	
}
