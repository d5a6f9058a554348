package com.pelrorio.model;

/**
 * Order fields shared by ProcessCustomSignOrder and SatisfiedScript.
 */
public class BaseCustomSignOrder {
    private int orderId;
    private String signName;
    private int orderState;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
