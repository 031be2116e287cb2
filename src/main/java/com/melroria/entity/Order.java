/*
 * Plain holder of an order's fields. It implements Serializable, so a whole order can be passed
 * between screens in an Intent or a Bundle. It does no checks or conversion, and every field
 * starts at 0, 0.0 or null until set.
 */
package com.melroria.entity;

import java.io.Serializable;

/**
 * An order of the older screens.
 */
public class Order implements Serializable {
    private int id;
    private int uid;
    /**
     * Kept as text, unlike the int from_id and to_id.
     */
    private String fromto_id;
    private String from_city;
    private String to_city;
    private String from_location;
    private String to_location;
    /**
     * Number of riders as an int; nothing here limits its range.
     */
    private int user_count;
    /**
     * appointment_time, start_time and end_time are strings, stored as given with no parsing or
     * format check.
     */
    private String appointment_time;
    private String mobile;
    /**
     * status, order_type and special are int codes whose values this class does not interpret.
     */
    private int status;
    /**
     * A double, so sums such as 0.1 + 0.2 give 0.30000000000000004 and need rounding before
     * display.
     */
    private double cost;
    private int order_type;
    private int to_id;
    private int from_id;
    /**
     * from_gps and to_gps are kept as strings, unparsed.
     */
    private String from_gps;
    private String to_gps;
    private int special;
    /**
     * Stays 0 when never set.
     */
    private int coupon_id;
    private String start_time;
    private String end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setFromto_id(String fromto_id) {
        this.fromto_id = fromto_id;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getFrom_location() {
        return from_location;
    }

    public void setFrom_location(String from_location) {
        this.from_location = from_location;
    }

    public String getTo_location() {
        return to_location;
    }

    public void setTo_location(String to_location) {
        this.to_location = to_location;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public String getFrom_gps() {
        return from_gps;
    }

    public void setFrom_gps(String from_gps) {
        this.from_gps = from_gps;
    }

    public String getTo_gps() {
        return to_gps;
    }

    public void setTo_gps(String to_gps) {
        this.to_gps = to_gps;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
