package com.global.foodpanda.android.mvvm.presentation.modules.common.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Hilt test host starts and is injected by the app's component. */
@RunWith(RobolectricTestRunner.class)
public class HiltTestActivityTest {

    @Test
    public void startsInjected() {
        HiltTestActivity host = Robolectric.buildActivity(HiltTestActivity.class).setup().get();
        assertTrue(host.injected);
    }
}
