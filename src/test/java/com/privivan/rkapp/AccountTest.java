/*
 * Drives registration and password reset from Login against the local server started by
 * AppTestBase, then checks both the app's state and the server's stored data. Registration tests
 * reach Register through Login's no-account link. Reset tests type a number on Login, tap forgot,
 * and wait until the server records a text message to that number with a 91 prefix. The six-digit
 * code in that message is read back from the server to finish or refuse the reset.
 */
package com.privivan.rkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.privivan.rkapp.Api.Constants;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountTest extends AppTestBase {

    private static Register registerScreen() {
        Login login = launch(Login.class);
        click(login, R.id.no_account);
        return follow(login, Register.class);
    }

    /**
     * Types every field and taps register; password and refer code are fixed, so callers vary only
     * name, email and phone.
     */
    private static void fill(Register register, String name, String email, String phone) {
        type(register, R.id.name, name);
        type(register, R.id.email, email);
        type(register, R.id.phone, phone);
        type(register, R.id.password, "newpass1");
        type(register, R.id.refer, "RK1");
        click(register, R.id.register);
    }

    @Test
    public void aRegisteredAccountCanSignIn() {
        Register register = registerScreen();
        fill(register, "Meena Rao", "meena@example.com", "9876500009");
        follow(register, Login.class);
        signIn("9876500009", "newpass1");
        assertEquals("Meena Rao", Constants.PROFILE.getName());
        // A newly registered account starts with a balance of 0.
        assertEquals("0", Constants.PROFILE.getPoints());
    }

    @Test
    public void emptyFieldsAndTakenPhonesOrEmailsAreRefused() {
        // Each refused attempt leaves Register open, so the same screen is refilled for every case
        // below.
        Register register = registerScreen();
        fill(register, "", "meena@example.com", "9876500009");
        assertEquals("Enter Name", error(register, R.id.name).toString());
        fill(register, "Meena Rao", "meena@example.com", "98765");
        assertEquals("incorrect phone number", error(register, R.id.phone).toString());
        // This phone is already registered; the next attempt pairs a free phone with an email that
        // is already registered.
        fill(register, "Meena Rao", "meena@example.com", "9876500001");
        waitUntil(() -> "Phone or email is already registered".equals(toast()));
        fill(register, "Meena Rao", "ravi@example.com", "9876500009");
        waitUntil(() -> "Phone or email is already registered".equals(toast()));
        // The server's user list still holds its 5 seeded entries, so neither clashing sign-up was
        // stored.
        assertEquals(5, server.data.getAsJsonArray("users").size());
    }

    private static PhoneVerification forgot() {
        Login login = launch(Login.class);
        type(login, R.id.login_email, "9876500001");
        click(login, R.id.forgot);
        PhoneVerification verify = follow(login, PhoneVerification.class);
        // The reset is only continued once the server has logged a message for the number.
        waitUntil(() -> server.lastSms("919876500001") != null);
        return verify;
    }

    @Test
    public void theTextedCodeAllowsANewPassword() {
        PhoneVerification verify = forgot();
        // The code is the first run of six digits in the last message sent to that number.
        Matcher code = Pattern.compile("\\d{6}").matcher(server.lastSms("919876500001"));
        assertTrue(code.find());
        type(verify, R.id.otp, code.group());
        click(verify, R.id.verify);
        type(verify, R.id.password, "fresh-pass");
        click(verify, R.id.change);
        waitUntil(verify::isFinishing);

        // The old password must now fail before the new one is accepted.
        Login login = launch(Login.class);
        type(login, R.id.login_email, "9876500001");
        type(login, R.id.login_pass, "secret1");
        click(login, R.id.login);
        waitUntil(() -> "Fail! incorrect email or password".equals(toast()));
        signIn("9876500001", "fresh-pass");
    }

    @Test
    public void aWrongCodeIsRefused() {
        PhoneVerification verify = forgot();
        String sent = server.lastSms("919876500001");
        // Whenever the message contains 123456, a different guess is typed, so the entered code
        // does not match the one sent.
        type(verify, R.id.otp, sent.contains("123456") ? "654321" : "123456");
        click(verify, R.id.verify);
        assertEquals("Wrong code", error(verify, R.id.otp).toString());
        // The new-password section stays hidden after a wrong code.
        assertEquals(View.GONE, verify.findViewById(R.id.password_layout).getVisibility());
    }
}
