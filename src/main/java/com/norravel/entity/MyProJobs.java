/*
 * Pairs one Page of paging data with the list of ProJobs shown on that page.
 */
package com.norravel.entity;

import java.util.List;

public class MyProJobs  {
	
	private Page Page;
	
	private List<ProJobs> Jobs;

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public List<ProJobs> getJobs() {
		return Jobs;
	}

	public void setJobs(List<ProJobs> jobs) {
		Jobs = jobs;
	}

}
