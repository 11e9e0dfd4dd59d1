/*
 * Groups work-entry changes the same way ResumeTrainDto does: PerWorksInfo lists to add and
 * update, plus Integer IDs to delete.
 */
package com.norravel.entity.resume;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 更新工作经历：增加、修改、删除
 */
public class ResumeWorkDto {

    private List<PerWorksInfo> AddWorks = new ArrayList<>();
    private List<PerWorksInfo> UpdWorks = new ArrayList<>();
    /**
     * All three lists start as empty ArrayLists, so iterating them needs no null check until a
     * setter stores null.
     */
    private List<Integer> DelWorks = new ArrayList<>();

    public List<PerWorksInfo> getAddWorks() {
        return AddWorks;
    }

    public void setAddWorks(List<PerWorksInfo> addWorks) {
        AddWorks = addWorks;
    }

    public List<PerWorksInfo> getUpdWorks() {
        return UpdWorks;
    }

    public void setUpdWorks(List<PerWorksInfo> updWorks) {
        UpdWorks = updWorks;
    }

    public List<Integer> getDelWorks() {
        return DelWorks;
    }

    public void setDelWorks(List<Integer> delWorks) {
        DelWorks = delWorks;
    }
}
