/*
 * Shows the signed-in user's transaction history in a vertical list. onCreate wires the back
 * button and the list, then calls fetchData. fetchData shows a spinner and requests the history
 * asynchronously, keyed by the unique key saved in preferences. When a response arrives, the
 * callback hides the spinner and either attaches an adapter or shows a toast; a network failure
 * only hides the spinner and logs. The spinner lives in a field so the callbacks dismiss the same
 * instance showProgressDialoge created, which is why it is shown before the call is enqueued.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Adapters.HistoryAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.HistoryModel;
import com.privivan.rkapp.ModelClasses.RetrofitClint;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class History extends AppCompatActivity {
    private static final String TAG = "History";
    private RecyclerView recyclerView;
    /**
     * Null until showProgressDialoge runs; both request callbacks call dismiss on it, so it must
     * be created before the call is enqueued.
     */
    KProgressHUD kProgressHUD;
    private PrefManager prefManager ;
    /**
     * Starts as an empty list and is replaced wholesale by the response body, which may be null.
     */
    private List<HistoryModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_history );
        findViewById( R.id.back ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        recyclerView = findViewById( R.id.recycler );
        prefManager = new PrefManager(getApplicationContext());
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Runs last because it reads prefManager and its callback sets an adapter on the list,
        // both prepared above.
        fetchData();
    }

    private void fetchData() {
        showProgressDialoge();
        RetrofitClint.getInstance();
        // The unique key is the profile email that Login saves after a successful profile fetch,
        // so this screen expects a completed sign-in.
        Call<List<HistoryModel> > call = RetrofitClint.getApi().getTransHistory( prefManager.getUniqueKey() , Constants.TOKEN);
        call.enqueue(new Callback<List<HistoryModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<HistoryModel>> call, @NonNull Response<List<HistoryModel>> response) {
                // Retrofit gives a null body for non-2xx statuses, which the check below routes to
                // the toast.
                data = response.body();
                kProgressHUD.dismiss();

                // The first element's result field decides for the whole list. "1" hands every
                // element to the adapter; any other value, an empty list or an error status with no
                // body shows a toast and leaves the list without an adapter.
                if(data != null && !data.isEmpty() && data.get(0).getResult().equals("1")){
                    HistoryAdapter historyAdapter = new HistoryAdapter(getApplicationContext() , data );
                    recyclerView.setAdapter( historyAdapter );
                }else {
                    Toast.makeText( History.this, "No Data found", Toast.LENGTH_SHORT ).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<HistoryModel>> call , @NonNull Throwable t) {
                kProgressHUD.dismiss();
                // A transport failure leaves the list empty with no toast; only the log records
                // it.
                Log.d(TAG, "onFailure: "+t.getMessage());
            }

        });
    }

    private void showProgressDialoge(){
        // Cancellable, so the user can close the spinner with back while the request is still
        // running; the later dismiss still runs.
        this.kProgressHUD = KProgressHUD.create( this )
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }
}
