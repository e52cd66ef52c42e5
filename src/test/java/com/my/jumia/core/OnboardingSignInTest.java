/*
 * Runs a first start from the splash through the country list to onboarding's account button,
 * signs in through the account portal, and checks that home opens signed in with the customer's
 * addresses loaded. The portal account is registered on the server first. The test then waits for
 * the portal's authorization to be ready before tapping, hands over to the shared portal sign-in
 * path, and builds home from the intent that follows.
 */
package com.my.jumia.core;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.lastRequest;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.my.jumia.core.PortalPath.next;
import static com.my.jumia.core.PortalPath.signInAtPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Onboarding's "Log in or sign up" in Kenya, whose configuration enables the account portal: the
 * portal's login, and home opens signed in on the customer's address book.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSignInTest {

    @Test
    public void onboardingSignInEndsSignedInOnTheAddressBook() throws Exception {
        // The server is started before any activity, so the app's first requests reach it.
        server();
        // Registers the portal account that the browser step will sign in as.
        call("POST", "/_stub/myjumia?email=wanjiku@example.com", null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash started MainActivity; its intent is taken from the started activities and
        // built here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        waitUntil("the country list", () -> find(main, "Kenya") != null);
        click(find(main, "Kenya"));
        waitUntil("the onboarding screen", () -> main.findViewById(R.id.onboardingAccount) != null);
        // Tapping before the portal's authorization reports ready to start would not start the
        // portal login.
        waitUntil("the portal's configuration", () -> MyJumia.INSTANCE.getAuthorization().isReadyToStart());
        click(main.findViewById(R.id.onboardingAccount));

        // false: the redirect comes back while the authorization code is still valid.
        signInAtPortal(false);
        // next passes over any other started activities until HomeActivity's intent appears.
        Intent started = next("home", i -> i.getComponent() != null && i.getComponent().getClassName().equals(HomeActivity.class.getName()));
        assertTrue(UserViewModel.Companion.isLoggedIn());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        // The address book entry from the portal account appearing on home shows the customer's
        // data loaded.
        waitUntil("her address book", () -> find(home, "Woodvale Grove 5") != null);
        // The last addresses request recorded by the server answered 200.
        assertEquals(200, lastRequest("GET", "customers/addresses").get("status").getAsInt());
    }
}
