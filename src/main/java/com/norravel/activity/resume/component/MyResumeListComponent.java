/*
 * Wraps a context so callers can get a Dialog built by DialogUitl.showDialog from a message and
 * two more strings, returned unshown for the caller to display.
 */
package com.norravel.activity.resume.component;

import android.app.Dialog;
import android.content.Context;

import com.norravel.util.DialogUitl;

// 简历 Component
public class MyResumeListComponent {

	private Context context;

	public MyResumeListComponent(Context context) {
		this.context = context;
	}

	public Dialog showDialog(String msg, String Training, String work) {

		DialogUitl dialogUitl = new DialogUitl(context);
		Dialog mDialog = dialogUitl.showDialog(msg, Training, work);

		return mDialog;

	}

}
