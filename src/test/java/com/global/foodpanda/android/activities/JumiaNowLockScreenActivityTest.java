/*
 * Builds the lock-screen activity, taps its open button and resolves the started intent through
 * the package manager, which must name SplashActivity. It then runs that intent through
 * SplashActivity into MainActivity and waits for Nigeria on the country list, so the shortcut
 * leads into the app's normal start.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock-screen shortcut. Its "open" button starts the food app's launcher intent (MAIN/LAUNCHER
 * for the app's package), which Android hands to the app's start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JumiaNowLockScreenActivityTest {

    @Test
    public void openFoodStartsTheApp() throws Exception {
        // The test server is started before any start screen runs.
        server();
        Application app = RuntimeEnvironment.getApplication();
        JumiaNowLockScreenActivity lockScreen = Robolectric.buildActivity(JumiaNowLockScreenActivity.class).setup().get();
        lockScreen.findViewById(R.id.open_food_button).performClick();
        // Taking the intent from Robolectric's queue removes it, so nextStarted below sees only
        // what SplashActivity starts.
        Intent started = shadowOf(app).getNextStartedActivity();
        // The intent is resolved as the system resolves a start, not by reading a component from
        // it. A null result means no activity takes it.
        ResolveInfo target = app.getPackageManager().resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes " + started, target);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);

        // Sets the resolved activity as the intent's explicit target, so SplashActivity is built
        // from the same intent the button sent.
        Robolectric.buildActivity(SplashActivity.class, started.setClassName(app, target.activityInfo.name)).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        // Seeing Nigeria on the country list shows the start went on to the country list.
        waitUntil("the country list", () -> find(main, "Nigeria") != null);
    }
}
