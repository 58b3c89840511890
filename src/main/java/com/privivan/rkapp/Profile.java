/*
 * Fills the edit fields from the shared Constants.PROFILE when the screen is created. Save sends
 * the trimmed values through updateProfileData, together with the profile's phone and
 * Constants.TOKEN. Only a body whose result is "success" copies the sent values back into
 * Constants.PROFILE, where other screens read them. Any other reply leaves the shared profile as
 * it was and shows a failure toast. Constants.PROFILE must be set before this screen opens,
 * because onCreate calls its getters at once.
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
import com.privivan.rkapp.ModelClasses.ProfileModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the profile and saves its edits: name, email and the bank, UPI and IFSC details that
 * withdrawals are paid to. The phone identifies the account and stays as it is.
 */
public class Profile extends AppCompatActivity {
    private static final String TAG = "Profile";
    /**
     * Only these five fields are read back on save; the phone is shown in a plain TextView and is
     * taken from Constants.PROFILE instead.
     */
    private EditText name, email, bank, upi, ifsc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ProfileModel profile = Constants.PROFILE;
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        bank = findViewById(R.id.bank);
        upi = findViewById(R.id.upi);
        ifsc = findViewById(R.id.ifsc);
        ((TextView) findViewById(R.id.phone)).setText(profile.getPhone());
        name.setText(profile.getName());
        email.setText(profile.getEmail());
        bank.setText(profile.getBank());
        upi.setText(profile.getUpi());
        ifsc.setText(profile.getIfsc());
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        // The values are captured once here, so the callback writes exactly what was sent even if
        // the fields are edited while the request is in flight.
        String n = name.getText().toString().trim(), e = email.getText().toString().trim();
        String b = bank.getText().toString().trim(), u = upi.getText().toString().trim(), i = ifsc.getText().toString().trim();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().updateProfileData(n, e, Constants.PROFILE.getPhone(), b, u, i, Constants.TOKEN).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                // A null body, which Retrofit gives for a non-2xx reply, falls to the failure
                // branch, as does any result other than the exact string "success".
                if (response.body() != null && "success".equals(response.body().getResult())) {
                    Constants.PROFILE.setName(n);
                    Constants.PROFILE.setEmail(e);
                    Constants.PROFILE.setBank(b);
                    Constants.PROFILE.setUpi(u);
                    Constants.PROFILE.setIfsc(i);
                    Toast.makeText(Profile.this, "Profile updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Profile.this, "Fail! profile not updated", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                // Network and conversion errors land here; the exception message is shown as is
                // and Constants.PROFILE is left untouched.
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(Profile.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
