/*
 * Checks the wallet screens: bid history, transactions, passbook, adding funds through an order,
 * and withdrawal. Tests that need history first place one bid through BidsTest's helpers, then
 * open the list screens from a fresh MainActivity. Adding funds is driven through an
 * ActivityController. The payment page must be opened, optionally marked paid on the server, and
 * the screen resumed, so that it checks the order on its return. Balances are checked both on
 * screen and in the server's user data, so that nothing is credited or taken by mistake.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkapp.Api.Constants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

    /** Places one Default bid of 10 on the open market and returns to the markets. */
    static MainActivity afterABid() {
        // The market at index 0 is the one that is open, so the bid is accepted.
        Main2Activity bids = BidsTest.market(0);
        BidsTest.bid(bids, "Default", "5", "10");
        BidsTest.submit(bids);
        // A fresh MainActivity is returned so that the list screens are opened after the bid
        // exists.
        return launch(MainActivity.class);
    }

    @Test
    public void bidHistoryListsThePlacedBids() {
        MainActivity main = afterABid();
        click(main, R.id.bid_history);
        RecyclerView rows = list(follow(main, TransactionHistory.class), R.id.recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Only the prefix is compared because the row ends with a time that changes with each run.
        assertTrue(text(rows.getChildAt(0)).startsWith("NIGHT KALYAN | open | Number - 5 | single digit | 10 | "));
    }

    @Test
    public void transactionsListTheDebitOfTheBids() {
        MainActivity main = afterABid();
        click(main, R.id.transactions);
        RecyclerView rows = list(follow(main, History.class), R.id.recycler);
        // The time part is matched with .+ since it depends on when the test runs.
        assertTrue(text(rows.getChildAt(0)).matches("₹10 \\| debit \\| .+ \\| Bid on NIGHT KALYAN"));
    }

    @Test
    public void emptyOrFailedHistoriesSayNoDataFound() {
        // The fifth account has no history, so an empty list also has to give the no-data toast.
        MainActivity main = mainScreen("9876500005", "secret5");
        // The first pass runs with an empty failure name, and the second makes the bid-history
        // request fail. Both must end in the same toast.
        for (String failing : new String[]{"", "get_bid_history"}) {
            server.failing(failing);
            // The toast record is reset so that a toast from the previous pass cannot satisfy the
            // wait.
            ShadowToast.reset();
            click(main, R.id.bid_history);
            follow(main, TransactionHistory.class);
            waitUntil(() -> "No Data found".equals(toast()));
        }
        for (String failing : new String[]{"", "get_transaction"}) {
            server.failing(failing);
            ShadowToast.reset();
            click(main, R.id.transactions);
            History history = follow(main, History.class);
            waitUntil(() -> "No Data found".equals(toast()));
            // With no data, the transactions list is left without an adapter instead of getting an
            // empty one.
            assertNull(((RecyclerView) history.findViewById(R.id.recycler)).getAdapter());
        }
    }

    @Test
    public void passbookShowsWinsInGreenAndBidsAsSpent() {
        MainActivity main = afterABid();
        click(main, R.id.passbook);
        RecyclerView rows = list(follow(main, PassBook.class), R.id.recycler);
        // The winning row comes first, with a plus sign, and its points are drawn in the green
        // colour.
        assertEquals("Winning Card | TIME BAZAR: close | Win | +950 | Available Balance: 1000 | 123-68-459", text(rows.getChildAt(0)));
        assertEquals(main.getColor(R.color.green), ((TextView) rows.getChildAt(0).findViewById(R.id.points)).getCurrentTextColor());
        // The spent row shows the 10-point bid as -10 and a balance of 990, which is 1000 minus
        // the bid.
        assertEquals("Spent Card | NIGHT KALYAN: open | Spent | -10 | Available Balance: 990", text(rows.getChildAt(1)));
    }

    private static ActivityController<AddFund> addFunds(MainActivity main, String points) {
        click(main, R.id.add_fund);
        // open returns the controller, so the caller can drive the screen's lifecycle later.
        ActivityController<AddFund> screen = open(main, AddFund.class);
        type(screen.get(), R.id.points, points);
        click(screen.get(), R.id.add);
        return screen;
    }

    /** The payment page that the order opened, and back from it. */
    private static String payAndReturn(ActivityController<AddFund> screen, boolean pay) {
        // The order request is asynchronous, so the test waits until the payment page's intent has
        // been started.
        waitUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The order id is the last path segment of the page's URI, which is the id the server uses
        // to mark it paid.
        String orderId = page.getData().getLastPathSegment();
        if (pay) server.markPaid(orderId);
        // Running the full lifecycle from pause through resume stands for the user coming back
        // from the payment page, which is when the screen checks the order.
        screen.pause().stop().restart().start().resume();
        return orderId;
    }

    @Test
    public void anUnpaidOrFailedOrderCreditsNothing() {
        MainActivity main = mainScreen("9876500001", "secret1");
        ActivityController<AddFund> screen = addFunds(main, "");
        // An empty amount is refused with a field error before any order is made.
        assertEquals("Enter points", error(screen.get(), R.id.points).toString());
        // A failing settings request stops the order and gives the Error! Response null toast.
        server.failing("get_settings");
        addFunds(main, "200");
        waitUntil(() -> "Error! Response null".equals(toast()));
        // Clears the failure so that the next order reaches the payment page.
        server.failing();
        screen = addFunds(main, "200");
        payAndReturn(screen, false);
        waitUntil(() -> "Payment not completed".equals(toast()));
        assertEquals("1000", Constants.PROFILE.getPoints());
        // After an unpaid order, the balance is still 1000 both in the cached profile and in the
        // server data.
        assertEquals("1000", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsString());
    }

    @Test
    public void aPaidOrderIsCreditedAndListed() {
        MainActivity main = mainScreen("9876500001", "secret1");
        ActivityController<AddFund> screen = addFunds(main, "200");
        payAndReturn(screen, true);
        waitUntil(() -> "Points added".equals(toast()));
        // The paid 200 is added to the starting 1000, giving 1200 on screen and on the server.
        assertEquals("₹1200", text(screen.get(), R.id.amount));
        assertEquals("1200", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsString());
        click(main, R.id.transactions);
        RecyclerView rows = list(follow(main, History.class), R.id.recycler);
        assertTrue(text(rows.getChildAt(0)).matches("₹200 \\| credit \\| .+ \\| Added funds, UTR .+"));
    }

    @Test
    public void withdrawTakesThePointsAndListsThem() {
        MainActivity main = mainScreen("9876500001", "secret1");
        click(main, R.id.withdraw);
        Withdraw withdraw = follow(main, Withdraw.class);
        // Lets the screen's loading finish before typing, so the entered amount is not
        // overwritten.
        settle();
        type(withdraw, R.id.points, "300");
        click(withdraw, R.id.submit);
        waitUntil(() -> "Withdraw request sent".equals(toast()));
        // 1000 minus the 300 withdrawn leaves ₹700 on screen.
        assertEquals("₹700", text(withdraw, R.id.amount));
        click(main, R.id.transactions);
        RecyclerView rows = list(follow(main, History.class), R.id.recycler);
        assertTrue(text(rows.getChildAt(0)).matches("₹300 \\| debit \\| .+ \\| Withdraw"));
    }

    @Test
    public void withdrawRefusesEmptyTooManyAndClosed() {
        // Closing withdrawal in the data is needed only for the last step. The earlier refusals
        // happen before that flag matters.
        server.data.addProperty("withdraw_open", false);
        MainActivity main = mainScreen("9876500001", "secret1");
        click(main, R.id.withdraw);
        Withdraw withdraw = follow(main, Withdraw.class);
        settle();
        click(withdraw, R.id.submit);
        assertEquals("Enter points", error(withdraw, R.id.points).toString());
        // 1001 is one more than the balance of 1000, so it fails the balance check.
        type(withdraw, R.id.points, "1001");
        click(withdraw, R.id.submit);
        assertEquals("You Don't have enough money", toast());
        type(withdraw, R.id.points, "100");
        click(withdraw, R.id.submit);
        // A valid amount of 100 reaches the closed check.
        assertEquals("Withdraw is closed now", toast());
        // None of the three refusals change the user's points on the server.
        assertEquals("1000", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("points").getAsString());
    }
}
