/*
 * Carries one training entry of a resume as a mutable bean with plain accessors and no checks. It
 * fills the Trains list of ResumeDto, the PerTrains list of ResumePreviewList, and the AddTrains
 * and UpdTrains lists of ResumeTrainDto. The DelTrains list of ResumeTrainDto refers to entries by
 * their int ID instead.
 */
package com.norravel.entity.resume;

/**
 * @Description 培训经历
 */
public class PerTrainsInfo {

    private int ID;
    private String OrgName;
    private String Certificate;
    /**
     * StartPeriod, EndPeriod and PeriodTimeFrame are independent strings, and PeriodTimeFrame is
     * not computed from the other two.
     */
    private String StartPeriod;
    private String EndPeriod;
    private String PeriodTimeFrame;
    private String TrainContent;


    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getPeriodTimeFrame() {
        return PeriodTimeFrame;
    }

    public void setPeriodTimeFrame(String periodTimeFrame) {
        PeriodTimeFrame = periodTimeFrame;
    }

    public String getTrainContent() {
        return TrainContent;
    }

    public void setTrainContent(String trainContent) {
        TrainContent = trainContent;
    }

    public int getID() {
        return ID;
    }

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

    public String getCertificate() {
        return Certificate;
    }

    public void setCertificate(String certificate) {
        Certificate = certificate;
    }
}
