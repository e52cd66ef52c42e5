/*
 * Each row shows the product's name, its description cut to descriptionLines, the basket quantity,
 * an out-of-stock badge, a struck-through old price with the current price, and a round Glide
 * image. The stock badge depends on the vendor that CheckoutViewModel holds, not on this adapter's
 * data. Every optional view gets its visibility set on each bind, because holders are reused
 * across products. The image failure mark is written onto the Product object itself, so it is
 * still there when the screen rebinds that product later.
 */
package unnamed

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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

/**
 * A page-by-page list of products (a menu category, or a search's results). Its list is the
 * screen's own: the screen appends the next pages to [getProducts] and notifies. Taps go to the
 * screen; a product whose image fails to load shows none from then on.
 */
class ProductListAdapter3(
    val context: Context?,
    private val products: ArrayList<Product>,
    private val listener: AdapterRefreshListener,
    isSearch: Boolean,
    availableCount: Int,
    private val descriptionLines: Int
) : RecyclerView.Adapter<ProductListAdapter3.ProductViewHolder>() {

    /**
     * One builder serves every row; it makes the image URL sized for the logo dimension.
     */
    private val imageUrlBuilder = ImageUrlBuilder()

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.product_list_title)
        val descriptionView: TextView = itemView.findViewById(R.id.product_list_description)
        val productImageView: ImageView = itemView.findViewById(R.id.product_list_image)
        val imageContainer: View = itemView.findViewById(R.id.image_container)
        val oldPriceView: TextView = itemView.findViewById(R.id.old_price)
        val currentPriceView: TextView = itemView.findViewById(R.id.product_list_current_price)
        val cartQuantityContainer: View = itemView.findViewById(R.id.product_cart_quantity_container)
        val cartQuantityView: TextView = itemView.findViewById(R.id.product_cart_quantity)
        val outOfStockContainer: View = itemView.findViewById(R.id.out_of_stock_container)

        init {
            // Set once when the holder is created, so the listener reads bindingAdapterPosition at
            // tap time and not a position fixed at bind.
            itemView.setOnClickListener { listener.onProductClick(bindingAdapterPosition, itemView) }
        }
    }

    /**
     * Returns the same list object the screen passed in. Appending to it changes the rows only
     * after the screen calls a notify method.
     */
    fun getProducts(): ArrayList<Product> = products

    fun getItems(): ArrayList<Product> = products

    fun clearItems() {
        // Empties the screen's list as well, since it is the same object; notifyDataSetChanged
        // then redraws every row.
        products.clear()
        notifyDataSetChanged()
    }

    /**
     * The offset of the next page: the products already listed.
     */
    fun getNextOffset(): Int = products.size

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.titleView.text = product.name
        // A null or empty description hides the view; the else branch must make it visible again
        // for a reused holder.
        if (product.description.isNullOrEmpty()) {
            holder.descriptionView.visibility = View.GONE
        } else {
            holder.descriptionView.visibility = View.VISIBLE
            holder.descriptionView.maxLines = descriptionLines
            holder.descriptionView.text = product.description
        }

        // Shows the badge only for a positive quantity; 0 hides it.
        if (product.quantityBought > 0) {
            holder.cartQuantityContainer.visibility = View.VISIBLE
            holder.cartQuantityView.text = product.quantityBought.toString()
        } else {
            holder.cartQuantityContainer.visibility = View.GONE
        }

        val vendor = CheckoutViewModel.getVendor()
        // The badge shows only when a checkout vendor exists, that vendor manages stock, and the
        // product reports itself out of stock. With no vendor, the badge stays hidden.
        val isOutOfStock = vendor != null && vendor.hasStockManagement() && product.isOutOfStock()
        holder.outOfStockContainer.visibility = if (isOutOfStock) View.VISIBLE else View.GONE

        // The undiscounted price comes from the cheapest variation; a product without one shows no
        // old price.
        val oldPrice = product.cheapestVariation?.priceWithoutDiscountFormatted
        if (oldPrice.isNullOrEmpty()) {
            holder.oldPriceView.visibility = View.GONE
        } else {
            holder.oldPriceView.visibility = View.VISIBLE
            // ORs the strike flag into the existing paint flags so the other flags are kept.
            holder.oldPriceView.paintFlags = holder.oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.oldPriceView.text = oldPrice
        }
        holder.currentPriceView.text = product.cheapestVariationPriceFormatted

        // Copies the nullable property into a local, so the null check below smart-casts it for
        // the whole block.
        val context = context
        // Requests an image only when there is a context, the product has an image, and no earlier
        // load for this product failed.
        if (context != null && product.hasImage() && product.isProductImageAvailable) {
            holder.imageContainer.visibility = View.VISIBLE
            // The dimension is converted to whole pixels and used as both the width and the height
            // of the requested URL.
            val size = context.resources.getDimension(R.dimen.restaurant_logo_dimension).toInt()
            Glide.with(context)
                .load(imageUrlBuilder.buildUrl(product.imageUrl, size, size))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Hides the image area for this row.
                        holder.imageContainer.visibility = View.GONE
                        // Marks the product so that later binds skip the request and keep the
                        // container hidden.
                        product.isProductImageAvailable = false
                        // Returning false leaves the failure handling to Glide's normal path for
                        // the target.
                        return false
                    }

                    // Returning false lets Glide put the loaded drawable into the image view.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean = false
                })
                .apply(RequestOptions.circleCropTransform())
                .apply(GlideRequestOptions.defaultOptions())
                .into(holder.productImageView)
        } else {
            // Hides the container so that a reused row does not keep the previous product's image
            // area.
            holder.imageContainer.visibility = View.GONE
        }
    }
}
