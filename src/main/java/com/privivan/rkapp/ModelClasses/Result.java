/*
 * Pairs an orderId with a payment_url, both plain strings that are set and read through getters
 * and setters.
 */
package com.privivan.rkapp.ModelClasses;

public class Result {
    private String orderId;
    private String payment_url;

    public String getOrderId() {
        return orderId;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }
}
