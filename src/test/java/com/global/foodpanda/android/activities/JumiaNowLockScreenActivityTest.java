package com.global.foodpanda.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock-screen shortcut. Its launcher intent (MAIN/LAUNCHER for the food app's package) is not
 * one an activity takes by default, so the button opens the app's download link.
 */
@RunWith(RobolectricTestRunner.class)
public class JumiaNowLockScreenActivityTest {

    @Test
    public void openFoodOpensTheDownloadLink() {
        JumiaNowLockScreenActivity lockScreen = Robolectric.buildActivity(JumiaNowLockScreenActivity.class).setup().get();
        lockScreen.findViewById(R.id.open_food_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("app.adjust.com", started.getData().getHost());
    }
}
