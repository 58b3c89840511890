/*
 * Holds one set of rates, one string per game type from single_digit to full_sangam plus an id,
 * each with a getter and setter.
 */
package com.privivan.rkapp.ModelClasses;

public class RateModel {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly and bypass the setters.
     */
    String id;
    /**
     * Rates are kept as strings, so any arithmetic needs a parse first, and an unset rate is null,
     * so parsing it without a check would throw.
     */
    String single_digit;
    String single_pana;
    String double_digit;
    String double_pana;
    String tripple_pana;
    String half_sangam;
    String full_sangam;

    public String getHalf_sangam() {
        return half_sangam;
    }

    public void setHalf_sangam(String half_sangam) {
        this.half_sangam = half_sangam;
    }

    public String getFull_sangam() {
        return full_sangam;
    }

    public void setFull_sangam(String full_sangam) {
        this.full_sangam = full_sangam;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDouble_digit() {
        return double_digit;
    }

    public void setDouble_digit(String double_digit) {
        this.double_digit = double_digit;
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
}
