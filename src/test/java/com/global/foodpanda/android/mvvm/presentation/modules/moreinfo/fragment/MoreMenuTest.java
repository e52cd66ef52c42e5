/*
 * Tests the More tab of HomeActivity. It covers the screens and links its options open, the
 * options hidden when signed out or in a country without some services, the referral code and its
 * share intent, the help pages, the live chat page's parameters and French labels. open reaches an
 * option by switching the bottom navigation to home and back before clicking its row. screen names
 * what opened by reading the navigation host's primary fragment. deviceHandles registers a fake
 * activity so that implicit intents resolve on the test device, and webView finds the first
 * WebView in a view tree.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment;

import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.activities.CMSDetailActivity;
import com.global.foodpanda.android.fragments.other.CMSFragment;
import com.global.foodpanda.android.fragments.other.SettingsFragment;
import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment;
import com.global.foodpanda.android.fragments.user.RAFMainFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The More tab: each option opens its screen or link; refer a friend, the help pages and the live chat behind it. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Test
    public void eachOptionOpensItsScreenOrLink() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        signIn("ada@example.com", "secret123");
        // the device has a browser
        deviceHandles(new IntentFilter(Intent.ACTION_VIEW), "https");
        // Each pair holds an option's row id and the screen it must open: a class, or a simple
        // name where the class is not imported here.
        Object[][] options = {{R.id.cl_account, AccountFragment.class}, {R.id.cl_address, "AddressBookListFragment"},
                {R.id.cl_payment, "PaymentCardsFragment"}, {R.id.cl_prime, JumiaPrimeMainFragment.class},
                {R.id.cl_raf, RAFMainFragment.class}, {R.id.cl_settings, SettingsFragment.class}, {R.id.cl_about, CMSFragment.class}};
        for (Object[] option : options) {
            open(home, (Integer) option[0]);
            // Both forms become a simple name, so a class and a string are compared the same way.
            String expected = option[1] instanceof Class ? ((Class<?>) option[1]).getSimpleName() : (String) option[1];
            waitUntil(expected, () -> screen(home) != null && screen(home).getClass().getSimpleName().equals(expected));
        }
        // Intents started by the earlier options are cleared, so the next one read belongs to the
        // airtime option.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        open(home, R.id.cl_airtime);
        Intent airtime = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, airtime.getAction());
        // The airtime link must carry an adjust_deeplink query parameter; its value is not
        // checked.
        assertTrue(airtime.getDataString(), airtime.getData().getQueryParameter("adjust_deeplink") != null);
        open(home, R.id.cl_chat);
        assertEquals(SprinklrActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutMenuOffersNoAddressPrimeOrReferral() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        waitUntil("the More menu", () -> home.findViewById(R.id.cl_account) != null);
        // Signed out, these rows are in the layout but not shown.
        for (int id : new int[]{R.id.cl_address, R.id.cl_prime, R.id.cl_raf, R.id.cl_payment}) {
            assertFalse(home.getResources().getResourceEntryName(id), home.findViewById(id).isShown());
        }
        home.findViewById(R.id.cl_account).performClick();
        // Account, tapped while signed out, leads to the sign-in form.
        waitUntil("the sign-in screen", () -> home.findViewById(R.id.emailEditText) != null);
    }

    @Test
    public void countryWithoutPrimeChatOrPayLinkHidesThoseOptions() throws Exception {
        HomeActivity home = startToHome("KE", "en_KE");
        signIn("wanjiku@example.com", "secret123");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        // Waiting until the address row is shown means the signed-in state has reached the menu
        // before the hidden rows are checked.
        waitUntil("the More menu", () -> home.findViewById(R.id.cl_address) != null && home.findViewById(R.id.cl_address).isShown());
        // With KE, the Prime, chat and airtime rows are hidden, but referral stays visible.
        for (int id : new int[]{R.id.cl_prime, R.id.cl_chat, R.id.cl_airtime}) {
            assertFalse(home.getResources().getResourceEntryName(id), home.findViewById(id).isShown());
        }
        assertTrue(home.findViewById(R.id.cl_raf).isShown());
    }

    @Test
    public void referralCodeIsShownAndShared() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        signIn("ada@example.com", "secret123");
        // A handler for ACTION_CHOOSER is registered so the share's chooser intent resolves on the
        // test device.
        deviceHandles(new IntentFilter(Intent.ACTION_CHOOSER), null);
        open(home, R.id.cl_raf);
        // Waiting for the RNG prefix means the code from the server has been bound to the view.
        waitUntil("the referral code", () -> home.findViewById(R.id.voucher_text_view) != null
                && ((android.widget.TextView) home.findViewById(R.id.voucher_text_view)).getText().toString().startsWith("RNG"));
        String code = ((android.widget.TextView) home.findViewById(R.id.voucher_text_view)).getText().toString();
        home.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT, and that intent's text must
        // include the code.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void helpPageShowsTheServersContent() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        open(home, R.id.cl_about);
        // The stub server supplies four help pages.
        waitUntil("the help pages", () -> home.findViewById(R.id.listHelp) != null && ((ListView) home.findViewById(R.id.listHelp)).getChildCount() == 4);
        ListView pages = home.findViewById(R.id.listHelp);
        // Taps the second page, at position 1. Robolectric only records the started intent, so
        // CMSDetailActivity is built from it by hand.
        pages.performItemClick(pages.getChildAt(1), 1, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CMSDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CMSDetailActivity.class, intent).setup().get();
        WebView web = webView(detail.getWindow().getDecorView());
        // The page's HTML is loaded through loadDataWithBaseURL, so the content is read from the
        // shadow's record of that call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("We keep your name, contact details and addresses"));
    }

    @Test
    public void chatPageLoadsWithTheCustomersDetails() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        signIn("ada@example.com", "secret123");
        open(home, R.id.cl_chat);
        Activity chat = Robolectric.buildActivity(SprinklrActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = webView(chat.getWindow().getDecorView());
        waitUntil("the chat page", () -> shadowOf(web).getLastLoadedUrl() != null);
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The chat url points at the stub's live chat path and carries the app id and the
        // signed-in user's email and first name as query parameters.
        assertEquals("/_stub/livechat", url.getPath());
        assertEquals("stub-livechat", url.getQueryParameter("appId"));
        assertEquals("ada@example.com", url.getQueryParameter("user_email"));
        assertEquals("Ada", url.getQueryParameter("user_firstName"));
    }

    @Test
    public void menuLabelsAreInTheChosenLanguage() throws Exception {
        HomeActivity home = startToHome("MA", "fr_MA");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuFragment);
        waitUntil("the More menu", () -> home.findViewById(R.id.cl_settings) != null);
        // With the fr_MA locale, the menu's labels come from the French resources.
        assertTrue(texts(home.findViewById(R.id.cl_settings)).contains("Paramètres"));
        assertTrue(texts(home.findViewById(R.id.cl_about)).contains("À propos"));
    }

    /** More → the option, as a tap on its row. */
    public static void open(HomeActivity home, int option) {
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        // Selecting home and then the menu makes a real navigation to the menu, even when the menu
        // was already the selected tab but an option's screen is on top.
        nav.setSelectedItemId(R.id.homeFragment);
        nav.setSelectedItemId(R.id.menuFragment);
        waitUntil("the More menu", () -> home.findViewById(option) != null);
        home.findViewById(option).performClick();
        waitUntil("the option's answer", () -> true);
    }

    static Fragment screen(HomeActivity home) {
        Fragment host = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The host's primary navigation fragment is the screen currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** An app on the device that takes these intents (a browser, the share sheet). */
    static void deviceHandles(IntentFilter filter, String scheme) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        // One fake component serves every call: addActivityIfNotPresent adds it once, and each
        // call adds another filter to it.
        ComponentName app = new ComponentName("android.example", "android.example.Handler");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    static WebView webView(View v) {
        // The tree is searched depth-first in child order, and the first WebView found is
        // returned, or null when there is none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
