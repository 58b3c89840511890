/*
 * Lists the user's past bids fetched from the API. onCreate wires the back button and the
 * RecyclerView, then calls fetchData once. fetchData first shows a cancellable progress HUD, then
 * sends an asynchronous request keyed by the stored unique key and Constants.TOKEN. Both callbacks
 * dismiss that same HUD. A list is shown only when the response passes the result check; otherwise
 * a "No Data found" toast appears, and a failed request is only logged.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Adapters.BidHistoryAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.BidModel2;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistory extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Set by showProgressDialoge and read by both callbacks; it must be assigned before the
     * request is enqueued, or a callback would have no HUD to dismiss.
     */
    KProgressHUD kProgressHUD;
    private PrefManager prefManager;
    /**
     * Starts empty and is replaced wholesale by the response body, which may be null.
     */
    private List<BidModel2> data;
    private static final String TAG = "TransactionHistory";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        findViewById(R.id.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        recyclerView=findViewById(R.id.recycler);
        prefManager=new PrefManager(getApplicationContext());
        data=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Runs once per onCreate; this screen has no refresh gesture, so reopening it is the only
        // way to reload.
        fetchData();

    }

    private void fetchData() {
        // The HUD is shown before the call is enqueued, so it is in place before any callback can
        // dismiss it.
        showProgressDialoge();
        RetrofitClint.getInstance();
        RetrofitClint.getApi()
                .getBidHistory(prefManager.getUniqueKey(), Constants.TOKEN)
                .enqueue(new Callback<List<BidModel2>>() {
                    @Override
                    public void onResponse(Call<List<BidModel2>> call, Response<List<BidModel2>> response) {
                        // The body is null when the server returns an error status or nothing
                        // parsable, which the check below treats as no data.
                        data=response.body();
                        kProgressHUD.dismiss();
                        // Only the first element's result is checked; a value of "1" there is
                        // taken as success for the whole list, and an empty list counts as no
                        // data.
                        if(data != null && !data.isEmpty() && data.get(0).getResult().equals("1")){
                            BidHistoryAdapter adapter=new BidHistoryAdapter(getApplicationContext(),data);
                            recyclerView.setAdapter(adapter);
                        }else {
                            Toast.makeText(TransactionHistory.this, "No Data found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BidModel2>> call, Throwable t) {
                        // A failure closes the HUD and writes a log line but shows the user
                        // nothing, so the screen is left with an empty list.
                        kProgressHUD.dismiss();
                        Log.d(TAG, "onFailure: "+t.getMessage());
                    }
                });
    }

    private void showProgressDialoge() {
        // Cancellable lets the user dismiss the spinner with back; the dim of 0.5 half-darkens the
        // screen behind it while the request runs.
        kProgressHUD=KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }
}
