package com.my.jumia.core;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.my.jumia.core.PortalPath.openPortalLogin;
import static com.my.jumia.core.PortalPath.portalStatus;
import static com.my.jumia.core.PortalPath.signInAtPortal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The portal's grants: an authorization code that has expired is refused and leaves the app
 * signed out; signed in again, with access tokens too short-lived to use, the library refreshes
 * them before it fetches the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalSessionTest {

    @Test
    public void refusedCodeLeavesTheAppSignedOutAndShortTokensAreRefreshed() throws Exception {
        HomeActivity home = openPortalLogin();
        signInAtPortal(true);
        waitUntil("the refused code", () -> portalStatus("POST", "oidc/token", "grant_type=authorization_code") == 400);
        assertFalse(UserViewModel.Companion.isLoggedIn());

        // tokens that the library counts as expired at once
        server().setTokenTtlSeconds(30);
        home.findViewById(R.id.cl_account).performClick();
        signInAtPortal(false);
        waitUntil("the app's session", UserViewModel.Companion::isLoggedIn);
        assertEquals(200, portalStatus("POST", "oidc/token", "grant_type=refresh_token"));
        assertEquals(200, portalStatus("GET", "oidc/userinfo", ""));
    }
}
