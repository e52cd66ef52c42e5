package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsListFragment
import com.jumiafood.android.R

/**
 * The vendor's payment methods in two tabs: paid now (online, card, mobile money, wallet) and
 * paid on delivery (cash and no payment). A tab without methods is left out.
 */
class PaymentTypesPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    paymentTypes: ArrayList<PaymentType>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private class Tab(val title: Int, val types: ArrayList<PaymentType>, val online: Boolean)

    private val tabs = ArrayList<Tab>()

    init {
        val online = ArrayList<PaymentType>()
        val onDelivery = ArrayList<PaymentType>()
        for (type in paymentTypes) {
            if (type.typeCode == PaymentType.COD || type.typeCode.equals(PaymentType.NO_PAYMENT, true)) {
                onDelivery.add(type)
            } else {
                online.add(type)
            }
        }
        if (online.isNotEmpty()) tabs.add(Tab(R.string.NEXTGEN_PAY_ONLINE, online, true))
        if (onDelivery.isNotEmpty()) tabs.add(Tab(R.string.NEXTGEN_PAY_ON_DELIVERY, onDelivery, false))
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = PaymentsListFragment(tabs[position].types, tabs[position].online)

    override fun getPageTitle(position: Int): CharSequence = StringResolver.translate(context, tabs[position].title)
}
