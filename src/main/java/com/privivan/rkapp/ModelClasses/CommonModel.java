package com.privivan.rkapp.ModelClasses;

/**
 * The plain reply of most endpoints: only its result text is read.
 */
public class CommonModel {
    private String result;

    public String getResult() {
        return result;
    }
}
