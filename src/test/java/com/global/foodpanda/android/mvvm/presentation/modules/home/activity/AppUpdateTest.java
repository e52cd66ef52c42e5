/*
 * Checks the update dialog that HomeActivity shows from the app_update Remote Config value, a JSON
 * object with a store url and a mandatory flag. homeWithUpdate sets that value as a default,
 * builds the home, idles the main looper and returns the fragment tagged UpdateDialog, or null
 * when none was added. The tests cover four cases. A mandatory notice cannot be dismissed and
 * opens the store page. An optional one closes with its negative button. One without the mandatory
 * field shows nothing and reaches Crashlytics. A recreated home leaves a single notice.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.recreate;
import static com.global.foodpanda.android.AppTestSupport.startInCountry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Map;

/** The update notice that Remote Config's app_update asks the home screen to show. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.jumiafood.android";

    private static DialogFragment homeWithUpdate(Intent home, String appUpdate) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("app_update", appUpdate));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Idling runs the pending fragment transaction that adds the dialog; without it, the tag
        // lookup would find nothing yet.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
    }

    @Test
    public void aForcedUpdateBlocksTheHomeScreen() throws Exception {
        // the device has the Play Store, which opens store pages
        ComponentName playStore = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // The filter matches the https scheme and the play.google.com host, so a VIEW intent for
        // the store url resolves to the fake Play Store activity.
        IntentFilter storePages = new IntentFilter(Intent.ACTION_VIEW);
        storePages.addCategory(Intent.CATEGORY_DEFAULT);
        storePages.addDataScheme("https");
        storePages.addDataAuthority("play.google.com", null);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(playStore);
        packages.addIntentFilterForActivity(playStore, storePages);
        DialogFragment update = homeWithUpdate(startInCountry("ng"), "{\"url\":\"" + STORE + "\",\"mandatory\":true}");
        AlertDialog dialog = (AlertDialog) update.getDialog();
        assertTrue(dialog.isShowing());
        // no "later", and back does not close it
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Back goes to the dialog itself, and the dialog must still be showing afterwards.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // "update" opens the store page
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The store page is opened as an ACTION_VIEW intent whose data is exactly the configured
        // url.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE, opened.getDataString());
    }

    @Test
    public void anOptionalUpdateCanWaitAndABrokenNoticeShowsNothing() throws Exception {
        Intent home = startInCountry("ng");
        AlertDialog optional = (AlertDialog) homeWithUpdate(home, "{\"url\":\"" + STORE + "\",\"mandatory\":false}").getDialog();
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(optional.isShowing());

        // When mandatory is missing, no dialog fragment is added, and a Crashlytics report that
        // mentions the field is recorded.
        assertNull(homeWithUpdate(home, "{\"url\":\"" + STORE + "\"}"));
        assertTrue(FirebaseCrashlytics.getInstance().received().stream().anyMatch(r -> r.contains("mandatory")));
    }

    @Test
    public void aRecreatedHomeScreenShowsTheUpdateNoticeOnce() throws Exception {
        DialogFragment update = homeWithUpdate(startInCountry("ng"), "{\"url\":\"" + STORE + "\",\"mandatory\":false}");
        assertTrue(update.getDialog().isShowing());

        // a rotation: the new home screen checks again and shows a new notice; the restored one, without its action, is gone
        HomeActivity recreated = recreate((HomeActivity) update.requireActivity());
        // After recreation, exactly one fragment with the tag must exist, so the restored notice
        // and the new one do not both remain.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "UpdateDialog".equals(f.getTag())).count());
        DialogFragment again = (DialogFragment) recreated.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertTrue(again.getDialog().isShowing());
    }
}
