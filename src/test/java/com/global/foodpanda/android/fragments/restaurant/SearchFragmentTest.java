/*
 * Searches from the home screen's search tab and checks the history this leaves. A fixed server
 * time and startAtHome give a home activity. Selecting the tab, typing, and sending the search
 * action must show a matching dish. Coming back to the tab shows the earlier query in the history,
 * and the clear-history question opened from it must not survive a recreation.
 */
package com.global.foodpanda.android.fragments.restaurant;

import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.recreate;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void aSearchFindsADish() throws Exception {
        serverTime("2025-01-15T10:30:00Z");
        HomeActivity home = startAtHome();
        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigation);
        // Selecting the item through the bottom navigation switches screens as a tap would, and
        // the search field exists only after that switch.
        tabs.setSelectedItemId(R.id.searchFragment);
        waitUntil("the search screen", () -> home.findViewById(R.id.search_text_view) != null);
        TextView field = home.findViewById(R.id.search_text_view);
        field.setText("Jollof");
        // The editor action is sent as the keyboard's search key would send it; setting the text
        // alone is not the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the dish", () -> find(home, "Jollof Rice") != null);

        // back to search from home: the search screen opens with its history, whose clear question
        // can't be answered after a rotation without the search screen's callback, so it is gone
        tabs.setSelectedItemId(R.id.homeFragment);
        // Leaving the tab and coming back reopens the search screen, which then lists the query
        // just made in its history.
        tabs.setSelectedItemId(R.id.searchFragment);
        waitUntil("the history", () -> find(home, "Jollof") != null);
        home.findViewById(R.id.suggestion_clear_all).performClick();
        waitUntil("the question", () -> home.getSupportFragmentManager().findFragmentByTag("clearSearchHistory") != null);
        // recreate returns the new activity, and the tag is looked up in that activity, not in the
        // old one.
        assertNull(recreate(home).getSupportFragmentManager().findFragmentByTag("clearSearchHistory"));
    }
}
