/*
 * Shows the pending mobile providers from PaymentsViewModel.pendingDpObjects and sends the user
 * onward once one is picked. Picking a row stores its key as "mobile_provider_name" in the shared
 * paymentParams. If no numbers are saved, the new-number dialog opens; otherwise
 * OpenPhoneNumbersEvent is posted on EventBus. Continue completes checkout only when paymentParams
 * holds both a provider and a number. rvProvidersList is lateinit and is set in onViewCreated, so
 * showProviders only works after that.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.data.models.DPObject
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.EventBus
import unnamed.BackPressHandler
import unnamed.CheckoutCompletedEvent
import unnamed.NewNumberDialog
import unnamed.OpenPhoneNumbersEvent
import unnamed.PaymentFormListener
import unnamed.PaymentsAdapter
import unnamed.SpaceItemDecoration
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.showToastResId

@AndroidEntryPoint
class ProvidersListFragment : Hilt_ProvidersListFragment(R.layout.fragment_mobile_providers_list),
    BackPressHandler,
    PaymentFormListener {

  private lateinit var rvProvidersList: RecyclerView


  private lateinit var newNumberDialog: NewNumberDialog

  /**
   * Builds a new adapter on each call and replaces the previous one. If rvProvidersList has not
   * been assigned yet, accessing it throws UninitializedPropertyAccessException.
   */
  fun showProviders(list: ArrayList<DPObject>) {
    val type = CheckoutViewModel.getPaymentType()
    val adapter =
      PaymentsAdapter(context = JumiaFoodApplication.getAppContext(), type, list, touchListener = this)

    rvProvidersList.adapter = adapter
  }

  private fun showNewNumberDialog() {
    if (childFragmentManager.findFragmentByTag(NewNumberDialog.TAG) == null) {
      newNumberDialog = NewNumberDialog.getInstance()
      newNumberDialog.show(childFragmentManager, newNumberDialog.javaClass.simpleName)
    }
  }


  // Without saved numbers the user is asked for a new one right away.
  override fun onItemClick(position: Int, view: View?) {
    // Indexes pendingDpObjects rather than the list passed to showProviders, so both must hold the
    // same order for the clicked row to be the provider stored.
    val provider = PaymentsViewModel.pendingDpObjects[position]
    provider.key?.let { PaymentsViewModel.paymentParams["mobile_provider_name"] = it }
    // Reads the shared mobileNumbers list, the same object PhoneNumbersListFragment displays.
    if (PaymentsViewModel.mobileNumbers.isEmpty()) {
      showNewNumberDialog()
    } else {
      EventBus.post(OpenPhoneNumbersEvent)
    }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)

    rvProvidersList = view.findViewById(R.id.rvMobileProviders)
    with(rvProvidersList) {
      addItemDecoration(SpaceItemDecoration(0, 10, 0, 0))
      layoutManager = LinearLayoutManager(activity?.applicationContext)
    }
    // With no pending providers no adapter is set, so the list stays empty.
    if (!PaymentsViewModel.pendingDpObjects.isEmpty()) {
      showProviders(PaymentsViewModel.pendingDpObjects)
    }

    val title = StringResolver.resolve(context, R.string.NEXTGEN_SELECT_PROVIDER)
    EventBus.post(ToolbarEvent(ToolbarItem(title, true)))
  }

  override fun onContinueClicked() {
    // This is the same two-key check as in PhoneNumbersListFragment; a missing key shows the
    // mandatory-items toast instead.
    if (PaymentsViewModel.paymentParams.containsKey(
            "mobile_phone_number"
        ) && PaymentsViewModel.paymentParams.containsKey("mobile_provider_name")
    ) {
      EventBus.post(CheckoutCompletedEvent())
    } else {
      context.showToastResId(R.string.NEXTGEN_MANDATORY_ITEMS)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun dismissNewNumberDialog() {
    // newNumberDialog is lateinit and only set in showNewNumberDialog; a dialog restored after
    // recreation is looked up in childFragmentManager instead.
    if (::newNumberDialog.isInitialized) {
      newNumberDialog.dismiss()
    } else {
      (childFragmentManager.findFragmentByTag(NewNumberDialog::class.java.simpleName) as? NewNumberDialog)
        ?.dismiss()
    }
  }
}
