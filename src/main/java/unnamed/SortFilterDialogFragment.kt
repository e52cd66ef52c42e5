/*
 * A bottom sheet lets the user choose a sort option, up to three budget levels and quick filters,
 * then applies them by reloading the vendor list. onViewCreated binds the views, wires the
 * listeners and restores the budget checks from FilterManager's shared filter. Only after that
 * does it call backupFilter, and onCancel calls restoreFilter. Apply either reloads vendors and
 * posts bus events before dismissing, or, when no filter is active, resets everything and
 * dismisses. The companion's selectedArea is static, so every instance shares it, and create sets
 * it before the fragment is built.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.CheckableLinearLayout
import com.global.foodpanda.android.custom.views.FilterCheckbox
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jumiafood.android.R

class SortFilterDialogFragment : BaseBottomSheetDialogFragment() {

    private lateinit var rvSortFilter: RecyclerView
    private lateinit var tvApplyButton: FoodPandaTextView
    private lateinit var tvClearButton: FoodPandaTextView
    private lateinit var clFilterButton: ConstraintLayout
    private lateinit var clFirstCurrency: CheckableLinearLayout
    private lateinit var clSecondCurrency: CheckableLinearLayout
    private lateinit var clThirdCurrency: CheckableLinearLayout
    private lateinit var tvFirstCurrency: TextView
    private lateinit var tvSecondCurrency: TextView
    private lateinit var tvThirdCurrency: TextView
    private lateinit var rvQuickFilters: RecyclerView
    private val disposables = CompositeDisposable()

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created on first access,
     * while the filter state itself is read through FilterManager's companion calls.
     */
    private val filterViewModel: FilterManager by lazy {
        ViewModelProviders.of(this)[FilterManager::class.java]
    }

    /**
     * Shared with the host activity, so its vendorsLiveData outlives this dialog.
     */
    private val vendorsViewModel: VendorsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvApplyButton = view.findViewById(R.id.filter_button)
        tvClearButton = view.findViewById(R.id.clear_button)
        clFilterButton = view.findViewById(R.id.cl_filter_button)
        clFirstCurrency = view.findViewById(R.id.filter_first_currency)
        clSecondCurrency = view.findViewById(R.id.filter_second_currency)
        clThirdCurrency = view.findViewById(R.id.filter_third_currency)
        tvFirstCurrency = view.findViewById(R.id.firstCurrency)
        tvSecondCurrency = view.findViewById(R.id.secondCurrency)
        tvThirdCurrency = view.findViewById(R.id.thirdCurrency)
        rvQuickFilters = view.findViewById(R.id.quick_filters_expandable_list_view)
        rvSortFilter = view.findViewById(R.id.sort_flow_layout)

        tvApplyButton.text =
            StringResolver.getInstance().getString(requireContext(), null, getString(R.string.NEXTGEN_APPLY))
        tvClearButton.text =
            StringResolver.getInstance().getString(requireContext(), null, getString(R.string.NEXTGEN_CLEAR_ALL))
        // The three labels match budget levels 1 to 3, the same numbers passed to toggleBudget and
        // matched in restoreCurrencySelection.
        tvFirstCurrency.text = FilterFormatter.formatBudget(1)
        tvSecondCurrency.text = FilterFormatter.formatBudget(2)
        tvThirdCurrency.text = FilterFormatter.formatBudget(3)

        setupClickListeners()
        setupQuickFilters()
        setupSortFilters()
        // Setting isChecked in code does not fire the click listeners wired just above, so
        // restoring the checks does not toggle the budgets a second time.
        restoreCurrencySelection()

        // The backup is taken after the views reflect the stored filter, so it holds the state the
        // sheet opened with.
        filterViewModel.backupFilter()
    }

    /**
     * Runs on back press or an outside tap, not on dismiss(), so the apply paths keep their
     * changes.
     */
    override fun onCancel(dialog: DialogInterface) {
        filterViewModel.restoreFilter()
        super.onCancel(dialog)
    }

    private fun restoreCurrencySelection() {
        // Values are compared as Ints, and any value other than 1, 2 or 3 is ignored. For example,
        // a budget of [1, 3] checks the first and third buttons. A null filter or budget leaves
        // all three unchecked.
        FilterManager.getOrCreateFilter()?.currentFilterBudget?.forEach {
            when (it.toInt()) {
                1 -> clFirstCurrency.isChecked = true
                2 -> clSecondCurrency.isChecked = true
                3 -> clThirdCurrency.isChecked = true
            }
        }
    }

    private fun setupClickListeners() {
        // The subscription is held in disposables and cleared in onDestroy.
        disposables.add(EventBus.listen(DefaultHolder2::class.java)
            .subscribe(::onEvent))
        tvApplyButton.setOnClickListener(::onApplyClick)
        clFirstCurrency.setOnClickListener(::onFirstCurrencyClick)
        clSecondCurrency.setOnClickListener(::onSecondCurrencyClick)
        clThirdCurrency.setOnClickListener(::onThirdCurrencyClick)
        tvClearButton.setOnClickListener(::onClearClick)
    }

    private fun setupQuickFilters() {
        // Without a filter, the quick filter list gets no adapter and stays empty.
        val filter = FilterManager.getOrCreateFilter() ?: return

        filter.quickFilters?.let { quickFilters ->
            rvQuickFilters.layoutManager = LinearLayoutManager(requireContext())
            // Each toggle passes the quick filter's id and new checked state straight to the view
            // model.
            rvQuickFilters.adapter = QuickFilterAdapter(quickFilters) { id, checked ->
                filterViewModel.setQuickFilterById(id, checked)
            }
        }
    }

    private fun setupSortFilters() {
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        // Row direction with wrapping lays the sort chips out left to right and starts a new line
        // when a row is full.
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP

        rvSortFilter.layoutManager = flexboxLayoutManager
        rvSortFilter.adapter = FilterOptionsAdapter(FilterFormatter.sortOptions) { newTag, _ ->
            rvSortFilter.findViewWithTag<FilterCheckbox>(FilterManager.getCurrentSortOption()).also {
                it.isChecked = false
                it.isClickable = true
            }

            val current = rvSortFilter.findViewWithTag<FilterCheckbox>(newTag)
            // The newly chosen chip becomes unclickable, so the active sort cannot be toggled off
            // by tapping it again.
            current.isClickable = false
            filterViewModel.setSortOption(newTag)
        }
    }

    // The event is listened for, but no action is taken on it.
    private fun onEvent(event: DefaultHolder2) { }

    private fun applyFilters() {
        when {
            FilterManager.hasActiveFilters() -> {
                // The observer is registered with this fragment as owner, so it stops receiving
                // results once the dialog is destroyed.
                vendorsViewModel.loadVendorsList(selectedArea, 0, 7000, true)
                vendorsViewModel.vendorsLiveData.observe(this) { resource ->
                    when (resource.status) {
                        ResultStatus.SUCCESS -> {
                            // If the data or its vendor list is null, nothing happens and the
                            // sheet stays open.
                            resource.data?.vendors?.let { list ->
                                FilterManager.updateCurrentVendors(ArrayList(list))
                                filterViewModel.refreshFilteredVendors()
                                EventBus.post(SharedObject)
                                EventBus.post(ScreenLock())
                                dismiss()
                            }
                        }
                        // On failure, the screen lock event is still posted and the sheet closes
                        // without updating vendors.
                        ResultStatus.FAILURE -> {
                            EventBus.post(ScreenLock())
                            dismiss()
                        }
                        ResultStatus.LOADING -> {
                            EventBus.post(LoadingStopEvent())
                        }
                        else -> {}
                    }
                }
                // Logs the size of filteredVendors at the moment this line runs. Nothing is logged
                // if the filter or the list is null.
                FilterManager.getOrCreateFilter()
                    ?.filteredVendors?.size
                    ?.let(FirebaseEventTracker.getInstance()::logFilterApplied)
                applyFilterSummary()
            }
            else -> {
                // With no active filter, apply behaves like clear-all, then notifies listeners and
                // closes without reloading vendors.
                resetFilters()
                EventBus.post(SharedObject)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Copies the chosen cuisines and the joined quick filter and cuisine text into VendorCache,
     * reading the shared filter afresh for each value.
     */
    private fun applyFilterSummary() {
        VendorCache.setSelectedCuisines(FilterManager.getOrCreateFilter()?.currentFilterCuisine)

        val quickFilters = FilterFormatter.joinQuickFilters(
            FilterManager.getOrCreateFilter()?.currentFilterQuick
        )

        val cuisines = FilterFormatter.joinCuisines(
            FilterManager.getOrCreateFilter()?.currentFilterCuisine
        )

        VendorCache.setFilterSummary(quickFilters, cuisines)
    }

    private fun resetFilters() {
        (rvSortFilter.children.iterator().next() as FilterCheckbox).isChecked = true

        clFirstCurrency.isChecked = false
        clSecondCurrency.isChecked = false
        clThirdCurrency.isChecked = false

        // Only the quick filter rows currently attached to the RecyclerView are unchecked here.
        // The stored state is reset by clearFilter below.
        rvQuickFilters.children.forEach { view ->
            view.findViewById<CheckBox>(R.id.quick_filter_check_box).isChecked = false
        }

        // The views are reset before the shared filter is cleared and the reset is logged.
        FilterManager.clearFilter()
        FirebaseEventTracker.getInstance()
            .logEvent(AnalyticsConstants.vlFiltersReset)
    }

    private fun onApplyClick(view: View?) {
        applyFilters()
    }

    private fun onFirstCurrencyClick(view: View?) {
        // Each budget button toggles its own level (1, 2 or 3) in the view model.
        filterViewModel.toggleBudget(1)
    }

    private fun onSecondCurrencyClick(view: View?) {
        filterViewModel.toggleBudget(2)
    }

    private fun onThirdCurrencyClick(view: View?) {
        filterViewModel.toggleBudget(3)
    }

    private fun onClearClick(view: View?) {
        resetFilters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The expansion waits for the show event, by which time the dialog holds the
        // design_bottom_sheet container.
        dialog.setOnShowListener { dialogInterface ->
            expandBottomSheet(dialog, dialogInterface)
        }
        return dialog
    }

    private fun expandBottomSheet(dialog: Dialog, dialogInterface: DialogInterface) {
        val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // Skipping the collapsed state means a downward drag hides the sheet instead of
            // stopping half open.
            skipCollapsed = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy, not in onDestroyView, so the EventBus subscription stays active until
        // the fragment itself is destroyed.
        disposables.clear()
    }

    companion object {
        /**
         * Initialized from AddressHolder when the companion is first used. Because it is static,
         * it persists across instances, and create overwrites it even with null.
         */
        private var selectedArea: Area? = AddressHolder.getArea()

        fun create(area: Area?): SortFilterDialogFragment {
            setSelectedArea(area)
            return SortFilterDialogFragment()
        }

        fun setSelectedArea(area: Area?) { selectedArea = area }
    }
}
