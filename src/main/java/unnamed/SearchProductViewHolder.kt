/*
 * Fills one search result row from a Product: its name, the vendor name looked up by id, the
 * description, the current and struck-through old prices, and an image loaded with Glide. Each
 * optional part is hidden when it has no content. Every visibility is set on both branches, so a
 * recycled row never keeps a previous product's state.
 */
package unnamed

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.mvvm.data.models.Product
import com.jumiafood.android.R

/**
 * A dish a search found, with its vendor and price; a tap hands it and its row to [onProductClick].
 */
class SearchProductViewHolder(
    itemView: View,
    private val onProductClick: (Product, Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.product_list_title)
    private val vendorName: TextView = itemView.findViewById(R.id.product_vendor_name)
    private val description: TextView = itemView.findViewById(R.id.product_list_description)
    private val currentPrice: TextView = itemView.findViewById(R.id.product_list_current_price)
    private val oldPrice: TextView = itemView.findViewById(R.id.old_price)
    private val imageContainer: View = itemView.findViewById(R.id.image_container)
    private val image: ImageView = itemView.findViewById(R.id.product_list_image)

    fun bind(product: Product, position: Int, isLast: Boolean) {
        title.text = product.name
        // The vendor is looked up in FilterManager by the product's vendorId, and its name is
        // hidden when null or empty.
        val vendor = FilterManager.findVendorById(product.vendorId)
        vendorName.text = vendor.name
        vendorName.visibility = if (vendor.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        description.text = product.description
        description.visibility = if (product.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both prices come from the cheapest variation: the current price is its formatted price,
        // and the old price is its price without discount.
        currentPrice.text = product.cheapestVariationPriceFormatted
        val before = product.cheapestVariation?.priceWithoutDiscountFormatted
        oldPrice.visibility = if (before.isNullOrEmpty()) View.GONE else View.VISIBLE
        oldPrice.text = before
        // The strike-through flag is ORed into the existing flags, so repeated binds keep it set
        // and leave the other paint flags alone.
        oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (product.hasImage()) {
            imageContainer.visibility = View.VISIBLE
            Glide.with(itemView.context).load(product.imageUrl).into(image)
        } else {
            // Hiding the whole container, not just the image, removes the space the image would
            // take.
            imageContainer.visibility = View.GONE
        }
        // The position passed on is the one given at bind time, not one read when the tap happens.
        itemView.setOnClickListener { onProductClick(product, position) }
    }
}
