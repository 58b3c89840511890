/*
 * Registers lifecycle callbacks on the Application and applies SystemBarUtil each time an activity
 * starts. That happens after the activity's onCreate has set its content view; every other
 * callback is left empty.
 */
package com.privivan.rkapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.privivan.rkapp.Utils.SystemBarUtil;

/**
 * Gives every activity the app's system bar colours and padding once its content is set.
 */
public class RkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Runs on every start, including a return from the background, so the styling is
                // applied again each time an activity becomes visible.
                SystemBarUtil.apply(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
