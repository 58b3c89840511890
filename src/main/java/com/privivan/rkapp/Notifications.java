/*
 * Loads the notifications in onCreate through NotificationsApi on the shared Retrofit and shows
 * each one as its title and message on two lines of a simple list. A reply with no body or no data
 * is treated like an empty list: a "No Data found" toast appears and the empty adapter is still
 * set. A failed call is only logged.
 */
package com.privivan.rkapp;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.Api.NotificationsApi;
import com.privivan.rkapp.ModelClasses.NotificationResponse;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's notifications, one line each.
 */
public class Notifications extends AppCompatActivity {
    private static final String TAG = "Notifications";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.list);
        // NotificationsApi is created straight from the static retrofit field, which getInstance
        // must build first.
        RetrofitClint.getInstance();
        // The first argument is the fixed text "notifications". The profile id is parsed to int,
        // so an id that is not numeric throws here, before any request is made.
        RetrofitClint.retrofit.create(NotificationsApi.class)
                .fetchNotifications("notifications", Integer.parseInt(Constants.PROFILE.getId()))
                .enqueue(new Callback<NotificationResponse>() {
                    @Override
                    public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                        List<String> lines = new ArrayList<>();
                        if (response.body() != null && response.body().getData() != null) {
                            for (NotificationResponse.Notification n : response.body().getData()) {
                                // A null title or message prints as "null", because string
                                // concatenation converts it that way.
                                lines.add(n.getTitle() + "\n" + n.getMessage());
                            }
                        }
                        if (lines.isEmpty()) {
                            Toast.makeText(Notifications.this, "No Data found", Toast.LENGTH_SHORT).show();
                        }
                        // Set in both cases, so the list view always gets an adapter once the
                        // reply arrives.
                        list.setAdapter(new ArrayAdapter<>(Notifications.this, android.R.layout.simple_list_item_1, lines));
                    }

                    @Override
                    public void onFailure(Call<NotificationResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
    }
}
