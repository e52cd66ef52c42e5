/*
 * Lists the saved mobile numbers and lets the user pick one for checkout, delete one by swiping
 * left, or add a new one through a dialog. Picking a row writes its key into the shared
 * PaymentsViewModel.paymentParams under "mobile_phone_number" and posts CheckoutCompletedEvent on
 * EventBus. A swipe stores the row index in selectedPosition and, after confirmation, asks the
 * fragment-scoped view model to delete the number. When deleteMobileNumberState reports SUCCESS,
 * the row at that stored index is removed from the shared list and the adapter is redrawn.
 * onViewCreated has to run before any of these callbacks, because it builds the adapter and starts
 * the observer.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AlertDialog.Builder
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.EventBus
import unnamed.BackPressHandler
import unnamed.CheckoutCompletedEvent
import unnamed.NewNumberDialog
import unnamed.PaymentFormListener
import unnamed.PaymentsAdapter
import unnamed.ResultStatus
import unnamed.SpaceItemDecoration
import unnamed.StringResolver
import unnamed.SwipeCallback
import unnamed.ToolbarEvent
import unnamed.ViewIds
import unnamed.showToastResId

@AndroidEntryPoint
class PhoneNumbersListFragment : Hilt_PhoneNumbersListFragment(R.layout.fragment_phone_numbers_list),
    BackPressHandler, SwipeCallback.Listener, PaymentFormListener {
  /**
   * Keeps the list object read from PaymentsViewModel.mobileNumbers when the fragment is
   * built; later removals go through this reference.
   */
  private val phonesList = PaymentsViewModel.mobileNumbers
  private lateinit var adapter: PaymentsAdapter
  private val viewModel: PaymentsViewModel by viewModels()
  private lateinit var newNumberDialog: NewNumberDialog
  lateinit var rvPhonesList: RecyclerView
  /**
   * -1 means no row has been swiped yet. onItemSwiped sets it and a successful deletion reads it,
   * so the row removed is the last one swiped.
   */
  private var selectedPosition: Int = -1

  override fun onItemClick(position: Int, view: View?) {
    // A row whose key is null leaves paymentParams unchanged, but the completion event is still
    // posted.
    phonesList[position].key?.let { PaymentsViewModel.paymentParams["mobile_phone_number"] = it }
    EventBus.post(CheckoutCompletedEvent())
  }

  // A swiped number is only removed after the user confirms it.
  override fun onItemSwiped(holder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
    // Position must lie inside phonesList; an index past its end throws.
    val dpObject = phonesList[position]
    selectedPosition = position
    // With a null key no dialog appears and the row stays, although selectedPosition has already
    // moved to this row.
    dpObject.key?.let {
      showRemoveDialog(it)
    }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)

    rvPhonesList = view.findViewById(R.id.rvPhoneNumbers)

    with(rvPhonesList) {
      addItemDecoration(SpaceItemDecoration(0, 10, 0, 0))
      layoutManager = LinearLayoutManager(activity?.applicationContext)
      // Only ItemTouchHelper.LEFT is passed, and this fragment is the listener that receives the
      // swipe callbacks.
      val swipeCallback =
        SwipeCallback(0, ItemTouchHelper.LEFT, this@PhoneNumbersListFragment)
      val itemTouchHelper = ItemTouchHelper(swipeCallback)
      itemTouchHelper.attachToRecyclerView(rvPhonesList)
    }

    val type = CheckoutViewModel.getPaymentType()
    // The adapter is given the same phonesList object, so later removals from phonesList show up
    // once the adapter is notified.
    adapter = PaymentsAdapter(
        context = JumiaFoodApplication.getAppContext(),
        type = type,
        phonesList,
        touchListener = this
    )

    rvPhonesList.adapter = adapter
    val title = StringResolver.resolve(context, R.string.NEXTGEN_PHONE_NUMBER)
    EventBus.post(ToolbarEvent(ToolbarItem(title, true)))
    requireView().findViewById<FoodPandaTextView>(ViewIds.addPhoneNumber)
      .setOnClickListener {
        showNewNumberDialog()
      }

    observeViewModel()
  }

  override fun onContinueClicked() {
    // Continue succeeds only when paymentParams holds both a number and a provider key;
    // ProvidersListFragment sets the provider key.
    if (PaymentsViewModel.paymentParams.containsKey("mobile_phone_number") && PaymentsViewModel.paymentParams
        .containsKey("mobile_provider_name")
    ) {
      EventBus.post(CheckoutCompletedEvent())
    } else {
      context.showToastResId(R.string.NEXTGEN_MANDATORY_ITEMS)
    }
  }


  private fun showRemoveDialog(phoneID: String) {
    // Deletion is requested only on Yes. No passes a null listener, so that button just closes the
    // dialog.
    val dialog: AlertDialog = Builder(requireActivity()).setMessage(R.string.NEXTGEN_REMOVE_NUMBER)
      .setPositiveButton(R.string.NEXTGEN_YES) { _, _ ->
        viewModel.deleteDirectPayMobileNumber(phoneID)
      }
      .setNegativeButton(R.string.NEXTGEN_NO, null)
      .create()

    dialog.show()
  }

  private fun showNewNumberDialog() {
    // A new dialog is created only when childFragmentManager holds no fragment tagged
    // NewNumberDialog.TAG. The dialog itself is added under its class's simple name.
    if (childFragmentManager.findFragmentByTag(NewNumberDialog.TAG) == null) {
      newNumberDialog = NewNumberDialog.getInstance()
      newNumberDialog.show(childFragmentManager, newNumberDialog.javaClass.simpleName)
    }
  }

  private fun observeViewModel() {
    // Observing with viewLifecycleOwner ties the observer to this view, so it stops when the view
    // is destroyed.
    viewModel.deleteMobileNumberState.observe(viewLifecycleOwner) {
      when (it.status) {
        ResultStatus.SUCCESS -> {
          // Removes by the stored index rather than by phoneID, so this relies on selectedPosition
          // still pointing at the deleted number. Any other status leaves the list as it is.
          phonesList.removeAt(selectedPosition)
          adapter.notifyDataSetChanged()
        }
        else -> Unit
      }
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
