/*
 * Lists saved payment cards in a RecyclerView, lets the user pick one, and deletes one after a
 * left swipe and a confirmation. A tap stores the card's key in PaymentsViewModel.paymentParams
 * and closes the screen. A swipe records its position in swipedPosition and opens a dialog. If the
 * user confirms, deleteDirectPayCard runs, and the cardDeleteState observer later removes the card
 * at that recorded position. swipedPosition is shared by the swipe handler, the dialog and the
 * observer, so it must still point at the right row when the delete result arrives.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.data.models.DPObject
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import dagger.hilt.android.AndroidEntryPoint
import unnamed.BackEvent
import unnamed.CloseEvent
import unnamed.CreditCardListAdapter
import unnamed.EventBus
import unnamed.LoadingStopEvent
import unnamed.OnProductClickListener
import unnamed.ResultStatus
import unnamed.ScreenLock
import unnamed.SpaceItemDecoration
import unnamed.SwipeCallback
import unnamed.ToolbarEvent
import unnamed.StringResolver

@AndroidEntryPoint
class CreditCardListFragment : Hilt_CreditCardListFragment(R.layout.fragment_credit_cards_list),
    OnProductClickListener, SwipeCallback.Listener {
    //region Properties
    lateinit var rvCreditCardsList: RecyclerView
    /**
     * Read from PaymentsViewModel.cards when the fragment is constructed. The adapter is built
     * over this list, and positions from taps and swipes index into it.
     */
    private val cardsList: ArrayList<DPObject> = PaymentsViewModel.cards

    private val paymentsViewModel : PaymentsViewModel by viewModels()
    /**
     * Index of the most recent swipe. A second swipe before the delete result arrives overwrites
     * it, so the observer then removes the newer position.
     */
    private var swipedPosition = 0
    //endregion

    //region Card Delete Confirmation
    private fun showDeleteConfirmation(cardID: String) {

        // Yes only requests the delete, and the list is changed later by the cardDeleteState
        // observer. No and cancel rebind the swiped row so it returns from its swiped-away state.
        val dialog = AlertDialog.Builder(requireActivity())
            .setMessage(R.string.NEXTGEN_DELETE_CARD_DIALOG)
            .setPositiveButton(R.string.NEXTGEN_YES) { dialog, which ->
                paymentsViewModel.deleteDirectPayCard(cardID)
            }
            .setNegativeButton(R.string.NEXTGEN_NO) { _, _ ->
                rvCreditCardsList.adapter?.notifyItemChanged(swipedPosition)
            }
            .setOnCancelListener { rvCreditCardsList.adapter?.notifyItemChanged(swipedPosition) }
            .create()

        dialog.show()
    }
    //endregion

    //region Card Selections
    //region OnProductClickListener
    override fun onProductClick(position: Int, view: View?) {
        val cardId = cardsList[position].key
        // A card whose key is null still closes the screen but leaves any earlier card_id in
        // paymentParams unchanged.
        if (cardId != null)
            PaymentsViewModel.paymentParams["card_id"] = cardId

        EventBus.post(CloseEvent())
    }
    //endregion

    //region Request to delete card
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        swipedPosition = position
        val cardId = cardsList[position].key
        // A card with a null key cannot be deleted, so its row is restored at once and no dialog
        // is shown.
        if (cardId == null) {
            rvCreditCardsList.adapter?.notifyItemChanged(position)
            return
        }
        showDeleteConfirmation(cardId)
    }
    //endregion
    //endregion

    //region Fragment Life Cycle
    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvCreditCardsList = view.findViewById(R.id.rvCreditCards)
        rvCreditCardsList.addItemDecoration(SpaceItemDecoration(0, 10, 0, 0))
        rvCreditCardsList.layoutManager = LinearLayoutManager(activity?.applicationContext)

        // Only left swipes are handed to SwipeCallback, which reports them back through onItemSwiped.
        val itemTouchHelper =
            ItemTouchHelper(
                SwipeCallback(
                    0,
                    ItemTouchHelper.LEFT,
                    this
                )
            )
        itemTouchHelper.attachToRecyclerView(rvCreditCardsList)

        val adapter = CreditCardListAdapter(
            JumiaFoodApplication.getAppContext(),
            CheckoutViewModel.getPaymentType(),
            cardsList,
            this
        )

        rvCreditCardsList.adapter = adapter

        val title = StringResolver.translate(context, R.string.NEXTGEN_SAVED_CREDIT_CARDS)
        EventBus.post(ToolbarEvent(ToolbarItem(title, true)))

        // Opens the new-card screen through the navigation graph action.
        view.findViewById<View>(R.id.tvAddNewCard)
            .setOnClickListener { findNavController().navigate(R.id.action_creditCardListFragment_to_newCreditCardFragment) }

        // The observer is bound to the view lifecycle, so a recreated view does not stack a
        // second one.
        paymentsViewModel.cardDeleteState.observe(viewLifecycleOwner) {
            when (it.status) {
                // The card is removed before the emptiness check. For example, with one card left,
                // removeAt(0) empties the list and BackEvent leaves the screen.
                ResultStatus.SUCCESS -> {
                    EventBus.post(ScreenLock())
                    // A successful result drops the swiped card.
                    cardsList.removeAt(swipedPosition)
                    if (cardsList.isEmpty()) {
                        EventBus.post(BackEvent())
                    }
                    // The whole list is redrawn because positions after the removed index have
                    // shifted.
                    adapter.notifyDataSetChanged()
                }
                ResultStatus.FAILURE -> {
                    EventBus.post(ScreenLock())
                }
                ResultStatus.LOADING -> EventBus.post(LoadingStopEvent())
                else -> {}
            }
        }
    }

    /**
     * Only calls the superclass, and the observer above stops with the view lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion
}
