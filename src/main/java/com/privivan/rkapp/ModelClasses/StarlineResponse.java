/*
 * Bundles the rates for single_digit, single_pana, double_pana and tripple_pana with a list of
 * MarketModel entries, so one response carries both the rates and the markets.
 */
package com.privivan.rkapp.ModelClasses;

import java.util.List;

public class StarlineResponse {
    private String single_digit;
    private String single_pana;
    private String double_pana;
    private String tripple_pana;
    private List<MarketModel> markets;

    public String getSingle_digit() {
        return single_digit;
    }

    public void setSingle_digit(String single_digit) {
        this.single_digit = single_digit;
    }

    public String getSingle_pana() {
        return single_pana;
    }

    public void setSingle_pana(String single_pana) {
        this.single_pana = single_pana;
    }

    public String getDouble_pana() {
        return double_pana;
    }

    public void setDouble_pana(String double_pana) {
        this.double_pana = double_pana;
    }

    public String getTripple_pana() {
        return tripple_pana;
    }

    public void setTripple_pana(String tripple_pana) {
        this.tripple_pana = tripple_pana;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up here, and it
     * is null until setMarkets or a mapper assigns it.
     */
    public List<MarketModel> getMarkets() {
        return markets;
    }

    public void setMarkets(List<MarketModel> markets) {
        this.markets = markets;
    }
}
