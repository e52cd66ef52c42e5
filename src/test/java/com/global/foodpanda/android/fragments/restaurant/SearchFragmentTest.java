package com.global.foodpanda.android.fragments.restaurant;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.AppTestSupport;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private HomeActivity home;

    @Before
    public void onTheSearchTab() throws Exception {
        serverTime("2025-01-15T10:30:00Z");
        home = startAtHome();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.searchFragment);
        waitUntil("the search screen", () -> home.findViewById(R.id.search_text_view) != null);
    }

    @Test
    public void aSearchFindsADish() {
        search("Jollof");
        waitUntil("the dish", () -> AppTestSupport.find(home, "Jollof Rice") != null);
    }

    @Test
    public void resultsPageUntilEveryDishIsLoaded() throws Exception {
        search("e"); // 24 dishes near the address, 10 a page
        RecyclerView results = home.findViewById(R.id.search_result_recycler_view);
        waitUntil("the first page", () -> productQueries().size() == 1 && results.getAdapter().getItemCount() > 0);
        for (int i = 0; i < 4; i++) { // one scroll to the end more than there are pages
            results.scrollBy(0, 100_000);
            for (int j = 0; j < 30; j++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        assertEquals(List.of("offset=0", "offset=10", "offset=20"),
                productQueries().stream().map(q -> q.substring(0, q.indexOf('&'))).toList());
    }

    private void search(String text) {
        TextView field = home.findViewById(R.id.search_text_view);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> productQueries() {
        return server().requests().stream().filter(r -> r.get("path").getAsString().endsWith("/v6/products"))
                .map(r -> r.get("query").getAsString()).toList();
    }
}
