/*
 * Checks the main market list and the starline screen against the data that the test server holds.
 * Each test changes that data or the default time zone first, then opens the screens. Each test
 * then reads rows from the RecyclerView by position and compares each row's joined texts. A tap on
 * a row either shows a closed toast or starts the next activity. clockAt moves the app's time of
 * day by swapping the default TimeZone, so any test that uses it must restore the saved zone in a
 * finally block.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.privivan.rkapp.Api.Constants;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Reuses the sign-in, server and view helpers of AppTestBase, so each test can start from a
 * signed-in screen with a single call.
 */
public class MarketsTest extends AppTestBase {

    /**
     * Row order follows the markets array in the data, so changing that array changes which index
     * each assertion reads.
     */
    @Test
    public void marketsShowTheirStatusAndResultsAndOnlyOpenOnesOpen() {
        // today is one of the data file's holidays of the last market
        server.data.getAsJsonArray("markets").get(3).getAsJsonObject().getAsJsonArray("holidays")
                .add(new SimpleDateFormat("EEEE").format(new Date()));
        MainActivity main = mainScreen("9876500001", "secret1");
        // The balance shows the signed-in user's points with a rupee sign, the same value the
        // sign-in test reads as "1000".
        assertEquals("₹1000", text(main, R.id.amount));
        RecyclerView markets = list(main, R.id.recycler);
        assertEquals("NIGHT KALYAN | ***-**-*** | 11:58 PM - 11:59 PM | Betting is Open", text(markets.getChildAt(0)));
        assertEquals("MILAN DAY | 128-1*-*** | 12:00 AM - 11:59 PM | Betting is Open", text(markets.getChildAt(1)));
        assertEquals("TIME BAZAR | 123-68-459 | 12:00 AM - 12:01 AM | Betting is Close", text(markets.getChildAt(2)));
        // Appending today's weekday name to the holidays of the market at index 3 turns its status
        // into Holiday instead of a betting state.
        assertEquals("SUNDAY SPECIAL | ***-**-*** | 11:58 PM - 11:59 PM | Holiday", text(markets.getChildAt(3)));

        // Both the closed row and the holiday row give the same toast when tapped.
        markets.getChildAt(2).performClick();
        assertEquals("Market is closed", toast());
        markets.getChildAt(3).performClick();
        assertEquals("Market is closed", toast());
        markets.getChildAt(1).performClick();
        // Waits half a second before looking for the started activity.
        idleFor(500);
        Main2Activity bids = follow(main, Main2Activity.class);
        assertEquals("MILAN DAY", text(bids, R.id.heading));
        // The chosen market already shows digits in the first part of its result, and the expected
        // session is close.
        assertEquals("close", Constants.SESSION);
    }

    @Test
    public void aRowThatClosedWhileShownDoesNotOpen() {
        // The zone is saved before clockAt changes it, and the finally block puts it back so that
        // later tests see the real time.
        TimeZone zone = TimeZone.getDefault();
        try {
            // 22:00 lies before the row's 11:58 PM start, so the row is first drawn as open.
            clockAt(22 * 60);
            MainActivity main = mainScreen("9876500001", "secret1");
            RecyclerView markets = list(main, R.id.recycler);
            assertTrue(text(markets.getChildAt(0)).endsWith("Betting is Open"));
            // Moving to 23:58 without redrawing checks that a tap looks at the current time, not
            // at the status drawn earlier.
            clockAt(23 * 60 + 58);
            markets.getChildAt(0).performClick();
            assertEquals("Market is closed", toast());
            idleFor(500);
            // No activity is started after the closed toast, even after the wait.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Moves the app's time of day to that minute, through the default time zone. */
    private static void clockAt(int minuteOfDay) {
        // Takes the current minute of the day in UTC, from 0 to 1439.
        int now = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset lands between -720 and 719 minutes. For example, if UTC is 01:40 (minute 100)
        // and the target is 22:00 (minute 1320), floorMod(1940, 1440) gives 500, minus 720 gives
        // -220 minutes, so local time reads 22:00 of the previous day.
        TimeZone.setDefault(new SimpleTimeZone((Math.floorMod(minuteOfDay - now + 720, 1440) - 720) * 60000, "clock"));
    }

    @Test
    public void starlineShowsRatesAndMarketsRefreshesAndKeepsTheSwitch() throws Exception {
        // The starline screen is reached through the SelectType button, not launched directly.
        SelectType select = signIn("9876500001", "secret1");
        click(select, R.id.starline);
        StarlineMarket starline = follow(select, StarlineMarket.class);
        RecyclerView markets = list(starline, R.id.recycler);
        assertEquals("Single digit: 9.5", text(starline, R.id.sd));
        assertEquals("Triple pana: 700", text(starline, R.id.tp));
        assertEquals(2, markets.getAdapter().getItemCount());
        // The second starline row already has a result and shows as closed.
        assertEquals("STARLINE 12:00 AM | 128-1 | 12:00 AM | Betting is Close", text(markets.getChildAt(1)));

        JsonObject added = new JsonObject();
        added.addProperty("id", "103");
        added.addProperty("name", "STARLINE NEW");
        added.addProperty("oet", "11:59 PM");
        added.addProperty("result", "");
        // Adds a third starline market to the server data before the refresh, so the next load can
        // show three rows.
        server.data.getAsJsonObject("starline").getAsJsonArray("markets").add(added);
        SwipeRefreshLayout swipe = starline.findViewById(R.id.sp);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection is
        // the only way to call onRefresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The refreshing flag is set first so that waitUntil has something to wait on; the screen
        // must clear it once the reload ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        // The list is looked up again because the refresh may have set a new adapter.
        assertEquals(3, ((RecyclerView) starline.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Makes the starline market request fail, so the second refresh must end in the error
        // toast rather than a list.
        server.failing("get_starline_market");
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("Response null", toast());

        ((Switch) starline.findViewById(R.id.notification)).setChecked(true);
        // A freshly launched starline screen still shows the switch as checked, so its state is
        // kept across instances.
        assertTrue(((Switch) launch(StarlineMarket.class).findViewById(R.id.notification)).isChecked());
    }
}
