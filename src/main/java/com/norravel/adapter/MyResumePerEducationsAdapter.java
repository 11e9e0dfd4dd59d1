/*
 * Shows education entries through the work-history row layout by overriding only texts.
 */
package com.norravel.adapter;

import android.content.Context;

import com.norravel.entity.resume.PerEducationsInfo;

import java.util.List;

/**
 * 简历预览中的教育背景：学校、时间段、学历，行布局与工作经历相同。
 */
public class MyResumePerEducationsAdapter extends MyResumePerWorksAdapter {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MyResumePerEducationsAdapter(Context context, List<PerEducationsInfo> list) {
		// The raw cast gets the list past the PerWorksInfo-typed constructor; the parent keeps it
		// as List<?>, and only texts casts the entries.
		super(context, (List) list);
	}

	@Override
	protected String[] texts(Object item) {
		PerEducationsInfo education = (PerEducationsInfo) item;
		return new String[] { education.getSchoolName(), education.getPeriodTimeFrame(), education.getDiplomasName() };
	}
}
