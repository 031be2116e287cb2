package com.dordeno.mine.entity;

import java.io.Serializable;

/**
 * One commission row: the amount earned, the balance after it, the promoted user's phone and the time.
 */
public class CommissionEntity implements Serializable {

    private String price;
    private String residual_price;
    private String mobile;
    private String create_time_format;

    public String getPrice() {
        return price;
    }

    public String getResidual_price() {
        return residual_price;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }
}
