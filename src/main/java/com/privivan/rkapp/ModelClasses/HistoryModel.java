package com.privivan.rkapp.ModelClasses;

/**
 * One wallet transaction of get_transaction: its points, "credit" or "debit", the date and what
 * it was for.
 */
public class HistoryModel {
    private String result;
    private String points;
    private String type;
    private String date;
    private String remark;

    public String getResult() {
        return result;
    }

    public String getPoints() {
        return points;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }
}
