package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.dialogShowing;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.openVendor;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PickupWizardDialog;

/** A vendor that takes pick-up orders only tells so once when it opens. */
@RunWith(RobolectricTestRunner.class)
public class PickupNoticeTest {

    @Test
    public void aPickupOnlyVendorShowsTheNoticeOnce() throws Exception {
        RestaurantMenuTest.nigeriaAtLunchTime();
        RestaurantActivity activity = openVendor(105); // Green Bowl: pick-up only

        waitUntil("the menu", () -> texts(screen(activity)).contains("Quinoa Power Bowl"));
        // Shown when the vendor came with the intent; the vendor's arrival from the server shows no second one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickupWizardDialog).count());
        click(dialogShowing("Try pick-up").findViewById(R.id.btnOk));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
