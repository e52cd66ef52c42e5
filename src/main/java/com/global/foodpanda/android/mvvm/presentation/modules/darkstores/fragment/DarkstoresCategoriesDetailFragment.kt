/*
 * Shows a vendor's available menus as tabs over a non-swipeable pager, with a search bar, toolbar,
 * sort action and basket. onViewCreated binds views, builds the pager and tabs, then selects the
 * requested menu after a short delay. Each tab selection goes through onMenuTabSelected, which
 * moves the pager and reports the menu to an activity-scoped view model shared beyond this
 * fragment's lifetime. Event-bus subscriptions refresh the basket and reload menus; onDestroy
 * resets the shared view model and disposes the subscriptions.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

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
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2

import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.mvvm.data.models.Menu as VendorMenu
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jumiafood.android.R

import dagger.hilt.android.AndroidEntryPoint

import unnamed.DarkstoreProductUtils
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.MenuCategoryPagerAdapter
import unnamed.MenuRefreshEvent
import unnamed.ProductVariationIdKey
import unnamed.SortBottomSheetFragment

@AndroidEntryPoint
class DarkstoresCategoriesDetailFragment : Hilt_DarkstoresCategoriesDetailFragment(), MenuProvider {
    /**
     * Bound in onViewCreated; reading these before then throws.
     */
    lateinit var menuTab: TabLayout
    lateinit var menusPager: ViewPager2
    lateinit var toolbar: Toolbar
    lateinit var toolbarTitle: TextView
    lateinit var cvSearch: CardView
    private lateinit var searchLayout: ConstraintLayout
    private var pagerAdapter: MenuCategoryPagerAdapter? = null
    lateinit var searchHint: TextView

    /**
     * Scoped to the activity, so it outlives this fragment, which is why onDestroy clears its
     * products and selected position.
     */
    private val viewModel: DarkstoresCategoriesDetailViewModel by activityViewModels()
    private var menus: ArrayList<VendorMenu> = arrayListOf()
    /**
     * The options menu last given to onCreateMenu, kept so onDestroy can clear it.
     */
    private var menu: Menu? = null
    /**
     * -1 means no menu chosen; a fragment on the back stack keeps its fields when its view is
     * recreated, so the last chosen menu survives.
     */
    private var selectedMenuId: Int = -1
    private var menuCategoryId: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        return inflater.inflate(R.layout.fragment_darkstores_categories_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        menuTab = view.findViewById(R.id.tab_menus)
        menusPager = view.findViewById(R.id.menu_categories_pager)
        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        cvSearch = view.findViewById(R.id.cv_search)
        searchLayout = view.findViewById(R.id.cl_search)
        searchHint = view.findViewById(R.id.tv_search)
        basketStub = view.findViewById(R.id.basket_layout)

        // Only the first view creation takes menu_id from the arguments; later recreations keep
        // the tab the user last chose.
        arguments?.let {
            val menuId = it.getInt("menu_id")
            if (selectedMenuId == -1) {
                selectedMenuId = menuId
            }
        }
        arguments?.let {
            // Bundle.getInt gives 0 for a missing key, so this is 0, not -1, when arguments exist
            // without it.
            menuCategoryId = it.getInt("menu_category_id")
        }


        menus = getVendorMenus()

        // populating the viewpager

        pagerAdapter = MenuCategoryPagerAdapter(
            vendor,
            menus,
            menuCategoryId,
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        )

        // Keeps two pages alive on each side of the current one.
        menusPager.offscreenPageLimit = 2
        menusPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab selection.
        menusPager.isUserInputEnabled = false
        // populating the tabs

        TabLayoutMediator(
            menuTab,
            menusPager,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val tabMenu = menus[position]
                    tab.text = tabMenu?.name
                }
            }
        ).attach()

        // attach() selects the first tab before the listener below is added, so that selection
        // never reaches onMenuTabSelected and the hint is set here.
        if (menuTab.selectedTabPosition == 0) {
            updateSearchHint(menuItem = menus[0])
        }
        menuTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onMenuTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        searchLayout.setOnClickListener {
            // selectedTabPosition is -1 when no tab is selected; getOrNull then makes the click do
            // nothing.
            val selectedMenu = menus.getOrNull(menuTab.selectedTabPosition) ?: return@setOnClickListener
            val bundle = Bundle().apply {
                putParcelable("vendor", vendor)
                putParcelable("menu", selectedMenu)
            }
            (requireActivity() as RestaurantActivity).showDarkstoresProducts(bundle)
        }

        setupToolbar()
        // Runs after attach() so the tab views it adjusts already exist.
        applyTabMargins()

        inflateBasket()

        // Delayed so the tabs exist and are laid out. If selectedMenuId 7 is at index 2, select()
        // fires onTabSelected. If it is at index 0, that tab is already selected, so only
        // onTabReselected fires, which is empty; the manual call below covers that case.
        Handler(Looper.getMainLooper()).postDelayed({
            if (selectedMenuId != -1) {
                menus.forEachIndexed { index, menu -> // open the selected item
                    if (menu.id == selectedMenuId) {
                        menuTab.getTabAt(index)?.select()
                    }
                }
                // re-selecting the first menu tab
                if (menuTab.selectedTabPosition == 0) {
                    menuTab.getTabAt(menuTab.selectedTabPosition)?.let { onMenuTabSelected(it) }
                }
            }
        }, TAB_SELECT_DELAY_MILLIS)

        val basketSubscription = EventBus.listen(ProductVariationIdKey::class.java).subscribe {
            updateBasket()
        }
        val refreshSubscription = EventBus.listen(MenuRefreshEvent::class.java).subscribe {
            // The cached products are dropped first so the refresh cannot show stale entries.
            viewModel.allMenuProductsHashMap?.clear()
            viewModel.refreshMenus()
        }
        // Both subscriptions are owned by disposables, which onDestroy tears down; the basket
        // one, which draws into this view, is also disposed when this view is destroyed.
        disposables.apply {
            add(refreshSubscription)
            add(basketSubscription)
        }
        // Fires when the view is destroyed, which happens before the fragment's onDestroy.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                basketSubscription.dispose()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The cart may have been emptied on another screen while this one was paused.
        if (shoppingCart.isCartEmpty) {
            hideBasket()
        }
        viewModel.retryPendingRefresh()
    }

    override fun onDestroy() {
        menu?.clear()
        viewModel.clearProducts()
        viewModel.updateSelectedPosition(-1)
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * The menu is cleared first so items added earlier are not shown twice. Because the provider
     * was added with RESUMED, it shows only while the view is resumed.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        this.menu = menu
        menu.clear()
        menuInflater.inflate(R.menu.darkstores_menu, menu)
    }

    /**
     * Every item opens the sort sheet, and returning true marks the click as handled.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        SortBottomSheetFragment().show(childFragmentManager, SortBottomSheetFragment::class.java.simpleName)
        return true
    }

    /**
     * Gives an empty list when vendor or its menus is null; otherwise only the menus that
     * filterAvailableMenus keeps.
     */
    private fun getVendorMenus(): ArrayList<VendorMenu> {
        val vendorMenus = vendor?.menus
        return if (vendorMenus != null) {
            DarkstoreProductUtils.filterAvailableMenus(vendorMenus)
        } else {
            ArrayList()
        }
    }

    /**
     * A TabLayout's first child is the strip holding one view per tab. Each tab gets a start
     * margin and only the last also gets an end margin, so with 3 tabs the gaps come out as 16
     * before each tab and 16 after the third.
     */
    private fun applyTabMargins() {
        if (menuTab.tabCount > 0) {
            val tabs = menuTab.getChildAt(0) as ViewGroup
            for (i in 0 until menuTab.tabCount) {
                val tabView = tabs.getChildAt(i)
                tabView?.let {
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart =
                        resources.getDimensionPixelSize(R.dimen.padding_16)
                    if (i == menuTab.tabCount - 1) {
                        layoutParams.marginEnd =
                            resources.getDimensionPixelSize(R.dimen.padding_16)
                    }
                    it.requestLayout()
                }
            }
        }
    }

    /**
     * Reads selectedTabPosition, which equals tab.position both from the listener and from the
     * delayed manual call. The chosen menu id is saved so a recreated view reopens it.
     */
    private fun onMenuTabSelected(tab: TabLayout.Tab) {
        menusPager.currentItem = tab.position
        FirebaseEventTracker.getInstance().logFavoriteEvent(tab.text.toString())
        val selectedMenu = menus[menuTab.selectedTabPosition]
        selectedMenuId = selectedMenu.id
        viewModel.selectMenu(selectedMenuId, menuTab.selectedTabPosition)
        updateSearchHint(menuItem = selectedMenu)
    }

    private fun updateSearchHint(menuItem: VendorMenu) {
        val text = localize(R.string.NEXTGEN_SEARCH_CATEGORY)
        // If localize returns null the hint stays unchanged; otherwise the menu name is filled
        // into the localized format.
        text?.let { searchHint.text = String.format(it, menuItem.name) }
    }


    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back)
        // The title is null when vendor or its name is null.
        toolbarTitle.text = vendor?.name?.let {
            DarkstoreProductUtils.truncateTitle(it)
        }
        (activity as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
        }.also {
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Hides the action bar's own title, so only toolbarTitle shows the vendor name.
            it.supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the initial tab selection.
         */
        private const val TAB_SELECT_DELAY_MILLIS = 100L
    }
}
