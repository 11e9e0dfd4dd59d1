/*
 * Holds a short summary of one job that a Job keeps in its SameJobs list: ID, job name, category,
 * nature, a name, recruit type and type name, area, wages, job date, company name and Baidu-map
 * coordinates. Every value is stored and returned as given, with no checks.
 */
package com.norravel.entity;

public class SameJobs {
	
	private int ID;
	
	private String JobName;
	
	private int Category;
	
	private String JobNatureName;
	
	/**
	 * Kept apart from JobName and CompanyName; the three are set independently.
	 */
	private String Name;
	
	/**
	 * RecruitType and RecruitTypeName are two separate strings; setting one leaves the other
	 * unchanged.
	 */
	private String RecruitType;
	
	private String RecruitTypeName;
	
	private String Area;
	
	private String Wages;
	
	/**
	 * A plain String, so any date format or comparison is up to the caller; sorting it as text
	 * puts "9" after "10".
	 */
	private String JobDate;
	
	private String CompanyName;
	
	/**
	 * Default to 0.0 when never set, which cannot be told apart from a real zero coordinate.
	 */
	private double BaiduCoordLng;
	
	private double BaiduCoordLat;


	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		Name = name;
	}

	public String getRecruitType() {
		return RecruitType;
	}

	public void setRecruitType(String recruitType) {
		RecruitType = recruitType;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

	public String getRecruitTypeName() {
		return RecruitTypeName;
	}

	public void setRecruitTypeName(String recruitTypeName) {
		RecruitTypeName = recruitTypeName;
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

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getWages() {
		return Wages;
	}
	public void setWages(String wages) {
		Wages = wages;
	}
	public String getJobDate() {
		return JobDate;
	}
	public void setJobDate(String jobDate) {
		JobDate = jobDate;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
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

}
