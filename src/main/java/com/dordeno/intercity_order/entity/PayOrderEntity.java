/*
 * Plain data holder for a payment order: a channel, an order_info string and a nested PayInfo
 * payload. PayInfo carries the amount, subject, its own channel, an order number and a
 * PassBackInfo with scene, type and info identifiers. Only getters and setters are present, with
 * no validation or defaults beyond Java's own (null for strings, 0 for ints).
 */
package com.dordeno.intercity_order.entity;

public class PayOrderEntity {

    private String   channel;
    private PayInfo  data;
    private String   order_info;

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
     * Inner, non-static class, so each instance is bound to an enclosing PayOrderEntity and must
     * be created through one, as in order.new PayInfo().
     */
    public class PayInfo {
        private int amount;
        private String subject;
        /**
         * A separate field from the outer channel; this class's getChannel and setChannel read and
         * write only this one.
         */
        private String Channel;
        private PassBackInfo passback_params;
        private String order_no;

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
     * Also an inner, non-static class, so it needs an enclosing PayOrderEntity instance to be
     * created.
     */
    public class PassBackInfo {
        private String scene;
        private String type;
        private String info_sn;
        private int    info_id;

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
