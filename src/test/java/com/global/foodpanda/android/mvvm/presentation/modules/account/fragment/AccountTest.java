package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ViewIds;

/** Log in or register with email, verify a phone by SMS, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerThenLogIn() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        HomeActivity home = openAccount();
        register(home, email, "8039876543");
        assertEquals(2, status("POST", "customers") / 100);

        home.logOut();
        assertFalse(UserViewModel.Companion.isLoggedIn());
        openAccountOn(home, R.id.nextStepButton);
        logIn(home, email, "Secret123!");
        assertTrue(last("POST", "oauth2/token").get("body").getAsString().contains("grant_type=password"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        HomeActivity home = openAccount();
        enterEmail(home, "ada@example.com");
        waitUntil("the password screen", () -> home.findViewById(R.id.logIn) != null);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText("not-her-password");
        home.findViewById(R.id.logIn).performClick();
        waitUntil("the server's error", () -> "Wrong email or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserViewModel.Companion.isLoggedIn());
    }

    @Test
    public void phoneIsVerifiedWithTheServersCodeAndRefusedWithAnother() throws Exception {
        String phone = String.valueOf(8030000000L + System.nanoTime() % 999999);
        HomeActivity home = openAccount();
        register(home, "sms" + System.nanoTime() + "@example.com", phone);
        waitUntil("the code screen", () -> home.findViewById(R.id.confirmationCode) != null);
        waitUntil("the SMS", () -> sms(phone) != null);
        String code = sms(phone).get("code").getAsString();

        ((EditText) home.findViewById(R.id.confirmationCode)).setText(code.equals("0000") ? "1111" : "0000");
        home.findViewById(R.id.submit).performClick();
        waitUntil("the refusal", () -> status("POST", "customers/verification") == 400);
        ((EditText) home.findViewById(R.id.confirmationCode)).setText(code);
        home.findViewById(R.id.submit).performClick();
        waitUntil("the confirmation", () -> status("POST", "customers/verification") == 200);
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        HomeActivity home = openAccount();
        logIn(home, "ada@example.com", "secret123");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.homeFragment);
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        waitUntil("the log-out option", () -> home.findViewById(R.id.tv_toolbar_logout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.tv_toolbar_logout).performClick();
        waitUntil("the confirmation dialog", () -> dialogView(home, R.id.tvConfirmLogOut) != null);
        dialogView(home, R.id.tvConfirmLogOut).performClick();
        waitUntil("the log-out", () -> !UserViewModel.Companion.isLoggedIn());
        assertEquals(null, unnamed.AppPreferences.INSTANCE.getUserData());
    }

    // ---- the app's path to the account screen ----

    private static void register(HomeActivity home, String email, String phone) {
        enterEmail(home, email);
        waitUntil("the registration form", () -> home.findViewById(R.id.buttonRegister) != null);
        fill(home, "first_name", "Ada");
        fill(home, "last_name", "Obi");
        fill(home, "mobile_number", phone);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText("Secret123!");
        home.findViewById(R.id.checkBoxTermsAndConditions).performClick();
        home.findViewById(R.id.buttonRegister).performClick();
        waitUntil("the registration", UserViewModel.Companion::isLoggedIn);
    }

    private static void logIn(HomeActivity home, String email, String password) {
        enterEmail(home, email);
        waitUntil("the password screen", () -> home.findViewById(R.id.logIn) != null);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText(password);
        home.findViewById(R.id.logIn).performClick();
        waitUntil("the login", UserViewModel.Companion::isLoggedIn);
    }

    /** Splash → country list (Nigeria) → onboarding "get started" → home → More → account. */
    private static HomeActivity openAccount() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = started(app, MainActivity.class, HomeActivity.class);
        if (next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            // An earlier test of this run chose the country: the app starts at home.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            if (UserViewModel.Companion.isLoggedIn()) home.logOut();
            openAccountOn(home, R.id.nextStepButton);
            return home;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil("the country list or the onboarding", () -> {
            RecyclerView rv = main.findViewById(R.id.rvCountriesList);
            return rv != null && rv.getChildCount() > 0 || main.findViewById(ViewIds.onboardingGetStarted) != null;
        });
        // An earlier test of this run may have chosen the country already.
        if (main.findViewById(ViewIds.onboardingGetStarted) == null) {
            ((RecyclerView) main.findViewById(R.id.rvCountriesList)).getChildAt(0).performClick();
        }
        waitUntil("the onboarding", () -> main.findViewById(ViewIds.onboardingGetStarted) != null);
        main.findViewById(ViewIds.onboardingGetStarted).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(app, HomeActivity.class)).setup().get();
        if (UserViewModel.Companion.isLoggedIn()) home.logOut();
        openAccountOn(home, R.id.nextStepButton);
        return home;
    }

    /** More → account, until the view shows. */
    private static void openAccountOn(HomeActivity home, int shows) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        waitUntil("the More menu", () -> home.findViewById(R.id.cl_account) != null);
        home.findViewById(R.id.cl_account).performClick();
        waitUntil("the account screen", () -> home.findViewById(shows) != null);
    }

    private static View dialogView(HomeActivity home, int id) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private static void enterEmail(Activity a, String email) {
        ((EditText) a.findViewById(R.id.emailEditText)).setText(email);
        a.findViewById(R.id.nextStepButton).performClick();
    }

    private static void fill(Activity a, String field, String value) {
        ((EditText) a.getWindow().getDecorView().findViewWithTag(field)).setText(value);
    }

    /** The next activity the app started of one of these types. */
    @SafeVarargs
    private static Intent started(Application app, Class<? extends Activity>... types) {
        Intent[] found = new Intent[1];
        waitUntil(types[0].getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                for (Class<? extends Activity> type : types) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last request the app sent to the stand-in server at this path (under the country's API). */
    private static JsonObject last(String method, String path) {
        JsonObject found = null;
        try {
            for (JsonObject r : server().requests()) {
                if (r.get("method").getAsString().equals(method) && r.get("path").getAsString().endsWith("/" + path)) found = r;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return found;
    }

    private static int status(String method, String path) {
        JsonObject r = last(method, path);
        return r == null ? 0 : r.get("status").getAsInt();
    }

    /** The SMS the stand-in server sent to this number, as its /_stub/sms endpoint shows it. */
    private static JsonObject sms(String phone) {
        try (java.io.InputStream in = new java.net.URL(server().baseUrl() + "/_stub/sms?phone=" + phone).openStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
