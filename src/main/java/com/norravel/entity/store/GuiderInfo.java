/*
 * Plain holder for one guide's profile. It keeps identity and contact strings, an age, three float
 * scores and a photo location, each reached through a getter and setter pair with no checks or
 * derived values.
 */
package com.norravel.entity.store;

public class GuiderInfo{
    				
	private String ID;
	private String Name;
	/**
	 * Age and each score default to 0 until set, so an unset value reads the same as a real zero.
	 */
	private int Age;
	private String ServiceCase;
	/**
	 * Scores are stored exactly as set; this class neither limits their range nor combines
	 * ServiceScore and KnowledgeScore into GuiderScore.
	 */
	private float ServiceScore;
	private float KnowledgeScore;
	private String PhotoUrl;
	private String ConsultInfo;
	private String Phone;
	private float GuiderScore;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public String getServiceCase() {
		return ServiceCase;
	}
	public void setServiceCase(String serviceCase) {
		ServiceCase = serviceCase;
	}
	public float getServiceScore() {
		return ServiceScore;
	}
	public void setServiceScore(float serviceScore) {
		ServiceScore = serviceScore;
	}
	public float getKnowledgeScore() {
		return KnowledgeScore;
	}
	public void setKnowledgeScore(float knowledgeScore) {
		KnowledgeScore = knowledgeScore;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public String getConsultInfo() {
		return ConsultInfo;
	}
	public void setConsultInfo(String consultInfo) {
		ConsultInfo = consultInfo;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public float getGuiderScore() {
		return GuiderScore;
	}
	public void setGuiderScore(float guiderScore) {
		GuiderScore = guiderScore;
	}	
}
