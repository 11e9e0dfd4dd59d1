/*
 * Backs an editable list of training entries, each row showing the start and end period,
 * organization, certificate and content of a PerTrainsInfo, with text edits written straight back
 * into the list's own objects. Dates are picked through MyResumeDatePicker, and touching the
 * content field starts MyResumeTrainContentActivity with request code 101; setTrainContent then
 * copies an entry's content back into that field. Deletion goes through one confirmation dialog,
 * built in the constructor, which reports the chosen entry's ID to OnTrainCallClick. The isChange
 * flag, combined with the latest date picker's own flag, tells the caller whether anything was
 * edited.
 */
package com.norravel.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravel.activity.resume.MyResumeTrainContentActivity;
import com.norravel.activity.resume.component.MyResumeDatePicker;
import com.norravel.activity.resume.component.MyResumeListComponent;
import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerTrainsInfo;
import com.norravel.util.ClearEditText;

import java.util.List;

public class MyResumeTrainAdapter extends BaseAdapter {
	private Context context;
	private List<PerTrainsInfo> list;
	private MyResumeDatePicker myResumeDatePicker;
	/**
	 * Holds the content EditText that was touched most recently; being static, it is one field
	 * shared by every instance of this adapter, not one per adapter.
	 */
	private static EditText editContent = null;
	
	private Dialog dialog;
	private LayoutInflater inflater;
	private MyResumeListComponent myResumeListComponent;
	private ViewHolder holder = null;
	private boolean isChange = false;
	private int trainId;
	private OnTrainCallClick onTrainCallClick;
	public MyResumeTrainAdapter(Context context,List<PerTrainsInfo> list,OnTrainCallClick onTrainCallClick){
		this.context = context;
		myResumeListComponent = new MyResumeListComponent(context);
		// The dialog is built once and shared by all rows; which entry a confirmation deletes is
		// decided by trainId, which is set when a row's delete button is tapped.
		dialog = myResumeListComponent.showDialog("删除培训经历", "确定要删除此培训经历吗？", "删除后将无法恢复！");
		button1 = (LinearLayout) dialog.findViewById(R.id.resume_qr_cancel);
		button2 = (LinearLayout) dialog.findViewById(R.id.resume_qr_sure);
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		this.list = list;
		this.onTrainCallClick = onTrainCallClick;
	}
	/**
	 * Copies the content of the entry at position into the most recently touched content field,
	 * such as the position sent in the content intent; it does nothing if no content field has
	 * been touched yet.
	 */
	public void setTrainContent(int position){
		if(editContent!=null)
		{
			editContent.setText(list.get(position).getTrainContent());
		}
	}
	
	private LinearLayout button1,button2;
	
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public List<PerTrainsInfo> getList(){
		return list;
	}
	
	/**
	 * True if any text watcher has fired or the current date picker reports a change; only the
	 * latest picker is checked because each date tap replaces myResumeDatePicker.
	 */
	public boolean getIsChange(){
		if((myResumeDatePicker!=null&&myResumeDatePicker.getIsChange())||isChange){
			return true;
		}
		return false;
	}
	
	/**
	 * Sets both the adapter flag and the current picker's flag, so after setIsChange(false)
	 * getIsChange reports only later edits.
	 */
	public void setIsChange(boolean isChange){
		this.isChange = isChange;
		if(myResumeDatePicker!=null){
			myResumeDatePicker.setIsChange(isChange);
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		// Each call inflates a new row and ignores convertView, so every row gets its own fresh
		// listeners bound to its position instead of piling extra watchers onto a reused view.
		holder = new ViewHolder();
		convertView = inflater.inflate(
				R.layout.train_edit_item, null);
		holder.train_item_begintime = (TextView) convertView
				.findViewById(R.id.train_item_begintime);
		holder.train_item_endtime = (TextView) convertView
				.findViewById(R.id.train_item_endtime);
		holder.train_item_org = (ClearEditText) convertView
				.findViewById(R.id.train_item_org);
		holder.train_item_certificate = (ClearEditText) convertView
				.findViewById(R.id.train_item_certificate);
		holder.train_item_content = (EditText) convertView
				.findViewById(R.id.train_item_content);
		holder.resume_train_delete = (LinearLayout) convertView.findViewById(R.id.resume_train_delete);
		holder.train_item_begintime.setText(list.get(position).getStartPeriod());
		holder.train_item_begintime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OnClick().getTimeClick(list.get(position),v);
			}
		});
		holder.train_item_endtime.setText(list.get(position).getEndPeriod());
		holder.train_item_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OnClick().getTimeClick(list.get(position),v);
			}
		});
		// The text is set before the watcher is added, so filling the field does not mark the
		// adapter as changed.
		holder.train_item_org.setText(list.get(position).getOrgName());
		holder.train_item_org.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int befor, int count) {
				// Writes the text into the list entry on every keystroke, so getList returns the
				// edited values without a separate save step.
				list.get(position).setOrgName(charSequence.toString());
				isChange = true;
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		holder.train_item_certificate.setText(list.get(position).getCertificate());
		holder.train_item_certificate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,int befor, int count) {
				list.get(position).setCertificate(charSequence.toString());
				isChange = true;
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		holder.train_item_content.setText(list.get(position).getTrainContent());
		holder.train_item_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the content activity; returning false leaves the event
				// for the EditText's own handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					new OnTouch().intentToContent(position, v);
				}
				return false;
			}
		});
		
		holder.resume_train_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.show();
				// Records the ID of the entry under this row so the shared dialog's confirm button
				// knows which entry to report.
				trainId = list.get(position).getID();
			}
		});
		return convertView;
	}
	
	/**
	 * Remembers the touched field in editContent and starts the content activity with the row
	 * position and the field's current text; the context must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	public class OnTouch{
		public void intentToContent(int position,View v){
			editContent = (EditText) v;
			Intent intent = new Intent(context,MyResumeTrainContentActivity.class);
			intent.putExtra("position",position);
			intent.putExtra("content",((EditText)v).getText().toString());
			((Activity)context).startActivityForResult(intent, 101);
		}
	}
	
	public class OnClick{
		public void getTimeClick(PerTrainsInfo perTrainsInfo,View v){
			// Both period ids build a new picker over the tapped TextView and hand it the whole
			// entry; any other view id is ignored.
			switch (v.getId()) {
			case R.id.train_item_begintime:
				myResumeDatePicker = new MyResumeDatePicker(context,(TextView)v);
				myResumeDatePicker.setTrainTime(perTrainsInfo);
				break;
			case R.id.train_item_endtime:
				myResumeDatePicker = new MyResumeDatePicker(context,(TextView)v);
				myResumeDatePicker.setTrainTime(perTrainsInfo);
				break;
			default:
				break;
			}
		}
	}
	
	public interface OnTrainCallClick {
		/**
		 * Receives the confirm button and, as the int argument, the ID of the entry to delete.
		 */
		public void OnDeleteClick(View v, int type);
	}
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resume_qr_cancel:
				dialog.dismiss();
				break;
			case R.id.resume_qr_sure:
				dialog.dismiss();
				onTrainCallClick.OnDeleteClick(v,trainId);
				break;
			}
		}
	};
	
	/**
	 * Here it only groups one row's views inside getView and is never stored as a tag.
	 */
	private final class ViewHolder {
		TextView train_item_begintime;
		TextView train_item_endtime;
		ClearEditText train_item_org;
		ClearEditText train_item_certificate;
		EditText train_item_content;
		LinearLayout resume_train_delete;
	}
}
