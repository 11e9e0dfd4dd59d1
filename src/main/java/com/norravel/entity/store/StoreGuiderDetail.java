/*
 * Pairs one guide's profile with a page of StoreJobInfo entries and the Page value that goes with
 * them.
 */
package com.norravel.entity.store;

import com.norravel.entity.Page;

import java.util.List;

public class StoreGuiderDetail {
    				
	private GuiderInfo info;
	/**
	 * The setter stores the caller's list itself, so later changes to it show through
	 * getCommentList.
	 */
	private List<StoreJobInfo> CommentList;
	private Page Page;
	
	public Page getPage() {
		return Page;
	}
	public void setPage(Page page) {
		Page = page;
	}
	public GuiderInfo getInfo() {
		return info;
	}
	public void setInfo(GuiderInfo info) {
		this.info = info;
	}
	public List<StoreJobInfo> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<StoreJobInfo> commentList) {
		CommentList = commentList;
	}	
		
}
