/*
 * result.get_method is the coupon text, shown as is, and it is null when absent.
 */
package com.pelrorio.model;

/**
 * How coupons are obtained, as text.
 */
public class CouponIntroduceResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String get_method;

        public String getGet_method() {
            return get_method;
        }
    }
}
