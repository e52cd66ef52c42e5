/*
 * Lists payment types in a RecyclerView and reacts when the adapter reports a selection through
 * the Listener callback. The list and an online-payment flag are stored in the fragment arguments
 * by the secondary constructor and read back through getters on each access. This lets them
 * survive recreation through the no-argument constructor. A selection records the chosen type, may
 * pass it to CheckoutViewModel, posts a PaymentTypeEvent and logs one tracker event at most.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.BackPressHandler
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.PaymentTypeEvent
import unnamed.PaymentsListAdapter
import unnamed.SpaceItemDecoration

@AndroidEntryPoint
class PaymentsListFragment() :
    Hilt_PaymentsListFragment(R.layout.fragment_payment_list),
    BackPressHandler, PaymentsListAdapter.Listener {

    /**
     * Framework recreation uses the empty primary constructor, so values are kept only in
     * arguments, not in fields.
     */
    constructor(paymentsList: ArrayList<PaymentType>, isOnlinePayment: Boolean) : this() {
        arguments = Bundle().apply {
            putParcelableArrayList("payments_list", paymentsList)
            putBoolean("is_online_payment", isOnlinePayment)
        }
    }

    /**
     * This throws if arguments were never set or the list key is missing, which happens when the
     * fragment is built with the empty constructor.
     */
    private val paymentsList: ArrayList<PaymentType> get() = requireArguments().getParcelableArrayList("payments_list")!!
    private val isOnlinePayment: Boolean get() = requireArguments().getBoolean("is_online_payment")

    private lateinit var currentPaymentMethod: PaymentType
    private lateinit var rvPaymentsList: RecyclerView

    private fun initAdapter() {
        val adapter = PaymentsListAdapter(context, paymentsList, this)
        rvPaymentsList.adapter = adapter
    }

    override fun onPaymentSelected(position: Int, view: View?) {

        currentPaymentMethod = paymentsList[position]

        // An agreement type is set on checkout only when one-click payment is active and
        // JumiaPayViewModel.agreementId is not -1. A non-agreement type is always set. An
        // agreement type that fails these checks is not set, yet the PaymentTypeEvent below is
        // still posted.
        if (currentPaymentMethod.isAgreement
            && ApiConfigurationViewModel.getApiConfiguration().oneClickPaymentActive
            && JumiaPayViewModel.agreementId != -1
        ) {
            CheckoutViewModel.setPaymentType(currentPaymentMethod)
        }
        else if (!currentPaymentMethod.isAgreement) {
            CheckoutViewModel.setPaymentType(currentPaymentMethod)
        }

        EventBus.post(PaymentTypeEvent(currentPaymentMethod))

        // Online payments log logVoucherEntered with the type code. Otherwise logSearchStarted is
        // logged only when hasNeedForChange is false, so an offline type needing change logs
        // nothing.
        if(isOnlinePayment) {
            FirebaseEventTracker.getInstance().logVoucherEntered(currentPaymentMethod.typeCode)
        } else if (!currentPaymentMethod.hasNeedForChange()) {
            FirebaseEventTracker.getInstance().logSearchStarted(currentPaymentMethod.typeCode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvPaymentsList = view.findViewById(R.id.payments_list)
        rvPaymentsList.addItemDecoration(SpaceItemDecoration(0, 10, 0, 0))
        rvPaymentsList.layoutManager = LinearLayoutManager(activity?.applicationContext)
        // The adapter is attached after the layout manager and decoration, and it reads
        // paymentsList from the arguments.
        initAdapter()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
