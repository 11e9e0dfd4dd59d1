/*
 * Form for entering one training record: organisation, content, certificate, and begin and end
 * periods picked through MyResumeDatePicker. The title bar's right button builds a PerTrainsInfo
 * from the fields and passes it as a one-element list to MyResumeTrainComponent.saveTrain, the
 * same call the list screen uses for its rows. Each text field shows its delete icon only while it
 * holds text, and tapping the icon empties the field. A returned result's content extra replaces
 * the training content text.
 */
package com.norravel.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravel.activity.resume.component.MyResumeDatePicker;
import com.norravel.activity.resume.component.MyResumeTrainComponent;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerTrainsInfo;
import com.norravel.util.TitleMenuUtilTakeRight;

import java.util.ArrayList;
import java.util.List;

public class MyResumeTrainActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView train_begintime;
	private TextView train_endtime;
	private EditText train_org;
	private EditText train_content;
	private EditText train_certificate;
	private ImageView train_certificate_delete;
	private ImageView train_org_delete;
	private ImageView train_content_delete;
	private MyResumeDatePicker myResumeDatePicker;
	private MyResumeTrainComponent myResumeTrainComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_train_add);
		findViewById();
		myResumeTrainComponent = new MyResumeTrainComponent(this);
		new TitleMenuUtilTakeRight(this, "添加培训经历", R.drawable.denglu_wancheng,
				R.drawable.denglu_wancheng, new TitleMenuUtilTakeRight.RightClick() {
					@Override
					public void setClick(boolean wtype) {
						saveTrains();
					}
				}).show();
		setOnclick();
		setOnChange();
		// Must run after findViewById, which assigns train_content.
		myResumeTrainComponent.setOnTouch(train_content);
		super.onCreate(savedInstanceState);
	}

	private void findViewById() {
		train_begintime = (TextView) findViewById(R.id.train_begintime);
		train_endtime = (TextView) findViewById(R.id.train_endtime);
		train_org = (EditText) findViewById(R.id.train_org);
		train_content = (EditText) findViewById(R.id.train_content);
		train_org_delete = (ImageView) findViewById(R.id.train_org_delete);
		train_content_delete = (ImageView) findViewById(R.id.train_content_delete);
		train_certificate = (EditText) findViewById(R.id.train_certificate);
		train_certificate_delete = (ImageView) findViewById(R.id.train_certificate_delete);
	}

	private void setOnclick() {
		train_endtime.setOnClickListener(this);
		train_begintime.setOnClickListener(this);
		train_org_delete.setOnClickListener(this);
		train_content_delete.setOnClickListener(this);
		train_certificate_delete.setOnClickListener(this);
	}

	private void saveTrains() {
		PerTrainsInfo trainsInfo = new PerTrainsInfo();
		// ID 0 is sent with the record. Each period gets -01 appended, so a year-month text
		// YYYY-MM is saved as YYYY-MM-01, and an unpicked empty period is saved as just -01.
		trainsInfo.setID(0);
		trainsInfo.setOrgName(train_org.getText().toString());
		trainsInfo.setStartPeriod(train_begintime.getText().toString() + "-01");
		trainsInfo.setEndPeriod(train_endtime.getText().toString() + "-01");
		trainsInfo.setTrainContent(train_content.getText().toString());
		trainsInfo.setCertificate(train_certificate.getText().toString());
		List<PerTrainsInfo> trainList = new ArrayList<PerTrainsInfo>();
		trainList.add(trainsInfo);
		myResumeTrainComponent.saveTrain(trainList);
	}

	private void setOnChange() {
		train_org.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The delete icon is shown only while the field holds text. Clearing through the
				// icon sets empty text, which fires this watcher and hides the icon again.
				if (s.length() > 0) {
					train_org_delete.setVisibility(View.VISIBLE);
				} else {
					train_org_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		train_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					train_content_delete.setVisibility(View.VISIBLE);
				} else {
					train_content_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		train_certificate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					train_certificate_delete.setVisibility(View.VISIBLE);
				} else {
					train_certificate_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with data, whatever its request or result code, replaces the training content
		// with its content extra.
		if (null != data) {
			String trainContent = data.getStringExtra("content");
			train_content.setText(trainContent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.train_begintime:
			// A new picker is made on each tap, bound to the text view it writes into.
			myResumeDatePicker = new MyResumeDatePicker(this, train_begintime);
			myResumeDatePicker.setTime();
			break;
		case R.id.train_endtime:
			myResumeDatePicker = new MyResumeDatePicker(this, train_endtime);
			myResumeDatePicker.setTime();
			break;
		case R.id.train_org_delete:
			train_org.setText("");
			break;
		case R.id.train_certificate_delete:
			train_certificate.setText("");
			break;
		case R.id.train_content_delete:
			train_content.setText("");
			break;
		default:
			break;
		}
	}

}
