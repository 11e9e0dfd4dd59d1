/*
 * Carries one work entry of a resume (company, job name, period strings and an int ID) as a
 * mutable bean that ResumeDto, ResumePreviewList and ResumeWorkDto hold in lists.
 */
package com.norravel.entity.resume;

/**
 * @Description 工作经历
 */
public class PerWorksInfo {

    private int ID;
    private String CompanyName;
    private String StartPeriod;
    private String EndPeriod;
    private String PeriodTimeFrame;
    private String JobName;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getPeriodTimeFrame() {
        return PeriodTimeFrame;
    }

    public void setPeriodTimeFrame(String periodTimeFrame) {
        PeriodTimeFrame = periodTimeFrame;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter shares the field's name, so this.ID is required here. The other setters assign
     * bare field names because their parameters differ in case, and renaming one to match its
     * field would turn the assignment into a self-assignment.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getStartPeriod() {
        return StartPeriod;
    }

    public void setStartPeriod(String startPeriod) {
        StartPeriod = startPeriod;
    }

    public String getEndPeriod() {
        return EndPeriod;
    }

    public void setEndPeriod(String endPeriod) {
        EndPeriod = endPeriod;
    }
}
