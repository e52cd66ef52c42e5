/*
 * Sets up the pick-a-day step of checkout. When the view is created, it posts a toolbar event with
 * a translated "choose day" title. If the checkout view model has a selected vendor, it builds
 * that vendor's date list for the current order type and sorts it. It then shows the list in a
 * vertical RecyclerView whose adapter also gets the configured default language code. If there is
 * no vendor, or the list is empty, the RecyclerView gets no layout manager or adapter and stays
 * blank.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import unnamed.DateSortSelectors
import unnamed.DeliveryDatesAdapter
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.TranslationProvider
import unnamed.ToolbarEvent
import unnamed.ViewIds

class DeliveryDatesFragment :
    Hilt_DeliveryDatesFragment(R.layout.fragment_delivery_days) {
    private val viewModel: CheckoutViewModel by viewModels()
    private val disposables = CompositeDisposable()
    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the held subscriptions but leaves the container reusable, and doing it
        // in onDestroy ties them to the fragment's whole life rather than its view's.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val chooseDay = TranslationProvider.translate(context, R.string.NEXTGEN_CHOOSE_DAY)
        EventBus.post(ToolbarEvent(ToolbarItem(chooseDay, true)))

        viewModel.getSelectedVendor()?.let { vendor ->
            val orderType = CheckoutViewModel.getOrderType()
            val vendorSchedule = when {
                orderType.equals("delivery", true) -> vendor.deliveryPreorderSchedules
                orderType.equals("pickup", true) -> vendor.pickupPreorderSchedules
                else -> null
            }

            val datesList = vendor.getDatesList(CheckoutViewModel.getOrderType())
            // Order the dates by the key the selector computes
            val sortBy = DateSortSelectors.byDate()
            // sortBy reorders the mutable list in place by the selector's key, so the adapter
            // below receives the sorted order; an empty list passes through unchanged and then
            // fails the check that follows.
            datesList.sortBy(sortBy)

            if (!datesList.isNullOrEmpty()) {
                // The configuration is read only when there are dates to show, since its language
                // code is needed only by the adapter.
                val apiConfiguration = ApiConfigurationViewModel.requireConfiguration()
                val deliveryDatesAdapter =
                    DeliveryDatesAdapter(context, datesList, apiConfiguration.defaultLanguageCode)
                val linearLayoutManager = LinearLayoutManager(context)
                view.findViewById<RecyclerView>(ViewIds.rvDatesList).layoutManager =
                    linearLayoutManager
                view.findViewById<RecyclerView>(ViewIds.rvDatesList).adapter =
                    deliveryDatesAdapter
            }

        }
    }
}
