/*
 * Holds one bid as fifteen text fields. The ten setters cover what the app fills in before
 * sending: user, market id and name, session, number, amount, type, date, played-on and status.
 * The getters read back what the server returns. market, balance, points, result and resarray have
 * only getters, so they come only from a reply. user_id, market_id and date have no getter.
 */
package com.privivan.rkapp.ModelClasses;

/**
 * One bid. The bid screens fill it and send the list as JSON; the bid history and the passbook
 * read it back, the passbook with its market, balance, points and results.
 */
public class BidModel2 {
    private String user_id;
    private String market_id;
    private String market_name;
    private String session;
    private String number;
    private String amount;
    private String type;
    private String date;
    private String played_on;
    private String status;
    /**
     * PassBook treats "1" in the first row's result as the sign that the reply holds data.
     */
    private String result;
    private String market;
    private String balance;
    private String points;
    private String resarray;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlayed_on() {
        return played_on;
    }

    public void setPlayed_on(String played_on) {
        this.played_on = played_on;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public String getMarket() {
        return market;
    }

    public String getBalance() {
        return balance;
    }

    public String getPoints() {
        return points;
    }

    public String getResarray() {
        return resarray;
    }
}
