package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

/**
 * A horizontal slider of products in the home feed: popular dishes (tapping one hands it to
 * [onPopularDishClick]) or recommended grocery products (added to the basket from their card). A
 * null slider is still loading; one without products hides the row. The slider's scroll position
 * is kept in [scrollStateHolder] while the row is recycled.
 */
class ProductSliderViewHolder(
    view: View,
    private val activity: FragmentActivity,
    private val scrollStateHolder: ScrollStateHolder? = null,
    private val isCompact: Boolean = false,
    private val onPopularDishClick: ((Product, Vendor, MenuCategory?) -> Unit)? = null,
    private val onCartUpdated: (() -> Unit)? = null
) : RecyclerView.ViewHolder(view) {
    private val title: FoodPandaTextView = view.findViewById(R.id.slider_title)
    private val loading: ShimmerFrameLayout = view.findViewById(R.id.slider_loading)
    private val recycler: RecyclerView = view.findViewById(R.id.slider_recycler)
    private val border: View = view.findViewById(R.id.slider_border)
    private var sliderKey: String? = null

    fun bind(slider: ProductSlider?, viewPool: RecyclerView.RecycledViewPool, animate: Boolean) {
        loading.visibility = if (slider == null) View.VISIBLE else View.GONE
        val products = slider?.products
        val hasItems = !products.isNullOrEmpty()
        title.visibility = if (hasItems) View.VISIBLE else View.GONE
        recycler.visibility = if (hasItems) View.VISIBLE else View.GONE
        border.visibility = if (hasItems && !isCompact) View.VISIBLE else View.GONE
        if (slider == null || products.isNullOrEmpty()) return

        title.text = slider.title
        recycler.setRecycledViewPool(viewPool)
        val dishClick = onPopularDishClick?.let { click ->
            { product: Product?, vendor: Vendor?, menuCategory: MenuCategory? -> click(product!!, vendor!!, menuCategory) }
        }
        val adapter = ProductListAdapter4(
            itemView.context,
            slider.vendors,
            activity,
            dishClick,
            null,
            false,
            true,
            onPopularDishClick == null,
            onCartUpdated,
            slider.menus
        )
        recycler.adapter = adapter
        adapter.setProducts(ArrayList<Product?>(products))
        sliderKey = slider.id
        sliderKey?.let { scrollStateHolder?.restoreScrollState(recycler, it) }
        if (animate) AnimationUtils2.fadeIn(recycler, AnimationUtils2.DEFAULT_DURATION)
    }

    fun recycle() {
        sliderKey?.let { scrollStateHolder?.saveScrollState(recycler, it) }
    }

    private var onProductClick: Observer<Product>? = null
    private var onSeeAllClick: Observer<ProductSlider>? = null

    /** A slider row of the dark store home: a tap on a product opens it, a tap on the title the whole slider. */
    constructor(
        view: View,
        activity: FragmentActivity?,
        onProductClick: Observer<Product>,
        onSeeAllClick: Observer<ProductSlider>,
        scrollStateHolder: ScrollStateHolder?
    ) : this(view, activity!!, scrollStateHolder) {
        this.onProductClick = onProductClick
        this.onSeeAllClick = onSeeAllClick
    }

    /** The store's order-again products or one of its promo or menu sliders, as product cards. */
    fun bind(slider: ProductSlider?, isOrderAgain: Boolean, marketingBannersHidden: Boolean, viewPool: RecyclerView.RecycledViewPool) {
        loading.visibility = if (slider == null) View.VISIBLE else View.GONE
        val products = slider?.products
        val hasItems = !products.isNullOrEmpty()
        title.visibility = if (hasItems) View.VISIBLE else View.GONE
        recycler.visibility = if (hasItems) View.VISIBLE else View.GONE
        border.visibility = if (hasItems && !marketingBannersHidden) View.VISIBLE else View.GONE
        if (slider == null || products.isNullOrEmpty()) return

        title.text = slider.title
        title.setOnClickListener { onSeeAllClick?.onChanged(slider) }
        recycler.setRecycledViewPool(viewPool)
        val adapter = ProductListAdapter4(
            itemView.context,
            // The store's sliders come without vendors: their products are the current store's.
            slider.vendors ?: CheckoutViewModel.getVendor()?.let { listOf(it) },
            activity,
            null,
            onProductClick,
            isOrderAgain,
            false,
            true,
            onCartUpdated,
            slider.menus
        )
        recycler.adapter = adapter
        adapter.setProducts(ArrayList<Product?>(products))
        sliderKey = slider.id
        sliderKey?.let { scrollStateHolder?.restoreScrollState(recycler, it) }
    }

    /** Redraws the shown product whose first variation is [variationId] (its basket quantity changed). */
    fun notifyVariationChanged(variationId: Int) {
        (recycler.adapter as? ProductListAdapter4)?.notifyVariationChanged(variationId)
    }
}
