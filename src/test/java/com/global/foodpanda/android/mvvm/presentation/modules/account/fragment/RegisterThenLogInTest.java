/*
 * Registers a new customer by email, logs out, then logs in again with the same email and a
 * password. The results are checked against the requests the server recorded and the logged-in
 * state, and the AccountPath helpers drive the screens.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountPath.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration with email, then a password login with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterThenLogInTest {

    @Test
    public void registerThenLogIn() throws Exception {
        HomeActivity home = openAccount();
        register(home, "new@example.com", "8039876543");
        // Dividing by 100 accepts any 2xx answer to the registration; 201 / 100 is 2.
        assertEquals(2, status("POST", "customers") / 100);

        home.logOut();
        // Confirms that logOut cleared the session, so the login below starts from a logged-out
        // user.
        assertFalse(UserViewModel.Companion.isLoggedIn());
        openAccountOn(home, R.id.nextStepButton);
        logIn(home, "new@example.com", "Secret123!");
        // The last token request's body must carry grant_type=password, which shows the login used
        // the password grant.
        assertTrue(last("POST", "oauth2/token").get("body").getAsString().contains("grant_type=password"));
    }
}
