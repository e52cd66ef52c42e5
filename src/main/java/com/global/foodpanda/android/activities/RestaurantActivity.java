/*
 * Shows one vendor's menu screen and drives the reorder flow that refills the cart and then opens
 * the basket. onCreate builds four view models and finds the basket views, then reads the launch
 * extras in onNewIntent, which takes the vendor from the intent, from the reorder data or from the
 * current cart. Vendor details arrive through RestaurantViewModel live data in onVendorResult and
 * handleVendorLoaded, which choose between a redirect, a web fragment and the native menu. For a
 * reorder, applyVendor asks for reverse geocoding, onAreaResult then loads products,
 * onProductsResult fills the cart, and refreshBasket checks the open status before
 * proceedFromBasket opens the basket. These callbacks share selectedVendor, reorderResponse,
 * webParams and the loading state, so the order in which they run matters.
 */
package com.global.foodpanda.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.custom.fragments.ActionBarFragment;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.ProductsResponseModel;
import com.global.foodpanda.android.data.models.ServerAnswer;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.fragments.restaurant.DominosWebFragment;
import com.global.foodpanda.android.fragments.restaurant.RestaurantCategoriesFragment;
import com.global.foodpanda.android.fragments.restaurant.RestaurantDetailsFragment;
import com.global.foodpanda.android.fragments.restaurant.TabProductsFragment;
import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.MenuCategory;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ReverseResponse;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresCategoriesDetailFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresHomeFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresProductsFragment;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddressHolder;
import unnamed.AnalyticsEvents;
import unnamed.AnalyticsEvents2;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CartStorage;
import unnamed.CartUpdateListener;
import unnamed.ConfigChangeObserver;
import unnamed.DeepLinkUtils;
import unnamed.ErrorResult;
import unnamed.EventBus;
import unnamed.FirebaseEventTracker;
import unnamed.IntentUtils;
import unnamed.MainScreenCallbacks;
import unnamed.Navigator;
import unnamed.PickupWizardDialog;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.StringResolver;
import unnamed.VendorCache;

public class RestaurantActivity extends BaseRestaurantActivity implements MainScreenCallbacks, View.OnClickListener, AdapterView.OnItemClickListener, CartUpdateListener {
    /**
     * Vendor the screen shows. setCurrentVendor and applyVendor replace it once fresh details
     * load, and the fragment launchers and loaders read it assuming it is non-null.
     */
    public Vendor selectedVendor;
    @Nullable
    public Area area;
    /**
     * Area found by reverse geocoding for a reorder. onAreaResult falls back to AddressHolder's
     * area when the lookup returns nothing or fails, and applyReorderProducts then stores it
     * globally.
     */
    public Area deliveryArea;
    public RelativeLayout loadingLayout;
    /**
     * Parsed from the "k" extra in onNewIntent and handed to the menu fragment under "k"; an empty
     * extra keeps the previous value.
     */
    public int pageIndex;
    /**
     * The "s" extra. "i" opens the details screen first, and "b" combined with a vendor taken from
     * the cart goes straight to the basket refresh.
     */
    public String sourceType;
    public boolean fromDeeplink;
    /**
     * When set, handleBackStack finishes even with fragments on the back stack; it is cleared
     * after finishing.
     */
    public boolean exitOnBack, isSearch = false;
    /**
     * New instances built from the cart lines in onCreate, before onNewIntent runs and can change
     * the cart.
     */
    public ArrayList<LocalShoppingCartProduct> cartProducts = new ArrayList<>();
    public boolean paused = false;
    /**
     * Set once the menu named by the launch has been opened, so the menu list opens it only once.
     */
    public boolean menuPending = false;
    /**
     * Reverse geocoding result for a reorder, requested in applyVendor. A success with at least
     * one entry uses the first entry's area; an empty success or a failure falls back to the
     * global area. Both outcomes continue to loadProducts, so the reorder does not stall on the
     * lookup, while any other status is ignored.
     */
    private void onAreaResult(Resource<ServerAnswer<ReverseResponse>> result) {
        switch (result.getStatus()) {
            case SUCCESS:
                if (result.getData().getAvailableCount() > 0) {
                    deliveryArea = result.getData().getDataList().get(0).getArea().toArea();
                } else {
                    deliveryArea = AddressHolder.Companion.getArea();
                }
                loadProducts();
                break;

            case FAILURE:
                deliveryArea = AddressHolder.Companion.getArea();
                loadProducts();
                break;
            default:
                break;
        }
    }

    /**
     * Product list for the reorder vendor, requested by loadProducts. Success hands the list to
     * applyReorderProducts. Failure resets deliveryArea, ends the loading state and shows a
     * generic error toast, leaving the reorder where it stopped.
     */
    private void onProductsResult(Resource<ProductsResponseModel> result) {
        switch (result.getStatus()) {
            case SUCCESS:
                applyReorderProducts(result.getData().getProductsList());
                break;

            case FAILURE:
                deliveryArea = AddressHolder.Companion.getArea();
                onLoadingCounterChanged(false, 0);
                AppUtils.showToastResId(RestaurantActivity.this, R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED);
                break;
            default:
                break;
        }
    }

    /**
     * isFirstResultForReorder is fixed when the observer is attached in onCreate, so every later
     * vendor result reuses that value. Only SUCCESS and FAILURE act; other statuses are ignored.
     */
    private void onVendorResult(final boolean isFirstResultForReorder, final Resource<Vendor> result) {
        if (result.getStatus() == ResultStatus.SUCCESS) {
            handleVendorLoaded(result.getData());
        } else if (result.getStatus() == ResultStatus.FAILURE) {
            handleVendorError(result.getError().getMessage(), isFirstResultForReorder);
        }
    }

    /**
     * Open-status check requested by refreshBasket. Any non-null response ends the loading state
     * first. A vendor that is open or takes preorders proceeds. A closed vendor or a failure
     * reattaches the basket click listener that onClick removed and shows a toast, so the user can
     * tap again.
     */
    private void onOpenStatusResult(Resource<Vendor> response) {
        if (response != null) {
            onLoadingCounterChanged(false, 0);
            if (response.getStatus() == ResultStatus.SUCCESS) {
                if (response.getData().isOpen()) {
                    proceedFromBasket();
                } else if (response.getData().isPreorderAvailable()) {
                    proceedFromBasket();
                } else {
                    basketButton.setOnClickListener(this);
                    AppUtils.showToastResId(RestaurantActivity.this, R.string.NEXTGEN_RESTAURANT_IS_CLOSED_NOW);
                }
            } else if (response.getStatus() == ResultStatus.FAILURE) {
                basketButton.setOnClickListener(this);
                AppUtils.showToastResId(RestaurantActivity.this, R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED);
            }
        }
    }

    public ConfigChangeObserver sharedViewModel;
    public RestaurantViewModel restaurantViewModel;
    public LocationFlowViewModel locationFlowViewModel;
    public ProductsViewModel productsViewModel;

    /**
     * Wires the reorder chain: reverse geocoding results go to onAreaResult and product lists go
     * to onProductsResult.
     */
    public final void observeViewModels() {
        locationFlowViewModel.getReverseResponses().observe(this, this::onAreaResult);

        productsViewModel.getAllProductsResult().observe(this , this::onProductsResult);
    }

    /**
     * A categoryId of -1 means no category, so the "menu_category_id" key is left out rather than
     * stored as -1.
     */
    public void showCategoriesDetail(int menuId, int categoryId) {
        Bundle args = new Bundle();
        args.putParcelable("vendor", selectedVendor);
        args.putInt("menu_id", menuId);
        if (categoryId != -1) {
            args.putInt("menu_category_id", categoryId);
        }

        Fragment fragment = Fragment.instantiate(this, DarkstoresCategoriesDetailFragment.class.getName(), args);
        addFragmentWithFlag(fragment, DarkstoresCategoriesDetailFragment.class.getName(), true, R.id.restaurantContentFrame, false);
    }

    /**
     * Used by handleVendorLoaded when the vendor has a web URL, is open and no web params are
     * pending.
     */
    public final void showWebFragment(String webUrl) {
        Bundle args = DominosWebFragment.createArguments(webUrl);
        Fragment fragment = Fragment.instantiate(this, DominosWebFragment.class.getName(), args);
        addFragment(fragment, null, false, R.id.restaurantContentFrame);
    }

    public RelativeLayout vendorTitleLayout;
    public TextView itemsCountText, cartTotalText;
    public View basketButton;
    /**
     * From "intent_extra_basket_click"; when true, onNewIntent fetches fresh vendor details even
     * if the vendor already has menus.
     */
    public boolean openBasketExtra;
    public View customMenuView;
    /**
     * Set from "display_menu_options" only when that key is present, so an intent without it keeps
     * the last value.
     */
    public boolean displayMenuOptions;
    @Nullable
    public OrderStatusDetailsResponse reorderResponse;
    @Nullable
    public HashMap<String, String> webParams = new HashMap<>();
    /**
     * Refreshes the basket bar's count and total, saves the cart, and bounces the button only for
     * the new-item animation, so animateBasketAdded updates and saves without animating. Vendors
     * are compared by id, so two different objects with equal ids count as the same vendor.
     */
    public final void animateBasket(final int animationResource) {
        ShoppingCart cart = ShoppingCart.getInstanceNotNull();
        if (cart.getShoppingCartProducts() == null
                || cart.getShoppingCartProducts().isEmpty()
                || selectedVendor == null
                || cart.getCurrentVendor() == null
                || selectedVendor.getId() != cart.getCurrentVendor().getId()) {
            // the cart is empty or holds products of another vendor
            return;
        }

        final Animation basketAnimation = AnimationUtils.loadAnimation(this, animationResource);
        if (!isFinishing()) {
            // resolve the strings shown in the basket
            String stringPattern = StringResolver.getInstance().resolve(
                    RestaurantActivity.this, null, getString(R.string.NEXTGEN_ITEMS_PLACEHOLDER));

            // The plural pattern is the default and the singular one replaces it when the count is
            // 1: with 3 items the plural pattern is formatted with 3, with 1 item the singular
            // pattern with 1.
            String patternToUse = stringPattern;
            if (ShoppingCart.getShoppingCartItemsCount() == 1) {
                String stringSinglePattern = StringResolver.getInstance().resolve(
                        RestaurantActivity.this, null, getString(R.string.NEXTGEN_ITEM_PLACEHOLDER));

                patternToUse = stringSinglePattern;
            }
            itemsCountText.setText(String.format(patternToUse, ShoppingCart.getShoppingCartItemsCount()));
            cartTotalText.setText(String.valueOf(AppUtils.formatCurrency(cart.getProductsTotalCost())));
            if (basketButton.getVisibility() != View.VISIBLE) {
                basketButton.setVisibility(View.VISIBLE);
            }
        }

        // Runs even when the activity is finishing, so the stored cart stays current.
        CartStorage.INSTANCE.saveCart(cart);

        if (animationResource == R.anim.bounce_animation_basket_new_item_start) {
            basketButton.startAnimation(basketAnimation);
        }
    }

    /**
     * For a reorder, looks up the area at the old delivery address, or at the vendor's location
     * for pickup, and the result reaches onAreaResult. A pickup reorder without a vendor issues no
     * lookup, so the chain stops there. Without a reorder, only the title and global area are
     * updated.
     */
    public final void applyVendor(Vendor currentVendor) {
        selectedVendor = currentVendor;
        // Falls back to the saved area only when none is set, so an existing area wins.
        if (area == null) {
            area = LocationFlowViewModel.Companion.getSavedArea();
        }
        if (reorderResponse != null) {
            if (reorderResponse.isDelivery()) {
                locationFlowViewModel.getReverseGeocodingAreas(
                        reorderResponse.getDeliveryAddress().getLatitude(),
                        reorderResponse.getDeliveryAddress().getLongitude());
            } else {
                if (reorderResponse.getVendor() != null) {
                    locationFlowViewModel.getReverseGeocodingAreas(reorderResponse.getVendor().getLatitude(),
                            reorderResponse.getVendor().getLongitude());
                }
            }
        } else {
            updateTitleForVendor(currentVendor);
        }
    }

    /**
     * Menu type 3 gets the darkstores home and any other type gets the restaurant categories. The
     * fragment replaces the frame without a back stack entry. The cart area is refreshed except
     * when the cart is marked as a reorder.
     */
    public final void showMenuFragment(boolean isFromDeeplink) {
        Bundle args = new Bundle();
        args.putParcelable("vendor", selectedVendor);
        args.putInt("k", pageIndex);
        args.putBoolean("search", isSearch);
        args.putBoolean("is_from_deeplink", isFromDeeplink);
        if (!ShoppingCart.getInstanceNotNull().isReorder()) {
            ShoppingCart.getInstanceNotNull().updateArea();
        }

        Fragment fragment;
        if (selectedVendor.getMenuType() == 3) {
            fragment = Fragment.instantiate(this, DarkstoresHomeFragment.class.getName(), args);
        } else {
            fragment = Fragment.instantiate(this, RestaurantCategoriesFragment.class.getName(), args);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.restaurantContentFrame, fragment)
                .commit();
    }

    /**
     * getReorderEnabled doubles as a shown-once flag here: the dialog appears only while it is
     * false and is then set true. Because onNewIntent sets the same flag after its own pickup
     * notice, this method does not show a second one.
     */
    public final void showPickupNotice() {
        final boolean isPickupOnlyVendor = !selectedVendor.isDeliveryEnabled() && selectedVendor.isPickupEnabled();
        final boolean isNoReorder = !restaurantViewModel.getReorderEnabled();
        if (isPickupOnlyVendor && isNoReorder) {
            final DialogFragment pickupNotice = new PickupWizardDialog();
            pickupNotice.show(getSupportFragmentManager(), PickupWizardDialog.class.getSimpleName());
            restaurantViewModel.setReorderEnabled(true);
        }
    }
    
    public void showTabProducts(Bundle args) {
        Fragment fragment = Fragment.instantiate(this, TabProductsFragment.class.getName(), args);
        addFragmentWithFlag(fragment, TabProductsFragment.class.getName(), true, R.id.restaurantContentFrame, false);
    }

    public void showRestaurantDetails(boolean showBackButton) {
        Fragment fragment = Fragment.instantiate(this, RestaurantDetailsFragment.class.getName(), null);
        addFragmentWithFlag(fragment, RestaurantDetailsFragment.class.getName(), showBackButton, R.id.restaurantContentFrame, false);
    }

    public void showVendorDetails(boolean showBackButton, Vendor vendor) {
        Bundle args = new Bundle();
        args.putParcelable("vendor", vendor);
        Fragment fragment = Fragment.instantiate(this, RestaurantDetailsFragment.class.getName(), args);
        addFragmentWithFlag(fragment, RestaurantDetailsFragment.class.getName(), showBackButton, R.id.restaurantContentFrame, false);
    }

    /**
     * Sets or clears the given bits in the window flags. For flags 0b0110 and bits 0b0100, set
     * leaves 0b0110 and clear gives 0b0010.
     */
    @Override
    public void setWindowFlag(final int bits, boolean set) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (set) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showDarkstoresProducts(Bundle args) {
        Fragment fragment = Fragment.instantiate(this, DarkstoresProductsFragment.class.getName(), args);
        addFragmentWithFlag(fragment, DarkstoresProductsFragment.class.getName(), true, R.id.restaurantContentFrame, false);
    }

    /**
     * The flag is captured once, so onVendorResult sees the reorder state at the time of
     * observing, not later changes. Vendor details go to onVendorResult and open-status checks go
     * to onOpenStatusResult.
     */
    public final void observeRestaurantData(final boolean isReorder) {
        restaurantViewModel.getRestaurantVendorLiveData().observe(this, result ->
                onVendorResult(isReorder, result)
        );

        restaurantViewModel.getVendorDetailLiveData().observe(this, this::onOpenStatusResult);
    }

    /**
     * Inflates the toolbar's custom menu, wires the info button to onClick and records titleView
     * from the inflated layout. customMenuView is looked up before updateMenuVisibility runs
     * because that method dereferences it.
     */
    @Override
    public void attachToolbarLayout(@NonNull Toolbar toolbar) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.restaurant_menu_layout, toolbar, false);
        customMenuView = v.findViewById(R.id.customMenuView);
        customMenuView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        (customMenuView.findViewById(R.id.action_info)).setOnClickListener(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        updateMenuVisibility();
        this.titleView = v.findViewById(R.id.activityDeliversToTitle);
        toolbar.addView(v);
    }

    /**
     * The "i" source opens the details screen without a back button; every other source opens the
     * menu.
     */
    public final void openInitialScreen(boolean isFromDeeplink) {
        if (sourceType != null && sourceType.equals("i")) {
            showRestaurantDetails(false);
        } else {
            showMenuFragment(isFromDeeplink);
        }
    }

    /**
     * Pops the back stack when entries exist and exitOnBack is off; otherwise finishes and clears
     * exitOnBack.
     */
    public final void handleBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !exitOnBack) {
            super.onBackPressed();
        } else {
            finish();
            exitOnBack = false;
        }
    }

    /**
     * Reached from onOpenStatusResult once the vendor is open or takes preorders. In a reorder it
     * opens the basket through exitReorder, restores the basket click and clears reorderResponse,
     * so later taps go to checkout.
     */
    public final void proceedFromBasket() {
        if (reorderResponse != null) {
            exitReorder();
            basketButton.setOnClickListener(this);
            reorderResponse = null;
        } else {
            startActivity(Navigator.createCheckoutIntent(this, false, false));
        }
    }

    /**
     * Every call to finish on this class, including those from handleVendorError and the redirect
     * branch, gets the slide transition; applyReorder calls super.finish() and so skips it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Queries the open status with the global area and delivers it to the detail live data that
     * onOpenStatusResult observes, passing whether a reorder is pending.
     */
    public final void refreshBasket() {
        restaurantViewModel.loadRestaurantVendorDetail(selectedVendor.getId(), AddressHolder.Companion.getArea()
                , restaurantViewModel.getVendorDetailLiveData()
                , reorderResponse != null);
        // Cleared by onLoadingCounterChanged in onOpenStatusResult or exitReorder. Back and home presses are
        // ignored meanwhile.
        onNetworkLoadingChanged(true, 0);
    }

    /**
     * Reached from setWebParamsAndReload when the requested vendor matches the cart's vendor. With
     * a reorder pending, it fills the cart from every product in the vendor's menus, starts the
     * open-status check and finishes. Without one, it refreshes the basket only when the launch
     * extras carry source "b", compared ignoring case.
     */
    public final void applyReorder(@NonNull Vendor vendor) {
        if (reorderResponse != null) {
            ShoppingCart.getInstance().addAllFromReorder(reorderResponse.getShoppingCartResponse(),
                    flattenProducts(vendor.getMenus()));
            refreshBasket();
            reorderResponse = null;
            super.finish();
        } else {
            Bundle extras = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : null;
            String source = extras != null ? extras.getString("s") : null;
            if ("b".equalsIgnoreCase(source)) {
                refreshBasket();
            }
        }
    }

    /**
     * Collects products across all menus and categories, skipping categories with null or empty
     * product lists; null or empty menus give an empty list. Two menus whose categories hold 2 and
     * 3 products give a list of 5.
     */
    public final ArrayList<Product> flattenProducts(ArrayList<Menu> menus) {
        ArrayList<Product> products = new ArrayList<>();
        if (menus != null && !menus.isEmpty()) {
            for (Menu m : menus) {
                for (MenuCategory c : m.getMenuCategories()) {
                    if (c.getProducts() != null && !c.getProducts().isEmpty()) {
                        products.addAll(c.getProducts());
                    }
                }
            }
        }
        return products;
    }

    /**
     * Null when there is no cart instance or the cart has no vendor.
     */
    @Nullable
    public Vendor getCurrentCartVendor() {
        Vendor result = null;

        ShoppingCart cart = ShoppingCart.getInstance();
        if (cart != null) {
            result = cart.getCurrentVendor();
        }
        return result;
    }

    /**
     * Runs after onProductsResult. Without reorder data it only sets the cart's vendor. With it,
     * the cart is filled from the old order matched against fullMenus, the vendor and deliveryArea
     * become global, the cart is marked as a reorder so that showMenuFragment skips updateArea,
     * and the open-status check starts.
     */
    public final void applyReorderProducts(ArrayList<Product> fullMenus) {
        ShoppingCart cart = ShoppingCart.getInstanceNotNull();
        cart.setCurrentVendor(selectedVendor);
        if (reorderResponse != null && reorderResponse.getShoppingCartResponse() != null) {
            cart.addAllFromReorder(reorderResponse.getShoppingCartResponse(), fullMenus);
            CheckoutViewModel.Companion.setVendor(selectedVendor);
            AddressHolder.Companion.setArea(deliveryArea);

            cart.setReorder(true);
            refreshBasket();
        }
    }

    /**
     * Closes the screen first; only the observer attached for a reorder posts the error on the
     * event bus.
     */
    public final void handleVendorError(String error, boolean isFirstResultForReorder) {
        finish();
        if (isFirstResultForReorder) {
            EventBus.INSTANCE.post(new ErrorResult(error));
        }
    }

    /**
     * Ignored when the vendor is null or the screen is closing. Deeplinks and reorders open their
     * first screen only here, after the details arrive, and hide the loading layout. After that, a
     * redirect URL wins, then a web URL when no params are pending, and otherwise the vendor goes
     * through applyVendor.
     */
    public final void handleVendorLoaded(@Nullable final Vendor restaurantVendor) {
        if (restaurantVendor != null && !isFinishing()) {
            updateTitleForVendor(restaurantVendor);
            CheckoutViewModel.Companion.setVendor(restaurantVendor);
            setCurrentVendor(restaurantVendor);
            showPickupNotice();
            if (fromDeeplink || reorderResponse != null) {
                openInitialScreen(true);
                loadingLayout.setVisibility(View.GONE);
            }
            VendorCache.setVendor(restaurantVendor);
            // The screen closes whether or not an app can open the redirect.
            if (restaurantVendor.getRedirectionUrl() != null && !restaurantVendor.getRedirectionUrl().isEmpty()) {
                Intent redirectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(restaurantVendor.getRedirectionUrl()));
                if (IntentUtils.canResolveIntent(getPackageManager(), redirectIntent)) {
                    startActivity(redirectIntent);
                }
                finish();
            } else if (restaurantVendor.getWebUrl() != null && !restaurantVendor.getWebUrl().isEmpty()
                    && webParams.isEmpty()) {
                // A closed web vendor gets the details screen instead of the web page.
                if (!restaurantVendor.isOpen()) {
                    showRestaurantDetails(false);
                } else {
                    showWebFragment(restaurantVendor.getWebUrl());
                }
            } else {
                // Pending params move onto this vendor and the field gets a fresh map, so they
                // apply to one load only.
                restaurantVendor.setWebParams(webParams);
                webParams = new HashMap<>();
                restaurantVendor.setOpen(selectedVendor.isOpen());
                applyVendor(restaurantVendor);
            }
        }
    }

    /**
     * The saved area becomes global only when the screen was launched with a non-empty source and
     * an area is known.
     */
    public final void updateTitleForVendor(@NonNull Vendor vendor) {
        if (sourceType != null && !sourceType.isEmpty() && area != null) {
            AddressHolder.Companion.setArea(area);
        }
        setToolbarTitle(vendor.name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 5 opens the basket for request code 4, the same
        // code exitReorder uses.
        if (requestCode == 5
                && resultCode == RESULT_OK) {
            startActivityForResult(Navigator.createBasketIntent(getApplicationContext()), 4);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while network requests are counted. When the current fragment is an
        // ActionBarFragment showing its back button, the press is dropped here; otherwise
        // handleBackStack decides between popping and finishing.
        if (loadingTracker.getNetworkCount() > 0) {
            return;
        }

        Fragment current = getSupportFragmentManager().findFragmentById(R.id.restaurantContentFrame);
        if (current instanceof ActionBarFragment) {
            if (!((ActionBarFragment) current).shouldShowBackButton()) {
                handleBackStack();
            }
        } else {
            handleBackStack();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.basket_button:
                // The listener is removed before refreshBasket so repeated taps cannot start more
                // checks; onOpenStatusResult, proceedFromBasket and onResume attach it again.
                basketButton.setOnClickListener(null);
                refreshBasket();
                break;
            case R.id.action_info:
                showRestaurantDetails(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View models and views must exist before onNewIntent runs, since it uses
        // restaurantViewModel, basketButton and loadingLayout.
        sharedViewModel = new ViewModelProvider(this).get(ConfigChangeObserver.class);
        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);
        locationFlowViewModel = new ViewModelProvider(this).get(LocationFlowViewModel.class);
        productsViewModel = new ViewModelProvider(this).get(ProductsViewModel.class);
        setContentView(R.layout.restaurant_activity_layout);


        basketButton = findViewById(R.id.basket_button);
        itemsCountText = findViewById(R.id.items_count);
        cartTotalText = findViewById(R.id.cart_total);
        loadingLayout = findViewById(R.id.loading_layout);

        basketButton.setOnClickListener(this);
        if (ShoppingCart.getInstanceNotNull().getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct product : ShoppingCart.getInstanceNotNull().getShoppingCartProducts()) {
                cartProducts.add(new LocalShoppingCartProduct(product));
            }
        }

        // A fresh start, or a restore with an empty bundle, reads the launch intent; any other
        // restore instead dismisses a dialog left under "restaurant_dialog".
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            onNewIntent(getIntent());
        } else {
            final FragmentManager supportManager = getSupportFragmentManager();
            final DialogFragment fragment = (DialogFragment) supportManager.findFragmentByTag("restaurant_dialog");
            if (fragment != null) {
                fragment.dismiss();
            }
        }
        FirebaseEventTracker.Companion.getInstance().setCrashKey("LAST_ACTIVITY_OPENED", RestaurantActivity.class.getSimpleName());

        // Attached after onNewIntent so the reorder flag reflects the launch extras. The vendor
        // that onNewIntent pushed into live data is still delivered, because LiveData hands its
        // latest value to an observer when it becomes active.
        observeRestaurantData(reorderResponse != null);

        observeViewModels();

        AppPreferences.INSTANCE.setDarkstoresEventAlert(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setPaused(false);
    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        // Reads the launch extras after merging in the deep link extras. The vendor comes from
        // "v", else from the reorder's vendor, else from the current cart; with none, the screen
        // closes and the home screen opens. Reorders and deeplinks wait for vendor details before
        // opening a screen, while a plain launch opens one at once.
        super.onNewIntent(intent);
        if (null != intent && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Bundle branchExtras = DeepLinkUtils.getExtras(intent);
            if (branchExtras != null && !branchExtras.isEmpty()){
                extras.putAll(branchExtras);
            }
            if (extras.containsKey("display_menu_options")) {
                displayMenuOptions = extras.getBoolean("display_menu_options", false);
            }
            selectedVendor = extras.getParcelable("v");
            openBasketExtra = extras.getBoolean("intent_extra_basket_click", false);
            sourceType = extras.getString("s");
            // A non-numeric "k" makes Integer.valueOf throw NumberFormatException; an empty one
            // leaves pageIndex unchanged.
            String pageIndexExtra = extras.getString("k", "");
            if (!pageIndexExtra.isEmpty()) {
                pageIndex = Integer.valueOf(pageIndexExtra);
            }
            reorderResponse = extras.getParcelable("reorder_stuff");
            isSearch = extras.getBoolean("search", false);

            // A reorder without a vendor extra builds one from the order's vendor and starts the
            // loading state, which back and home presses respect.
            if (selectedVendor == null && reorderResponse != null && reorderResponse.getVendor() != null) {
                selectedVendor = new Vendor(reorderResponse.getVendor());
                onNetworkLoadingChanged(true, 0);
            }

            // fall back to the vendor of the current cart
            boolean fromUser = true;
            // fromUser becomes false only when the vendor came from the cart.
            if (selectedVendor == null) {
                if ((selectedVendor = getCurrentCartVendor()) != null) {
                    fromUser = false;
                }
            }
            if (selectedVendor != null) {
                // notice for pickup-only vendors
                if (!selectedVendor.isDeliveryEnabled() && selectedVendor.isPickupEnabled()) {
                    final DialogFragment pickupNotice = new PickupWizardDialog();
                    pickupNotice.show(getSupportFragmentManager(), PickupWizardDialog.class.getSimpleName());
                    // Marks the notice as shown so showPickupNotice does not repeat it.
                    restaurantViewModel.setReorderEnabled(true);
                }

                if (!TextUtils.isEmpty(selectedVendor.getName())) {
                    setToolbarTitle(selectedVendor.getName());
                }

                fromDeeplink = extras.getBoolean("is_from_deeplink", false);
                // A reorder opens nothing here; handleVendorLoaded does that once details arrive.
                if (reorderResponse == null) {
                    if (fromDeeplink) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        setCurrentVendor(selectedVendor);
                        CheckoutViewModel.Companion.setVendor(selectedVendor);
                        openInitialScreen(false);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }

                // A cart-derived vendor with source "b" goes straight to the open-status check.
                // Otherwise, details are fetched when the basket-click extra is set or the vendor
                // has no menus, and a vendor that already has menus is replayed through the live
                // data as a success.
                if (!fromUser && "b".equals(sourceType)) {
                    refreshBasket();
                } else {
                    if (openBasketExtra || selectedVendor.getMenus() == null) {
                        loadVendorMenu(selectedVendor);
                    } else {
                        //pipe the vendor through the restaurant flow methods
                        restaurantViewModel.getRestaurantVendorLiveData().setValue(new Resource<>(ResultStatus.SUCCESS, selectedVendor, null));
                    }
                }
                AnalyticsEvents2.trackRestaurantViewed(selectedVendor);
                VendorCache.put("v", "" + selectedVendor.getId());

                AnalyticsEvents.trackCartView();
            } else {
                finish();
                startActivity(Navigator.getHomeIntent(this));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action bar's home button goes through onHomePressed, which applies the same loading
        // and fragment checks as back.
        if (android.R.id.home == item.getItemId()) {
            onHomePressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        updateMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the basket click in case an earlier check left it detached.
        basketButton.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (ShoppingCart.getInstance() != null) {
            CartStorage.INSTANCE.saveCart(ShoppingCart.getInstance());
        }
        // Only the cart is persisted; super writes into a new bundle instead of outState, which
        // pairs with onCreate treating an empty saved bundle as a fresh launch.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onStop() {
        AppUtils.hideKeyboard(RestaurantActivity.this, itemsCountText);
        super.onStop();
    }

    @Override
    public void onItemClick(@NonNull AdapterView<?> parent,
                            View view,
                            int selectedItem,
                            long itemId) {
    }

    /**
     * Does nothing without a cart vendor. A "vendorId" entry, when present, picks the vendor and
     * must parse as an int. With cart vendor 12, a "vendorId" of "12" or no entry attaches the map
     * to the cart vendor and runs applyReorder; "40" stores the map in webParams and loads vendor
     * 40, whose details then take it in handleVendorLoaded. A null map always takes the first
     * branch.
     */
    public void setWebParamsAndReload(@Nullable HashMap<String, String> map) {
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (shoppingCart != null && shoppingCart.getCurrentVendor() != null) {
            Vendor currentCartVendor = shoppingCart.getCurrentVendor();
            int vendorId = currentCartVendor.getId();
            if (map != null && map.containsKey("vendorId")) {
                vendorId = Integer.parseInt(map.get("vendorId"));
            }
            if (currentCartVendor.getId() == vendorId) {
                //reorder actions ....
                currentCartVendor.setWebParams(map);
                applyReorder(currentCartVendor);
            } else {
                this.webParams = map;
                loadVendorMenu(new Vendor(vendorId));
            }
        }
    }

    public final void onHomePressed() {
        // Same guard as onBackPressed; a fragment that is not an ActionBarFragment goes through
        // onBackPressed, which checks again and ends in handleBackStack.
        if (loadingTracker.getNetworkCount() > 0) {
            return;
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.restaurantContentFrame);
        if (currentFragment instanceof ActionBarFragment) {
            //give the child fragment a chance to
            //handle the home press, return true
            //if the child fragment consumed the event
            if (!((ActionBarFragment) currentFragment).shouldShowBackButton()) {
                handleBackStack();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Ends the loading state, saves the cart and opens the basket for request code 4.
     */
    public final void exitReorder() {
        onLoadingCounterChanged(false, 0);
        CartStorage.INSTANCE.saveCart(ShoppingCart.getInstance());
        startActivityForResult(Navigator.createBasketIntent(getApplicationContext()), 4);
    }

    /**
     * Prefers the activity's area over the global one; the result lands in the vendor live data
     * and so reaches onVendorResult. A null vendor does nothing.
     */
    public final void loadVendorMenu(@Nullable final Vendor currentVendor) {
        if (currentVendor != null) {
            Area useArea = area != null ? area : AddressHolder.Companion.getArea();
            restaurantViewModel.loadRestaurantVendorDetail(
                    currentVendor.getId(),
                    useArea,
                    restaurantViewModel.getRestaurantVendorLiveData(),
                    reorderResponse != null
            );
        }
    }

    /**
     * Lets content draw under the status bar, clears the translucent flag through setWindowFlag
     * and makes the bar transparent.
     */
    public void enableTransparentStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Replaces all system UI visibility flags with the light-status-bar flag alone, dropping the
     * layout flags set by enableTransparentStatusBar.
     */
    public void setLightStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public final void animateBasketNewItem() {
        animateBasket(R.anim.bounce_animation_basket_new_item_start);
    }

    /**
     * Needs customMenuView from attachToolbarLayout; the menu is shown only while
     * displayMenuOptions is true.
     */
    public final void updateMenuVisibility() {
        customMenuView.setVisibility(displayMenuOptions ? View.VISIBLE : View.GONE);
    }

    public void setCurrentVendor(Vendor currentVendor) {
        this.selectedVendor = currentVendor;
    }

    @Override
    public void hideBasket() {
        basketButton.setVisibility(View.GONE);
    }

    @Override
    public void animateBasketAdded() {
        animateBasket(R.anim.bounce_animation_basket);
    }

    /**
     * Every cart update takes the new-item path, which bounces the basket.
     */
    @Override
    public void onCartUpdated(boolean animateBasket) {
        animateBasketNewItem();
    }

    public boolean isMenuPending() {
        return menuPending;
    }

    public void setMenuPending(boolean menuPending) {
        this.menuPending = menuPending;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Needs selectedVendor to be set; the list comes back through onProductsResult.
     */
    public final void loadProducts() {
        productsViewModel.getAllProducts(selectedVendor.getId());
    }
}
