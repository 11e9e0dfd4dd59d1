/*
 * Shows a year-month wheel dialog and writes the chosen month into a given TextView as "yyyy-MM"
 * text. Each public set method first calls showDatePicker, which builds a new dialog and assigns
 * the wheel and button fields, then installs its own confirm listener. The edit variants also copy
 * the value into the start or end field of a work, education or training entry, chosen by the
 * target view's ID, and they set isChange. setTime only updates the text.
 */
package com.norravel.activity.resume.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerEducationsInfo;
import com.norravel.entity.resume.PerTrainsInfo;
import com.norravel.entity.resume.PerWorksInfo;
import com.norravel.util.DialogUitl;
import com.norravel.util.date.WheelMain;
import com.norravel.util.date.WheelView;

public class MyResumeDatePicker {
	private Context context;
	/** 年控件 */
	private WheelView wv_year;
	/** 月控件 */
	private WheelView wv_month;
	/** 取消布局 */
	private LinearLayout liner_cancel;
	/** 确认布局 */
	private LinearLayout liner_sure;
	/** 日期控件弹出框 */
	private Dialog dialog;
	/** 传过来的日期文本控件 */
	private TextView text;
	/**日期选择器中的状态*/
	private boolean isChange = false;
	public MyResumeDatePicker(Context context, TextView text) {
		this.text = text;
		this.context = context;
	}
	/**
	 * Reads the flag that the edit variants set to true on confirm. Nothing in this class resets
	 * it except setIsChange.
	 */
	public boolean getIsChange() {
		return isChange;
	}
	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}
	/**修改的时候设置工作日期*/
	public void setWorkTime(final PerWorksInfo info){
		showDatePicker();
        liner_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText(getTime());
				// Only the two work-item view IDs update the entry. Any other target view still
				// gets the new text, but info is left unchanged.
				switch (text.getId()) {
				case R.id.work_item_begintime:
					info.setStartPeriod(getTime());
					break;
				case R.id.work_item_endtime:
					info.setEndPeriod(getTime());
					break;
				default:
					break;
				}
				dialog.dismiss();
				isChange = true;
			}
		});
        dialog.show();
	}
	/**修改的时候设置教育日期*/
	public void setEduTime(final PerEducationsInfo info){
		showDatePicker();
        liner_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText(getTime());
				switch (text.getId()) {
				case R.id.edu_item_begintime:
					info.setStartPeriod(getTime());
					break;
				case R.id.edu_item_endtime:
					info.setEndPeriod(getTime());
					break;
				default:
					break;
				}
				isChange = true;
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	/**修改的时候设置培训日期*/
	public void setTrainTime(final PerTrainsInfo info){
		showDatePicker();
        liner_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText(getTime());
				switch (text.getId()) {
				case R.id.train_item_begintime:
					info.setStartPeriod(getTime());
					break;
				case R.id.train_item_endtime:
					info.setEndPeriod(getTime());
					break;
				default:
					break;
				}
				isChange = true;
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	/**添加的时候设置简历日期*/
	public void setTime(){
		showDatePicker();
		liner_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText(getTime());
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	/**
	 * This must run before a confirm listener is attached, because liner_sure and the wheels are
	 * only assigned here. The cancel button just closes the dialog and leaves the text untouched.
	 */
	public void showDatePicker() {
		DialogUitl dialogUitl = new DialogUitl(context);
		dialog = dialogUitl.showDatePicker(text, false);
		wv_year = (WheelView) dialog.findViewById(R.id.year);
		wv_month = (WheelView) dialog.findViewById(R.id.month);
		liner_cancel = (LinearLayout) dialog.findViewById(R.id.datepick_cancel);
		liner_sure = (LinearLayout) dialog.findViewById(R.id.datepicker_sure);
		liner_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * The year is the wheel index plus WheelMain's start year. The month is the index plus one,
	 * zero-padded below 10, so month index 2 gives "03" and index 10 gives "11".
	 */
	public String getTime(){
		StringBuffer sb = new StringBuffer();
   		sb.append((wv_year.getCurrentItem() + WheelMain.getSTART_YEAR())).append("-")
   		.append((wv_month.getCurrentItem() + 1) >= 10 ? (wv_month.getCurrentItem() + 1) : ("0" + (wv_month.getCurrentItem() + 1)));
		return sb.toString();
	}
}
