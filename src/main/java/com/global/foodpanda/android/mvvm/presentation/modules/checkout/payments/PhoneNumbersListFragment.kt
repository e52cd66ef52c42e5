/*
 * Shows the customer's saved mobile phone numbers during checkout payment and lets them pick, add
 * or remove one. The list comes from PaymentsViewModel's shared phone list, and the adapter
 * displays that same list, so changes to phonesList appear after the adapter is notified. Picking
 * a number stores its key in the shared payment params and posts ContinueEvent on EventBus.
 * Swiping a row records its position, asks for confirmation, and then asks the fragment-scoped
 * view model to remove the number. The removal status comes back through an observer, and only a
 * SUCCESS status removes the row at the recorded position.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.payments

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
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
import unnamed.ContinueEvent
import unnamed.NewNumberDialogFragment
import unnamed.PhoneNumbersActions
import unnamed.PhoneNumbersAdapter
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.SpacingItemDecoration
import unnamed.SwipeCallback
import unnamed.ToastHelper
import unnamed.ToolbarEvent
import unnamed.TranslationProvider
import unnamed.ViewCacheOwner
import unnamed.ViewIds

@AndroidEntryPoint
class PhoneNumbersListFragment : BaseFragment(R.layout.fragment_phone_numbers_list), PhoneNumbersActions, SwipeCallback.Listener, ViewCacheOwner {
    private lateinit var newNumberDialog: NewNumberDialogFragment
    /**
     * This is read from PaymentsViewModel's type-level getPhoneNumbers, not from the
     * fragment-scoped viewModel instance, and is the same list instance given to
     * PhoneNumbersAdapter.
     */
    val phonesList = PaymentsViewModel.getPhoneNumbers()
    lateinit var phonesRecyclerView: RecyclerView
    private lateinit var phoneNumbersAdapter: PhoneNumbersAdapter
    /**
     * A fragment-scoped instance that performs removals and reports their status.
     */
    private val viewModel: PaymentsViewModel by viewModels()
    /**
     * Stays -1 until a swipe happens. onItemClick sets it, and onRemoveResult reads it on success.
     * For example, swiping the third row sets 2, and a later SUCCESS removes phonesList[2].
     */
    private var selectedPosition: Int = -1

    /**
     * The ERROR and LOADING branches leave the list untouched. Only SUCCESS changes phonesList and
     * then refreshes the whole adapter.
     */
    private fun onRemoveResult(status: Resource<*>) {
        when (status.status) {
            ResultStatus.ERROR -> {

            }
            ResultStatus.LOADING -> {

            }
            ResultStatus.SUCCESS -> {
                phonesList.removeAt(selectedPosition)
                phoneNumbersAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun onContinueClicked() {
        val paymentsManager = PaymentsViewModel;
        // Both the phone number and the provider name must already be in the payment params.
        // Otherwise a mandatory-items toast is shown and no event is posted.
        if (  paymentsManager.getPaymentParams().containsKey("mobile_phone_number") &&
                paymentsManager.getPaymentParams().containsKey("mobile_provider_name") ) {
            EventBus.post(ContinueEvent())
        } else {
            ToastHelper.show(context, R.string.NEXTGEN_MANDATORY_ITEMS)
        }

    }

    private fun showRemoveConfirmation(number: String) {
        // Only the Yes button starts a removal. No closes the dialog without any callback.
        val confirmationDialog = AlertDialog.Builder(requireActivity())
            .setMessage(R.string.NEXTGEN_REMOVE_NUMBER)
            .setPositiveButton(R.string.NEXTGEN_YES) { dialog, which -> deletePhoneNumber(number, dialog, which) }
            .setNegativeButton(R.string.NEXTGEN_NO, null)
            .create();
        confirmationDialog.show()

    }

    private fun deletePhoneNumber(phoneId: String, dialog: DialogInterface, which: Int) {
        // The outcome arrives later through the status observed in observeViewModel, not as a
        // return value.
        viewModel.removePhoneNumber(phoneId)
    }

    private fun showNewNumberDialog() {
        // Avoids showing a second dialog when one is already attached under
        // NewNumberDialogFragment.TAG.
        val dialog = childFragmentManager.findFragmentByTag(NewNumberDialogFragment.TAG)
        if (dialog == null) {
            // Stored in the field so that dismissNewNumberDialog can reach it directly.
            newNumberDialog =
                NewNumberDialogFragment.getInstance()
            newNumberDialog.show(
                childFragmentManager,
                newNumberDialog.javaClass.simpleName
            )
        }
    }

    override fun onPhoneNumberSelected(position: Int, view: View?) {

        // When the key is null, nothing is written, but ContinueEvent is still posted, so the
        // params keep whatever number they held before.
        val key: String? = phonesList[position].key
        if (key != null) {
            PaymentsViewModel.getPaymentParams()["mobile_phone_number"] = key
        }
        EventBus.post(ContinueEvent())
    }

    override fun onItemClick(holder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        // The row is not removed here. Removal happens only after confirmation and a successful
        // status.
        val selectedPhone = phonesList.get(position)
        selectedPosition = position
        // A null key shows no dialog, even though selectedPosition has already been updated.
        selectedPhone.key?.let { showRemoveConfirmation(it) }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phonesRecyclerView = view.findViewById(R.id.rvPhoneNumbers)
        phonesRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                0,
                10,
                0,
                0
            )
        )
        phonesRecyclerView.layoutManager = LinearLayoutManager(this.activity?.applicationContext)
        // Swiping a number to the left asks whether to remove it
        val swipeHandler = SwipeCallback(
            ItemTouchHelper.ACTION_STATE_IDLE,
            ItemTouchHelper.LEFT,
            this
        )
        val itemTouchHelper: ItemTouchHelper? = ItemTouchHelper(swipeHandler)
        itemTouchHelper?.attachToRecyclerView(phonesRecyclerView)
        // The adapter holds the same phonesList instance, which is why onRemoveResult changes the
        // list in place and then notifies the adapter.
        phoneNumbersAdapter =
            PhoneNumbersAdapter(
                JumiaFoodApplication
                    .appContext,
                CheckoutViewModel.getSelectedPaymentType(),
                phonesList,
                this
            )
        phonesRecyclerView.setAdapter(phoneNumbersAdapter)
        val item =
            ToolbarItem(
                TranslationProvider.translate(
                    context,
                    R.string.NEXTGEN_PHONE_NUMBER
                ), true
            )
        // Sets the toolbar title through the event bus each time the view is created.
        EventBus.post(ToolbarEvent(item))
        val addPhoneNumberView = view.findViewById<FoodPandaTextView>(ViewIds.addPhoneNumber)
        addPhoneNumberView.setOnClickListener { onAddPhoneClicked(it) }
        observeViewModel()
    }

    private fun onAddPhoneClicked(view: View) {
        showNewNumberDialog()
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so onRemoveResult runs only while this view exists, and the
        // observer is registered again on each onViewCreated.
        viewModel.getRemovePhoneNumberStatus().observe(viewLifecycleOwner) { status -> onRemoveResult(status) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * newNumberDialog is lateinit and only set in showNewNumberDialog; a dialog restored after
     * recreation is looked up in childFragmentManager instead.
     */
    override fun dismissNewNumberDialog() {
        // The fallback looks up the dialog by its simple class name, which is the tag
        // showNewNumberDialog passes to show().
        if (::newNumberDialog.isInitialized) {
            newNumberDialog.dismiss()
        } else {
            (childFragmentManager.findFragmentByTag(NewNumberDialogFragment::class.java.simpleName) as? NewNumberDialogFragment)
                ?.dismiss()
        }
    }
}
