/*
 * Fetches the rates once in onCreate and writes them into a single TextView as seven labelled
 * lines. A reply with no body leaves the view unchanged. A failed call is only logged, so the user
 * sees no error.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.RateModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What each kind of bid pays.
 */
public class GameRates extends AppCompatActivity {
    private static final String TAG = "GameRates";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rates);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView rates = findViewById(R.id.rates);
        // Makes sure the shared Retrofit exists before getApi uses it.
        RetrofitClint.getInstance();
        RetrofitClint.getApi().getRates(Constants.TOKEN).enqueue(new Callback<RateModel>() {
            @Override
            public void onResponse(Call<RateModel> call, Response<RateModel> response) {
                RateModel r = response.body();
                if (r != null) {
                    // The labels and the order of the lines are fixed here; only the values come
                    // from the reply.
                    rates.setText("Single digit: " + r.getSingle_digit() + "\nDouble digit: " + r.getDouble_digit()
                            + "\nSingle pana: " + r.getSingle_pana() + "\nDouble pana: " + r.getDouble_pana()
                            + "\nTriple pana: " + r.getTripple_pana() + "\nHalf sangam: " + r.getHalf_sangam()
                            + "\nFull sangam: " + r.getFull_sangam());
                }
            }

            @Override
            public void onFailure(Call<RateModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
