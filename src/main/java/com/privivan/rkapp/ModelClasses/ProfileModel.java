/*
 * Carries the user's account as fifteen text fields, read and written through plain getters and
 * setters. AddFund and MainActivity read points through the shared Constants.PROFILE. After a
 * credit, AddFund writes the new total back with setPoints, so other screens see it without a
 * reload. share, version, url, guessing_app and website have setters only.
 */
package com.privivan.rkapp.ModelClasses;

/**
 * The signed-in user as my_profile sends it (and each user of get_earning). Points are text.
 */
public class ProfileModel {
    /**
     * Notifications parses the id with Integer.parseInt, so it must be numeric text.
     */
    private String id;
    private String name;
    private String email;
    private String phone;
    /**
     * Kept as text. AddFund parses it with Integer.parseInt, so there it must hold a whole number.
     */
    private String points;
    private String device_id;
    private String bank;
    private String upi;
    private String share;
    private String ifsc;
    private String version;
    private String url;
    private String guessing_app;
    private String website;
    private String result;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGuessing_app(String guessing_app) {
        this.guessing_app = guessing_app;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
