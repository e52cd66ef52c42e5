/*
 * Checks that the Ad Manager banner at the top of the vendor list stays empty without consent and
 * is filled once the TCF purpose consents are stored in default shared preferences. banner() opens
 * the vendor list from scratch: a deep link into SplashActivity, then the HomeActivity it starts.
 * The enable_gam_ads default is set before that home is built. The test calls banner() before and
 * after writing the preference, so each new home reads the consent state as it stands then.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The vendor list's ad banner: filled only once the user consented to ads. */
@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    /** The app opened on the vendor list with Remote Config's ads on; returns the banner at the list's top. */
    private static AdManagerAdView banner() {
        // The link names the vendor list, so the home ends on allVendorsFragment, whose first row
        // holds the ad container.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jumiafood://open?s=s&a=11"), RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent homeIntent = nextStarted(HomeActivity.class);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("enable_gam_ads", true));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Idling half a second lets the home act on the deep link, which it follows after that
        // delay.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil("the vendor list", () -> {
            RecyclerView list = home.findViewById(R.id.rvAllVendors);
            return DeeplinkTest.destination(home) == R.id.allVendorsFragment && list != null && list.getChildCount() > 0;
        });
        RecyclerView list = home.findViewById(R.id.rvAllVendors);
        // The banner is the first child of the ad container in the list's first row.
        return (AdManagerAdView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.ad_container)).getChildAt(0);
    }

    @Test
    public void theAdShowsOnlyAfterConsent() throws Exception {
        startAtHome();
        // Without consent, the banner has no child views.
        assertEquals(0, banner().getChildCount());

        // the consent platform stores the user's yes (IAB TCF purpose 1)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_PurposeConsents", "1111111111").commit();
        // commit() writes synchronously, so the home that this second banner() call builds already
        // sees the stored consent.
        AdManagerAdView ad = banner();
        assertEquals(1, ad.getChildCount());
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        // the unit of the country's ad network
        assertEquals("/21000000/service_list_top", ad.getAdUnitId());
    }
}
