/*
 * Starts a withdraw_status request as soon as the screen is created and remembers whether the
 * reply was "open". Send checks the typed points against the balance in Constants.PROFILE and
 * against that flag, then calls sendWithdraw with the profile's email. On a "success" reply the
 * points are subtracted locally and the label is refreshed, with no new profile fetch.
 * Constants.PROFILE must already be loaded, because onResume and send read it directly.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.CommonModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks to withdraw points, while withdrawals are open and the balance covers them.
 */
public class Withdraw extends AppCompatActivity {
    private static final String TAG = "Withdraw";
    private EditText points;
    private TextView amount;
    /**
     * Stays false until withdraw_status answers "open". A failed, null or different reply keeps it
     * false, and a tap before the reply arrives is refused as closed.
     */
    private boolean open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        amount = findViewById(R.id.amount);
        points = findViewById(R.id.points);
        findViewById(R.id.submit).setOnClickListener(v -> send());
        RetrofitClint.getInstance();
        RetrofitClint.getApi().withdraw_status(Constants.TOKEN).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                open = response.body() != null && "open".equals(response.body().getResult());
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the label follows changes made elsewhere to the shared profile.
        amount.setText("₹" + Constants.PROFILE.getPoints());
    }

    private void send() {
        String p = points.getText().toString().trim();
        if (p.isEmpty()) {
            points.setError("Enter points");
        } else if (Integer.parseInt(p) > Integer.parseInt(Constants.PROFILE.getPoints())) {
            // Checks run in order: empty input, then balance, then the open flag. With 500 points,
            // typing 600 reports missing money even while withdrawals are closed.
            Toast.makeText(this, "You Don't have enough money", Toast.LENGTH_SHORT).show();
        } else if (!open) {
            Toast.makeText(this, "Withdraw is closed now", Toast.LENGTH_SHORT).show();
        } else {
            // The request names the account by the profile's email, not its phone.
            RetrofitClint.getApi().sendWithdraw(Constants.PROFILE.getEmail(), p, Constants.TOKEN).enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    if (response.body() != null && "success".equals(response.body().getResult())) {
                        // Subtracts the amount that was sent, e.g. 500 minus 200 stores "300". It
                        // uses the captured p rather than the field, which is cleared next.
                        Constants.PROFILE.setPoints(String.valueOf(Integer.parseInt(Constants.PROFILE.getPoints()) - Integer.parseInt(p)));
                        amount.setText("₹" + Constants.PROFILE.getPoints());
                        points.setText("");
                        Toast.makeText(Withdraw.this, "Withdraw request sent", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Withdraw.this, "Fail! withdraw refused", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    Toast.makeText(Withdraw.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
