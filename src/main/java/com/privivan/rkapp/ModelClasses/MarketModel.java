package com.privivan.rkapp.ModelClasses;

/**
 * One market as get_market and get_starline_market send it. Times are "hh:mm a" text; status is
 * "false" on the market's holidays.
 */
public class MarketModel {
    private String id;
    private String name;
    private String oet;
    private String cet;
    private String result;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOet() {
        return oet;
    }

    public String getCet() {
        return cet;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
