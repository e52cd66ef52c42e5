/*
 * Shared static steps for the account tests. openOnboarding starts the server and walks the splash
 * and the country list to onboarding, and openAccount continues from there into home and the
 * account screen. register, logIn, enterEmail and fill drive the forms, while started, last and
 * status read back what the app did from Robolectric's started-activity queue and the server's
 * request log. Each step waits for its screen before acting, because content arrives
 * asynchronously.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ViewIds;

/**
 * The account tests' path through the app: Splash → country list (Nigeria) → onboarding "get started"
 * → home → More → account, and the account screens' steps. The app keeps its state in process-wide
 * objects, so each account test class (own JVM) holds one test and starts the app once.
 */
final class AccountPath {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private AccountPath() {
    }

    static HomeActivity openAccount() throws Exception {
        openOnboarding().findViewById(ViewIds.onboardingGetStarted).performClick();
        // Home is built from the intent the get-started click fired; the email entry's
        // nextStepButton marks a logged-out account screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        openAccountOn(home, R.id.nextStepButton);
        return home;
    }

    /** Splash → country list (Nigeria) → the onboarding screen. */
    static MainActivity openOnboarding() throws Exception {
        // Called before any activity is built, so the splash's first requests already reach the
        // server.
        server();
        Application app = RuntimeEnvironment.getApplication();
        // The splash is set up only so that it starts MainActivity; its instance is not needed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(app, MainActivity.class)).setup().get();
        waitUntil("the country list", () -> {
            RecyclerView rv = main.findViewById(R.id.rvCountriesList);
            return rv != null && rv.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.rvCountriesList)).getChildAt(0).performClick();
        waitUntil("the onboarding", () -> main.findViewById(ViewIds.onboardingGetStarted) != null);
        return main;
    }

    /** More → account, until the view shows. */
    static void openAccountOn(HomeActivity home, int shows) {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        // cl_account exists only once the More menu's layout is in place, so it is waited on
        // before the click.
        waitUntil("the More menu", () -> home.findViewById(R.id.cl_account) != null);
        home.findViewById(R.id.cl_account).performClick();
        waitUntil("the account screen", () -> home.findViewById(shows) != null);
    }

    /**
     * An email not yet known leads to the registration form; the fields are filled by tag, while
     * the password is set by id, the terms are ticked and the test then waits until the session is
     * logged in.
     */
    static void register(HomeActivity home, String email, String phone) {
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

    static void logIn(HomeActivity home, String email, String password) {
        enterEmail(home, email);
        waitUntil("the password screen", () -> home.findViewById(R.id.logIn) != null);
        ((EditText) home.findViewById(R.id.editTextPassword)).setText(password);
        home.findViewById(R.id.logIn).performClick();
        waitUntil("the login", UserViewModel.Companion::isLoggedIn);
        // isLoggedIn can turn true while the login form is still on screen; waiting for logIn to
        // go keeps later lookups off the old views.
        waitUntil("the account screen in place of the login", () -> home.findViewById(R.id.logIn) == null);
    }

    /**
     * Takes any Activity, so UserLoginActivity uses it as well as home.
     */
    static void enterEmail(Activity a, String email) {
        ((EditText) a.findViewById(R.id.emailEditText)).setText(email);
        a.findViewById(R.id.nextStepButton).performClick();
    }

    /**
     * Form fields are found by their tag across the whole window; a missing tag throws a
     * NullPointerException.
     */
    static void fill(Activity a, String field, String value) {
        ((EditText) a.getWindow().getDecorView().findViewWithTag(field)).setText(value);
    }

    /**
     * Only DialogFragments whose view has been created are searched, and the first match wins;
     * null means none yet, so callers poll it with waitUntil.
     */
    static View dialogView(HomeActivity home, int id) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The next activity of this type that the app started. */
    static Intent started(Application app, Class<? extends Activity> type) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            Intent i;
            // Drains the whole queue on each poll: intents of other types are discarded and the
            // last match wins, so calling started for one type consumes any pending intents of
            // other types.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last request the app sent to the stand-in server at this path (under the country's API). */
    static JsonObject last(String method, String path) {
        JsonObject found = null;
        try {
            // Keeps the last match; endsWith on "/" + path means "customers" matches .../customers
            // but not .../customers/addresses.
            for (JsonObject r : server().requests()) {
                if (r.get("method").getAsString().equals(method) && r.get("path").getAsString().endsWith("/" + path)) found = r;
            }
        } catch (java.io.IOException e) {
            // Rethrown as an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        return found;
    }

    static int status(String method, String path) {
        JsonObject r = last(method, path);
        // Returns 0 while no such request is logged, which lets waitUntil poll for status(...) !=
        // 0.
        return r == null ? 0 : r.get("status").getAsInt();
    }
}
