/*
 * Collects sign-up details, checks them locally with invalidate, then posts them through regiter.
 * A "success" result returns to Login; any other reply is reported as a taken phone or email. The
 * CountryCodePicker is bound to the phone field, so the number sent is ccp.getFullNumber(), the
 * picker's code joined with the typed digits, not the raw field text. Both the success path and
 * the have-account link leave through openLogin, which starts Login and finishes this screen.
 */
package com.privivan.rkapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.CommonModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * New account: name, email, phone (the picker's full number, as Login sends it), password and an
 * optional refer code. The app has no push service, so the firebase and onesignal ids go empty.
 */
public class Register extends AppCompatActivity {
    private static final String TAG = "Register";
    private EditText name, email, phone, pass, refer;
    /**
     * Bound to the phone field in onCreate; it supplies the number that is actually sent.
     */
    private CountryCodePicker ccp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        pass = findViewById(R.id.password);
        refer = findViewById(R.id.refer);
        ccp = findViewById(R.id.ccp);
        // Links the picker to the phone field so that getFullNumber combines the selected country
        // code with what is typed there.
        ccp.registerCarrierNumberEditText(phone);
        findViewById(R.id.register).setOnClickListener(v -> register());
        findViewById(R.id.have_account).setOnClickListener(v -> openLogin());
    }

    // Login's rules: the first empty or short field shows its error.
    private boolean invalidate() {
        // Checks stop at the first failure, so a tap shows one error at a time. Name and email are
        // trimmed, but the phone length counts the raw field text, not the full number: typing
        // 98765 gives length 5, which is under 10 and is refused as an incorrect phone number.
        if (name.getText().toString().trim().isEmpty()) {
            name.setError("Enter Name");
        } else if (email.getText().toString().trim().isEmpty()) {
            email.setError("Enter Email address");
        } else if (phone.getText().toString().isEmpty()) {
            phone.setError("Enter Phone number");
        } else if (phone.getText().toString().length() < 10) {
            phone.setError("incorrect phone number");
        } else if (pass.getText().toString().isEmpty()) {
            pass.setError("Enter Password");
        } else if (pass.getText().toString().length() < 6) {
            pass.setError("incorrect password");
        } else {
            return true;
        }
        return false;
    }

    private void register() {
        // When invalidate has set an error, nothing is sent.
        if (!invalidate()) {
            return;
        }
        RetrofitClint.getInstance();
        // The password is sent untrimmed, matching its untrimmed length check, while name, email
        // and refer code are trimmed. An empty refer field goes out as an empty string.
        RetrofitClint.getApi().regiter(name.getText().toString().trim(), email.getText().toString().trim(), ccp.getFullNumber(),
                pass.getText().toString(), Constants.TOKEN, "", refer.getText().toString().trim(), "").enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // A null body from a failed HTTP status also reaches the else branch, so every
                // refusal shows the taken-phone-or-email message.
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    Toast.makeText(Register.this, "Registered! Login now", Toast.LENGTH_SHORT).show();
                    openLogin();
                } else {
                    Toast.makeText(Register.this, "Phone or email is already registered", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(Register.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Login finished itself when it opened this screen.
    private void openLogin() {
        startActivity(new Intent(getApplicationContext(), Login.class));
        // Finishing keeps Register off the back stack, so Back from Login does not come back here.
        finish();
    }
}
