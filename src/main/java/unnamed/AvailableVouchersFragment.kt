/*
 * Lists the voucher codes stored on the device for the selected country and lets the user pick
 * one. newInstance puts the selected voucher and a vendor id into the arguments. onViewCreated
 * rebuilds the list from VoucherStorage, wrapping each code in a PushVoucher, and shows the empty
 * text when the list is empty. VoucherAdapter binds the rows and checks the radio of the voucher
 * equal to the selected one. A tap on a row or its radio goes to the hosting activity if it
 * implements AvailableVoucherCallback.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import java.text.DateFormat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.PushVoucher
import com.jumiafood.android.R

/**
 * The vouchers saved on this device for the selected country; the one in use is checked. A tap
 * hands the voucher to the hosting activity.
 */
class AvailableVouchersFragment : Fragment() {

    /**
     * Implemented by the hosting activity; with any other activity, taps do nothing.
     */
    interface AvailableVoucherCallback {
        fun onVoucherSelected(voucher: PushVoucher?)
    }

    companion object {
        private const val SELECTED = "selected_voucher"
        private const val VENDOR_ID = "vendor_id"

        @JvmStatic
        fun newInstance(selected: PushVoucher?, vendorId: Int): AvailableVouchersFragment {
            val fragment = AvailableVouchersFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(SELECTED, selected)
                putInt(VENDOR_ID, vendorId)
            }
            return fragment
        }
    }

    private val vouchers = ArrayList<PushVoucher>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_available_vouchers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selected = arguments?.getParcelable<PushVoucher>(SELECTED)
        val countryCode = AppPreferences.selectedCountryCode
        // Cleared first so that recreating the view, for example on return from the back stack,
        // does not add the codes twice.
        vouchers.clear()
        // Without a selected country no codes are read, so the list stays empty and the empty text
        // shows.
        if (countryCode != null) {
            for (code in VoucherStorage.getSavedVouchers(countryCode)) {
                // Each stored code fills both the second and third constructor fields; the adapter
                // shows the description as the title.
                vouchers.add(PushVoucher(countryCode, code, code, 0, null))
            }
        }
        val emptyView = view.findViewById<TextView>(R.id.tvNoVouchers)
        emptyView.text = StringResolver.translate(context, R.string.NEXTGEN_NO_VOUCHERS)
        emptyView.visibility = if (vouchers.isEmpty()) View.VISIBLE else View.GONE

        val list = view.findViewById<RecyclerView>(R.id.rvVouchers)
        list.layoutManager = LinearLayoutManager(context)
        // The selection from the arguments is handed to the adapter once; it is not updated on a
        // tap.
        list.adapter = VoucherAdapter(selected)
    }

    private fun onVoucherClicked(voucher: PushVoucher) {
        (activity as? AvailableVoucherCallback)?.onVoucherSelected(voucher)
    }

    private inner class VoucherAdapter(private val selected: PushVoucher?) : RecyclerView.Adapter<VoucherHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherHolder =
            VoucherHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_available_voucher, parent, false))

        override fun getItemCount(): Int = vouchers.size

        override fun onBindViewHolder(holder: VoucherHolder, position: Int) {
            val voucher = vouchers[position]
            holder.title.text = voucher.description
            // Only the voucher equal to the one passed to newInstance is checked; a null selection
            // checks none.
            holder.radio.isChecked = voucher == selected
            val expiry = voucher.expirationAsDate
            // The date row is hidden when the voucher has no expiration date.
            holder.date.visibility = if (expiry == null) View.GONE else View.VISIBLE
            holder.date.text = expiry?.let { DateFormat.getDateInstance().format(it) }
            // Both the row and the radio get the listener because the radio takes its own clicks.
            holder.itemView.setOnClickListener { onVoucherClicked(voucher) }
            holder.radio.setOnClickListener { onVoucherClicked(voucher) }
        }
    }

    private class VoucherHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.voucherRadio)
        val title: TextView = view.findViewById(R.id.voucherTitle)
        val date: TextView = view.findViewById(R.id.voucherDate)
    }
}
