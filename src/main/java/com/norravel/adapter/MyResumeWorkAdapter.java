/*
 * Backs an editable list of work entries, each row showing the period, company name and job name
 * of a PerWorksInfo. Company edits go straight into the list's objects, dates are picked through
 * MyResumeDatePicker, and the job is chosen in a two-list dialog from MyResumeWorksComponent,
 * preset from the current job text parsed by JsonUtils.getJobCategory. A single confirmation
 * dialog, built in the constructor, reports the ID of the row chosen for deletion to OnCallClick.
 * getIsChange combines the adapter's own flag with the flags of the latest date picker and job
 * component.
 */
package com.norravel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.activity.resume.component.MyResumeDatePicker;
import com.norravel.activity.resume.component.MyResumeListComponent;
import com.norravel.activity.resume.component.MyResumeWorksComponent;
import com.norravel.ants_second.R;
import com.norravel.entity.JobCategory;
import com.norravel.entity.resume.PerWorksInfo;
import com.norravel.util.ClearEditText;
import com.norravel.util.JsonUtils;

import java.util.List;

public class MyResumeWorkAdapter extends BaseAdapter {
	private Context context;
	private List<PerWorksInfo> list;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	private MyResumeDatePicker myResumeDatePicker;
	private MyResumeWorksComponent myResumeWorksComponent;
	
	private Dialog dialog;
	/**
	 * dialog_ is the delete confirmation, while dialog holds whichever job-picker dialog was shown
	 * last; the two are separate and must not be swapped.
	 */
	private Dialog dialog_;
	private LinearLayout button1,button2;
	private MyResumeListComponent myResumeListComponent;
	/**
	 * Stays -1 until a row's delete button is tapped; the confirm handler reports whatever value
	 * it holds.
	 */
	private int workId = -1;
	private boolean isChange = false;
	private OnCallClick onCallClick;
	
	public MyResumeWorkAdapter(Context context,List<PerWorksInfo> list,OnCallClick onCallClick){
		this.context = context;
		myResumeListComponent = new MyResumeListComponent(context);
		dialog_ = myResumeListComponent.showDialog("删除工作经历", "确定要删除此经历吗？", "删除后将无法恢复！");
		button1 = (LinearLayout) dialog_.findViewById(R.id.resume_qr_cancel);
		button2 = (LinearLayout) dialog_.findViewById(R.id.resume_qr_sure);
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		this.list = list;
		this.onCallClick = onCallClick;
	}
	
	private ListView pListView,cListView;
	private JobCategory jobCategory;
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
	public List<PerWorksInfo> getList(){
		return list;
	}
	
	/**
	 * Pushes the flag to the latest date picker and job component as well, so clearing it here
	 * clears all three sources that getIsChange reads.
	 */
	public void setIsChange(boolean isChange){
		this.isChange = isChange;
		if(myResumeDatePicker!=null){
			myResumeDatePicker.setIsChange(isChange);
		}
		if(myResumeWorksComponent!=null){
			myResumeWorksComponent.setIsChange(isChange);
		}
	}
	
	/**
	 * For example, once a job has been picked the component's flag is true, so this returns true
	 * even if nothing was typed.
	 */
	public boolean getIsChange(){
		if((myResumeDatePicker!=null&&myResumeDatePicker.getIsChange())
				||(myResumeWorksComponent!=null&&myResumeWorksComponent.getIsChange())
				||isChange){
			return true;
		}
		return false;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// exactly one TextWatcher and listeners bound to its own position.
		holder = new ViewHolder();
		
		convertView = inflater.inflate(R.layout.work_edit_item, null);
		holder.work_item_begintime = (TextView) convertView
				.findViewById(R.id.work_item_begintime);
		holder.work_item_endtime = (TextView) convertView
				.findViewById(R.id.work_item_endtime);
		holder.work_item_comp = (ClearEditText) convertView.findViewById(R.id.work_item_comp);
		holder.work_item_job = (TextView) convertView.findViewById(R.id.work_item_job);
		holder.resume_work_delete = (LinearLayout) convertView.findViewById(R.id.resume_work_delete);
		holder.work_item_begintime.setText(list.get(position).getStartPeriod());
		holder.work_item_endtime.setText(list.get(position).getEndPeriod());
		// The text is set before the watcher below is added, so filling the field does not count
		// as an edit.
		holder.work_item_comp.setText(list.get(position).getCompanyName());
		holder.work_item_job.setText(list.get(position).getJobName());
		holder.work_item_begintime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OnClick().getTimeClick(list.get(position),v);
			}
		});
		holder.work_item_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OnClick().getTimeClick(list.get(position),v);
			}
		});
		holder.work_item_comp.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,int before, int count) {
				// Updates the entry in place on every keystroke and marks the adapter changed.
				list.get(position).setCompanyName(charSequence.toString());
				isChange = true;
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});

		holder.work_item_job.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OnClick().setJobClick(list.get(position),v);
			}
		});
		holder.resume_work_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_.show();
				// Only the ID is stored here; removing the entry is left to the OnCallClick
				// receiver after confirmation.
				workId = list.get(position).getID();
			}
		});
		return convertView;
	}
	
	public class OnClick{
		/**
		 * Both period views build a new picker for the tapped view and the same entry; each tap
		 * replaces myResumeDatePicker, so getIsChange sees only the latest picker.
		 */
		public void getTimeClick(PerWorksInfo perWorksInfo,View v){
			switch (v.getId()) {
			case R.id.work_item_begintime:
				myResumeDatePicker = new MyResumeDatePicker(context,(TextView)v);
				myResumeDatePicker.setWorkTime(perWorksInfo);
				break;
			case R.id.work_item_endtime:
				myResumeDatePicker = new MyResumeDatePicker(context,(TextView)v);
				myResumeDatePicker.setWorkTime(perWorksInfo);
				break;
			default:
				break;
			}
		}
		
		/**
		 * Builds a new component for the entry, points it at the tapped view, shows its dialog and
		 * finds the two lists inside it; the job category parsed from the view's current text is
		 * set on the component before the lists are filled.
		 */
		public void setJobClick(PerWorksInfo perWorksInfo,View v){
			myResumeWorksComponent = new MyResumeWorksComponent(context, perWorksInfo);
			myResumeWorksComponent.setText((TextView)v);
			dialog = myResumeWorksComponent.showJobTypeDialog();
			pListView = (ListView)dialog.findViewById(R.id.popuwin_selecttwo_list1);
			cListView = (ListView)dialog.findViewById(R.id.popuwin_selecttwo_list2);
			jobCategory = JsonUtils.getJobCategory(((TextView)v).getText().toString());
			myResumeWorksComponent.setjobCategory(jobCategory);
			myResumeWorksComponent.getJobType(pListView,cListView, 0, dialog);
			myResumeWorksComponent.getJob(cListView,dialog);
		}
	}
	
	public interface OnCallClick {
		/**
		 * OnDeleteClick receives the confirm button and the stored workId of the entry chosen for
		 * deletion.
		 */
		public void OnDeleteClick(View v, int type);
		public void OnClearClick(View v, int type);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resume_qr_cancel:
				dialog_.dismiss();
				break;
			case R.id.resume_qr_sure:
				dialog_.dismiss();
				onCallClick.OnDeleteClick(v,workId);
				break;
			}
		}
	};
	
	/**
	 * Groups one row's views inside getView only; it is never stored as a tag.
	 */
	private static class ViewHolder {
		TextView work_item_begintime;
		TextView work_item_endtime;
		ClearEditText work_item_comp;
		TextView work_item_job;
		LinearLayout resume_work_delete;
	}
}
