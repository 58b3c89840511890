/*
 * Holds the result of a transaction status check: txnStatus, resultInfo, orderId, status, amount,
 * date and utr, each with a getter and setter that store and return the value unchanged. The Gson
 * @SerializedName on each field gives its JSON key, which matches the field name, so a Java field
 * can be renamed without changing the key as long as the annotation stays.
 */
package com.privivan.rkapp.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckStatusResult {
    public String getTxnStatus() {
        return txnStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getUtr() {
        return utr;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUtr(String utr) {
        this.utr = utr;
    }

    @SerializedName("txnStatus")
    @Expose
    private String txnStatus;
    @SerializedName("resultInfo")
    @Expose
    private String resultInfo;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * amount is a primitive int, so a missing or null JSON amount leaves 0 rather than null, and
     * Gson cannot read a fractional value such as 12.5 into it.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("utr")
    @Expose
    private String utr;
}
