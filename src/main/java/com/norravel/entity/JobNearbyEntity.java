/*
 * Describes one entry placed on a map: ID, organization library ID, job and organization names,
 * wage label, Baidu-map coordinates, distance and job count. Values are only stored and returned;
 * nothing here computes Distance from the coordinates.
 */
package com.norravel.entity;

public class JobNearbyEntity {
	
	private int ID;
	
	/**
	 * A String here, while ProJobs and TodayJobs keep their LibOrgID as an int, so values must be
	 * converted when copying between them.
	 */
	private String OrgLibID;
	
	private String JobName;

	private String WagesName;

	private String OrgName;

	private double BaiduCoordLng;

	private double BaiduCoordLat;

	private double Distance;
	
	/**
	 * Also a String, whereas OrgInfo, ProJobs and TodayJobs hold JobCount as an int.
	 */
	private String JobCount;

	
	public String getJobCount() {
		return JobCount;
	}

	public void setJobCount(String jobCount) {
		JobCount = jobCount;
	}

	public int getID() {
		return ID;
	}

	public String getOrgLibID() {
		return OrgLibID;
	}

	public void setOrgLibID(String orgLibID) {
		OrgLibID = orgLibID;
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

	public String getWagesName() {
		return WagesName;
	}

	public void setWagesName(String wagesName) {
		WagesName = wagesName;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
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

	public double getDistance() {
		return Distance;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}
	
	

}
