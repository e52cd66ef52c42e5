/*
 * Adapter for a list of checkout warning bars. addWarning appends at most one warning per concrete
 * class and notifies the insertion. onBindViewHolder picks the title and description strings by
 * warning subtype and passes each through the shared StringResolver.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.CheckoutWarning
import com.global.foodpanda.android.mvvm.data.models.MinimumOrderAmountNotReachedWarning
import com.global.foodpanda.android.mvvm.data.models.ProductsUpdatedWarning
import com.global.foodpanda.android.mvvm.data.models.VendorClosedWarning
import com.jumiafood.android.R

class WarningBarAdapter : RecyclerView.Adapter<WarningBarAdapter.WarningViewHolder>() {

    /**
     * Editing this list directly skips the one-per-class check and sends no change notification.
     */
    var warnings: MutableList<CheckoutWarning> = mutableListOf()

    fun addWarning(warning: CheckoutWarning) {
        // Only one warning of each type is shown
        if (warnings.any { it::class == warning::class }) return

        warnings.add(warning)
        // The appended item sits at size minus one: with two warnings already shown, the new one
        // is notified at position 2.
        notifyItemInserted(warnings.size - 1)
    }

    override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
        val context = holder.itemView.context
        val warning = warnings[position]
        // Holders are recycled, so visibility is reset here after a products-updated bar has
        // hidden it.
        holder.descriptionView.visibility = View.VISIBLE
        when (warning) {
            is MinimumOrderAmountNotReachedWarning -> {
                // The resolved title is a format string filled with the formatted amount; a null
                // resolution skips formatting and sets null text.
                holder.titleView.text = resolveString(context, R.string.NEXTGEN_CHECKOUT_MINIMUM_ORDER_AMOUNT_TITLE)
                    ?.format(
                        AppUtils.formatCurrency(
                            warning.amount
                        )
                    )
                holder.descriptionView.text =
                    resolveString(context, R.string.NEXTGEN_CHECKOUT_MINIMUM_ORDER_AMOUNT_DESCRIPTION)
            }
            is ProductsUpdatedWarning -> {
                // A count of exactly one picks the singular text; a count of 0 or 3 picks the
                // plural, which is then formatted with that count.
                val resId =
                    if (warning.count == 1) R.string.NEXTGEN_UPDATED_CART_WARNING_SINGLE
                    else R.string.NEXTGEN_UPDATED_CART_WARNING_PLURAL
                holder.titleView.text = resolveString(context, resId)?.format(warning.count)
                holder.descriptionView.visibility = View.GONE
            }
            is VendorClosedWarning -> {
                holder.titleView.text = resolveString(context, R.string.NEXTGEN_CHECKOUT_VENDOR_IS_CLOSED_TITLE)
                holder.descriptionView.text =
                    resolveString(context, R.string.NEXTGEN_CHECKOUT_VENDOR_IS_CLOSED_DESCRIPTION)
            }
        }
    }

    fun resolveString(context: Context, stringRes: Int) =
        StringResolver.getInstance().resolve(context, null, context.getString(stringRes))

    /**
     * Every item uses the same layout, and the view is not attached here because the RecyclerView
     * adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.component_warning_bar, parent, false)
        return WarningViewHolder(view)
    }

    override fun getItemCount() = warnings.size

    class WarningViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tvTopAlertTitle)
        val descriptionView: TextView = view.findViewById(R.id.tvTopAlertDescription)
    }
}
