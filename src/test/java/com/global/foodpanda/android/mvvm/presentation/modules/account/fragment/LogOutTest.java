/*
 * Logs in through AccountPath, reopens the More menu, taps the toolbar's log-out option and
 * confirms it in the dialog fragment. Then it checks that the session flag is off and that the
 * OAuth data and user data kept in AppPreferences are cleared.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountPath.*;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;

/** Log out from the More menu, confirmed in the dialog: the session is gone. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void logOutClearsTheSession() throws Exception {
        HomeActivity home = openAccount();
        logIn(home, "ada@example.com", "secret123");
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        // Selecting home and then More opens the More menu afresh after the login.
        nav.setSelectedItemId(R.id.homeFragment);
        nav.setSelectedItemId(R.id.menuFragment);
        // getVisibility reads only the view's own flag, and the view must already exist here or
        // the lookup throws.
        waitUntil("the log-out option", () -> home.findViewById(R.id.tv_toolbar_logout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.tv_toolbar_logout).performClick();
        // The confirmation lives inside a DialogFragment, so it is found through dialogView rather
        // than the activity's own views.
        waitUntil("the confirmation dialog", () -> dialogView(home, R.id.tvConfirmLogOut) != null);
        dialogView(home, R.id.tvConfirmLogOut).performClick();
        waitUntil("the log-out", () -> !UserViewModel.Companion.isLoggedIn());
        assertNull(AppPreferences.INSTANCE.getOAuthData());
        // The stored user data is left present but empty, not null.
        assertTrue(AppPreferences.INSTANCE.getUserData().getUserData().isEmpty());
    }
}
