/*
 * Holds one page of GuiderInfo entries with its Page value.
 */
package com.norravel.entity.store;

import com.norravel.entity.Page;

import java.util.List;

public class StoreGuiderList {
	
	private List<GuiderInfo> CommentList;
	private Page Page;

	public Page getPage() {
		return Page;
	}
	public void setPage(Page page) {
		Page = page;
	}
	public List<GuiderInfo> getCommentList() {
		return CommentList;
	}
	/**
	 * This is the only way to set the list; the class has no setCommentList to match its getter.
	 */
	public void setStoreGuiderList(List<GuiderInfo> list) {
		CommentList = list;
	}	
	
}
