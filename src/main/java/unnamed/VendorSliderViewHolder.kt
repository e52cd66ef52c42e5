/*
 * Binds one slider row, either vendors or order statuses, into a nested RecyclerView. Each bind
 * method first calls updateSliderVisibility to set the skeleton, title, list and border from the
 * list type, then stops on null or empty data, and otherwise installs a fresh adapter.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class VendorSliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view lookup is deferred until first access and then cached; the recycler getter reads
     * this.
     */
    @JvmField
    val recyclerLazy = lazy {
        itemView.findViewById<RecyclerView>(R.id.slider_recycler)
    }
    val recycler: RecyclerView get() = recyclerLazy.value

    fun updateSliderVisibility(listType: Int, isLoading: Boolean, hasItems: Boolean) {
        val loadingSkeleton = itemView.findViewById<ShimmerFrameLayout>(R.id.slider_loading)
        val sliderTitle = itemView.findViewById<FoodPandaTextView>(R.id.slider_title)
        val border = itemView.findViewById<View>(R.id.slider_border)

        loadingSkeleton.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
        sliderTitle.setVisibility(if (hasItems) View.VISIBLE else View.GONE)
        recycler.setVisibility(if (hasItems) View.VISIBLE else View.GONE)
        // The recommendations slider (type 11) never shows a border
        border.setVisibility(if (listType != 11 && hasItems) View.VISIBLE else View.GONE)

        // With no items, the title text is left as it was, not cleared.
        if (!hasItems) return

        // Title keys are read from resources and then resolved to the displayed text
        val titleKey = when (listType) {
            11 -> itemView.getContext().getString(R.string.NEXTGEN_RECOMMENDATION_GROUP)
            10 -> itemView.getContext().getString(R.string.NEXTGEN_NEW_GROUP)
            5 -> itemView.getContext().getString(R.string.NEXTGEN_CUSTOMIZED_GROUP)
            8 -> itemView.getContext().getString(R.string.NEXTGEN_FAVORITES)
            9 -> itemView.getContext().getString(R.string.NEXTGEN_GROUP_X_MINS)
            2 -> itemView.getContext().getString(R.string.NEXTGEN_ACTIVE_ORDERS)
            else -> null
        }

        // Types without a key, such as 3 or 6, keep whatever title text the view already had.
        titleKey?.let { key ->
            val titleResolver = StringResolver.getInstance()
            val titleText = titleResolver.resolve(itemView.getContext(), null, key)
            // For type 9, the resolved text serves as a format pattern filled with the
            // vendor-groups threshold; a null resolution sets a null title.
            if (listType == 9) {
                sliderTitle.setText(
                    titleText?.let {
                        String.format(
                            it,
                            AppPreferences.currentApiConfiguration.getVendorGroupsThreshold()
                        )
                    }
                )
            } else {
                sliderTitle.setText(titleText)
            }
        }
    }

    fun bindVendors(listType: Int, vendors: List<Vendor>?) {
        // A null list shows the skeleton and hides the title, list and border; an empty list hides
        // all four.
        updateSliderVisibility(listType, vendors == null, !vendors.isNullOrEmpty())

        if (vendors.isNullOrEmpty()) return

        // A new adapter is built on each bind, and its list type is derived from the slider type,
        // e.g. 11 gives RECOMMENDED.
        val adapter = VendorListAdapter(
            false,
            mapViewTypeToListType(listType)
        )
        adapter.setItems(vendors, true)
        recycler.setAdapter(adapter)
    }

    fun bindOrderStatuses(orderStatuses: List<OrderStatusListResponse>?) {
        // Order statuses always use type 2, so the title key is ACTIVE_ORDERS and the border shows
        // whenever there are items.
        updateSliderVisibility(2, orderStatuses == null, !orderStatuses.isNullOrEmpty())

        if (orderStatuses.isNullOrEmpty()) return

        val adapter = OrderStatusAdapter(orderStatuses)
        recycler.setAdapter(adapter)
    }

    // Maps the slider's view type code to the vendor list type
    fun mapViewTypeToListType(viewType: Int): Vendor.VendorListType {
        // Any code not listed, including 2 and 8, falls back to FAVORITES.
        return when (viewType) {
            3 -> Vendor.VendorListType.PROMOTED
            6 -> Vendor.VendorListType.RECOMMENDED_PRODUCTS
            11 -> Vendor.VendorListType.RECOMMENDED
            10 -> Vendor.VendorListType.NEW
            5 -> Vendor.VendorListType.DYNAMIC
            9 -> Vendor.VendorListType.GROUPED
            else -> Vendor.VendorListType.FAVORITES
        }
    }

}
