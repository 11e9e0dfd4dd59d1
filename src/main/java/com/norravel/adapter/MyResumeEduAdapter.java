/*
 * Presents resume education entries (PerEducationsInfo) as editable edu_edit_item rows: start and
 * end dates open MyResumeDatePicker, the school field writes into its entry as it is typed, the
 * diploma field opens MyResumeEduComponent's selection dialog, and a delete button asks for
 * confirmation. Edits land directly in the shared list entries, and getIsChange combines the
 * adapter's own flag with those of the latest date picker and diploma component so the caller can
 * tell whether anything was edited. The confirmation dialog is built once in the constructor; a
 * row's delete tap stores that entry's ID in eduId, and confirming passes it to the OnEduCallClick
 * callback.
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
import com.norravel.activity.resume.component.MyResumeEduComponent;
import com.norravel.activity.resume.component.MyResumeListComponent;
import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerEducationsInfo;
import com.norravel.util.ClearEditText;

import java.util.List;

public class MyResumeEduAdapter extends BaseAdapter {

	private Context context;
	private List<PerEducationsInfo> list;
	private LayoutInflater inflater;
	private MyResumeDatePicker myResumeDatePicker;
	private MyResumeEduComponent myResumeEduComponent;
	private Dialog dialog;
	private ListView pListView;
	/**
	 * Replaced with a new holder on every getView call.
	 */
	private ViewHolder holder = null;
	/**
	 * Set by typing in a school field and by setDiplomasClick when it replaces a changed
	 * component; setIsChange resets it.
	 */
	private boolean isChange = false;
	private MyResumeListComponent myResumeListComponent;
	private Dialog dialog_;
	private LinearLayout button1, button2;
	private OnEduCallClick onEduCallClick;
	/**
	 * ID of the row whose delete button was tapped last; read when the confirmation is accepted.
	 */
	private int eduId;

	public MyResumeEduAdapter(Context context, List<PerEducationsInfo> list,
			OnEduCallClick onEduCallClick) {
		this.context = context;
		myResumeListComponent = new MyResumeListComponent(context);
		// The list must not be empty: get(0) throws otherwise. This component starts from the first
		// entry; each diploma tap replaces it with one built from the tapped row's entry.
		myResumeEduComponent = new MyResumeEduComponent(context, list.get(0));
		// Built once and shared by every row; only eduId tells which entry a confirmation refers
		// to.
		dialog_ = myResumeListComponent.showDialog("删除教育背景", "确定要删除此教育背景吗？",
				"删除后将无法恢复！");
		button1 = (LinearLayout) dialog_.findViewById(R.id.resume_qr_cancel);
		button2 = (LinearLayout) dialog_.findViewById(R.id.resume_qr_sure);
		button1.setOnClickListener(onClickListener);
		button2.setOnClickListener(onClickListener);
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.onEduCallClick = onEduCallClick;
	}

	/**
	 * 返回第一条教育信息
	 */
	public PerEducationsInfo getInfo() {
		// Like the constructor, this needs a non-empty list.
		return list.get(0);
	}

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

	/**
	 * True as soon as the current date picker or diploma component reports a change; otherwise
	 * falls back to the adapter's own flag. Only the most recent picker and component are asked,
	 * since each tap replaces the previous one.
	 */
	public boolean getIsChange() {
		if ((myResumeDatePicker != null && myResumeDatePicker.getIsChange())
				|| (myResumeEduComponent != null && myResumeEduComponent
						.getIsChange())) {
			return true;
		}
		return isChange;
	}

	/**
	 * Resets all three flags together, e.g. setIsChange(false) makes getIsChange return false
	 * until the next edit.
	 */
	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
		if (myResumeDatePicker != null)
			myResumeDatePicker.setIsChange(isChange);
		if (myResumeEduComponent != null)
			myResumeEduComponent.setIsChange(isChange);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so each view carries only the listeners and
		// TextWatcher attached for its own position.
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.edu_edit_item, null);
		holder.edu_item_begintime = (TextView) convertView
				.findViewById(R.id.edu_item_begintime);
		holder.edu_item_endtime = (TextView) convertView
				.findViewById(R.id.edu_item_endtime);
		holder.edu_item_school = (ClearEditText) convertView
				.findViewById(R.id.edu_item_school);
		holder.edu_item_record = (TextView) convertView
				.findViewById(R.id.edu_item_record);
		holder.resume_edu_delete = (LinearLayout) convertView
				.findViewById(R.id.resume_edu_delete);
		holder.edu_item_begintime.setText(list.get(position)
				.getStartPeriod());
		// Both date fields go through getTimeClick, which uses the view's id to pick the branch.
		holder.edu_item_begintime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClick onClick = new OnClick();
				onClick.getTimeClick(list, v, position);
			}
		});
		holder.edu_item_endtime.setText(list.get(position).getEndPeriod());
		holder.edu_item_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClick onClick = new OnClick();
				onClick.getTimeClick(list, v, position);
			}
		});
		holder.edu_item_school.setText(list.get(position).getSchoolName());
		// The watcher is attached after setText, so loading the stored school name does not mark
		// the list as changed.
		holder.edu_item_school.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Writes straight into the list entry, so the caller reads the typed school name
				// from the same list it passed in.
				list.get(position).setSchoolName(s.toString());
				isChange = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		holder.edu_item_record
				.setText(list.get(position).getDiplomasName());
		holder.edu_item_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnClick onClick = new OnClick();
				onClick.setDiplomasClick(v, position);
			}
		});
		holder.resume_edu_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ID must be stored before showing the dialog, because the confirm button
				// reads eduId rather than the position.
				eduId = list.get(position).getID();
				dialog_.show();
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		private TextView edu_item_begintime;
		private TextView edu_item_endtime;
		private ClearEditText edu_item_school;
		private TextView edu_item_record;
		private LinearLayout resume_edu_delete;
	}

	public class OnClick {
		/**
		 * Each tap builds a new date picker bound to the tapped TextView and the row's entry; a
		 * view with any other id leaves myResumeDatePicker unchanged.
		 */
		public void getTimeClick(List<PerEducationsInfo> list, View v, int position) {
			switch (v.getId()) {
				case R.id.edu_item_begintime:
					myResumeDatePicker = new MyResumeDatePicker(context, (TextView) v);
					myResumeDatePicker.setEduTime(list.get(position));
					break;
				case R.id.edu_item_endtime:
					myResumeDatePicker = new MyResumeDatePicker(context, (TextView) v);
					myResumeDatePicker.setEduTime(list.get(position));
					break;
			}
		}

		public void setDiplomasClick(View v, int position) {
			// Opens the diploma selection dialog from a component for the tapped entry and hands it,
			// its list and the tapped TextView to getRecord.
			if (myResumeEduComponent.getIsChange())
				isChange = true;
			// The old component's change flag is folded into isChange first, because once it is
			// replaced getIsChange can no longer see it.
			myResumeEduComponent = new MyResumeEduComponent(context, list.get(position));
			dialog = myResumeEduComponent.showDialog();
			pListView = (ListView) dialog.findViewById(R.id.popuwin_selectone_list);
			myResumeEduComponent.getRecord(pListView, dialog, (TextView) v);
		}
	}

	
	/**
	 * 当删除时将删除的内容传递出去
	 *
	 */
	public interface OnEduCallClick {
		public void OnDeleteClick(View v, int id);
	}

	/**
	 * Shared handler for both confirmation buttons: cancel only dismisses, confirm dismisses and
	 * reports eduId.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消
			case R.id.resume_qr_cancel:
				dialog_.dismiss();
				break;
			// 删除
			case R.id.resume_qr_sure:
				dialog_.dismiss();
				// The callback gets only the ID; this adapter does not remove the entry from its
				// list, so the receiver must update the list.
				onEduCallClick.OnDeleteClick(v,eduId);
				break;
			}

		}
	};
}
