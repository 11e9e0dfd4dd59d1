/*
 * Holds one reply's routing data: the sender's ID and nickname, the comment ID it belongs to, and
 * the recipient's ID and nickname. IDs are ints that read 0 when unset; nicknames stay null until
 * set.
 */
package com.norravel.entity;

public class JobDetailReplay {
	
	private int fromID;
	
	private String fromNickName;
	
	private int commentid;
	
	private int toID ;
	
	private String toNickName;
	
	public int getFromID() {
		return fromID;
	}

	public void setFromID(int fromID) {
		this.fromID = fromID;
	}

	public String getFromNickName() {
		return fromNickName;
	}

	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}

	public int getCommentid() {
		return commentid;
	}

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public int getToID() {
		return toID;
	}

	public void setToID(int toID) {
		this.toID = toID;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

}
