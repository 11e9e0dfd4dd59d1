/*
 * One company review in a comment list: reviewer id, nickname and avatar, date, overall score,
 * text, a count, and its replies. CommentID serves as the cursor. GetComment carries a page of
 * these together with the org info.
 */
package com.norravel.entity;

import java.util.List;

/**
 * 
 * 类功能说明 : 企业点评的实体类
 */
public class CommentList extends Entity {

	private int CommentID;
	private int MemberID;
	private String AddDate;
	private String HeadLogo;
	private String NickName;
	private float ComprehensiveEvaluate;
	private String Content;
	private int Count;
	/**
	 * Replies are nested objects in the same record. The list reference is stored and returned as
	 * is, so changes a caller makes to it change this entity's list. It is null until set.
	 */
	private List<Replays> Replays;

	public int getCommentID() {
		return CommentID;
	}

	public void setCommentID(int commentID) {
		CommentID = commentID;
	}

	public int getMemberID() {
		return MemberID;
	}

	public void setMemberID(int memberID) {
		MemberID = memberID;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	public String getHeadLogo() {
		return HeadLogo;
	}

	public void setHeadLogo(String headLogo) {
		HeadLogo = headLogo;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public float getComprehensiveEvaluate() {
		return ComprehensiveEvaluate;
	}

	public void setComprehensiveEvaluate(float comprehensiveEvaluate) {
		ComprehensiveEvaluate = comprehensiveEvaluate;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public List<Replays> getReplays() {
		return Replays;
	}

	public void setReplays(List<Replays> replays) {
		Replays = replays;
	}

	/**
	 * The cursor is CommentID, not MemberID, so several reviews by one member each get their own
	 * cursor.
	 */
	@Override
	public int getCursorID() {
		return getCommentID();
	}

	@Override
	public void setCursorID(int iD) {
		setCommentID(iD);
	}

}
