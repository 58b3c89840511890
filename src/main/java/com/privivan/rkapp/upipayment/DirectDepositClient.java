/*
 * Builds one Retrofit setup for the direct deposit endpoint and hands out UpiApi proxies from it,
 * with the base URL taken from the rkapp.direct.url system property when that is set. getInstance
 * must run before getDirectApi, because the static retrofit field is only assigned in the
 * constructor.
 */
package com.privivan.rkapp.upipayment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DirectDepositClient {
    public final static String BASE_URL_UPI = System.getProperty("rkapp.direct.url", "https://paytm.fastupi.io/api/");
    public static DirectDepositClient instance;
    public static Retrofit retrofit;


    private DirectDepositClient() {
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


    public static synchronized DirectDepositClient getInstance() {
        if (retrofit == null) return instance = new DirectDepositClient();
        return instance;
    }

    public static UpiApi getDirectApi() {
        return retrofit.create(UpiApi.class);
    }
}
