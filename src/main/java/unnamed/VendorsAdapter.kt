/*
 * Feeds a RecyclerView a vendor list built from four kinds of rows: an optional ad banner, a
 * slider of recommended vendors, a title and one row per vendor. allVendorItems holds the full
 * list. While the shared FilterManager reports an active filter, counts, view types and vendor
 * lookups switch to filteredItems, which publishResults rebuilds from the filter's vendors. Header
 * rows keep a fixed order at the top, and the insert methods find each one's index by counting the
 * headers before it. View type numbers 0 to 3 tie getItemViewType, onCreateViewHolder and
 * onBindViewHolder together.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.mvvm.data.models.AllVendorsItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jumiafood.android.R

@SuppressLint("NotifyDataSetChanged")
class VendorsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    companion object {

        /**
         * Used with removeAll so that only vendor rows are dropped and header rows stay.
         */
        private object IsVendorItemPredicate : (AllVendorsItem) -> Boolean {
            override fun invoke(allVendorItem: AllVendorsItem): Boolean {
                return allVendorItem is AllVendorsItem.VendorItem
            }
        }
    }

    private var allVendorItems: ArrayList<AllVendorsItem> = ArrayList()
    /**
     * Rebuilt only in publishResults, and read instead of allVendorItems whenever a filter is
     * active.
     */
    private var filteredItems: ArrayList<AllVendorsItem> = ArrayList()
    /**
     * Holds the last recommended vendors passed to updateTrustedPartners, reused when
     * addTrustedPartnersItem puts the slider back. It is empty until then.
     */
    private var trustedVendors: ArrayList<Vendor> = ArrayList()

    /**
     * The vendor list screen's form: the recommended vendors fill the slider row and the vendors
     * the vendor rows at once. Taps are handled by the rows themselves.
     */
    constructor(
        context: Context,
        data: VendorsAdapterData,
        vendorActionListener: VendorActionListener?,
        vendorListListener: VendorListListener?,
        adapterListener: VendorsAdapterListener?,
        configuration: ApiConfiguration?
    ) : this() {
        // The header rows are built first, so that updateTrustedPartners finds the slider row to
        // fill and addVendors places vendor rows after the headers.
        resetItems()
        updateTrustedPartners(data.recommendedVendors)
        addVendors(data.vendors)
    }

    /** The vendor of the row at [position], or null for a header row. */
    fun getVendor(position: Int): Vendor? {
        // getOrNull and the safe cast also give null for a position outside the list.
        val items = if (FilterManager.isFilterActive()) filteredItems else allVendorItems
        return (items.getOrNull(position) as? AllVendorsItem.VendorItem)?.vendor
    }

    fun resetFilter() {
        // Clearing the shared filter sends every lookup back to allVendorItems, so the whole list
        // is redrawn.
        FilterManager.clearFilter()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (FilterManager.isFilterActive()) {
            // A filtered list holding only its ad banner counts as empty. One AdBannerItem gives 0
            // and one VendorItem gives 1, while two or more rows count in full.
            when {
                filteredItems.size > 1 -> filteredItems.size
                filteredItems.size == 1 && filteredItems.first() is AllVendorsItem.VendorItem -> 1
                else -> 0
            }
        } else {
            allVendorItems.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item =
            if (FilterManager.isFilterActive()) filteredItems[position] else allVendorItems[position]
        // The when covers every kind of AllVendorsItem, and these numbers must match the ones in
        // onCreateViewHolder and onBindViewHolder.
        return when (item) {
            is AllVendorsItem.AdBannerItem -> 0
            is AllVendorsItem.TrustedPartnersItem -> 1
            is AllVendorsItem.TitleItem -> 2
            is AllVendorsItem.VendorItem -> 3
        }
    }

    fun resetItems() {
        val allItems = mutableListOf<AllVendorsItem>()
        // The banner row is added only while the remote config flag enable_gam_ads is on, so the
        // header has two or three rows.
        if (FirebaseRemoteConfig.getInstance().getBoolean("enable_gam_ads")) {
            allItems.add(AllVendorsItem.AdBannerItem(true))
        }
        // The slider starts without vendors until updateTrustedPartners fills it.
        allItems.add(AllVendorsItem.TrustedPartnersItem(null))
        allItems.add(AllVendorsItem.TitleItem(true))
        // No change is announced here; in the constructor, the notifyDataSetChanged in addVendors
        // follows.
        allVendorItems.clear()
        allVendorItems.addAll(allItems)
    }

    fun removeTitleItem() {
        allVendorItems.firstOrNull { it is AllVendorsItem.TitleItem }?.let { item ->
            val position = allVendorItems.indexOf(item)
            // Only the first title row is removed, and its removal is announced by position so the
            // RecyclerView stays in step with the list.
            allVendorItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun logVendorCountIfLow() {
        // Counts vendor rows in the full list, not the filtered one. The event is posted only when
        // fewer than three vendors exist and no filter is active.
        if (allVendorItems.filterIsInstance<AllVendorsItem.VendorItem>().size < 3) {
            if (!FilterManager.isFilterActive())
                EventBus.post(DefaultHolder)
        }
    }

    fun addVendors(vendors: ArrayList<Vendor>) {
        // Replaces rather than appends: old vendor rows are removed and headers remain. For
        // example, 3 headers, 5 old vendors and 2 new ones leave 5 rows.
        allVendorItems.removeAll(IsVendorItemPredicate)
        vendors.forEach { allVendorItems.add(AllVendorsItem.VendorItem(it)) }
        notifyDataSetChanged()
        logVendorCountIfLow()

    }

    fun removeTrustedPartnersItem() {
        allVendorItems.firstOrNull { it is AllVendorsItem.TrustedPartnersItem }?.let { item ->
            val position = allVendorItems.indexOf(item)
            allVendorItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun addTrustedPartnersItem() {
        // The slider goes to index 1 when an ad banner is present, otherwise to 0.
        val start = if (allVendorItems.any { it is AllVendorsItem.AdBannerItem }) 1 else 0
        allVendorItems.add(start, AllVendorsItem.TrustedPartnersItem(trustedVendors))
        notifyItemRangeInserted(start, 1)
    }

    fun updateTrustedPartners(vendors: ArrayList<Vendor>?) {
        // A null list changes nothing. Otherwise the vendors are kept, and if a slider row exists
        // it is replaced and redrawn at its index.
        if (vendors != null) {
            trustedVendors = vendors
            val index = allVendorItems.indexOfFirst { it is AllVendorsItem.TrustedPartnersItem }
            if (index >= 0) {
                allVendorItems[index] = AllVendorsItem.TrustedPartnersItem(vendors)
                notifyItemChanged(index)
            }
        }
    }


    fun addTitleItem() {
        // Remove the existing title if present
        removeTitleItem()
        // Calculate the correct start position based on whether ad and promoted items exist
        val start = if (allVendorItems.any { it is AllVendorsItem.AdBannerItem }) 1 else 0
        // With a banner and a slider present, start is 1 and the title goes to index 2; with
        // neither it goes to 0.
        val finalStart = if (allVendorItems.any { it is AllVendorsItem.TrustedPartnersItem }) {
            start + 1
        } else {
            start
        }
        allVendorItems.add(finalStart, AllVendorsItem.TitleItem(true))
        notifyItemRangeInserted(finalStart, 1)
    }

    fun applyCurrentFilter() {
        if (FilterManager.isFilterActive()) {
            // The filter text is passed along, but publishResults rebuilds from the filter's
            // vendor list, not from this text.
            filter.filter(FilterManager.getOrCreateFilter()?.currentFilterTitle)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                (holder as AdContainerViewHolder).bind()
            }

            1 -> {
                // publishResults never adds slider rows, so they exist only in allVendorItems and
                // the full list is read here. Null vendors leave the holder unbound.
                run {
                    val allVendorsItem =
                        allVendorItems[position] as AllVendorsItem.TrustedPartnersItem
                    allVendorsItem.vendors?.let {
                        (holder as PromotedSliderViewHolder).bind(it)
                    }
                }
            }

            2 -> {
                (holder as TitleViewHolder).bind()
            }

            else -> {

                // Reads the same list that getItemViewType used, so the position maps to the same
                // item. A null vendor leaves the holder unbound.
                val allVendorsItem = (if (FilterManager.isFilterActive()) {
                    filteredItems[position]
                } else {
                    allVendorItems[position]
                }) as AllVendorsItem.VendorItem
                allVendorsItem.vendor?.let {
                    (holder as VendorViewHolder).bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 0 to 2 falls back to the vendor row layout. Each layout is
        // inflated against the parent for sizing but not attached to it.
        return when (viewType) {
            0 -> {
                val adView = inflater.inflate(R.layout.item_ad_container_home, parent, false)
                AdContainerViewHolder(adView)
            }

            1 -> {
                val promotedSlider =
                    inflater.inflate(R.layout.fragment_promoted_slider, parent, false)
                PromotedSliderViewHolder(promotedSlider)
            }

            2 -> {
                val title = inflater.inflate(R.layout.item_all_vendors_title, parent, false)
                TitleViewHolder(title)
            }

            else -> {
                val vendorView = inflater.inflate(R.layout.item_all_vendors, parent, false)
                VendorViewHolder(vendorView, widthMatchParent = true)
            }

        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * No work is done here. The result is always empty, and publishResults does not read
             * it.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                return FilterResults()
            }

            override fun publishResults(
                constraint: CharSequence?, results: FilterResults?
            ) {
                // The list is rebuilt from the shared filter's vendors: the banner first if the
                // flag is on, then one row per vendor. If that list is null, filteredItems stays
                // empty.
                filteredItems.clear()
                val newItems = mutableListOf<AllVendorsItem>()
                val config = FirebaseRemoteConfig.getInstance()

                FilterManager.getOrCreateFilter()?.filteredVendors?.let {
                    if (config.getBoolean("enable_gam_ads")) {
                        newItems.add(AllVendorsItem.AdBannerItem(true))
                    }
                    for (vendor in it) {
                        newItems.add(AllVendorsItem.VendorItem(vendor))
                    }
                }

                filteredItems.addAll(newItems)
                // The event is posted once filteredItems holds the new rows and before the redraw.
                EventBus.post(FilterUpdatedEvent)
                notifyDataSetChanged()
            }
        }
    }
}
