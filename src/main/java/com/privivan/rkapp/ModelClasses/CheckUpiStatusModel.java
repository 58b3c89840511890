package com.privivan.rkapp.ModelClasses;

/**
 * The UPI gateway's reply to check-order-status, its status kept as the server's text.
 * UpiGsonFactory fills it.
 */
public class CheckUpiStatusModel {
    private String status;
    private String message;
    private CheckStatusResult result;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CheckStatusResult getResult() {
        return result;
    }

    public void setResult(CheckStatusResult result) {
        this.result = result;
    }
}
