/*
 * Holds a payment order. The outer object has a channel, an order_info string and a nested
 * PayInfo, which carries an amount, its own channel, an order number, a subject and a PassBackInfo
 * made of scene, type, info_sn and info_id. Only plain getters and setters, with no checks or
 * conversion.
 */
package com.dordeno.city_order.entity;

public class PayOrderEntity {
    private String channel;
    /**
     * Payment details; null until setData is called.
     */
    private PayInfo data;
    private String order_info;
    public PayOrderEntity() {}

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public PayInfo getData() {
        return data;
    }

    public void setData(PayInfo data) {
        this.data = data;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    /**
     * Non-static inner class, so code outside PayOrderEntity needs an enclosing instance to build
     * one, as in order.new PayInfo().
     */
    public class PayInfo {
        /**
         * Whole int; no unit or range check is applied here.
         */
        private int amount;
        /**
         * Separate from the outer channel field; the getChannel and setChannel here read and write
         * this capitalised field, and nothing copies one into the other.
         */
        private String Channel;
        private String order_no;
        private String subject;
        private PassBackInfo passback_params;
        public PayInfo() {}

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getChannel() {
            return Channel;
        }

        public void setChannel(String channel) {
            Channel = channel;
        }

        public PassBackInfo getPassback_params() {
            return passback_params;
        }

        public void setPassback_params(PassBackInfo passback_params) {
            this.passback_params = passback_params;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }

    /**
     * Also an inner class that needs a PayOrderEntity instance to be created; PayInfo holds one in
     * passback_params.
     */
    public class PassBackInfo {
        private String scene;
        private String type;
        private String info_sn;
        /**
         * An int, unlike info_sn, which is a String; an unset value reads as 0.
         */
        private int info_id;
        public PassBackInfo() {}

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInfo_sn() {
            return info_sn;
        }

        public void setInfo_sn(String info_sn) {
            this.info_sn = info_sn;
        }

        public int getInfo_id() {
            return info_id;
        }

        public void setInfo_id(int info_id) {
            this.info_id = info_id;
        }
    }
}
