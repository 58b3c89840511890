/*
 * Builds one Retrofit setup for the main UPI endpoint and hands out UpiApi proxies from it. The
 * base URL can be overridden by the rkapp.upi.url system property. Its static fields are separate
 * from DirectDepositClient's, so the two clients never share a Retrofit instance.
 */
package com.privivan.rkapp.upipayment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpiRetroClient {


    public final static String BASE_URL_UPI = System.getProperty("rkapp.upi.url", "https://fastupi.io/api/");
    public static UpiRetroClient instance;
    public static Retrofit retrofit;


    private UpiRetroClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL_UPI)
                .addConverterFactory(UpiGsonFactory.createConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(UpiGsonFactory.create()))
                .build();
    }


    public static synchronized UpiRetroClient getInstance() {
        if (retrofit == null) return instance = new UpiRetroClient();
        return instance;
    }

    /**
     * Reads the static retrofit directly, so getInstance must have been called first.
     */
    public static UpiApi getUpiApi() {
        return retrofit.create(UpiApi.class);
    }


}
