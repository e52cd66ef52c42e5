/*
 * Shows a vendor's menus in a list inside a scroll view and opens the products tab of the host
 * RestaurantActivity for the chosen menu, logging analytics along the way. The scroll offset is
 * kept in a static field across view recreations and restored once layout has had a chance to run.
 * One second after the view is created, a "k" argument, if one is present and no menu is already
 * pending, opens the matching menu automatically.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AnalyticsConstants;
import unnamed.DiscountFilter;
import unnamed.FirebaseEventTracker;
import unnamed.MenuAdapter;
import unnamed.MenuClickListener;

public class MultiCategoryFragment extends FoodpandaFragment implements MenuClickListener {

    /**
     * Static, so the offset survives recreation of both the view and the fragment instance. It is
     * written in onDestroyView and read back in onCreateView.
     */
    public static int lastScrollY;

    public ArrayList<Menu> menus;
    public Vendor vendor;

    public NestedScrollView categoriesScroll;
    public RecyclerView menusRecycler;
    /**
     * A snapshot of the activity's pending flag taken at view creation. If a menu is already
     * pending, the delayed auto-open does nothing.
     */
    public boolean isMenuVisible = false;

    public static MultiCategoryFragment newInstance(Bundle arguments) {
        MultiCategoryFragment fragment = new MultiCategoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * position indexes menus as built in onCreateView. A non-zero k also logs a sub-name event.
     */
    @Override
    public void onMenuSelected(int position, int k) {
        openMenu(menus.get(position), k);
        if (k != 0) {
            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVdMulSubName());
        }
    }

    /**
     * The host must be a RestaurantActivity, and vendor must be set, because its menu type is
     * logged after the tab opens.
     */
    public final void openMenu(Menu menu, int k) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("menu", menu);
        arguments.putInt("k", k);
        arguments.putParcelable("vendor", vendor);
        arguments.putBoolean("toolbar_active", true);

        ((RestaurantActivity) getActivity()).showTabProducts(arguments);

        FirebaseEventTracker.Companion.getInstance().logSearchResult(vendor.getMenuType());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_menu_categories, container, false);

        isMenuVisible = ((RestaurantActivity) getActivity()).isMenuPending();
        categoriesScroll = view.findViewById(R.id.menu_categories_scroll);
        vendor = getArguments().getParcelable("vendor");

        // Without a vendor argument the list is not built and menus stays null.
        if (vendor != null) {
            menus = DiscountFilter.getMenus(vendor);
            menusRecycler = view.findViewById(R.id.menus_list);
            menusRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            MenuAdapter adapter = new MenuAdapter(getContext(), menus, this);
            menusRecycler.setAdapter(adapter);
        }

        // Posting defers scrollTo to a later main-thread message, which gives the scroll view a
        // chance to lay out its content before it scrolls.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                categoriesScroll.scrollTo(0, getLastScrollY());
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task can fire after the user has moved on, so it acts only while the
                // fragment is still visible and not detached.
                if (isVisible() & !isDetached()) {
                    Bundle argument = getArguments();
                    if (argument != null && !argument.isEmpty()) {
                        int x = argument.getInt("k", -1);
                        if (x != -1 && !isMenuVisible) {
                            ((RestaurantActivity) getActivity()).setMenuPending(true);
                            // Example: if findMenuIndex(7, menus) returns 3, menus.get(3) opens
                            // with k=7. An index of 0 opens nothing, although the pending flag has
                            // already been set.
                            int index = DiscountFilter.findMenuIndex(x, menus);
                            if (index != 0) {
                                openMenu(menus.get(index), x);
                            }
                        }
                    }
                }
            }
        }, 1000);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saved here so the next onCreateView, in this or a new instance, scrolls back to the same
        // offset.
        lastScrollY = categoriesScroll.getScrollY();
    }

    public static int getLastScrollY() {
        return lastScrollY;
    }
}
