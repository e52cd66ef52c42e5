/*
 * Shows the current checkout vendor's payment methods as tabs, with one pager page per allowed
 * payment type. When the view is created it posts the toolbar title, links the tab strip to the
 * pager and builds the pages at once. It then watches the wallet result. On success with data it
 * stores the balance in the checkout state and rebuilds the pages; on failure it rebuilds them
 * without a balance. When the user's data disables post payment, cash-on-delivery and no-payment
 * types are left out.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.google.android.material.tabs.TabLayout
import com.jumiafood.android.R
import unnamed.AnalyticsConstants
import unnamed.AppPreferences
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.PaymentTypesPagerAdapter
import unnamed.ResultStatus
import unnamed.StringResolver
import unnamed.ToolbarEvent

class PaymentsTabFragment : Hilt_PaymentsTabFragment(R.layout.fragment_payment_tabs) {
    /**
     * Emptied through clearViews when the view is destroyed.
     */
    private val views = mutableMapOf<Int, View>()

    private lateinit var paymentsPager: ViewPager
    private lateinit var tabLayout: TabLayout

    /**
     * Replaced by each setupPages call and stays empty when there is no vendor.
     */
    private var paymentTypes: ArrayList<PaymentType> = arrayListOf()

    private val viewModel: JumiaPayViewModel by viewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.post(
            ToolbarEvent(
                ToolbarItem(
                    StringResolver.resolve(context, R.string.NEXTGEN_PAYMENT_METHODS),
                    showProgress = false,
                ),
            ),
        )
        paymentsPager = view.findViewById(R.id.payments_fragment_pager)
        tabLayout = view.findViewById(R.id.payment_tabs)

        // Linked before any adapter exists, so the tabs follow whichever adapter setupPages
        // assigns later.
        tabLayout.setupWithViewPager(paymentsPager)

        // Pages are built here without waiting for the wallet, and observeWallet may rebuild them.
        setupPages()

        observeWallet()
    }

    private fun setupPages() {
        // With no vendor, nothing is built and the pager keeps its current adapter, if any.
        CheckoutViewModel.getVendor()?.let { vendor ->
            paymentTypes = filterPaymentTypes(vendor = vendor)
            context?.let { context ->
                val adapter =
                    PaymentTypesPagerAdapter(context, childFragmentManager, paymentTypes)
                // Each call assigns a fresh adapter, so repeated calls rebuild every tab from the
                // latest filtered list.
                paymentsPager.adapter = adapter

                // log screen view only if adapter is filled with tabs
                // there are no tabs if vendor.paymentTypes is empty
                if (paymentTypes.isNotEmpty()) {
                    FirebaseEventTracker.getInstance()
                        .logScreenView(requireActivity(), AnalyticsConstants.paymentMethod)
                }
            }
        }
    }

    private fun filterPaymentTypes(vendor: Vendor): ArrayList<PaymentType> {
        // Copies the vendor's list so the removals below leave it untouched, and a null list
        // becomes empty.
        val filterPaymentTypesList = ArrayList(vendor.paymentTypes ?: ArrayList())
        val userData = AppPreferences.getUserData()
        // Null user data gives null here, which is treated the same as not disabled.
        val disablePostPayment = userData?.disablePostPayment()
        if (disablePostPayment == true && filterPaymentTypesList.isNotEmpty()) {
            filterPaymentTypesList.removeAll {
                // "cod" must match exactly, while "no_payment" ignores case, so "NO_PAYMENT" is
                // removed but "COD" is kept.
                it.typeCode == "cod" || it.typeCode.equals("no_payment", true)
            }
        }
        return filterPaymentTypesList
    }

    fun clearViews() {
        views.clear()
    }

    private fun observeWallet() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed and resume for a
        // new view.
        viewModel.walletResult.observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS -> {
                    // A success with null data leaves the existing pages as they are.
                    if (it.data != null) {
                        it.data?.let { wallet -> CheckoutViewModel.setWalletBalance(wallet.balance) }
                        setupPages()
                    }
                }
                ResultStatus.FAILURE -> {
                    // Rebuilds with whatever balance the checkout state already holds.
                    setupPages()
                }
                else -> {
                    /* Do nothing */
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
