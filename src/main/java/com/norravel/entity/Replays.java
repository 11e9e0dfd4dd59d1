/*
 * Holds one reply: the comment ID it belongs to, whether it is a root reply, sender and recipient
 * IDs, nicknames and head-logo strings, and the content text. Compared with JobDetailReplay it
 * adds the root flag, both head logos and the content.
 */
package com.norravel.entity;

/**
 * 回复列表
 */
public class Replays {
	
	private int CommentID;
	
	/**
	 * Defaults to false when never set, and is read through isIsRootReplay because of the
	 * is-prefix getter form.
	 */
	private boolean IsRootReplay;
	
	private int FromID;
	
	private String FromNickName;
	
	private String FromHeadLogo;
	
	/**
	 * Reads 0 when unset, the same value an unset FromID gives.
	 */
	private int ToID;
	
	private String ToNickName;
	
	private String ToHeadLogo;
	
	private String Content;

	public int getCommentID() {
		return CommentID;
	}

	public void setCommentID(int commentID) {
		CommentID = commentID;
	}

	public boolean isIsRootReplay() {
		return IsRootReplay;
	}

	public void setIsRootReplay(boolean isRootReplay) {
		IsRootReplay = isRootReplay;
	}

	public int getFromID() {
		return FromID;
	}

	public void setFromID(int fromID) {
		FromID = fromID;
	}

	public String getFromNickName() {
		return FromNickName;
	}

	public void setFromNickName(String fromNickName) {
		FromNickName = fromNickName;
	}

	public String getFromHeadLogo() {
		return FromHeadLogo;
	}

	public void setFromHeadLogo(String fromHeadLogo) {
		FromHeadLogo = fromHeadLogo;
	}

	public int getToID() {
		return ToID;
	}

	public void setToID(int toID) {
		ToID = toID;
	}

	public String getToNickName() {
		return ToNickName;
	}

	public void setToNickName(String toNickName) {
		ToNickName = toNickName;
	}

	public String getToHeadLogo() {
		return ToHeadLogo;
	}

	public void setToHeadLogo(String toHeadLogo) {
		ToHeadLogo = toHeadLogo;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

}
