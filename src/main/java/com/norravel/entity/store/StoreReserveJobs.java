/*
 * Holds one page of reserve jobs as StoreJobInfo entries plus its Page value; it is the reserve
 * part of StoreGetStoreDetail.
 */
package com.norravel.entity.store;

import com.norravel.entity.Page;

import java.util.List;

public class StoreReserveJobs {

	private Page Page;
	private List<StoreJobInfo> CommentList;
	
	public Page getPage() {
		return Page;
	}
	public void setPage(Page page) {
		Page = page;
	}
	public List<StoreJobInfo> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<StoreJobInfo> commentList) {
		CommentList = commentList;
	}	
	

}
