/*
 * Builds and drives a vertical home screen for a store from an ordered list of DarkstoreHomeItem
 * rows, with each row type mapped to its own view holder. populateHomeItems first lays down
 * placeholder rows with no data; later update calls fill a placeholder in, replace it, or drop it
 * once the matching data arrives, and each call sends the matching RecyclerView change notice. The
 * update calls find their rows by searching for the row type, not by fixed positions, so they can
 * arrive in any order after populateHomeItems. Several of them refresh the sliderIndices list,
 * which getSliderIndices hands out as the same live list.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.mvvm.data.models.DarkStoreBanner
import com.global.foodpanda.android.mvvm.data.models.DarkstoreHomeItem
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.jumiafood.android.R

/**
 * Click observers, the activity and the scroll state holder are not used here directly; they are
 * handed to view holders when those are created.
 */
class DarkstoreHomeAdapter(
    private val activity: FragmentActivity?,
    private val translationUtils: StringResolver,
    private val onCategoryClick: Observer<Int>,
    private val onBannerClick: Observer<DarkStoreBanner>,
    private val onProductClick: Observer<Product>,
    private val onSeeAllClick: Observer<ProductSlider>,
    private val scrollStateHolder: ScrollStateHolder?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Set when the marketing banners row has been removed; passed on to the product sliders.
    private var marketingBannersHidden = false

    /**
     * Row model; an item's index is its adapter position, so every add or remove here must be
     * paired with a notify call for the same position.
     */
    private val items = ArrayList<DarkstoreHomeItem>()
    /**
     * Rebuilt in place by collectSliderPositions, so callers holding the list from
     * getSliderIndices see each refresh.
     */
    private val sliderIndices = ArrayList<Int>()

    /**
     * One pool per adapter, passed to every product slider row on bind so their inner lists can
     * share views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    private fun appendEmptySpaceItem() {
        // Nothing to pad before populateHomeItems has added rows.
        if (items.isEmpty()) return

        val lastItem = items.last()
        // Padding is added only when the banners row ends the list, which happens once every
        // slider row after it has been removed.
        if (lastItem is DarkstoreHomeItem.MarketingBannersItem && getCheckoutVendor() != null) {
            items.add(DarkstoreHomeItem.EmptySpaceItem(getCheckoutVendor()))
            notifyItemInserted(items.lastIndex)
        }
    }

    // Collects the positions of slider items that already hold a slider.
    private fun collectSliderPositions(): List<Int> {
        // Cleared before each scan so positions from before an insert or removal do not linger.
        sliderIndices.clear()
        items.forEachIndexed { index, item ->
            if (item is DarkstoreHomeItem.SliderItem && item.slider != null) {
                sliderIndices.add(index)
            }
        }
        return sliderIndices
    }

    private fun removeItem(position: Int) {
        // The notice is sent before the row leaves the list; both happen in the same call, before
        // RecyclerView reads the list again.
        notifyItemRemoved(position)
        items.removeAt(position)
    }

    private fun removeItemRange(positions: ArrayList<Int>) {
        // Rows from the first to the last given position are cleared in one span, and the notice
        // counts positions.size rows from the first one.
        if (positions.isEmpty() || items.isEmpty()) return

        val firstIndex = positions.first()
        notifyItemRangeRemoved(firstIndex, positions.size)
        items.subList(firstIndex, positions.last() + 1).clear()
    }

    // Drops the consecutive placeholder sliders of the given kind that received no slider.
    private fun removeEmptySliders(startPosition: Int, isMenuSliders: Boolean) {
        val positions = ArrayList<Int>()

        var currentIndex = startPosition
        // The scan covers only the run of slider rows that starts at startPosition and stops at
        // the first row that is not a slider.
        while (currentIndex < items.size && items[currentIndex] is DarkstoreHomeItem.SliderItem) {
            val sliderItem = items[currentIndex] as DarkstoreHomeItem.SliderItem
            val sliderType = sliderItem.sliderType

            val isCurrentTargetSlider = if (isMenuSliders) {
                sliderType.isMenuSlider()
            } else sliderType.isPromoSlider()

            // A slider of the other kind also ends the scan, so promo and menu runs are handled
            // apart.
            if (isCurrentTargetSlider) {
                // Filled sliders of the target kind are kept; only empty placeholders are marked
                // for removal.
                if (sliderItem.slider == null) {
                    positions.add(currentIndex)
                }

                currentIndex++
                if (currentIndex == items.size) {
                    break
                }
            } else break
        }

        removeItemRange(positions)
        // After removal the banners row may now be last, so the padding check runs again.
        appendEmptySpaceItem()
    }

    /**
     * Maps each row class to one of the companion constants; onCreateViewHolder and
     * onBindViewHolder switch on these same values.
     */
    override fun getItemViewType(position: Int): Int =
        when(items[position]) {
            is DarkstoreHomeItem.VendorInfoItem -> VENDOR_INFO_ITEM
            is DarkstoreHomeItem.CategoriesItem -> CATEGORIES_CHIPS_ITEM
            is DarkstoreHomeItem.ClosedBannerItem -> VENDOR_CLOSED_ITEM
            is DarkstoreHomeItem.MarketingBannersItem -> HOME_BANNERS_ITEM
            is DarkstoreHomeItem.SliderItem -> PRODUCT_SLIDER_ITEM
            is DarkstoreHomeItem.DealItem -> VENDOR_DEALS_ITEM
            is DarkstoreHomeItem.EmptySpaceItem -> EMPTY_SPACE_ITEM
        }

    @SuppressLint("NotifyDataSetChanged")
    fun populateHomeItems(vendor: Vendor?) {
        // Runs only once; later calls are ignored while any rows exist.
        if (items.isNotEmpty()) return

        vendor?.let {
            // Layout without order-again: vendor info 0, closed banner 1, categories 2, banners 3,
            // promo placeholders 4 and 5, menu placeholders 6 and 7; the order-again slider adds
            // one row at 3 and shifts the rest down.
            items.add(DarkstoreHomeItem.VendorInfoItem(null))
            items.add(DarkstoreHomeItem.ClosedBannerItem(null))
            items.add(DarkstoreHomeItem.CategoriesItem(null))

            if (UserViewModel.isLoggedIn() && vendor.isOrderAgainEnabled()) {
                items.add(DarkstoreHomeItem.SliderItem(vendor, SliderType.ORDER_AGAIN_SLIDER, null))
            }

            items.add(DarkstoreHomeItem.MarketingBannersItem(vendor, null))

            // Two placeholders per slider kind are reserved; updatePromoSliders and
            // updateMenuSliders fill them and insert, append or remove rows to fit the real count.
            items.add(DarkstoreHomeItem.SliderItem(vendor, SliderType.PROMO_SLIDER, null))
            items.add(DarkstoreHomeItem.SliderItem(vendor, SliderType.PROMO_SLIDER, null))
            items.add(DarkstoreHomeItem.SliderItem(vendor, SliderType.MENU_SLIDER, null))
            items.add(DarkstoreHomeItem.SliderItem(vendor, SliderType.MENU_SLIDER, null))

            notifyItemRangeInserted(0, items.size)
        }
    }

    fun updateCategoriesItem(vendor: Vendor?, categoriesIndex: Int) {
        // -1 is the indexOfFirst result when there is no categories row.
        if (categoriesIndex == -1) return
        // A null vendor gives an empty menu list, so the categories row is removed.
        if (DarkstoreProductUtils.filterAvailableMenus(vendor?.menus ?: arrayListOf()).isNotEmpty())
            items.set(categoriesIndex, DarkstoreHomeItem.CategoriesItem(vendor)).also { notifyItemChanged(categoriesIndex) }
        else removeItem(categoriesIndex)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateClosedBannerItem(vendor: Vendor) {
        // Removes the closed banner once the vendor is open with delivery or pickup; otherwise
        // binds the vendor into it.
        val index = items.indexOfFirst { it is DarkstoreHomeItem.ClosedBannerItem }
        if (index != -1) {
            if (vendor.isOpen && (vendor.isDeliveryEnabled || vendor.isPickupEnabled)) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
            else {
                items[index] = DarkstoreHomeItem.ClosedBannerItem(vendor)
                notifyItemChanged(index)
            }
        }
    }

    fun insertDealItem(vendor: Vendor, categoriesIndex: Int) {
        val dealsIndex = items.indexOfFirst { it is DarkstoreHomeItem.DealItem }
        // Adds the deals row at most once, and only when the vendor has discounts.
        if (dealsIndex == -1 && vendor.discountsList.isNotEmpty())
            // Goes right after the position given for categories.
            items.add(categoriesIndex + 1, DarkstoreHomeItem.DealItem(vendor)).also {
                notifyItemInserted(categoriesIndex + 1)
            }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateMarketingBanners(banners: List<DarkStoreBanner>?, bannersEnabled: Boolean) {
        val index = items.indexOfFirst { it is DarkstoreHomeItem.MarketingBannersItem }
        if (index == -1) return

        val oldBannersItem = items[index] as DarkstoreHomeItem.MarketingBannersItem
        // Only the first result takes effect; once banners are filled, later calls leave the row
        // as it is.
        if (!oldBannersItem.banners.isNullOrEmpty()) return

        // The banner row is built with the checkout vendor, not with a vendor passed in.
        if (bannersEnabled && getCheckoutVendor() != null && !banners.isNullOrEmpty()) {
            marketingBannersHidden = false
            items.set(index, DarkstoreHomeItem.MarketingBannersItem(getCheckoutVendor(), banners)).also {
                notifyItemChanged(index)
            }
        } else {
            // The flag is read in onBindViewHolder by every slider row bound later.
            marketingBannersHidden = true
            removeItem(index)
            // After removal the row above takes the banners' old index - 1; a slider there is
            // rebound with a payload so it picks up the new flag.
            if (items[index - 1] is DarkstoreHomeItem.SliderItem)
                notifyItemChanged(index - 1, UnitObject)
            collectSliderPositions()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateOrderAgainSlider(products: ArrayList<Product>?, title: String, slidersEnabled: Boolean) {
        val index = items.indexOfFirst {
            it is DarkstoreHomeItem.SliderItem && (it.sliderType.isOrderAgainSlider())
        }
        if (index == -1) return

        val oldProductsSlider = (items[index] as DarkstoreHomeItem.SliderItem).slider
        // A slider that already has products is never replaced.
        if (!oldProductsSlider?.products.isNullOrEmpty()) return

        // With no products, with the feature off or with no checkout vendor the order-again row is
        // removed.
        if (slidersEnabled && getCheckoutVendor() != null && !products.isNullOrEmpty()) {
            val productSlider = ProductSlider(title = title, products = products)
            items.set(index, DarkstoreHomeItem.SliderItem(
                getCheckoutVendor(), SliderType.ORDER_AGAIN_SLIDER, productSlider
            )).also { notifyItemChanged(index) }
        } else removeItem(index)

        collectSliderPositions()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatePromoSliders(productSliders: List<ProductSlider>?, promoSlidersEnabled: Boolean) {
        // Only the first promo row is checked for existing products; filling begins there.
        val index = items.indexOfFirst {
            it is DarkstoreHomeItem.SliderItem && (it.sliderType.isPromoSlider())
        }
        if (index == -1) return

        val oldProductsSlider = (items[index] as DarkstoreHomeItem.SliderItem).slider
        if (!oldProductsSlider?.products.isNullOrEmpty()) return

        if (promoSlidersEnabled && getCheckoutVendor() != null && !productSliders.isNullOrEmpty()) {
            // Sliders with no products are dropped before counting, so i counts only kept sliders.
            productSliders.filter { it.products.orEmpty().isNotEmpty() }.forEachIndexed { i, productSlider ->
                val sliderItem = DarkstoreHomeItem.SliderItem(
                    getCheckoutVendor(), SliderType.PROMO_SLIDER, slider = productSlider
                )

                // Sliders fill rows from the first promo placeholder onward. A row that already
                // holds a promo slider item is replaced, and any other row has the new slider
                // inserted before it.
                val totalIndex = index + i
                // Example: placeholders at 4 and 5 with three filled sliders replace 4 and 5, then
                // insert at 6 before the first menu placeholder, which moves to 7.
                val currentItem = items.getOrNull(totalIndex)
                if (currentItem is DarkstoreHomeItem.SliderItem && currentItem.sliderType.isPromoSlider()) {
                    items[totalIndex] = sliderItem
                    notifyItemChanged(totalIndex, UnitObject)
                }
                else {
                    items.add(totalIndex, sliderItem)
                    notifyItemInserted(totalIndex)
                }
            }
        }

        // Placeholders left unfilled, or all of them when nothing was filled, are removed from the
        // promo run starting at index.
        removeEmptySliders(index, false)
        collectSliderPositions()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateMenuSliders(productSliders: List<ProductSlider>?, menuSlidersEnabled: Boolean) {
        val index = items.indexOfFirst {
            it is DarkstoreHomeItem.SliderItem && (it.sliderType.isMenuSlider())
        }
        if (index == -1) return

        val oldProductsSlider = (items[index] as DarkstoreHomeItem.SliderItem).slider
        if (!oldProductsSlider?.products.isNullOrEmpty()) return

        if (menuSlidersEnabled && getCheckoutVendor() != null && !productSliders.isNullOrEmpty()) {
            // Empty sliders are dropped, so i counts only sliders with products.
            val filteredProductSliders = productSliders.filter { it.products.orEmpty().isNotEmpty() }
            filteredProductSliders.forEachIndexed { i, productSlider ->
                val sliderItem = DarkstoreHomeItem.SliderItem(
                    getCheckoutVendor(), SliderType.MENU_SLIDER, slider = productSlider
                )

                // The rows from the first menu placeholder onward are overwritten in turn whatever
                // their type, and positions past the end are appended; example: placeholders at 6
                // and 7 in eight rows with three sliders give rows 6, 7 and a new row 8.
                val totalIndex = index + i
                if (totalIndex < items.size) {
                    items[totalIndex] = sliderItem
                    notifyItemChanged(totalIndex)
                } else {
                    items.add(sliderItem)
                    notifyItemInserted(items.lastIndex)
                }
            }
        }

        // Leftover empty menu placeholders are removed, then the padding check runs.
        removeEmptySliders(index, true)
        collectSliderPositions()
    }

    fun updateVendorInfo(vendor: Vendor?) {
        val index = items.indexOfFirst { it is DarkstoreHomeItem.VendorInfoItem }
        if (index != -1) {
            // Any vendor, even null, is bound into the existing row; nothing happens if there is
            // none.
            items[index] = DarkstoreHomeItem.VendorInfoItem(vendor)
            notifyItemChanged(index)
        }
    }

    /**
     * The closed banner is updated before categoriesIndex is read, so a removed banner is already
     * taken into account.
     */
    fun refreshVendor(vendor: Vendor) {
        updateVendorInfo(vendor)
        updateClosedBannerItem(vendor)

        val categoriesIndex = items.indexOfFirst { it is DarkstoreHomeItem.CategoriesItem }
        // Kept to measure whether updateCategoriesItem removed the categories row.
        val sizeBeforeCategories = items.size
        updateCategoriesItem(vendor, categoriesIndex)
        // A removed categories row lets the deals row take its place.
        insertDealItem(vendor, categoriesIndex - (sizeBeforeCategories - items.size))
        collectSliderPositions()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // EMPTY_SPACE_ITEM has no branch, so padding rows get no data bound.
        when(getItemViewType(position)) {
            VENDOR_INFO_ITEM -> (holder as VendorViewHolder2).bind((items[position] as DarkstoreHomeItem.VendorInfoItem).vendor)
            CATEGORIES_CHIPS_ITEM -> (holder as CategoriesViewHolder).bind((items[position] as DarkstoreHomeItem.CategoriesItem).vendor)
            VENDOR_CLOSED_ITEM -> (holder as VendorClosedViewHolder).bindVendor((items[position] as DarkstoreHomeItem.ClosedBannerItem).vendor)
            VENDOR_DEALS_ITEM -> (holder as VendorDealsViewHolder).bind(
                (items[position] as DarkstoreHomeItem.DealItem).vendor, (items[position] as DarkstoreHomeItem.DealItem).vendor?.discountsList
            )
            PRODUCT_SLIDER_ITEM -> (holder as ProductSliderViewHolder).bind(
                (items[position] as DarkstoreHomeItem.SliderItem).slider, (items[position] as DarkstoreHomeItem.SliderItem).sliderType.isOrderAgainSlider(), marketingBannersHidden, recycledViewPool
            )
            HOME_BANNERS_ITEM -> (holder as ProductBannerViewHolder).bindBanners((items[position] as DarkstoreHomeItem.MarketingBannersItem).banners)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when(viewType) {
            VENDOR_INFO_ITEM -> VendorViewHolder2(layoutInflater.inflate(R.layout.groceries_vendor_info_board, parent, false), translationUtils)
            CATEGORIES_CHIPS_ITEM -> CategoriesViewHolder((layoutInflater.inflate(R.layout.darkstores_categories_item, parent, false)), onCategoryClick)
            EMPTY_SPACE_ITEM -> ItemViewHolder(layoutInflater.inflate(R.layout.empty_space_layout, parent, false))
            VENDOR_DEALS_ITEM -> VendorDealsViewHolder(layoutInflater.inflate(R.layout.darkstores_deals_layout, parent, false))
            HOME_BANNERS_ITEM -> ProductBannerViewHolder(layoutInflater.inflate(R.layout.darkstore_marketing_banners_item, parent, false), onBannerClick, activity)
            PRODUCT_SLIDER_ITEM -> ProductSliderViewHolder(
                layoutInflater.inflate(R.layout.product_home_slider, parent, false),
                activity, onProductClick, onSeeAllClick, scrollStateHolder
            )
            else -> VendorClosedViewHolder(layoutInflater.inflate(R.layout.darkstores_closed_banner, parent, false))
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Slider rows are told when their view is recycled; other row types need nothing.
        if (holder is ProductSliderViewHolder) holder.recycle()
    }

    fun refreshItemAt(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Returns the live list kept up to date by collectSliderPositions, not a copy.
     */
    fun getSliderIndices() = sliderIndices

    /**
     * Read again on each call, so rows are built with the vendor CheckoutViewModel holds at that
     * time, which may differ from a vendor passed in.
     */
    private fun getCheckoutVendor(): Vendor? = CheckoutViewModel.getVendor()

    companion object {
        // View type ids returned by getItemViewType; each must stay unique and match the branches
        // in onCreateViewHolder and onBindViewHolder.
        private const val VENDOR_INFO_ITEM = 0
        private const val CATEGORIES_CHIPS_ITEM = 1
        private const val VENDOR_CLOSED_ITEM = 2
        private const val VENDOR_DEALS_ITEM = 3
        private const val PRODUCT_SLIDER_ITEM = 4
        private const val HOME_BANNERS_ITEM = 6
        private const val EMPTY_SPACE_ITEM = 7
    }
}
