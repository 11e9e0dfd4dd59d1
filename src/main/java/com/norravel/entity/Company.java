/*
 * Company detail record: id and name, Baidu-map coordinates, street, industry, nature, size label,
 * website, description, job count, other jobs and pictures. It does not extend Entity. JobCount is
 * stored on its own and is not computed from OtherJobs, so nothing here keeps the two in step.
 */
package com.norravel.entity;

import java.util.List;

/**
 * 
 * 类功能说明 : 企业详情部分信息实体类
 */
public class Company {
	private int ID;
	private String Name;
	/**
	 * Longitude and latitude are doubles and default to 0.0 when never set. That is a valid
	 * coordinate, not a "missing" marker, so an unset company would plot at that point rather than
	 * be skipped.
	 */
	private double BaiduCoordLng;
	private double BaiduCoordLat;
	private String Street;
	private String Vocation;
	private String Nature;
	private String ScaleName;
	private String URL;
	private String Info;
	private int JobCount;
	/**
	 * OtherJobs and Pics are stored by reference and stay null until set, so check for null before
	 * iterating either one.
	 */
	private List<SameJobs> OtherJobs;
	private List<String> Pics;

	public int getJobCount() {
		return JobCount;
	}

	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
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

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getVocation() {
		return Vocation;
	}

	public void setVocation(String vocation) {
		Vocation = vocation;
	}

	public String getNature() {
		return Nature;
	}

	public void setNature(String nature) {
		Nature = nature;
	}

	public String getScaleName() {
		return ScaleName;
	}

	public void setScaleName(String scaleName) {
		ScaleName = scaleName;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public List<String> getPics() {
		return Pics;
	}

	public void setPics(List<String> pics) {
		Pics = pics;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public List<SameJobs> getOtherJobs() {
		return OtherJobs;
	}

	public void setOtherJobs(List<SameJobs> otherJobs) {
		OtherJobs = otherJobs;
	}

}
