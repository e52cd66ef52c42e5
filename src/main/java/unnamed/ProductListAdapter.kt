/*
 * Shows a flat list of DataItem entries in a RecyclerView as category headers, product rows and
 * dividers. getItemViewType maps each item's subtype to an int, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder dispatches by holder class to bindCategory or bindProduct,
 * while divider holders get no binding. Product rows look up their Product in productsMap by the
 * item's id and set name, description, cart quantity, stock state, prices and a circle-cropped
 * image loaded with Glide. A failed image load clears the product's isProductImageAvailable flag,
 * so later binds of that product skip the request.
 */
package unnamed

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.GlideException
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

class ProductListAdapter(val context: Context, val dataItems: ArrayList<DataItem>, val productsMap : Map<Int, Product>, val clickListener: OnProductClickListener) :
    RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {

    /**
     * Created once from the adapter's context and reused by all three create methods.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * onCreateViewHolder compares against these values: 0 is a header, 1 a product, and anything
     * else falls to the divider layout.
     */
    var headerViewType = 0
    val productViewType = 1
    val dividerViewType = 2
    val imageUrlBuilder = ImageUrlBuilder()

    /**
     * Common base so one adapter type can hold all three kinds of holder; onBindViewHolder tells
     * them apart with is checks.
     */
    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds no view references; its layout is shown as inflated and never bound.
     */
    class DividerHolderMarker(itemView: View) : ItemViewHolder(itemView)

    class CategoryViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val categoryNameView: TextView = itemView.findViewById(R.id.tvCategoryName)
    }

    fun createCategoryViewHolder(parent: ViewGroup) : CategoryViewHolder {
        val view = inflater.inflate(R.layout.list_item_category, parent, false)
        return CategoryViewHolder(view)
    }

    fun createDividerViewHolder(parent: ViewGroup) : DividerHolderMarker {
        val view = inflater.inflate(R.layout.darkstores_divider, parent, false)
        return DividerHolderMarker(view)
    }

    /**
     * All child views are looked up once at construction, so each bind only sets values.
     */
    class ProductViewHolder(itemView: View, onItemClickListener: OnProductClickListener) : ItemViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.product_list_title)
        val descriptionView: TextView = itemView.findViewById(R.id.product_list_description)
        val productImageView: ImageView = itemView.findViewById(R.id.product_list_image)
        val imageContainer: View = itemView.findViewById(R.id.image_container)
        val oldPriceView: TextView = itemView.findViewById(R.id.old_price)
        val currentPriceView: TextView = itemView.findViewById(R.id.product_list_current_price)
        val bottomView: View = itemView.findViewById(R.id.bottom_view)
        val cartQuantityContainer: View = itemView.findViewById(R.id.product_cart_quantity_container)
        val cartQuantityView: TextView = itemView.findViewById(R.id.product_cart_quantity)
        val productCell = itemView.findViewById<View>(R.id.product_cell)
        val outOfStockContainer = itemView.findViewById<View>(R.id.out_of_stock_container)

        init {
            // adapterPosition is read when the click happens, so the listener gets the row's
            // current position, not the one at creation.
            itemView.setOnClickListener{ onItemClickListener.onProductClick(adapterPosition, itemView) }
        }
    }


    fun createProductViewHolder(parent: ViewGroup) : ProductViewHolder {
        val view = inflater.inflate(R.layout.product_list_item, parent, false)
        return ProductViewHolder(view, clickListener)
    }

    /**
     * Collapses the image area with GONE so the row takes no space for it; used when there is no
     * image, no network or a failed load.
     */
    fun hideImageForHolder(holder: ProductViewHolder) {
        if (holder.imageContainer != null) {
            holder.imageContainer.visibility = View.GONE
        } else {
            holder.productImageView.visibility = View.GONE
        }
    }

    /**
     * Divider holders match neither branch and are left as inflated.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (holder is CategoryViewHolder)
            bindCategory(holder, position)
        else if (holder is ProductViewHolder)
            bindProduct(holder, position)
    }

    /**
     * The when has no else branch, so a new DataItem subtype will not compile until it is given a
     * view type.
     */
    override fun getItemViewType(position: Int): Int = when(getItem(position)) {
        is DataItem.Header -> headerViewType
        is DataItem.ProductItem -> productViewType
        is DataItem.Divider -> dividerViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ItemViewHolder {
        return when (viewType) {
            headerViewType -> createCategoryViewHolder(parent)
            productViewType -> createProductViewHolder(parent)
            else -> createDividerViewHolder(parent)
        }
    }

    fun bindCategory(holder: CategoryViewHolder, position: Int) {
        val dataItem = getItem(position)
        // name is read through the DataItem base type; this is only reached for header positions.
        holder.categoryNameView.text = dataItem.name
    }

    fun bindProduct(holder: ProductViewHolder, position: Int) {
        val dataItem = getItem(position)
        // An id with no entry in productsMap returns early, leaving the recycled holder showing
        // whatever it last bound.
        val product = productsMap[dataItem.id] ?: return
        holder.titleView.text = product.name
        // Null and empty descriptions both count as length 0 and hide the view; for example ""
        // gives 0 > 0, which is false.
        if (product.description?.length ?: 0 > 0) {
            holder.descriptionView.visibility = View.VISIBLE
            holder.descriptionView.text = product.description
        } else
            holder.descriptionView.visibility = View.GONE

        // A quantity of 0 or less hides the badge; for example, 3 shows "3".
        if (product.quantityBought > 0) {
            holder.cartQuantityContainer.visibility = View.VISIBLE
            holder.cartQuantityView.text = product.quantityBought.toString()
        } else {
            holder.cartQuantityContainer.visibility = View.GONE
        }

        // With no vendor, the overlay keeps its previous visibility; otherwise it shows only when
        // the vendor manages stock and the product is out of stock.
        CheckoutViewModel.getVendor()?.let {
            val isOutOfStock = it.hasStockManagement() && product.isOutOfStock()
            holder.outOfStockContainer.visibility = if (isOutOfStock) View.VISIBLE else View.GONE
        }

        // With no cheapest variation, the old price view is hidden.
        if (product.cheapestVariation != null) {
            if (product.cheapestVariation?.priceWithoutDiscountFormatted != null) {
                // An empty formatted old price hides the view just like a missing one.
                val showOldPrice =
                    product.cheapestVariation?.priceWithoutDiscountFormatted?.let { it.length > 0 }
                        ?: false
                if (showOldPrice) {
                    holder.oldPriceView.visibility = View.VISIBLE
                    // OR-ing adds the strike-through while keeping the view's other paint flags.
                    holder.oldPriceView.paintFlags =
                        holder.oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.oldPriceView.text = product.cheapestVariation?.priceWithoutDiscountFormatted ?: ""
                } else {
                    holder.oldPriceView.visibility = View.GONE
                }
            } else {
                holder.oldPriceView.visibility = View.GONE
            }
        } else {
            holder.oldPriceView.visibility = View.GONE
        }

        holder.currentPriceView.text = product.cheapestVariationPriceFormatted
        if (product.hasImage()) {
            // The same dimension is passed for width and height, so a square image is requested.
            val desiredSize = context.resources.getDimension(R.dimen.restaurant_logo_dimension).toInt()
            val imageUrl = imageUrlBuilder.buildUrl(
                product.imageUrl,
                desiredSize,
                desiredSize
            )

            // A load is tried only if no earlier load failed for this product and the device is
            // online; otherwise the image area is hidden.
            if (product.isProductImageAvailable && NetworkUtils.isNetworkConnected(context)) {
                if (holder.imageContainer != null)
                    holder.imageContainer.visibility = View.VISIBLE
                holder.productImageView.visibility = View.VISIBLE
                Glide.with(context)
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Marks the product so later binds skip loading; returning false lets
                            // Glide still notify its target of the failure.
                            hideImageForHolder(holder)
                            product.isProductImageAvailable = false
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false still lets Glide deliver the drawable to the target
                            // with its transition.
                            holder.productImageView.setImageDrawable(resource)
                            return false
                        }
                    })
                    .apply(RequestOptions.circleCropTransform())
                    .transition(GlideRequestOptions.defaultTransition())
                    .into(holder.productImageView)
            } else {
                hideImageForHolder(holder)
            }
        } else {
            hideImageForHolder(holder)
        }
        // Only the last row shows bottomView; for example, with 10 items only position 9 does.
        // Other rows set GONE explicitly because holders are recycled.
        if (position == itemCount - 1) {
            holder.bottomView.visibility = View.VISIBLE
        } else {
            holder.bottomView.visibility = View.GONE
        }
    }

    /**
     * Indexes dataItems directly, so positions must stay below getItemCount, as RecyclerView
     * supplies them.
     */
    fun getItem(position: Int) = dataItems[position]

    override fun getItemCount(): Int = dataItems.size
}
