/*
 * Bean for one downloadable app entry: id, name, download count, size, icon, file path, a
 * download-type code and a recommend flag. It joins the Entity cursor scheme by using ID as the
 * cursor.
 */
package com.norravel.entity;

public class ApkListEntitiy extends Entity {
	/**
	 * {'ApkDownType':'','DownCount':254,'ID':2314,'Name':'APP推广页面','FileSize':'31MB','ICON':'','FileName':'/Norravel/ITSJobsV3.0.1.4.apk'}
	 */
	private int IsRecommend;
	private int ID;
	private String Name;
	private int DownCount;
	/**
	 * Size is kept as display text such as the sample's 31MB, not as a byte count, so it must be
	 * parsed before any numeric comparison.
	 */
	private String FileSize;
	private String ICON;
	private String FileName;
	private int ApkDownType;

	public int getIsRecommend() {
		return IsRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		IsRecommend = isRecommend;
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

	public int getDownCount() {
		return DownCount;
	}

	public void setDownCount(int downCount) {
		DownCount = downCount;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getICON() {
		return ICON;
	}

	public void setICON(String iCON) {
		ICON = iCON;
	}

	/**
	 * The cursor is not stored separately: reading it returns ID and setting it overwrites ID, so
	 * the two can never differ.
	 */
	@Override
	public int getCursorID() {
		return getID();
	}

	@Override
	public void setCursorID(int iD) {
		setID(iD);
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setApkDownType(int apkDownType) {
		ApkDownType = apkDownType;
	}

	public int getApkDownType() {
		return ApkDownType;
	}

}
