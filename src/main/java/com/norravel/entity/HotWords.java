/*
 * Read-only pair of lists; either getter returns null when its field was never filled.
 */
package com.norravel.entity;

import java.util.List;

/**
 * 分站的热门公司与热门职位。
 */
public class HotWords {
	private List<Company> Companys;
	private List<Job> Jobs;

	public List<Company> getCompanys() {
		return Companys;
	}

	public List<Job> getJobs() {
		return Jobs;
	}
}
