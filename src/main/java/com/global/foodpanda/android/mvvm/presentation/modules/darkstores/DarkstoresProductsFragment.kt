/*
 * Shows a store's products in a two-column grid, lets the user search them by text, and loads
 * further pages as the list scrolls. onViewCreated binds the views, builds the adapter from the
 * vendor, then sets up the toolbar, grid, observers and basket. The view model's products,
 * load-more and search-state streams decide what is on screen, while event-bus events for category
 * selection and basket reset refresh the basket or rerun the search. A local searchMode flag
 * decides whether the action button searches or clears; typing turns it off, and a valid submit or
 * a search result turns it on.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkStoreProductsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsLogger
import unnamed.BasketResetEvent
import unnamed.CategorySelectionEvent
import unnamed.EventBus
import unnamed.HtmlUtils
import unnamed.PagingScrollListener
import unnamed.ProductDialogFragment
import unnamed.ProductsAdapter
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.SearchState
import unnamed.UiUtils

@AndroidEntryPoint
class DarkstoresProductsFragment : BasketFragment(), PagingScrollListener.PagingCallback {

    private val viewModel: DarkStoreProductsViewModel by viewModels()

    lateinit var toolbar: Toolbar
    lateinit var rvProducts: RecyclerView
    lateinit var toolbarTitle: TextView
    lateinit var etSearch: EditText
    lateinit var searchActionButton: TextView
    lateinit var loadingLayout: View
    lateinit var noResultsLayout: View
    lateinit var searchView: ConstraintLayout
    private var menu: Menu? = null

    /**
     * Mirrors the action button label: true shows the clear label, false the search label; it is
     * written only through setSearchMode.
     */
    private var searchMode = false

    /**
     * Cleanup closures for subscriptions made per view; onDestroyView runs and empties them, so a
     * recreated view registers fresh ones.
     */
    private val viewDisposeActions = mutableListOf<() -> Unit>()

    lateinit var productsAdapter: ProductsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_darkstores_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            toolbar = findViewById(R.id.toolbar)
            etSearch = findViewById(R.id.et_search)
            rvProducts = findViewById(R.id.products_recycler)
            toolbarTitle = findViewById(R.id.toolbar_title)
            loadingLayout = findViewById(R.id.loading_results_layout)
            noResultsLayout = findViewById(R.id.no_results_found_layout)
            searchActionButton = findViewById(R.id.search_action_button)
            inflateBasketStub(findViewById(R.id.basket_layout))
            searchView = findViewById(R.id.cl_search)
        }

        // productsAdapter is created only when vendor is non-null, and setupRecyclerView and the
        // observers read it, so vendor must already be set here.
        vendor?.let {
            productsAdapter = ProductsAdapter(activity, { product ->
                onProductClick(product)
            }, it)
        }

        // setupRecyclerView must follow the adapter creation above, and all four steps need the
        // views bound in the block above.
        setupToolbar()
        setupRecyclerView()
        observeViewModel()
        setupBasket()

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is visible only while the field has text, so an empty field hides it
                // and a single character shows it.
                searchActionButton.visibility = if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE
                // Any edit after a search drops search mode, so the button offers a new search
                // instead of clearing the old one.
                if (isSearchMode()) {
                    // User changed the search term... removing the search mode
                    setSearchMode(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        searchActionButton.setOnClickListener {
            // Outside search mode a tap submits: for example "milk" switches the label to clear
            // and searches, while "ab" leaves the mode alone and performSearch shows the length
            // error.
            if (!searchMode) {
                if (etSearch.text.toString().trim().length >= 3) {
                    setSearchMode(true)
                }
                performSearch(true)
            } else {
                // In search mode a tap clears the field; setText("") fires onTextChanged, which
                // hides the button and leaves search mode.
                if (etSearch.text.isNotEmpty()) {
                    etSearch.setText("")
                    noResultsLayout.visibility = View.GONE
                    etSearch.clearFocus()
                }
            }
        }

        // The keyboard search action runs the same validated search and consumes the event; every
        // other action returns false so the default handling runs.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(true)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.productsLiveData.observe(
            viewLifecycleOwner,
            ProductsObserver()
        )

        viewModel.loadingMoreLiveData.observe(
            viewLifecycleOwner,
            LoadingMoreObserver()
        )

        viewModel.searchStateLiveData.observe(
            viewLifecycleOwner,
            SearchStateObserver()
        )

        val categorySelectionDisposable =
            EventBus.listen(CategorySelectionEvent::class.java).subscribe { categorySelectionEvent ->
                if (categorySelectionEvent.position != -1) {
                    productsAdapter.selectItem(categorySelectionEvent.position)
                }
                updateBasket()
            }

        val basketResetDisposable =
            EventBus.listen(BasketResetEvent::class.java).subscribe {
                // Reruns the current term with showErrors false, so even a short or empty term
                // reaches viewModel.search without a snackbar.
                basket.clear()
                performSearch(false)
            }

        // These subscriptions are released when the view is destroyed.
        disposables.add(basketResetDisposable)
        // Each subscription is kept in disposables, cleared in onDestroy, and in
        // viewDisposeActions, run in onDestroyView, so it ends with whichever comes first.
        disposables.add(categorySelectionDisposable)
        viewDisposeActions.add { basketResetDisposable.dispose() }
        viewDisposeActions.add { categorySelectionDisposable.dispose() }
    }

    /**
     * With showErrors true, a trimmed term under 3 characters only shows a snackbar; with false
     * the length check is skipped and any term is searched. For example "  ab " trims to 2
     * characters.
     */
    private fun performSearch(showErrors: Boolean) {
        val searchTerm = etSearch.text.toString().trim()
        if (searchTerm.length < 3 && showErrors) {
            UiUtils.showSnackbar(
                context,
                getLocalizedString(R.string.NEXTGEN_SEARCH_ERROR)
            )
        } else {
            UiUtils.hideKeyboard(requireContext(), etSearch)
            viewModel.search(etSearch.text.toString().trim())
            // The trimmed term is logged only when a search is actually sent.
            AnalyticsLogger.instance().trackSearch(searchTerm)
        }
    }

    /**
     * Shows browse results. A null list shows the no-results panel and leaves the adapter's items
     * as they were; an empty list also shows the panel and is still passed to the adapter.
     */
    private fun showProducts(productsResponse: ProductsResponseModel?) {
        loadingLayout.visibility = View.GONE
        rvProducts.visibility = View.VISIBLE

        if (productsResponse?.productsList.isNullOrEmpty()) {
            noResultsLayout.visibility = View.VISIBLE
        } else {
            noResultsLayout.visibility = View.GONE
        }
        productsResponse?.productsList?.let {
            productsAdapter.setProducts(it, viewModel.isSearchMode())
        }
    }

    private fun onProductClick(product: Product) {
        vendor?.let {
            ProductDialogFragment(product, it)
                .show(childFragmentManager, ProductDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Shows search results and forces search mode. An empty result leaves the adapter untouched,
     * and the toolbar title reports the count.
     */
    private fun showSearchResults(response: ProductsResponseModel?) {
        loadingLayout.visibility = View.GONE
        rvProducts.visibility = View.VISIBLE
        etSearch.clearFocus()
        setSearchMode(true)
        if (response?.productsList.isNullOrEmpty()) {
            noResultsLayout.visibility = View.VISIBLE
        } else {
            noResultsLayout.visibility = View.GONE
            productsAdapter.setProducts(response?.productsList ?: emptyList(), viewModel.isSearchMode())
        }
        // Picks the title from the count: 1 uses the singular string, 5 formats the plural string
        // with 5, and null or 0 uses the no-results title. Each string is parsed as HTML.
        val availableProductCount = response?.availableProductCount
        if (availableProductCount != null && availableProductCount > 0) {
            if (availableProductCount == 1) {
                getLocalizedString(R.string.NEXTGEN_DARKSTORE_TITLE_ITEM_FOUND)?.let { message ->
                    toolbarTitle.text = HtmlUtils.fromHtml(
                        String.format(
                            message,
                            availableProductCount
                        )
                    )
                }
            } else {
                getLocalizedString(R.string.NEXTGEN_DARKSTORE_TITLE_ITEMS_FOUND)?.let { message ->
                    toolbarTitle.text = HtmlUtils.fromHtml(String.format(message, availableProductCount))
                }
            }
        } else {
            getLocalizedString(R.string.NEXTGEN_DARKSTORE_NO_RESULTS_TITLE)?.let { message ->
                toolbarTitle.text = HtmlUtils.fromHtml(message)
            }
        }
    }

    /**
     * Only relabels the button and stores the flag; it starts no search.
     */
    private fun setSearchMode(searchMode: Boolean) {
        if (searchMode) {
            searchActionButton.text = getLocalizedString(R.string.NEXTGEN_CLEAR_SEARCH)
        } else {
            searchActionButton.text = getLocalizedString(R.string.NEXTGEN_SEARCH)
        }
        this.searchMode = searchMode
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back)
        (activity as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onDestroy() {
        menu?.clear()
        // Clears any subscriptions still held in disposables when the fragment itself is
        // destroyed.
        disposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Disposes the per-view subscriptions before the view goes away, then empties the list for
        // the next view.
        viewDisposeActions.forEach { it() }
        viewDisposeActions.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the basket each time the fragment returns to the foreground.
        updateBasket()
    }

    override fun getScreenName(context: Context?): String {
        return ""
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Two columns: two items of view type 0 share a row, while every other view type fills a
        // row alone.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 0 takes one column, every other row spans the full width
            override fun getSpanSize(position: Int): Int {
                return if (productsAdapter.getItemViewType(position) == 0) {
                    1
                } else {
                    2
                }
            }
        }
        rvProducts.layoutManager = layoutManager
        // The listener calls hasNextPage, isLoading and loadNextPage below while the user scrolls.
        rvProducts.addOnScrollListener(PagingScrollListener(this))
        rvProducts.adapter = productsAdapter
    }

    override fun loadNextPage() {
        // Paging state lives in the view model; these three callbacks only delegate to it.
        viewModel.loadMore()
    }

    override fun hasNextPage(): Boolean {
        return viewModel.hasMorePages()
    }

    override fun isLoading(): Boolean {
        return viewModel.isLoading
    }

    fun isSearchMode(): Boolean {
        return searchMode
    }

    /**
     * Routes each product resource: LOADING shows the spinner alone, SUCCESS goes to browse or
     * search display depending on viewModel.isBrowsing, FAILURE restores the list. Other statuses
     * are ignored.
     */
    private inner class ProductsObserver : Observer<Resource<ProductsResponseModel>> {
        override fun onChanged(resource: Resource<ProductsResponseModel>) {
            when (resource.status) {
                ResultStatus.LOADING -> {
                    loadingLayout.visibility = View.VISIBLE
                    rvProducts.visibility = View.GONE
                    noResultsLayout.visibility = View.GONE
                }
                ResultStatus.SUCCESS -> {
                    if (viewModel.isBrowsing()) {
                        showProducts(resource.data)
                    } else {
                        showSearchResults(resource.data)
                    }
                }
                ResultStatus.FAILURE -> {
                    loadingLayout.visibility = View.GONE
                    noResultsLayout.visibility = View.GONE
                    // On failure the load-more footer is removed and rvProducts is shown again.
                    rvProducts.visibility = View.VISIBLE
                    productsAdapter.hideLoadingMore()
                    // A null or empty error message falls back to a generic localized toast;
                    // otherwise the server message is shown.
                    if (resource.error?.message.isNullOrEmpty()) {
                        UiUtils.showToast(context, R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED)
                    } else {
                        UiUtils.showToastMessage(context, resource.error?.message)
                    }
                }
                else -> {}
            }
        }
    }

    private inner class LoadingMoreObserver : Observer<Boolean> {
        override fun onChanged(isLoadingMore: Boolean) {
            // Only true shows the load-more footer; false is ignored here, and the failure branch
            // above removes the footer.
            if (isLoadingMore) productsAdapter.showLoadingMore()
        }
    }

    private inner class SearchStateObserver : Observer<SearchState> {
        override fun onChanged(searchState: SearchState) {
            // Shows the search bar while search is active, puts the category name into the hint
            // and the HTML-parsed title, and opens the keyboard for an active search.
            searchView.visibility = if (searchState.isSearchActive) View.VISIBLE else View.GONE
            getLocalizedString(R.string.NEXTGEN_SEARCH_CATEGORY)?.let {
                etSearch.hint = String.format(
                    it,
                    searchState.categoryName
                )
            }
            toolbarTitle.text = HtmlUtils.fromHtml(searchState.categoryName)
            if (searchState.isSearchActive) UiUtils.showKeyboard(context, etSearch)
            // The spinner is only shown here, never hidden; the products observer hides it when
            // results or an error arrive.
            if (searchState.isLoading) loadingLayout.visibility = View.VISIBLE
        }
    }
}
