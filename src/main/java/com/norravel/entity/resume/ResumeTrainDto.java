/*
 * Groups a batch of training-entry changes into three lists: entries to add, entries to update,
 * and Integer IDs to delete. Each list starts empty rather than null, so a caller can iterate all
 * three without a null check unless a setter replaces one with null.
 */
package com.norravel.entity.resume;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 更新培训经历：增加、修改、删除
 */
public class ResumeTrainDto {

    private List<PerTrainsInfo> AddTrains = new ArrayList<>();// 增加
    private List<PerTrainsInfo> UpdTrains = new ArrayList<>();// 修改
    private List<Integer> DelTrains = new ArrayList<>();// 删除，存ID

    public List<PerTrainsInfo> getAddTrains() {
        return AddTrains;
    }

    public void setAddTrains(List<PerTrainsInfo> addTrains) {
        AddTrains = addTrains;
    }

    public List<PerTrainsInfo> getUpdTrains() {
        return UpdTrains;
    }

    public void setUpdTrains(List<PerTrainsInfo> updTrains) {
        UpdTrains = updTrains;
    }

    public List<Integer> getDelTrains() {
        return DelTrains;
    }

    public void setDelTrains(List<Integer> delTrains) {
        DelTrains = delTrains;
    }
}
