/*
 * Builds one shared Retrofit that decodes JSON replies with Gson, over an OkHttp client allowing
 * 20 seconds to connect or write and 30 to read. getApi reads the static field, so getInstance
 * must run first.
 */
package com.privivan.rkapp.ModelClasses;

import com.privivan.rkapp.Api.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's client, set up like UpiRetroClient: one static Retrofit for index.php. The
 * system property rkapp.api.url points it elsewhere.
 */
public class RetrofitClint {

    /**
     * Read once at class load, so the property must be set before this class is first used.
     */
    public final static String BASE_URL = System.getProperty("rkapp.api.url", "https://api.example.com/");
    public static RetrofitClint instance;
    public static Retrofit retrofit;

    private RetrofitClint() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized RetrofitClint getInstance() {
        // The constructor sets retrofit, so only the first call builds a client; later calls
        // return that instance.
        if (retrofit == null) return instance = new RetrofitClint();
        return instance;
    }

    public static Api getApi() {
        return retrofit.create(Api.class);
    }
}
