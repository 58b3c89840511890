/*
 * Carries payment settings as strings: result, name, the flags isUpi, isUMoney and isRazorpay,
 * merchant, vpa, razorpay_key and salt, each behind a getter and setter that store and return the
 * value unchanged.
 */
package com.privivan.rkapp.ModelClasses;

public class PaymentModel {

    /**
     * These fields have no serialization annotations, so a reflection-based mapper such as Gson
     * matches JSON keys to the field names exactly as written, including the underscore in
     * razorpay_key.
     */
    private String result;
    private String name;
    /**
     * The is* flags are strings, not booleans, so callers have to test their text, and a flag that
     * was never set reads as null.
     */
    private String isUpi;
    private String isUMoney;
    private String merchant;
    private String vpa;
    private String isRazorpay;
    private String razorpay_key;

    public String getVpa() {
        return vpa;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsUpi() {
        return isUpi;
    }

    public void setIsUpi(String isUpi) {
        this.isUpi = isUpi;
    }

    public String getIsUMoney() {
        return isUMoney;
    }

    public void setIsUMoney(String isUMoney) {
        this.isUMoney = isUMoney;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    private String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getIsRazorpay() {
        return isRazorpay;
    }

    public void setIsRazorpay(String isRazorpay) {
        this.isRazorpay = isRazorpay;
    }

    public String getRazorpay_key() {
        return razorpay_key;
    }

    public void setRazorpay_key(String razorpay_key) {
        this.razorpay_key = razorpay_key;
    }
}
