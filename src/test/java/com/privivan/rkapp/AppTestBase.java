package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.RetrofitClint;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Runs the app as its user does: from Login, under Robolectric, against the stand-in server in
 * stubs/server, with the settings pointing every address at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String base = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("rkapp.api.url", base);
        System.setProperty("rkapp.upi.url", base);
        System.setProperty("rkapp.direct.url", base);
        System.setProperty("rkapp.sms.url", base + "V2/http-api.php");
        // Retrofit posts its callbacks to the main looper only on Dalvik, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        Constants.PROFILE = null;
        // A user's phone keeps its clock set automatically.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, "1");
    }

    /** Runs the main looper until the condition holds, as network replies arrive. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the backend has answered every request and the screen has taken the answers. */
    static void settle() {
        OkHttpClient client = (OkHttpClient) RetrofitClint.retrofit.callFactory();
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that this one asked for, once it has asked. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(from, screen).get();
    }

    /** Signs in from Login and returns the screen it opens. */
    static SelectType signIn(String number, String password) {
        Login login = launch(Login.class);
        type(login, R.id.login_email, number);
        type(login, R.id.login_pass, password);
        click(login, R.id.login);
        SelectType select = follow(login, SelectType.class);
        waitUntil(() -> Constants.PROFILE != null);
        // Signed in before in this test, Login has opened SelectType at once, and the login opens it again.
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return select;
    }

    static MainActivity mainScreen(String number, String password) {
        SelectType select = signIn(number, password);
        click(select, R.id.main_market);
        return follow(select, MainActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a view shows, joined with " | ". */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) all.append(all.length() == 0 ? "" : " | ").append(t);
            }
        }
        return all.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    static RecyclerView list(Activity a, int id) {
        return list((RecyclerView) a.findViewById(id));
    }

    /** The list once its rows have come, laid out so that each row is there to read. */
    static RecyclerView list(RecyclerView rv) {
        waitUntil(() -> rv.getAdapter() != null);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }
}
