/*
 * Fetches notifications with a GET to index.php, passing the action as query p and the numeric
 * user id.
 */
package com.privivan.rkapp.Api;

import com.privivan.rkapp.ModelClasses.NotificationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificationsApi {
    @GET("index.php")
    Call<NotificationResponse> fetchNotifications(
        @Query("p") String page,
        @Query("user_id") int userId
    );
}
