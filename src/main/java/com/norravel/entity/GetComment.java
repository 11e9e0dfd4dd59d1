/*
 * One page of company comments: paging data, the org's info, and the CommentList entries, each of
 * which uses its CommentID as its cursor.
 */
package com.norravel.entity;

import java.util.List;

/**
 * 
 * 类功能说明 : 查询感言列表
 */
public class GetComment {
	private Page Page;
	private OrgInfo OrgInfo;
	private List<CommentList> CommentList;

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public OrgInfo getOrgInfo() {
		return OrgInfo;
	}

	public void setOrgInfo(OrgInfo orgInfo) {
		OrgInfo = orgInfo;
	}

	public List<CommentList> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<CommentList> commentList) {
		CommentList = commentList;
	}

}
