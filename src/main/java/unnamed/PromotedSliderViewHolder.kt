/*
 * Shows a horizontal slider of promoted vendors with a title and a see-all link, or a loading
 * shimmer while the list is still null. Each bind first sets the visibility of all four views and
 * only then, for a non-empty list, fills the texts and attaches a freshly built adapter to the
 * inner list.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

/**
 * The slider of promoted vendors ("trusted partners"). A null list is still loading; an empty one
 * hides the slider.
 */
class PromotedSliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: FoodPandaTextView = itemView.findViewById(R.id.slider_title)
    private val seeAll: FoodPandaTextView = itemView.findViewById(R.id.tv_all)
    private val loading: ShimmerFrameLayout = itemView.findViewById(R.id.loading_promoted_slider)
    private val recycler: RecyclerView = itemView.findViewById(R.id.slider_recycler)

    fun bind(vendors: List<Vendor>?) {
        // The shimmer shows only for null: an empty list leaves shimmer, title, link and slider
        // all hidden.
        loading.visibility = if (vendors == null) View.VISIBLE else View.GONE
        val hasItems = !vendors.isNullOrEmpty()
        title.visibility = if (hasItems) View.VISIBLE else View.GONE
        seeAll.visibility = if (hasItems) View.VISIBLE else View.GONE
        recycler.visibility = if (hasItems) View.VISIBLE else View.GONE
        // Skipping the rest on an empty list keeps the old adapter attached, but the hidden slider
        // does not show it.
        if (vendors.isNullOrEmpty()) return
        title.text = StringResolver.translate(itemView.context, R.string.NEXTGEN_HOMEPAGE_ALL_VENDORS)
        seeAll.text = StringResolver.translate(itemView.context, R.string.NEXTGEN_ALL)
        seeAll.setOnClickListener { SeeAllVendorsViewHolder.openVendorList(it) }
        // A new adapter on every non-empty bind, so a recycled holder shows only the vendors it
        // was last bound to.
        val adapter = VendorListAdapter(false, Vendor.VendorListType.PROMOTED)
        adapter.setItems(vendors, true)
        recycler.adapter = adapter
    }
}
