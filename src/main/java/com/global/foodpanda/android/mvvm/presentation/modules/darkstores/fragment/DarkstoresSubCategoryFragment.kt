/*
 * Shows a vendor's darkstore items in a two-column grid, where products take one column and
 * headers and dividers take the full row, and keeps a selected menu category in step with the list
 * in both directions. The vendor, items and starting category are read in onViewCreated before
 * anything else, because the adapter, the span lookup and the scroll listener all read the same
 * dataItems list. Scrolling posts CategorySelectedEvent for the category at the top of the view.
 * MenuCategoryIdParam events from the bus scroll the list to a category, and two flags keep these
 * two directions from setting each other off. Bus subscriptions share one CompositeDisposable,
 * which is cleared with the view.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R
import unnamed.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import unnamed.DataItemUtils
import unnamed.EventBus
import unnamed.MenuCategoryAdapter
import unnamed.MenuCategoryIdParam
import unnamed.ProductDetailsSheet
import unnamed.ProductVariationIdKey
import unnamed.SortDismissedEvent
import unnamed.CategorySelectedEvent
import unnamed.smoothScrollToItem

class DarkstoresSubCategoryFragment: BaseFragment(R.layout.fragment_darkstores_menu_category) {

    // Set once the list comes to rest; only then do scroll positions select a menu category.
    private var scrollSettled = false

    /**
     * Id of the category last selected or posted. It stays 0 when the argument was -1, and
     * selectMenuCategory compares against it so the same id is not posted twice.
     */
    private var menuCategory = 0

    private lateinit var recycler: RecyclerView
    private lateinit var vendor: Vendor
    private lateinit var darkstoresProductsAdapter: MenuCategoryAdapter
    private var dataItems: ArrayList<DataItem> = arrayListOf()
    private var productDialog: ProductDetailsSheet? = null
    private val disposables = CompositeDisposable()
    /**
     * False while the user drags, so bus requests to scroll to a category are ignored until the
     * list is idle again.
     */
    private var allowScrollToSelection = true
    /**
     * Equals the grid's span count of 2, so headers and dividers fill a whole row.
     */
    private val headerSpan = 2
    private val productSpan = 1

    companion object Factory {
        fun newInstance(vendor: Vendor, dataItems: ArrayList<DataItem>?, menuCategoryId: Int?): DarkstoresSubCategoryFragment {
            val args = Bundle()
            args.putParcelable("vendor", vendor)
            args.putSerializable("data_items", dataItems)
            // A null id is stored as -1, which readArguments treats as no starting category.
            args.putInt("menu_category", menuCategoryId ?: -1)

            val fragment = DarkstoresSubCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private fun showProductDialog(product: Product) {
        productDialog = ProductDetailsSheet(product, vendor)
        productDialog?.show(childFragmentManager, ProductDetailsSheet::class.java.simpleName)
    }

    private fun readArguments() {
        arguments?.let {
            // newInstance must supply a vendor, because vendor is lateinit and building the
            // adapter in onViewCreated reads it.
            if (it.containsKey("vendor") && it.getParcelable<Vendor>("vendor") != null) {
                vendor = it.getParcelable("vendor")!!
            }
            if (it.containsKey("data_items") &&
                    it.getSerializable("data_items") != null) {
                dataItems = it.getSerializable("data_items") as ArrayList<DataItem>
            }
            if (it.containsKey("menu_category") && it.getInt("menu_category") != -1) {
                menuCategory = it.getInt("menu_category")
            }
        }
    }

    private fun setupLayoutManager() {
        val productLayoutManager = GridLayoutManager(requireContext(), 2)
        productLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                // Positions at or past dataItems.size get span 0. For example, with 5 items,
                // position 5 gets 0.
                return if (pos < dataItems.size) {
                    when (darkstoresProductsAdapter.getDataItem(pos)) {
                        is DataItem.ProductItem -> productSpan
                        else -> headerSpan
                    }
                } else 0
            }
        }
        productLayoutManager.isAutoMeasureEnabled = false
        recycler.layoutManager = productLayoutManager
    }

    private fun observeScroll() {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Stays true until a bus-driven scroll clears it, so user scrolling
                        // selects categories from the first idle onward.
                        scrollSettled = true
                        allowScrollToSelection = true
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> allowScrollToSelection = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val first = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                val last = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                if (scrollSettled && first != RecyclerView.NO_POSITION) {
                    if (first == 0) {
                        selectMenuCategory(dataItems[0])
                    } else {
                        selectMenuCategory(dataItems[first])
                        // At the bottom, the category of the final item replaces the top item's
                        // category when the last visible position is the last index. For example,
                        // with 20 items and position 19 visible, lastItem is selected, so a short
                        // final category that can never reach the top still gets selected.
                        if (recyclerView.canScrollVertically(1).not()) {
                            val lastIndex = dataItems.size - 1
                            val lastItem = DataItemUtils.lastItem(dataItems)
                            if (last == lastIndex) {
                                selectMenuCategory(lastItem)
                            }
                        }
                    }
                }
            }
        })

        val scrollToCategory = EventBus.listen(MenuCategoryIdParam::class.java).subscribe { param ->
            if (allowScrollToSelection) {
                val index = DataItemUtils.indexOfMenuCategory(param.value, dataItems)
                // Cleared so that positions passed during the smooth scroll post no categories
                // back until the list comes to rest.
                scrollSettled = false
                recycler.smoothScrollToItem(index)
            }
        }

        val reset = EventBus.listen(SortDismissedEvent::class.java).subscribe {
            // After the sort sheet closes, items are reloaded and the list jumps to the top.
            darkstoresProductsAdapter.refreshItems()
            recycler.scrollToPosition(0)
        }

        disposables.add(reset)
        disposables.add(scrollToCategory)
    }

    /**
     * Maps a header or product to its category id and posts it only when it differs from
     * menuCategory. Dividers never change the selection.
     */
    private fun selectMenuCategory(dataItem: DataItem) {
        when (dataItem) {
            is DataItem.Header -> {
                if (dataItem.id != menuCategory) {
                    EventBus.post(CategorySelectedEvent(dataItem.id))
                    menuCategory = dataItem.id
                }
            }
            is DataItem.ProductItem -> {
                val product = dataItem.product
                if (product.menuCategoryId != menuCategory) {
                    EventBus.post(CategorySelectedEvent(product.menuCategoryId))
                    menuCategory = product.menuCategoryId
                }
            }
            is DataItem.Divider -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same container can take new subscriptions if the view
        // is created again.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Closes an open product sheet when the fragment pauses.
        productDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()

        recycler = view.findViewById(R.id.menu_categories_list)
        setupLayoutManager()

        darkstoresProductsAdapter = MenuCategoryAdapter(requireContext(), dataItems, vendor, activity,
                Observer { showProductDialog(it) })
        recycler.adapter = darkstoresProductsAdapter
        // This jump happens while scrollSettled is still false, so it posts no
        // CategorySelectedEvent.
        if (menuCategory != -1) {
            val index = DataItemUtils.indexOfMenuCategory(menuCategory, dataItems)
            recycler.scrollToPosition(index)
        }
        val variation = EventBus.listen(ProductVariationIdKey::class.java).subscribe {
            // A value of -1 is ignored; any other id is passed to the adapter as a changed
            // variation.
            if(it.value != -1) darkstoresProductsAdapter.notifyVariationChanged(it.value)
        }

        disposables.add(variation)
        observeScroll()
    }
}
