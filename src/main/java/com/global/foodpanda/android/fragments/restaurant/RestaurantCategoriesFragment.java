/*
 * Shows a restaurant's menu screen: a collapsing header with the vendor's image, rating, opening
 * state and delivery terms, plus deals, express-delivery and offline-alert sections that expand,
 * an in-menu product search, and a child fragment holding the menu itself. onCreateView binds
 * views and resolves the vendor from the arguments or the cart. It then either opens the menu at
 * once or asks the activity-scoped RestaurantViewModel to load vendor details. onViewCreated
 * registers the search listeners and LiveData observers, whose handlers feed results back into
 * openVendorMenu, bindVendorDetails and showSearchResults. Search state is carried jointly by
 * isSearchActive, productListAdapter and the visibility of the overlay, results and empty-screen
 * views.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.custom.views.CustomEditText;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.ProductsResponseModel;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.events.LocalEvent;
import com.global.foodpanda.android.mvvm.data.models.Discount;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment.AllProductsTabFragment;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantCategoriesViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsConstants;
import unnamed.AnalyticsEvents2;
import unnamed.ResourceException;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AdapterRefreshListener;
import unnamed.AnimationUtils2;
import unnamed.BackPressHandler;
import unnamed.CartUpdateListener;
import unnamed.CategoriesCallbacks;
import unnamed.NetworkChecker;
import unnamed.DiscountFilter;
import unnamed.EndlessScrollListener;
import unnamed.EventAlertAdapter;
import unnamed.FirebaseEventTracker;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import unnamed.GlideRequestOptions;
import com.bumptech.glide.request.target.Target;
import unnamed.MainScreenCallbacks;
import unnamed.ProductListAdapter3;
import unnamed.ProductOptionsDialog;
import unnamed.ReviewsDialogFragment;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.SpannableTextHelper;
import unnamed.StringResolver;
import unnamed.VendorCache;
import unnamed.ViewExpander;

/**
 * Fragment used to display the restaurant menu
 */
public class RestaurantCategoriesFragment extends Hilt_RestaurantCategoriesFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, BackPressHandler, AdapterRefreshListener, CategoriesCallbacks {


    /**
     * Row shown only when the vendor has free delivery; setupDeals toggles it each time deals are
     * bound.
     */
    public View freeDeliveryLayout;
    /**
     * Holds one inflated chip per discount that is not free delivery; setupDeals builds chips only
     * while it is empty, so repeated calls add no duplicates.
     */
    public LinearLayout discountLabelsContainer;
    public ConstraintLayout constraintLayout;
    public View rootView;
    public View imageContainer;
    public View overlay;
    public TextView minOrderDeliveryInfo;
    public TextView closedTag;
    public TextView ratingText;
    public View preorderLabelsContainer;
    public TextView vendorBudgetInfo;

    /**
     * Vendor being shown; it comes from the arguments or the cart in onCreateView and is replaced
     * by setVendorData or handleVendorUpdate when the view models deliver fresher data.
     */
    public Vendor vendor;
    /**
     * Tab index read from the "k" argument and passed on under the same key, or as a constructor
     * value, to whichever menu fragment is opened.
     */
    public int initialTab;
    /**
     * Skeleton loader picked by bindLoadingView for the menu type; updateSearchResultsVisibility
     * checks whether it is visible to decide if the menu is still loading.
     */
    public View loadingView;

    public CartUpdateListener cartUpdateListener;
    public RestaurantViewModel restaurantViewModel;
    public TextView toolbarTitle;
    public View deliveryTimeLayout;
    public TextView rangeDtView, minLabel;
    public ProductOptionsDialog productOptionsDialog;
    public ImageView headerImage;
    public AppBarLayout appBarLayout;
    public ImageView actionInfoView;
    public View dealsLayout;
    public View expressLayout;
    @NonNull
    public final ViewExpander expressExpander = new ViewExpander();
    @NonNull
    public final ViewExpander dealsExpander = new ViewExpander();
    public View dealExpandedView;
    public View expressExpandedView;
    public ImageView dealsArrow;
    public ImageView expressArrow;
    public CollapsingToolbarLayout collapsingToolbar;
    public Toolbar toolbar;

    public View searchLoadingAnimation;
    public boolean hasPendingLoad = false;
    public boolean fromDeeplink = false;


    /**
     * ====================== SEARCH-RELATED VARIABLES
     **/
    public boolean isSearchActive = false;
    public View searchOverlay;
    public CustomEditText searchBox;
    public TextView searchActionButton;

    public View productsContainer, searchResults;
    /**
     * Adapter for the current result list; null means no results are held, so the next non-empty
     * response builds a fresh adapter and scroll listener instead of appending.
     */
    public ProductListAdapter3 productListAdapter;
    public RecyclerView searchProductsList;
    public boolean openSearchOnStart;
    /**
     * Pages further results by calling performSearch with the adapter's item count as the offset;
     * it is replaced whenever a new adapter is created.
     */
    public EndlessScrollListener endlessScrollListener;
    public View searchEmptyScreen;
    public View searchContainer;
    public FoodPandaTextView alertTitle;
    public FoodPandaTextView alertMessage;
    public RecyclerView alertsList;
    public View alertsArrow;
    public View alertExpansionView;
    public final ViewExpander alertsExpander = new ViewExpander();
    public View alertsContainer;

    /**
     * Taken from the parent fragment when it implements the interface, otherwise from the
     * activity; see onAttach.
     */
    @Nullable
    public MainScreenCallbacks mainScreenCallbacks;
    public RestaurantCategoriesViewModel categoriesViewModel;
    public TextView freeDeliveryLabel;


    @Override
    public boolean onBackPressed() {
        if (hasActiveSearch()) {
            closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Both menu openers pass the vendor and the starting tab under the keys "vendor" and "k" and
     * place the child in products_fragment_container.
     */
    public final void openMultiCategory() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("vendor", vendor);
        bundle.putInt("k", initialTab);
        addFragment(R.id.products_fragment_container, MultiCategoryFragment.newInstance(bundle), true);
    }

    public final void openTabProducts() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("vendor", vendor);
        bundle.putInt("k", initialTab);
        addFragment(R.id.products_fragment_container, TabProductsFragment.newInstance(bundle), true);
    }

    /**
     * Returning true for every event keeps the EditText from handling touches itself, so focus and
     * the cursor are managed only through openSearch, which is posted on release to run after the
     * current touch dispatch finishes.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            new Handler().post(() -> openSearch());
        }
        return true;
    }

    public void setFallbackHeaderImage() {
        // Devices above API level 21 get ic_main_vendor_image; level 21 and below get the PNG
        // resource.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            headerImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_main_vendor_image));
        } else {
            headerImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_main_vendor_image_png));
        }
    }

    /**
     * Runs after the cart's vendor check; nothing happens when the user did not confirm or when
     * addToCart reports the product could not be added.
     */
    private void onCartAddConfirmed(LocalShoppingCartProduct cartProduct, Boolean vendorConfirmed) {
        if (vendorConfirmed) {
            boolean canAddToCart = ShoppingCart.getInstanceNotNull().addToCart(cartProduct);
            if (canAddToCart) {
                // The result list refresh and the tracking call sit inside this listener check, so
                // both are skipped when the activity supplies no listener.
                if (cartUpdateListener != null) {
                    cartUpdateListener.onCartUpdated(false);
                    searchProductsList.getAdapter().notifyDataSetChanged();
                    trackCategoryView();
                }
            }

        }
    }


    /**
     * Opens the menu directly when the vendor already carries menus, otherwise starts a network
     * load whose result returns through handleVendorResult, setVendorData and openVendorMenu.
     */
    public final void loadVendorIfNeeded() {
        if (!isAdded() || isDetached()) return;
        // A null vendor also counts as ready, so no request is made for it.
        final boolean hasProducts = vendor == null || (vendor.getMenus() != null && !vendor.getMenus().isEmpty());
        if (hasProducts) {
            openVendorMenu();
            return;
        }

        AppPreferences pref = AppPreferences.INSTANCE;
        // The area from country preferences wins; the saved location-flow area is the fallback,
        // and either may end up null when passed to the request.
        Area area = pref.getCountryDataOrEmpty().getSelectedArea();
        if (area == null) {
            area = LocationFlowViewModel.Companion.getSavedArea();
        }
        // The skeleton stays visible until updateSearchResultsVisibility cross-fades it out once
        // the menu is opened.
        showLoadingAnimation();

        restaurantViewModel.loadCategoriesVendorDetail(vendor.getId(), area, false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle originalBundle) {
        // The inflated layout is used directly for every lookup below, because getView() only
        // returns it after this method returns.
        View fragmentView = inflater.inflate(R.layout.fragment_restaurant_categories, container, false);
        final RestaurantActivity activity = (RestaurantActivity) getActivity();
        activity.enableTransparentStatusBar();
        // This view model is scoped to the activity, so vendor data is shared with it; the
        // categories view model below is scoped to this fragment and carries only search results.
        restaurantViewModel = new ViewModelProvider(getActivity()).get(RestaurantViewModel.class);
        Bundle args = getArguments();
        cartUpdateListener = (CartUpdateListener) getActivity();
        categoriesViewModel = new ViewModelProvider(this).get(RestaurantCategoriesViewModel.class);


        if (args != null) {
            // Argument keys: "k" is the starting tab, "search" and "is_from_deeplink" are flags
            // defaulting to false.
            initialTab = args.getInt("k");
            openSearchOnStart = args.getBoolean("search", false);
            fromDeeplink = args.getBoolean("is_from_deeplink", false);
        }

        freeDeliveryLayout = fragmentView.findViewById(R.id.llFreeDelivery);
        discountLabelsContainer = fragmentView.findViewById(R.id.llDiscountLabelsContainer);
        constraintLayout = fragmentView.findViewById(R.id.constraintLayout4);
        rootView = fragmentView.findViewById(R.id.root_view);
        appBarLayout = fragmentView.findViewById(R.id.header);
        // Registers onOffsetChanged, which needs toolbarTitle and actionInfoView; setupToolbarView
        // below assigns both before any layout pass can report an offset.
        appBarLayout.addOnOffsetChangedListener(this);
        collapsingToolbar = fragmentView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.white));
        headerImage = fragmentView.findViewById(R.id.header_image);
        imageContainer = fragmentView.findViewById(R.id.image_container);
        expressLayout = fragmentView.findViewById(R.id.expressLayout);
        dealsLayout = fragmentView.findViewById(R.id.dealsLayout);
        closedTag = fragmentView.findViewById(R.id.closed_tag);
        preorderLabelsContainer = fragmentView.findViewById(R.id.prorderLabelsContainer);
        minOrderDeliveryInfo = fragmentView.findViewById(R.id.min_order_delivery_info);
        ratingText = fragmentView.findViewById(R.id.rating_text);
        ratingText.setOnClickListener(this);
        vendorBudgetInfo = fragmentView.findViewById(R.id.vendor_budget_info);
        overlay = fragmentView.findViewById(R.id.overlay);
        rangeDtView = fragmentView.findViewById(R.id.range_dt);
        minLabel = fragmentView.findViewById(R.id.minLabel);
        deliveryTimeLayout = fragmentView.findViewById(R.id.include2);
        TextView restaurantNameTextView = fragmentView.findViewById(R.id.restaurant_name);
        toolbar = fragmentView.findViewById(R.id.toolbar);
        setupToolbarView();

        /* Alerts section */
        alertsContainer = fragmentView.findViewById(R.id.alerts_container_view);
        alertExpansionView = fragmentView.findViewById(R.id.alert_expansion_view);
        alertsContainer.setOnClickListener(this);
        alertTitle = fragmentView.findViewById(R.id.alert_title);
        alertMessage = fragmentView.findViewById(R.id.alert_message);
        alertsArrow = fragmentView.findViewById(R.id.alerts_arrow);
        alertsList = fragmentView.findViewById(R.id.alerts_list);
        /* Alerts section end */

        /* Search variables */
        searchContainer = fragmentView.findViewById(R.id.search_container);
        searchContainer.setOnClickListener(this);
        searchOverlay = fragmentView.findViewById(R.id.search_overlay);
        searchOverlay.setOnClickListener(this);
        searchBox = fragmentView.findViewById(R.id.search_box);
        // The cursor stays hidden until openSearch is called, so the box looks like a button until
        // the user taps it.
        searchBox.setCursorVisible(false);
        searchBox.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        productsContainer = fragmentView.findViewById(R.id.products_fragment_container);
        searchActionButton = fragmentView.findViewById(R.id.search_action_button);
        searchActionButton.setOnClickListener(this);
        searchResults = fragmentView.findViewById(R.id.search_results);
        searchProductsList = fragmentView.findViewById(R.id.search_products_list);
        searchProductsList.setLayoutManager(new LinearLayoutManager(getContext()));
        searchEmptyScreen = fragmentView.findViewById(R.id.search_empty_screen);
        searchEmptyScreen.setOnClickListener(this);
        fragmentView.findViewById(R.id.clear_no_results).setOnClickListener(this);
        freeDeliveryLabel = fragmentView.findViewById(R.id.tvFreeDeliveryLabel);

        /* Search variables end */
        if (vendor == null) {
            vendor = ShoppingCart.getInstanceNotNull().getCurrentVendor();
            if (getArguments() != null) {
                if (getArguments().getParcelable("vendor") != null) {
                    vendor = getArguments().getParcelable("vendor");
                }
            }
        }
        if (vendor != null) {
            AnalyticsEvents2.setPushTag(String.format("vendor_%s_screen", vendor.getCode()));
        }
        // Must run after the vendor is resolved, because the loader chosen depends on its menu
        // type.
        bindLoadingView(fragmentView);
        searchLoadingAnimation = fragmentView.findViewById(R.id.search_loading_animation);
        restaurantNameTextView.setText(vendor.getName());
        String bannerUrl = vendor.getCmsContent().getVendorWideLogo();
        // Called before the view models are observed in onViewCreated; LiveData hands the latest
        // value to an observer when it becomes active, so a result that is already set still
        // reaches handleVendorResult.
        loadVendorIfNeeded();
        if (vendor.isImageAvailable()) {
            Glide.with(getContext()).load(bannerUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The load may finish after the fragment has detached, when getContext() is
                    // null and no drawable can be resolved.
                    if (getContext() != null) {
                        setFallbackHeaderImage();
                    }
                    // Returning false lets Glide continue its default handling of the target, so
                    // the failure or success still reaches headerImage through into().
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    headerImage.setImageDrawable(resource);
                    imageContainer.setVisibility(View.VISIBLE);
                    return false;
                }
            })
                    .transform(new CircleCrop())
                    .apply(GlideRequestOptions.defaultOptions())
                    .into(headerImage);
        } else {
            if (getContext() != null) {
                setFallbackHeaderImage();
            }
        }
        // Search is offered only for the regular-with-search and multi-category menu types; every
        // other type hides the search bar.
        if (vendor.getMenuType() == Vendor.MENU_TYPE_REGULAR_WITH_SEARCH || vendor.getMenuType() == Vendor.MENU_TYPE_MULTICATEGORY) {
            searchContainer.setVisibility(View.VISIBLE);
        } else {
            searchContainer.setVisibility(View.GONE);
        }

        // The localized hint is used as a format pattern with the vendor's name as its argument.
        searchBox.setHint(String.format(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_SEARCH_CATEGORY)), vendor.getName()));
        return fragmentView;
    }


    /**
     * Logs a vendor visit with the saved area's name, or an empty string when no area is saved,
     * then chooses what to display from the filtered menu list.
     */
    public final void openVendorMenu() {
        Area area = LocationFlowViewModel.Companion.getSavedArea();
        String region = area != null ? area.getName() : "";
        FirebaseEventTracker.Companion.getInstance().logCustomEvent(AnalyticsConstants.Companion.getVendorVisit(), region, vendor.name, vendor.code);

        // A non-empty filtered list opens the menu fragment matching the menu type:
        // multi-category, tabbed, or the all-products list for any other type; an empty list makes
        // the activity show vendor details instead.
        List<?> discounts = DiscountFilter.filter(vendor, vendor.getMenus(), false);

        if (!discounts.isEmpty()) {
            if (vendor.getMenuType() == Vendor.MENU_TYPE_MULTICATEGORY) {
                openMultiCategory();
            } else if (vendor.getMenuType() == Vendor.MENU_TYPE_REGULAR_WITH_SEARCH) {
                openTabProducts();
            } else {
                openAllProducts();
            }
        } else {
            RestaurantActivity activity = (RestaurantActivity) getActivity();
            activity.showVendorDetails(false, vendor);
        }
        // Runs in both branches so the loading skeleton is always cleared, or a search restored,
        // after the menu decision.
        updateSearchResultsVisibility();
    }

    /**
     * Called from onViewCreated only when there is no network connection; it shows the stored
     * local events as an expandable alert.
     */
    public final void showAlerts() {
        final AppPreferences preferences = AppPreferences.INSTANCE;
        final ArrayList<LocalEvent> events = preferences.getEvents();
        // The expansion is set up before the empty check so that, with no events, the pre-draw
        // callback can hide the expansion view.
        setupAlertsExpansion(events);
        if (events != null && !events.isEmpty()) {
            // Made invisible first so the fade-in starts from a hidden state while the view still
            // takes up its layout space.
            alertsContainer.setVisibility(View.INVISIBLE);
            AnimationUtils2.fadeIn(alertsContainer, 400);
            // Several events get the generic title and a list adapter; exactly one event shows its
            // own name and, when it has actions, the message of its first action.
            if (events.size() > 1 && isAdded()) {
                alertTitle.setText(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_SEVERAL_ALERTS)));
                EventAlertAdapter alertAdapter = new EventAlertAdapter(getContext(), events);
                alertsList.setAdapter(alertAdapter);
                alertsList.setLayoutManager(new LinearLayoutManager(getContext()));
            } else {
                LocalEvent localEvent = events.get(0);
                alertTitle.setText(localEvent.getName());
                if (localEvent.getActions() != null && !localEvent.getActions().isEmpty()) {
                    alertMessage.setText(localEvent.getActions().get(0).getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the view bound in onCreateView to hide the skeleton as the view is torn down.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int textColor = ContextCompat.getColor(getContext(), R.color.black);
        if (collapsingToolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbar)) {
            toolbarTitle.setText(vendor.getName());
            toolbarTitle.setVisibility(View.VISIBLE);

            final RestaurantActivity activity = (RestaurantActivity) getActivity();
            activity.setLightStatusBar();
        } else {
            toolbarTitle.setVisibility(View.GONE);
            // Expanded state: the title is hidden and the icons turn white over the header image,
            // with a transparent status bar.
            textColor = ContextCompat.getColor(JumiaFoodApplication.Companion.getInstance(), R.color.white);
            final RestaurantActivity activity = (RestaurantActivity) getActivity();
            activity.enableTransparentStatusBar();
        }
        if (toolbar != null) {
            toolbar.getNavigationIcon().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            actionInfoView.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binds visible search rows on return, so changes made elsewhere, such as in the cart,
        // are reflected.
        if (isSearchActive && searchProductsList.getAdapter() != null) {
            searchProductsList.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        ShoppingCart cart = ShoppingCart.getInstanceNotNull();

        // The basket is hidden for an empty cart and animated in when it holds items.
        if (cart == null || cart.isCartEmpty()) {
            mainScreenCallbacks.hideBasket();
        } else {
            mainScreenCallbacks.animateBasketAdded();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof MainScreenCallbacks) {
            mainScreenCallbacks = (MainScreenCallbacks) getParentFragment();
        } else {
            mainScreenCallbacks = (MainScreenCallbacks) getActivity();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any non-empty text turns the action button into a "search" button, fading it in if it is
        // hidden or its animation has not started, and clears isSearchActive so the next tap
        // searches instead of cancelling. Clearing the text hides the button.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (
                            (searchActionButton.getAnimation() != null && !searchActionButton.getAnimation().hasStarted())
                                    || searchActionButton.getVisibility() == View.INVISIBLE || searchActionButton.getVisibility() == View.GONE) {
                        AnimationUtils2.fadeIn(searchActionButton, 50);
                    }
                    searchActionButton.setText(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_SEARCH)));
                    isSearchActive = false;
                } else if (searchActionButton.getVisibility() == View.VISIBLE) {
                    AnimationUtils2.hide(searchActionButton);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The keyboard's search action starts a fresh search at offset zero, the same as the
        // action button.
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(0);
                return true;
            }
            return false;
        });

        // On view re-creation the expander may still hold a height measured earlier, so the alert
        // section is reset to hidden before it is drawn.
        if (alertsExpander.hasShownHeight()) {
            alertsExpander.hide(alertExpansionView, alertsArrow, true);
        }

        if (!NetworkChecker.isConnected(getContext())) {
            showAlerts();
        }

        // Posted so that the express and deals sections are filled in after the current message,
        // once onViewCreated has finished.
        postRefreshDeliveryInfo();

        setupDealsExpander();
        // The screen name sent to analytics is the vendor-detail page name, " - ", then the vendor
        // code.
        String atScreenName = AnalyticsConstants.Companion.getVendorDetailPage() + " - " + vendor.getCode();
        FirebaseEventTracker.Companion.getInstance().logScreenView(getActivity(), atScreenName);
        observeViewModels();
    }

    private void refreshDeliveryInfo() {
        setupExpressDelivery(vendor);
        setupDeals(vendor);
        actionInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing for vendors without express delivery. When available, it fills the title with
     * the delivery range and picks the rule text by whether the API configuration guarantees
     * delivery.
     */
    public final void setupExpressDelivery(Vendor vendor) {
        if (vendor.isExpressDeliveryAvailable()) {
            if (expressLayout != null) {
                expressLayout.setVisibility(View.VISIBLE);
                expressLayout.setOnClickListener(this);
                ((FoodPandaTextView) expressLayout.findViewById(R.id.expressTitleTextView)).setFormattedText(R.string.NEXTGEN_EXP_X_MINUTES_DELIVERY, vendor.getRangeDT());
                FoodPandaTextView view = expressLayout.findViewById(R.id.expressTextView);
                if (ApiConfigurationViewModel.Companion.getApiConfiguration().isGuaranteedDelivery()) {
                    view.setFormattedText(R.string.NEXTGEN_EXP_RULES_DESC, vendor.getRangeDT(), AppUtils.formatCurrency(vendor.getMaxDeliveryExpressDelivery()));
                } else {
                    view.setCustomText(R.string.NEXTGEN_EXP_RULES_NO_GUARANTEE);
                }
                this.expressArrow = expressLayout.findViewById(R.id.expressArrow);
                this.expressExpandedView = expressLayout.findViewById(R.id.expressExpandedView);
                // The pre-draw listener removes itself so it runs once, reads the laid-out height
                // as the expanded size, then collapses the section. Returning false cancels that
                // frame, so the section is never drawn expanded first.
                expressExpandedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        expressExpandedView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int shownHeight = expressExpandedView.getHeight();
                        int originalHeight = expressExpandedView.getLayoutParams().height;
                        expressExpander.configure(0, shownHeight, originalHeight, true);
                        expressExpander.hide(expressExpandedView, expressArrow, false);
                        return false;
                    }
                });
            } else {
                expressLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hides the whole deals section when the vendor has no discounts, and leaves it untouched when
     * chips already exist.
     */
    public final void setupDeals(Vendor vendor) {
        ArrayList<Discount> discountsList = vendor.getDiscountsList();
        if (discountsList == null || discountsList.isEmpty()) {
            dealsLayout.setVisibility(View.GONE);
            return;
        }
        if (vendor.hasFreeDelivery()) {
            freeDeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            freeDeliveryLayout.setVisibility(View.GONE);
        }
        if ((dealsLayout != null) && (discountLabelsContainer.getChildCount() == 0)) {

            AnimationUtils2.fadeIn(dealsLayout, 400);
            dealsLayout.setOnClickListener(this);

            FoodPandaTextView dealTextView = dealsLayout.findViewById(R.id.dealTextView);
            CharSequence content = new SpannableString("");
            // Chips are inserted at index 0 and each span is placed before the text built so far,
            // so both appear in reverse list order: discounts A then B show as B, A. A
            // free-delivery discount gets no chip; it only sets the free-delivery label, and if
            // there are several, the last one wins.
            for (int i = 0, n = discountsList.size(); i < n; i++) {
                Discount discount = discountsList.get(i);
                String discountName = discount.getDiscountName();
                if (!discount.isFreeDelivery()) {
                    // Inflating through getLayoutInflater needs the fragment attached, so chips
                    // are skipped once it is gone.
                    if (isAdded() && !isDetached()) {
                        View discountChip = getLayoutInflater().inflate(R.layout.discount_label_layout, null);
                        TextView tvLabel = discountChip.findViewById(R.id.tvDiscountLabel);
                        tvLabel.setText(discountName);
                        discountLabelsContainer.addView(discountChip, 0);
                    }
                } else {
                    freeDeliveryLabel.setText(discountName);
                }
                content = TextUtils.concat(SpannableTextHelper.INSTANCE.buildTitleSpan(getContext(), discountName, discount.getDiscountDescription()), content);

            }
            dealTextView.setText(content);
        } else {
            dealsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Measures the deals body once on its first draw and collapses it the same way as the express
     * section.
     */
    public final void setupDealsExpander() {
        dealsArrow = dealsLayout.findViewById(R.id.dealsExpressArrow);
        this.dealExpandedView = dealsLayout.findViewById(R.id.dealExpandedView);
        dealExpandedView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                dealExpandedView.getViewTreeObserver().removeOnPreDrawListener(this);
                int shownHeight = dealExpandedView.getHeight();
                int originalHeight = dealExpandedView.getLayoutParams().height;
                dealsExpander.configure(0, shownHeight, originalHeight, true);
                dealsExpander.hide(dealExpandedView, dealsArrow, false);
                return false;
            }
        });
    }


    public final void showLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink_animation);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.startAnimation(animation);
    }

    /**
     * Hides the activity's own toolbar and installs this fragment's toolbar as the support action
     * bar, with a custom layout that supplies the collapsed title and the info icon.
     */
    public final void setupToolbarView() {
        final FoodPandaActivity activity = (FoodPandaActivity) getActivity();
        activity.hideToolbar();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View fragmentView = inflater.inflate(R.layout.menu_layout_restaurant, toolbar, false);
        actionInfoView = fragmentView.findViewById(R.id.action_info);

        actionInfoView.setOnClickListener(this);
        toolbarTitle = fragmentView.findViewById(com.jumiafood.android.R.id.title);
        toolbar.addView(fragmentView);
        collapsingToolbar.setTitleEnabled(false);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public void onClick(View view) {
        // One click handler serves every registered view; it branches on the view id. The three
        // expandable sections toggle according to whether their body is currently shown.
        int viewId = view.getId();
        if (viewId == R.id.dealsLayout) {
            if (dealExpandedView.isShown()) {
                dealsExpander.hideAnimated(dealExpandedView, dealsArrow);
            } else {
                dealsExpander.showAnimated(dealExpandedView, dealsArrow);
                FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVlSearchClear());
                FirebaseEventTracker.Companion.getInstance().logSkuAdded(vendor.getMenuType(), vendor.getName(), AnalyticsConstants.Companion.getSeePromotions(), "");
                FirebaseEventTracker.Companion.getInstance().logMenuTypeEvent(vendor.getMenuType());

            }
        } else if (viewId == R.id.expressLayout) {
            if (expressExpandedView.isShown()) {
                expressExpander.hideAnimated(expressExpandedView, expressArrow);
            } else {
                expressExpander.showAnimated(expressExpandedView, expressArrow);
            }
        } else if (viewId == R.id.alerts_container_view) {
            if (alertExpansionView.isShown()) {
                alertsExpander.hideAnimated(alertExpansionView, alertsArrow);
            } else {
                FirebaseEventTracker.Companion.getInstance().logSkuAdded(vendor.getMenuType(), vendor.getName(), AnalyticsConstants.Companion.getSeeAlerts(), "");
                FirebaseEventTracker.Companion.getInstance().logOrderTabSelected(vendor.getMenuType());
                alertsExpander.showAnimated(alertExpansionView, alertsArrow);
            }
        } else if (viewId == R.id.search_container) {
            openSearch();
        } else if (viewId == R.id.action_info) {
            // The info action slides the menu out, fades the header sections over the same 400 ms,
            // and only when the animation ends asks the activity to show the restaurant details.
            Animation animation = AnimationUtils2.createExitAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    final RestaurantActivity activity = (RestaurantActivity) getActivity();
                    activity.showRestaurantDetails(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            collapseSections();
            animation.setDuration(400L);
            productsContainer.startAnimation(animation);
            AnimationUtils2.fadeOut(alertsContainer, 400);
            AnimationUtils2.fadeOut(dealsLayout, 400);
            AnimationUtils2.fadeOut(searchContainer, 400);
            AnimationUtils2.fadeOut(expressLayout, 400);
            FirebaseEventTracker.Companion.getInstance().logTabSelected(vendor.getMenuType());
            FirebaseEventTracker.Companion.getInstance().logSkuAdded(vendor.getMenuType(), vendor.getName(), AnalyticsConstants.Companion.getMoreInfo(), "");
        } else if (viewId == R.id.rating_text) {
            // Reviews open only for a vendor with at least one rating, and the dialog is placed in
            // this fragment's child manager.
            if (vendor != null && vendor.getRatingCount() > 0) {
                FragmentManager fm = getChildFragmentManager();
                showDialog(ReviewsDialogFragment.newInstance(new ArrayList<>(), vendor.getRatingCount(), vendor.getId()), "ReviewsDialogFragment", fm);
                return;
            }
        } else if (viewId == R.id.search_action_button) {
            // The same button starts a search or, once results have been shown, cancels it.
            if (!isSearchActive) {
                performSearch(0);
            } else {
                closeSearch();
            }
        } else if (viewId == R.id.clear_no_results || viewId == R.id.search_overlay) {
            closeSearch();
        }

    }

    @Override
    public boolean shouldShowBackButton() {
        if (hasActiveSearch()) {
            closeSearch();
            return true;
        }
        return false;
    }

    /**
     * Null checks are needed because the express body is only looked up when the vendor offers
     * express delivery, and the other bodies are only bound at later setup steps.
     */
    public final void collapseSections() {
        if ((expressExpandedView != null) && (expressExpandedView.isShown())) {
            expressExpander.hideAnimated(expressExpandedView, expressArrow);
        }

        if ((alertExpansionView != null) && (alertExpansionView.isShown())) {
            alertsExpander.hideAnimated(alertExpansionView, alertsArrow);
        }

        if ((dealExpandedView != null) && (dealExpandedView.isShown())) {
            dealsExpander.hideAnimated(dealExpandedView, dealsArrow);
        }
    }

    /**
     * Collapses the app bar at once, without animation, so the search bar and overlay take the
     * visible area while the keyboard opens.
     */
    public final void openSearch() {
        appBarLayout.setExpanded(false, false);
        searchBox.setCursorVisible(true);
        AppUtils.showKeyboard(getContext(), searchBox);
        searchOverlay.setVisibility(View.VISIBLE);

    }

    /**
     * Empties the box, which makes the text watcher hide the action button, clears the
     * empty-results screen, resets the search state, and restores the button label to "search".
     */
    public final void closeSearch() {
        searchBox.setText("");
        clearSearchText();
        resetSearchState();
        searchActionButton.setText(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_SEARCH)));
    }

    public final void clearSearchText() {
        searchBox.setText("");
        if (searchEmptyScreen.getVisibility() == View.VISIBLE) {
            AnimationUtils2.hide(searchEmptyScreen);
        }

    }

    /**
     * Returns the screen to the plain menu: hides the overlay and results, shows the menu
     * container, hides the keyboard and drops the result adapter, so the next result builds a new
     * list.
     */
    public final void resetSearchState() {
        AnimationUtils2.hide(searchOverlay);
        AnimationUtils2.hide(searchResults);
        productsContainer.setVisibility(View.VISIBLE);
        AppUtils.hideKeyboard(getContext(), searchBox);
        searchBox.setCursorVisible(false);
        isSearchActive = false;
        if (productListAdapter != null) {
            productListAdapter = null;
            searchProductsList.setAdapter(null);

        }
    }

    /**
     * Queries shorter than three characters after trimming are rejected with a toast, so "ab "
     * never reaches the server. Offset 0 starts a new search that shows the loader and discards
     * old results; a larger offset asks for the next page, and showSearchResults appends it.
     */
    public final void performSearch(int offset) {
        String query = searchBox.getText().toString().trim();
        if (query.length() >= 3) {
            AppUtils.hideKeyboard(getContext(), searchBox);
            if (offset == 0) {
                showSearchLoading();
                if (productListAdapter != null) {
                    productListAdapter.getProducts().clear();
                    productListAdapter.notifyDataSetChanged();
                    productListAdapter = null;
                }
            }
            categoriesViewModel.searchProducts(vendor.getId(), query, offset);
        } else {
            AppUtils.showTopToast(getContext(), StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_SEARCH_TOAST)));
        }
    }


    /**
     * Vendor-detail results either replace the vendor and open its menu or, on failure, show the
     * error and leave the screen; any other status is ignored.
     */
    private void handleVendorResult(Resource response) {
        if (response.getStatus() == ResultStatus.SUCCESS) {
            Vendor vendor = (Vendor) response.getData();
            setVendorData(vendor);
        } else if (response.getStatus() == ResultStatus.FAILURE) {
            ResourceException error = response.getError();
            handleVendorError(error);
        }
    }

    /**
     * Updates from the shared vendor LiveData re-bind only the header details and do not reopen
     * the menu.
     */
    private void handleVendorUpdate(Resource response) {
        Vendor vendor = (Vendor) response.getData();
        if (response.getStatus() == ResultStatus.SUCCESS && vendor != null) {
            this.vendor = vendor;
            bindVendorDetails();
        }
    }

    /**
     * A failed search only stops the loader, so the previous screen state stays as it was.
     */
    private void handleProductsResult(Resource response) {
        if (response.getStatus() == ResultStatus.SUCCESS) {
            ProductsResponseModel products = (ProductsResponseModel) response.getData();
            showSearchResults(products);
        } else if (response.getStatus() == ResultStatus.FAILURE) {
            hideSearchLoading();
        }
    }

    /**
     * Fades out the menu, results and empty screen together, so only the blinking loader remains
     * while a page is fetched.
     */
    public final void showSearchLoading() {
        AppUtils.hideKeyboard(getContext(), searchBox);
        AnimationUtils2.fadeOut(productsContainer, 100);
        AnimationUtils2.fadeOut(searchResults, 100);
        AnimationUtils2.fadeOut(searchEmptyScreen, 100);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.blink_animation);
        this.searchLoadingAnimation.setVisibility(View.VISIBLE);
        this.searchLoadingAnimation.startAnimation(animation);
    }

    /**
     * A search counts as active while any one of its overlay, result list or empty screen is
     * visible.
     */
    public final boolean hasActiveSearch() {
        return searchOverlay.getVisibility() == View.VISIBLE || searchResults.getVisibility() == View.VISIBLE || searchEmptyScreen.getVisibility() == View.VISIBLE;
    }

    public final void hideSearchLoading() {
        // The blink animation runs until cancelled, so it is stopped before the loader fades out.
        if (this.searchLoadingAnimation.getVisibility() == View.VISIBLE) {
            Animation animation = searchLoadingAnimation.getAnimation();
            if (animation != null) animation.cancel();
        }
        AnimationUtils2.fadeOut(this.searchLoadingAnimation, 400);
    }


    public final void setVendorData(@Nullable Vendor vendor) {
        // Results can arrive after the fragment has left its activity; they are dropped then.
        if (!isAdded() || isDetached()) return;
        if (vendor != null) {
            VendorCache.cacheVendor(vendor);
            // The image flag is copied from the vendor in use, so the new object agrees with the
            // header choice made in onCreateView before it replaces the old one.
            vendor.setImageAvailable(this.vendor.isImageAvailable());
            this.vendor = vendor;
            openVendorMenu();
        }
    }

    /**
     * All observers are tied to the view's lifecycle, so they stop with the view and are
     * registered again when a new view is created.
     */
    public final void observeViewModels() {
        restaurantViewModel.getCategoriesVendorDetailLiveData().observe(getViewLifecycleOwner(), response -> handleVendorResult(response));
        restaurantViewModel.getRestaurantVendorLiveData().observe(getViewLifecycleOwner(), response -> handleVendorUpdate(response));
        categoriesViewModel.getProductsResult().observe(getViewLifecycleOwner(), response -> handleProductsResult(response));

    }


    /**
     * MENU_TYPE_MULTICATEGORY uses the multi-category skeleton loader, and every other type uses
     * the regular one.
     */
    public final void bindLoadingView(View fragmentView) {
        if (this.vendor.getMenuType() == Vendor.MENU_TYPE_MULTICATEGORY) {
            this.loadingView = fragmentView.findViewById(R.id.loading_menu_multi_category);
        } else  {
            this.loadingView = fragmentView.findViewById(R.id.loading_menu_regular);
        }
    }

    /**
     * Fills the header from the current vendor: a rating of 0 hides the rating text; a closed
     * vendor gets a dimmed overlay and a closed tag, which becomes a preorder label when preorder
     * is available; then minimum order and delivery fee are formatted into one line.
     */
    public void bindVendorDetails() {
        ApiConfigurationViewModel.Companion.getApiConfiguration().getBudgetCurrencySymbol();

        if (vendor.getRating() != 0) {
            Drawable starIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_star);
            DrawableCompat.setTint(starIcon, ContextCompat.getColor(getContext(), R.color.grey_787878));
            ratingText.setCompoundDrawablesWithIntrinsicBounds(starIcon, null, null, null);

            ratingText.setText(String.valueOf(vendor.getRating()) + " ∙ ");
        } else {
            ratingText.setVisibility(View.GONE);
        }

        if (!vendor.isOpen()) {
            overlay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_alpha_60));
            closedTag.setVisibility(View.VISIBLE);
            if (vendor.isPreorderAvailable()) {
                String label = StringResolver.resolveResource(getContext(), R.string.NEXTGEN_PREORDER);
                preorderLabelsContainer.setVisibility(View.VISIBLE);
                closedTag.setText(label);
                rangeDtView.setText(label);
                minLabel.setVisibility(View.GONE);
            } else {
                preorderLabelsContainer.setVisibility(View.GONE);
            }
        } else {
            preorderLabelsContainer.setVisibility(View.GONE);
        }
        minOrderDeliveryInfo.setVisibility(View.VISIBLE);
        String formatString = StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_MIN_ORDER_DELIVERY_FEE));
        minOrderDeliveryInfo.setText(String.format(formatString, vendor.getMinOrderFormatted(), vendor.getDeliveryFeeFormatted()));
        // This block runs after the closed-vendor block, so a non-empty delivery range replaces
        // the preorder label written into rangeDtView above; an empty range hides the
        // delivery-time row.
        if (vendor.getRangeDT().isEmpty()) {
            deliveryTimeLayout.setVisibility(View.GONE);
        } else {
            deliveryTimeLayout.setVisibility(View.VISIBLE);
            rangeDtView.setText(vendor.getRangeDT());
            minLabel.setText(vendor.getDeliveryTimeDesc());
        }
    }


    @Override
    public void onDialogDismissed() {
        onAdapterRefresh();
    }

    @Override
    public void onAdapterRefresh() {
        trackCategoryView();
        if (searchProductsList != null && searchProductsList.getAdapter() != null) {
            searchProductsList.getAdapter().notifyDataSetChanged();
        }

    }


    @Override
    public void onProductClick(int position, View view) {
        // Negative positions, such as the RecyclerView's no-position value of -1, are ignored.
        if (position <= -1) {
            return;
        }
        ArrayList<Product> products = productListAdapter.getProducts();
        if (products == null || products.isEmpty()) {
            return;
        }
        LocalShoppingCartProduct cartProduct = new LocalShoppingCartProduct();
        Product selectedProduct = products.get(position);
        // The cheapest variation is the default, and a product without one cannot be added.
        ProductVariation defaultVariation = selectedProduct.getCheapestVariation();
        if (defaultVariation == null) {
            return;
        }
        TextView productDescription = view.findViewById(R.id.product_list_description);
        TextView productTitle = view.findViewById(R.id.product_list_title);
        cartProduct.setProduct(selectedProduct);
        cartProduct.setProductVariation(defaultVariation);
        // The options dialog opens instead of a direct add when the product has optional choices
        // or several variations, or when its title or description is cut off on screen so the user
        // cannot read it in full.
        if (defaultVariation.hasMenuOptionals() ||
                selectedProduct.hasMoreThanOneVariation() ||
                AppUtils.isTextEllipsized(productDescription) ||
                AppUtils.isTextEllipsized(productTitle)) {

            // The "picker_tag" lookup keeps a second tap from stacking another dialog while one is
            // open.
            boolean alreadyOpened = getChildFragmentManager().findFragmentByTag("picker_tag") != null;
            if (alreadyOpened) return;
            productOptionsDialog = ProductOptionsDialog.newInstance(vendor.getId(), selectedProduct);
            showDialog(productOptionsDialog, "picker_tag", getChildFragmentManager());
            return;
        }
        // A direct add first checks whether the cart belongs to another vendor; the add runs in
        // onCartAddConfirmed with the user's answer.
        ShoppingCart.checkShoppingCartCurrentVendor(getActivity().getSupportFragmentManager(), vendor.getId(), vendor.getName(), null, vendorConfirmed -> onCartAddConfirmed(cartProduct, vendorConfirmed));
    }


    /**
     * Only the tabbed menu, MENU_TYPE_REGULAR_WITH_SEARCH, logs this event.
     */
    public void trackCategoryView() {
        if (vendor.getMenuType() == Vendor.MENU_TYPE_REGULAR_WITH_SEARCH) {
            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVdSeaSearchResults());

        }
    }

    /**
     * Runs once, on the alert body's next draw, because its height is only known after layout. A
     * height from an earlier measurement is reused so a re-created view keeps the same expanded
     * size; with no events the body is hidden instead.
     */
    public final void setupAlertsExpansion(ArrayList<LocalEvent> events) {
        alertExpansionView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (events == null || events.isEmpty()) {
                    alertExpansionView.setVisibility(View.GONE);
                } else {
                    int totalHeight = alertExpansionView.getMeasuredHeight();
                    if (alertsExpander.hasShownHeight()) {
                        totalHeight = alertsExpander.getShownHeight();
                    }

                    alertsExpander.configure(0, totalHeight, totalHeight, true);
                    alertsExpander.hide(alertExpansionView, alertsArrow, false);
                }
                alertExpansionView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this frame, so the collapsed state is what is drawn
                // first.
                return false;
            }
        });
    }

    /**
     * A non-empty page either builds the list with a new endless-scroll listener, replacing any
     * old one, or appends to the current list and updates the listener's count. For example, a
     * first page of 20 items makes the next load request offset 20. An empty response shows the
     * empty screen and resets the search.
     */
    public final void showSearchResults(ProductsResponseModel responseModel) {
        if (responseModel == null) {
            return;
        }
        hideSearchLoading();
        String query = searchBox.getText().toString();
        boolean hasResults = responseModel.getReturnedProductCount() > 0;
        if (hasResults) {
            AnimationUtils2.hide(searchOverlay);
            AnimationUtils2.show(searchResults);
            if (productListAdapter == null) {
                createSearchAdapter(responseModel);
                if (endlessScrollListener != null) {
                    searchProductsList.removeOnScrollListener(endlessScrollListener);
                }
                endlessScrollListener = new EndlessScrollListener(responseModel.getAvailableProductCount(), responseModel.getReturnedProductCount()) {
                    @Override
                    public void onLoadMore(int totalItemsCount) {
                        performSearch(productListAdapter.getItemCount());
                    }
                };
                searchProductsList.addOnScrollListener(endlessScrollListener);
            } else {
                productListAdapter.getProducts().addAll(responseModel.getProductsList());
                productListAdapter.notifyDataSetChanged();
                endlessScrollListener.setItemCount(productListAdapter.getItemCount());
            }
            // Clears the listener's loading flag after each page so scrolling can request the next
            // one.
            endlessScrollListener.setLoading(false);
            FirebaseEventTracker.Companion.getInstance().logOrderTypeView(vendor.getMenuType(), query);
        } else {
            searchEmptyScreen.setVisibility(View.VISIBLE);
            resetSearchState();
            FirebaseEventTracker.Companion.getInstance().logOrderTypeClick(vendor.getMenuType(), query);
        }
        FirebaseEventTracker.Companion.getInstance().logProductAdded(vendor.getMenuType(), AnalyticsConstants.Companion.getMulticategoryView(), query, hasResults);
        // Set for both outcomes, so the button becomes "cancel" even after an empty result.
        isSearchActive = true;
        searchActionButton.setText(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_CANCEL)));
    }

    public final void createSearchAdapter(ProductsResponseModel responseModel) {
        // The adapter receives the result list, this fragment as its callback, and the total count
        // the server reports as available.
        productListAdapter = new ProductListAdapter3(getContext(), responseModel.getProductsList(), this, true, responseModel.getAvailableProductCount(), 3);
        searchProductsList.setAdapter(productListAdapter);
    }


    public final void openAllProducts() {
        addFragment(R.id.products_fragment_container, new AllProductsTabFragment(vendor, null, initialTab), true);
    }


    public final void postRefreshDeliveryInfo() {
        new Handler().post(() -> refreshDeliveryInfo());
    }


    /**
     * Called after the menu is opened: a visible skeleton is stopped and cross-faded into the
     * menu; otherwise an active search has its results view, scroll listener and adapter put back;
     * otherwise the menu container is shown.
     */
    public final void updateSearchResultsVisibility() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            Animation animation = loadingView.getAnimation();
            if (animation != null) animation.cancel();
            AnimationUtils2.crossFade(loadingView, productsContainer, 400);
        } else if (isSearchActive) {
            searchResults.setVisibility(View.VISIBLE);
            searchProductsList.addOnScrollListener(endlessScrollListener);
            searchProductsList.setAdapter(productListAdapter);
            searchActionButton.setText(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_CANCEL)));
        } else {
            AnimationUtils2.show(productsContainer);
        }
    }

    /**
     * Shows the error message when there is one, then leaves the screen through the activity's
     * back handling, because without vendor data there is no menu to display.
     */
    public final void handleVendorError(@Nullable ResourceException error) {
        if ((error != null) && (error.getMessage() != null)) {
            AppUtils.showToast(getContext(), error.getMessage());
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
