/*
 * Plain holder for a company's review summary: org id and name, overall score, the latest review
 * text and time, a review count, and whether a review has already been left. It does not extend
 * Entity, so it has no cursor id.
 */
package com.norravel.entity;

public class CommentConpamy {

	private int LibOrgID;
	private String OrgName;
	private float ComprehensiveEvaluate; // 综合评价
	private String CommentTime; // 评价时间
	private String LastComment; // 最后的点评
	private int CommontCount;
	/**
	 * This is a boxed Boolean, so it stays null until set. Unboxing a null into a boolean throws
	 * NullPointerException, unlike the primitive fields, which default to 0.
	 */
	private Boolean HasComment;// 是否已经评论公司;

	public int getLibOrgID() {
		return LibOrgID;
	}

	public void setLibOrgID(int libOrgID) {
		LibOrgID = libOrgID;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public float getComprehensiveEvaluate() {
		return ComprehensiveEvaluate;
	}

	public void setComprehensiveEvaluate(float comprehensiveEvaluate) {
		ComprehensiveEvaluate = comprehensiveEvaluate;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	public String getLastComment() {
		return LastComment;
	}

	public void setLastComment(String lastComment) {
		LastComment = lastComment;
	}

	public int getCommontCount() {
		return CommontCount;
	}

	public void setCommontCount(int commontCount) {
		CommontCount = commontCount;
	}

	public Boolean getHasComment() {
		return HasComment;
	}

	public void setHasComment(Boolean hasComment) {
		HasComment = hasComment;
	}

}
