/*
 * Checks signing in: the form checks the fields locally, the server answers with refusals, a
 * blocked account, or a duplicate phone, a saved sign-in skips the form, and the call and chat
 * buttons fire intents. Each test launches Login or signs in through AppTestBase, then checks
 * toasts, field errors, dialogs, the next started activity, and the PrefManager sign-in flag.
 * Constants.PROFILE is the shared state that a successful sign-in fills and that some tests clear
 * to force a reload.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.privivan.rkapp.Api.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends AppTestBase {

    @Test
    public void signInLoadsTheProfileAndOpensSelectType() {
        // signIn returns the SelectType screen after the profile has loaded, so the profile fields
        // can be read at once.
        signIn("9876500001", "secret1");
        assertEquals("Ravi Kumar", Constants.PROFILE.getName());
        assertEquals("1000", Constants.PROFILE.getPoints());
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequest() {
        Login login = launch(Login.class);
        click(login, R.id.login);
        assertEquals("Enter Email address", error(login, R.id.login_email).toString());
        type(login, R.id.login_email, "98765");
        click(login, R.id.login);
        assertEquals("incorrect email address", error(login, R.id.login_email).toString());
        type(login, R.id.login_email, "9876500001");
        click(login, R.id.login);
        assertEquals("Enter Password", error(login, R.id.login_pass).toString());
        type(login, R.id.login_pass, "secre");
        click(login, R.id.login);
        assertEquals("incorrect password", error(login, R.id.login_pass).toString());
        // None of the invalid forms start an activity, because they are refused before any request
        // is sent.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesWrongPasswordsAndBlockedAccounts() {
        Login login = launch(Login.class);
        type(login, R.id.login_email, "9876500001");
        type(login, R.id.login_pass, "wrong-pass");
        click(login, R.id.login);
        // A wrong password and a blocked account each give their own toast from the server's
        // answer.
        waitUntil(() -> "Fail! incorrect email or password".equals(toast()));
        type(login, R.id.login_email, "9876500002");
        type(login, R.id.login_pass, "secret2");
        click(login, R.id.login);
        waitUntil(() -> "You are blocked by admin due to suspicious activities".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused sign-in must not set the saved sign-in flag, or the next launch would skip the
        // form.
        assertFalse(new PrefManager(login).getAlreadySignin());
    }

    @Test
    public void aPhoneHeldByTwoAccountsOpensTheDuplicateDialog() {
        Login login = launch(Login.class);
        type(login, R.id.login_email, "9876500003");
        type(login, R.id.login_pass, "secret3");
        click(login, R.id.login);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your number is duplicate in database contact admin", shadowOf(dialog).getMessage().toString());
        assertFalse(new PrefManager(login).getAlreadySignin());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the dialog's positive button leads the user on, to a support chat opened in a
        // messaging app's package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the button's click handler start the activity before the test reads
        // it.
        idleFor(10);
        Intent telegram = shadowOf(login).getNextStartedActivity();
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("http://telegram.me/ExampleSupport", telegram.getDataString());
    }

    @Test
    public void aSavedSignInSkipsLoginAndSelectTypeLoadsTheProfile() {
        signIn("9876500001", "secret1");
        // The profile is cleared so that the reload seen later must come from SelectType and not
        // from the earlier sign-in.
        Constants.PROFILE = null;
        Login again = launch(Login.class);
        // With the flag saved, Login finishes at once and forwards to SelectType.
        assertTrue(again.isFinishing());
        follow(again, SelectType.class);
        waitUntil(() -> Constants.PROFILE != null);
        assertEquals("ravi@example.com", Constants.PROFILE.getEmail());
    }

    @Test
    public void callAsksForThePermissionFirstAndWhatsAppOpens() {
        Login login = launch(Login.class);
        // The first tap, without the CALL_PHONE permission, only asks for it.
        click(login, R.id.call_btn);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // the system's permission screen, and no call
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the permission is granted, the same tap starts ACTION_CALL to the support number.
        click(login, R.id.call_btn);
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());
        click(login, R.id.wa_btn);
        Intent whatsApp = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The chat button opens a web link carrying the same number with a +91 prefix.
        assertEquals("https://api.whatsapp.com/send?phone=+915550100000", whatsApp.getDataString());
    }

    @Test
    public void selectTypeShowsTheBalanceAndOpensEitherGame() {
        SelectType select = signIn("9876500001", "secret1");
        // The balance is filled asynchronously, so the test waits until it reads ₹1000.
        waitUntil(() -> text(select, R.id.amount).equals("₹1000"));
        click(select, R.id.main_market);
        // Each game button starts its own activity, and the test reads the next started intent's
        // component.
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        click(select, R.id.starline);
        assertEquals(StarlineMarket.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
