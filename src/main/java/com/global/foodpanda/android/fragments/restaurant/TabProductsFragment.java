/*
 * Shows one vendor menu as category tabs over a ViewPager, with a page per category. Arguments are
 * read in onCreateView, and onViewCreated then builds the categories from either the single given
 * menu or all the vendor's menus. With the toolbar option, it also adds an "all" tab, installs a
 * custom toolbar as the action bar and embeds ProductsSearchFragment for this vendor and menu. The
 * tab listener logs analytics by the vendor's menu type.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.MenuCategory;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.google.android.material.tabs.TabLayout;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AnalyticsConstants;
import unnamed.AppUtils;
import unnamed.CategoryPagerAdapter;
import unnamed.DiscountFilter;
import unnamed.FirebaseEventTracker;
import unnamed.StringResolver;

public class TabProductsFragment extends FoodpandaFragment {

    /**
     * The raw start value from argument "k"; DiscountFilter.findCategoryPosition turns it into a
     * pager position.
     */
    public int startIndex;
    public Vendor vendor;
    public Menu menu;
    public boolean showToolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView toolbarTitleView;
    public Toolbar toolbar;

    public static TabProductsFragment newInstance(Bundle args) {
        TabProductsFragment fragment = new TabProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tints the toolbar's navigation icon black; it assumes the icon already exists.
     */
    private void tintNavigationIcon() {
        int filterColor = ContextCompat.getColor(getContext(), R.color.black);
        toolbar.getNavigationIcon().setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Embeds the product search for this vendor and menu in the search container.
     */
    public final void openSearch() {
        Bundle args = new Bundle();
        args.putParcelable("vendor", vendor);
        args.putParcelable("menu", menu);
        addFragment(R.id.search_component_fragment, ProductsSearchFragment.newInstance(args), true);
    }

    public final void setupCategories(ArrayList<MenuCategory> categories) {
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getContext(), getChildFragmentManager(), categories, vendor);
        viewPager.setAdapter(categoryPagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby categories are not
        // rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FirebaseEventTracker.Companion.getInstance().logFilterEvent(vendor.getMenuType());
                // Regular-with-search and multi-category menus log an extra category-change
                // event; any other type logs only the filter event.
                switch (vendor.getMenuType()) {
                    case Vendor.MENU_TYPE_REGULAR_WITH_SEARCH:
                        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVdSeaSearchChangeCat());
                        break;
                    case Vendor.MENU_TYPE_MULTICATEGORY:
                        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVdMulChangeCat());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The tint is posted to run after the current message finishes, when setDisplayHomeAsUpEnabled
     * below has already given the toolbar its navigation icon. The custom title view shows the
     * menu name, and the activity's own toolbar is hidden in favour of this one.
     */
    public final void setupToolbar() {
        new Handler().post(this::tintNavigationIcon);
        ((RestaurantActivity) getActivity()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ((FoodPandaActivity) getActivity()).hideToolbar();
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.menu_layout_products, toolbar, false);
        toolbarTitleView = customView.findViewById(R.id.toolbarTitle);
        toolbarTitleView.setVisibility(View.VISIBLE);
        toolbarTitleView.setText(menu.getName());
        toolbar.addView(customView);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tab_products, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to 0 for the start index, null for vendor and menu, and false
            // for the toolbar.
            startIndex = bundle.getInt("k");
            vendor = bundle.getParcelable("vendor");
            menu = bundle.getParcelable("menu");
            showToolbar = bundle.getBoolean("toolbar_active", false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the toolbar when the fragment's view is torn down.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        tabLayout = view.findViewById(R.id.menu_categories);
        viewPager = view.findViewById(R.id.products_fragment_pager);

        // Nothing is built without a vendor. A given menu limits the tabs to that menu; otherwise
        // all the vendor's menus are used. Closed vendors are flagged to DiscountFilter when it
        // builds the categories.
        if (vendor != null) {
            ArrayList<Menu> menus;
            if (menu != null) {
                menus = new ArrayList<>();
                menus.add(menu);
            } else {
                menus = vendor.getMenus();
            }
            ArrayList<MenuCategory> allCategories = DiscountFilter.buildCategories(vendor, menus, !vendor.isOpen());

            // This branch requires menu to be non-null, since it reads menu.getId() and
            // menu.getName().
            if (showToolbar) {
                // An "all" category is prepended when there is more than one category
                MenuCategory allCategory = new MenuCategory();
                allCategory.setName(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_ALL)));
                allCategory.setParentId(menu.getId());
                // For example, three categories become four tabs with "all" first, while a single
                // category stays alone.
                if (allCategories.size() > 1)
                    allCategories.add(0, allCategory);
                setupToolbar();
                // The tab strip is pushed down by 48dp so it sits below the custom toolbar.
                openSearch();
                ((RelativeLayout.LayoutParams) tabLayout.getLayoutParams()).topMargin = AppUtils.dpToPx(48);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            setupCategories(allCategories);
            // The start position is looked up after the optional "all" tab is inserted, so it is
            // computed against the final tab order.
            int startPosition = DiscountFilter.findCategoryPosition(startIndex, allCategories);
            viewPager.setCurrentItem(startPosition);
        }
    }
}
