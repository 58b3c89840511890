/*
 * Exercises the two betting screens, Main2Activity for main markets and StarlineActivity for
 * starline. Each test signs in, opens a market row, and adds bids through helpers that pick a
 * spinner mode, fill the fields and tap send. The bids each entry expands to are read from the
 * static BidAdapter.data list, and submitting goes through the confirm dialog, then the done
 * dialog, back to the market list. Assertions cover balance labels, Constants.PROFILE, toasts, and
 * the server's stored users and bids. The helpers run the main looper or advance its clock, so
 * that server time, dialogs and refreshes have happened before the next step.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Adapters.BidAdapter;
import com.privivan.rkapp.Api.Constants;
import com.privivan.rkapp.ModelClasses.BidModel2;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BidsTest extends AppTestBase {

    /** Opens the main market in that row of MainActivity, once the server's time has come. */
    static ActivityController<Main2Activity> marketScreen(int row) {
        // The seeded account starts at 1000 points, as the later checks show: 870 are left after
        // 130 are spent.
        MainActivity main = mainScreen("9876500001", "secret1");
        list(main, R.id.recycler).getChildAt(row).performClick();
        // Advances the looper clock by 500 ms so that delayed work queued by the tap runs before
        // the started activity is looked for.
        idleFor(500);
        ActivityController<Main2Activity> bids = open(main, Main2Activity.class);
        // The bid screen shows a dialog while it loads the server time; once that dialog has
        // closed, the time has arrived or the screen has finished itself.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return bids;
    }

    static Main2Activity market(int row) {
        return marketScreen(row).get();
    }

    static void mode(Activity screen, String mode) {
        Spinner spinner = screen.findViewById(R.id.bid_op);
        // Selects by item text, so a mode name that is not in the spinner leaves the earlier
        // selection in place.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(mode)) spinner.setSelection(i);
        }
        // The short idle lets the spinner's selection listener run before fields are typed.
        idleFor(10);
    }

    static void bid(Activity screen, String mode, String number, String amount) {
        mode(screen, mode);
        type(screen, R.id.message, number);
        type(screen, R.id.amount, amount);
        click(screen, R.id.send);
    }

    static void sangam(Activity screen, String mode, String open, String close) {
        mode(screen, mode);
        type(screen, R.id.open, open);
        type(screen, R.id.close, close);
        // Sangam helpers always bet 5, the smallest amount the screen accepts.
        type(screen, R.id.amount, "5");
        click(screen, R.id.send);
    }

    /** Submit, Yes, and the done dialog's OK: back to the markets. */
    static void submit(Activity screen) {
        confirmSubmit(screen);
        // Waits for the done dialog to show its OK button; pressing it opens MainActivity, which
        // follow then asserts.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        follow(screen, MainActivity.class);
    }

    static void confirmSubmit(Activity screen) {
        // A second of clock lets the screen's periodic refresh run; total_txt shows the sum only
        // after such a wait.
        idleFor(1000);
        // Tapping submit opens a confirmation AlertDialog, and its positive button is pressed
        // next.
        click(screen, R.id.submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static List<String> numbers(int from) {
        // Labels each bid from index from onward as number and type, so a check covers only the
        // bids its own step added.
        List<String> numbers = new ArrayList<>();
        for (BidModel2 bid : BidAdapter.data.subList(from, BidAdapter.data.size())) numbers.add(bid.getNumber() + " " + bid.getType());
        return numbers;
    }

    @Test
    public void listedBidsAreStoredAndTheirTotalIsTaken() {
        Main2Activity bids = market(0);
        // Default 5 adds one single_digit bid and SP 1 adds twelve single_pana bids: 13 rows at 10
        // each, 130 in all.
        bid(bids, "Default", "5", "10");
        bid(bids, "SP", "1", "10");
        assertEquals(13, ((RecyclerView) bids.findViewById(R.id.recycler)).getAdapter().getItemCount());
        idleFor(1000);
        assertEquals("130", text(bids, R.id.total_txt));
        // The balance label already shows 1000 minus the 130 listed, before anything is sent.
        assertEquals("₹870", text(bids, R.id.user_amount));
        submit(bids);
        assertEquals("870", Constants.PROFILE.getPoints());
        // The server's first user is the signed-in account, and its stored points match the app's.
        assertEquals("870", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsString());
        // Each listed row is stored as its own bid on the server.
        assertEquals(13, server.data.getAsJsonArray("bids").size());
    }

    @Test
    public void eachModeAddsTheBidsItsRulesMake() {
        Main2Activity bids = market(0);
        bid(bids, "Default", "5", "5");
        bid(bids, "Default", "55", "5");
        bid(bids, "Default", "128", "5");
        bid(bids, "Default", "100", "5");
        bid(bids, "Default", "555", "5");
        // Default mode classes a number by its digits: one digit, two digits, three distinct
        // digits, a repeated pair, or three equal digits.
        assertEquals(Arrays.asList("5 single_digit", "55 double_digit", "128 single_pana", "100 double_pana", "555 tripple_pana"), numbers(0));
        sangam(bids, "Half Sangam", "5", "123");
        sangam(bids, "Half Sangam", "123", "5");
        sangam(bids, "Full Sangam", "123", "456");
        // Half Sangam takes a digit and a three-digit number in either order and records them
        // joined by a dash.
        assertEquals(Arrays.asList("5-123 half_sangum", "123-5 half_sangum", "123-456 full_sangum"), numbers(5));
        sangam(bids, "Serial Jodi", "12", "34");
        // Serial Jodi pairs each digit of the first field with each digit of the second, so 12 and
        // 34 give 13, 14, 23 and 24.
        assertEquals(Arrays.asList("13 double_digit", "14 double_digit", "23 double_digit", "24 double_digit"), numbers(8));
        bid(bids, "SP", "2", "5");
        // SP 2 is expected to give the single_pana numbers whose digit sum ends in 2, e.g. 1+2+9 =
        // 12 and 6+7+9 = 22.
        assertEquals(Arrays.asList("129 single_pana", "138 single_pana", "147 single_pana", "156 single_pana", "237 single_pana", "246 single_pana",
                "345 single_pana", "390 single_pana", "480 single_pana", "570 single_pana", "589 single_pana", "679 single_pana"), numbers(12));
        bid(bids, "DP", "2", "5");
        // DP 2 is expected to give the double_pana numbers whose digit sum ends in 2, e.g. 2+2+8 =
        // 12.
        assertEquals(Arrays.asList("110 double_pana", "200 double_pana", "228 double_pana", "255 double_pana", "336 double_pana",
                "499 double_pana", "660 double_pana", "688 double_pana", "778 double_pana"), numbers(24));
        bid(bids, "TP", "3", "5");
        // TP 3 gives 111, whose digit sum is 3.
        assertEquals(Arrays.asList("111 tripple_pana"), numbers(33));
    }

    @Test
    public void motorsTakeEveryTripleOfTheDigitsInTheirList() {
        Main2Activity bids = market(0);
        bid(bids, "SP Motors", "1234", "5");
        // SP Motors takes every three distinct digits of the list in ascending order, so 1234
        // gives four numbers.
        assertEquals(Arrays.asList("123 single_pana", "124 single_pana", "134 single_pana", "234 single_pana"), numbers(0));
        bid(bids, "DP Motors", "1234", "5");
        assertEquals(Arrays.asList("112 double_pana", "113 double_pana", "114 double_pana", "122 double_pana", "133 double_pana", "144 double_pana",
                "223 double_pana", "224 double_pana", "233 double_pana", "244 double_pana", "334 double_pana", "344 double_pana"), numbers(4));
        bid(bids, "SP Motors", "123", "5");
        assertEquals("minimum 4 numbers", toast());
    }

    @Test
    public void expansionsArePricedByTheirOwnBidsAndWhatIsListed() {
        Main2Activity bids = market(0);
        // Starting from 1000, this bid leaves a balance of 500.
        bid(bids, "Default", "5", "500");
        idleFor(1000);
        bid(bids, "SP", "1", "50");
        // SP 1 at 50 costs 12 × 50 = 600, more than the 500 left, so it is refused.
        assertEquals("Don't have enough money!", toast());
        mode(bids, "Serial Jodi");
        type(bids, R.id.open, "12");
        type(bids, R.id.close, "34");
        type(bids, R.id.amount, "125");
        click(bids, R.id.send);
        // Serial Jodi 12 and 34 at 125 costs 4 × 125 = 500, exactly the balance left, so the list
        // grows from 1 to 5.
        assertEquals(5, BidAdapter.data.size());
    }

    @Test
    public void badAmountsAndNumbersAreRefused() {
        Main2Activity bids = market(0);
        bid(bids, "Default", "5", "4");
        assertEquals("Minimum bet is 5", toast());
        // A five-digit number is refused as invalid, and 121 is refused next as not valid.
        bid(bids, "Default", "12345", "10");
        assertEquals("invalid number", toast());
        bid(bids, "Default", "121", "10");
        assertEquals("Not valid number", toast());
        // A bid of 1000 is refused even though the balance is 1000.
        bid(bids, "Default", "5", "1000");
        assertEquals("Not enough money", toast());
        // Typing alone triggers a check: the amount field is rewritten to 500 with a toast,
        // without send being tapped.
        type(bids, R.id.amount, "5000");
        assertEquals("You Don't have enough money", toast());
        assertEquals("500", text(bids, R.id.amount));
        bid(bids, "SP", "1", "100");
        assertEquals("Don't have enough money!", toast());
        // None of the refused entries reached the bid list.
        assertTrue(BidAdapter.data.isEmpty());
    }

    @Test
    public void theCloseSessionTakesNoJodiOrSangam() {
        // Row 1 is a market in its close session, where two-digit and sangam bets are refused but
        // a single digit is still added.
        Main2Activity bids = market(1);
        bid(bids, "Default", "12", "10");
        assertEquals("You can't add double digit in close", toast());
        sangam(bids, "Half Sangam", "5", "123");
        assertEquals("You Can't play Serial Jodi, half and full sangam now!", toast());
        bid(bids, "Default", "5", "10");
        assertEquals(1, BidAdapter.data.size());
    }

    @Test
    public void nothingIsSentOnceBettingHasClosed() {
        Main2Activity bids = market(0);
        bid(bids, "Default", "5", "10");
        // Moving the close time to 12:00 AM puts the current time past it, so the submit is
        // refused and later bids are blocked.
        Constants.CLOSE_END_TIME = "12:00 AM";
        confirmSubmit(bids);
        waitUntil(() -> "Bet time closed".equals(toast()));
        bid(bids, "Default", "6", "10");
        assertEquals("Betting is Close", toast());
        // The server holds no bids, so the listed bid was never sent.
        assertEquals(0, server.data.getAsJsonArray("bids").size());
    }

    static ActivityController<StarlineActivity> starlineScreen() {
        SelectType select = signIn("9876500001", "secret1");
        click(select, R.id.starline);
        StarlineMarket markets = follow(select, StarlineMarket.class);
        // Follows the same path as marketScreen, through StarlineMarket's first row instead of a
        // main market.
        list(markets, R.id.recycler).getChildAt(0).performClick();
        idleFor(500);
        ActivityController<StarlineActivity> bids = open(markets, StarlineActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return bids;
    }

    static StarlineActivity starline() {
        return starlineScreen().get();
    }

    @Test
    public void bidScreensCloseWhenTheServerTimeFails() {
        // With get_time failing on the server, both bid screens are expected to finish themselves.
        server.failing("get_time");
        assertTrue(marketScreen(0).get().isFinishing());
        assertTrue(starlineScreen().get().isFinishing());
    }

    @Test
    public void bidScreensStopTheirRepeaterOnceGone() {
        ActivityController<Main2Activity> bids = marketScreen(0);
        bids.pause().stop().destroy();
        // After destroy the handler must hold no pending runnable, so the repeating refresh does
        // not outlive the screen.
        assertFalse(bids.get().handler.hasCallbacks(bids.get().runnable));
        ActivityController<StarlineActivity> starline = starlineScreen();
        starline.pause().stop().destroy();
        assertFalse(starline.get().handler.hasCallbacks(starline.get().runnable));
    }

    @Test
    public void starlineBidsAreStoredAndTheirTotalIsTaken() {
        StarlineActivity bids = starline();
        bid(bids, "Default", "5", "10");
        // Default 5 is one bid and SP Motors 1234 is four, so five bids at 10 each leave 1000 − 50
        // = 950.
        bid(bids, "SP Motors", "1234", "10");
        submit(bids);
        assertEquals("950", Constants.PROFILE.getPoints());
        assertEquals("950", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsString());
        assertEquals(5, server.data.getAsJsonArray("bids").size());
    }

    @Test
    public void starlineSubmitsAgainAfterAServerError() {
        StarlineActivity bids = starline();
        bid(bids, "Default", "5", "10");
        server.failing("insert_bid");
        confirmSubmit(bids);
        // A failing insert_bid gives the "Response null" toast and leaves the bids listed for
        // another try.
        waitUntil(() -> "Response null".equals(toast()));
        // Called with no names, failing clears the failures, so the resubmit stores exactly one
        // bid.
        server.failing();
        submit(bids);
        assertEquals(1, server.data.getAsJsonArray("bids").size());
    }

    @Test
    public void starlineRefusesJodiAndWhatTheBalanceCannotCover() {
        StarlineActivity bids = starline();
        bid(bids, "Default", "55", "10");
        // Starline refuses two-digit numbers in Default mode.
        assertEquals("Can't play double digit", toast());
        bid(bids, "Default", "5", "1000");
        assertEquals("Not enough money", toast());
        bid(bids, "TP", "1", "10");
        bid(bids, "Default", "555", "10");
        // TP 1 in starline gives 777, whose digit sum 21 ends in 1, listed ahead of the 555 added
        // after it.
        assertEquals(Arrays.asList("777 tripple_pana", "555 tripple_pana"), numbers(0));
    }
}
