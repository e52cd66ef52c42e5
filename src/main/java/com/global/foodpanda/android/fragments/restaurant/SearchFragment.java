/*
 * Runs a product search across the vendors that deliver to the current area, and keeps a local
 * search history as suggestions. A submitted query flows through submitSearch and search into
 * fetchVendors, and the vendor result arrives in handleVendorsResult. From there onVendorsLoaded
 * narrows the vendor list and requests the first page of products, and handleProductsResult fills
 * the results adapter. Later pages are driven by PaginationScrollListener through loadNextPage,
 * isLoading and isLastPage, which share the mIsLoading and allProductsLoaded flags. The view
 * models must be observed before any search runs, because both results arrive only through those
 * observers.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.fragments.HomePageFragment;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.ProductsResponseModel;
import com.global.foodpanda.android.data.models.VendorsResponse;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.CategoriesCallbacks;
import unnamed.AddressHolder;
import unnamed.AnalyticsConstants;
import unnamed.AnalyticsEvents2;
import unnamed.AnimationUtils2;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ClearConfirmDialog;
import unnamed.CurrentVendorListener;
import unnamed.FilterFormatter;
import unnamed.FilterManager;
import unnamed.FirebaseEventTracker;
import unnamed.IdlingCounter;
import unnamed.IntentUtils;
import unnamed.NavigationFunctionsKt;
import unnamed.PaginationScrollListener;
import unnamed.ProductOptionsDialog;
import unnamed.Resource;
import unnamed.ResultStatus;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchHistoryStore;
import unnamed.SearchResultsAdapter;
import unnamed.StringResolver;
import unnamed.SuggestionListener;
import unnamed.TitleProvider;
import kotlin.Unit;

public class SearchFragment extends HomePageFragment
        implements CurrentVendorListener,
        TitleProvider,
        SuggestionListener,
        PaginationScrollListener.PaginationCallback,
        CategoriesCallbacks {
    /**
     * Resolves display strings; it is shared with the results adapter and used for every hint,
     * title and error text.
     */
    public final StringResolver stringResolver = StringResolver.getInstance();
    public EditText searchTextView;
    public RecyclerView suggestionsList;
    public RecyclerView searchResultsList;
    /**
     * Created once in the constructor, so it outlives the view and keeps its rows across view
     * recreation; onResume and onDialogDismissed only ask it to redraw.
     */
    public final SearchResultsAdapter productAdapter;
    public View loadingView;
    public View noResultsView;
    public String searchQuery;
    /**
     * Set to true once a search's vendors have loaded, and reset to false by any edit to the
     * search text.
     */
    public boolean searchInProgress = false;

    /**
     * Set while a product page request is in flight; the pagination listener reads it through
     * isLoading to avoid requesting overlapping pages.
     */
    public boolean mIsLoading = false;
    /**
     * Becomes true once the adapter holds every available product or a product request fails,
     * which stops further paging.
     */
    public boolean allProductsLoaded = false;
    public VendorsViewModel vendorsViewModel;
    public ProductsViewModel productsViewModel;
    public View suggestionsContainer;
    public TextView historyTitleView;
    public TextView clearAllButton;
    public View emptySuggestionsView;
    public View productsLoadingView;
    /**
     * Vendors whose data matches the current query, as filtered by refreshVendorList; it is passed
     * to the adapter with each product page and indexed by onVendorItemClick.
     */
    public ArrayList<Vendor> vendors = new ArrayList<>();
    public ProductOptionsDialog variationPicker;
    public Product selectedProduct;
    /**
     * Loaded from SearchHistoryStore in loadSearchHistory; the suggestion and removal callbacks
     * index it directly, so it must be loaded before those callbacks fire.
     */
    public LinkedList<String> searchHistory;
    public boolean useBrand = false;
    public boolean isFromHome = true;

    /**
     * Passes the two flags through the argument bundle, which readArguments reads back when the
     * view is created.
     */
    public static SearchFragment newInstance(boolean useBrand, boolean isFromHome) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putBoolean("USE_BRAND", useBrand);
        args.putBoolean("IS_FROM_HOME", isFromHome);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchFragment() {
        // The adapter's row-click callback goes to onProductSelected, which returns Kotlin's Unit
        // to satisfy the lambda type.
        productAdapter = new SearchResultsAdapter(stringResolver, this, (product, position) -> onProductSelected(product, position));
    }

    /**
     * On success it stores the returned vendors in FilterManager before onVendorsLoaded reads them
     * back for filtering and product loading. On failure it shows the error text only when it is
     * non-empty, and shows the no-results view. Other statuses do nothing.
     */
    private void handleVendorsResult(Resource<VendorsResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                if (resource.getData() != null)
                    FilterManager.Companion.updateCurrentVendors(new ArrayList<>(resource.getData().getVendors()));
                onVendorsLoaded();
                onLoadingCounterChanged(false, 0);
                break;
            case FAILURE:
                String message = VendorsViewModel.Companion.getErrorMessage(resource.getError());
                if (!message.isEmpty())
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                onLoadingCounterChanged(false, 0);
                updateNoResults(false);

                break;
            default:
                break;
        }
    }

    /**
     * Ignores results once the fragment is no longer added, since the views it touches would be
     * gone. The idling counter is decremented for every non-null resource, whatever its status,
     * pairing with the increment in submitSearch.
     */
    private void handleProductsResult(Resource<ProductsResponseModel> resource) {
        if (resource == null) return;
        if (resource.getStatus() == ResultStatus.SUCCESS) {
            ProductsResponseModel productsResponseModel = resource.getData();
            if (isAdded() && !isDetached()) {
                productsLoadingView.setVisibility(View.INVISIBLE);
                if (productsResponseModel != null) {
                    mIsLoading = false;
                    int productCount = productsResponseModel.getReturnedProductCount();
                    ArrayList<Vendor> vendors = new ArrayList<>();
                    if (this.vendors != null)
                        vendors = this.vendors;
                    // Falls back to an empty list so the adapter never receives a null vendor
                    // list.
                    productAdapter.setResults(productsResponseModel.getAvailableProductCount(), productsResponseModel.getProductsList(), vendors);

                    // Paging ends when the adapter's product count reaches the server's available
                    // count; for example, with 25 available and 25 shown, isLastPage reports true.
                    allProductsLoaded = productAdapter.productCount() == productsResponseModel.getAvailableProductCount();
                    // No-results is shown only when this page returned nothing and the adapter is
                    // also empty; an empty follow-up page leaves earlier rows visible.
                    boolean hasResults = true;
                    if (productCount > 0) {
                        mIsLoading = false;
                    } else if (productAdapter.getItemCount() <= 0)
                        hasResults = false;
                    updateNoResults(hasResults);
                }
            }
        } else if (resource.getStatus() == ResultStatus.FAILURE) {
            // A failed page hides the footer loader and marks the list complete, so scrolling does
            // not keep retrying.
            productsLoadingView.setVisibility(View.INVISIBLE);
            allProductsLoaded = true;
            mIsLoading = false;
        }
        IdlingCounter.INSTANCE.decrement();
    }

    /**
     * Requests one page of up to "10" products, matching searchQuery, from the vendors
     * FilterManager currently holds. Offset 0 is the first page; later offsets come from
     * loadNextPage.
     */
    public final void loadProducts(int offset) {
        mIsLoading = true;
        // The footer loader is only shown for follow-up pages
        if (offset > 0)
            productsLoadingView.setVisibility(View.VISIBLE);
        String vendorIds = FilterFormatter.Companion.joinVendorIds(FilterManager.Companion.getOrCreateFilter().getCurrentVendors());
        productsViewModel.getProducts(vendorIds, offset, searchQuery, "10", useBrand);
    }

    @Override
    public void loadNextPage() {
        // Uses the number of products already shown as the next offset: with 10 rows loaded, the
        // next request starts at offset 10.
        loadProducts(productAdapter.productCount());
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isLastPage() {
        return allProductsLoaded;
    }

    @Override
    public String getTitle(Context context) {
        // No title is supplied for this screen.
        return null;
    }

    @Override
    public void onDialogDismissed() {
        productAdapter.notifyDataSetChanged();
    }

    public final void hideNoResults() {
        if (noResultsView.getVisibility() == View.VISIBLE) {
            noResultsView.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateNoResults(boolean hasResults) {
        loadingView.setVisibility(View.GONE);
        noResultsView.setVisibility(!hasResults ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-runs a past query from the history list: it fills the box, puts the cursor at the end,
     * drops the old results and searches again.
     */
    @Override
    public void onSuggestionSelected(int position) {
        if (searchHistory.isEmpty())
            return;
        String query = searchHistory.get(position);
        searchTextView.setText(query);
        searchTextView.setSelection(query.length());
        clearProducts();
        search(query);
        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVlSearchHistoric());
    }

    public final void hideSuggestions() {
        if (suggestionsContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils2.hideView(suggestionsContainer);
        }
    }

    /**
     * Shows the stored history with its title and clear button, or shows the empty-suggestions
     * view when nothing is stored. The keyboard is opened only when there is history to show.
     */
    public final void loadSearchHistory() {
        searchHistory = SearchHistoryStore.INSTANCE.loadHistory();
        if (!searchHistory.isEmpty()) {

            SearchHistoryAdapter adapter = new SearchHistoryAdapter(getContext(), searchHistory, this);
            suggestionsList.setAdapter(adapter);
            suggestionsList.setVisibility(View.VISIBLE);
            historyTitleView.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.VISIBLE);
            suggestionsContainer.setVisibility(View.VISIBLE);
            emptySuggestionsView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.GONE);
            AppUtils.showKeyboard(getContext(), searchTextView);
        } else {
            suggestionsList.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.GONE);
            emptySuggestionsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the options dialog for a tapped product, but only when the adapter has products and
     * the product has a cheapest variation. The tag lookup keeps a second tap from stacking
     * another dialog. selectedProduct is stored first so that openCurrentVendor can later find the
     * product's vendor.
     */
    public final Unit onProductSelected(Product product, int position) {
        selectedProduct = product;
        if (productAdapter.productCount() <= 0)
            return Unit.INSTANCE;
        LocalShoppingCartProduct localCartProduct = new LocalShoppingCartProduct();
        ProductVariation variation = product.getCheapestVariation();

        if (variation != null) {
            localCartProduct.setProduct(product);
            localCartProduct.setProductVariation(variation);

            boolean isPickerShown = getChildFragmentManager().findFragmentByTag("picker_tag") != null;

            if (!isPickerShown) {
                variationPicker = ProductOptionsDialog.newInstanceWithVendor(product.getVendorId(), product, null, null, FilterManager.Companion.findVendorById(product.getVendorId()));
                showDialog(variationPicker, "picker_tag", getChildFragmentManager());
            }

            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVlSearchProductResult());
        }
        return Unit.INSTANCE;
    }


    /**
     * USE_BRAND defaults to false and IS_FROM_HOME to true when missing; with no arguments at all,
     * the field initialisers keep the same defaults.
     */
    public final void readArguments() {
        if (getArguments() != null) {
            useBrand = getArguments().getBoolean("USE_BRAND");
            isFromHome = getArguments().getBoolean("IS_FROM_HOME", true);
        }
    }

    public final void observeViewModels() {
        // Vendor and product results both stop once the view is destroyed.
        vendorsViewModel.getVendorsLiveData().observe(getViewLifecycleOwner(), res -> handleVendorsResult(res));
        productsViewModel.getProductsResult().observe(getViewLifecycleOwner(), res -> handleProductsResult(res));
    }

    /**
     * Starts the restaurant screen for the vendor, marked as coming from search, and only when
     * some activity can handle the intent.
     */
    public void openVendor(@NonNull Vendor vendor) {
        Intent intent = NavigationFunctionsKt.goToRestaurant(requireActivity(), vendor, AppPreferences.INSTANCE.getCountryDataOrEmpty().getSelectedArea());
        intent.putExtra("search", true);
        intent.putExtra("has_animation", false);
        intent.putExtras(new Bundle());
        if (IntentUtils.canResolveIntent(getActivity().getPackageManager(), intent)) {
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Delegates to openVendor to start the restaurant screen; sharedViews is not used.
     */
    public void openVendorWithTransition(List<View> sharedViews, @NonNull Vendor vendor) {
        Intent intent = NavigationFunctionsKt.goToRestaurant(requireActivity(), vendor, AppPreferences.INSTANCE.getCountryDataOrEmpty().getSelectedArea());
        intent.putExtra("search", true);
        openVendor(vendor);
    }


    /**
     * Requires selectedProduct to be set by onProductSelected. It finds that product's vendor
     * among FilterManager's current vendors and makes it the cart and checkout vendor before
     * opening it; nothing happens if the vendor is not found.
     */
    @Override
    public void openCurrentVendor() {
        final ShoppingCart currentCartObject = ShoppingCart.getInstanceNotNull();
        final Vendor vendor = FilterFormatter.Companion.findVendorById(selectedProduct.getVendorId(), FilterManager.Companion.getOrCreateFilter().getCurrentVendors());
        if (vendor != null) {
            currentCartObject.setCurrentVendor(vendor);
            CheckoutViewModel.Companion.setVendor(vendor);
            openVendor(vendor);
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both view models are scoped to this fragment, so they survive view recreation while the
        // fragment lives.
        vendorsViewModel = new ViewModelProvider(this).get(VendorsViewModel.class);
        productsViewModel = new ViewModelProvider(this).get(ProductsViewModel.class);
        observeViewModels();
        readArguments();
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        super.onResume();
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views and wires three things: the results list to the pagination listener and
     * adapter, the text box to the search-key action, and the clear button to the confirmation
     * dialog. It ends by showing the stored history.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productsLoadingView = view.findViewById(R.id.products_loading);
        loadingView = view.findViewById(R.id.loading_view);
        noResultsView = view.findViewById(R.id.no_results);
        suggestionsContainer = view.findViewById(R.id.suggestions_container_view);
        historyTitleView = view.findViewById(R.id.suggestion_search_history_title);
        historyTitleView.setText(stringResolver.resolve(requireContext(), null, getString(R.string.NEXTGEN_SEARCH_HISTORY)));

        clearAllButton = view.findViewById(R.id.suggestion_clear_all);
        clearAllButton.setText(stringResolver.resolve(requireContext(), null, getString(R.string.NEXTGEN_CLEAR_SEARCH)));
        clearAllButton.setOnClickListener(this::onClearHistoryClick);
        emptySuggestionsView = view.findViewById(R.id.empty_suggestions_container);
        suggestionsList = view.findViewById(R.id.search_suggestions_list);
        suggestionsList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        searchResultsList = view.findViewById(R.id.search_result_recycler_view);
        searchResultsList.addOnScrollListener(new PaginationScrollListener(this));
        searchResultsList.setAdapter(productAdapter);
        searchTextView = view.findViewById(R.id.search_text_view);
        searchTextView.setHint(StringResolver.getInstance().resolve(JumiaFoodApplication.Companion.getAppContext(), null, getString(R.string.NEXTGEN_SEARCH_PLACEHOLDER)));
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any typing after a completed search clears the in-progress flag.
                if (searchInProgress) {
                    setSearchInProgress(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
        AppUtils.showKeyboard(getContext(), searchTextView);
        // The action the editor listener handles.
        searchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        loadSearchHistory();
    }

    /**
     * Opens the vendor at the tapped position in the filtered vendor list; an empty list is
     * ignored.
     */
    @Override
    public void onVendorItemClick(List<View> sharedViews, int position) {
        if (vendors != null && !vendors.isEmpty()) {
            openVendorWithTransition(sharedViews, vendors.get(position));
            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVlSearchVendorResult());
        }
    }

    /**
     * Removes one history entry, saves the shortened list and animates the row out. When the last
     * entry goes, it switches to the empty-suggestions state.
     */
    @Override
    public void onHistoryItemRemoved(int position) {
        if (searchHistory.isEmpty())
            return;
        searchHistory.remove(position);
        SearchHistoryStore.INSTANCE.saveHistory(searchHistory);
        if (suggestionsList.getAdapter() != null) {
            suggestionsList.getAdapter().notifyItemRemoved(position);
        }
        if (searchHistory.isEmpty()) {
            suggestionsList.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.GONE);
            emptySuggestionsView.setVisibility(View.VISIBLE);
        }
        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVlSearchHistoric());
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onClearHistoryClick(View view) {
        AppUtils.hideKeyboard(requireContext(), view);
        ClearConfirmDialog dialog = new ClearConfirmDialog(0, () -> clearHistory());
        dialog.show(requireActivity().getSupportFragmentManager(), "clearSearchHistory");
    }

    /**
     * Empties the history in memory and in the store, then switches the panel to its empty state.
     */
    private Unit clearHistory() {
        searchHistory.clear();
        SearchHistoryStore.INSTANCE.saveHistory(searchHistory);
        if (suggestionsList.getAdapter() != null) {
            suggestionsList.getAdapter().notifyDataSetChanged();
        }
        suggestionsList.setVisibility(View.GONE);
        historyTitleView.setVisibility(View.GONE);
        clearAllButton.setVisibility(View.GONE);
        emptySuggestionsView.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * Runs after vendors arrive. It narrows the vendor list to the query, requests the first
     * product page, marks the search as in progress and saves the query to history. The query is
     * saved only after vendors load successfully.
     */
    public final void onVendorsLoaded() {
        hideNoResults();
        AppUtils.hideKeyboard(getContext(), searchTextView);
        refreshVendorList();
        loadProducts(0);
        setSearchInProgress(true);
        saveSearchQuery();
    }

    /**
     * Clears the previous results before searching so a new query never mixes with old rows. The
     * idling counter increment is matched by the decrement in handleProductsResult.
     */
    public final void submitSearch() {
        clearProducts();
        String query = searchTextView.getText().toString().trim();
        IdlingCounter.INSTANCE.increment();
        search(query);
        AnalyticsEvents2.trackSearch();
        FirebaseEventTracker.Companion.getInstance().logHomepageSearch(query, isFromHome);
    }

    /**
     * For example, "pi" is rejected with the error toast, while "pizza" is stored as searchQuery
     * and starts the vendor fetch. Either way, the no-results and suggestion panels are hidden
     * first.
     */
    public final void search(String query) {
        AnimationUtils2.hideView(noResultsView);
        hideSuggestions();
        // Queries shorter than three characters are rejected with a message
        if (query.length() >= 3) {
            searchQuery = query.trim();
            fetchVendors();
        } else
            AppUtils.showTopToast(getContext(), StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_SEARCH_ERROR)));
    }

    /**
     * Both branches post into the same vendors LiveData, so handleVendorsResult handles either
     * source the same way.
     */
    public final void fetchVendors() {
        showLoading();
        int chainId = FilterManager.Companion.getOrCreateFilter().getChainId();
        Area currentArea = AddressHolder.Companion.getCurrentArea();
        // A chain id of -1 means no chain filter is set
        if (chainId == -1)
            vendorsViewModel.fetchVendorsForLocation(currentArea, vendorsViewModel.getVendorsLiveData(), useBrand);
        else
            vendorsViewModel.fetchVendorsByChainId(currentArea, chainId, vendorsViewModel.getVendorsLiveData(), useBrand);
    }

    /**
     * Replaces the vendor list with FilterManager's vendors that match searchQuery.
     */
    public final void refreshVendorList() {
        vendors = FilterManager.Companion.searchVendors(searchQuery);
    }

    public final void saveSearchQuery() {
        SearchHistoryStore.INSTANCE.saveQuery(searchQuery);
    }

    public final void clearProducts() {
        productAdapter.clear();
    }

    public final void setSearchInProgress(boolean isSearchInProgress) {
        this.searchInProgress = isSearchInProgress;
    }

    public final void showLoading() {
        AnimationUtils2.showView(loadingView);
    }
}
