/*
 * Pairs one Page of paging data with the list of TodayJobs shown on that page.
 */
package com.norravel.entity;

import java.util.List;

public class MyTodayJobs {
	
	private Page Page;
	
	private List<TodayJobs> Jobs;

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public List<TodayJobs> getJobs() {
		return Jobs;
	}

	public void setJobs(List<TodayJobs> jobs) {
		Jobs = jobs;
	}

}
