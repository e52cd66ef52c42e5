/*
 * Runs a new customer through registration to the phone screen and then the code screen, and
 * checks that the server refuses a wrong code and accepts the one it issued. The issued code is
 * read from the server's /_stub/sms endpoint through sms, while the AccountPath helpers drive the
 * screens and report the recorded request statuses. The steps must run in this order because each
 * waitUntil holds until the screen change or server answer from the step before has happened.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountPath.*;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A new customer's phone: the SMS code the server issued is accepted, another one refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {

    @Test
    public void phoneIsVerifiedWithTheServersCodeAndRefusedWithAnother() throws Exception {
        HomeActivity home = openAccount();
        register(home, "sms@example.com", "8031234567");
        // The registration leads on to the phone screen: the number, Next.
        waitUntil("the phone screen", () -> home.findViewById(R.id.submitPhoneNumber) != null);
        ((EditText) home.findViewById(R.id.editPhoneNumber)).setText("8031234567");
        home.findViewById(R.id.submitPhoneNumber).performClick();
        waitUntil("the code screen", () -> home.findViewById(R.id.confirmationCode) != null);
        // Looking up msg under the code field's parent keeps the search to the code screen's own
        // views.
        View codeScreen = (View) home.findViewById(R.id.confirmationCode).getParent();
        assertTrue("the message names the number", ((TextView) codeScreen.findViewById(R.id.msg)).getText().toString().contains("8031234567"));
        // The SMS goes to +234 followed by the ten digits typed, and it may arrive after the code
        // screen shows, so the test polls until sms returns an object.
        waitUntil("the SMS", () -> sms("+2348031234567") != null);
        String code = sms("+2348031234567").get("code").getAsString();

        ((EditText) home.findViewById(R.id.confirmationCode)).setText(code.equals("0000") ? "1111" : "0000");
        // The wrong code is 0000, or 1111 when the issued code is 0000, so it always differs from
        // the issued one; an issued 4821 gives 0000.
        home.findViewById(R.id.submit).performClick();
        // The refusal must be seen before the right code is typed, so the two submits are never
        // sent back to back.
        waitUntil("the refusal", () -> status("POST", "customers/verification") == 400);
        ((EditText) home.findViewById(R.id.confirmationCode)).setText(code);
        home.findViewById(R.id.submit).performClick();
        waitUntil("the confirmation", () -> status("POST", "customers/verification") == 200);
    }

    /** The SMS the stand-in server sent to this number, as its /_stub/sms endpoint shows it. */
    private static JsonObject sms(String phone) {
        // The number is URL-encoded so that its leading + reaches the server as %2B instead of
        // being read as a space in the query.
        try (InputStream in = new URL(server().baseUrl() + "/_stub/sms?phone=" + java.net.URLEncoder.encode(phone, StandardCharsets.UTF_8)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Any IOException gives null, which the waitUntil in the test treats as no SMS yet.
            return null;
        }
    }
}
