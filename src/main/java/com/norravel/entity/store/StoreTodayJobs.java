/*
 * Holds one page of today's jobs as StoreJobInfo entries plus its Page value, filling the today
 * part of StoreGetStoreDetail.
 */
package com.norravel.entity.store;

import com.norravel.entity.Page;

import java.util.List;

public class StoreTodayJobs {

	private List<StoreJobInfo> CommentList;
	private Page Page;

	public Page getPage() {
		return Page;
	}
	public void setPage(Page page) {
		Page = page;
	}
	public List<StoreJobInfo> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<StoreJobInfo> list) {
		CommentList = list;
	}	
	

}
