/*
 * Entity holding only a JobID, which also serves as its cursor id.
 */
package com.norravel.entity;

public class JiaDe extends Entity {
	private int JobID;

	public int getJobID() {
		return JobID;
	}

	public void setJobID(int jobID) {
		JobID = jobID;
	}

	@Override
	public int getCursorID() {
		return getJobID();
	}

	@Override
	public void setCursorID(int iD) {
		setJobID(iD);
	}

}
