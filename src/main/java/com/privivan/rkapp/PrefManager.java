/*
 * Wraps one private SharedPreferences file named rkapp, with a typed getter and setter per key.
 * Each setter writes through apply, so later reads see the new value at once while the disk write
 * happens in the background. Missing values read as false for the two switches, null for the phone
 * and the unique key, and an empty string for the device id.
 */
package com.privivan.rkapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps between launches: the sign-in, the user's phone, name, unique key (the
 * profile's email) and device id, and the starline notification switch.
 */
public class PrefManager {
    private static final String PREF_NAME = "rkapp";
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getAlreadySignin() {
        return pref.getBoolean("already_signin", false);
    }

    public void setAlreadySignin(boolean signedIn) {
        pref.edit().putBoolean("already_signin", signedIn).apply();
    }

    public String getPhoneNumber() {
        return pref.getString("phone", null);
    }

    public void setPhoneNumber(String phone) {
        pref.edit().putString("phone", phone).apply();
    }

    public void setUsername(String name) {
        pref.edit().putString("username", name).apply();
    }

    public String getUniqueKey() {
        return pref.getString("unique_key", null);
    }

    public void setUniqueKey(String key) {
        pref.edit().putString("unique_key", key).apply();
    }

    public String getDeviceId() {
        return pref.getString("device_id", "");
    }

    public void setDeviceId(String deviceId) {
        pref.edit().putString("device_id", deviceId).apply();
    }

    public boolean getNotificationAalow() {
        return pref.getBoolean("notification", false);
    }

    public void setNotificationAalow(boolean allow) {
        pref.edit().putBoolean("notification", allow).apply();
    }
}
