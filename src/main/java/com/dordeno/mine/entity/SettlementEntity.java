/*
 * Holds one settlement record as two strings, a formatted creation time and a price, set and read
 * through plain accessors; it implements Serializable.
 */
package com.dordeno.mine.entity;

import java.io.Serializable;

public class SettlementEntity implements Serializable {

    private String create_time_format;
    private String price;

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
