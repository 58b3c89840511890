/*
 * Handles a password reset in three steps that share state through fields. sendCode makes a
 * six-digit code, keeps it in code and sends it by SMS through opt. verify compares the typed code
 * with it and reveals the password fields on a match. changePassword sends the phone and the new
 * password, and finishes on success. The code lives only in this activity's field, so a recreated
 * activity runs onCreate again and sends a fresh code.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.CommonModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot password: sends a one-time code by SMS to the phone Login passed, and once the user
 * types it back, sets a new password. Success returns to Login.
 */
public class PhoneVerification extends AppCompatActivity {
    private static final String TAG = "PhoneVerification";
    /**
     * phone comes from the "phone" extra; code holds the last code sent and is replaced on every
     * sendCode.
     */
    private String phone, code;
    private EditText otp, pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        phone = getIntent().getStringExtra("phone");
        otp = findViewById(R.id.otp);
        pass = findViewById(R.id.password);
        findViewById(R.id.verify).setOnClickListener(v -> verify());
        findViewById(R.id.change).setOnClickListener(v -> changePassword());
        sendCode();
    }

    private void sendCode() {
        // nextInt(900000) gives 0 to 899999, so the code is always six digits, from 100000 to
        // 999999.
        code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        RetrofitClint.getInstance();
        // The SMS goes out through the backend's opt call, with the gateway url, key and sender
        // taken from Constants and "json" as the reply format.
        RetrofitClint.getApi().opt(Constants.url, Constants.apiKey, Constants.senderID, phone,
                "Your verification code is " + code, "json").enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // Any reply, whatever its body holds, counts as sent; only a failed call shows an
                // error.
                Toast.makeText(PhoneVerification.this, "Code sent to " + phone, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(PhoneVerification.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // The new password's fields show only once the right code is typed.
    private void verify() {
        // The typed text is trimmed before the comparison, so stray spaces around the code still
        // match.
        if (otp.getText().toString().trim().equals(code)) {
            findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
        } else {
            otp.setError("Wrong code");
        }
    }

    private void changePassword() {
        // Passwords shorter than six characters are refused here. The length is taken on the
        // untrimmed text, so spaces count toward it.
        if (pass.getText().toString().length() < 6) {
            pass.setError("incorrect password");
            return;
        }
        RetrofitClint.getInstance();
        RetrofitClint.getApi().changePassword(phone, pass.getText().toString(), Constants.TOKEN).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // Only a result of exactly "success" finishes the screen; any other reply is
                // reported as no account for this phone.
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    Toast.makeText(PhoneVerification.this, "Password changed! Login now", Toast.LENGTH_SHORT).show();
                    // finish returns to the screen that started this one, which is Login.
                    finish();
                } else {
                    Toast.makeText(PhoneVerification.this, "Fail! no account with this phone", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(PhoneVerification.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
