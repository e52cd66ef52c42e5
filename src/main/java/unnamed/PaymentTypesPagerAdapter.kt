/*
 * Builds the tab list once, at construction, by splitting the payment types with PaymentTypeFilter
 * by mode, then serves one PaymentsListFragment per tab. When both groups have methods, online is
 * position 0 and on delivery is position 1. When only one group has methods, that group is
 * position 0. Later changes to the list passed in are not reflected.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsListFragment
import com.jumiafood.android.R

/**
 * The vendor's payment methods in two tabs, as PaymentTypeFilter splits them: paid now (online,
 * card, mobile money, wallet) and cash on delivery. A tab without methods is left out.
 */
class PaymentTypesPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    paymentTypes: ArrayList<PaymentType>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * title is a string resource translated in getPageTitle; online tells the fragment which group
     * it shows.
     */
    private class Tab(val title: Int, val types: ArrayList<PaymentType>, val online: Boolean)

    private val tabs = ArrayList<Tab>()

    init {
        val online = PaymentTypeFilter.selectByPaymentMode(paymentTypes, PaymentModes.COD_TYPE)
        /**
         * COD_TYPE + 1, that is mode 1, selects the cash-on-delivery group.
         */
        val onDelivery = PaymentTypeFilter.selectByPaymentMode(paymentTypes, PaymentModes.COD_TYPE + 1)
        if (online.isNotEmpty()) tabs.add(Tab(R.string.NEXTGEN_PAY_ONLINE, online, true))
        if (onDelivery.isNotEmpty()) tabs.add(Tab(R.string.NEXTGEN_PAY_ON_DELIVERY, onDelivery, false))
    }

    override fun getCount(): Int = tabs.size

    /**
     * Creates a new fragment on each call; the state pager adapter keeps the ones it has created.
     */
    override fun getItem(position: Int): Fragment = PaymentsListFragment(tabs[position].types, tabs[position].online)

    override fun getPageTitle(position: Int): CharSequence = StringResolver.translate(context, tabs[position].title)
}
