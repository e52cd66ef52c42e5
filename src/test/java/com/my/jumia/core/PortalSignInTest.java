/*
 * Signs in through the account portal from the More menu, checks the server knows the same
 * customer, sees the menu switch to its signed-in items, and logs out through the confirmation
 * dialog. The log-out is checked both by the session flag and by the stored OAuth data being
 * cleared.
 */
package com.my.jumia.core;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.my.jumia.core.PortalPath.openPortalLogin;
import static com.my.jumia.core.PortalPath.signInAtPortal;
import static org.junit.Assert.assertEquals;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import unnamed.AppPreferences;

/**
 * Sign-in through the account portal from the More menu: the portal's customer becomes the app's
 * (the food API takes the token the portal handed over), the menu shows her signed in, and the
 * app's log-out ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalSignInTest {

    @Test
    public void portalSignInLogsTheAppInAndLogOutEndsIt() throws Exception {
        // Starts the server, registers the portal account, reaches home in Kenya and taps the
        // account entry.
        HomeActivity home = openPortalLogin();
        signInAtPortal(false);
        waitUntil("the app's session", UserViewModel.Companion::isLoggedIn);
        // The food API's customer record carries the portal account's email.
        assertTrue(call("GET", "/ke/api/v6/customers", null).contains("wanjiku@example.com"));

        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        // Switching to home and back shows the More menu again, now in its signed-in state.
        nav.setSelectedItemId(R.id.homeFragment);
        nav.setSelectedItemId(R.id.menuFragment);
        // Waits for the address entry and the log-out button to become visible, since both exist
        // only for a signed-in user.
        waitUntil("the signed-in menu", () -> home.findViewById(R.id.cl_address) != null
                && home.findViewById(R.id.cl_address).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tv_toolbar_logout).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.tv_toolbar_logout).performClick();
        // Polls until the log-out dialog's view has been created.
        waitUntil("the confirmation dialog", () -> confirm(home) != null);
        confirm(home).performClick();
        waitUntil("the log-out", () -> !UserViewModel.Companion.isLoggedIn());
        // Log-out also clears the stored OAuth data, not only the session flag.
        assertNull(AppPreferences.INSTANCE.getOAuthData());
    }

    /**
     * Searches the activity's fragments for a dialog fragment whose view holds the confirm button
     * and returns the first such button. It returns null while no dialog view exists yet, so the
     * wait above simply retries.
     */
    private static View confirm(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.tvConfirmLogOut) != null) {
                return f.getView().findViewById(R.id.tvConfirmLogOut);
            }
        }
        return null;
    }
}
