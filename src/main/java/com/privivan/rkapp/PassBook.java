/*
 * Fetches the passbook rows for the profile's id in onCreate and hands them to PassBookAdapter.
 * The list is shown only when the first row's result is "1". A null or empty reply, or any other
 * first result, shows "No Data found" instead. A failed call is only logged.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Adapters.PassBookAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's passbook: wins and spent bids, each with the balance after it.
 */
public class PassBook extends AppCompatActivity {
    private static final String TAG = "PassBook";
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_book);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RetrofitClint.getInstance();
        RetrofitClint.getApi().get_passbook(Constants.PROFILE.getId(), Constants.TOKEN).enqueue(new Callback<List<BidModel2>>() {
            @Override
            public void onResponse(Call<List<BidModel2>> call, Response<List<BidModel2>> response) {
                List<BidModel2> data = response.body();
                // Only the first row is checked, so its result stands for the whole reply; e.g. if
                // the first row's result is "0", nothing is shown even when later rows hold data.
                // The empty check comes first so get(0) is never called on an empty list. The
                // first row's result must not be null, since equals is called on it.
                if (data != null && !data.isEmpty() && data.get(0).getResult().equals("1")) {
                    recyclerView.setAdapter(new PassBookAdapter(getApplicationContext(), data));
                } else {
                    Toast.makeText(PassBook.this, "No Data found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<BidModel2>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
