package com.global.foodpanda.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.jumiafood.android.R;
import com.jumiafood.server.StubApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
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

    /** Sets the stand-in server's time (opening hours), which runs on from there. */
    public static void serverTime(String instant) throws IOException {
        server().setClock(Clock.offset(Clock.systemUTC(), Duration.between(Instant.now(), Instant.parse(instant))));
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
     * The app as a returning user meets it: started fresh, Nigeria chosen on the country list,
     * "get started" on the onboarding screen, and a delivery address in Ikeja, Lagos saved as the
     * address screens save it. Returns the home screen that the start opens.
     */
    public static HomeActivity startAtHome() throws IOException {
        server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        waitUntil("the country list", () -> find(main, "Nigeria") != null);
        click(find(main, "Nigeria"));
        waitUntil("the onboarding screen", () -> main.findViewById(R.id.onboardingGetStarted) != null);
        Address address = new Address();
        address.setAreaId(11);
        address.setCityId(1);
        address.setLatitude(6.6018);
        address.setLongitude(3.3515);
        address.setCustomerLatitude(6.6018);
        address.setCustomerLongitude(3.3515);
        Map<String, String> fields = new HashMap<>();
        fields.put("address_line1", "12 Allen Avenue");
        fields.put("areas", "Ikeja");
        fields.put("city", "Lagos");
        address.setFieldsAsMap(fields);
        LocationFlowViewModel.Companion.saveAddress(address, true, true);
        click(main.findViewById(R.id.onboardingGetStarted));
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup().get();
    }

    /** The next activity the app starts, which must be of the given class. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] != null && !type.getName().equals(next[0].getComponent().getClassName())) {
                throw new AssertionError("started " + next[0] + " instead of " + type.getSimpleName());
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The shown view whose text is the given one, in the activity's window. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view: the click goes to it or to the nearest enclosing clickable view (a list row, a tab). */
    public static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        ShadowLooper.idleMainLooper();
    }
}
