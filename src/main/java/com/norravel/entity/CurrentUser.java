/*
 * Snapshot of the current user, returned with a BackResult status. It holds id, nickname, avatar,
 * currency and level, unread message count, push tag, resume completeness, counts of favourites,
 * shares and applications, and the mobile number. It is a plain bean with no validation, so each
 * value is whatever was last set.
 */
package com.norravel.entity;

/**
 * 
 * 功能描述： 当前用户信息实体类
 */
public class CurrentUser {

	private BackResult BackResult;

	/**
	 * MemberID defaults to 0 when never set, and nothing here tells that apart from a real id.
	 */
	private int MemberID;

	private String NickName;

	/**
	 * Currency is held as an int and Level as text; neither is checked or derived in this class.
	 */
	private int Currency;

	private String Level;
	private String HeadLogo;
	// 未读消息数目
	private int MessageCount;
	// 标签
	private String JPushTag;
	// 简历完整度
	private String ResumePercent;
	// 收藏计数
	private int CollectCnt;
	// 发现计数
	private int ShareCnt;
	// 我的投递简历计数
	private int ApplyCnt;
	//手机号
	private String Mobile;
	
	
	
	/**
	 * The mobile number is a string, so leading zeros and formatting stay as received; no format
	 * check is made.
	 */
	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public BackResult getBackResult() {
		return BackResult;
	}

	public void setBackResult(BackResult backResult) {
		BackResult = backResult;
	}

	public int getMemberID() {
		return MemberID;
	}

	public void setMemberID(int memberID) {
		MemberID = memberID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public int getCurrency() {
		return Currency;
	}

	public void setCurrency(int currency) {
		Currency = currency;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public int getMessageCount() {
		return MessageCount;
	}

	public void setMessageCount(int messageCount) {
		MessageCount = messageCount;
	}

	public String getJPushTag() {
		return JPushTag;
	}

	public void setJPushTag(String jPushTag) {
		JPushTag = jPushTag;
	}

	public String getHeadLogo() {
		return HeadLogo;
	}

	public void setHeadLogo(String headLogo) {
		HeadLogo = headLogo;
	}

	/**
	 * Completeness is a string, not a number, so any percentage arithmetic needs parsing first.
	 */
	public String getResumePercent() {
		return ResumePercent;
	}

	public void setResumePercent(String resumePercent) {
		ResumePercent = resumePercent;
	}

	/**
	 * CollectCnt, ShareCnt and ApplyCnt are independent stored counts that this class never
	 * recomputes from any list.
	 */
	public int getCollectCnt() {
		return CollectCnt;
	}

	public void setCollectCnt(int collectCnt) {
		CollectCnt = collectCnt;
	}

	public int getShareCnt() {
		return ShareCnt;
	}

	public void setShareCnt(int shareCnt) {
		ShareCnt = shareCnt;
	}

	public int getApplyCnt() {
		return ApplyCnt;
	}

	public void setApplyCnt(int applyCnt) {
		ApplyCnt = applyCnt;
	}

	
}
