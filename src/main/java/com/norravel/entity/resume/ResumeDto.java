/*
 * Bundles a BackResult with the training, education and work lists of one resume, and each list
 * stays null until its setter runs. The getters return the stored list itself, so a caller's
 * changes to it show in this object.
 */
package com.norravel.entity.resume;

import com.norravel.entity.BackResult;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 简历详情
 */
public class ResumeDto implements Serializable{

    /**
     * A fixed serialVersionUID keeps the serialized class identity stable while fields change.
     * Changing this value makes older serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -9070785276858014641L;
    private BackResult BackResult;
    private List<PerTrainsInfo> Trains;
    private List<PerEducationsInfo> Educations;
    private List<PerWorksInfo> Works;

    public BackResult getBackResult() {
        return BackResult;
    }

    public void setBackResult(BackResult backResult) {
        BackResult = backResult;
    }

    public List<PerTrainsInfo> getTrains() {
        return Trains;
    }

    public void setTrains(List<PerTrainsInfo> trains) {
        Trains = trains;
    }

    public List<PerEducationsInfo> getEducations() {
        return Educations;
    }

    public void setEducations(List<PerEducationsInfo> educations) {
        Educations = educations;
    }

    public List<PerWorksInfo> getWorks() {
        return Works;
    }

    public void setWorks(List<PerWorksInfo> works) {
        Works = works;
    }
}
