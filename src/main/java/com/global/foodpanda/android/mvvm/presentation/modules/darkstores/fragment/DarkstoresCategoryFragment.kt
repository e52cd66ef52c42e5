/*
 * Shows one dark store menu as a row of category tabs above a sub-category fragment, driven by the
 * shared activity view model and an event bus. onViewCreated binds the views and reads menu_pos,
 * menu_category_id and menu_id from the arguments, each falling back to -1, and then starts
 * observing. The menu products LiveData switches between the loading, content and error views; on
 * success it builds the tabs, restores the requested category and adds the sub-category fragment.
 * Tab selections post the selected category ID to the bus, and CategorySelectedEvent from the bus
 * selects tabs here. The programmaticTabChange flag tells code-driven tab changes apart from user
 * taps for logging.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.google.android.material.tabs.TabLayout
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.CategorySelectedEvent
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.MenuCategoryIdParam
import unnamed.ResultStatus

@AndroidEntryPoint
class DarkstoresCategoryFragment : Hilt_DarkstoresCategoryFragment() {

    lateinit var tabLayout: TabLayout
    lateinit var loading: View
    lateinit var frameLayout: FrameLayout
    lateinit var errorLayout: ConstraintLayout
    lateinit var errorTextView: FoodPandaTextView
    lateinit var retryButton: FoodPandaButton

    /**
     * Set only when arguments exist; it stays null without a Bundle and becomes -1 when the key is
     * missing.
     */
    var menuPos: Int? = null
    private var menuCategoryId: Int? = null
    private var menuId: Int? = null
    /**
     * Starting at -1 means the first onTabSelected always differs from it, so that first selection
     * always posts its category ID.
     */
    var selectedTabPosition = -1
    lateinit var menuCategories: ArrayList<MenuCategory>
    /**
     * Set to true just before tab.select() in selectTabByCategoryId and cleared at the end of
     * every onTabSelected call.
     */
    var programmaticTabChange = false
    /**
     * Updated by setMenuVisibility; bus events are ignored while this is false, so only the
     * visible menu page reacts to category broadcasts.
     */
    private var menuVisible = false

    private val viewModel: DarkstoresCategoriesDetailViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_darkstores_menus, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bus subscription added in observeViewModel is held in disposables until the fragment
        // itself is destroyed.
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.tab_menu_categories)
        loading = view.findViewById(R.id.loading_results_layout)
        frameLayout = view.findViewById(R.id.fragment_container)
        errorLayout = view.findViewById(R.id.error_layout)
        errorTextView = errorLayout.findViewById(R.id.error_text_view)
        retryButton = errorLayout.findViewById(R.id.retry_button)

        // A missing key becomes -1 rather than null, so later checks compare against -1 as well as
        // null.
        arguments?.let {
            menuPos = if (it.containsKey("menu_pos")) {
                it.getInt("menu_pos")
            } else {
                -1
            }
            menuCategoryId = if (it.containsKey("menu_category_id")) {
                it.getInt("menu_category_id")
            } else {
                -1
            }
            menuId = if (it.containsKey("menu_id")) {
                it.getInt("menu_id")
            } else {
                -1
            }
        }

        observeViewModel()

        retryButton.setOnClickListener { view ->
            handleRetryClick(view)
        }
    }


    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
    }

    private fun observeViewModel() {
        // menuId may be -1 or null here, depending on the arguments, and is passed to the view
        // model unchanged.
        val menuProductsLiveData = viewModel.menuProductsLiveData(menuId)
        menuProductsLiveData.observe(viewLifecycleOwner) { result ->
            when (result?.status) {
                ResultStatus.SUCCESS -> {
                    frameLayout.visibility = View.VISIBLE
                    tabLayout.visibility = View.VISIBLE
                    loading.visibility = View.GONE
                    setErrorLayoutVisible(false)
                    result?.data?.let {
                        showSubCategories(it)
                    }
                }
                ResultStatus.LOADING -> {
                    loading.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                    tabLayout.visibility = View.GONE
                    setErrorLayoutVisible(false)
                }
                // Only the loading view is hidden here; the error layout appears only for a
                // non-null, non-empty message, and the tabs and content keep their previous
                // visibility.
                ResultStatus.FAILURE -> {
                    loading.visibility = View.GONE
                    val errorString = result?.error?.message
                    errorString?.let {
                        if (it.isNotEmpty()) {
                            setErrorLayoutVisible(true)
                        }
                    }
                }
                else -> {}
            }
        }
        val disposable = EventBus.listen(CategorySelectedEvent::class.java).subscribe {
            // Select the tab of the broadcast category while this fragment's menu is visible
            if (menuVisible) {
                selectTabByCategoryId(it.value)
            }
        }
        disposables.add(disposable)
    }

    /**
     * Does nothing unless vendor, menuPos, the menu at that position and its category list are all
     * non-null. Tabs are set up before restoring the category because restoring selects a tab.
     */
    private fun showSubCategories(dataItems: ArrayList<DataItem>) {
        vendor?.let { vendor ->
            menuPos?.let { position ->
                val menuItem = vendor.getMenu(position)
                menuItem?.let { menu ->
                    menu.menuCategories?.let { categories ->
                        menuCategories = categories
                        setupTabs()
                        restoreSelectedCategory(vendor)
                        val bundle = Bundle()
                        bundle.putInt("menu_categories_pos", position)
                        // The sub-category fragment gets the original menuCategoryId argument,
                        // which may be -1.
                        addFragment(
                            R.id.fragment_container,
                            DarkstoresSubCategoryFragment.newInstance(
                                vendor,
                                dataItems,
                                menuCategoryId
                            ),
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * For example, with menuPos 2 and menuId 7, the category is restored only if the menu at index
     * 2 has ID 7 and the list contains a category with menuCategoryId.
     */
    private fun restoreSelectedCategory(vendor: Vendor?) {
        // Restore the category from the arguments only if it belongs to the current menu
        if (arguments != null) {
            val menuCategoryId = menuCategoryId
            if (menuCategoryId != null && menuCategoryId != -1) {
                menuPos?.let { pos ->
                    val menu = vendor?.menus?.get(pos)
                    // This return leaves restoreSelectedCategory as a whole, not just the let
                    // block.
                    if (menu?.id != menuId) return
                }
                val mCategory = menuCategories.find { it.id == menuCategoryId }
                mCategory?.let {
                    // Broadcast the category ID as the current menu category
                    EventBus.post(MenuCategoryIdParam(menuCategoryId))
                    // Broadcast the category ID so that the tab up top can be selected
                    EventBus.post(CategorySelectedEvent(menuCategoryId))
                    // This is where this fragment selects the tab
                    selectTabByCategoryId(menuCategoryId)
                }
            }
        }
    }

    private fun setupTabs() {
        // Add tabs to the TabLayout
        if (tabLayout.tabCount == 0) {
            for (category in menuCategories) {
                val tab = tabLayout.newTab()
                tab.text = category.name
                tabLayout.addTab(tab)
            }
        }

        // Handle tab selection
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Re-selecting the current position neither logs nor posts, but the flag below is
                // still reset.
                if (selectedTabPosition != tab.position) {
                    selectedTabPosition = tab.position
                    if (!programmaticTabChange) {
                        // Reached only for user taps; a change made by selectTabByCategoryId
                        // arrives with the flag set and skips this range log.
                        val menu = menuPos?.let { pos -> vendor?.menus?.get(pos) }
                        // The tab was changed by the user, not by selectTabByCategoryId
                        FirebaseEventTracker.getInstance().logRangeEvent(
                            menuCategories[tabLayout.selectedTabPosition].name,
                            menu?.name
                        )
                    }
                    // Broadcast the ID of the selected category
                    EventBus.post(MenuCategoryIdParam(menuCategories[selectedTabPosition].id))
                }
                // Clearing the flag here means it covers just the one selection triggered right
                // after it was set.
                programmaticTabChange = false
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        tabLayout.visibility = View.VISIBLE

        adjustTabMargins()
    }

    private fun adjustTabMargins() {
        // Add margins between the tabs, with a wider start margin on the first tab and end margin on the last
        if (tabLayout.tabCount > 0) {
            for (i in 0 until tabLayout.tabCount) {
                // The tab views are the children of the layout's first child, in tab order, so
                // index i matches tab position i.
                val slidingTabView = tabLayout.getChildAt(0) as ViewGroup
                slidingTabView.let {
                    val tabView = it.getChildAt(i)
                    tabView?.let { tabView ->
                        val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
                        // With three tabs: tab 0 gets start 16 and end 8, tab 1 gets end 8, tab 2
                        // gets end 16. With one tab the first branch wins, so its end margin is 8.
                        when (i) {
                            0 -> {
                                params.marginStart = resources.getDimensionPixelSize(R.dimen.padding_16)
                                params.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_8) // Set margin end for the first tab
                            }
                            tabLayout.tabCount - 1 -> {
                                params.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_16) // Set margin end for the last tab
                            }
                            else -> {
                                params.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_8)
                            }
                        }
                        tabView.requestLayout()
                    }
                }
            }
        }
    }


    private fun setErrorLayoutVisible(visible: Boolean) {
        errorLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Selects the tab of the given category and logs the selection
    private fun selectTabByCategoryId(categoryId: Int) {
        // Stays 0 when the ID is not found, so an unknown category selects the first tab.
        var categoryIndex = 0

        var tabName = ""
        var menuName = ""

        menuPos?.let { pos ->
            vendor?.menus?.get(pos)?.let { menu ->
                menu.menuCategories?.let { categories ->
                    for ((index, category) in categories.withIndex()) {
                        if (category.id == categoryId) {
                            categoryIndex = index
                            tabName = category.name ?: ""
                            menuName = menu.name ?: ""
                            break
                        }
                    }
                }
            }
        }

        val tab = tabLayout.getTabAt(categoryIndex)
        // Selecting a tab that is already selected does not fire onTabSelected, so the flag is
        // only set when a change will actually happen.
        if (tab != null && !tab.isSelected) {
            programmaticTabChange = true
            // The category log is written only when a matching category with non-empty names was
            // found.
            if (tabName.isNotEmpty() && menuName.isNotEmpty()) {
                FirebaseEventTracker.getInstance()
                    .logMenuCategoryItem(tabName, menuName)
            }
            tab.select()
        }
    }

    private fun handleRetryClick(view: View) {
        // Nothing happens while menuPos is null; otherwise the current menu is requested again
        // with the flag set to true.
        menuPos?.let { viewModel.selectMenu(menuId, it, true) }
    }
}
