/*
 * Response bean that pairs a BackResult status with one comment's id, date and overall score; it
 * does not extend Entity.
 */
package com.norravel.entity;

public class CompnayAssesEntity {
	private int CommentID;
	private String AddDate;
	private float ComprehensiveEvaluate;
	/**
	 * The field and its type share the name BackResult. In an expression such as BackResult.x
	 * inside this class, Java resolves the name to the field, so static members of the type need a
	 * qualified name.
	 */
	private BackResult BackResult;

	public BackResult getBackResult() {
		return BackResult;
	}

	public void setBackResult(BackResult backResult) {
		BackResult = backResult;
	}

	public int getCommentID() {
		return CommentID;
	}

	public void setCommentID(int commentID) {
		CommentID = commentID;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public float getComprehensiveEvaluate() {
		return ComprehensiveEvaluate;
	}

	public void setComprehensiveEvaluate(float comprehensiveEvaluate) {
		ComprehensiveEvaluate = comprehensiveEvaluate;
	}
}
