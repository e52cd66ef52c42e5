/*
 * Sets up the pick-an-hour step that parallels the date screen. It posts a translated "choose
 * hour" toolbar title, then asks the selected vendor for its hours. The hours depend on the order
 * type and on the selected date held by CheckoutViewModel. A non-empty result goes to a vertical
 * RecyclerView through a DeliveryHoursAdapter. With no vendor or no hours, the list is left
 * without a layout manager or adapter.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import unnamed.DeliveryHoursAdapter
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.TranslationProvider
import unnamed.ToolbarEvent
import unnamed.ViewIds

class DeliveryHoursFragment :
    Hilt_DeliveryHoursFragment(R.layout.fragment_delivery_hours) {
    private val viewModel: CheckoutViewModel by viewModels()
    private val disposables = CompositeDisposable()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val chooseHour = TranslationProvider.translate(context, R.string.NEXTGEN_CHOOSE_HOUR)

        EventBus.post(ToolbarEvent(ToolbarItem(chooseHour, true)))

        viewModel.getSelectedVendor()?.let { vendor ->
            val orderType = CheckoutViewModel.getOrderType()
            val vendorSchedule = when {
                orderType.equals("delivery", true) -> vendor.deliveryPreorderSchedules
                orderType.equals("pickup", true) -> vendor.pickupPreorderSchedules
                else -> null
            }

            // The selected date comes from the checkout state set earlier in the flow, so a
            // different chosen day yields a different hours list here.
            val timesList = vendor.getHoursList(
                CheckoutViewModel.getOrderType(),
                CheckoutViewModel.getSelectedDate()
            )

            // Unlike the dates list, hours are not sorted here and appear in whatever order
            // getHoursList returns them.
            if (!timesList.isNullOrEmpty()) {
                val deliveryHoursAdapter = DeliveryHoursAdapter(context, timesList)
                val linearLayoutManager = LinearLayoutManager(context)
                view.findViewById<RecyclerView>(ViewIds.rvHoursList).layoutManager =
                    linearLayoutManager
                view.findViewById<RecyclerView>(ViewIds.rvHoursList).adapter =
                    deliveryHoursAdapter
            }
        }
    }
}
