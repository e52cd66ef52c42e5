package com.my.jumia.core;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;
import com.my.jumia.activities.AuthLauncherActivity;
import com.my.jumia.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.function.Predicate;

/**
 * The portal tests' path: Kenya (whose configuration enables the account portal) from the app's
 * start to home, More → account, which opens the portal library's login; its browser step is the
 * portal's authorize page, where the stand-in's browser is signed in as Wanjiku, and its redirect
 * comes back to the app.
 */
final class PortalPath {

    private PortalPath() {
    }

    static HomeActivity openPortalLogin() throws IOException {
        server();
        call("POST", "/_stub/myjumia?email=wanjiku@example.com", null);
        HomeActivity home = startToHome("KE", "en_KE");
        waitUntil("the portal's configuration", () -> MyJumia.INSTANCE.getAuthorization().isReadyToStart());
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        waitUntil("the More menu", () -> home.findViewById(R.id.cl_account) != null);
        home.findViewById(R.id.cl_account).performClick();
        return home;
    }

    /**
     * The portal's login that the app started: its browser step, and the redirect back to it
     * (late: after the portal's authorization code has expired).
     */
    static void signInAtPortal(boolean late) throws IOException {
        // the portal's tokens are checked against the device's clock: the stand-in runs on the real time here
        serverTime(Instant.now().toString());
        Intent started = next("the portal's login", i -> i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The login starts its browser step from its worker thread: wait for that start itself.
        Intent launcherIntent = next("the browser step", i -> i.getComponent() != null && i.getComponent().getClassName().equals(AuthLauncherActivity.class.getName()));
        ActivityController<AuthLauncherActivity> launcher = Robolectric.buildActivity(AuthLauncherActivity.class, launcherIntent).setup();
        Intent browser = next("the browser", i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getData() != null);
        HttpURLConnection c = (HttpURLConnection) new URL(browser.getData().toString()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        if (late) serverTime(Instant.now().plus(Duration.ofMinutes(5)).toString());
        launcher.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getHeaderField("Location")))).pause().resume();
        shadowOf(login).receiveResult(launcherIntent, shadowOf(launcher.get()).getResultCode(), shadowOf(launcher.get()).getResultIntent());
    }

    /** The next activity the app started that matches; the ones before it are passed over. */
    static Intent next(String what, Predicate<Intent> match) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(what, () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (match.test(i)) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The status of the last request to the portal at this path (0: none yet). */
    static int portalStatus(String method, String path, String bodyPart) {
        int status = 0;
        List<JsonObject> requests;
        try {
            requests = server().requests();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        for (JsonObject r : requests) {
            if (r.get("method").getAsString().equals(method) && r.get("path").getAsString().equals("/myjumia/" + path)
                    && r.get("body").getAsString().contains(bodyPart)) {
                status = r.get("status").getAsInt();
            }
        }
        return status;
    }
}
