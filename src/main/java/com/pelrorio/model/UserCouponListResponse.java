/*
 * Each coupon is an id plus a nested TypeBean holding the amount and the spend method, read
 * through getType(). The type can be null if its key is missing.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * The user's unused coupons; result is the list itself. type.amount is in cents, and
 * type.spend_method names what the coupon may pay for.
 */
public class UserCouponListResponse extends BaseResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private TypeBean type;

        public int getId() {
            return id;
        }

        public TypeBean getType() {
            return type;
        }

        public static class TypeBean {
            /**
             * Cents: amount 500 is 5.00.
             */
            private int amount;
            /**
             * Any comparison of this string must use equals, not ==.
             */
            private String spend_method;

            public int getAmount() {
                return amount;
            }

            public String getSpend_method() {
                return spend_method;
            }
        }
    }
}
