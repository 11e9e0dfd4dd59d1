/*
 * Describes one job row with the same fields as ProJobs: job and organization IDs and names,
 * category, nature, region, wages, employee type, Baidu-map coordinates, and counts with flags for
 * applications, comments and collections. As an Entity subclass it maps the cursor methods onto
 * ID, so generic Entity code and this class share one stored value. Changing one of the two
 * classes does not change the other.
 */
package com.norravel.entity;

public class TodayJobs extends Entity {
	
	private int ID;//职位id
	
	private int JobCount;
	
	private String JobName;
	
	private int LibOrgID;
	
	private int Category;
	
	private String JobNatureName;//工作性质
	
	private String ReginName;//地区目的地
	
	private String OrgName;
	
	private String WagesName;
	
	private String EmployeeType;
	
	/**
	 * Plain doubles with no range check; both read 0.0 when never set.
	 */
	private double BaiduLat;
	
	private double BaiduLng;
	
	/**
	 * Each Cnt field has a matching Has flag kept separately; nothing here ties a count to its
	 * flag.
	 */
	private int ApplicationCnt;
	
	private boolean HasApplication;
	
	private int CommentCnt;
	
	private boolean HasComment;
	
	private int CollectCnt;
	
	private boolean HasCollect;
	
	
	public int getJobCount() {
		return JobCount;
	}

	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public String getJobNatureName() {
		return JobNatureName;
	}

	public void setJobNatureName(String jobNatureName) {
		JobNatureName = jobNatureName;
	}

	public String getReginName() {
		return ReginName;
	}

	public void setReginName(String reginName) {
		ReginName = reginName;
	}

	public int getID() {
		return ID;
	}

	/**
	 * Returns getID(), so a row with ID 15 reports cursor 15.
	 */
	@Override
	public int getCursorID() {
		return getID();
	}
	
	/**
	 * Delegates to setID; after setCursorID(3) both getCursorID and getID return 3.
	 */
	@Override
	public void setCursorID(int ID) {
		setID(ID);
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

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

	public String getWagesName() {
		return WagesName;
	}

	public void setWagesName(String wagesName) {
		WagesName = wagesName;
	}

	public String getEmployeeType() {
		return EmployeeType;
	}

	public void setEmployeeType(String employeeType) {
		EmployeeType = employeeType;
	}

	public double getBaiduLat() {
		return BaiduLat;
	}

	public void setBaiduLat(double baiduLat) {
		BaiduLat = baiduLat;
	}

	public double getBaiduLng() {
		return BaiduLng;
	}

	public void setBaiduLng(double baiduLng) {
		BaiduLng = baiduLng;
	}

	public int getApplicationCnt() {
		return ApplicationCnt;
	}

	public void setApplicationCnt(int applicationCnt) {
		ApplicationCnt = applicationCnt;
	}

	public boolean isHasApplication() {
		return HasApplication;
	}

	public void setHasApplication(boolean hasApplication) {
		HasApplication = hasApplication;
	}

	public int getCommentCnt() {
		return CommentCnt;
	}

	public void setCommentCnt(int commentCnt) {
		CommentCnt = commentCnt;
	}

	public boolean isHasComment() {
		return HasComment;
	}

	public void setHasComment(boolean hasComment) {
		HasComment = hasComment;
	}

	public int getCollectCnt() {
		return CollectCnt;
	}

	public void setCollectCnt(int collectCnt) {
		CollectCnt = collectCnt;
	}

	public boolean isHasCollect() {
		return HasCollect;
	}

	public void setHasCollect(boolean hasCollect) {
		HasCollect = hasCollect;
	}

}
