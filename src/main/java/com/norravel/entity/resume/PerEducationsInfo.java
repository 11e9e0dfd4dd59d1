/*
 * Carries one education entry of a resume as a mutable bean. Every field is private and reached
 * only through a plain getter and setter, with no validation and no derived values. The int fields
 * start at 0 and the String fields at null until set. ResumeDto holds it in its Educations list
 * and ResumePreviewList in its PerEducations list.
 */
package com.norravel.entity.resume;

/**
 * @Description 教育经历
 */
public class PerEducationsInfo {

    private int ID;
    /**
     * Diplomas and DiplomasName are set separately, and nothing here keeps the number and the name
     * in step.
     */
    private int Diplomas;
    private String DiplomasName;
    private String SchoolName;
    private String StartPeriod;
    private String EndPeriod;
    private String PeriodTimeFrame;
    private String Professional;

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getPeriodTimeFrame() {
        return PeriodTimeFrame;
    }

    public void setPeriodTimeFrame(String periodTimeFrame) {
        PeriodTimeFrame = periodTimeFrame;
    }

    public int getDiplomas() {
        return Diplomas;
    }

    public void setDiplomas(int diplomas) {
        Diplomas = diplomas;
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

    public String getProfessional() {
        return Professional;
    }

    public void setProfessional(String professional) {
        Professional = professional;
    }

    public String getDiplomasName() {
        return DiplomasName;
    }

    public void setDiplomasName(String diplomasName) {
        DiplomasName = diplomasName;
    }
}
