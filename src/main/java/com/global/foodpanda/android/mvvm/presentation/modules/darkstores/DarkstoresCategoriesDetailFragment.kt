/*
 * Shows a vendor's filtered menus as tabs above a ViewPager2 that cannot be swiped, so a page
 * changes only when a tab is picked. Picking a tab moves the pager, logs analytics, asks the view
 * model to load that menu's products and updates the search hint. The arguments give a starting
 * menu id and a category id. A delayed call selects the tab whose menu matches that id. The view
 * model belongs to the activity, so this fragment resets it in onDestroy. Upsell events from the
 * EventBus are held in mDisposables until then.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.mvvm.data.models.Menu as VendorMenu
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsLogger
import unnamed.DarkstoresCategoriesPagerAdapter
import unnamed.DarkstoresUtils
import unnamed.InformationDialogFragment
import unnamed.EventBus
import unnamed.UpsellAddToCartEvent
import unnamed.UpsellResponseEvent

@AndroidEntryPoint
class DarkstoresCategoriesDetailFragment : HomeFragment(), MenuProvider {
    lateinit var menuTab: TabLayout
    lateinit var menusPager: ViewPager2
    lateinit var toolbar: Toolbar
    lateinit var searchCard: CardView
    lateinit var toolbarTitle: TextView
    lateinit var searchHint: TextView
    private lateinit var searchLayout: ConstraintLayout

    private var adapter: DarkstoresCategoriesPagerAdapter? = null
    private var menu: Menu? = null
    private var menus = ArrayList<VendorMenu>() // Arraylist of Menu objects
    /**
     * -1 means no menu has been chosen. Arguments fill it only while it is still -1, so a value
     * already held by this fragment instance survives when the view is recreated.
     */
    private var selectedMenuId = -1
    private var menuCategoryId = -1

    /**
     * Reads the menu at selectedTabPosition, not tab.position. This relies on tab i showing
     * menus[i], which the TabLayoutMediator in onViewCreated sets up.
     */
    private fun onTabSelected(tab: TabLayout.Tab) {
        menusPager.setCurrentItem(tab.position)
        AnalyticsLogger.getInstance().trackMenuCategorySelected(tab.text.toString())

        val selectedMenu = menus[menuTab.selectedTabPosition]
        selectedMenuId = selectedMenu.id
        viewModel.loadMenuProducts(
            selectedMenuId,
            menuTab.selectedTabPosition,
        )
        updateSearchHint(selectedMenu)
    }

    /**
     * Scoped to the activity, so its state outlives this fragment; onDestroy clears it for the
     * next screen.
     */
    private val viewModel: DarkstoresCategoriesDetailViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val menuHost: MenuHost = requireActivity()
        // Tied to the view lifecycle at RESUMED, so the options menu is shown only while this view
        // is resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return inflater.inflate(R.layout.fragment_darkstores_categories_detail, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        menuTab = view.findViewById(R.id.tab_menus)
        menusPager = view.findViewById(R.id.menu_categories_pager)
        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        searchCard = view.findViewById(R.id.cv_search)
        searchLayout = view.findViewById(R.id.cl_search)
        searchHint = view.findViewById(R.id.tv_search)

        basketLayout = view.findViewById(R.id.basket_layout)

        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, so a missing id becomes 0, not -1.
            val menuId = it.getInt("menu_id")
            if (selectedMenuId == -1) {
                selectedMenuId = menuId
            }
        }
        arguments?.let {
            menuCategoryId = it.getInt("menu_category_id")
        }

        // The adapter, the tab mediator and the tab handlers all index this same list; it is
        // rebuilt from the vendor on every view creation.
        menus = menuList()
        adapter =
            DarkstoresCategoriesPagerAdapter(
                vendor = vendor,
                menus = menus,
                menuCategoryId = menuCategoryId,
                supportFragmentManager = childFragmentManager,
                lifecycle = viewLifecycleOwner.lifecycle,
            )
        // Keeps up to two pages on each side of the current one alive.
        menusPager.offscreenPageLimit = 2
        menusPager.adapter = adapter
        menusPager.setUserInputEnabled(false)
        TabLayoutMediator(menuTab, menusPager) { tab, position ->
            tab.text = menus[position].name
        }.attach()
        // The selection listener is added only below, so the default first tab never passes
        // through onTabSelected; its hint is set here instead.
        if (menuTab.selectedTabPosition == 0) {
            updateSearchHint(menus[0])
        }

        menuTab.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    this@DarkstoresCategoriesDetailFragment.onTabSelected(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            },
        )

        searchLayout.setOnClickListener { onSearchClick(it) }
        setupToolbar()
        styleTabMargins()
        setupBasket()

        // Runs after the current setup pass ends, once the tabs exist, and picks the tab for
        // selectedMenuId.
        Handler(Looper.getMainLooper()).postDelayed({ scrollToSelectedMenu() }, 100)

        // Both subscriptions go into mDisposables, which onDestroy clears.
        val upsellResponseDisposable =
            EventBus.listen(UpsellResponseEvent::class.java).subscribe {
                handleUpsellResponse()
            }
        val addToCartDisposable =
            EventBus.listen(UpsellAddToCartEvent::class.java).subscribe {
                upsellTracker.trackAddToCart()
                viewModel.onCartUpdated()
            }
        mDisposables.add(addToCartDisposable)
        mDisposables.add(upsellResponseDisposable)
    }

    private fun onSearchClick(view: View) {
        // Returns without navigating when no tab is selected (position -1) or the list has no item
        // at that position.
        val selectedMenu = menus.getOrNull(menuTab.selectedTabPosition) ?: return
        val navigationBundle =
            Bundle().apply {
                putParcelable("vendor", vendor)
                putParcelable("menu", selectedMenu)
            }
        (requireActivity() as RestaurantActivity).openDarkstoresSearch(navigationBundle)
    }

    private fun updateSearchHint(menu: VendorMenu) {
        // The hint changes only when the string resource resolves. The menu name fills its format
        // placeholder.
        val hintTxt =
            getStringSafely(R.string.NEXTGEN_SEARCH_CATEGORY)?.format(menu.name)
        if (hintTxt != null) {
            searchHint.text = hintTxt
        }
    }

    /**
     * Returns an empty list when the vendor or its menus are null.
     */
    private fun menuList(): ArrayList<VendorMenu> =
        vendor?.menus?.let {
            DarkstoresUtils.filterMenus(it)
        } ?: ArrayList()

    private fun scrollToSelectedMenu() {
        if (selectedMenuId != -1) {
            // Selecting a tab calls onTabSelected through the listener. If several menus share the
            // id, the last one stays selected.
            menus.forEachIndexed { index, menu ->
                if (menu.id == selectedMenuId) {
                    menuTab.getTabAt(index)?.select()
                }
            }
            // If the wanted menu is at index 0, or no menu matched, tab 0 was already selected.
            // select() then counts as a reselect, whose handler is empty. Example: selectedMenuId
            // matches menus[0], so no load would happen; this direct call loads tab 0's products.
            // For index 2 the listener already did it, so this is skipped.
            if (menuTab.selectedTabPosition == 0) {
                menuTab.getTabAt(menuTab.selectedTabPosition)?.let { onTabSelected(it) }
            }
        }
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back)
        toolbarTitle.text = vendor?.name?.let { DarkstoresUtils.formatTitle(it) }
        (activity as AppCompatActivity).run {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onDestroy() {
        menu?.clear()
        // The view model is shared with the activity, so its state and selected category (-1
        // meaning none) are reset here.
        viewModel.resetState()
        viewModel.setSelectedCategory(-1)
        mDisposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // update Basket Layout
        if (mPreferencesService.isCartEmpty) {
            hideBasket()
        }
        viewModel.refresh()
    }

    // region menu provider
    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        this.menu = menu.apply {
            // Clearing first keeps items from piling up when the menu is created again.
            clear()
            menuInflater.inflate(R.menu.darkstores_menu, menu)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Every item opens the information dialog. Returning true marks the click as handled.
        InformationDialogFragment().show(
            childFragmentManager,
            InformationDialogFragment::class.java.simpleName,
        )
        return true
    }

    // every tab gets a start margin, the last one also an end margin
    private fun styleTabMargins() {
        if (menuTab.tabCount > 0) {
            repeat(menuTab.tabCount) { index ->
                val tabView = menuTab.getChildAt(0) as ViewGroup
                val v = tabView.getChildAt(index)
                if (v != null) {
                    val params = v.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart =
                        resources.getDimensionPixelSize(com.jumiafood.android.R.dimen.padding_16)
                    if (index == menuTab.tabCount - 1) {
                        params.marginEnd =
                            resources.getDimensionPixelSize(com.jumiafood.android.R.dimen.padding_16)
                    }
                    v.requestLayout()
                }
            }
        }
    }
}
