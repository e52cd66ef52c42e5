/*
 * Takes onboarding's log-in choice in Nigeria, signs in through UserLoginActivity, then builds the
 * HomeActivity the app starts next. It checks that home shows an address from the customer's
 * address book and that the addresses request got a 200. Each activity is built from the intent
 * started finds, because Robolectric does not launch the activities the app starts.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountPath.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.global.foodpanda.android.activities.UserLoginActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ViewIds;

/**
 * Onboarding's "Log in or sign up" in Nigeria, whose configuration has no account portal: the
 * app's own login, and home opens signed in on the customer's address book.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingLogInTest {

    @Test
    public void onboardingLogInEndsSignedInOnTheAddressBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The account choice goes to the app's own login activity, not to get-started.
        openOnboarding().findViewById(ViewIds.onboardingAccount).performClick();
        // started drains the queue until a UserLoginActivity intent appears.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started(app, UserLoginActivity.class)).setup().get();
        enterEmail(login, "ada@example.com");
        waitUntil("the password screen", () -> login.findViewById(R.id.logIn) != null);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText("secret123");
        login.findViewById(R.id.logIn).performClick();
        waitUntil("the login", UserViewModel.Companion::isLoggedIn);

        // Home is started only after the login succeeds, so it is looked for once isLoggedIn is
        // true.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(app, HomeActivity.class)).setup().get();
        // find gives null until the address text is in home's view tree.
        waitUntil("her address book", () -> find(home, "12 Allen Avenue") != null);
        // The address shown must come from a successful GET of the customer's addresses.
        assertEquals(200, status("GET", "customers/addresses"));
    }
}
