/*
 * Serves as the screen after sign-in: one button opens MainActivity and the other opens
 * StarlineMarket. Each time it resumes, it fetches the profile for the phone stored by PrefManager
 * and makes that the shared Constants.PROFILE. The balance label shows the fetched points after a
 * rupee sign. Screens opened from here, such as Withdraw, read that same shared object, so it is
 * refreshed whenever the user comes back.
 */
package com.privivan.rkapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.ProfileModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chooses between the main markets and starline. It loads the profile on every return, since a
 * saved sign-in reaches this screen without Login having set Constants.PROFILE.
 */
public class SelectType extends AppCompatActivity {
    private static final String TAG = "SelectType";
    private TextView amount;
    /**
     * Supplies the phone number for the profile request; it is created in onCreate, which runs
     * before the first onResume.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        amount = findViewById(R.id.amount);
        prefManager = new PrefManager(getApplicationContext());
        findViewById(R.id.main_market).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), MainActivity.class)));
        findViewById(R.id.starline).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), StarlineMarket.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        RetrofitClint.getInstance();
        // The request starts on every resume, so returning from a bid or withdraw screen reloads
        // the balance from the server.
        RetrofitClint.getApi().my_profile(prefManager.getPhoneNumber(), Constants.TOKEN).enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                // A null body leaves both Constants.PROFILE and the label unchanged, so any
                // earlier value stays in place.
                if (response.body() != null) {
                    Constants.PROFILE = response.body();
                    amount.setText("₹" + Constants.PROFILE.getPoints());
                }
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // A failure only shows a toast; Constants.PROFILE keeps whatever it held before.
                Toast.makeText(SelectType.this, "check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
