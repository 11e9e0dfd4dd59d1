/*
 * Flat record for one job entry, used as the element type of the job lists in StoreTodayJobs,
 * StoreReserveJobs and StoreGuiderDetail; every field is read and written through a plain getter
 * and setter with no checks.
 */
package com.norravel.entity.store;

public class StoreJobInfo {

	private String JobName;
	private String OrgLibName;
	private String JobID;
	private String Area;
	private String RecruitType;
	/**
	 * Wages and AddTimeDiff are kept as text, so any formatting comes from whoever sets them and
	 * nothing here parses or compares them.
	 */
	private String Wages;
	private String AddTimeDiff;
	/**
	 * The two coordinates are primitive doubles defaulting to 0.0, so an unset location cannot be
	 * told apart from a real point at 0,0.
	 */
	private double BaiduCoordLng;
	private double BaiduCoordLat;
	private String JobNatureName;
	
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public String getOrgLibName() {
		return OrgLibName;
	}
	public void setOrgLibName(String orgLibName) {
		OrgLibName = orgLibName;
	}
	public String getJobID() {
		return JobID;
	}
	public void setJobID(String jobID) {
		JobID = jobID;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getRecruitType() {
		return RecruitType;
	}
	public void setRecruitType(String recruitType) {
		RecruitType = recruitType;
	}
	public String getWages() {
		return Wages;
	}
	public void setWages(String wages) {
		Wages = wages;
	}
	public String getAddTimeDiff() {
		return AddTimeDiff;
	}
	public void setAddTimeDiff(String addTimeDiff) {
		AddTimeDiff = addTimeDiff;
	}
	public double getBaiduCoordLng() {
		return BaiduCoordLng;
	}
	public void setBaiduCoordLng(double baiduCoordLng) {
		BaiduCoordLng = baiduCoordLng;
	}
	public double getBaiduCoordLat() {
		return BaiduCoordLat;
	}
	public void setBaiduCoordLat(double baiduCoordLat) {
		BaiduCoordLat = baiduCoordLat;
	}
	public String getJobNatureName() {
		return JobNatureName;
	}
	public void setJobNatureName(String jobNatureName) {
		JobNatureName = jobNatureName;
	}
	
	
	
}
