/*
 * Pairs one Page of paging data with the list of JobGuides on that page; both are stored by
 * reference without checks.
 */
package com.norravel.entity;

import java.util.List;

public class JobGuiderList {
	
	private Page Page;

	private List<JobGuides> JobGuides;

	public List<JobGuides> getJobGuides() {
		return JobGuides;
	}

	public void setJobGuides(List<JobGuides> jobGuides) {
		JobGuides = jobGuides;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}	
	
}
