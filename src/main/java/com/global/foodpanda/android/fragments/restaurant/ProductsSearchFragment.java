/*
 * Runs a product search within one vendor's menu. A query is submitted from the keyboard's search
 * action or the action button, and performSearch asks ProductsSearchViewModel for a page of
 * matches. Results come back through LiveData observed in observeViewModel, and handleSearchResult
 * passes them to showResults. The first page builds the adapter and an endless-scroll listener,
 * whose load-more callback calls performSearch with the adapter's next offset; later pages are
 * appended to the same list. Tapping a product either opens an options dialog or adds it straight
 * to the cart, and cart changes are broadcast as ProductsChangedEvent through EventBus.
 */
package com.global.foodpanda.android.fragments.restaurant;

import de.greenrobot.event.EventBus;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.CustomEditText;
import com.global.foodpanda.android.data.models.ProductsResponseModel;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsSearchViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AnalyticsConstants;
import unnamed.AdapterRefreshListener;
import unnamed.AnimationUtils2;
import unnamed.AppUtils;
import unnamed.BackPressHandler;
import unnamed.CartUpdateListener;
import unnamed.EndlessScrollListener;
import unnamed.FirebaseEventTracker;
import unnamed.ProductListAdapter3;
import unnamed.ProductOptionsDialog;
import unnamed.ProductsChangedEvent;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.StringResolver;

public class ProductsSearchFragment extends Hilt_ProductsSearchFragment implements View.OnClickListener, BackPressHandler, AdapterRefreshListener {

    /**
     * True once a response has been shown, which turns the action button into Cancel. Editing the
     * text or hiding the results sets it back to false, so the next tap searches again.
     */
    private boolean hasSearchResults = false;
    private View searchBar, searchResults, searchOverlay, emptyScreen, loadingAnimation, loadingContainer;
    private CustomEditText searchBox;
    private TextView searchActionButton;
    private EndlessScrollListener scrollListener;
    private RecyclerView productsList;
    private ProductListAdapter3 adapter;
    private Vendor vendor;
    private Menu menu;
    private CartUpdateListener listener;
    /**
     * Points at the adapter's own list after showResults, so onProductClick reads positions from
     * the same list the RecyclerView shows, appended pages included.
     */
    private ArrayList<Product> products;

    private ProductOptionsDialog productPicker;

    private ProductsSearchViewModel searchViewModel;

    /**
     * The arguments are expected to hold the "vendor" and "menu" parcelables that onViewCreated
     * reads back.
     */
    public static ProductsSearchFragment newInstance(Bundle extras) {

        ProductsSearchFragment fragment = new ProductsSearchFragment();

        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras = getArguments();

        if (extras != null) {
            vendor = extras.getParcelable("vendor");
            menu = extras.getParcelable("menu");
            // The host activity is cast to CartUpdateListener; the cast throws ClassCastException
            // if the activity does not implement that interface.
            listener = (CartUpdateListener) getActivity();
        }

        searchBox = view.findViewById(R.id.search_box);
        searchActionButton = view.findViewById(R.id.search_action_button);
        searchActionButton.setOnClickListener(this);
        searchResults = view.findViewById(R.id.search_results);
        productsList = view.findViewById(R.id.search_products_list);
        productsList.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyScreen = view.findViewById(R.id.search_empty_screen);
        View clearNoResultsBtn = view.findViewById(R.id.clear_no_results);
        clearNoResultsBtn.setOnClickListener(this);
        // Puts the menu name into the translated hint format, and only when the menu has a
        // non-empty name.
        if (menu != null && !menu.getName().isEmpty()) {
            searchBox.setHint(String.format(StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_SEARCH_CATEGORY)), menu.getName()));
        }


        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With any text, the action button is faded in if it is hidden or its animation
                // has not started, and it is labelled Search. Clearing hasSearchResults makes its
                // next tap search instead of cancel; an empty box hides the button.
                if (s.length() > 0) {
                    if (searchActionButton.getAnimation() != null && !searchActionButton.getAnimation().hasStarted() || searchActionButton.getVisibility() == View.INVISIBLE || searchActionButton.getVisibility() == View.GONE) {
                        AnimationUtils2.fadeIn(searchActionButton, 50);
                    }
                    searchActionButton.setText(StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_SEARCH)));
                    hasSearchResults = false;

                } else {
                    if (searchActionButton.getVisibility() == View.VISIBLE) {
                        AnimationUtils2.hide(searchActionButton);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean wasReturnAction = false;
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getContext(), searchBox);
                    performSearch(0);
                    wasReturnAction = true;
                }
                return wasReturnAction;
            }
        });

        searchBar = view.findViewById(com.jumiafood.android.R.id.search_bar);
        searchBar.setOnClickListener(this);

        searchOverlay = view.findViewById(R.id.search_overlay);
        searchOverlay.setOnClickListener(this);

        // This finds the same view as the earlier lookup; the cursor stays hidden until openSearch
        // shows it.
        searchBox = view.findViewById(R.id.search_box);
        searchBox.setCursorVisible(false);
        // Returning true consumes every touch, so the EditText's own touch handling never runs. On
        // finger-up, openSearch is posted to this thread's looper and so runs after the current
        // event dispatch ends.
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, @NonNull MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            openSearch();
                        }
                    });
                }
                return true;
            }
        });

        loadingAnimation = view.findViewById(R.id.search_loading_animation);
        loadingContainer = view.findViewById(R.id.loading_search_container_view);

        // The ViewModel is scoped to this fragment, but observeViewModel uses the view lifecycle
        // owner, so the observer goes away with the view.
        searchViewModel = new ViewModelProvider(this).get(ProductsSearchViewModel.class);

        observeViewModel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the overlay or the clear button on the no-results screen both reset the search.
        // The action button searches until results exist, then logs a cancel event and resets; the
        // label is the no-results one when the empty screen is visible.
        if (id == R.id.search_bar) {
            openSearch();
        } else if (id == R.id.search_overlay) {
            resetSearch();
        } else if (id == R.id.clear_no_results) {
            resetSearch();
        } else if (id == R.id.search_action_button) {
            if (!hasSearchResults) {
                performSearch(0);
            } else {
                AnalyticsConstants.Companion accessor = AnalyticsConstants.Companion;
                String label = accessor.getWithResults();
                if (emptyScreen.getVisibility() == View.VISIBLE) {
                    label = accessor.getNoResults();
                }

                FirebaseEventTracker.Companion.getInstance().logOrderEvent(vendor.getMenuType(), vendor.getName(),
                        accessor.getCancel(), label);

                resetSearch();
            }
        }
    }

    /**
     * Clearing the text fires onTextChanged with empty input, which hides the action button; the
     * Search label is then restored for when it reappears.
     */
    private void resetSearch() {
        searchBox.setText("");
        hideEmptyScreen();
        hideSearchResults();
        searchActionButton.setText(StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_SEARCH)));
    }

    private void hideEmptyScreen() {
        // The query is cleared here as well, so hiding the empty screen always empties the search
        // box.
        searchBox.setText("");
        if (emptyScreen.getVisibility() == View.VISIBLE) {
            AnimationUtils2.hide(emptyScreen);
        }
    }

    /**
     * Dropping the adapter makes the next showResults build a new adapter and scroll listener
     * instead of appending to the old list.
     */
    private void hideSearchResults() {
        AnimationUtils2.hide(searchOverlay);
        AnimationUtils2.hide(searchResults);
        AppUtils.hideKeyboard(getContext(), searchBox);
        searchBox.setCursorVisible(false);
        hasSearchResults = false;
        if (adapter != null) {
            adapter = null;
            productsList.setAdapter(null);
        }
    }

    @Override
    public void onProductClick(int position, View view) {
        // products stays null until the first results arrive, so taps before then, or with a
        // negative position, do nothing.
        if (position > -1 && products != null && !products.isEmpty()) {

            LocalShoppingCartProduct product = new LocalShoppingCartProduct();
            Product parentProduct = products.get(position);
            ProductVariation prodVar = parentProduct.getCheapestVariation();

            TextView productDescription = view.findViewById(R.id.product_list_description);
            TextView productTitle = view.findViewById(R.id.product_list_title);
            product.setProduct(parentProduct);
            product.setProductVariation(prodVar);
            product.setMenuName(menu.getName());

            // The options dialog opens when the cheapest variation has optionals, when the product
            // has more than one variation, or when its title or description is cut short on
            // screen. The tag check stops repeated taps from stacking dialogs.
            if (prodVar.hasMenuOptionals() || parentProduct.hasMoreThanOneVariation() ||
                    AppUtils.isTextEllipsized(productDescription) || AppUtils.isTextEllipsized(productTitle)) {
                if (getChildFragmentManager().findFragmentByTag("picker_tag") == null) {
                    productPicker = ProductOptionsDialog.newInstance(parentProduct.getVendorId(), parentProduct);
                    showDialog(productPicker, "picker_tag", getChildFragmentManager());
                }
            } else {
                // The cart's vendor is checked first, and the callback's Boolean decides in
                // addProductToCart whether the product is added.
                ShoppingCart.checkShoppingCartCurrentVendor(getActivity().getSupportFragmentManager(), vendor.getId(), vendor.getName(), null,
                        (Boolean added) -> addProductToCart(product, added));
            }
        }
    }

    /**
     * Side effects run only when the vendor check passed, addToCart returned true and a listener
     * exists: an analytics event, the listener callback, a broadcast and a list refresh.
     */
    private void addProductToCart(LocalShoppingCartProduct cartProduct, Boolean vendorIsValid) {
        if (vendorIsValid) {
            if (ShoppingCart.getInstanceNotNull().addToCart(cartProduct) && listener != null) {
                FirebaseEventTracker.Companion.getInstance().logOrderEvent(vendor.getMenuType(), vendor.getName(),
                        AnalyticsConstants.Companion.getAddToCart(), "");
                listener.onCartUpdated(false);
                EventBus.getDefault().post(new ProductsChangedEvent());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAdapterRefresh() {
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ProductsChangedEvent());
    }

    public void onEvent(ProductsChangedEvent event) {
        // The event can arrive while no results are shown, when adapter is null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // offset 0 starts a new search; any other value loads more results for the current one
    private void performSearch(int offset) {
        String query = searchBox.getText().toString();
        // Queries shorter than three characters only show a toast, so "pi" is rejected and "piz"
        // is sent.
        if (query.length() >= 3) {
            // A new search shows the loading view and clears and drops the old adapter, so
            // showResults starts a fresh list. The category event is logged only for
            // multi-category vendors; load-more calls skip all of this.
            if (offset == 0) {
                showLoading();
                if (adapter != null) {
                    adapter.getProducts().clear();
                    adapter.notifyDataSetChanged();
                    adapter = null;
                }
                if (vendor.getMenuType() == Vendor.MENU_TYPE_MULTICATEGORY) {
                    FirebaseEventTracker.Companion.getInstance().logCategoryEvent(query);
                }
            }
            searchViewModel.searchProducts(vendor.getId(), menu.getId(), query, offset);
        } else {
            AppUtils.showTopToast(getContext(), StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_SEARCH_TOAST)));
        }
    }

    /**
     * The overlay shown here covers the screen, and tapping it resets the search.
     */
    private void openSearch() {
        searchBox.setCursorVisible(true);
        AppUtils.showKeyboard(getContext(), searchBox);
        searchOverlay.setVisibility(View.VISIBLE);
    }

    private void showResults(ProductsResponseModel products) {
        // A null payload is ignored, so the loading view stays until a later result.
        if (products != null) {
            hideLoadingAnimation();
            if (products.getReturnedProductCount() > 0) {
                AnimationUtils2.hide(searchOverlay);
                AnimationUtils2.show(searchResults);
                // With no adapter the response is a first page. For example, 40 available and 20
                // returned builds an adapter of 20 items and a listener created with (40, 20); a
                // second page of 20 is appended, and the listener's item count is set from the
                // adapter.
                if (adapter == null) {
                    createAdapter(products);
                    // The previous listener is removed so that only one listener can request
                    // further pages.
                    if (scrollListener != null) {
                        productsList.removeOnScrollListener(scrollListener);
                    }
                    scrollListener = new EndlessScrollListener(products.getAvailableProductCount(), products.getReturnedProductCount()) {
                        @Override
                        public void onLoadMore(int currentPage) {
                            // Any nonzero offset loads more, while 0 would start the search over.
                            if (adapter != null) {
                                performSearch(adapter.getNextOffset());
                            }
                        }
                    };
                    productsList.addOnScrollListener(scrollListener);
                } else {
                    adapter.getProducts().addAll(products.getProductsList());
                    adapter.notifyDataSetChanged();
                    scrollListener.setItemCount(adapter.getItemCount());
                }
                this.products = adapter.getProducts();
                // Marks the current page as loaded on the scroll listener.
                scrollListener.setLoading(false);

            } else {
                // With zero results the empty screen is shown and the adapter is dropped.
                // hasSearchResults is still set true below, so the button reads Cancel and logs
                // the no-results label.
                emptyScreen.setVisibility(View.VISIBLE);
                hideSearchResults();
            }

            hasSearchResults = true;
            searchActionButton.setText(StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_CANCEL)));
        }
    }

    private void createAdapter(ProductsResponseModel products) {
        // The adapter is built on the response's product list and gets this fragment for click and
        // refresh callbacks.
        adapter = new ProductListAdapter3(getContext(), products.getProductsList(), this,
                true, products.getAvailableProductCount(), 2);
        productsList.setAdapter(adapter);
    }

    private void showLoading() {
        // The keyboard is hidden and the old results and empty screen fade out before the blinking
        // loading indicator starts.
        AppUtils.hideKeyboard(getContext(), searchBox);
        AnimationUtils2.fadeOut(searchResults, 100);
        AnimationUtils2.fadeOut(emptyScreen, 100);
        Animation animation = AnimationUtils.loadAnimation(JumiaFoodApplication.Companion.getAppContext(), R.anim.blink_animation);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingAnimation.startAnimation(animation);
    }

    private void hideLoadingAnimation() {
        // The blink animation is cancelled before the fade-out starts.
        if (loadingAnimation.getVisibility() == View.VISIBLE) {
            Animation animation = loadingAnimation.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
        AnimationUtils2.fadeOut(loadingAnimation, 400);
        AnimationUtils2.fadeOut(loadingContainer, 400);
    }

    private void handleSearchResult(Resource result) {
        // Only SUCCESS and FAILURE are handled; any other status leaves the screen as it is.
        if (result.getStatus() == ResultStatus.SUCCESS) {
            showResults((ProductsResponseModel) result.getData());
        } else if (result.getStatus() == ResultStatus.FAILURE) {
            hideLoadingAnimation();
        }
    }

    private void observeViewModel() {
        searchViewModel.getProductsLiveData().observe(getViewLifecycleOwner(), result -> handleSearchResult(result));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_search_layout, container, false);
    }
}
