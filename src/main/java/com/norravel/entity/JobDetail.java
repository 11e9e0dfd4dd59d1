/*
 * Bundles one Job with its Company and GetComment data so the three travel as one value; each part
 * is stored by reference and starts null.
 */
package com.norravel.entity;

public class JobDetail {
	
	private Job Job;

	private Company Company;
	
	private GetComment Comment;
	
	
	public Job getJob() {
		return Job;
	}

	public void setJob(Job job) {
		Job = job;
	}
	
	public Company getCompany() {
		return Company;
	}

	public void setCompany(Company company) {
		Company = company;
	}

	public GetComment getComment() {
		return Comment;
	}

	public void setComment(GetComment comment) {
		Comment = comment;
	}
	
	
}
