/*
 * The price is a double of cents: 1990.0 displays as 19.90 after dividing by 100.
 */
package com.pelrorio.model;

/**
 * A price in cents, after coupon.
 */
public class PriceResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private double price;

        public double getPrice() {
            return price;
        }
    }
}
