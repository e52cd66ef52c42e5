/*
 * Shows the filter and sort screen for the vendors of one area and chain. It fetches those
 * vendors, then stores the full and filtered lists on the shared filter from FilterManager and
 * builds the sorting, budget, cuisine and quick filter controls from it. Each control reports
 * changes to the FilterManager view model, and every FilterChangedEvent on EventBus recounts the
 * matches shown on the search button. The controls are wired only after a successful load. The
 * search button keeps the changes, while back and up call restoreFilter first.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.custom.views.CheckableLinearLayout
import com.global.foodpanda.android.custom.views.FilterCheckbox
import com.global.foodpanda.android.custom.views.FlowLayout
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.custom.views.RadioLinearLayout
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.presentation.utils.constants.FilterConstants
import com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel
import com.jumiafood.android.R
import io.reactivex.disposables.CompositeDisposable
import unnamed.AnalyticsConstants
import unnamed.CloseFilterEvent
import unnamed.EventBus
import unnamed.FilterManager
import unnamed.FilterChangedEvent
import unnamed.FilterFormatter
import unnamed.FirebaseEventTracker
import unnamed.ResultStatus
import unnamed.StringResolver
import unnamed.VendorCache

class FilterActivity : FoodPandaActivity() {

	lateinit var tvSearchButton: FoodPandaTextView
	lateinit var clSearchButton: ConstraintLayout
	lateinit var rlSorting: RadioLinearLayout
	lateinit var clFirstCurrency: CheckableLinearLayout
	lateinit var clSecondCurrency: CheckableLinearLayout
	lateinit var clThirdCurrency: CheckableLinearLayout
	lateinit var tvFirstCurrency: TextView
	lateinit var tvSecondCurrency: TextView
	lateinit var tvThirdCurrency: TextView
	lateinit var flQuickFilters: FlowLayout
	lateinit var flCuisines: FlowLayout

	/**
	 * Both view models are scoped to this activity and created lazily on first use.
	 */
	private val vendorsViewModel by lazy {
		ViewModelProviders.of(this).get(VendorsViewModel::class.java)
	}
	private val filtersViewModel by lazy {
		ViewModelProviders.of(this).get(FilterManager::class.java)
	}
	/**
	 * Holds the FilterChangedEvent subscription from setListeners until onDestroy disposes it.
	 */
	val compositeDisposable = CompositeDisposable()
	/**
	 * Stops promoted vendors from being inserted a second time if the LiveData delivers SUCCESS
	 * again.
	 */
	private var promotedAdded = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.filter_activity)
		// If the "cn" extra is missing, the chain id is 0; a non-numeric value makes toInt throw
		// NumberFormatException.
		val area = intent?.getParcelableExtra<Area>("a")
		val chainId = intent?.getStringExtra("cn")?.toInt()?: 0
		supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		setToolbarTitleRes(R.string.NEXTGEN_FILTER)
		tvSearchButton = findViewById(R.id.filter_button)
		clSearchButton = findViewById(R.id.cl_filter_button)
		rlSorting = findViewById(R.id.sortingView)
		clFirstCurrency = findViewById(R.id.filter_first_currency)
		clSecondCurrency = findViewById(R.id.filter_second_currency)
		clThirdCurrency = findViewById(R.id.filter_third_currency)
		tvFirstCurrency = findViewById(R.id.firstCurrency)
		tvSecondCurrency = findViewById(R.id.secondCurrency)
		tvThirdCurrency = findViewById(R.id.thirdCurrency)
		flQuickFilters = findViewById(R.id.quick_filters_flow_layout)
		flCuisines = findViewById(R.id.cusines_flow_layout)

		tvFirstCurrency.text = FilterFormatter.formatBudget(FilterConstants.FIRST_BUDGET)
		tvSecondCurrency.text = FilterFormatter.formatBudget(FilterConstants.SECOND_BUDGET)
		tvThirdCurrency.text = FilterFormatter.formatBudget(FilterConstants.THIRD_BUDGET)

		// The fetch is started before observing; its results arrive through chainVendorsLiveData
		// below.
		vendorsViewModel.fetchVendorsByChainId(area, chainId, vendorsViewModel.chainVendorsLiveData, false)
		vendorsViewModel.chainVendorsLiveData.observe(this, Observer { result ->
			when (result.status) {
				ResultStatus.SUCCESS -> {
					if (result.data != null) {
						// Copies the vendors so that inserting promoted vendors leaves the
						// result's own list unchanged.
						val data = ArrayList(result.data!!.vendors)
						// Promoted vendors are put in front of the list only once
						if (!result.data!!.promotedVendors.isNullOrEmpty() && !promotedAdded) {
							// Promoted vendors go at index 0, so with 3 promoted and 20 regular
							// vendors the list is 23 long with the promoted ones first.
							data.addAll(0, result.data!!.promotedVendors)
							promotedAdded = true
						}
						val filteredVendors = filtersViewModel.filterVendors(data)
						// The shared filter keeps both lists, so updateSearchButton can count
						// whichever one applies.
						FilterManager.getOrCreateFilter()?.currentVendors = data
						FilterManager.getOrCreateFilter()?.filteredVendors = filteredVendors
						// Listeners and controls are set up only after data exists, because the
						// option lists and saved selections come from the filter filled above.
						setListeners()
						setRadioBehaviours()
						setupCuisines()
						setupQuickFilters()
						rlSorting.check(FilterFormatter.sortId(FilterManager.getOrCreateFilter()?.currentSort))
						setupBudget()
						updateSearchButton()
						filtersViewModel.refreshFilteredVendors()
					}
					// Loading is dismissed on success even when the data is null, so the screen
					// never stays blocked.
					dismissLoadingFragment()
				}
				ResultStatus.FAILURE -> {
					dismissLoadingFragment()
				}
				ResultStatus.LOADING -> {
					showLoading(0)
				}
			}

		})
	}

	override fun onDestroy() {
		super.onDestroy()
		compositeDisposable.dispose()
	}

	private fun trackAppliedFilters() {
		VendorCache.setSelectedCuisines(FilterManager.getOrCreateFilter()?.currentFilterCuisine)
		VendorCache.setFilterSummary(FilterFormatter.joinQuickFilters(FilterManager.getOrCreateFilter()?.currentFilterQuick), FilterFormatter.joinCuisines(FilterManager.getOrCreateFilter()?.currentFilterCuisine))
	}

	/**
	 * Recomputes the label on the search button from the shared filter each time a
	 * FilterChangedEvent arrives.
	 */
	private fun updateSearchButton() {
		val filter = FilterManager.getOrCreateFilter()
		// With active filters matching 12 of 40 vendors, the count is 12; without active filters
		// it is 40; a null filter gives 0.
		val count: Int = when {
			filter == null -> 0
			FilterManager.hasActiveFilters() -> filter.filteredVendors.size
			else -> filter.currentVendors.size
		}
		// A count of 0 switches the label to the no-matching-restaurants text instead of a number.
		if (count > 0) {
			tvSearchButton.setFormattedText(R.string.NEXTGEN_SHOW_PARAM_RESTAURANTS, count)
		} else {
			tvSearchButton.setCustomText(R.string.NEXTGEN_SORRY_NO_MATCHING_RESTAURANTS)
		}
		tvSearchButton.visibility = View.VISIBLE
		clSearchButton.visibility = View.VISIBLE
	}

	/**
	 * Analytics and the VendorCache summary are recorded only when some filter is active.
	 */
	private fun searchButtonClick() {
		showLoading(0)
		if (FilterManager.hasActiveFilters()) {
			FilterManager.getOrCreateFilter()?.filteredVendors?.let {
				FirebaseEventTracker.getInstance().logFilterApplied(it.size)
			}
			trackAppliedFilters()
		}
		// CloseFilterEvent is posted before the activity finishes, so listeners learn the filter
		// was applied.
		EventBus.post(CloseFilterEvent)
		finish()
	}

	override fun finish() {
		super.finish()
		// Replaces the default exit animation with a slide down.
		overridePendingTransition(R.anim.stay, R.anim.slide_down)
	}

	private fun setListeners() {
		compositeDisposable.add(EventBus.listen(FilterChangedEvent::class.java).subscribe {
			updateSearchButton()
		})
		tvSearchButton.setOnClickListener {
			searchButtonClick()
		}
		clFirstCurrency.setOnClickListener {
			filtersViewModel.toggleBudget(FilterConstants.FIRST_BUDGET)
		}
		clSecondCurrency.setOnClickListener {
			filtersViewModel.toggleBudget(FilterConstants.SECOND_BUDGET)
		}
		clThirdCurrency.setOnClickListener {
			filtersViewModel.toggleBudget(FilterConstants.THIRD_BUDGET)
		}
		// Maps each sorting row id to a sort constant; any other id leaves the sort unchanged.
		rlSorting.setOnCheckedChangeListener { _, checkedId ->
			when (checkedId) {
				R.id.sorting_default -> filtersViewModel.setSortOption(FilterConstants.SORT_RECOMMENDED)
				R.id.sorting_rating -> filtersViewModel.setSortOption(FilterConstants.SORT_RATING_DESCENDING)
				R.id.sorting_min_order -> filtersViewModel.setSortOption(FilterConstants.SORT_MIN_ORDER)
				R.id.sorting_delivery_fee -> filtersViewModel.setSortOption(FilterConstants.SORT_DELIVERY_FEE)
				R.id.sorting_delivery_time -> filtersViewModel.setSortOption(FilterConstants.SORT_DELIVERY_TIME)
			}
		}
	}

	override fun onBackPressed() {
		// Back discards the changes made on this screen by calling restoreFilter before closing.
		filtersViewModel.restoreFilter()
		super.onBackPressed()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				// Up also restores the previous filter, then calls filterVendors again on the
				// stored vendor list before closing.
				filtersViewModel.restoreFilter()
				FilterManager.getOrCreateFilter()?.currentVendors?.let {
					filtersViewModel.filterVendors(it)
				}
				finish()
			}
			R.id.action_filter -> {
				// Reset clears the filter and unchecks every control. clearFilter runs again
				// afterwards, which also clears anything the unchecking writes back through the
				// change listeners.
				FilterManager.clearFilter()
				rlSorting.check(R.id.sorting_default)
				clFirstCurrency.setChecked(false)
				clSecondCurrency.setChecked(false)
				clThirdCurrency.setChecked(false)
				// Every child of both flow layouts must be a FilterCheckbox, or the cast throws
				// ClassCastException.
				flCuisines.children.forEach {
					(it as FilterCheckbox).setChecked(false)
				}
				flQuickFilters.children.forEach {
					(it as FilterCheckbox).setChecked(false)
				}
				FilterManager.clearFilter()
				FilterManager.getOrCreateFilter()?.currentVendors?.let {
					filtersViewModel.filterVendors(it)
				}
				// Both menu actions still fall through to the superclass handler below.
				FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.vlFiltersReset)
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.filter_activity_menu, menu)
		val resetItem = menu?.findItem(R.id.action_filter)
		// The reset title is resolved at runtime through StringResolver instead of using the menu
		// resource text.
		resetItem?.title = StringResolver.getInstance().resolve(applicationContext, null, null, R.string.NEXTGEN_RESET)
		return super.onCreateOptionsMenu(menu)
	}

	private fun setRadioBehaviours() {
		// Each of the five sorting rows gets the radio behaviour flag.
		findViewById<CheckableLinearLayout>(R.id.sorting_default).setHasRadioBehaviour(true)
		findViewById<CheckableLinearLayout>(R.id.sorting_rating).setHasRadioBehaviour(true)
		findViewById<CheckableLinearLayout>(R.id.sorting_delivery_time).setHasRadioBehaviour(true)
		findViewById<CheckableLinearLayout>(R.id.sorting_delivery_fee).setHasRadioBehaviour(true)
		findViewById<CheckableLinearLayout>(R.id.sorting_min_order).setHasRadioBehaviour(true)
	}

	private fun setupBudget() {
		// Stored budget values are converted to Int and matched against the three constants; any
		// other value checks nothing.
		FilterManager.getOrCreateFilter()?.currentFilterBudget?.forEach {
			when (it.toInt()) {
				FilterConstants.FIRST_BUDGET -> clFirstCurrency.setChecked(true)
				FilterConstants.SECOND_BUDGET -> clSecondCurrency.setChecked(true)
				FilterConstants.THIRD_BUDGET -> clThirdCurrency.setChecked(true)
			}
		}
	}

	private fun setupCuisines() {
		FilterManager.getOrCreateFilter()?.cuisines?.forEach { cuisine ->
			val view = LayoutInflater.from(applicationContext).inflate(R.layout.filters_option_layout, flCuisines, false)
			val optionCheckBox = (view as FilterCheckbox)
			val lp = FlowLayout.FlowLayoutParams(12, 8)
			optionCheckBox.text = cuisine
			// The tag carries the cuisine name so the change listener can pass it to setCuisine.
			optionCheckBox.tag = cuisine
			// Each generated checkbox gets a fresh unique id.
			optionCheckBox.id = View.generateViewId()
			// The saved state is applied before the listener is attached, so restoring a checked
			// box does not call back into the view model.
			optionCheckBox.setChecked(FilterManager.getOrCreateFilter()?.currentFilterCuisine?.contains(cuisine) == true)
			optionCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
				filtersViewModel.setCuisine(buttonView.tag.toString(), isChecked)
			}
			flCuisines.addView(optionCheckBox, lp)
		}
	}

	private fun setupQuickFilters() {
		FilterManager.getOrCreateFilter()?.quickFilters?.forEach { quickFilter ->
			val view = LayoutInflater.from(applicationContext).inflate(R.layout.filters_option_layout, flQuickFilters, false)
			val optionCheckBox = (view as FilterCheckbox)
			val lp = FlowLayout.FlowLayoutParams(12, 8)
			// When a quick filter has no name, its id is passed to setCustomText instead.
			if (quickFilter.name.isNullOrEmpty()) {
				optionCheckBox.setCustomText(quickFilter.id)
			} else {
				optionCheckBox.text = quickFilter.name
			}
			// The id is stored as the tag; the listener converts it back with toInt for
			// setQuickFilterById.
			optionCheckBox.tag = quickFilter.id
			optionCheckBox.id = View.generateViewId()
			// FilterFormatter decides whether this quick filter is among the current selection; a
			// null selection is passed through unchanged.
			optionCheckBox.setChecked(FilterFormatter.containsQuickFilter(quickFilter, FilterManager.getOrCreateFilter()?.currentFilterQuick))
			optionCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
				filtersViewModel.setQuickFilterById(buttonView.tag.toString().toInt(), isChecked)
			}
			flQuickFilters.addView(optionCheckBox, lp)
		}
	}
}
