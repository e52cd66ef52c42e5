package com.global.foodpanda.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock-screen shortcut: its button opens the food app at its start screen. */
@RunWith(RobolectricTestRunner.class)
public class JumiaNowLockScreenActivityTest {

    @Test
    public void openFoodStartsTheApp() {
        JumiaNowLockScreenActivity lockScreen = Robolectric.buildActivity(JumiaNowLockScreenActivity.class).setup().get();
        lockScreen.findViewById(R.id.open_food_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(SplashActivity.class.getName(),
                started.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
    }
}
