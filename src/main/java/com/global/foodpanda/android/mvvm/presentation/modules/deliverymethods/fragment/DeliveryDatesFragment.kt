/*
 * Shows the list of days a vendor can take a preorder on. It posts a toolbar title, gets the
 * vendor from CheckoutViewModel, refreshes the vendor's delivery or pickup preorder schedules
 * using the remote-config buffer, then sorts the vendor's date strings by their parsed calendar
 * value and binds them to a RecyclerView. Views are looked up through a per-id cache that is
 * emptied in onDestroyView.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.EventBus
import unnamed.DateListAdapter
import unnamed.VendorScheduleHelper
import io.reactivex.disposables.CompositeDisposable
import unnamed.RemoteConfigWrapper
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.ViewIds

@AndroidEntryPoint
class DeliveryDatesFragment : Hilt_DeliveryDatesFragment(R.layout.fragment_delivery_days) {

    /**
     * Hilt injects this before onViewCreated runs; it is read here only for preorderBufferMinutes.
     */
    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    private val checkoutViewModel by viewModels<CheckoutViewModel>()

    /**
     * Maps a view id to its findViewById result; a value can be null.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = StringResolver.getString(context, R.string.NEXTGEN_CHOOSE_DAY)
        val toolbarItem = ToolbarItem(title, true)
        // This is posted on every onViewCreated, so each recreation of the view sends the title
        // again.
        EventBus.post(ToolbarEvent(toolbarItem))

        val vendor = checkoutViewModel.fetchVendor()

        // When fetchVendor returns null, nothing below runs and the list gets no adapter.
        vendor?.run {
            val deliveryType = CheckoutViewModel.getDeliveryType()
            // The match ignores case, so "Delivery" and "DELIVERY" both count. Any other type
            // skips the schedule refresh but still reads the dates.
            if (deliveryType.equals("delivery", ignoreCase = true)) {
                deliveryPreorderSchedules(remoteConfig.preorderBufferMinutes)
            } else if (deliveryType.equals("pickup", ignoreCase = true)) {
                pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
            }

            val dateList = getDatesList(CheckoutViewModel.getDeliveryType())
            // Each date string is parsed with the pattern "yyyy-MM-dd". compareValues orders a
            // null parse result before any non-null one.
            val selector = { date: String -> VendorScheduleHelper.parseCalendar(date, "yyyy-MM-dd") }
            // Sorts in place by parsed date (VendorScheduleHelper.parseCalendar), so dateList must be mutable.
            if (dateList.size > 1) {
                dateList.sortWith { a, b -> compareValues(selector(a), selector(b)) }
            }

            // With an empty list the RecyclerView is left without a layout manager or adapter.
            if (!dateList.isNullOrEmpty()) {
                val defaultLanguageCode = ApiConfigurationViewModel.getApiConfiguration().defaultLanguageCode
                val dateListAdapter = DateListAdapter(context, dateList, defaultLanguageCode)
                (getCachedView(ViewIds.rvDatesList) as RecyclerView).layoutManager = LinearLayoutManager(context)
                (getCachedView(ViewIds.rvDatesList) as RecyclerView).adapter = dateListAdapter
            }
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun getCachedView(viewId: Int): View? {
        // getOrPut treats a null cached value as missing, so a failed lookup is retried on the
        // next call. The cast at the call sites needs the layout to contain this id.
        return viewCache.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views from a destroyed view hierarchy from being returned once the
        // view is recreated.
        clearViewCache()
    }
}
