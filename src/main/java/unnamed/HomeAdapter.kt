/*
 * Drives a RecyclerView home screen from a fixed, ordered list of section items. resetItems fills
 * the list with fourteen sections, most with null data, and each update method finds its section
 * by type, swaps in an item that carries data, and redraws only that row. getItemViewType maps
 * each section type to a number from 0 to 13. onCreateViewHolder uses that number to inflate a
 * layout and build a holder, and onBindViewHolder uses it to cast the holder and pass it the
 * section's data. resetItems must run first: until then the list is empty, so every update method
 * returns without doing anything.
 */
package unnamed

import kotlin.jvm.functions.Function3
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.Service
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.mvvm.data.models.HomeItem
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class HomeAdapter(
    private val activity: FragmentActivity,
    private val onSearchClickListener: () -> Unit,
    private val onCartUpdated: () -> Unit,
    private val onPopularDishClick: (Product, Vendor, MenuCategory?) -> Unit,
    private val scrollStateHolder: ScrollStateHolder?,
    private val gamBannersEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordered section list that positions and view types are read from. It stays empty until
     * resetItems runs.
     */
    private val items = arrayListOf<HomeItem>()

    /**
     * Throws away the current list and rebuilds the fixed fourteen-section layout, leaving data
     * fields null so that sections start empty until update methods fill them. oldSize is read
     * before clear so that the removal notice matches the count RecyclerView last saw. For
     * example, a second call reports 14 removed at 0 and then 14 inserted at 0.
     */
    fun resetItems() {
        val oldSize = items.size
        items.clear()
        items.add(HomeItem.SearchItem("search"))
        items.add(HomeItem.ServicesItem(null))
        items.add(HomeItem.ActiveOrdersItem(null))
        items.add(HomeItem.PromotedVendorsItem(null))
        items.add(HomeItem.PopularDishesItem(null))
        items.add(HomeItem.CustomVendorsItem(null))
        items.add(HomeItem.RecommendedProductsItem(null))
        items.add(HomeItem.HomeTopAdItem)
        items.add(HomeItem.FavoriteVendorsItem(null))
        items.add(HomeItem.DeliveryLessVendorsItem(null))
        items.add(HomeItem.NewVendorsItem(null))
        items.add(HomeItem.RecommendedVendorsItem(null))
        items.add(HomeItem.HomeBottomAdItem)
        items.add(HomeItem.AllVendorsButtonItem("See All Vendors"))
        notifyItemRangeRemoved(0, oldSize)
        notifyItemRangeInserted(0, items.size)
    }

    /**
     * Every update method follows this pattern. It finds the first item of its section type and
     * returns quietly if there is none, for example before resetItems has run. Otherwise it
     * replaces that item with a new one holding the given data and notifies only that position.
     */
    fun updateActiveOrders(activeOrders: List<OrderStatusListResponse>) {
        val index = items.indexOfFirst { it is HomeItem.ActiveOrdersItem }
        if (index == -1) return
        items[index] = HomeItem.ActiveOrdersItem(activeOrders)
        notifyItemChanged(index)
    }

    fun updateCustomVendors(customVendors: ArrayList<Vendor>) {
        val index = items.indexOfFirst { it is HomeItem.CustomVendorsItem }
        if (index == -1) return
        items[index] = HomeItem.CustomVendorsItem(customVendors)
        notifyItemChanged(index)
    }

    fun updateDeliveryLessVendors(deliveryLessVendors: ArrayList<Vendor>) {
        val index = items.indexOfFirst { it is HomeItem.DeliveryLessVendorsItem }
        if (index == -1) return
        items[index] = HomeItem.DeliveryLessVendorsItem(deliveryLessVendors)
        notifyItemChanged(index)
    }

    fun updateFavoriteVendors(favoriteVendors: ArrayList<Vendor>) {
        val index = items.indexOfFirst { it is HomeItem.FavoriteVendorsItem }
        if (index == -1) return
        items[index] = HomeItem.FavoriteVendorsItem(favoriteVendors)
        notifyItemChanged(index)
    }

    fun updateNewVendors(newVendors: ArrayList<Vendor>) {
        val index = items.indexOfFirst { it is HomeItem.NewVendorsItem }
        if (index == -1) return
        items[index] = HomeItem.NewVendorsItem(newVendors)
        notifyItemChanged(index)
    }

    /**
     * A null slider is stored as it is, so it replaces any earlier slider with null.
     */
    fun updatePopularDishes(slider: ProductSlider?) {
        val index = items.indexOfFirst { it is HomeItem.PopularDishesItem }
        if (index == -1) return
        items[index] = HomeItem.PopularDishesItem(slider)
        notifyItemChanged(index)
    }

    /**
     * These numbers are the contract shared with onCreateViewHolder and onBindViewHolder, so
     * changing one here needs the same change in both. The when expression has no else branch, so
     * it has to cover every HomeItem subtype, and a new subtype needs a number here. After
     * resetItems, for example, position 7 holds HomeTopAdItem and gives 7.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HomeItem.SearchItem -> 0
        is HomeItem.ServicesItem -> 1
        is HomeItem.ActiveOrdersItem -> 2
        is HomeItem.PromotedVendorsItem -> 3
        is HomeItem.PopularDishesItem -> 4
        is HomeItem.CustomVendorsItem -> 5
        is HomeItem.RecommendedProductsItem -> 6
        is HomeItem.HomeTopAdItem -> 7
        is HomeItem.FavoriteVendorsItem -> 8
        is HomeItem.DeliveryLessVendorsItem -> 9
        is HomeItem.NewVendorsItem -> 10
        is HomeItem.RecommendedVendorsItem -> 11
        is HomeItem.HomeBottomAdItem -> 12
        is HomeItem.AllVendorsButtonItem -> 13
    }

    fun updatePromotedVendors(promotedVendors: List<Vendor>) {
        val index = items.indexOfFirst { it is HomeItem.PromotedVendorsItem }
        if (index == -1) return
        items[index] = HomeItem.PromotedVendorsItem(promotedVendors)
        notifyItemChanged(index)
    }

    fun updateRecommendedProducts(slider: ProductSlider?) {
        val index = items.indexOfFirst { it is HomeItem.RecommendedProductsItem }
        if (index == -1) return
        items[index] = HomeItem.RecommendedProductsItem(slider)
        notifyItemChanged(index)
    }

    fun updateRecommendedVendors(recommendedVendors: ArrayList<Vendor>) {
        val index = items.indexOfFirst { it is HomeItem.RecommendedVendorsItem }
        if (index == -1) return
        items[index] = HomeItem.RecommendedVendorsItem(recommendedVendors)
        notifyItemChanged(index)
    }

    /**
     * Stores the list only while the section holds a null or empty list. For example, a first call
     * with two services stores them, and a later call with other services returns early. An empty
     * list passed in leaves the section open to the next call, and only resetItems puts a null
     * ServicesItem back after that.
     */
    fun updateServices(services: List<Service>) {
        val index = items.indexOfFirst { it is HomeItem.ServicesItem }
        // Services are only set while the current list is still null or empty
        if (
            index == -1 || (items[index] as HomeItem.ServicesItem).servicesList.isNullOrEmpty().not()
        ) return
        items[index] = HomeItem.ServicesItem(services)
        notifyItemChanged(index)
    }

    /**
     * These pools belong to the adapter and are handed to every bind of their section. All holders
     * for one section therefore share inner item views. Popular dishes and recommended products
     * use separate pools.
     */
    private val recommendedProductsPool = RecyclerView.RecycledViewPool()
    private val popularDishesPool = RecyclerView.RecycledViewPool()

    /**
     * Dispatches on the same view type number, then casts both the holder and the item. The casts
     * hold only because onCreateViewHolder built the matching holder class for that number and
     * getItemViewType matched the item class. Data that is still null from resetItems is passed to
     * the holder unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as SearchViewHolder).bind()
            1 -> (holder as ServicesViewHolder).bind(
                (items[position] as HomeItem.ServicesItem).servicesList
            )
            2 -> (holder as VendorSliderViewHolder).bindOrderStatuses(
                (items[position] as HomeItem.ActiveOrdersItem).orders
            )
            3 -> (holder as PromotedSliderViewHolder).bind(
                (items[position] as HomeItem.PromotedVendorsItem).vendorList
            )

            4 -> (holder as ProductSliderViewHolder).bind(
                (items[position] as HomeItem.PopularDishesItem).productSlider,
                viewPool = popularDishesPool,
                animate = true
            )

            // Vendor slider sections share one holder class, so each passes its own view type
            // number as the first argument, letting the holder tell them apart. Active orders use
            // a different bind method on the same class.
            5 -> (holder as VendorSliderViewHolder).bindVendors(
                5,
                (items[position] as HomeItem.CustomVendorsItem).vendorList
            )

            6 -> (holder as ProductSliderViewHolder).bind(
                (items[position] as HomeItem.RecommendedProductsItem).productSlider,
                viewPool = recommendedProductsPool,
                animate = true
            )

            // Ad rows carry no data. What loads depends only on the position value and the flag
            // given to the adapter's constructor.
            7 -> (holder as AdBannerViewHolder).loadBanner(
                HomeAdPosition.HOME_TOP,
                gamBannersEnabled
            )

            8 -> (holder as VendorSliderViewHolder).bindVendors(
                8,
                (items[position] as HomeItem.FavoriteVendorsItem).vendorList
            )

            9 -> (holder as VendorSliderViewHolder).bindVendors(
                9,
                (items[position] as HomeItem.DeliveryLessVendorsItem).vendorList
            )

            10 -> (holder as VendorSliderViewHolder).bindVendors(
                10,
                (items[position] as HomeItem.NewVendorsItem).vendorList
            )

            11 -> (holder as VendorSliderViewHolder).bindVendors(
                11,
                (items[position] as HomeItem.RecommendedVendorsItem).vendorList
            )
            12 -> (holder as AdBannerViewHolder).loadBanner(
                HomeAdPosition.HOME_BOTTOM,
                gamBannersEnabled
            )
            13 -> (holder as SeeAllVendorsViewHolder).bindClick()
        }
    }

    /**
     * Builds one holder for each view type number. Types 2, 5, 8, 9, 10 and 11 share the slider
     * layout and holder class, and 7 and 12 share the ad layout. Each layout is inflated against
     * the parent without attaching it, so RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> SearchViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_home_search, parent, false),
            onClickListener = onSearchClickListener
        )

        1 -> ServicesViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_jumia_services_layout, parent, false)
        )

        2 -> VendorSliderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_slider, parent, false)
        )

        3 -> PromotedSliderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_promoted_slider, parent, false)
        )

        // The popular dishes holder gets the dish click callback, full size and no scroll state
        // holder. The recommended products holder at type 6 gets the adapter's scrollStateHolder
        // and no dish click callback.
        4 -> ProductSliderViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.product_home_slider, parent, false),
            activity = activity,
            scrollStateHolder = null,
            isCompact = false,
            onPopularDishClick = onPopularDishClick,
            onCartUpdated = onCartUpdated
        )

        5 -> VendorSliderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_slider, parent, false)
        )

        6 -> ProductSliderViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.product_home_slider, parent, false),
            activity = activity,
            onCartUpdated = onCartUpdated,
            scrollStateHolder = scrollStateHolder
        )

        7 -> AdBannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad_container_home, parent, false)
        )


        8 -> VendorSliderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_slider, parent, false)
        )

        9 -> VendorSliderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_slider, parent, false)
        )

        10 -> VendorSliderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_slider, parent, false)
        )

        11 -> VendorSliderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_slider, parent, false)
        )

        12 -> AdBannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad_container_home, parent, false)
        )
        // Any number outside 0 to 13 falls through to the else branch and builds the same see-all
        // holder as type 13.
        13 -> SeeAllVendorsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_button_see_all_vendors, parent, false)
        )

        else -> SeeAllVendorsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_button_see_all_vendors, parent, false)
        )
    }

    /**
     * This is zero before resetItems and fourteen after it, because the update methods only
     * replace items and never add them.
     */
    override fun getItemCount(): Int = items.size

    /**
     * The base behaviour runs first. After that, only product slider holders get their recycle
     * call, and other holders are left as they are.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductSliderViewHolder) holder.recycle()
    }

    companion object
}
