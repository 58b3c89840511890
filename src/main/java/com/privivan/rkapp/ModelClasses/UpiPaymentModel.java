package com.privivan.rkapp.ModelClasses;

/**
 * The UPI gateway's reply to create-order: whether the order was made, its message, and the
 * order id with its payment URL. UpiGsonFactory fills it.
 */
public class UpiPaymentModel {
    private boolean status;
    private String message;
    private Result result;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
