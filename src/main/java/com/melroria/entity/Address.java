/*
 * Plain holder of one place. History_Address_Biz fills all five fields from the tbl_history
 * columns of the same names, and Adapter_Address shows the title and the address.
 */
package com.melroria.entity;

/**
 * A place in the hot or history address lists.
 */
public class Address {
    private int id;
    private String title;
    private String name;
    private String address;
    /**
     * Stored and read back as text, unchanged.
     */
    private String gps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
