/*
 * onCreate wires each button to open its screen, then loads today's markets for the stored phone
 * number into the list through MainAdapter. The balance is read from Constants.PROFILE in
 * onResume, so changes made by other screens show on every return, such as the credit AddFund
 * applies. A failed market load leaves the list empty and asks the user to check the connection.
 */
package com.privivan.rkapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Adapters.MainAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.MarketModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Today's markets, the balance, and the way to every other screen of the wallet and account.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private RecyclerView recyclerView;
    private TextView amount;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        amount = findViewById(R.id.amount);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        prefManager = new PrefManager(getApplicationContext());
        open(R.id.bid_history, TransactionHistory.class);
        open(R.id.transactions, History.class);
        open(R.id.passbook, PassBook.class);
        open(R.id.add_fund, AddFund.class);
        open(R.id.withdraw, Withdraw.class);
        open(R.id.profile, Profile.class);
        open(R.id.rates, GameRates.class);
        open(R.id.notifications, Notifications.class);
        open(R.id.agent, Agent.class);
        fetchMarkets();
    }

    /**
     * The intent is built with the application context but started by this activity, so each
     * screen opens on top of this one.
     */
    private void open(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), screen)));
    }

    private void fetchMarkets() {
        // The pattern EEEE gives the full weekday name in the device's default locale, e.g.
        // Monday, and that name is sent as the day parameter.
        String day = new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTime());
        RetrofitClint.getInstance();
        // getPhoneNumber returns null if no phone was ever stored.
        RetrofitClint.getApi().getMarkets(prefManager.getPhoneNumber(), day, Constants.TOKEN).enqueue(new Callback<List<MarketModel>>() {
            @Override
            public void onResponse(Call<List<MarketModel>> call, Response<List<MarketModel>> response) {
                // A reply with no body leaves the list without an adapter, so it stays empty and
                // no message is shown.
                if (response.body() != null) {
                    recyclerView.setAdapter(new MainAdapter(getApplicationContext(), response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<MarketModel>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(MainActivity.this, "check internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constants.PROFILE must already be set when this screen shows.
        amount.setText("₹" + Constants.PROFILE.getPoints());
    }
}
