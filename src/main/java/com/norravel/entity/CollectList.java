/*
 * One row of the member's favourites or applications list, per the class note. A row holds its own
 * ID, the JobID it refers to, the job and company names, several timestamp strings and a
 * new-message count. Through Entity it exposes ID, not JobID, as its cursor.
 */
package com.norravel.entity;

/**
 * 
 * 类功能说明 : 我的收藏以及投递的实体类
 */
public class CollectList extends Entity {

	/**
	 * Row id, separate from JobID. getCursorID returns this value, so two rows that refer to the
	 * same job still have different cursors.
	 */
	private int ID;
	private int JobID;
	private String JobName;
	private String CompanyName;
	/**
	 * All time values are strings exactly as received. AddTime, AddHHMM, AddTimeV4, ApplyDate and
	 * ApplyTime are separate fields, and none is derived from another in this class.
	 */
	private String AddTime;
	private String AddHHMM;
	private int Category;
	private String AddTimeV4;
	// 我的投递显示是职位申请时间 ApplyDate
	private String ApplyDate;
	private String ApplyTime;
	// 消息数目
	private int Newmsg;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}

	public int getNewmsg() {
		return Newmsg;
	}

	public void setNewmsg(int newmsg) {
		Newmsg = newmsg;
	}

	public int getJobID() {
		return JobID;
	}

	public void setJobID(int jobID) {
		JobID = jobID;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getAddHHMM() {
		return AddHHMM;
	}

	public void setAddHHMM(String addHHMM) {
		AddHHMM = addHHMM;
	}

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public String getAddTimeV4() {
		return AddTimeV4;
	}

	public void setAddTimeV4(String addTimeV4) {
		AddTimeV4 = addTimeV4;
	}

	public String getApplyDate() {
		return ApplyDate;
	}

	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}

	/**
	 * Cursor access reads and writes ID, so setCursorID changes the row id and leaves JobID
	 * untouched.
	 */
	@Override
	public int getCursorID() {
		return getID();
	}

	@Override
	public void setCursorID(int iD) {
		setID(iD);
	}

}
