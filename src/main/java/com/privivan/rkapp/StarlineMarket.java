/*
 * Shows the markets for the current weekday, four rate labels and the user's balance, and keeps a
 * notification preference in step with a switch. onCreate binds the views, restores the switch
 * from PrefManager before attaching its listener, and starts a first fetch. A swipe-to-refresh
 * gesture repeats the same fetch. fetchMarkets sends the weekday name to the API asynchronously;
 * on success it replaces the data list and the adapter and fills the labels, and both outcomes
 * stop the refresh spinner. The balance text is rewritten from Constants.PROFILE on each fetch and
 * on each onResume.
 */
package com.privivan.rkapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privivan.rkapp.Adapters.StarlineMainAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.MarketModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.privivan.rkapp.ModelClasses.StarlineResponse;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarlineMarket extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView amount;
    /**
     * Holds the market list from the latest successful response; it is replaced, not appended to,
     * on every fetch.
     */
    List<MarketModel> data;
    private Switch notification;
    private final Handler handler = new Handler();
    private PrefManager prefManager;
    private TextView sd,sp,dp,tp;
    private InterstitialAd mInterstitialAd;
    SwipeRefreshLayout swipeRefreshLayout;
    private String type="";
    private static final String TAG = "StarlineMarket";
    private static final int PERMISSION_CODE=13821;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_market);
        recyclerView=findViewById(R.id.recycler);
        amount=findViewById(R.id.amount);
        prefManager=new PrefManager(getApplicationContext());
        sd=findViewById(R.id.sd);
        sp=findViewById(R.id.spana);
        dp=findViewById(R.id.dp);
        tp=findViewById(R.id.tp);
        notification=findViewById(R.id.notification);
        // The RecyclerView needs a layout manager before it can show anything once the adapter
        // arrives from the network.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        data=new ArrayList<>();

        findViewById(R.id.menu)
                .setOnClickListener(v -> finish());

        // setChecked runs before the listener is attached, so restoring the saved state does not
        // call setNotificationAalow again.
        if(prefManager.getNotificationAalow()){
            notification.setChecked(true);
        }
        // Any toggle is stored right away, so the next time the screen opens, the switch comes
        // back in the state the user left it.
        notification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                prefManager.setNotificationAalow(true);
            }else {
                prefManager.setNotificationAalow(false);
            }
        });

        getDate();

        swipeRefreshLayout=findViewById(R.id.sp);
        // A pull-down reruns the same request; the spinner it shows is cleared in both onResponse
        // and onFailure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMarkets();
            }
        });

        // The first load is not started by a swipe, so setRefreshing(false) in the callbacks has
        // no spinner to stop then.
        fetchMarkets();

    }

    /**
     * "EEEE" gives the full weekday name in the device's default locale, for example "Monday", and
     * that name is the only query sent for markets.
     */
    private String getDay(){
        Date date= Calendar.getInstance().getTime();
        SimpleDateFormat format=new SimpleDateFormat("EEEE");
        return format.format(date);
    }

    private void fetchMarkets() {
        // The balance is shown before the request, so it reflects Constants.PROFILE even when the
        // fetch fails.
        amount.setText("₹" + Constants.PROFILE.getPoints());
        RetrofitClint.getInstance();
        RetrofitClint.getApi()
                .getStarlineMarkets(getDay())
                .enqueue(new Callback<StarlineResponse>() {
                    @Override
                    public void onResponse(Call<StarlineResponse> call, Response<StarlineResponse> response) {
                        // A body of null, such as on an error status, is sent through onFailure so
                        // it gets the same spinner stop and toast as a network error.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("Response null"));
                            return;
                        }
                        // response.body() is read once per field here, and each read returns the
                        // same parsed object for this response.
                        data=response.body().getMarkets();
                        sd.setText("Single digit: "+response.body().getSingle_digit());
                        sp.setText("Single pana: "+response.body().getSingle_pana());
                        dp.setText("Double pana: "+response.body().getDouble_pana());
                        tp.setText("Triple pana: "+response.body().getTripple_pana());
                        // The spinner is stopped before the list is rebuilt, so a slow adapter
                        // setup does not keep it showing.
                        swipeRefreshLayout.setRefreshing(false);
                        // A new adapter is built over the new list on each response instead of
                        // updating the old one in place.
                        StarlineMainAdapter adapter=new StarlineMainAdapter(getApplicationContext(),data);
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Call<StarlineResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: "+t.getMessage());
                        swipeRefreshLayout.setRefreshing(false);
                        // The empty-string prefix turns a null message into the text "null" rather
                        // than throwing.
                        Toast.makeText(StarlineMarket.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the balance on return to this screen; the market list is left as it was
        // until the next fetch.
        amount.setText("\u20B9"+ Constants.PROFILE.getPoints());
    }

    /**
     * Formats today as year-month-day with zero-padded month and day, and logs it before returning
     * it.
     */
    private String getDate(){
        Date date= Calendar.getInstance().getTime();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        String today= format.format(date);
        Log.d(TAG, "getDate: "+today);
        return today;
    }
}
