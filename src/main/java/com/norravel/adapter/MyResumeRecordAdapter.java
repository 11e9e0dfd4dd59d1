/*
 * Copies the Salary list into a new JobCategory list for MyResumeJobTypeAdapter.
 */
package com.norravel.adapter;

import android.content.Context;

import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;

import java.util.ArrayList;
import java.util.List;

/**
 * 学历选择列表：高亮 selectedPosition 一行，与 MyResumeJobTypeAdapter 不带 jobCategory 时相同。
 */
public class MyResumeRecordAdapter extends MyResumeJobTypeAdapter {

	public MyResumeRecordAdapter(Context context, List<Salary> list, int selectedPosition) {
		// The copy is taken once, so items added to the caller's list later do not show.
		super(context, new ArrayList<JobCategory>(list), selectedPosition, null);
	}
}
