/*
 * Plain holder for one search tip: the matched address text, its city, and a gps value kept as a
 * string, each stored as given.
 */
package com.melroria.entity;

/**
 * An input tip of the address search.
 */
public class Auto_Entity {
    private String search_address;
    private String search_city;
    private String gps;

    public String getSearch_address() {
        return search_address;
    }

    public void setSearch_address(String search_address) {
        this.search_address = search_address;
    }

    public String getSearch_city() {
        return search_city;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
