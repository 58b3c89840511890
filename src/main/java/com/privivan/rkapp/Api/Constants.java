/*
 * Holds process-wide mutable state as public static fields: service settings, the selected market
 * and session, payment details and the signed-in user. Screens read and write these fields
 * directly instead of passing values to each other, the values last only as long as the process,
 * and no access is synchronized.
 */
package com.privivan.rkapp.Api;

import com.privivan.rkapp.ModelClasses.PaymentModel;
import com.privivan.rkapp.ModelClasses.ProfileModel;

public class Constants {
    public static String apiKey = "YOUR_SMS_API_KEY";
    public static String senderID = "BIGSMS";
    public static String TOKEN = "YOUR_API_TOKEN";
    /**
     * The SMS address can be overridden with the system property rkapp.sms.url, and the built-in
     * default applies when it is absent.
     */
    public static String url = System.getProperty("rkapp.sms.url", "http://msg.mtalkz.com/V2/http-api.php");

    /**
     * StarlineMainAdapter sets these when an open market is clicked, with session "open" and the
     * market's end time stored in CLOSE_END_TIME.
     */
    public static String MARKET_ID = "";
    public static String SESSION = "";
    public static String MARKET_NAME = "";
    public static String CLOSE_END_TIME = "";
    public static String OPEN_END_TIME = "";
    public static String AMOUNT = "";
    /**
     * Unlike the string fields, which start empty, pModel and PROFILE stay null until assigned.
     */
    public static PaymentModel pModel;
    public static String DEPOSITID1 = "";
    public static String DEPOSIT1 = "";
    public static String QR_URL = "";
    public static String DEPOSITID2 = "";
    public static String QR_URL3 = "";
    public static String DEPOSIT2 = "";
    public static String INTENT_ORDER_ID = "";
    public static String UPI_ID_URL = "";
    public static String UPI_ID_ORDER = "";
    public static String UPI_QR_ORDER = "";
    public static String UPI_QR_ORDER3 = "";
    public static String INTENT_ORDER_ID2 = "";
    public static String BHIM_INTENT = "";
    public static String BHIM_INTENT2 = "";
    public static String PAYTM_INTENT = "";
    public static String PAYTM_INTENT2 = "";
    public static String GPAY_INTENT = "";
    public static String GPAY_INTENT2 = "";
    public static String PHONEPE_INTENT = "";
    public static String PHONEPE_INTENT2 = "";
    public static String VERSION = "5.5";
    public static String PHONE = "";
    public static String NAME = "";
    public static String EMAIL = "";
    public static String PASS = "";
    public static ProfileModel PROFILE;
    public static String AGENT_CODE="";

}
