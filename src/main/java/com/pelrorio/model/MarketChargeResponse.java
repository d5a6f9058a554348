/*
 * Response type that adds a single result payload on top of BaseResponse, and result in turn wraps
 * a single charge. All three levels are plain mutable holders whose accessors only assign or
 * return fields. A charge that was never set stays null, so callers must check both result and
 * charge before reading from them.
 */
package com.pelrorio.model;

public class MarketChargeResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing MarketChargeResponse
     * instance.
     */
    public static class ResultEntity {
        private ChargeEntity charge;

        public ChargeEntity getCharge() {
            return charge;
        }

        public void setCharge(ChargeEntity charge) {
            this.charge = charge;
        }

        /**
         * Holds id and charge_id as two separate ints, plus string identifiers such as order_no,
         * pay_id and app_id. This class neither relates them nor checks that any of them is set,
         * and price is an int with no unit conversion here.
         */
        public static class ChargeEntity {
            private String app_id;
            private String body;
            private int charge_id;
            private String company;
            private int id;
            private String order_no;
            private String pay_id;
            private int price;
            private String sign_user_name;
            private String subject;

            public String getApp_id() {
                return app_id;
            }

            public String getBody() {
                return body;
            }

            public int getCharge_id() {
                return charge_id;
            }

            public String getCompany() {
                return company;
            }

            public int getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getPay_id() {
                return pay_id;
            }

            public int getPrice() {
                return price;
            }

            public String getSign_user_name() {
                return sign_user_name;
            }

            public String getSubject() {
                return subject;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setCharge_id(int charge_id) {
                this.charge_id = charge_id;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setPay_id(String pay_id) {
                this.pay_id = pay_id;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setSign_user_name(String sign_user_name) {
                this.sign_user_name = sign_user_name;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }
        }
    }
}
