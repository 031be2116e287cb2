/*
 * Plain holder of the start of a ride: an id, a name, an address, a gps string and a contact
 * mobile, each stored as given with no checks.
 */
package com.melroria.entity;

/**
 * Where the ride starts.
 */
public class FromPlace {
    private int id;
    private String name;
    private String address;
    private String gps;
    private String mobile;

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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
