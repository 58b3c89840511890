/*
 * Colors the status and navigation bars of the app's own activities with the dark primary color
 * and keeps the content clear of those bars. apply sets the window flags and colors first, then
 * turns on edge-to-edge drawing, then pads the content view by the bar insets, starting each time
 * from its saved padding.
 */
package com.privivan.rkapp.Utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.privivan.rkapp.R;

public final class SystemBarUtil {

    /**
     * apply leaves unchanged any activity whose component package does not start with this prefix.
     */
    private static final String APP_PACKAGE_PREFIX = "com.privivan.rkapp";

    private SystemBarUtil() {
    }

    public static void apply(Activity activity) {
        if (activity == null || activity.getComponentName() == null) {
            return;
        }

        String packageName = activity.getComponentName().getPackageName();
        if (packageName == null || !packageName.startsWith(APP_PACKAGE_PREFIX)) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        int systemBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);

        // The bar colors only show with the translucent status flag cleared and the bar-background
        // flag set, so both flag calls come before the color setters.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(systemBarColor);
        window.setNavigationBarColor(systemBarColor);

        // From Android 10 the system may add a contrast scrim over the bars. Turning it off keeps
        // the exact color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(false);
            window.setNavigationBarContrastEnforced(false);
        }

        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // The light navigation bar flag exists only from Android 8.0, so older releases clear the
        // same set without it. Clearing the light flags leaves light icons on the dark bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decorView.setSystemUiVisibility(flags);

        // From Android 11 content is drawn behind the bars, and the inset listener below offsets
        // it with padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }

        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }

        content.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        // Remember the original padding once so repeated calls don't accumulate insets
        if (content.getTag(R.id.tag_original_padding_top) == null) {
            content.setTag(R.id.tag_original_padding_left, content.getPaddingLeft());
            content.setTag(R.id.tag_original_padding_top, content.getPaddingTop());
            content.setTag(R.id.tag_original_padding_right, content.getPaddingRight());
            content.setTag(R.id.tag_original_padding_bottom, content.getPaddingBottom());
        }

        content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                int left = getTaggedPadding(view, R.id.tag_original_padding_left);
                int top = getTaggedPadding(view, R.id.tag_original_padding_top);
                int right = getTaggedPadding(view, R.id.tag_original_padding_right);
                int bottom = getTaggedPadding(view, R.id.tag_original_padding_bottom);
                // Only top and bottom get insets added. For example, a saved top of 8 with a 24
                // inset gives 32 on every pass, never 56.
                view.setPadding(
                        left,
                        top + insets.getSystemWindowInsetTop(),
                        right,
                        bottom + insets.getSystemWindowInsetBottom()
                );
                return insets;
            }
        });
        // Forces an inset dispatch now, so the padding does not wait for the next layout change.
        content.requestApplyInsets();
    }

    /**
     * Returns 0 when the tag is absent or not an Integer.
     */
    private static int getTaggedPadding(View view, int key) {
        Object value = view.getTag(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return 0;
    }
}
