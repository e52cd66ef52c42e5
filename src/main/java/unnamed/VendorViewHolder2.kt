/*
 * Binds a Vendor into a list row showing delivery time, minimum order and delivery fee text,
 * adding a prime icon and strikethrough on paid fees when allowed. The row is collapsed to zero
 * size at construction and restored from the saved layout params only when bind receives a
 * non-null vendor; a null vendor leaves the row exactly as it was.
 */
package unnamed

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.jumiafood.android.R

class VendorViewHolder2(itemView: View, val translationUtils: StringResolver) :
    RecyclerView.ViewHolder(itemView) {
    val rootView: View = itemView
    val context = itemView.context
    /**
     * Captured before init swaps in the 0 by 0 params, so bind can restore the inflated layout.
     */
    var originalLayoutParams: ViewGroup.LayoutParams = itemView.layoutParams
    val deliveryTimeView = itemView.findViewById<TextView>(R.id.delivery_time_value)
    val minOrderView = itemView.findViewById<TextView>(R.id.min_order_value)
    val deliveryFeeView = itemView.findViewById<TextView>(R.id.delivery_fees_value)
    val primeIcon = itemView.findViewById<ImageView>(R.id.prime)

    init {
        // Stays collapsed until a vendor is bound
        itemView.visibility = View.GONE
        // Zero width and height keep the hidden row from taking space in the RecyclerView.
        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
    }

    fun bind(vendor: Vendor?) {
        if (vendor != null) {
            itemView.visibility = View.VISIBLE
            itemView.layoutParams = originalLayoutParams
            // A closed vendor with preorder shows the preorder label; every other vendor shows the
            // time text.
            if (!vendor.isOpen && vendor.isPreorderAvailable()) {
                deliveryTimeView.text = translationUtils.translate(
                    context,
                    null,
                    context.getString(R.string.NEXTGEN_DARKSTORE_PREORDER)
                )
            } else {
                val rangeTime = vendor.rangeDT
                val time = vendor.deliveryTimeDesc
                // Nulls become empty strings, so "30-40" and "min" give "30-40 min", and both
                // missing give a single space.
                deliveryTimeView.text = "%s %s".format(rangeTime ?: "", time ?: "")
            }

            // Exact comparison: only a value of exactly 0.0 shows the none label.
            if (vendor.minOrderAmount == 0.0) {
                minOrderView.text = translationUtils.translate(
                    context,
                    null,
                    context.getString(R.string.NEXTGEN_DARKSTORE_NONE)
                )
            } else {
                minOrderView.text = vendor.getMinOrderFormatted()
            }

            // Reset first because a recycled row keeps the icon and flags from its previously
            // bound vendor.
            primeIcon.visibility = View.GONE
            // Clears only the strikethrough bit, keeping the other paint flags.
            deliveryFeeView.paintFlags = deliveryFeeView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            if (vendor.hasFreeDelivery() || vendor.minDeliveryFee == 0.0) {
                deliveryFeeView.text =
                    translationUtils.translate(context, null, context.getString(R.string.NEXTGEN_FREE))
            } else {
                deliveryFeeView.text = vendor.getDeliveryFeeFormatted()
                // A paid fee gets the icon and strikethrough only when an account is set and prime
                // is enabled.
                if (AppPreferences.isAccountSet && GlobalPrimeViewModel.isPrimeEnabled()) {
                    primeIcon.visibility = View.VISIBLE
                    deliveryFeeView.paintFlags = deliveryFeeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
    }
}
