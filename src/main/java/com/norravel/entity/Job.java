/*
 * Holds one job posting's details as mutable fields: contact, industry category, contract, a
 * three-part work address, medical-exam flag and result, pay, candidate requirements, tags,
 * remarks, free-text descriptions and a list of SameJobs. Every field is private and reached only
 * through its getter and setter, which store and return values unchanged with no checks, so any
 * string may be null or empty. JobDetail pairs a Job with Company and GetComment data.
 */
package com.norravel.entity;

import java.util.List;

public class Job {
	
	private String Phone;//招聘人 电话
	
	/**
	 * Stored as an int, so an unset category reads as 0.
	 */
	private int Category;//所属行业类别
	
	private String Contract;//合同签订  
	
	/**
	 * The address is split into province, city and area; the three parts are set and read
	 * independently and nothing keeps them consistent.
	 */
	private String WorkAddProv;//地址
	
	private String WorkAddCity;
	
	private String WorkAddArea;

	private String Name;//招聘人姓名

	private String ExamResult;//体检结果
	
	private String Wages;//工资薪金名称
	
	private String Sex;//性别
	
	private String AgeRange;//年龄限制
	
	private String JobExp;//工作经验
	
	private String Edu;//最低学历
	
	/**
	 * Kept as a String rather than a number, so callers must parse it before doing arithmetic.
	 */
	private String RecruitNum;//招聘人数
	
	private String JobBanci;
	
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same object, so
	 * edits to the list made elsewhere change this Job too; null when never set.
	 */
	private List<String> Tags;//标签

	private String ReMark;//备注

	private String DesWages;//薪资描述
	
	private String DesWork;//工作内容描述

	private String DesRequire;//任职要求描述

	private String DesAccom;//食宿描述

	private String DesWelfare;//福利
	
	/**
	 * Same sharing rule as Tags: the list object itself is stored, not a copy.
	 */
	private List<SameJobs> SameJobs;
	
	/**
	 * Independent of ExamResult; nothing here clears or checks one when the other changes.
	 * Defaults to false.
	 */
	private boolean HasExam;

	public boolean isHasExam() {
		return HasExam;
	}

	public void setHasExam(boolean hasExam) {
		HasExam = hasExam;
	}

	public String getContract() {
		return Contract;
	}

	public void setContract(String contract) {
		Contract = contract;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getCategory() {
		return Category;
	}


	public void setCategory(int category) {
		Category = category;
	}

	public String getWorkAddProv() {
		return WorkAddProv;
	}

	public void setWorkAddProv(String workAddProv) {
		WorkAddProv = workAddProv;
	}

	public String getWorkAddCity() {
		return WorkAddCity;
	}

	public void setWorkAddCity(String workAddCity) {
		WorkAddCity = workAddCity;
	}

	public String getWorkAddArea() {
		return WorkAddArea;
	}

	public void setWorkAddArea(String workAddArea) {
		WorkAddArea = workAddArea;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}


	public String getExamResult() {
		return ExamResult;
	}

	public void setExamResult(String examResult) {
		ExamResult = examResult;
	}

	public String getWages() {
		return Wages;
	}

	public void setWages(String wages) {
		Wages = wages;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getAgeRange() {
		return AgeRange;
	}

	public void setAgeRange(String ageRange) {
		AgeRange = ageRange;
	}

	public String getJobExp() {
		return JobExp;
	}

	public void setJobExp(String jobExp) {
		JobExp = jobExp;
	}

	public String getEdu() {
		return Edu;
	}

	public void setEdu(String edu) {
		Edu = edu;
	}

	public String getRecruitNum() {
		return RecruitNum;
	}

	public void setRecruitNum(String recruitNum) {
		RecruitNum = recruitNum;
	}

	public String getJobBanci() {
		return JobBanci;
	}

	public void setJobBanci(String jobBanci) {
		JobBanci = jobBanci;
	}

	public List<String> getTags() {
		return Tags;
	}

	public void setTags(List<String> tags) {
		Tags = tags;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}

	public String getDesWages() {
		return DesWages;
	}

	public void setDesWages(String desWages) {
		DesWages = desWages;
	}

	public String getDesWork() {
		return DesWork;
	}

	public void setDesWork(String desWork) {
		DesWork = desWork;
	}

	public String getDesRequire() {
		return DesRequire;
	}

	public void setDesRequire(String desRequire) {
		DesRequire = desRequire;
	}

	public String getDesAccom() {
		return DesAccom;
	}

	public void setDesAccom(String desAccom) {
		DesAccom = desAccom;
	}

	public String getDesWelfare() {
		return DesWelfare;
	}

	public void setDesWelfare(String desWelfare) {
		DesWelfare = desWelfare;
	}

	public List<SameJobs> getSameJobs() {
		return SameJobs;
	}
	public void setSameJobs(List<SameJobs> sameJobs) {
		SameJobs = sameJobs;
	}
	

	
}
