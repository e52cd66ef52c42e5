/*
 * Enters a known customer's email and then a wrong password, and expects the server's error
 * message as a toast with no user logged in. Each step waits for the screen it needs, because the
 * flow moves on asynchronously after every click.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountPath.*;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A login with a wrong password: the server's error shows and nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        HomeActivity home = openAccount();
        enterEmail(home, "ada@example.com");
        waitUntil("the password screen", () -> home.findViewById(R.id.logIn) != null);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText("not-her-password");
        home.findViewById(R.id.logIn).performClick();
        // String.valueOf turns a missing latest toast into "null", so the comparison simply fails
        // and waitUntil keeps polling until the server's message shows.
        waitUntil("the server's error", () -> "Wrong email or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The state is checked only after the toast, so the failed login has finished before it is
        // read.
        assertFalse(UserViewModel.Companion.isLoggedIn());
    }
}
