/*
 * Shows the hours a vendor can take a preorder in, for the date already chosen in checkout. It
 * posts a toolbar title, gets the vendor from CheckoutViewModel, and refreshes its delivery or
 * pickup preorder schedules with the remote-config buffer. It then reads the hours for the current
 * delivery type and scheduled date and binds them to a RecyclerView through a per-id view cache.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.EventBus
import io.reactivex.disposables.CompositeDisposable
import unnamed.HoursAdapter
import unnamed.RemoteConfigWrapper
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.ViewIds

@AndroidEntryPoint
class DeliveryHoursFragment : Hilt_DeliveryHoursFragment(R.layout.fragment_delivery_hours) {

    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    private val checkoutViewModel by viewModels<CheckoutViewModel>()

    private val viewCache = mutableMapOf<Int, View?>()
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is posted on every onViewCreated, so it is sent again whenever the view is
        // recreated.
        val title = StringResolver.getString(context, R.string.NEXTGEN_CHOOSE_HOUR)
        val toolbarItem = ToolbarItem(title, true)
        EventBus.post(ToolbarEvent(toolbarItem))

        val vendor = checkoutViewModel.fetchVendor()

        // Nothing is bound when fetchVendor returns null.
        vendor?.run {
            val deliveryType = CheckoutViewModel.getDeliveryType()
            // The match ignores case. Any other delivery type skips the schedule refresh but still
            // reads hours.
            if (deliveryType.equals("delivery", ignoreCase = true)) {
                deliveryPreorderSchedules(remoteConfig.preorderBufferMinutes)
            } else if (deliveryType.equals("pickup", ignoreCase = true)) {
                pickupPreorderSchedules(remoteConfig.preorderBufferMinutes)
            }

            // The hours listed depend on CheckoutViewModel.getScheduledDate().
            val hoursList = getHoursList(CheckoutViewModel.getDeliveryType(), CheckoutViewModel.getScheduledDate())

            // A null or empty hours list leaves the RecyclerView without an adapter.
            if (!hoursList.isNullOrEmpty()) {
                hoursList.let {
                    val hoursAdapter = HoursAdapter(context, hoursList)
                    (getCachedView(ViewIds.rvHoursList) as RecyclerView).layoutManager = LinearLayoutManager(context)
                    (getCachedView(ViewIds.rvHoursList) as RecyclerView).adapter = hoursAdapter
                }
            }
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun getCachedView(viewId: Int): View? {
        // A null cached value counts as missing, so findViewById is tried again. The RecyclerView
        // cast needs the layout to contain the id.
        return viewCache.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache means a recreated view is never served views from the old view
        // hierarchy.
        clearViewCache()
    }
}
