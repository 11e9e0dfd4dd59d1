/*
 * Holds one page of StoreInfo entries together with its Page value; the setter keeps the caller's
 * list rather than a copy.
 */
package com.norravel.entity.store;

import com.norravel.entity.Page;

import java.util.List;

public class StoreList {
	
	private List<StoreInfo> CommentList;
	private Page Page;

	public Page getPage() {
		return Page;
	}
	public void setPage(Page page) {
		Page = page;
	}
	public List<StoreInfo> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<StoreInfo> list) {
		CommentList = list;
	}	
	
}
