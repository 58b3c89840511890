/*
 * Checks the secondary screens reached from the main screen: profile editing, game rates,
 * notifications, the two agent pages, and the window styling shared by every activity. Each test
 * signs in through AppTestBase, taps a button on MainActivity, follows the activity started by
 * that tap, and then reads its views, waiting where the data loads asynchronously. The profile
 * test also clears the static Constants.PROFILE to prove that a new sign-in reloads the edited
 * bank details from the server.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privivan.rkapp.Adapters.FragmentPager;
import com.privivan.rkapp.Api.Constants;

import org.junit.Test;

public class ScreensTest extends AppTestBase {

    @Test
    public void anEditedBankAccountComesBackAfterANewSignIn() {
        MainActivity main = mainScreen("9876500001", "secret1");
        click(main, R.id.profile);
        Profile profile = follow(main, Profile.class);
        assertEquals("919876500001", text(profile, R.id.phone));
        assertEquals("ravi@example.com", text(profile, R.id.email));
        type(profile, R.id.bank, "50100012345678");
        type(profile, R.id.ifsc, "HDFC0001234");
        click(profile, R.id.save);
        // Saving runs as a request, so the test waits for the toast instead of asserting at once.
        waitUntil(() -> "Profile updated".equals(toast()));

        // Clearing the cached profile forces the next sign-in to load the bank details from the
        // server and not from memory.
        Constants.PROFILE = null;
        // Launching Login again while signed in leads straight to SelectType, which reloads
        // Constants.PROFILE.
        follow(launch(Login.class), SelectType.class);
        waitUntil(() -> Constants.PROFILE != null);
        assertEquals("50100012345678", Constants.PROFILE.getBank());
        assertEquals("HDFC0001234", Constants.PROFILE.getIfsc());
    }

    @Test
    public void gameRatesShowTheDataFilesRates() {
        MainActivity main = mainScreen("9876500001", "secret1");
        click(main, R.id.rates);
        GameRates rates = follow(main, GameRates.class);
        // The rates text starts empty and is filled when the request returns.
        waitUntil(() -> !text(rates, R.id.rates).isEmpty());
        // There are seven rate lines, in the same order and with the same values as the data file.
        assertEquals("Single digit: 9.5\nDouble digit: 95\nSingle pana: 140\nDouble pana: 280\nTriple pana: 700\nHalf sangam: 1000\nFull sangam: 10000",
                text(rates, R.id.rates));
    }

    @Test
    public void notificationsListTheUsersOwn() {
        MainActivity main = mainScreen("9876500001", "secret1");
        click(main, R.id.notifications);
        // The notification list gets its adapter only after loading, so the test waits for a
        // non-null adapter before counting.
        ListView list = follow(main, Notifications.class).findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        // Only the signed-in user's two notifications are listed, each shown as a title and
        // message joined by a newline.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Welcome\nWelcome to RK App, Ravi", list.getAdapter().getItem(0));
    }

    @Test
    public void bothAgentPagesListTheUsersWhoUsedTheReferCode() {
        MainActivity main = mainScreen("9876500001", "secret1");
        click(main, R.id.agent);
        ViewPager pager = follow(main, Agent.class).findViewById(R.id.pager);
        FragmentPager pages = (FragmentPager) pager.getAdapter();
        // Both pages of the pager (index 0 and 1) must show the same single referred user with the
        // amount 250.
        for (int page = 0; page < 2; page++) {
            RecyclerView users = list(pages.getItem(page).getView().findViewById(R.id.recycler));
            assertEquals(1, users.getAdapter().getItemCount());
            assertEquals("Vikram Singh | 250", text(users.getChildAt(0)));
        }
    }

    @Test
    public void everyScreenTakesTheBarColourAndIsPaddedByTheInsets() {
        Login login = launch(Login.class);
        assertEquals(login.getColor(R.color.colorPrimaryDark), login.getWindow().getStatusBarColor());
        View content = login.findViewById(android.R.id.content);
        // Insets with a top of 24 and a bottom of 48 stand for a status bar and a navigation bar.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build();
        content.dispatchApplyWindowInsets(insets);
        // The second dispatch checks that padding is set to the insets and not added to them.
        // Otherwise the top padding would read 48 here instead of 24.
        content.dispatchApplyWindowInsets(insets);
        assertEquals(24, content.getPaddingTop());
        assertEquals(48, content.getPaddingBottom());
    }
}
