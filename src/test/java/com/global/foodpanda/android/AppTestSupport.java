package com.global.foodpanda.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.server.StubApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the stand-in API server, on the port that the country URLs in
 * assets/json/countries_list.json name, and a wait for the app's background work (network calls,
 * coroutines, Rx) to show on the main thread.
 */
public final class AppTestSupport {

    public static final int PORT = 8080;

    private static StubApiServer server;

    private AppTestSupport() {
    }

    /** The stand-in API server, started on first use and kept for the test run. */
    public static synchronized StubApiServer server() throws IOException {
        if (server == null) {
            server = new StubApiServer();
            server.start(PORT);
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A first start in the country of the SIM card (e.g. "ng"): the start screen picks it and loads
     * its configuration, and "Get started" on the onboarding screen ends the start. Returns the
     * intent of the home screen that the app then opens.
     */
    public static Intent chooseCountry(String simCountryIso) throws IOException {
        server();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountryIso);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        waitUntil("onboarding", () -> {
            View start = main.findViewById(unnamed.ViewIds.onboardingGetStarted);
            return start != null && start.isEnabled();
        });
        main.findViewById(unnamed.ViewIds.onboardingGetStarted).performClick();
        return nextStarted(HomeActivity.class);
    }

    /**
     * The next activity the app starts that is of this class (others started before it are passed
     * over), letting the app's clock run so that delayed work is done; fails after 20 seconds.
     */
    public static Intent nextStarted(Class<? extends Activity> activity) {
        Intent[] found = new Intent[1];
        waitUntil(activity.getSimpleName() + " started", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
