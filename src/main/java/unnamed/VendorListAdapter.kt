/*
 * Keeps its own list of vendors and binds each card through VendorViewHolder. The width mode and
 * list type are fixed when the adapter is constructed and passed to every holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

/**
 * The vendor cards of one home slider; each card opens its vendor.
 */
class VendorListAdapter(
    private val widthMatchParent: Boolean,
    private val listType: Vendor.VendorListType
) : RecyclerView.Adapter<VendorViewHolder>() {

    /**
     * Items are copied into this list, so later changes to the caller's list don't appear here
     * until setItems runs again.
     */
    private val vendors = ArrayList<Vendor>()

    /**
     * Replaces the whole list. With notify false, the caller has to refresh the adapter itself, or
     * the rows shown stay out of date.
     */
    fun setItems(items: List<Vendor>, notify: Boolean) {
        vendors.clear()
        vendors.addAll(items)
        if (notify) notifyDataSetChanged()
    }

    override fun getItemCount(): Int = vendors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder =
        VendorViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_all_vendors, parent, false),
            widthMatchParent,
            listType
        )

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        holder.bind(vendors[position])
    }
}
