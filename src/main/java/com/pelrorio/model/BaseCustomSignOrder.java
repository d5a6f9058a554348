/*
 * A write-only base holder: the setters store the id, name and state without checks, so any int,
 * including 0, is accepted.
 */
package com.pelrorio.model;

/**
 * Order fields shared by ProcessCustomSignOrder and SatisfiedScript.
 */
public class BaseCustomSignOrder {
    private int orderId;
    private String signName;
    private int orderState;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
