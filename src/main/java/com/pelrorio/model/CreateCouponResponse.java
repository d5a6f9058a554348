package com.pelrorio.model;

/**
 * Answer of granting a coupon; only the status is read.
 */
public class CreateCouponResponse extends BaseResponse {
}
