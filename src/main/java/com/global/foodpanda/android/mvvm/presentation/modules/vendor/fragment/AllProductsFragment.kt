/*
 * Shows a vendor's menu as one flat list of category headers, product rows and dividers, built
 * from the fragment arguments. While the user scrolls, the category of the top visible row is
 * posted as a MenuCategorySelectedEvent. An incoming MenuCategoryIdParam event scrolls the list to
 * that category, and headerUpdateEnabled mutes the scroll-driven posts until scrolling settles.
 * Tapping a product opens either AddToCartDialog or ProductOptionsDialog. Event subscriptions are
 * held in disposables, which are cleared in onDestroyView.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

import unnamed.AdapterRefreshListener
import unnamed.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.MenuCategorySelectedEvent
import unnamed.MenuCategoryIdParam
import unnamed.OnProductClickListener
import unnamed.ProductDataHelper
import unnamed.ProductListAdapter
import unnamed.ProductOptionsDialog
import unnamed.ProductsUpdatedEvent
import unnamed.AddToCartDialog
import unnamed.isEllipsized
import unnamed.scrollRecyclerTo

/**
 * The no-argument primary constructor lets Android recreate the fragment. All its data is read
 * back from arguments, not from fields.
 */
class AllProductsFragment() : BaseFragment(R.layout.fragment_products_list), OnProductClickListener, AdapterRefreshListener {

    /**
     * Putting the values in the arguments bundle is what lets them survive recreation. Fields set
     * here would be lost.
     */
    constructor(vendor: Vendor, openMenus: ArrayList<MenuCategory>, productsList: ArrayList<Product>) : this() {
        arguments = Bundle().apply {
            putParcelable("vendor", vendor)
            putParcelableArrayList("open_menus", openMenus)
            putParcelableArrayList("products_list", productsList)
        }
    }

    /**
     * Each access reads the bundle again. The !! throws if the fragment was created without these
     * arguments.
     */
    private val vendor: Vendor get() = requireArguments().getParcelable("vendor")!!
    private val openMenus: ArrayList<MenuCategory> get() = requireArguments().getParcelableArrayList("open_menus")!!
    private val productsList: ArrayList<Product> get() = requireArguments().getParcelableArrayList("products_list")!!

    private val disposables = CompositeDisposable()

    lateinit var productsRecyclerView: RecyclerView
    /**
     * Assigned only when productsList is non-empty, so every reader checks isInitialized first.
     */
    lateinit var currentDataItems: ArrayList<DataItem>
    private var productPickerFragment: ProductOptionsDialog? = null
    private var optionsDialog: DialogFragment? = null

    /**
     * Remembers the last posted category, so consecutive product rows of the same category do not
     * post again.
     */
    private var currentCategoryId: Int = 0
    /**
     * Set to false during a scroll started by a category event, and set back to true at
     * SCROLL_STATE_IDLE.
     */
    var headerUpdateEnabled: Boolean = true
    /**
     * Goes false only on a user drag, so category events are ignored while the user is dragging.
     */
    var idle: Boolean = true
    private var productsById: HashMap<Int, Product> = hashMapOf()

    /**
     * If the fragment is detached (context is null), no adapter is set and the list stays as it
     * was.
     */
    private fun showProducts(products: Map<Int, Product>) {
        context?.let {
            productsRecyclerView.adapter = ProductListAdapter(it, currentDataItems, products, this)
            productsRecyclerView.visibility = View.VISIBLE
        }

    }

    /**
     * A header always posts. A product row posts only when its category differs. Example:
     * currentCategoryId is 3 and the row's category is 5, so it posts 5 and stores 5; the next row
     * with category 5 posts nothing.
     */
    private fun updateStickyHeader(item: DataItem) {
        when (item) {
            is DataItem.Header -> {
                EventBus.post(MenuCategorySelectedEvent(item.id))
                currentCategoryId = item.id
            }
            is DataItem.ProductItem -> {
                if (item.product.menuCategoryId != currentCategoryId) {
                    EventBus.post(MenuCategorySelectedEvent(item.product.menuCategoryId))
                    currentCategoryId = item.product.menuCategoryId
                }
            }
            is DataItem.Divider -> {}
        }
    }

    override fun onProductClick(position: Int, view: View?) {
        val shoppingProduct = LocalShoppingCartProduct()

        // Position indexes currentDataItems directly, so the adapter rows must follow the same
        // order.
        val dataItem = currentDataItems[position]
        val product = productsById[dataItem.id]

        val description = view!!.findViewById<TextView>(R.id.product_list_description)
        val title = view.findViewById<TextView>(R.id.product_list_title)

        // Rows whose id matches no product, such as headers or dividers, end here and do nothing.
        if (product == null) return

        val category = ProductDataHelper.findMenuCategory(product.menuCategoryId, openMenus)
        val variation = product.cheapestVariation

        // A product with no cheapest variation also does nothing when tapped.
        if (variation != null) {
            shoppingProduct.apply {
                this.product = product
                productVariation = variation
                setMenuCategoryName(category.name)
                menuName = category.parentName
                menuId = category.id
            }

            // The simple dialog applies only to one variation with no optionals.
            val openSimpleDialog = !variation.hasMenuOptionals() && !product.hasMoreThanOneVariation()

            // If the title or description is ellipsized, the options dialog is used even for a
            // simple product.
            if (openSimpleDialog && !description.isEllipsized && !title.isEllipsized) {
                //here have only one variation and not needs to select any optionals
                optionsDialog = AddToCartDialog.newInstance(shoppingProduct, vendor)
                optionsDialog?.show(childFragmentManager, AddToCartDialog::class.java.simpleName)


            } else {
                //if have more than one variation or needs to select optionals open the ProductOptionsDialog
                if (childFragmentManager.findFragmentByTag(ProductOptionsDialog::class.java.simpleName) == null) {

                    productPickerFragment = ProductOptionsDialog.create(vendor.id, product, category)
                    productPickerFragment?.show(childFragmentManager, ProductOptionsDialog::class.java.simpleName)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the event handlers from touching the RecyclerView after its view is destroyed.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Rebinds every row each time the fragment resumes.
        productsRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadingSection = view.findViewById<View>(R.id.products_loading_section)

        productsRecyclerView = view.findViewById(R.id.products_list)
        productsRecyclerView.layoutManager = LinearLayoutManager(context)

        productsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    // Programmatic scrolls go through SETTLING rather than DRAGGING, so they leave
                    // idle untouched.
                    RecyclerView.SCROLL_STATE_DRAGGING -> idle = false
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        headerUpdateEnabled = true
                        idle = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // This cast relies on the LinearLayoutManager set in onViewCreated.
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                if (::currentDataItems.isInitialized && headerUpdateEnabled) {
                    if (firstVisibleItemPosition == 0) {
                        updateStickyHeader(currentDataItems[0])
                    } else {
                        val firstVisibleItem = currentDataItems[firstVisibleItemPosition]
                        updateStickyHeader(firstVisibleItem)

                        val lastIndex = currentDataItems.size - 1
                        val lastDataItem = ProductDataHelper.lastDataItem(currentDataItems)

                        // When the last row is visible, the last item's category replaces the top
                        // row's, so a short final category that can never reach the top still gets
                        // selected.
                        if (lastVisibleItemPosition == lastIndex) {
                            updateStickyHeader(lastDataItem)
                        }
                    }
                }
            }
        })

        // Hidden at once, because the list is built synchronously from the arguments.
        loadingSection.visibility = View.GONE

        // With an empty product list, no adapter is set and currentDataItems stays uninitialized.
        if (productsList.isNotEmpty()) {
            currentDataItems = ProductDataHelper.buildDataItems(openMenus, productsList)
            productsById = ProductDataHelper.productsById(productsList)
            showProducts(productsById)
        }

        disposables.add(
            EventBus.listen(MenuCategoryIdParam::class.java).subscribe { e ->

                if (idle && ::currentDataItems.isInitialized) {
                    val targetPosition = ProductDataHelper.positionOf(e.value.toInt(), currentDataItems)
                    // Muting header updates keeps the rows passed during this scroll from posting
                    // their categories. It is undone at SCROLL_STATE_IDLE.
                    headerUpdateEnabled = false
                    productsRecyclerView.scrollRecyclerTo(targetPosition)
                }
            }
        )

        disposables.add(
            EventBus.listen(ProductsUpdatedEvent::class.java).subscribe {
                // Any product update triggers a full rebind rather than an update of changed rows.
                productsRecyclerView.adapter?.notifyDataSetChanged()
            }
        )
    }

    /**
     * Called back by the adapter, and also does a full rebind.
     */
    override fun onAdapterRefresh() {
        productsRecyclerView.adapter?.notifyDataSetChanged()
    }
}
