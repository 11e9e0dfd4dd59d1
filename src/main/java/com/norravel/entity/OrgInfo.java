/*
 * Holds an organization's summary: ID, name, an overall score, three separate scores, a tag, job
 * count and five star counters. All values are stored as given; nothing here derives
 * ComprehensiveEvaluate from Evaluate1 to Evaluate3 or from the star counters, so callers that
 * change one must update the others themselves.
 */
package com.norravel.entity;

public class OrgInfo {
	
	private int ID;
	
	private String CNName;
	
	/**
	 * Scores are floats; comparing two for exact equality can fail after arithmetic, because float
	 * rounds.
	 */
	private float ComprehensiveEvaluate;
	
	private float Evaluate1;
	
	private float Evaluate2;
	
	private float Evaluate3;
	
	private String Tag;
	
	private int JobCount;
	
	/**
	 * Five independent int counters with no shared total field; any total, such as 3+0+1+2+4 = 10,
	 * must be summed by the caller.
	 */
	private int Star1;
	
	private int Star2;
	
	private int Star3;
	
	private int Star4;
	
	private int Star5;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCNName() {
		return CNName;
	}

	public void setCNName(String cNName) {
		CNName = cNName;
	}

	public float getComprehensiveEvaluate() {
		return ComprehensiveEvaluate;
	}

	public void setComprehensiveEvaluate(float comprehensiveEvaluate) {
		ComprehensiveEvaluate = comprehensiveEvaluate;
	}

	public float getEvaluate1() {
		return Evaluate1;
	}

	public void setEvaluate1(float evaluate1) {
		Evaluate1 = evaluate1;
	}

	public float getEvaluate2() {
		return Evaluate2;
	}

	public void setEvaluate2(float evaluate2) {
		Evaluate2 = evaluate2;
	}

	public float getEvaluate3() {
		return Evaluate3;
	}

	public void setEvaluate3(float evaluate3) {
		Evaluate3 = evaluate3;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public int getJobCount() {
		return JobCount;
	}

	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}

	public int getStar1() {
		return Star1;
	}

	public void setStar1(int star1) {
		Star1 = star1;
	}

	public int getStar2() {
		return Star2;
	}

	public void setStar2(int star2) {
		Star2 = star2;
	}

	public int getStar3() {
		return Star3;
	}

	public void setStar3(int star3) {
		Star3 = star3;
	}

	public int getStar4() {
		return Star4;
	}

	public void setStar4(int star4) {
		Star4 = star4;
	}

	public int getStar5() {
		return Star5;
	}

	public void setStar5(int star5) {
		Star5 = star5;
	}

}
