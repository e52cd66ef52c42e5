/*
 * Shows a search's vendor results as a count header and a horizontal nested list. Each bind builds
 * a new anonymous adapter over the given list. The layout manager is created only on the first
 * bind and kept after that.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

/**
 * The vendors a search found, in a horizontal row above the dishes; a tap opens the vendor.
 */
class SearchVendorsViewHolder(
    itemView: View,
    private val translationUtils: StringResolver,
    private val onVendorClickListener: CurrentVendorListener
) : RecyclerView.ViewHolder(itemView) {
    private val count: FoodPandaTextView = itemView.findViewById(R.id.vendor_results_count)
    private val recycler: RecyclerView = itemView.findViewById(R.id.search_restaurant_recyclerview)

    fun bind(vendors: ArrayList<Vendor>) {
        // The placeholder is resolved through StringResolver and then formatted with the vendor
        // count as its argument, for example 3 for three vendors.
        count.text = String.format(
            translationUtils.resolve(itemView.context, null, itemView.context.getString(R.string.NEXTGEN_RESULTS_PLACEHOLDER)),
            vendors.size
        )
        // The layout manager is only created when missing, so rebinding a recycled holder does not
        // replace it.
        if (recycler.layoutManager == null) {
            recycler.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
        recycler.adapter = object : RecyclerView.Adapter<VendorViewHolder3>() {
            override fun getItemCount(): Int = vendors.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder3 =
                VendorViewHolder3(LayoutInflater.from(parent.context).inflate(R.layout.search_restaurant_item, parent, false))

            override fun onBindViewHolder(holder: VendorViewHolder3, position: Int) {
                holder.bind(vendors[position])
                holder.itemView.setOnClickListener {
                    // The listener gets a one-element list holding the tapped row's view, together
                    // with that row's current position in vendors.
                    onVendorClickListener.onVendorItemClick(listOf(holder.itemView), holder.bindingAdapterPosition)
                }
            }
        }
    }
}
