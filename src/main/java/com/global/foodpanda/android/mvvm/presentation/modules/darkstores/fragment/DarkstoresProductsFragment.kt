/*
 * Shows a darkstore product grid with a search box, driven by LiveData from
 * DarkStoreProductsViewModel. onViewCreated binds the views, builds the adapter, then wires the
 * toolbar, the recycler, the observers, the basket and the search listeners, in that order. The
 * searchActive flag is shared by the action button and the text watcher: a search of at least
 * three trimmed characters turns it on, and any edit turns it off. Results come through
 * productsResult and are drawn one of two ways, depending on isBannerOrSlider. Paging runs through
 * PaginationScrollListener callbacks that ask the view model.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkStoreProductsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.EventBus
import unnamed.AppUtils
import unnamed.DarkstoreProductUtils
import unnamed.FilterEvent
import unnamed.FirebaseEventTracker
import unnamed.PaginationScrollListener
import unnamed.ProductAdapter
import unnamed.ProductDetailsSheet
import unnamed.ProductVariationIdKey
import unnamed.ResultStatus

@AndroidEntryPoint
class DarkstoresProductsFragment : Hilt_DarkstoresProductsFragment(), PaginationScrollListener.PaginationCallback {

    /**
     * Created lazily on first access and scoped to this fragment by the viewModels delegate.
     */
    private val viewModel: DarkStoreProductsViewModel by viewModels()

    /*  Views */

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var productsRecycler: RecyclerView
    private lateinit var searchInput: EditText
    private lateinit var searchActionButton: TextView
    private lateinit var loadingLayout: View
    private lateinit var noResultsLayout: View
    private lateinit var searchView: ConstraintLayout
    private var optionsMenu: Menu? = null

    /**
     * When true, the action button clears the query instead of searching; it changes only through
     * setSearchMode.
     */
    private var searchActive = false

    private lateinit var productsAdapter: ProductAdapter


    /**
     * Outside search mode, "ab" keeps the mode off, and performSearch shows the too-short toast.
     * "abc" switches the button to clear and then searches. In search mode, a tap empties the
     * field, and the text watcher then turns search mode off.
     */
    private fun onSearchButtonClick(v: View) {
        if (!searchActive) {
            if (searchInput.text.toString().trim().length >= 3) {
                setSearchMode(true)
            }
            performSearch(true)
        } else {
            if (searchInput.text.isNotEmpty()) {
                searchInput.setText("")
                noResultsLayout.visibility = View.GONE
                searchInput.clearFocus()
            }
        }
    }

    /**
     * The three-character minimum only blocks the search when showError is true. With false, as in
     * the FilterEvent rerun, even an empty query goes to the view model. The query is trimmed
     * before the search and before it is logged to Firebase.
     */
    private fun performSearch(showError: Boolean) {
        val searchValue = searchInput.text.toString().trim()
        if (searchValue.length < 3 && showError) {
            AppUtils.showTopToast(context, localize(R.string.NEXTGEN_SEARCH_ERROR))
        } else {
            AppUtils.hideKeyboard(requireContext(), searchInput)
            viewModel.search(searchInput.text.toString().trim())
            FirebaseEventTracker.getInstance().logSearchQuery(searchValue)
        }
    }

    /**
     * A null response or a null or empty list shows the no-results layout. The adapter is called
     * only when the list is non-null, so an empty list still reaches replaceProducts. isNewQuery
     * is passed along with the list.
     */
    private fun showSearchResults(response: ProductsResponseModel?) {
        loadingLayout.visibility = View.GONE
        productsRecycler.visibility = View.VISIBLE
        if (response?.productsList.isNullOrEmpty()) {
            noResultsLayout.visibility = View.VISIBLE
        } else {
            noResultsLayout.visibility = View.GONE
        }
        response?.productsList?.let { productsAdapter.replaceProducts(it, viewModel.isNewQuery) }
    }

    /**
     * Does nothing when no vendor is set; the sheet is tagged with its class simple name in the
     * child fragment manager.
     */
    private fun showProductDetails(product: Product) {
        val vendor = vendor ?: return
        ProductDetailsSheet(product, vendor).show(
            childFragmentManager,
            ProductDetailsSheet::class.java.simpleName
        )
    }

    /**
     * Forces search mode so the button reads as clear. The !! only runs in the else branch, which
     * needs a non-empty list and so a non-null response. The toolbar title comes from
     * availableProductCount: 1 uses the singular string, 7 formats the plural string with 7, and
     * null or 0 uses the no-results title.
     */
    private fun showProductsResults(response: ProductsResponseModel?) {
        loadingLayout.visibility = View.GONE
        productsRecycler.visibility = View.VISIBLE
        searchInput.clearFocus()
        setSearchMode(true)
        if (response?.productsList.isNullOrEmpty()) {
            noResultsLayout.visibility = View.VISIBLE
        }
        else{
            noResultsLayout.visibility = View.GONE
            productsAdapter.replaceProducts(response!!.productsList ?: emptyList(), viewModel.isNewQuery)
        }
        if (response?.availableProductCount != null && response.availableProductCount!! > 0) {
            if (response.availableProductCount == 1) {
                localize(R.string.NEXTGEN_DARKSTORE_TITLE_ITEM_FOUND)?.let {
                    toolbarTitle.text =
                        DarkstoreProductUtils.truncateTitle(
                            String.format(
                                it,
                                response.availableProductCount
                            )
                        )
                }
            } else {
                localize(R.string.NEXTGEN_DARKSTORE_TITLE_ITEMS_FOUND)?.let {
                    toolbarTitle.text =
                        DarkstoreProductUtils.truncateTitle(
                            String.format(
                                it,
                                response.availableProductCount
                            )
                        )
                }
            }
        } else {
            localize(R.string.NEXTGEN_DARKSTORE_NO_RESULTS_TITLE)?.let {
                toolbarTitle.text = DarkstoreProductUtils.truncateTitle(it)
            }
        }

    }

    /**
     * Keeps the button label and the searchActive flag in step; every change of search mode goes
     * through here.
     */
    private fun setSearchMode(enable: Boolean) {
        if (enable) {
            searchActionButton.text = localize(R.string.NEXTGEN_CLEAR_SEARCH)
        } else {
            searchActionButton.text = localize(R.string.NEXTGEN_SEARCH)
        }
        searchActive = enable
    }

    /**
     * Two columns: view type 0 takes one cell and any other view type spans both columns. The
     * scroll listener calls back into this fragment's loadNextPage, isLastPage and isLoading.
     */
    private fun setupRecycler() {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = productsAdapter.getItemViewType(position)
                return if (viewType == 0) 1 else 2
            }
        }
        productsRecycler.layoutManager = layoutManager
        productsRecycler.addOnScrollListener(
            PaginationScrollListener(
                this
            )
        )
        productsRecycler.adapter = productsAdapter
    }

    /**
     * Runs after onDestroyView, which also clears disposables.
     */
    override fun onDestroy() {
        optionsMenu?.clear()
        // Clears the EventBus subscriptions added in observeViewModel.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Refreshes the basket on every resume.
     */
    override fun onResume() {
        super.onResume()
        updateBasket()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_darkstores_products, container, false)
    }

    /**
     * productsAdapter must exist before setupRecycler and observeViewModel, which both use it, and
     * basketStub must be set before inflateBasket.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = requireView().findViewById(R.id.toolbar)
        searchInput = requireView().findViewById(R.id.et_search)
        productsRecycler = requireView().findViewById(R.id.products_recycler)
        toolbarTitle = requireView().findViewById(R.id.toolbar_title)
        loadingLayout = requireView().findViewById(R.id.loading_results_layout)
        noResultsLayout = requireView().findViewById(R.id.no_results_found_layout)
        searchActionButton = requireView().findViewById(R.id.search_action_button)
        val basketLayout = requireView().findViewById<ViewStub>(R.id.basket_layout)
        basketStub = basketLayout
        searchView = requireView().findViewById(R.id.cl_search)

        val vendor = vendor
        if (vendor != null) {
            // The adapter is built only when a vendor is present; it opens the details sheet on a
            // product tap.
            productsAdapter = ProductAdapter(activity, ::showProductDetails, vendor)
        }
        setupToolbar()
        setupRecycler()
        observeViewModel()
        inflateBasket()
        // The action button is visible only while the field has text. Any edit while in search
        // mode switches the button back to search, so a changed query must be submitted again.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence?.isNotEmpty() == true) {
                    searchActionButton.visibility = View.VISIBLE
                } else {
                    searchActionButton.visibility = View.GONE
                }
                if (searchActive) {
                    setSearchMode(false)
                }
            }
        })
        searchActionButton.setOnClickListener {
            onSearchButtonClick(it)
        }
        // Only the keyboard's search action is consumed, and it runs the search with the
        // short-query toast; other actions return false and fall through.
        searchInput.setOnEditorActionListener { v, actionKey, _ ->
            if (actionKey == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(true)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Empty because the toolbar's own title is hidden and toolbarTitle carries the title.
     */
    override fun getTitle(context: Context?): String {
        return ""
    }

    /**
     * Makes this toolbar the host activity's action bar with an up arrow. The built-in title is
     * hidden, so only toolbarTitle shows text.
     */
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
    }


    /**
     * The observers are tied to viewLifecycleOwner, so they stop with the view. The EventBus
     * subscriptions go into disposables, which are cleared when the view or the fragment is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.productsResult.observe(viewLifecycleOwner) {
            when (it.status) {
                // While loading, only the loading layout is visible.
                ResultStatus.LOADING -> {
                    loadingLayout.visibility = View.VISIBLE
                    productsRecycler.visibility = View.GONE
                    noResultsLayout.visibility = View.GONE
                }
                // isBannerOrSlider chooses the flow: search results, or product results with a
                // count title and forced search mode.
                ResultStatus.SUCCESS -> {
                    if (!viewModel.isBannerOrSlider()) {
                        showSearchResults(it.data)
                    } else {
                        showProductsResults(it.data)
                    }
                }
                // Removes the adapter's loading item. The error message is shown as a toast key,
                // or a generic error string is shown when it is null or empty.
                ResultStatus.FAILURE -> {
                    loadingLayout.visibility = View.GONE
                    noResultsLayout.visibility = View.GONE
                    productsRecycler.visibility = View.VISIBLE
                    productsAdapter.removeLoadingItem()
                    if (it.error?.message.isNullOrEmpty()) {
                        AppUtils.showToastResId(context, R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED)
                    } else {
                        AppUtils.showToastKey(context, it.error?.message)
                    }
                }
            }
        }

        // Only true adds a loading item; false is ignored here.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                productsAdapter.addLoadingItem()
            }
        }
        // The hint is the NEXTGEN_SEARCH_CATEGORY string formatted with searchHint, and the title
        // is the truncated searchHint. The keyboard opens only when the search box is visible.
        viewModel.searchDataLiveData.observe(viewLifecycleOwner) {
            searchView.visibility = if (it.isSearchVisible) View.VISIBLE else View.GONE
            localize(R.string.NEXTGEN_SEARCH_CATEGORY)?.let { text ->
                searchInput.hint = String.format(text, it.searchHint)
            }
            toolbarTitle.text = DarkstoreProductUtils.truncateTitle(it.searchHint)
            if (it.isSearchVisible) {
                AppUtils.showKeyboard(context, searchInput)
            }
            if (it.showInitialLoading) {
                loadingLayout.visibility = View.VISIBLE
            }
        }
        // A value of -1 skips the adapter refresh, but the basket is updated in every case.
        disposables.add(EventBus.listen(ProductVariationIdKey::class.java).subscribe {
            if (it.value != -1) {
                productsAdapter.notifyVariationChanged(it.value)
            }
            updateBasket()
        })
        disposables.add(EventBus.listen(FilterEvent::class.java).subscribe {
            // The view model drops a running search before it sends this one, and the rerun skips
            // the short-query toast.
            performSearch(false)
        })
    }

    /**
     * Called by the scroll listener; the next page is fetched through viewModel.reload.
     */
    override fun loadNextPage() {
        viewModel.reload()
    }

    /**
     * Lets the scroll listener stop paging once the view model reports hasReachedMax.
     */
    override fun isLastPage(): Boolean {
        return viewModel.hasReachedMax
    }

    /**
     * Lets the scroll listener skip a page request while one is already loading.
     */
    override fun isLoading(): Boolean {
        return viewModel.isLoading
    }

    /**
     * observeViewModel runs again each time the view is recreated, so clearing here keeps the
     * EventBus handlers from stacking or touching old views.
     */
    override fun onDestroyView() {
        // Clears the EventBus subscriptions added in observeViewModel for this view.
        disposables.clear()
        super.onDestroyView()

    }

}
