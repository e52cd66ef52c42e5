/*
 * Shows a vendor's products under a row of category tabs in a fragment that fetches all products
 * and then nests a product list fragment. In onViewCreated it loads products through
 * ProductsViewModel, and each successful result rebuilds openMenus from the returned menus,
 * recreates the tabs and adds an AllProductsFragment. Tab selections go out on EventBus as
 * MenuCategoryIdParam, incoming MenuCategorySelectedEvent selects the matching tab, and
 * CategoriesReloadEvent triggers a fresh load. openMenus and selectedPosition are shared between
 * these paths, and the bus subscriptions are held in disposables until the view or fragment is
 * destroyed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel
import com.google.android.material.tabs.TabLayout
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.CategoriesReloadEvent
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.MenuCategoryIdParam
import unnamed.MenuCategorySelectedEvent
import unnamed.ResultStatus
import unnamed.VendorMenuCategories
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class AllProductsTabFragment() : Hilt_AllProductsTabFragment() {

    /**
     * Stores the values in arguments rather than fields, so the getters below can read them again
     * when the fragment is recreated through the no-argument constructor.
     */
    constructor(vendor: Vendor, menu: Menu?, menuCategoryId: Int) : this() {
        arguments = Bundle().apply {
            putParcelable("vendor", vendor)
            putParcelable("menu", menu)
            putInt("menu_category_id", menuCategoryId)
        }
    }

    /**
     * Throws if no vendor was put in the arguments.
     */
    val vendor: Vendor get() = requireArguments().getParcelable("vendor")!!
    private val menu: Menu? get() = requireArguments().getParcelable("menu")
    private val menuCategoryId: Int get() = requireArguments().getInt("menu_category_id")

    private val viewModel: ProductsViewModel by viewModels()

    lateinit var toolbar: Toolbar
    lateinit var tabLayout: TabLayout
    lateinit var openMenus : ArrayList<MenuCategory>
    private val disposables = CompositeDisposable()

    /**
     * -1 matches no tab position, so the first selection always posts an event.
     */
    var selectedPosition = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_products_tab, container, false)
    }

    private fun setupTabs() {
        // Clears earlier tabs, because this runs again for every successful product load.
        tabLayout.removeAllTabs()

        openMenus.forEach { menu ->
            val tab = tabLayout.newTab()
            tab.text = menu.name
            tabLayout.addTab(tab)

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Posts only when the position differs from the last one recorded, so
                    // re-selecting the recorded position sends nothing.
                    if (selectedPosition != tab.position) {
                        FirebaseEventTracker.getInstance().logFilterEvent(vendor.menuType)
                        selectedPosition = tab.position
                        EventBus.post(MenuCategoryIdParam((openMenus[selectedPosition]).id))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        tabLayout.visibility = View.VISIBLE
    }

    private fun selectTabForCategory(categoryId: Int) {
        // Example: with category ids [5, 9], id 9 gives tab 1 and id 7 gives -1, which becomes tab
        // 0.
        var index = openMenus.indexOfFirst { it.id == categoryId }
        // An unknown category falls back to the first tab
        if (index < 0) {
            index = 0
        }

        // If openMenus is empty, there is no tab at 0 and nothing happens.
        tabLayout.getTabAt(index)?.let { tab ->
            if (!tab.isSelected) {
                tab.select()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Ends the bus subscriptions with the view; they are created again in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        tabLayout = view.findViewById(R.id.menu_categories)

        // Sets openMenus before any bus subscription or observer can use it, since reading a
        // lateinit property before it is set throws.
        openMenus = VendorMenuCategories.categoriesFor(vendor, menu)

        toolbar.visibility = View.GONE

        viewModel.getAllProducts(vendor.id)

        val loadingSection = view.findViewById<View>(R.id.products_loading_section)

        viewModel.allProductsResult.observe(viewLifecycleOwner) { result ->
            if (result.status == ResultStatus.SUCCESS) {
                loadingSection.visibility = View.GONE
                result.data?.let { it ->
                    val menus = it.menusList
                    val products = it.productsList
                    openMenus =
                        VendorMenuCategories.collectCategories(vendor, menus, false)
                    setupTabs()
                    addFragment(R.id.fragment_container, AllProductsFragment(vendor, openMenus, products), true)
                }
            }
        }

        disposables.add(
            EventBus.listen(MenuCategorySelectedEvent::class.java)
                .subscribe{ evt ->
                    selectTabForCategory(evt.categoryId.toInt())
                }
        )
        disposables.add(
            EventBus.listen(CategoriesReloadEvent::class.java).subscribe{
                // Only starts a new load; the tabs and list are rebuilt by the allProductsResult
                // observer when it succeeds.
                viewModel.getAllProducts(vendor.id)
            }
        )
    }
}
