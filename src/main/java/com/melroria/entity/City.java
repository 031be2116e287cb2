/*
 * Plain holder of one city. Being Serializable, it can travel in an Intent extra or a Bundle, and
 * Adapter_City shows its name in the grid.
 */
package com.melroria.entity;

import java.io.Serializable;

/**
 * A city a ride can start from or go to.
 */
public class City implements Serializable {
    private int id;
    private String name;
    private String mobile;
    /**
     * Holds an int code as received; its values are not read anywhere in this class.
     */
    private int statuts;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatuts() {
        return statuts;
    }

    public void setStatuts(int statuts) {
        this.statuts = statuts;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
