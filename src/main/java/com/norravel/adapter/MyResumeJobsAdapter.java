package com.norravel.adapter;

import android.content.Context;

import com.norravel.entity.JobCategory;

import java.util.List;

/**
 * 职位名称(二级)列表。父类按 jobCategory 的 ParentID 高亮一行，这里传入一个以当前职位 Id 为
 * ParentID 的类别，于是高亮的是当前职位本身；未选职位时高亮 selectedPosition。
 */
public class MyResumeJobsAdapter extends MyResumeJobTypeAdapter {

	public MyResumeJobsAdapter(Context context, List<JobCategory> list,
			int selectedPosition, JobCategory jobCategory) {
		super(context, list, selectedPosition, jobCategory == null ? null : childOf(jobCategory));
	}

	/**
	 * Only ParentID is set; for example, Id 12 gives a new category with ParentID 12 and its other
	 * fields left at their defaults.
	 */
	private static JobCategory childOf(JobCategory jobCategory) {
		JobCategory child = new JobCategory();
		child.setParentID(jobCategory.getId());
		return child;
	}
}
