package com.dordeno.mine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Commission rows grouped under one time label (a month).
 */
public class CommissionListEntity implements Serializable {

    private String time;
    private List<CommissionEntity> list;

    public String getTime() {
        return time;
    }

    public List<CommissionEntity> getList() {
        return list;
    }
}
